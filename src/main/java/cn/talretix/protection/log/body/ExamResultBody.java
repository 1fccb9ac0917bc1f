package cn.talretix.protection.log.body;

import java.io.Serializable;

public class ExamResultBody implements Serializable {

    private String examId;
    private String score;
    private String passed;
    private String rightTopics;
    private String wrongTopics;
    private String perTopicScore;
    private String passLine;
    private String startTime;
    private String endTime;

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamId() {
        return examId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }

    public String getPassed() {
        return passed;
    }

    public void setRightTopics(String rightTopics) {
        this.rightTopics = rightTopics;
    }

    public String getRightTopics() {
        return rightTopics;
    }

    public void setWrongTopics(String wrongTopics) {
        this.wrongTopics = wrongTopics;
    }

    public String getWrongTopics() {
        return wrongTopics;
    }

    public void setPerTopicScore(String perTopicScore) {
        this.perTopicScore = perTopicScore;
    }

    public String getPerTopicScore() {
        return perTopicScore;
    }

    public void setPassLine(String passLine) {
        this.passLine = passLine;
    }

    public String getPassLine() {
        return passLine;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
