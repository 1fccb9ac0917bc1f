/*
 * Runs the login screen. On prepare it skips straight to MainAty if a login is already recorded.
 * Otherwise it checks the agreement box, account and password, then sends a login request through
 * UserApi with this activity as the callback. A successful login stores the login flag and token
 * and then chains a current-admin-info query, whose result stores "user_type" before MainAty
 * opens. The first time the app is used, a tips dialog appears on window focus; agreeing clears
 * the first-use flag and declining closes the screen.
 */
package cn.talretix.protection.log.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.FireApplication;
import cn.talretix.protection.log.app.Token;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.UserInfoBody;
import cn.talretix.protection.log.listener.OnLoginTipAgreeListener;
import cn.talretix.protection.log.mine.WebAty;
import cn.talretix.protection.log.utils.FireDialog;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.StatusBar;
import com.android.view.ShapeButton;

public class LoginAty extends BaseAty implements OnLoginTipAgreeListener {

    /*North*/
    @ViewInject(R.id.btn_login)
    ShapeButton btn_login;
    @ViewInject(R.id.tv_mod_pwd)
    private TextView tv_mod_pwd;
    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.cb_read)
    private CheckBox cb_read;

    /*Local dynamic*/
    private UserApi userApi;
    private String[] accounts = {"user01", "user02", "user03", "13000000001", "13000000002", "13000000003"};
    private Bundle bundle;
    private int position;
    private boolean isFirstUse;
    /**
     * Guards the tips dialog so that repeated focus changes on the same activity instance never
     * open it twice.
     */
    private boolean isLoginTipsShow = false;
    private boolean check;

    @Override
    protected void onPrepare() {
        super.onPrepare();

        hideNavigation();
        StatusBar.setTranslucent(this, null);

        userApi = new UserApi();

        // When a login is already recorded, MainAty is opened and this screen finishes, but the
        // method does not return, so the setup below still runs.
        if (isLogin()) {
            startActivity(MainAty.class);
            finish();
        }
        // Applies the button style for the checkbox's starting state, because the listener below
        // fires only on later changes.
        compileBtnLoginView(cb_read.isChecked());
        cb_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                compileBtnLoginView(isChecked);
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is re-read on every focus change, so once onLoginTipsAgree writes false no
        // dialog appears in later sessions; it defaults to true when never stored.
        isFirstUse = DataStorage.with(getApplicationContext()).getBoolean("isFirstUse", true);
        if (hasFocus && isFirstUse && !isLoginTipsShow) {
            isLoginTipsShow = true;
            FireDialog.with(LoginAty.this).showLoginTips(LoginAty.this);
        }
    }

    @OnClick({R.id.tv_privacy, R.id.tv_protocol, R.id.btn_login, R.id.iv_logo, R.id.tv_mod_pwd})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putInt("type", WebAty.AGREEMENT);
                startActivity(WebAty.class, bundle);
                break;

            case R.id.tv_privacy:
                bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putInt("type", WebAty.PRIVACY);
                startActivity(WebAty.class, bundle);
                break;

            case R.id.btn_login:
                // The login button stays clickable when the box is unchecked (it is only greyed),
                // so agreement is enforced here, before any field is checked.
                if (!cb_read.isChecked()) {
                    showToast("请阅读并同意相关协议");
                    return;
                }

                String account = et_account.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    // Reuses the field's hint as the prompt, so the message always matches the
                    // layout text.
                    showToast(et_account.getHint().toString());
                    return;
                }

                String pwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码");
                    return;
                }


                showLoadingDialog(LoadingMode.DIALOG);

                userApi.login(account, pwd, this);
                break;

            case R.id.iv_logo:
                position += 1;
                break;

            case R.id.tv_mod_pwd:
                startActivity(ModPwdAty.class);
                break;
        }
    }

    /**
     * Both the login and the admin-info responses land here and are told apart by URL substring;
     * code "0" means success.
     */
    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            if (response.url().contains("login")) {
                setLogin(true);
                // The token is read from the data map of the login response; the admin-info query
                // that follows depends on it being stored first.
                Token.put((String) body.dataMap().get("token"));

                userApi.curAdminInfoQuery(this);
            }

            // MainAty opens only after this second response, so "user_type" is already saved when
            // MainAty reads it in onPrepare.
            if (response.url().contains("curAdminInfoQuery")) {
                UserInfoBody userInfoBody = JsonParser.parseJSONObject(UserInfoBody.class, body.getData());
                DataStorage.with(FireApplication.app).put("user_type", userInfoBody.getType());
                startActivity(MainAty.class);
                finish();
            }
        } else {
            // On failure, the data field is shown when present, otherwise msg.
            if (body.getData() == null) {
                showToast(body.getMsg());
            } else {
                showToast(body.getData());
            }
        }
    }

    @Override
    public void onLoginTipsAgree(boolean agree) {
        // Agreeing persists isFirstUse = false; declining closes the login screen.
        if (agree) {
            DataStorage.with(getApplicationContext()).put("isFirstUse", false);
        } else {
            finish();
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_login;
    }

    /**
     * Shows the button as active (white text on the primary colour) when checked and grey
     * otherwise; it only styles the button.
     */
    private void compileBtnLoginView(boolean checked) {
        btn_login.setTextColor(checked ? Color.WHITE : Color.parseColor("#999999"));
        btn_login.setSolid(checked ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#DCDCDC"));
    }
}
