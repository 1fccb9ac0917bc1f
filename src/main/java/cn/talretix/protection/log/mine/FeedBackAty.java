/*
 * Lets the user type and submit feedback. A click on submit sends the trimmed text through
 * UserApi.submitFeedBack, and the response code decides whether the screen closes or stays open
 * with the server's message.
 */
package cn.talretix.protection.log.mine;

import android.view.View;
import android.widget.EditText;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

public class FeedBackAty extends BaseAty {

    @ViewInject(R.id.ev_content)
    EditText ev_content;

    UserApi userApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationGreenTitle("意见反馈");
        userApi=new UserApi();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_feedback;
    }

    @OnClick(R.id.btn_submit)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                // Whitespace-only input counts as empty, so text of only spaces shows the prompt
                // and sends nothing.
                if(ev_content.getText().toString().trim().isEmpty()){
                    showToast("还是说点什么吧！");
                    return;
                }
                showLoadingDialog(LoadingMode.DIALOG);
                // The text is trimmed again here, so the server receives the same value that
                // passed the emptiness check.
                userApi.submitFeedBack(this,ev_content.getText().toString().trim());
                break;
            }
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        Body body= JsonParser.parseJSONObject(Body.class,response.body());
        // Only code "0" finishes the activity. On any other code the typed text stays in place for
        // another try.
        if(body.getCode().equals("0")){
            showToast("反馈成功");
            finish();
        }else{
            showToast(body.getMsg());
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        dismissLoadingDialog();
    }
}
