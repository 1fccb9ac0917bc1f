/*
 * Shows the user's cycle tasks in a pull-to-refresh list. onPrepare connects the adapter, its
 * empty view and the swipe listener. A swipe calls CycleApi.queryCycle with this activity as the
 * callback, and onHttpSucceed replaces the adapter's items with the parsed array. The refresh
 * spinner is turned on in onHttpRequest and turned off in both the success and failure callbacks,
 * so it stops whatever the outcome.
 */
package cn.talretix.protection.log.mine;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.CycleTaskAdapter;
import cn.talretix.protection.log.api.CycleApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.CycleTaskBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

public class CycleTaskAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.tv_top)
    private TextView tv_top;

    @ViewInject(R.id.lv_content)
    private ListView lv_content;

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    private CycleTaskAdapter adapter;

    private List<CycleTaskBody> bodies;

    private CycleApi cycleApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("周期任务");
        cycleApi=new CycleApi();
        adapter=new CycleTaskAdapter(this);
        adapter.setEmptyView(ll_empty);
        bodies=new ArrayList<>();
        lv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_cycle_task;
    }


    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        cycleApi.queryCycle(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body= JsonParser.parseJSONObject(Body.class,response.body());
        // A code of "0" marks success. Any other code shows the server's message and leaves the
        // current list unchanged.
        if(body.getCode().equals("0")){
            // The URL check ties the list update to the queryCycle endpoint, so a response from
            // another call that reaches this callback is ignored.
            if(response.url().contains("queryCycle")){
                bodies=JsonParser.parseJSONArray(CycleTaskBody.class,body.getData());
                adapter.setItems(bodies);
            }
        }else{
            showToast(body.getMsg());
        }
        // The spinner is cleared after every parsed response, whether its code is "0" or not.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }
}
