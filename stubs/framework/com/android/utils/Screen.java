// Stand-in for the app's UI framework: screen metrics.
package com.android.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Screen {

    public static int width() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
