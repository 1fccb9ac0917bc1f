/*
 * Application subclass that turns on the base application's debug mode and starts Bugly crash
 * reporting when the process is created.
 */
package cn.talretix.protection.log.app;

import com.android.app.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class FireApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        setDebugMode(true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
