/*
 * Holds one maintenance visit as Strings with getters only: record id, time, check status, worker,
 * unit, device, remark, and the media taken before and after the work. MaintenanceDetailAty reads
 * every field to fill its detail screen.
 */
package cn.talretix.protection.log.body;

public class MaintenanceRecordBody {

    private String mtcRecordId;
    private String createTime;
    private String checkStatus;
    private String realName;
    private String unitName;
    // 详情：照片列表为相对路径的JSON数组，视频为相对路径
    private String mtcDeviceId;
    private String mtcDeviceName;
    private String remark;
    /**
     * MaintenanceDetailAty.grid parses this into a list of paths, and a value that Null.isNull
     * accepts gives an empty photo grid.
     */
    private String photosBeforeMtcList;
    private String photosAfterMtcList;
    /**
     * This is a single path, not an array, and grid wraps it in a one-item list.
     */
    private String videoBeforeMtc;
    private String videoAfterMtc;

    public String getMtcRecordId() {
        return mtcRecordId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getMtcDeviceId() {
        return mtcDeviceId;
    }

    public String getMtcDeviceName() {
        return mtcDeviceName;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhotosBeforeMtcList() {
        return photosBeforeMtcList;
    }

    public String getPhotosAfterMtcList() {
        return photosAfterMtcList;
    }

    public String getVideoBeforeMtc() {
        return videoBeforeMtc;
    }

    public String getVideoAfterMtc() {
        return videoAfterMtc;
    }
}
