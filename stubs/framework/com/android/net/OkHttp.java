// Stand-in for the app's network framework: async POST on OkHttp, replies on the main thread.
package com.android.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.app.BaseApplication;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttp {

    private static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static void post(final String url, RequestParams params, final OnHttpListener listener) {
        Request.Builder builder = new Request.Builder().url(url).post(body(params));
        for (Map.Entry<String, String> header : params.headers.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(url, e.toString());
                handler.post(() -> listener.onHttpFailure(new HttpResponse(url, null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                response.close();
                log(url, response.code() + " " + body);
                handler.post(() -> {
                    if (ok) {
                        listener.onHttpSucceed(new HttpResponse(url, body));
                    } else {
                        listener.onHttpFailure(new HttpResponse(url, body));
                    }
                });
            }
        });
    }

    private static RequestBody body(RequestParams params) {
        if ("json".equals(params.body)) {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, String> param : params.params.entrySet()) {
                json.addProperty(param.getKey(), param.getValue());
            }
            return RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.params.entrySet()) {
            if (param.getValue() != null) builder.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> param : params.files.entrySet()) {
            File file = param.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart(param.getKey(), file.getName(),
                    RequestBody.create(file, MediaType.get(type == null ? "application/octet-stream" : type)));
        }
        return builder.build();
    }

    private static void log(String tag, String msg) {
        if (BaseApplication.debug) Log.i("OkHttp", tag + " -> " + msg);
    }
}
