/*
 * Signs in, ends the session on the server through UserApi, then submits feedback with the token
 * the server has just refused. The test expects every open screen to finish, the login state to
 * clear, and LoginAty to be started from the feedback screen.
 */
package cn.talretix.protection.log.main;

import org.junit.Test;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.mine.FeedBackAty;

import com.android.net.OkHttp;

import static org.junit.Assert.*;

public class SessionEndTest extends AppTest {

    @Test
    public void refusedTokenClosesEveryScreenAndOpensLogin() {
        MainAty main = signIn("user01", "123456");
        new UserApi().logOut(main);
        // Waits for the logout call to finish, so the feedback request is sure to carry a token
        // the server has already dropped.
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        FeedBackAty feedback = start(FeedBackAty.class, null);
        type(feedback, R.id.ev_content, "灭火器过期");
        click(feedback, R.id.btn_submit);
        waitUntil(main::isFinishing);
        assertTrue(feedback.isFinishing());
        assertFalse(main.isLogin());
        assertTrue(next(feedback) instanceof LoginAty);
    }
}
