package cn.talretix.protection.log.body;

public class UploadBody {

    private String relativeUrl;
    private String absoluteUrl;

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }
}
