/*
 * Renders the answer options of one question, each as a lettered button plus text, and handles
 * selection. Selection is single-choice: check marks only the tapped option and passes the whole
 * list to the listener. Colouring depends on isShowResult. In wrong-topic review, or in practice
 * once any option is checked, the correct option turns green, a wrongly checked one turns red, and
 * further taps are ignored. Otherwise only the checked option is blue.
 */
package cn.talretix.protection.log.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.DoTopicOptionBody;
import cn.talretix.protection.log.listener.OnTopicOptionClickListener;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.view.ShapeButton;
import com.android.widget.Adapter;

/**
 * 题目选项A-D：练习、错题回顾中作答后标出对错
 */
public class DoTopicAdapter extends Adapter<DoTopicOptionBody, DoTopicAdapter.ViewHolder> {

    /**
     * Both flags default to false, which gives exam-like behaviour: a selection is highlighted but
     * never judged.
     */
    private boolean isPractice, isViewWrongTopic;
    private OnTopicOptionClickListener listener;

    public DoTopicAdapter(BaseActivity activity) {
        super(activity);
    }

    //考试与默认相同：选中不标对错
    public void setExam(boolean exam) {
    }

    public void setPractice(boolean practice) {
        isPractice = practice;
    }

    public void setViewWrongTopic(boolean viewWrongTopic) {
        isViewWrongTopic = viewWrongTopic;
    }

    public void setOnTopicOptionClickListener(OnTopicOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_do_topic, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        DoTopicOptionBody body = getItem(position);
        holder.btn_letter.setText(body.getLetter());
        holder.tv_option.setText(body.getOption());
        // A null colour means the neutral style: grey outline, white fill and dark text. Any
        // colour fills the letter button and tints the option text. For example, a wrongly checked
        // option in practice gets #FB4056, so its stroke width becomes 0 and its letter turns
        // white.
        String color = null;
        if (isShowResult()) {
            // The correct-answer test comes first, so a correctly chosen option shows green rather
            // than red.
            color = body.isAnswer() ? "#5FC35D" : body.isCheck() ? "#FB4056" : null;
        } else if (body.isCheck()) {
            color = "#499BFF";
        }
        holder.btn_letter.setStrokeWidth(color == null ? 2 : 0);
        holder.btn_letter.setStrokeColor(Color.parseColor(color == null ? "#999999" : color));
        holder.btn_letter.setSolid(color == null ? Color.WHITE : Color.parseColor(color));
        holder.btn_letter.setTextColor(color == null ? Color.parseColor("#333333") : Color.WHITE);
        holder.tv_option.setTextColor(Color.parseColor(color == null ? "#333333" : color));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(position);
            }
        };
        holder.itemView.setOnClickListener(onClick);
        holder.btn_letter.setOnClickListener(onClick);
    }

    /**
     * 练习已作答、错题回顾时显示对错，不能再选
     */
    private boolean isShowResult() {
        if (isViewWrongTopic) {
            return true;
        }
        // The isPractice test sits in the loop condition, so outside practice mode the loop runs
        // zero times and the method returns false unless in review.
        for (int i = 0; isPractice && i < getCount(); i++) {
            if (getItem(i).isCheck()) {
                return true;
            }
        }
        return false;
    }

    private void check(int position) {
        // Once results are shown, the choice is locked, so a judged practice answer cannot be
        // changed by tapping another option.
        if (isShowResult()) {
            return;
        }
        // Clearing every other item keeps at most one option checked.
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setCheck(i == position);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTopicOptionClick(getItems(), position);
        }
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.btn_letter)
        private ShapeButton btn_letter;

        @ViewInject(R.id.tv_option)
        private TextView tv_option;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
