/*
 * Maintenance device requests: a device list filtered by name, a paged list of replacement
 * records, a record lookup, and record insert and update. Each one sends the token header with a
 * JSON body under a different path prefix from most other API classes.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class MaintenanceApi {
    /**
     * 设备列表
     */
    public void mtcDevicePageQuery(String page, String limit, String name, OnHttpListener onHttpListener) {
        // name is sent as the list filter alongside page and limit, all as strings.
        RequestParams params = new RequestParams();
        params.addHeader("token", Token.value());
        params.add("page", page);
        params.add("limit", limit);
        params.add("name", name);
        params.add(RequestParams.BODY, "json");
        OkHttp.post("http://api.backend.example/adminApi/app/mtcDevice/mtcDevicePageQuery", params, onHttpListener);
    }

    /**
     * 更换记录列表
     */
    public void mtcDeviceRecordPageQuery(String page, String limit, String id, OnHttpListener onHttpListener) {
        // The record list is scoped by the given id and paged by page and limit.
        RequestParams params = new RequestParams();
        params.addHeader("token", Token.value());
        params.add("page", page);
        params.add("limit", limit);
        params.add("id", id);
        params.add(RequestParams.BODY, "json");
        OkHttp.post("http://api.backend.example/adminApi/app/mtcDevice/mtcDeviceRecordPageQuery", params, onHttpListener);
    }

    /**
     * 更换记录详情
     */
    public void mtcDeviceRecordQuery(String id, OnHttpListener onHttpListener) {
        // Looks up one record by id.
        RequestParams params = new RequestParams();
        params.addHeader("token", Token.value());
        params.add("id", id);
        params.add(RequestParams.BODY, "json");
        OkHttp.post("http://api.backend.example/adminApi/app/mtcDevice/mtcDeviceRecordQuery", params, onHttpListener);
    }

    /**
     * 更换记录添加
     */
    public void mtcDeviceRecordInsert(String mtcDeviceId, String photosAfterMtcList, String photosBeforeMtcList, String remark, String videoAfterMtc, String videoBeforeMtc, OnHttpListener onHttpListener) {
        // The photo lists go out as single strings, and each video is a single string field; no
        // record id is sent, unlike the update.
        RequestParams params = new RequestParams();
        params.addHeader("token", Token.value());
        params.add("mtcDeviceId", mtcDeviceId);
        params.add("photosAfterMtcList", photosAfterMtcList);
        params.add("photosBeforeMtcList", photosBeforeMtcList);
        params.add("remark", remark);
        params.add("videoAfterMtc", videoAfterMtc);
        params.add("videoBeforeMtc", videoBeforeMtc);
        params.add(RequestParams.BODY, "json");
        OkHttp.post("http://api.backend.example/adminApi/app/mtcDevice/mtcDeviceRecordInsert", params, onHttpListener);
    }

    /**
     * 更换记录修改
     */
    public void mtcDeviceRecordUpdate(String mtcDeviceId, String mtcRecordId, String photosAfterMtcList, String photosBeforeMtcList, String remark, String videoAfterMtc, String videoBeforeMtc, OnHttpListener onHttpListener) {
        // Sends the same fields as mtcDeviceRecordInsert, plus mtcRecordId to select the record to
        // change.
        RequestParams params = new RequestParams();
        params.addHeader("token", Token.value());
        params.add("mtcDeviceId", mtcDeviceId);
        params.add("mtcRecordId", mtcRecordId);
        params.add("photosAfterMtcList", photosAfterMtcList);
        params.add("photosBeforeMtcList", photosBeforeMtcList);
        params.add("remark", remark);
        params.add("videoAfterMtc", videoAfterMtc);
        params.add("videoBeforeMtc", videoBeforeMtc);
        params.add(RequestParams.BODY, "json");
        OkHttp.post("http://api.backend.example/adminApi/app/mtcDevice/mtcDeviceRecordUpdate", params, onHttpListener);
    }

}
