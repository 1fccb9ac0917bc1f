// Stand-in for the app's network framework: request parameters, files and headers.
package com.android.net;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    /**
     * add(BODY, "json")：参数作为一个JSON对象发送；add(BODY, "form")：multipart表单
     */
    public static final int BODY = 6;

    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    String body = "json";

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, File file) {
        files.put(key, file);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void add(int option, String value) {
        if (option == BODY) body = value;
    }
}
