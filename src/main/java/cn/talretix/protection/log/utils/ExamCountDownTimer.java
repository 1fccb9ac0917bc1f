/*
 * Writes the remaining exam time into a TextView on every CountDownTimer tick, then shows 00:00
 * and notifies the optional listener when time runs out; the listener may be set at any point
 * before the finish.
 */
package cn.talretix.protection.log.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.talretix.protection.log.listener.OnExamCountDownTimeListener;

import java.util.Locale;

/**
 * 考试倒计时
 */
public class ExamCountDownTimer extends CountDownTimer {

    private TextView textView;
    private OnExamCountDownTimeListener listener;

    public ExamCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setOnExamCountDownTimeListener(OnExamCountDownTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: 3725000 ms gives 3725 s, shown as 01:02:05; below 3600 s
        // only minutes and seconds appear, so 59999 ms shows 00:59.
        long s = millisUntilFinished / 1000;
        textView.setText(s >= 3600 ? String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("00:00");
        if (listener != null) {
            listener.onExamCountDownTimeFinish();
        }
    }
}
