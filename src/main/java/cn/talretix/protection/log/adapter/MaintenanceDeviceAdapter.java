/*
 * Lists maintenance devices in the shared simple-text layout, with the device name on the main
 * line and a labelled address on the secondary line. Unlike the category list, this adapter does
 * not touch the secondary line's visibility.
 */
package cn.talretix.protection.log.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.MaintenanceDeviceBody;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;

public class MaintenanceDeviceAdapter extends Adapter<MaintenanceDeviceBody, MaintenanceDeviceAdapter.ViewHolder> {

    public MaintenanceDeviceAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_simple_text, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_name.setText(getItem(position).getName());
        // The item is fetched again for the address; both reads use the same position.
        holder.tv_sub.setText("设备地址：" + getItem(position).getAddress());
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
