// Stand-in for the app's UI framework: pull to refresh, and load more at the bottom of the list.
package com.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class SwipeRequestLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }

    public interface OnSwipeLoadListener {
        void onSwipeLoad();
    }

    private OnSwipeRefreshListener onSwipeRefreshListener;
    private OnSwipeLoadListener onSwipeLoadListener;
    private boolean loading;

    public SwipeRequestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        onSwipeRefreshListener = listener;
        // 下拉刷新
        setOnRefreshListener(listener::onSwipeRefresh);
    }

    /**
     * 列表滑到底部时加载更多
     */
    public void setOnSwipeLoadListener(OnSwipeLoadListener listener) {
        onSwipeLoadListener = listener;
        AbsListView listView = findListView(this);
        if (listView != null) listView.setOnScrollListener(this);
    }

    private static AbsListView findListView(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView listView = findListView(group.getChildAt(i));
                if (listView != null) return listView;
            }
        }
        return null;
    }

    /**
     * 设为true时同时开始刷新请求
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing && onSwipeRefreshListener != null) onSwipeRefreshListener.onSwipeRefresh();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && !isRefreshing() && onSwipeLoadListener != null
                && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1) {
            setLoading(true);
            onSwipeLoadListener.onSwipeLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
