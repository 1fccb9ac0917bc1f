/*
 * Tests the settings screen reached from the mine tab. settings() signs in, opens the tab and the
 * settings entry, and keeps the main screen in a field. The tests check the version label and the
 * two document links, that logout ends the session, that a newer version is downloaded and handed
 * to the installer, and that feedback needs real text before it is sent.
 */
package cn.talretix.protection.log.mine;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.main.LoginAty;
import cn.talretix.protection.log.main.MainAty;

import com.android.net.OkHttp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class SettingTest extends AppTest {

    /**
     * Set by settings(), so the logout test can check that the main screen finished too.
     */
    private MainAty main;

    /**
     * Each call signs in again and opens a new settings screen through the mine tab.
     */
    private SettingAty settings() {
        main = signIn("user01", "123456");
        click(main, R.id.rb_mine);
        click(main, R.id.tv_setting);
        return next(main);
    }

    /**
     * Reads the URL last loaded into the WebView of the next started activity.
     */
    private String page(Activity from) {
        return shadowOf((WebView) next(from).findViewById(R.id.wb_content)).getLastLoadedUrl();
    }

    @Test
    public void showsVersionAndOpensAgreementAndPrivacy() {
        SettingAty s = settings();
        assertEquals("1.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        click(s, R.id.tv_agreement);
        assertEquals("http://admin.inspection.example/agreement.html", page(s));
        click(s, R.id.tv_privacy);
        assertEquals("http://admin.inspection.example/privacy.html", page(s));
    }

    @Test
    public void logoutSignsOutAndOpensLogin() {
        SettingAty s = settings();
        click(s, R.id.btn_logout);
        // Logout finishes the main screen, clears the login state and opens a LoginAty that stays
        // open.
        assertTrue(main.isFinishing());
        assertFalse(s.isLogin());
        assertFalse(((LoginAty) next(s)).isFinishing());
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        // Once the network is quiet, a newly started MainAty finishes itself because no session is
        // left.
        MainAty stale = start(MainAty.class, null);
        waitUntil(stale::isFinishing);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        SettingAty s = settings();
        // The download URL is built from the file base, so it has to be loaded before the download
        // is pressed.
        waitUntil(() -> !FileBaseUrl.joint("").isEmpty());
        click(s, R.id.ll_version);
        VersionUpdateAty v = next(s);
        click(v, R.id.btn_download);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. The check polls the
        // application because the download finishes asynchronously.
        waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer intent is a VIEW of the APK MIME type whose data ends in update.apk.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("update.apk"));
    }

    @Test
    public void feedbackNeedsTextThenIsSent() {
        SettingAty s = settings();
        click(s, R.id.tv_feedback);
        FeedBackAty f = next(s);
        // Whitespace-only text counts as empty and gives the prompt toast.
        type(f, R.id.ev_content, "  ");
        click(f, R.id.btn_submit);
        assertEquals("还是说点什么吧！", getTextOfLatestToast());
        type(f, R.id.ev_content, "灭火器过期");
        click(f, R.id.btn_submit);
        waitForToast("反馈成功");
        assertTrue(f.isFinishing());
    }
}
