/*
 * Lists maintenance records, one per row, showing the creation time, a colored review status, the
 * maintainer and the unit name. Tapping a row opens MaintenanceDetailAty with that record's id and
 * status. The status code is turned into a label, a text color and a leading dot drawable by
 * showStatus.
 */
package cn.talretix.protection.log.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.MaintenanceRecordBody;
import cn.talretix.protection.log.maintenance.MaintenanceDetailAty;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;

public class MaintenanceRecordAdapter extends Adapter<MaintenanceRecordBody, MaintenanceRecordAdapter.ViewHolder> {

    public MaintenanceRecordAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_maintenance_record, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        holder.tv_time.setText(getItem(position).getCreateTime());
        // The raw checkStatus code drives both the label shown here and the value passed on to the
        // detail screen.
        showStatus(holder, getItem(position).getCheckStatus());
        holder.tv_who.setText("维保人：" + getItem(position).getRealName());
        holder.tv_company.setText("维保单位：" + getItem(position).getUnitName());
        // The whole row is clickable. The record is read by position at click time, and its
        // checkStatus is passed along unchanged as the string code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mtcRecordId", getItem(position).getMtcRecordId());
                bundle.putString("checkStatus", getItem(position).getCheckStatus());
                getActivity().startActivity(MaintenanceDetailAty.class, bundle);
            }
        });
    }

    /**
     * Maps "1", "2" and "3" to pending, passed and rejected, each with its own color and dot
     * drawable. The checks are independent ifs, but the codes exclude one another, so at most one
     * of them applies. Any other code leaves the text, color and drawable as they were. status
     * must be non-null, since equals is called on it.
     */
    private void showStatus(ViewHolder holder, String status) {
        if (status.equals("1")) {// 待审核
            holder.tv_status.setText("待审核");
            holder.tv_status.setTextColor(Color.parseColor("#499BFF"));
            // The drawable takes the start position, with no top, end or bottom drawables, and is
            // sized to its intrinsic bounds.
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_15_green_ff, 0, 0, 0);
        }
        if (status.equals("2")) {// 已通过
            holder.tv_status.setText("已通过");
            holder.tv_status.setTextColor(Color.parseColor("#40D0A2"));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_15_cyan_a2, 0, 0, 0);
        }
        if (status.equals("3")) {// 未通过
            holder.tv_status.setText("未通过");
            holder.tv_status.setTextColor(Color.parseColor("#FF4545"));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_15_read_45, 0, 0, 0);
        }
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_time)
        private TextView tv_time;

        @ViewInject(R.id.tv_status)
        private TextView tv_status;

        @ViewInject(R.id.tv_company)
        private TextView tv_company;

        @ViewInject(R.id.tv_who)
        private TextView tv_who;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
