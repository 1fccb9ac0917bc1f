/*
 * Holds the contents String of one training content detail, with a getter only.
 */
package cn.talretix.protection.log.body;

public class TrainContentDetailBody {

    private String contents;

    public String getContents() {
        return contents;
    }
}
