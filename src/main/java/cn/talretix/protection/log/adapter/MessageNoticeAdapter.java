/*
 * Binds notice records into rows showing the title, the creation time and the content, with a dot
 * marking unread notices.
 */
package cn.talretix.protection.log.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.MessageNoticeBody;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;

/**
 * 消息通知、演练通知
 */
public class MessageNoticeAdapter extends Adapter<MessageNoticeBody, MessageNoticeAdapter.ViewHolder> {

    public MessageNoticeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_message_notice, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The record is read once and used for all four views.
        MessageNoticeBody body = getItem(position);
        holder.tv_title.setText(body.getTitle());
        holder.tv_time.setText(body.getCreateTime());
        holder.tv_content.setText(body.getContents());
        // Only a read status of exactly N shows the dot; any other value, including null, hides
        // it. INVISIBLE rather than GONE keeps the dot's space, so the row layout stays the same
        // for read and unread items.
        holder.v_dot.setVisibility("N".equals(body.getReadStatus()) ? View.VISIBLE : View.INVISIBLE);
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_title)
        private TextView tv_title;

        @ViewInject(R.id.tv_time)
        private TextView tv_time;

        @ViewInject(R.id.tv_content)
        private TextView tv_content;

        @ViewInject(R.id.v_dot)
        private View v_dot;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
