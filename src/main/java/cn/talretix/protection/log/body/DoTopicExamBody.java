package cn.talretix.protection.log.body;

import java.util.List;

public class DoTopicExamBody {

    private String startTime;
    private String endTime;
    private List<DoTopicBody> topicList;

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

    public void setTopicList(List<DoTopicBody> topicList) {
        this.topicList = topicList;
    }

    public List<DoTopicBody> getTopicList() {
        return topicList;
    }
}
