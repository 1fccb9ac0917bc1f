/*
 * Holds one user's id, names, unit, type and inspection status as Strings, plus a nested ReadCount
 * that carries the unread counters. It has getters only.
 */
package cn.talretix.protection.log.body;

public class UserInfoBody {

    private String id;
    private String userName;
    private String realName;
    private String unitName;
    private String type;
    private String inspectionStatus;
    private ReadCount readCount;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getType() {
        return type;
    }

    public String getInspectionStatus() {
        return inspectionStatus;
    }

    public ReadCount getReadCount() {
        return readCount;
    }

    /**
     * 未读数量
     */
    public static class ReadCount {

        /**
         * The counts arrive as Strings, so parse them before comparing with zero.
         */
        private String msgCount;
        private String exerciseCount;

        public String getMsgCount() {
            return msgCount;
        }

        public String getExerciseCount() {
            return exerciseCount;
        }
    }
}
