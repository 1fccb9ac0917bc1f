/*
 * Shows one device's maintenance records in a paged list, with pull-down refresh and pull-up load
 * more, and opens the add screen for the same device ID. Each pull sends a page query through
 * MaintenanceApi with this activity as listener. onHttpSucceed replaces or extends the list
 * depending on the page, and both reply handlers stop the refresh and load indicators. A failed
 * load rolls the page back so it can be retried.
 */
package cn.talretix.protection.log.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.MaintenanceRecordAdapter;
import cn.talretix.protection.log.api.MaintenanceApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.MaintenanceRecordBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备维保记录
 */
public class MaintenanceRecordAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener, SwipeRequestLayout.OnSwipeLoadListener {
    //控件
    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;//自定义刷新控件
    @ViewInject(R.id.lv_content)
    private ListView lv_content;//列表
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;//空布局

    //变量
    private MaintenanceApi maintenanceApi;//数据请求接口
    /**
     * Page currently requested, starting at 1; advanced by each load and rolled back when that
     * load fails.
     */
    private int page = 1;//页码
    /**
     * Records per page, sent as a string with every query.
     */
    private int limit = 30;//页数量
    private String mtcDeviceId;//设备ID

    private MaintenanceRecordAdapter adapter;
    private List<MaintenanceRecordBody> bodies;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_maintenance_record;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("维保记录");

        bodies = new ArrayList<>();
        maintenanceApi = new MaintenanceApi();

        mtcDeviceId = getIntent().getStringExtra("mtcDeviceId");

        // The empty layout is shown whenever the adapter has no items.
        lv_content.setEmptyView(ll_empty);

        adapter = new MaintenanceRecordAdapter(this);

        lv_content.setAdapter(adapter);//设置适配器

        srl.setOnSwipeRefreshListener(this);//设置下拉刷新监听
        srl.setOnSwipeLoadListener(this);//设置上拉加载更多监听

    }

    /**
     * Opens the add screen for this device; the new record is not put into this list directly.
     */
    public void onAddRecord(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("mtcDeviceId", mtcDeviceId);
        startActivity(AddMaintenanceRecordAty.class, bundle);
    }

    @Override
    protected void onRelive() {
        super.onRelive();
        srl.setRefreshing(true);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        // A refresh always restarts at page 1, so its reply replaces the list instead of
        // appending.
        page = 1;
        maintenanceApi.mtcDeviceRecordPageQuery(String.valueOf(page), String.valueOf(limit), mtcDeviceId, this);
    }

    @Override
    public void onSwipeLoad() {
        // Advanced before the request so the reply handler can tell a load from a refresh by the
        // page number.
        page++;
        maintenanceApi.mtcDeviceRecordPageQuery(String.valueOf(page), String.valueOf(limit), mtcDeviceId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            if (response.url().contains("mtcDeviceRecordPageQuery")) {
                // Page 1 replaces the whole list and later pages are appended, so after a refresh
                // and two loads of full pages of 30 the list holds 90 records.
                if (page == 1)
                    bodies = JsonParser.parseJSONArray(MaintenanceRecordBody.class, body.getData());
                else
                    bodies.addAll(JsonParser.parseJSONArray(MaintenanceRecordBody.class, body.getData()));
                adapter.setItems(bodies);
            }
        } else {
            showToast(body.getMsg());
            // Rolls back a rejected load so the next pull-up asks for the same page again; the
            // check keeps page from dropping below 1.
            if (page > 1) page--;
        }
        // Both indicators are stopped whatever the outcome of the reply.
        srl.setLoading(false);
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (page > 1) page--;
        srl.setLoading(false);
        srl.setRefreshing(false);
    }
}
