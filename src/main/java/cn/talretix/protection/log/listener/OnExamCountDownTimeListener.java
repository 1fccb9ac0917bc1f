/*
 * Implemented by screens that must react, with no arguments passed, when the time runs out.
 */
package cn.talretix.protection.log.listener;

/**
 * 考试倒计时结束
 */
public interface OnExamCountDownTimeListener {

    void onExamCountDownTimeFinish();
}
