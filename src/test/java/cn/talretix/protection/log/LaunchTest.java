/*
 * Checks a cold start: the manifest's application object exists and has set its static instance,
 * the package launch intent names LoginAty, and that screen comes up with the account hint and an
 * open dialog.
 */
package cn.talretix.protection.log;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.talretix.protection.log.app.FireApplication;
import cn.talretix.protection.log.main.LoginAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Starts the app as Android's launcher would: the application from the manifest, then its MAIN/LAUNCHER activity. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherBringsUpLoginWithTips() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FireApplication);
        assertNotNull(FireApplication.app);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Passing the launcher intent itself, then making the window visible and focused, takes
        // the screen through the same states a real start reaches before the checks run.
        Activity screen = Robolectric.buildActivity(LoginAty.class, launch).setup().visible().windowFocusChanged(true).get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        assertEquals(LoginAty.class.getName(), launch.getComponent().getClassName());
        assertEquals("请输入账号", ((EditText) screen.findViewById(R.id.et_account)).getHint().toString());
        // The latest dialog in the app must already be showing once the login screen has window
        // focus.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
