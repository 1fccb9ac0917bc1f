/*
 * Settings of a formal exam, parsed from server JSON. Unlike ExamRecordBody, the counts and scores
 * are ints, so they are 0 when the JSON omits them. The start and end times stay as strings.
 */
package cn.talretix.protection.log.body;

public class FormalExamInfoBody {

    private int passLine;
    private int topics;
    private int perTopicScore;
    private String startTime;
    private String endTime;

    public void setPassLine(int passLine) {
        this.passLine = passLine;
    }

    public void setTopics(int topics) {
        this.topics = topics;
    }

    public void setPerTopicScore(int perTopicScore) {
        this.perTopicScore = perTopicScore;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPassLine() {
        return passLine;
    }

    public int getTopics() {
        return topics;
    }

    public int getPerTopicScore() {
        return perTopicScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }


}
