/*
 * Runs the password-change form. Pressing OK checks the account, old password, new password and
 * confirmation in that order, and stops at the first failure with a toast. It then shows a loading
 * dialog and sends changePwd with this activity as the callback. On code "0" it shows the server
 * message as a success toast and closes; otherwise it shows the message and stays open.
 */
package cn.talretix.protection.log.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.app.mode.ToastMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

public class ModPwdAty extends BaseAty {

    /*North*/
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.et_new_pwd)
    private EditText et_new_pwd;

    @ViewInject(R.id.et_confirm_pwd)
    private EditText et_confirm_pwd;

    /*Local dynamic*/

    private UserApi userApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();

        hideNavigation();

        userApi = new UserApi();
    }

    @OnClick({R.id.iv_back, R.id.btn_ok})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_ok:
                String account = et_account.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入企业创建账号（手机号）");
                    return;
                }

                String oldPwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    showToast("请输入旧密码");
                    return;
                }
                // Each password must be at least 6 characters: "12345" (length 5) is rejected,
                // "123456" passes.
                if (oldPwd.length() < 6) {
                    showToast("旧密码至少6位");
                    return;
                }

                String newPwd = et_new_pwd.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    showToast("请输入新密码");
                    return;
                }
                if (newPwd.length() < 6) {
                    showToast("新密码至少6位");
                    return;
                }

                String confirmNewPwd = et_confirm_pwd.getText().toString();
                if (TextUtils.isEmpty(confirmNewPwd)) {
                    showToast("请输入确认新密码");
                    return;
                }
                if (confirmNewPwd.length() < 6) {
                    showToast("确认新密码至少6位");
                    return;
                }
                // Compares by content, so the new password and its confirmation must match
                // exactly, case included.
                if (!TextUtils.equals(newPwd, confirmNewPwd)) {
                    showToast("两次密码不一致");
                    return;
                }

                showLoadingDialog(LoadingMode.DIALOG);
                // Arguments go in the order new password, old password, account, which differs
                // from the order the fields are read in.
                userApi.changePwd(newPwd, oldPwd, account, this);
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Only one request is sent from this screen, so any code "0" reply is treated as a
        // successful password change without checking the URL.
        if (body.getCode().equals("0")) {
            showToast(ToastMode.SUCCEED, body.getMsg());
            finish();
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_mod_pwd;
    }
}
