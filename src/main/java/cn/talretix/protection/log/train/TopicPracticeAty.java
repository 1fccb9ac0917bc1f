/*
 * Lists the question bank categories from one unpaged query, started by the refreshing state on
 * the first request and on each pull. Each reply replaces the list. A tap on a category opens
 * DoTopicAty with the category's name and id.
 */
package cn.talretix.protection.log.train;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.CategoryAdapter;
import cn.talretix.protection.log.api.TopicApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.CategoryBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

/**
 * 专题练习：题库分类
 */
public class TopicPracticeAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;
    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    private TopicApi topicApi;
    private CategoryAdapter adapter;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_simple_list;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("专题练习");
        topicApi = new TopicApi();
        adapter = new CategoryAdapter(this);
        adapter.setEmptyView(ll_empty);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        srl.setOnSwipeRefreshListener(this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // This leads into onSwipeRefresh, which sends the query.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        // The whole category list comes back in one reply, with no paging.
        topicApi.queryList(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryBody item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The category name becomes DoTopicAty's title and the id selects its questions.
        bundle.putString("title", item.getName());
        bundle.putString("topicCategoryId", item.getTopicCategoryId());
        startActivity(DoTopicAty.class, bundle);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // The list is replaced on success, and the empty view appears when it has no items.
            adapter.setItems(JsonParser.parseJSONArray(CategoryBody.class, body.getData()));
        } else {
            showToast(body.getMsg());
        }
        // Cleared on both success and error codes so the indicator does not stay on.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }
}
