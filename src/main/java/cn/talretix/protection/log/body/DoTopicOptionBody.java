/*
 * Mutable option row for a question, holding the letter, the option text, whether it is the
 * correct answer and whether the user checked it. The option adapter reads both flags to colour
 * rows and rewrites the checked flag when an option is tapped.
 */
package cn.talretix.protection.log.body;

public class DoTopicOptionBody {

    private String type;// 1：选择题，2：判断题
    private String letter;// A-D
    private String option;
    private boolean answer;// 是否正确答案
    /**
     * Both flags default to false, so a new row is neither correct nor checked until set.
     */
    private boolean check;// 是否选中

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }
}
