/*
 * Saves the login token under a single key in app-wide storage and reads it back, with a default
 * value when nothing is stored.
 */
package cn.talretix.protection.log.app;

import com.android.utils.DataStorage;

/**
 * 登录令牌，保存在本地
 */
public class Token {

    public static void put(String token) {
        DataStorage.with(FireApplication.app).put("token", token);
    }

    public static String value() {
        return DataStorage.with(FireApplication.app).getString("token", "");
    }
}
