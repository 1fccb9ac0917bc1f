package cn.talretix.protection.log.body;

public class UserInfoBody {

    private String id;
    private String userName;
    private String realName;
    private String unitName;
    private String type;
    private String inspectionStatus;
    private ReadCount readCount;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setInspectionStatus(String inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public String getInspectionStatus() {
        return inspectionStatus;
    }

    public void setReadCount(ReadCount readCount) {
        this.readCount = readCount;
    }

    public ReadCount getReadCount() {
        return readCount;
    }

    /**
     * 未读数量
     */
    public static class ReadCount {

        private String msgCount;
        private String exerciseCount;

        public void setMsgCount(String msgCount) {
            this.msgCount = msgCount;
        }

        public String getMsgCount() {
            return msgCount;
        }

        public void setExerciseCount(String exerciseCount) {
            this.exerciseCount = exerciseCount;
        }

        public String getExerciseCount() {
            return exerciseCount;
        }
    }
}
