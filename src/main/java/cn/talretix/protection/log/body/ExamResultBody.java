/*
 * Holds one exam result as String fields, from the exam id, score, pass flag and pass line to the
 * right and wrong topics and per-topic score. Because it is Serializable, the whole object can be
 * put into an Android Bundle or Intent extra. Only the start and end times have setters, so they
 * are the only values callers can change.
 */
package cn.talretix.protection.log.body;

import java.io.Serializable;

public class ExamResultBody implements Serializable {

    private String examId;
    private String score;
    private String passed;
    private String rightTopics;
    private String wrongTopics;
    private String perTopicScore;
    /**
     * Kept as a String like score, so comparing the two needs a numeric parse first.
     */
    private String passLine;
    private String startTime;
    private String endTime;

    public String getExamId() {
        return examId;
    }

    public String getScore() {
        return score;
    }

    public String getPassed() {
        return passed;
    }

    public String getRightTopics() {
        return rightTopics;
    }

    public String getWrongTopics() {
        return wrongTopics;
    }

    public String getPerTopicScore() {
        return perTopicScore;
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
