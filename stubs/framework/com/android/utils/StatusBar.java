// Stand-in for the app's UI framework: translucent status bar.
package com.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBar {

    /**
     * 状态栏透明
     */
    public static void setTranslucent(Activity activity, View view) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
