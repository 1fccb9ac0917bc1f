/*
 * Shows article categories in the left list and the chosen category's articles in the right list.
 * The first request loads the categories. A tap on a category highlights it and loads its
 * articles, and a tap on an article opens its detail with the title and id. One HTTP callback
 * tells the two replies apart by URL.
 */
package cn.talretix.protection.log.train;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.ArticleAdapter;
import cn.talretix.protection.log.adapter.CategoryAdapter;
import cn.talretix.protection.log.api.ArticleApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.ArticleBody;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.CategoryBody;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;

/**
 * 培训内容：左边文章分类，右边选中分类的文章
 */
public class TrainContentAty extends BaseAty implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_category)
    private ListView lv_category;
    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    private ArticleApi articleApi;
    private CategoryAdapter categoryAdapter;
    private ArticleAdapter articleAdapter;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_train_content;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("培训内容");
        articleApi = new ArticleApi();
        categoryAdapter = new CategoryAdapter(this);
        articleAdapter = new ArticleAdapter(this);
        articleAdapter.setEmptyView(ll_empty);
        lv_category.setAdapter(categoryAdapter);
        lv_content.setAdapter(articleAdapter);
        lv_category.setOnItemClickListener(this);
        lv_content.setOnItemClickListener(this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Only categories load at first, so the article list stays empty, showing ll_empty, until
        // a category is tapped.
        articleApi.queryList(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, and the parent view tells a category tap from an article
        // tap.
        if (parent == lv_category) {
            // The selection is marked before the request, so the highlight moves at once, before
            // the articles arrive.
            categoryAdapter.setSelected(position);
            articleApi.queryCategoryId(categoryAdapter.getItem(position).getArticleCategoryId(), this);
        } else {
            ArticleBody item = articleAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getTitle());
            bundle.putString("articleId", item.getArticleId());
            startActivity(TrainContentDetailAty.class, bundle);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // The category reply and the article reply come to the same callback, so each is
            // matched by its URL.
            if (response.url().contains("category/queryList")) {
                categoryAdapter.setItems(JsonParser.parseJSONArray(CategoryBody.class, body.getData()));
            }
            if (response.url().contains("queryCategoryId")) {
                // The articles of the newly picked category replace the previous ones.
                articleAdapter.setItems(JsonParser.parseJSONArray(ArticleBody.class, body.getData()));
            }
        } else {
            // A non-zero code leaves both lists as they were and only shows the message.
            showToast(body.getMsg());
        }
    }
}
