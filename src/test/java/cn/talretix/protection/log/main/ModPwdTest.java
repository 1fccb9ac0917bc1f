/*
 * Drives the password-change screen. fill starts a fresh ModPwdAty, types the account, old, new
 * and confirmation passwords, presses OK and returns the screen, so a caller can read the toast or
 * check whether the screen finished. One test changes the password and signs in with the new one.
 * The other walks the local checks in order and ends with a refusal from the server.
 */
package cn.talretix.protection.log.main;

import org.junit.Test;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class ModPwdTest extends AppTest {

    /**
     * Every call starts a new activity, so no typed text carries over from one case to the next.
     */
    private ModPwdAty fill(String account, String old, String pwd, String confirm) {
        ModPwdAty a = start(ModPwdAty.class, null);
        type(a, R.id.et_account, account);
        type(a, R.id.et_pwd, old);
        type(a, R.id.et_new_pwd, pwd);
        type(a, R.id.et_confirm_pwd, confirm);
        click(a, R.id.btn_ok);
        return a;
    }

    @Test
    public void goodChangeNeedsNewPasswordAtNextSignIn() {
        LoginAty login = start(LoginAty.class, null);
        click(login, R.id.tv_mod_pwd);
        ModPwdAty a = next(login);
        type(a, R.id.et_account, "user01");
        type(a, R.id.et_pwd, "123456");
        type(a, R.id.et_new_pwd, "654321");
        type(a, R.id.et_confirm_pwd, "654321");
        click(a, R.id.btn_ok);
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        assertTrue(signIn("user01", "654321") instanceof MainAty);
    }

    @Test
    public void checksInOrderThenServerRefusesWrongOldPassword() {
        // Each row holds account, old, new and confirm, then the expected toast. Each row fills
        // one more field correctly than the row before it, which pins the order of the screen's
        // checks. For example, a five-character old password is reported before the empty new
        // password is.
        String[][] cases = {
                {"", "", "", "", "请输入企业创建账号（手机号）"},
                {"user01", "", "", "", "请输入旧密码"},
                {"user01", "12345", "", "", "旧密码至少6位"},
                {"user01", "123456", "", "", "请输入新密码"},
                {"user01", "123456", "12345", "", "新密码至少6位"},
                {"user01", "123456", "654321", "", "请输入确认新密码"},
                {"user01", "123456", "654321", "12345", "确认新密码至少6位"},
                {"user01", "123456", "654321", "654322", "两次密码不一致"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            assertEquals(c[4], getTextOfLatestToast());
        }
        // Every local check passes here, so the toast has to come from the server, and the screen
        // stays open for another try.
        ModPwdAty a = fill("user01", "111111", "654321", "654321");
        waitForToast("账号或旧密码错误");
        assertFalse(a.isFinishing());
    }
}
