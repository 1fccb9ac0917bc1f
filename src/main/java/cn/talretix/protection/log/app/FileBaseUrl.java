/*
 * Stores the file server base address under one key and prefixes it to relative paths. joint
 * concatenates the two with no separator, so the stored base must already end with any slash it
 * needs.
 */
package cn.talretix.protection.log.app;

import com.android.utils.DataStorage;

/**
 * 文件服务器地址，保存在本地
 */
public class FileBaseUrl {

    public static void put(String base) {
        DataStorage.with(FireApplication.app).put("file_base_url", base);
    }

    public static String joint(String relative) {
        return DataStorage.with(FireApplication.app).getString("file_base_url", "") + relative;
    }
}
