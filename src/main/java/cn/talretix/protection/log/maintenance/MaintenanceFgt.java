/*
 * Shows the paged list of maintenance devices in a fragment, with its own navigation bar title.
 * Pulling down reloads page 1 and pulling up appends the next page. The HTTP callback replaces or
 * extends the list depending on page, and moves page back when a load fails. A tap on a row opens
 * that device's maintenance records.
 */
package cn.talretix.protection.log.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.MaintenanceDeviceAdapter;
import cn.talretix.protection.log.api.MaintenanceApi;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.MaintenanceDeviceBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 维保设备列表（维保用户唯一的页面）
 */
public class MaintenanceFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeRefreshListener,
        SwipeRequestLayout.OnSwipeLoadListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;
    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    private MaintenanceApi maintenanceApi;
    private MaintenanceDeviceAdapter adapter;
    private List<MaintenanceDeviceBody> bodies;
    private int page = 1;
    private int limit = 15;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_simple_list;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The fragment shows the shared navigation bar itself, with the title set and the side
        // image hidden but still taking its space.
        getNavigationTitle().setText("维保设备");
        getNavigationBar().setVisibility(View.VISIBLE);
        getNavigationImage().setVisibility(View.INVISIBLE);
        maintenanceApi = new MaintenanceApi();
        bodies = new ArrayList<>();
        adapter = new MaintenanceDeviceAdapter(this);
        adapter.setEmptyView(ll_empty);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        srl.setOnSwipeRefreshListener(this);
        srl.setOnSwipeLoadListener(this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The initial request only switches on the refreshing state, which leads into
        // onSwipeRefresh.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        page = 1;
        // This query takes the page number before the page size, the opposite of
        // InspectionApi.queryPage.
        maintenanceApi.mtcDevicePageQuery(String.valueOf(page), String.valueOf(limit), "", this);
    }

    @Override
    public void onSwipeLoad() {
        // The increment comes first, and both failure paths undo it.
        page++;
        maintenanceApi.mtcDevicePageQuery(String.valueOf(page), String.valueOf(limit), "", this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped row's device id is the only extra passed to MaintenanceRecordAty.
        bundle.putString("mtcDeviceId", adapter.getItem(position).getMtcDeviceId());
        startActivity(MaintenanceRecordAty.class, bundle);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            if (response.url().contains("mtcDevicePageQuery")) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1)
                    bodies = JsonParser.parseJSONArray(MaintenanceDeviceBody.class, body.getData());
                else
                    bodies.addAll(JsonParser.parseJSONArray(MaintenanceDeviceBody.class, body.getData()));
                adapter.setItems(bodies);
            }
        } else {
            showToast(body.getMsg());
            // The increment is undone here too. For example, if loading page 4 returns an error
            // code, page goes back to 3 and the next pull retries 4.
            if (page > 1) page--;
        }
        // Both indicators are cleared because the reply does not show whether a refresh or a load
        // started it.
        srl.setRefreshing(false);
        srl.setLoading(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (page > 1) page--;
        srl.setRefreshing(false);
        srl.setLoading(false);
    }
}
