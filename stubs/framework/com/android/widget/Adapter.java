// Stand-in for the app's UI framework: list adapter for ListView and GridView with view holders.
package com.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.annotation.ViewUtils;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter<T, VH extends Adapter.ViewHolder> extends BaseAdapter {

    private BaseActivity activity;
    private BaseFragment fragment;
    private List<T> items = new ArrayList<>();
    private View emptyView;

    public Adapter(BaseActivity activity) {
        this.activity = activity;
    }

    public Adapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public BaseActivity getActivity() {
        return activity != null ? activity : (BaseActivity) fragment.getActivity();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 列表为空时显示，否则隐藏
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        showEmptyView();
    }

    private void showEmptyView() {
        if (emptyView != null) emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        showEmptyView();
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(items);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View createView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public abstract VH onCreateHolder(View itemView, ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, int position);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateHolder(null, parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindView(holder, position);
        return convertView;
    }

    public static class ViewHolder {

        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ViewUtils.inject(this, itemView);
        }
    }
}
