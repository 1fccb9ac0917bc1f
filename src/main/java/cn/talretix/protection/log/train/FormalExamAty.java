package cn.talretix.protection.log.train;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.ExamApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.FormalExamInfoBody;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DateUtils;

import java.util.Date;

/**
 * Entry screen for the formal exam. It loads the exam info and lets the user start only inside the
 * start and end window.
 */
public class FormalExamAty extends BaseAty{

	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.tv_score_limit)
	private TextView tv_score_limit;
	@ViewInject(R.id.tv_start)
	private TextView tv_start;
	@ViewInject(R.id.tv_end)
	private TextView tv_end;
	private ExamApi examApi;
	private boolean isStart;
	private boolean isEnd;
	private long startTime;
	private long endTime;
	private boolean isLoaded;//考试信息已返回
	
	@Override
	protected int setContentLayoutById() {
		return R.layout.aty_formal_exam;
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();
		setNavigationGreenTitle("正式考试");
		examApi = new ExamApi();
	}

	@OnClick(R.id.btn_ok)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			long time = new Date().getTime();
			// The check uses the device clock. A tap exactly at the start time counts as not
			// started, and a tap exactly at the end time is still allowed. A tap before the info
			// request has replied does nothing; after a reply without an exam, both bounds stay 0,
			// so a tap reports the exam as over.
			if(!isLoaded){
				return;
			}
			isStart = time - startTime > 0;
			isEnd = time - endTime > 0;
			if(!isStart){
				showToast("考试未开始");
				return;
			}
			if(isEnd){
				showToast("考试时间已过");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", "正式考试");
			bundle.putBoolean("isExam", true);
			// No examId is passed here. The next screen treats this as a formal exam through the
			// isExam flag.
			startActivity(DoTopicAty.class,bundle);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHttpRequest() {
		super.onHttpRequest();
		examApi.queryEnterpriseId(this);
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		isLoaded = true;
		Body body = JsonParser.parseJSONObject(Body.class, response.body());
		if (body.getCode().equals("0")) {
			// Responses are matched to the request by a fragment of the URL.
			if(response.url().contains("queryEnterpriseId")){
				FormalExamInfoBody result = JsonParser.parseJSONObject(FormalExamInfoBody.class, body.getData());
				tv_count.setText("考试题数："+result.getTopics()+"题目");
				tv_score_limit.setText("合格标准：每道"+result.getPerTopicScore()+"分，"+result.getPassLine()+"分及格");
				tv_start.setText("开考时间："+result.getStartTime());
				tv_end.setText("结束时间："+result.getEndTime());
				// Both times must match "yyyy.MM.dd HH:mm", so they have minute precision and
				// seconds are never compared.
				startTime = DateUtils.parse(result.getStartTime(), "yyyy.MM.dd HH:mm").getTime();
				endTime = DateUtils.parse(result.getEndTime(), "yyyy.MM.dd HH:mm").getTime();
			}
		} else {
			showToast(body.getMsg());
		}
	}
}
