/*
 * Training tab, shown with the navigation bar hidden. Two tiles open the content and practice
 * screens directly. The formal exam tile first sends the exam-info query and opens FormalExamAty
 * only when that reply has code "0".
 */
package cn.talretix.protection.log.train;

import android.view.View;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.ExamApi;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.Body;

import com.android.annotation.OnClick;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

public class TrainFgt extends BaseFgt{
	
	private ExamApi examApi;

	@Override
	protected int setContentLayoutById() {
		return R.layout.fgt_train;
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();
		hideNavigation();
		examApi = new ExamApi();
	}
	
	@OnClick({R.id.iv_content,R.id.iv_topic,R.id.iv_normal})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_content:
			startActivity(TrainContentAty.class);
			break;
		case R.id.iv_topic:
			startActivity(TopicPracticeAty.class);
			break;
		case R.id.iv_normal:
			examApi.queryEnterpriseId(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		Body body = JsonParser.parseJSONObject(Body.class, response.body());
		if(body.getCode().equals("0")){
			if(response.url().contains("queryEnterpriseId")){
				// The reply's data is not used here; FormalExamAty sends the same query again to
				// fill its own views.
				startActivity(FormalExamAty.class);
			}
		}else {
			showToast(body.getMsg());
		}
	}
}
