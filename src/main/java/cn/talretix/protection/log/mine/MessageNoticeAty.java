/*
 * Lists message notices in pages of ten, with pull-to-refresh and pull-to-load. The page field is
 * the shared cursor: refresh resets it to 1, load advances it before the request, and
 * onHttpSucceed reads it to decide whether the parsed array replaces the list or is appended.
 * Rejected or failed loads step the cursor back, so the same page is requested again on the next
 * load.
 */
package cn.talretix.protection.log.mine;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.MessageNoticeAdapter;
import cn.talretix.protection.log.api.MessageApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.MessageNoticeBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener,SwipeRequestLayout.OnSwipeLoadListener {

    @ViewInject(R.id.tv_top)
    private TextView tv_top;

    @ViewInject(R.id.lv_content)
    private ListView lv_content;

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    private MessageNoticeAdapter adapter;

    private List<MessageNoticeBody> bodies;

    private MessageApi messageApi;

    /**
     * limit stays at 10. page is changed only by the swipe handlers and is rolled back on errors.
     */
    private int page=1,limit=10;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("消息通知");
        messageApi=new MessageApi();
        adapter=new MessageNoticeAdapter(this);
        adapter.setEmptyView(ll_empty);
        bodies=new ArrayList<>();
        lv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
        srl.setOnSwipeLoadListener(this);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_message_notice;
    }


    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        page=1;
        queryPage(String.valueOf(page),String.valueOf(limit));
    }

    @Override
    public void onSwipeLoad() {
        // The page is incremented before the call so that onHttpSucceed sees the page being
        // fetched. For example, after page 1 a load asks for page 2 with limit 10.
        page++;
        queryPage(String.valueOf(page),String.valueOf(limit));
    }

    /**
     * 分页查询，演练通知换用ExerciseApi
     */
    protected void queryPage(String page,String limit){
        messageApi.queryPage(page,limit,this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body= JsonParser.parseJSONObject(Body.class,response.body());
        if(body.getCode().equals("0")){
            // Page 1 replaces everything, which drops old items after a refresh. Later pages
            // extend the existing list, so items 11 to 20 follow items 1 to 10.
            if(page==1){
                bodies=JsonParser.parseJSONArray(MessageNoticeBody.class,body.getData());
            }else{
                bodies.addAll(JsonParser.parseJSONArray(MessageNoticeBody.class,body.getData()));
            }
            adapter.setItems(bodies);
        }else{
            showToast(body.getMsg());
            // This undoes the advance from onSwipeLoad. Page 1 is never decremented, so the cursor
            // stays at 1 or more.
            if(page>1)page--;
        }
        srl.setRefreshing(false);
        // Both indicators are cleared because the response may answer either a refresh or a load.
        srl.setLoading(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Same rollback as for a rejected response. A failed load of page 3 leaves page at 2, so
        // the next load retries page 3.
        if(page>1)page--;
        srl.setRefreshing(false);
        srl.setLoading(false);
    }
}
