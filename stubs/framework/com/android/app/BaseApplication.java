// Stand-in for the app's UI framework: application base.
package com.android.app;

import android.app.Application;

public class BaseApplication extends Application {

    public static BaseApplication app;

    /**
     * 调试模式：打印网络请求和返回
     */
    public static boolean debug;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public void setDebugMode(boolean debug) {
        BaseApplication.debug = debug;
    }
}
