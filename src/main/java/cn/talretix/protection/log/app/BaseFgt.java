/*
 * Base fragment that gives no content layout by default and checks every successful HTTP response
 * for a login-required reply. When the parsed code is 1 and the message is the login prompt, it
 * clears the login flag, closes all activities and opens the login screen.
 */
package cn.talretix.protection.log.app;

import android.view.View;

import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.main.LoginAty;

import com.android.app.manager.ActivityManager;
import com.android.app.page.BaseFragment;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

/**
 * Fragment基类
 */
public class BaseFgt extends BaseFragment {

    @Override
    protected int setContentLayoutById() {
        return 0;
    }

    public void hideNavigation() {
        getNavigationBar().setVisibility(View.GONE);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("1") && body.getMsg().equals("请登录")) {
            setLogin(false);
            ActivityManager.getInstance().removeAllActivity();
            startActivity(LoginAty.class);
        }
    }
}
