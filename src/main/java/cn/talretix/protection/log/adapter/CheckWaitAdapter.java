/*
 * Lists inspection records with the device name, the address and the planned time. Each row shows
 * either a scan button or a status label, depending on whether a scan listener has been set. With
 * a listener, only the button shows, and tapping it reports this adapter and the row position.
 * Without one, only the status text shows, mapped from the record's status code.
 */
package cn.talretix.protection.log.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.CheckBody;
import cn.talretix.protection.log.listener.OnCheckWaitScanClickListener;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.view.ShapeButton;
import com.android.widget.Adapter;

/**
 * 巡检列表：待巡检、逾期带扫码按钮；已申请维修、已完成显示状态
 */
public class CheckWaitAdapter extends Adapter<CheckBody, CheckWaitAdapter.ViewHolder> {

    /**
     * While this is null, rows show the status text instead of the scan button, so it must be set
     * before rows are bound for the button to appear.
     */
    private OnCheckWaitScanClickListener listener;

    public CheckWaitAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public void setOnCheckWaitScanClickListener(OnCheckWaitScanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_check_wait, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        CheckBody body = getItem(position);
        holder.tv_name.setText(body.getDevice().getDeviceName());
        holder.tv_address.setText("设备地址：" + body.getDevice().getAddress());
        holder.tv_time.setText("计划时间：" + body.getPlanTime());
        // The button and the label always get opposite visibility, so each row shows exactly one
        // of them.
        holder.btn_scan.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        holder.tv_status.setVisibility(listener == null ? View.VISIBLE : View.GONE);
        holder.tv_status.setText(statusName(body.getStatus()));
        holder.btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured when this row was bound, together
                // with this adapter.
                listener.onCheckWaitScanClick(CheckWaitAdapter.this, position);
            }
        });
    }

    /**
     * Maps status codes 1 to 4 to their labels, and any other value gives an empty label. Because
     * the literal is the receiver of each equals call, a null status never throws and falls
     * through to the empty result.
     */
    private String statusName(String status) {
        if ("1".equals(status)) return "待巡检";
        if ("2".equals(status)) return "已申请维修";
        if ("3".equals(status)) return "已完成";
        if ("4".equals(status)) return "已逾期";
        return "";
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.tv_address)
        private TextView tv_address;

        @ViewInject(R.id.tv_time)
        private TextView tv_time;

        @ViewInject(R.id.tv_status)
        private TextView tv_status;

        @ViewInject(R.id.btn_scan)
        private ShapeButton btn_scan;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
