/*
 * Shows the outcome of one finished exam, handed in by the launching screen, and offers to review
 * wrong answers or retake the exam. onHttpRequest reads examId and the result object from the
 * intent and passes the result to showResult, which fills the injected views. The button handler
 * reuses the stored examId and result to start DoTopicAty in either wrong-answer review mode or
 * re-exam mode.
 */
package cn.talretix.protection.log.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.ExamResultBody;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.utils.Number;
import com.android.view.ShapeButton;

public class DoTopicResultAty extends BaseAty{

	@ViewInject(R.id.tv_score_sum)
	private TextView tv_score_sum;
	@ViewInject(R.id.btn_review)
	private ShapeButton btn_review;
	@ViewInject(R.id.btn_redo)
	private ShapeButton btn_redo;
	@ViewInject(R.id.iv_tag)
	private ImageView iv_tag;
	@ViewInject(R.id.ll_score)
	private LinearLayout ll_score;
	@ViewInject(R.id.rl_wait)
	private RelativeLayout rl_wait;
	@ViewInject(R.id.tv_right_num)
	private TextView tv_right_num;
	@ViewInject(R.id.tv_error_num)
	private TextView tv_error_num;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.tv_score_limit)
	private TextView tv_score_limit;
	@ViewInject(R.id.tv_start)
	private TextView tv_start;
	@ViewInject(R.id.tv_end)
	private TextView tv_end;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	/**
	 * Rebuilt on each button tap, so extras from one tap never carry over to the next.
	 */
	private Bundle bundle;
	private String examId;
	private boolean isExam;
	private boolean isReExam;
	private ExamResultBody result;
	
	@Override
	protected int setContentLayoutById() {
		return R.layout.aty_do_topic_result;
	}
	
	@Override
	protected void onPrepare() {
		super.onPrepare();
		setNavigationGreenTitle("正式考试");
	}
	
	@OnClick({R.id.btn_review,R.id.btn_redo})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_review:
			// Review is refused only when a result exists and reports the string "0" wrong
			// answers; with no result, DoTopicAty still opens in review mode.
			if(result != null && result.getWrongTopics().equals("0")){
				showToast("暂无错题");
				return;
			}
			bundle = new Bundle();
			bundle.putString("examId", examId);
			// This flag tells DoTopicAty to show the wrong questions of the exam named by examId.
			bundle.putBoolean("isViewWrongTopic", true);
			startActivity(DoTopicAty.class, bundle);
			break;
		case R.id.btn_redo:
			bundle = new Bundle();
			// Retake mode sends isReExam instead of isViewWrongTopic, with the same examId.
			bundle.putBoolean("isReExam", true);
			bundle.putString("examId", examId);
			startActivity(DoTopicAty.class,bundle);
			break;
		}
	}
	
	@Override
	public void onHttpRequest() {
		super.onHttpRequest();
		examId = getIntent().getStringExtra("examId");
		isExam = getIntent().getBooleanExtra("isExam", false);
		isReExam =  getIntent().getBooleanExtra("isReExam", false);
		// The result extra must be an ExamResultBody and must be present, because showResult reads
		// from it at once.
		result = (ExamResultBody) getIntent().getSerializableExtra("result");
		showResult(result);
	}

	private void showResult(ExamResultBody result) {
		// Only the exact string "Y" counts as passed; any other value shows the failed tag.
		if(result.getPassed().equals("Y")){
			iv_tag.setImageResource(R.mipmap.ic_exam_result_normal);
		}else {
			iv_tag.setImageResource(R.mipmap.ic_exam_result_unnormal);
		}
		tv_score_sum.setText(result.getScore());
		tv_right_num.setText("答对："+result.getRightTopics()+"题");
		tv_error_num.setText("答错："+result.getWrongTopics()+"题");
		// The question count is right plus wrong, each converted with Number.formatInt. For
		// example, 8 right and 2 wrong at 5 points each give 10 questions and a total of 50.
		int topics = Number.formatInt(result.getRightTopics())+Number.formatInt(result.getWrongTopics());
		int score = Number.formatInt(result.getPerTopicScore())*topics;
		tv_count.setText("考试题数："+topics+"题目，总分"+score+"分");
		// Per-question score and pass line are shown as received, not computed.
		tv_score_limit.setText("合格标准：每道"+result.getPerTopicScore()+"分，"+result.getPassLine()+"分及格");
		tv_start.setText("开始时间："+result.getStartTime());
		tv_end.setText("结束时间："+result.getEndTime());
	}
}
