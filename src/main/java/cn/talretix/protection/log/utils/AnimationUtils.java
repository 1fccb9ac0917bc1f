/*
 * Slides a view to an absolute X translation over 200 ms, starting from wherever it is now.
 */
package cn.talretix.protection.log.utils;

import android.view.View;

public class AnimationUtils {

    /**
     * 平移到指定X位置
     */
    public static void startTranslate(View view, int toX) {
        view.animate().translationX(toX).setDuration(200).start();
    }
}
