/*
 * Shows one training article. The title comes from the intent, onHttpRequest asks ArticleApi for
 * the article named by the articleId extra, and onHttpSucceed passes the returned contents to
 * WebLoader, which renders them into the WebView.
 */
package cn.talretix.protection.log.train;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.ArticleApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.TrainContentDetailBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.WebLoader;

public class TrainContentDetailAty extends BaseAty{

	@ViewInject(R.id.video)
	private VideoView video;
	@ViewInject(R.id.web_content)
	private WebView web_content;
	@ViewInject(R.id.fl_video)
	private FrameLayout fl_video;
	@ViewInject(R.id.iv_video_tag)
	private ImageView iv_video_tag;
	private ArticleApi articleApi;
	
	@Override
	protected int setContentLayoutById() {
		return R.layout.aty_train_content_detail;
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();
		setNavigationTitle(getIntent().getStringExtra("title"));
		articleApi = new ArticleApi();
		// The video frame starts hidden, and nothing in this screen makes it visible again.
		fl_video.setVisibility(View.GONE);
	}
	
	@Override
	public void onHttpRequest() {
		super.onHttpRequest();
		String articleId = getIntent().getStringExtra("articleId");
		articleApi.queryId(articleId,this);
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		Body body = JsonParser.parseJSONObject(Body.class, response.body());
		// Code "0" marks success; any other code shows the server's message. The URL check handles
		// only the queryId reply.
		if (body.getCode().equals("0")) {
			if(response.url().contains("queryId")){
				TrainContentDetailBody detail = JsonParser.parseJSONObject(TrainContentDetailBody.class, body.getData());
				WebLoader.Builder builder = new WebLoader.Builder(web_content);
				// The article contents are given to WebLoader as data, not loaded from a URL.
				builder.data(detail.getContents());
				builder.build();
			}
		} else {
			showToast(body.getMsg());
		}
	}
}
