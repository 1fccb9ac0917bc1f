/*
 * Upload reply with the stored file's relative and absolute paths; MaintenanceDetailAty keeps both
 * on each new grid cell.
 */
package cn.talretix.protection.log.body;

public class UploadBody {

    private String relativeUrl;
    private String absoluteUrl;

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }
}
