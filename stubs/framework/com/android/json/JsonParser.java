// Stand-in for the app's JSON helper, on Gson. A String field takes any JSON value as its text.
package com.android.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public class JsonParser {

    private static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                @Override
                public void write(JsonWriter out, String value) throws IOException {
                    out.value(value);
                }

                @Override
                public String read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (token == JsonToken.BOOLEAN) return String.valueOf(in.nextBoolean());
                    if (token == JsonToken.STRING || token == JsonToken.NUMBER) return in.nextString();
                    // 对象、数组：其JSON文本
                    return com.google.gson.JsonParser.parseReader(in).toString();
                }
            })
            .create();

    public static <T> T parseJSONObject(Class<T> cls, String json) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> parseJSONArray(Class<T> cls, String json) {
        ArrayList<T> list = null;
        if (json != null && !json.trim().isEmpty()) {
            try {
                list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            } catch (JsonParseException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static String parseObject(Object object) {
        return gson.toJson(object);
    }
}
