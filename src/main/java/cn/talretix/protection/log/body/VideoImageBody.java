/*
 * One cell of a photo or video grid. It is either a real media item with relative and absolute
 * paths, or the add button, which has add set to true and no paths. MaintenanceDetailAty.item
 * builds each cell and sets all four fields.
 */
package cn.talretix.protection.log.body;

public class VideoImageBody {

    private boolean add;// 是否是添加按钮
    /**
     * Uses the same values that are passed to VideoImageAdapter.setType in
     * MaintenanceDetailAty.grid.
     */
    private int type;// 1：视频，2：照片
    private String uri;// 相对路径
    private String absoluteUri;// 绝对路径

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setAbsoluteUri(String absoluteUri) {
        this.absoluteUri = absoluteUri;
    }

    public String getAbsoluteUri() {
        return absoluteUri;
    }
}
