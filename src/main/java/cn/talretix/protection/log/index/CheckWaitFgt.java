/*
 * Shows the paged list of pending inspections and lets an inspector scan a listed device's code to
 * open its scan result. Swipe refresh and swipe load both call queryPage and share the page
 * counter. onHttpSucceed uses that counter to decide whether to replace or append the list, and
 * the counter is rolled back when a later page fails. Tapping an item's scan button stores that
 * item, asks for permissions and opens the scanner, and the result is accepted only when it
 * matches the item's device id.
 */
package cn.talretix.protection.log.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.CheckWaitAdapter;
import cn.talretix.protection.log.api.DeviceApi;
import cn.talretix.protection.log.api.InspectionApi;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.CheckBody;
import cn.talretix.protection.log.body.UserInfoBody;
import cn.talretix.protection.log.listener.OnCheckWaitScanClickListener;
import cn.talretix.protection.log.utils.UserInfo;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckWaitFgt extends BaseFgt implements
        SwipeRequestLayout.OnSwipeRefreshListener,
        SwipeRequestLayout.OnSwipeLoadListener,
        OnCheckWaitScanClickListener {

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    @ViewInject(R.id.lv_content)
    private ListView lv_content;

    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    private CheckWaitAdapter adapter;

    private DeviceApi deviceApi;

    private InspectionApi inspectionApi;

    private int page = 1;

    /**
     * Page size sent with every query.
     */
    private int limit = 15;

    private List<CheckBody> bodies;

    private CheckBody clickItem;

    private UserInfoBody userInfoBody;

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_chek_wait;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // Read once when the fragment is prepared, from the copy IndexFgt stores after
        // curAdminInfoQuery; if it is null, the inspector check below lets the tap through.
        userInfoBody = UserInfo.value();

        deviceApi = new DeviceApi();
        inspectionApi = new InspectionApi();

        bodies = new ArrayList<>();

        adapter = new CheckWaitAdapter(this);
        adapter.setEmptyView(ll_empty);
        adapter.setOnCheckWaitScanClickListener(this);

        lv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
        srl.setOnSwipeLoadListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Switched on each time the fragment resumes; onHttpSucceed and onHttpFailure switch it
        // off again.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        page = 1;
        // A refresh restarts at page 1; the third argument is the fixed "1" on both query calls.
        inspectionApi.queryPage(String.valueOf(limit), String.valueOf(page), "1", this);
    }

    @Override
    public void onSwipeLoad() {
        // Incremented before the request and undone on an error code or failure: page 2 becomes 3,
        // the request fails, the counter goes back to 2, and the next load asks for 3 again.
        page++;
        inspectionApi.queryPage(String.valueOf(limit), String.valueOf(page), "1", this);
    }

    @Override
    public void onCheckWaitScanClick(CheckWaitAdapter adapter, int position) {
        if (userInfoBody != null && userInfoBody.getInspectionStatus().equals("N")) {
            showToast("你不是巡检员，无法使用该功能");
            return;
        }
        // Kept so the scan result can be compared with this item's device id.
        clickItem = adapter.getItem(position);
        checkRunTimePermissions(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.VIBRATE",
                "android.permission.RECORD_AUDIO"});
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {//权限申请成功回调
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        ScanCodeAty.startActivityForResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns its text in the "code" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == ScanCodeAty.REQUEST_CODE_SCAN) {
            String result_string = data.getExtras().getString("code");

            if (TextUtils.isEmpty(result_string)) {
                showToast("未识别到任何内容");
            } else {
                // Without a stored item, any non-empty code is accepted.
                if (clickItem != null) {
                    if (!result_string.equals(clickItem.getDevice().getDeviceId())) {
                        showToast("扫码的二维码不是该设备的");
                        return;
                    }
                }
                //打开到下一个页面
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", result_string);
                startActivity(ScanResultAty.class, bundle);
            }
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());

        if (body.getCode().equals("0")) {
            if (httpResponse.url().contains("queryPage")) {
                // Page 1 replaces the list with the parsed array, and later pages append to that
                // array.
                if (page == 1) {
                    bodies = JsonParser.parseJSONArray(CheckBody.class, body.getData());
                } else {
                    bodies.addAll(JsonParser.parseJSONArray(CheckBody.class, body.getData()));
                }
                adapter.setItems(bodies);
            }
        } else {
            showToast(body.getMsg());
            // Rolls back the page advanced by onSwipeLoad; page 1 is never decreased.
            if (page > 1) page--;
        }

        // Both indicators are cleared after every response, since either a refresh or a load may
        // be in progress.
        srl.setRefreshing(false);
        srl.setLoading(false);

    }

    @Override
    public void onHttpFailure(HttpResponse httpResponse) {
        if (page > 1) page--;
        srl.setRefreshing(false);
        srl.setLoading(false);
    }
}
