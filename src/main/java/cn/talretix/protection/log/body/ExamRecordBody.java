/*
 * Data holder for one exam result, filled from server JSON. Every field is a String, including the
 * numeric ones such as score, passLine and topic counts, so callers must parse them before doing
 * arithmetic or comparisons.
 */
package cn.talretix.protection.log.body;

public class ExamRecordBody {

    /**
     * Kept as text, so a score of 80 arrives as "80" and must be parsed before it is compared with
     * passLine.
     */
    private String score;
    private String passLine;
    private String rightTopics;
    private String createTime;
    private String topics;
    private String perTopicScore;
    private String examId;
    /**
     * A string, not a boolean, so checks must compare its text rather than test it directly.
     */
    private String passed;
    private String wrongTopics;
    private String type;

    public void setScore(String score) {
        this.score = score;
    }

    public void setPassLine(String passLine) {
        this.passLine = passLine;
    }

    public void setRightTopics(String rightTopics) {
        this.rightTopics = rightTopics;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setPerTopicScore(String perTopicScore) {
        this.perTopicScore = perTopicScore;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }

    public void setWrongTopics(String wrongTopics) {
        this.wrongTopics = wrongTopics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public String getPassLine() {
        return passLine;
    }

    public String getRightTopics() {
        return rightTopics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTopics() {
        return topics;
    }

    public String getPerTopicScore() {
        return perTopicScore;
    }

    public String getExamId() {
        return examId;
    }

    public String getPassed() {
        return passed;
    }

    public String getWrongTopics() {
        return wrongTopics;
    }

    public String getType() {
        return type;
    }
}
