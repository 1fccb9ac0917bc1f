/*
 * Queues an asynchronous Luban compression of one image into the app cache directory, leaving
 * files under 100 KB uncompressed, and reports the outcome to the listener.
 */
package cn.talretix.protection.log.utils;

import android.content.Context;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩到缓存目录
 */
public class LubanUtil {

    public static void compress(Context context, String path, OnCompressListener listener) {
        Luban.with(context).load(path).ignoreBy(100).setTargetDir(context.getCacheDir().getPath()).setCompressListener(listener).launch();
    }
}
