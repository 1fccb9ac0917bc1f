/*
 * Keeps the signed-in user's profile as raw JSON under one key in app storage; value parses it
 * back into a UserInfoBody, or returns null when nothing or an empty string was stored.
 */
package cn.talretix.protection.log.utils;

import android.text.TextUtils;

import cn.talretix.protection.log.app.FireApplication;
import cn.talretix.protection.log.body.UserInfoBody;

import com.android.json.JsonParser;
import com.android.utils.DataStorage;

/**
 * 用户信息缓存
 */
public class UserInfo {

    public static void put(String json) {
        DataStorage.with(FireApplication.app).put("user_info", json);
    }

    public static UserInfoBody value() {
        String json = DataStorage.with(FireApplication.app).getString("user_info", "");
        return TextUtils.isEmpty(json) ? null : JsonParser.parseJSONObject(UserInfoBody.class, json);
    }
}
