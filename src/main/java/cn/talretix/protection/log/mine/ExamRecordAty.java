/*
 * Shows every exam record from one unpaged query. The first request and each return to the screen
 * set the refreshing state, which leads into onSwipeRefresh. Each reply replaces the whole list.
 */
package cn.talretix.protection.log.mine;

import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.ExamRecordAdapter;
import cn.talretix.protection.log.api.ExamApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.ExamRecordBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

/**
 * 考试记录
 */
public class ExamRecordAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;
    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;
    private ExamRecordAdapter adapter;
    private ExamApi examApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_simple_list;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("考试记录");
        examApi = new ExamApi();
        adapter = new ExamRecordAdapter(this);
        adapter.setEmptyView(ll_empty);
        lv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The query itself runs in onSwipeRefresh, so switching on the refreshing state is the
        // only step needed.
        srl.setRefreshing(true);
    }

    //复训后返回时刷新
    @Override
    protected void onRelive() {
        super.onRelive();
        // This runs the same refresh path as the first load.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        // The whole list comes back in one reply, so there is no page state to keep.
        examApi.queryAll(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // The list is replaced entirely on each success, and the empty view appears when the
            // list has no items.
            adapter.setItems(JsonParser.parseJSONArray(ExamRecordBody.class, body.getData()));
        } else {
            showToast(body.getMsg());
        }
        // Also reached after an error code, so the indicator never stays on.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }
}
