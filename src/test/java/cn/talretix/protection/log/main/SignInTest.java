/*
 * Tests the login screen. A good sign-in stores the user type and the token, and a later login
 * launch forwards straight to MainAty. Validation toasts come in a fixed order before the server's
 * own message. The tips dialog and the screen's own links open the agreement and privacy pages.
 * page reads the URL last loaded into the WebView of the next started activity. focused builds a
 * LoginAty and gives it window focus, which is when the tips dialog appears.
 */
package cn.talretix.protection.log.main;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.Token;

import com.android.utils.DataStorage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class SignInTest extends AppTest {

    private String page(Activity from) {
        // Assumes the next started activity holds a WebView with id wb_content; the shadow reports
        // the last URL that was passed to loadUrl.
        return shadowOf((WebView) next(from).findViewById(R.id.wb_content)).getLastLoadedUrl();
    }

    private LoginAty focused() {
        return Robolectric.buildActivity(LoginAty.class).setup().windowFocusChanged(true).get();
    }

    @Test
    public void rightPasswordOpensMainAndStaysSignedIn() {
        Activity main = signIn("user01", "123456");
        assertTrue(main instanceof MainAty);
        // The ordinary fixture account stores "1" under user_type; the token must also be
        // non-empty.
        assertEquals("1", DataStorage.with(main).getString("user_type", ""));
        assertFalse(Token.value().isEmpty());
        // With a token already stored, a new LoginAty finishes at once and starts MainAty instead
        // of asking for credentials.
        LoginAty again = start(LoginAty.class, null);
        assertTrue(again.isFinishing());
        assertTrue(next(again) instanceof MainAty);
    }

    @Test
    public void checksInOrderThenShowsServerMsg() {
        LoginAty login = start(LoginAty.class, null);
        // Nothing has been typed yet, but the agreement checkbox is checked first, so its toast
        // comes before the account toast.
        click(login, R.id.btn_login);
        assertEquals("请阅读并同意相关协议", getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        click(login, R.id.btn_login);
        assertEquals("请输入账号", getTextOfLatestToast());
        type(login, R.id.et_account, "user01");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", getTextOfLatestToast());
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void tipsShowOnceAndTheirLinksOpenPages() {
        LoginAty login = focused();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.tv_protocol).performClick();
        assertEquals("http://admin.inspection.example/agreement.html", page(login));
        tips.findViewById(R.id.tv_privacy).performClick();
        assertEquals("http://admin.inspection.example/privacy.html", page(login));
        // A second focus change on the same screen must not open another dialog; the final count
        // of shown dialogs confirms this.
        login.onWindowFocusChanged(true);
        // Accepting closes the dialog and is remembered, so the next focused login shows no tips
        // and exactly one dialog is shown across both screens.
        tips.findViewById(R.id.tv_submit).performClick();
        assertFalse(tips.isShowing());
        focused();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningTipsClosesLogin() {
        LoginAty login = focused();
        // Cancelling the tips finishes the login screen itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginLinksOpenAgreementAndPrivacy() {
        LoginAty login = start(LoginAty.class, null);
        click(login, R.id.tv_protocol);
        assertEquals("http://admin.inspection.example/agreement.html", page(login));
        click(login, R.id.tv_privacy);
        assertEquals("http://admin.inspection.example/privacy.html", page(login));
    }
}
