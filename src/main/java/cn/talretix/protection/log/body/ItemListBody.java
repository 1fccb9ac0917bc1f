package cn.talretix.protection.log.body;

import java.io.Serializable;

public class ItemListBody implements Serializable {

    private String itemId;
    private String itemContents;
    private String mark;// 用户标记：1正常，2异常

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemContents(String itemContents) {
        this.itemContents = itemContents;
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
