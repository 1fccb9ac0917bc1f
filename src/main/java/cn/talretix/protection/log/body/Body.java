/*
 * Reply envelope with a code, a message and a data string; dataMap parses that string into a map.
 */
package cn.talretix.protection.log.body;

import com.google.gson.Gson;

import java.util.Map;

public class Body {

    private String code;
    private String msg;
    private String data;// data的JSON文本或值

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> dataMap() {
        // In an untyped Map, Gson reads JSON numbers as Double, and a null data string gives null.
        return new Gson().fromJson(data, Map.class);
    }
}
