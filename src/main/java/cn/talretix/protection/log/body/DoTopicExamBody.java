/*
 * Exam payload with start and end times as strings and the ordered list of questions to answer.
 */
package cn.talretix.protection.log.body;

import java.util.List;

public class DoTopicExamBody {

    private String startTime;
    private String endTime;
    private List<DoTopicBody> topicList;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<DoTopicBody> getTopicList() {
        return topicList;
    }
}
