/*
 * Shows category names in the shared simple-text layout with the secondary line hidden. The row
 * whose index equals the selected field is painted white and every other row is transparent.
 * Callers move the highlight through setSelected, which rebinds all rows.
 */
package cn.talretix.protection.log.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.CategoryBody;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;

/**
 * 分类列表，选中的分类白色背景
 */
public class CategoryAdapter extends Adapter<CategoryBody, CategoryAdapter.ViewHolder> {

    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelected is called.
     */
    private int selected = -1;

    public CategoryAdapter(BaseActivity activity) {
        super(activity);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_simple_text, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_name.setText(getItem(position).getName());
        holder.tv_sub.setVisibility(View.GONE);
        // Every row sets its background explicitly, so a recycled view that was once selected does
        // not keep its white fill.
        holder.itemView.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.tv_sub)
        private TextView tv_sub;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
