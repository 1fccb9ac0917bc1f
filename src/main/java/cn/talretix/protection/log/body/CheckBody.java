/*
 * Data holder for one inspection record, filled by JsonParser from server JSON and read by the
 * inspection list fragments. Every field is a String except the nested DeviceBody, so dates and
 * flags arrive as text.
 */
package cn.talretix.protection.log.body;

public class CheckBody {

    private String feedback;
    private String realTime;
    private String inspectionId;
    private String overdue;
    private String planTime;
    /**
     * CheckOverdueFgt compares a scanned code with this object's device id. The field stays null
     * when the JSON has no device entry.
     */
    private DeviceBody device;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setDevice(DeviceBody device) {
        this.device = device;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getRealTime() {
        return realTime;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public String getOverdue() {
        return overdue;
    }

    public String getPlanTime() {
        return planTime;
    }

    public DeviceBody getDevice() {
        return device;
    }


    /**
     * Declared after the other accessors but part of the same record; it holds the record's status
     * as text.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
