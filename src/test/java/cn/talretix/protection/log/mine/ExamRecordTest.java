/*
 * Opens exam records from the mine tab as the ordinary account and checks the single record's
 * score, question count and pass line. From that record's row it opens the wrong-answer review and
 * the redo, each in DoTopicAty.
 */
package cn.talretix.protection.log.mine;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.main.MainAty;
import cn.talretix.protection.log.train.DoTopicAty;

import static org.junit.Assert.assertEquals;

public class ExamRecordTest extends AppTest {

    @Test
    public void recordsListReviewAndRedo() {
        MainAty main = signIn("user01", "123456");
        click(main, R.id.rb_mine);
        click(main, R.id.tv_exam_record);
        ExamRecordAty a = next(main);
        ListView lv = a.findViewById(R.id.lv_content);
        // The ordinary account starts with exactly one exam record.
        waitUntil(() -> lv.getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("50", text(row, R.id.tv_score));
        assertEquals("考试题数：4题目，总分100分", text(row, R.id.tv_exam_count));
        assertEquals("合格标准：60分合格", text(row, R.id.tv_standard));
        // The review holds only the two wrong questions, so positions read "1/2". On the last
        // question the next button reads as a return button.
        row.findViewById(R.id.btn_error).performClick();
        DoTopicAty w = next(a);
        waitUntil(() -> text(w, R.id.tv_position).equals("1/2"));
        assertEquals("否", text(w, R.id.tv_right_answer));
        assertEquals("是", text(w, R.id.tv_check_answer));
        click(w, R.id.btn_next);
        assertEquals("2/2", text(w, R.id.tv_position));
        assertEquals("否", text(w, R.id.tv_check_answer));
        assertEquals("返回", text(w, R.id.btn_next));
        // The row inflated earlier still carries its click listener, so the redo starts from the
        // record screen and reopens all four questions.
        row.findViewById(R.id.btn_redo).performClick();
        DoTopicAty re = next(a);
        waitUntil(() -> text(re, R.id.tv_position).equals("1/4"));
    }
}
