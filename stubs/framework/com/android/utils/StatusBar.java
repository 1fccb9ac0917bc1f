// Stand-in for the app's UI framework: translucent status bar.
package com.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBar {

    /**
     * 状态栏透明，view（可为null）加上状态栏高度的顶部内边距
     */
    public static void setTranslucent(Activity activity, View view) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (view == null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
