/*
 * Holds one message notice as Strings with getters only: title, contents, creation time and read
 * flag.
 */
package cn.talretix.protection.log.body;

public class MessageNoticeBody {

    private String title;
    private String contents;
    private String createTime;
    private String readStatus;// 是否已读：Y/N

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadStatus() {
        return readStatus;
    }
}
