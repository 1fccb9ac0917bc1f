/*
 * Base activity for the app's screens. It offers two navigation-bar styles: a white bar with dark
 * icon and text, and a primary-colour bar with white icon and text. It also inspects every
 * successful HTTP response for a not-logged-in reply. On that reply it clears the login flag and
 * the tracked activities, then opens LoginAty. Subclasses that override onHttpSucceed must call
 * super to keep this check.
 */
package cn.talretix.protection.log.app;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.main.LoginAty;

import com.android.app.manager.ActivityManager;
import com.android.app.page.BaseActivity;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

/**
 * Class Notes:
 * <p>
 * 基类
 * <p>
 *
 */

public class BaseAty extends BaseActivity {

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected int setContentLayoutById() {
        // Subclasses override this to return their own layout resource, as CheckListAty does.
        return 0;
    }

    public void hideNavigation() {
        getNavigationBar().setVisibility(View.GONE);
    }

    public void setNavigationTitle(String title) {
        setStatusBarColor(R.color.color_white);
        setNavigationBackgroundColor(R.color.color_white);
        getNavigationImage().setImageResource(R.mipmap.ic_nav_black);
        // Padding is in raw pixels, so the icon inset differs across screen densities.
        getNavigationImage().setPadding(10, 10, 10, 10);
        getNavigationTitle().setText(title);
        getNavigationTitle().setTextColor(Color.parseColor("#333333"));
        getNavigationTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setNavigationGreenTitle(String title) {
        setStatusBarColor(R.color.colorPrimary);
        setNavigationBackgroundColor(R.color.colorPrimary);
        getNavigationImage().setImageResource(R.mipmap.ic_nav_white);
        getNavigationImage().setPadding(10, 10, 10, 10);
        getNavigationTitle().setText(title);
        getNavigationTitle().setTextColor(Color.parseColor("#FFFFFF"));
        getNavigationTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * Takes a resource id, not a colour value, because it is passed to setBackgroundResource.
     */
    public void setNavigationBackgroundColor(int id) {
        getNavigationBar().setBackgroundResource(id);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Both the code "1" and this exact message must match; any other response, including other
        // code "1" replies, passes through untouched.
        if (body.getCode().equals("1") && body.getMsg().equals("请登录")) {
            setLogin(false);
            // Clears the activities ActivityManager tracks before opening the login screen.
            ActivityManager.getInstance().removeAllActivity();
            startActivity(LoginAty.class);
        }
    }


}
