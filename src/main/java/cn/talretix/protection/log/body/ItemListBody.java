/*
 * Holds one inspection item with its id and text, plus the user's mark. The mark is the only field
 * with a setter, so marking an item changes this object itself.
 */
package cn.talretix.protection.log.body;

import java.io.Serializable;

public class ItemListBody implements Serializable {

    private String itemId;
    private String itemContents;
    private String mark;// 用户标记：1正常，2异常

    public String getItemId() {
        return itemId;
    }

    public String getItemContents() {
        return itemContents;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }
}
