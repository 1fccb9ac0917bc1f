/*
 * Shows a device's inspection items as numbered lines. Each line has normal and abnormal buttons
 * that are visible only while the status field equals 1. Tapping a button writes that mark into
 * the item, redraws all rows and reports the list and the position to the listener. Callers read
 * the outcome back: checkCount counts marked items, getUnmetItems and isExistAbnormal look for
 * abnormal marks, and getUnmetItemIds serialises the IDs of those items.
 */
package cn.talretix.protection.log.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.ItemListBody;
import cn.talretix.protection.log.listener.OnScanResultItemClickListener;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.json.JsonParser;
import com.android.view.ShapeButton;
import com.android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备巡检项：状态为"1"时逐项标记正常/异常
 */
public class ScanResultAdapter extends Adapter<ItemListBody, ScanResultAdapter.ViewHolder> {

    /**
     * Mark codes stored on each item; an item whose mark is null has not been judged yet.
     */
    private static final String NORMAL = "1";
    private static final String ABNORMAL = "2";
    /**
     * Set before binding. Any value other than 1, including null, hides both buttons, so the items
     * cannot be marked.
     */
    private String status;
    private OnScanResultItemClickListener listener;

    public ScanResultAdapter(BaseActivity activity) {
        super(activity);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOnScanResultItemClickListener(OnScanResultItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_scan_result, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        ItemListBody body = getItem(position);
        // Numbering is one-based, so the item at position 0 is shown as 1 followed by its content.
        holder.tv_content.setText((position + 1) + "." + body.getItemContents());
        boolean enable = "1".equals(status);
        holder.btn_normal.setVisibility(enable ? View.VISIBLE : View.GONE);
        holder.btn_abnormal.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Both buttons are restyled on every bind, so a recycled row never keeps the previous
        // item's highlight. At most one of them is filled, because a mark holds a single code.
        showMark(holder.btn_normal, NORMAL.equals(body.getMark()), "#61CF61");
        showMark(holder.btn_abnormal, ABNORMAL.equals(body.getMark()), "#F95556");
        holder.btn_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark(position, NORMAL);
            }
        });
        holder.btn_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark(position, ABNORMAL);
            }
        });
    }

    /**
     * A chosen mark is drawn as a solid coloured button with white text and no outline; an
     * unchosen one is white with a 2-wide grey outline and dark text.
     */
    private void showMark(ShapeButton button, boolean check, String color) {
        button.setSolid(check ? Color.parseColor(color) : Color.WHITE);
        button.setStrokeWidth(check ? 0 : 2);
        button.setStrokeColor(Color.parseColor(check ? color : "#999999"));
        button.setTextColor(check ? Color.WHITE : Color.parseColor("#333333"));
    }

    /**
     * Tapping the same button again writes the same code again; nothing here sets a mark back to
     * null.
     */
    private void mark(int position, String mark) {
        getItem(position).setMark(mark);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onScanResultItemClick(this, getItems(), position);
        }
    }

    /**
     * 是否存在异常项
     */
    public boolean isExistAbnormal() {
        return getUnmetItems().size() > 0;
    }

    /**
     * 已标记的数量
     */
    public int checkCount() {
        // Any non-null mark counts, whatever code it holds; with three items marked 1, 2 and null,
        // the result is 2.
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            count += getItem(i).getMark() == null ? 0 : 1;
        }
        return count;
    }

    /**
     * 异常项
     */
    public ArrayList<ItemListBody> getUnmetItems() {
        // A new list is built on each call, holding the same item objects as the adapter, in
        // adapter order.
        ArrayList<ItemListBody> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (ABNORMAL.equals(getItem(i).getMark())) {
                items.add(getItem(i));
            }
        }
        return items;
    }

    /**
     * 异常项ID的JSON数组
     */
    public String getUnmetItemIds() {
        // The IDs are collected in the same order as the abnormal items before being serialised.
        List<String> ids = new ArrayList<>();
        for (ItemListBody item : getUnmetItems()) {
            ids.add(item.getItemId());
        }
        return JsonParser.parseObject(ids);
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_content)
        private TextView tv_content;

        @ViewInject(R.id.btn_normal)
        private ShapeButton btn_normal;

        @ViewInject(R.id.btn_abnormal)
        private ShapeButton btn_abnormal;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
