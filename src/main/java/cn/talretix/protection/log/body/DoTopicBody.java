/*
 * Holds one question with its type, text, image, four option strings, the correct answer and the
 * user's answer. The option rows and the show-answer flag are not part of the question data
 * itself; callers fill them in through setters.
 */
package cn.talretix.protection.log.body;

import java.util.List;

public class DoTopicBody {

    private String topicId;
    private String type;
    private String question;
    private String img;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * Unlike the question fields, the correct answer and the user's answer have setters, so they
     * can be changed after the record is loaded.
     */
    private String answer;
    private String userAnswer;
    private List<DoTopicOptionBody> optionBodies;// 选项行，显示时生成
    /**
     * Defaults to false until setShowAnswer is called.
     */
    private boolean showAnswer;// 是否显示解析

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getImg() {
        return img;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setOptionBodies(List<DoTopicOptionBody> optionBodies) {
        this.optionBodies = optionBodies;
    }

    public List<DoTopicOptionBody> getOptionBodies() {
        return optionBodies;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }
}
