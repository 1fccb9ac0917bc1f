/*
 * Settings screen that shows the app version and routes clicks to feedback, version update, logout
 * and two WebAty pages. The agreement and privacy entries share one Bundle field, which is
 * refilled with a fresh title and WebAty type constant on each click.
 */
package cn.talretix.protection.log.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.main.LoginAty;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.manager.ActivityManager;
import com.android.utils.App;

public class SettingAty extends BaseAty {

    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    private Bundle bundle;

    private UserApi userApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationGreenTitle("设置");
        tv_version.setText(App.getVersionName(this));
        userApi=new UserApi();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_setting;
    }

    @OnClick({R.id.ll_version,R.id.tv_agreement,R.id.tv_privacy,R.id.btn_logout,R.id.tv_feedback})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback: {
                startActivity(FeedBackAty.class);
                break;
            }
            case R.id.btn_logout: {
                // The logout request is sent with this activity as the callback, but the steps
                // below don't wait for its result.
                userApi.logOut(this);
                setLogin(false);
                // The activities tracked by ActivityManager are cleared before LoginAty opens, so
                // the logged-in screens aren't kept underneath the login screen.
                ActivityManager.getInstance().removeAllActivity();
                startActivity(LoginAty.class);
                finish();
                break;
            }
            case R.id.ll_version: {
                startActivity(VersionUpdateAty.class);
                break;
            }
            case R.id.tv_agreement: {
                // A new Bundle is made per click, so extras from an earlier click aren't carried
                // over.
                bundle=new Bundle();
                bundle.putString("title","用户协议");
                // WebAty reads this int to choose its page. AGREEMENT is also WebAty's default
                // when the extra is absent.
                bundle.putInt("type", WebAty.AGREEMENT);
                startActivity(WebAty.class,bundle);
                break;
            }
            case R.id.tv_privacy: {
                bundle=new Bundle();
                bundle.putString("title","隐私政策");
                bundle.putInt("type", WebAty.PRIVACY);
                startActivity(WebAty.class,bundle);
                break;
            }
            default: {
                break;
            }
        }
    }
}
