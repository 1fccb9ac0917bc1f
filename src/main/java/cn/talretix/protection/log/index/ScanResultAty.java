/*
 * Shows a scanned device's details and its inspection checklist, then leads to either repair or
 * completion. onSwipeRefresh reads deviceId from the intent and calls DeviceApi.queryId, and the
 * request hooks show and hide the refresh spinner. A successful reply fills the device fields,
 * sets inspectionId, warns about special statuses and loads the items into the adapter. Item taps
 * update the button's colour and text and show the bottom bar only when checkCount() equals the
 * item count. The button opens the maintenance dialog if any item is abnormal; otherwise it
 * confirms completion and opens CheckRecordAty.
 */
package cn.talretix.protection.log.index;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.ScanResultAdapter;
import cn.talretix.protection.log.api.DeviceApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.DeviceDetailBody;
import cn.talretix.protection.log.body.ItemListBody;
import cn.talretix.protection.log.listener.OnMessageDialogClickListener;
import cn.talretix.protection.log.listener.OnScanResultItemClickListener;
import cn.talretix.protection.log.utils.DateFormat;
import cn.talretix.protection.log.utils.FireDialog;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.MeasureListView;
import com.android.view.ShapeButton;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果
 */
public class ScanResultAty extends BaseAty implements OnScanResultItemClickListener, SwipeRequestLayout.OnSwipeRefreshListener {
    @ViewInject(value = R.id.sv)
    private ScrollView sv;
    @ViewInject(value = R.id.tv_device_name)
    private TextView tv_device_name;
    @ViewInject(value = R.id.tv_device_address)
    private TextView tv_device_address;
    @ViewInject(value = R.id.tv_brand)
    private TextView tv_brand;
    @ViewInject(value = R.id.tv_model)
    private TextView tv_model;
    @ViewInject(value = R.id.tv_type)
    private TextView tv_type;
    @ViewInject(value = R.id.tv_date)
    private TextView tv_date;
    @ViewInject(value = R.id.mlv_content)
    private MeasureListView mlv_content;
    @ViewInject(value = R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(value = R.id.btn_ok)
    private ShapeButton btn_ok;
    @ViewInject(value = R.id.srl)
    private SwipeRequestLayout srl;
    private ScanResultAdapter adapter;
    private List<ItemListBody> bodies;
    private DeviceApi deviceApi;
    /**
     * Read again from the intent on every refresh.
     */
    private String deviceId;
    /**
     * Status string from the last queryId reply, also passed to the adapter.
     */
    private String status;
    private String inspectionId;// 巡检ID

    @Override
    protected void onPrepare() {
        super.onPrepare();
        hideNavigation();
        // Kept hidden until onScanResultItemClick finds that every item is counted.
        ll_bottom.setVisibility(View.GONE);
        deviceApi = new DeviceApi();
        adapter = new ScanResultAdapter(this);
        adapter.setOnScanResultItemClickListener(this);
        bodies = new ArrayList<>();
        mlv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
    }

    @OnClick(value = {R.id.iv_back, R.id.btn_ok})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                // 存在异常项
                if (adapter.isExistAbnormal()) {
                    // The dialog gets the unmet items and their ids together with deviceId and
                    // inspectionId, which is set only after a queryId reply.
                    FireDialog.with(this).showMaintenanceMode(adapter.getUnmetItems(), deviceId, inspectionId, adapter.getUnmetItemIds());
                } else {
                    // With no abnormal items, confirming opens CheckRecordAty with the device,
                    // inspection and unmet-item ids, then closes this screen.
                    FireDialog.with(this).showMessage("是否完成巡检登记?", "完成", new OnMessageDialogClickListener() {
                        @Override
                        public void onMessageDialogClick(int index) {
                            if (index == FireDialog.OK) {
                                Bundle bundle = new Bundle();
                                bundle.putString("deviceId", deviceId);
                                bundle.putString("inspectionId", inspectionId);
                                bundle.putString("unmetItemIds", adapter.getUnmetItemIds());
                                startActivity(CheckRecordAty.class, bundle);
                                finish();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The spinner is shown for any request this activity starts.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        deviceId = getIntent().getStringExtra("deviceId");
        deviceApi.queryId(deviceId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Only code "0" fills the screen; any other code shows the server message as a toast.
        if (body.getCode().equals("0")) {
            if (response.url().contains("queryId")) {
                DeviceDetailBody detailBody = JsonParser.parseJSONObject(DeviceDetailBody.class, body.getData());
                inspectionId = detailBody.getInspectionId();
                tv_device_name.setText(detailBody.getDevice().getDeviceName());
                tv_device_address.setText("设备地址：" + detailBody.getDevice().getAddress());
                tv_brand.setText(detailBody.getDevice().getDeviceBrandName());
                tv_model.setText(detailBody.getDevice().getDeviceModelName());
                tv_type.setText(detailBody.getDevice().getDeviceCategoryName());
                // The service period is shown as start and expiry dates joined by "-", each
                // formatted by DateFormat.value.
                tv_date.setText(DateFormat.value(detailBody.getDevice().getStartTime()) + "-" + DateFormat.value(detailBody.getDevice().getExpireDate()));
                status = detailBody.getStatus();
                // Statuses "2" to "6" each show their own warning, such as under repair or no
                // inspection task; other values show none, and the items load either way.
                if (status.equals("2")) {
                    FireDialog.with(this).showWarning("此设备正在维修中...");
                }
                if (status.equals("3")) {
                    FireDialog.with(this).showWarning("此设备已处理");
                }
                if (status.equals("4")) {
                    FireDialog.with(this).showWarning("此设备已现场维修");
                }
                if (status.equals("5")) {
                    FireDialog.with(this).showWarning("此设备已完成巡检登记");
                }
                if (status.equals("6")) {
                    FireDialog.with(this).showWarning("此设备暂无巡检任务");
                }
                bodies = detailBody.getItemList();
                adapter.setStatus(detailBody.getStatus());
                adapter.setItems(bodies);
                // After a reload the view scrolls back to the top.
                sv.smoothScrollTo(0, 0);
            }
        } else {
            showToast(body.getMsg());
        }
        // The spinner stops on both the success and error branches, and onHttpFailure stops it
        // too.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }

    @Override
    public void onScanResultItemClick(ScanResultAdapter adapter, List<ItemListBody> itemList, int position) {
        boolean exist = adapter.isExistAbnormal();
        // The button turns red "#F95556" if any item is abnormal, and green "#61CF61" otherwise.
        btn_ok.setSolid(Color.parseColor(exist ? "#F95556" : "#61CF61"));
        btn_ok.setText(exist ? "异常" : "正常");
        // With 5 items, a checkCount() of 4 keeps the bar hidden, and reaching 5 shows it.
        ll_bottom.setVisibility(adapter.checkCount() == adapter.getCount() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int setContentLayoutById() {
        // Layout inflated for this screen.
        return R.layout.aty_scan_result;
    }
}
