/*
 * Shows a paged list of inspection records for one status code, which status() supplies. Pulling
 * down reloads page 1 and pulling up asks for the next page. A single HTTP callback either
 * replaces the list or appends to it depending on page, and it rolls page back when a load fails.
 * CheckDidFgt reuses all of this and changes only the status.
 */
package cn.talretix.protection.log.index;

import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.CheckWaitAdapter;
import cn.talretix.protection.log.api.InspectionApi;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.CheckBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已申请维修（CheckDidFgt：已完成），行上没有扫码按钮
 */
public class CheckApplyFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeRefreshListener,
        SwipeRequestLayout.OnSwipeLoadListener {

    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;
    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    private CheckWaitAdapter adapter;
    private List<CheckBody> bodies;
    /**
     * This is 1-based. It is moved ahead before each request and moved back on failure, so it
     * matches the last page that loaded.
     */
    private int page = 1;
    private int limit = 15;
    private InspectionApi inspectionApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        inspectionApi = new InspectionApi();
        bodies = new ArrayList<>();
        adapter = new CheckWaitAdapter(this);
        adapter.setEmptyView(ll_empty);
        lv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
        srl.setOnSwipeLoadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // queryPage is called only from the swipe callbacks, so this relies on the refreshing
        // state leading to onSwipeRefresh. Each return to the screen reloads page 1.
        srl.setRefreshing(true);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_chek_overdue;
    }

    //巡检状态
    protected String status() {
        return "2";
    }

    @Override
    public void onSwipeRefresh() {
        page = 1;
        // This queryPage takes the page size before the page number.
        inspectionApi.queryPage(String.valueOf(limit), String.valueOf(page), status(), this);
    }

    @Override
    public void onSwipeLoad() {
        // The increment comes first so the request asks for the new page. For example, if loading
        // page 3 fails, the handlers set page back to 2, and the next pull asks for 3 again.
        page++;
        inspectionApi.queryPage(String.valueOf(limit), String.valueOf(page), status(), this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // Checked because this callback receives every reply the fragment requested.
            if (response.url().contains("queryPage")) {
                if (page == 1) {
                    // On page 1 the list is replaced by the parsed reply, so stale rows from
                    // earlier loads go away.
                    bodies = JsonParser.parseJSONArray(CheckBody.class, body.getData());
                } else {
                    // Later pages are appended to the list that is already loaded.
                    bodies.addAll(JsonParser.parseJSONArray(CheckBody.class, body.getData()));
                }
                adapter.setItems(bodies);
            }
        } else {
            showToast(body.getMsg());
            // A non-zero code counts as a failed load, so the earlier increment is undone, the
            // same as in onHttpFailure.
            if (page > 1) page--;
        }
        // Both indicators are cleared because this method cannot tell whether a refresh or a load
        // started the request.
        srl.setRefreshing(false);
        srl.setLoading(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        if (page > 1) page--;
        srl.setRefreshing(false);
        srl.setLoading(false);
    }

}
