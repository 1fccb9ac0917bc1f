/*
 * Tests training: the tab's three entries, content categories and articles, topic categories,
 * practice mode and the formal exam. DoTopicAty runs in practice, exam or re-exam mode depending
 * on its extras. answer picks options or judge buttons and moves on, and sit runs a whole exam
 * through the submit dialog to the result screen. exam shifts the fixture exam's start or end time
 * relative to now, and ShadowSystemClock moves time forward so exam timeouts can be tested.
 */
package cn.talretix.protection.log.train;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.net.OkHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.main.MainAty;
import cn.talretix.protection.log.mine.ExamRecordAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainTest extends AppTest {

    /**
     * Inflates a row fresh from the adapter without a recycled view.
     */
    private static View row(Activity a, int id, int pos) {
        ListView lv = a.findViewById(id);
        return lv.getAdapter().getView(pos, null, lv);
    }

    /**
     * The text colour of an option row, which marks it as right, wrong, chosen or neutral.
     */
    private static int color(Activity a, int pos) {
        return ((TextView) row(a, R.id.lv_content, pos).findViewById(R.id.tv_option)).getCurrentTextColor();
    }

    /**
     * The solid fill of a judge button; the cast assumes its background is a GradientDrawable.
     */
    private static int solid(Activity a, int id) {
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Goes through the list's item click listener, unlike row(...).performClick(), which fires the
     * row view's own listener.
     */
    private void pick(Activity a, int id, int pos) {
        ((ListView) a.findViewById(id)).performItemClick(row(a, id, pos), pos, pos);
    }

    /**
     * The short name is relative to the package, for example ".train.TrainContentAty".
     */
    private String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Extras for DoTopicAty: one true mode flag plus the exam id, which is stored even when it is
     * null.
     */
    private Bundle flag(String key, String examId) {
        Bundle b = new Bundle();
        b.putBoolean(key, true);
        b.putString("examId", examId);
        return b;
    }

    /**
     * For a judge question, pick 0 presses yes and any other value presses no; otherwise the pick
     * is the option row index. Next is pressed after each pick, so answer(a, 1, 0) answers two
     * questions.
     */
    private static void answer(Activity a, int... picks) {
        for (int p : picks) {
            if (a.findViewById(R.id.ll_judge).getVisibility() == View.VISIBLE) a.findViewById(p == 0 ? R.id.btn_yes : R.id.btn_no).performClick();
            else row(a, R.id.lv_content, p).performClick();
            a.findViewById(R.id.btn_next).performClick();
        }
    }

    /**
     * Waits for four questions, answers them, waits for the network to go quiet and confirms the
     * submit dialog. It then returns the result screen and destroys the exam screen.
     */
    private DoTopicResultAty sit(Bundle b, int... picks) {
        ActivityController<DoTopicAty> c = Robolectric.buildActivity(DoTopicAty.class,
                new Intent(RuntimeEnvironment.getApplication(), DoTopicAty.class).putExtras(b)).setup();
        DoTopicAty a = c.get();
        waitUntil(() -> text(a, R.id.tv_position).equals("1/4"));
        answer(a, picks);
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        ok(a, "是否提交考试？");
        DoTopicResultAty r = next(a);
        c.pause().stop().destroy();
        return r;
    }

    /**
     * Waits for a dialog that has a message view, checks the message, presses OK and waits for the
     * activity to finish.
     */
    private void ok(Activity a, String msg) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals(msg, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(a::isFinishing);
    }

    /**
     * Writes now plus the given hours into the fixture exam as "yyyy-MM-dd HH:mm:ss". For example,
     * -0.5 gives -1800000 ms, which is half an hour ago.
     */
    private void exam(String key, double hours) throws Exception {
        db().getAsJsonObject("exam").addProperty(key,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (long) (hours * 3600000))));
    }

    @Test
    public void trainTabOpensContentPracticeAndExam() {
        MainAty main = signIn("user01", "123456");
        click(main, R.id.rb_training);
        click(main, R.id.iv_content);
        assertEquals(".train.TrainContentAty", started(main));
        click(main, R.id.iv_topic);
        assertEquals(".train.TopicPracticeAty", started(main));
        click(main, R.id.iv_normal);
        // The exam entry checks the exam asynchronously before starting anything, so this waits
        // for a started activity.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(".train.FormalExamAty", started(main));
    }

    @Test
    public void contentCategoryArticleAndDetail() {
        signIn("user01", "123456");
        TrainContentAty a = start(TrainContentAty.class, null);
        waitUntil(() -> ((ListView) a.findViewById(R.id.lv_category)).getCount() == 2);
        pick(a, R.id.lv_category, 1);
        waitUntil(() -> ((ListView) a.findViewById(R.id.lv_content)).getCount() == 1);
        pick(a, R.id.lv_content, 0);
        TrainContentDetailAty d = next(a);
        assertEquals("灭火器的使用方法", d.getNavigationTitle().getText().toString());
        WebView w = d.findViewById(R.id.web_content);
        waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        // The article HTML is loaded through loadDataWithBaseURL, not loadUrl.
        assertEquals("<p>一拔、二握、三瞄、四压。</p>", shadowOf(w).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void topicCategoryOpensPractice() {
        signIn("user01", "123456");
        TopicPracticeAty a = start(TopicPracticeAty.class, null);
        waitUntil(() -> ((ListView) a.findViewById(R.id.lv_content)).getCount() == 2);
        pick(a, R.id.lv_content, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DoTopicAty.class.getName(), i.getComponent().getClassName());
        assertEquals("灭火器材使用", i.getStringExtra("title"));
        assertEquals("2", i.getStringExtra("topicCategoryId"));
    }

    @Test
    public void practiceMarksAnswersAndReturns() {
        signIn("user01", "123456");
        Bundle b = new Bundle();
        b.putString("topicCategoryId", "1");
        DoTopicAty a = start(DoTopicAty.class, b);
        waitUntil(() -> text(a, R.id.tv_position).equals("1/3"));
        // Only the first pick counts in practice: the second tap does not change the chosen A. Row
        // 0 turns red as wrong, and row 1 turns green as right.
        row(a, R.id.lv_content, 0).performClick();
        row(a, R.id.lv_content, 1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_answer).getVisibility());
        assertEquals("B", text(a, R.id.tv_right_answer));
        assertEquals("A", text(a, R.id.tv_check_answer));
        assertEquals(0xFFFB4056, color(a, 0));
        assertEquals(0xFF5FC35D, color(a, 1));
        click(a, R.id.btn_next);
        assertEquals("2/3", text(a, R.id.tv_position));
        // Next is shown disabled before an answer, but a press still gives the toast.
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        click(a, R.id.btn_next);
        assertEquals("选择答案后才能下一题", ShadowToast.getTextOfLatestToast());
        // On this judge question yes is wrong, so yes fills red and no fills green.
        click(a, R.id.btn_yes);
        assertEquals("否", text(a, R.id.tv_right_answer));
        assertEquals("是", text(a, R.id.tv_check_answer));
        assertEquals(0xFFFB4056, solid(a, R.id.btn_yes));
        assertEquals(0xFF5FC35D, solid(a, R.id.btn_no));
        click(a, R.id.btn_prev);
        assertEquals("1/3", text(a, R.id.tv_position));
        // Two presses bring the test back to the third of three questions; answering it turns next
        // into a return button that finishes the screen.
        click(a, R.id.btn_next);
        click(a, R.id.btn_next);
        row(a, R.id.lv_content, 2).performClick();
        assertEquals("返回消防培训", text(a, R.id.btn_next));
        click(a, R.id.btn_next);
        assertTrue(a.isFinishing());
    }

    @Test
    public void formalExamShowsInfoAndStarts() {
        signIn("user01", "123456");
        FormalExamAty a = start(FormalExamAty.class, null);
        // The count text appearing means the exam info has loaded.
        waitUntil(() -> text(a, R.id.tv_count).equals("考试题数：4题目"));
        assertEquals("合格标准：每道25分，60分及格", text(a, R.id.tv_score_limit));
        click(a, R.id.btn_ok);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DoTopicAty.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("isExam", false));
    }

    @Test // exam window: ended (entry and screen), not yet started
    public void examOutsideWindowIsRefused() throws Exception {
        MainAty main = signIn("user01", "123456");
        // With the end half an hour ago, the info screen reports no exam and refuses a start as
        // expired, and the tab entry starts nothing. Moving the window to begin in one hour gives
        // the not-started refusal instead.
        exam("endTime", -0.5);
        FormalExamAty a = start(FormalExamAty.class, null);
        waitForToast("暂无考试");
        click(a, R.id.btn_ok);
        assertEquals("考试时间已过", ShadowToast.getTextOfLatestToast());
        click(main, R.id.rb_training);
        click(main, R.id.iv_normal);
        waitForToast("暂无考试");
        assertNull(shadowOf(main).getNextStartedActivity());
        exam("startTime", 1);
        exam("endTime", 2);
        FormalExamAty b = start(FormalExamAty.class, null);
        waitUntil(() -> text(b, R.id.tv_count).length() > 0);
        click(b, R.id.btn_ok);
        assertEquals("考试未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test // a changed choice, then time runs out
    public void examTimeOutSubmitsWithoutAsking() {
        signIn("user01", "123456");
        DoTopicAty a = start(DoTopicAty.class, flag("isExam", null));
        waitUntil(() -> text(a, R.id.tv_position).equals("1/4"));
        // The countdown starts just under two hours.
        assertTrue(text(a, R.id.tv_count_down).matches("01:5\\d:\\d\\d"));
        // Exams show no right or wrong colours. After option 0 is replaced by 1, going back shows
        // 0 in neutral grey and 1 in the selected blue.
        row(a, R.id.lv_content, 0).performClick();
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        answer(a, 1);
        click(a, R.id.btn_prev);
        assertEquals(0xFF333333, color(a, 0));
        assertEquals(0xFF499BFF, color(a, 1));
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        // Two hours pass the end: the countdown reaches 00:00 and the dialog submits without
        // asking. 25 means the one answer given was right, at 25 points a question.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        waitUntil(() -> text(a, R.id.tv_count_down).equals("00:00"));
        ok(a, "考试时间到考试结束");
        assertEquals("25", text(next(a), R.id.tv_score_sum));
    }

    @Test
    public void resultShowsScoreReviewAndRedo() {
        signIn("user01", "123456");
        // The picks 1, 0, 0, 1 get two of four right: 50 points, under the 60 pass line, so the
        // result shows the fail tag.
        DoTopicResultAty r = sit(flag("isExam", null), 1, 0, 0, 1);
        assertEquals("50", text(r, R.id.tv_score_sum));
        assertEquals("答对：2题", text(r, R.id.tv_right_num));
        assertEquals("答错：2题", text(r, R.id.tv_error_num));
        assertEquals("考试题数：4题目，总分100分", text(r, R.id.tv_count));
        assertEquals("合格标准：每道25分，60分及格", text(r, R.id.tv_score_limit));
        assertTrue(text(r, R.id.tv_end).matches("结束时间：\\d{4}-.*"));
        assertEquals(R.mipmap.ic_exam_result_unnormal, shadowOf(((android.widget.ImageView) r.findViewById(R.id.iv_tag)).getDrawable()).getCreatedFromResId());
        click(r, R.id.btn_review);
        DoTopicAty w = next(r);
        waitUntil(() -> text(w, R.id.tv_position).equals("1/2"));
        assertEquals("是", text(w, R.id.tv_check_answer));
        // The redo must pass isReExam and the same exam id that the review used.
        click(r, R.id.btn_redo);
        Intent i = shadowOf(r).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("isReExam", false));
        assertEquals(w.getIntent().getStringExtra("examId"), i.getStringExtra("examId"));
        // The picks 1, 1, 0, 0 are all right, so the result shows the pass tag and the review has
        // no wrong questions to show.
        DoTopicResultAty full = sit(flag("isExam", null), 1, 1, 0, 0);
        assertEquals(R.mipmap.ic_exam_result_normal, shadowOf(((android.widget.ImageView) full.findViewById(R.id.iv_tag)).getDrawable()).getCreatedFromResId());
        click(full, R.id.btn_review);
        assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
        // After two more hours and a quiet network, the record list must hold three records.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        ExamRecordAty records = start(ExamRecordAty.class, null);
        ListView lv = records.findViewById(R.id.lv_content);
        waitUntil(() -> lv.getCount() > 0);
        assertEquals(3, lv.getCount());
    }

    @Test
    public void reExamSubmitsAnswersForResult() {
        signIn("user01", "123456");
        // A re-exam of exam "1" with every answer right scores 100, and the result shows both its
        // start and end times.
        DoTopicResultAty r = sit(flag("isReExam", "1"), 1, 1, 0, 0);
        assertEquals("100", text(r, R.id.tv_score_sum));
        assertTrue(text(r, R.id.tv_start).matches("开始时间：\\d{4}-.*"));
        assertTrue(text(r, R.id.tv_end).matches("结束时间：\\d{4}-.*"));
    }
}
