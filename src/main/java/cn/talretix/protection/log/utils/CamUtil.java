/*
 * Takes a photo through a headless InvisibleFragment attached to the given activity. It reuses the
 * fragment already added under the tag, or adds a new one.
 */
package cn.talretix.protection.log.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 拍照工具
 */
public class CamUtil {

    private static String TAG = "InvisibleFragment";

    public static void takePhoto(FragmentActivity activity, InvisibleFragment.onCameraListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        InvisibleFragment fragment;
        Fragment taggedFragment = manager.findFragmentByTag(TAG);
        if (taggedFragment != null)
            fragment = (InvisibleFragment) taggedFragment;
        else {
            fragment = new InvisibleFragment();
            // commitNow attaches the fragment synchronously, so it is in place before takePhotoNow
            // is called on it.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        //开启拍照
        fragment.takePhotoNow(activity, listener,false);
    }
}
