/*
 * Binds periodic inspection task records into rows showing the device name plus labelled lines for
 * the address, the inspection cycle and the creation time.
 */
package cn.talretix.protection.log.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.CycleTaskBody;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;

public class CycleTaskAdapter extends Adapter<CycleTaskBody, CycleTaskAdapter.ViewHolder> {

    public CycleTaskAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_cycle_task, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The item is read once and reused for all four text views.
        CycleTaskBody body = getItem(position);
        holder.tv_name.setText(body.getDeviceName());
        // Each label is joined to the raw field value by string concatenation, so a null field
        // shows as the label followed by the word null.
        holder.tv_address.setText("设备地址：" + body.getAddress());
        holder.tv_cycle.setText("巡检周期：" + body.getCycle());
        holder.tv_time.setText("创建时间：" + body.getCreateTime());
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.tv_address)
        private TextView tv_address;

        @ViewInject(R.id.tv_cycle)
        private TextView tv_cycle;

        @ViewInject(R.id.tv_time)
        private TextView tv_time;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
