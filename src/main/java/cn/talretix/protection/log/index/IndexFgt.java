/*
 * Runs the home screen: it shows the count of pending inspections and loads the current admin's
 * profile to decide whether the user is an inspector. That flag gates both the pending list and
 * the scanner. onHttpRequest issues the count and profile requests, and onRelive reissues them
 * through it. Scanning goes from the scan icon through a permission check and ScanCodeAty to a
 * device lookup by the scanned code; only a successful lookup opens ScanResultAty, and a not-found
 * reply shows a dialog instead.
 */
package cn.talretix.protection.log.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.DeviceApi;
import cn.talretix.protection.log.api.InspectionApi;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.UserInfoBody;
import cn.talretix.protection.log.utils.UserInfo;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.dialog.AlertDialog;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

public class IndexFgt extends BaseFgt {

    private UserApi userApi;

    private DeviceApi deviceApi;

    private InspectionApi inspectionApi;

    @ViewInject(R.id.tv_wait_num)
    private TextView tv_wait_num;

    /**
     * The scanned code is kept between onActivityResult and the queryId response, which opens
     * ScanResultAty with it.
     */
    private String deviceId;

    /**
     * Set only by the scan icon, so permission grants from other requests do not open the scanner;
     * it is cleared once the scanner starts.
     */
    private boolean isClickScan;

    private UserInfoBody infoBody;

    /**
     * Starts true, so both features are allowed until curAdminInfoQuery replies; after that it is
     * true only for status "Y".
     */
    private boolean isInspection = true;


    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_index;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        userApi = new UserApi();
        deviceApi = new DeviceApi();
        inspectionApi = new InspectionApi();
        isClickScan = false;
    }

    @OnClick({R.id.rl_wait, R.id.iv_scan})
    private void onClick(View v) {
        if (v.getId() == R.id.rl_wait) {
            if (isInspection) {
                startActivity(CheckListAty.class);
            } else {
                showToast("你不是巡检员，无法使用该功能");
            }
        }

        if (v.getId() == R.id.iv_scan) {
            if (!isInspection) {
                showToast("你不是巡检员，无法使用该功能");
                return;
            }
            isClickScan = true;
            checkRunTimePermissions(new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"});
        }
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {//权限申请成功回调
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        if (!isClickScan) return;
        ScanCodeAty.startActivityForResult(this);
        isClickScan = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == ScanCodeAty.REQUEST_CODE_SCAN) {
            deviceId = data.getExtras().getString("code");
            if (TextUtils.isEmpty(deviceId)) {
                showToast("未识别到任何内容");
            } else {
                // The device must be found by queryId before the result page is opened.
                deviceApi.queryId(deviceId, this);
            }
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        inspectionApi.queryCount(this);
        userApi.curAdminInfoQuery(this);
    }

    @Override
    public void onRelive() {
        super.onRelive();
        onHttpRequest();
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());

        if (body.getCode().equals("0")) {

            if (httpResponse.url().contains("queryCount")) {
                // The data field holds the pending count, formatted here for display.
                tv_wait_num.setText(com.android.utils.Number.formatIntStr(body.getData()));
            }

            if (httpResponse.url().contains("curAdminInfoQuery")) {
                infoBody = JsonParser.parseJSONObject(UserInfoBody.class, body.getData());
                // The raw profile JSON is stored in UserInfo, where CheckWaitFgt reads it.
                UserInfo.put(body.getData());
                // Any status other than "Y" blocks the pending list and the scanner.
                isInspection = infoBody.getInspectionStatus().equals("Y");
            }

            if (httpResponse.url().contains("queryId")) {
                //打开到下一个页面
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceId);
                startActivity(ScanResultAty.class, bundle);
            }

        } else {
            // The not-found message is matched by its exact text and gets a dialog saying the
            // device is not one this user must inspect; all other errors only show a toast.
            if (body.getMsg().equals("未查询到设备信息")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.msg("扫描的设备不是您需要巡检的设备，请核实后再扫描");
                builder.confirm("确定");
                builder.translucent(true);
                // Both dialog buttons only dismiss the dialog.
                builder.listener(new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onAlertDialogCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAlertDialogConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                builder.build();
            } else {
                showToast(body.getMsg());
            }
        }
    }
}
