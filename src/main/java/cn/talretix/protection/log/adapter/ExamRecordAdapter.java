/*
 * Renders one exam record per row: the exam time, the topic count with a derived total score, the
 * pass line, the achieved score and a passed/failed icon. It also wires two buttons that open
 * DoTopicAty on the same exam, one to view its wrong topics and one to retake it. The rows are
 * built by the shared Adapter base, which supplies the items through getItem and the hosting
 * BaseActivity through getActivity.
 */
package cn.talretix.protection.log.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.ExamRecordBody;
import cn.talretix.protection.log.train.DoTopicAty;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.utils.Number;
import com.android.view.ShapeButton;
import com.android.widget.Adapter;

public class ExamRecordAdapter extends Adapter<ExamRecordBody, ExamRecordAdapter.ViewHolder> {

    public ExamRecordAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        // Each row is inflated from item_exam_record, and its views are bound through the
        // @ViewInject fields of ViewHolder.
        return new ViewHolder(createView(R.layout.item_exam_record, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        holder.tv_exam_time.setText("考试时间：" + getItem(position).getCreateTime());
        // Total score is the per-topic score times the topic count, both converted with
        // Number.formatInt; for example, 2 points per topic and 50 topics give 100.
        int score = Number.formatInt(getItem(position).getPerTopicScore()) * Number.formatInt(getItem(position).getTopics());
        holder.tv_exam_count.setText("考试题数：" + getItem(position).getTopics() + "题目，总分" + score + "分");
        holder.tv_standard.setText("合格标准：" + getItem(position).getPassLine() + "分合格");
        holder.tv_score.setText(getItem(position).getScore());
        // Only the exact string "Y" shows the normal icon, and any other value shows the unnormal
        // one; getPassed must not be null, because equals is called on it.
        holder.iv_passed.setImageResource(getItem(position).getPassed().equals("Y") ? R.mipmap.ic_exam_result_normal : R.mipmap.ic_exam_result_unnormal);

        // The item is looked up by position when the button is clicked, not when the row is bound.
        // The isViewWrongTopic flag and the examId tell DoTopicAty which exam's topics to show.
        holder.btn_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isViewWrongTopic", true);
                bundle.putString("title", "治安、消防隐患巡查");
                bundle.putString("examId", getItem(position).getExamId());
                getActivity().startActivity(DoTopicAty.class, bundle);
            }
        });

        // This uses the same bundle shape as the wrong-topic button, except that isReExam replaces
        // isViewWrongTopic.
        holder.btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReExam", true);
                bundle.putString("title", "治安、消防隐患巡查");
                bundle.putString("examId", getItem(position).getExamId());
                getActivity().startActivity(DoTopicAty.class, bundle);
            }
        });

    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;// 考试名程

        @ViewInject(R.id.tv_exam_count)
        private TextView tv_exam_count;//考试题数

        @ViewInject(R.id.tv_standard)
        private TextView tv_standard;//合格标准

        @ViewInject(R.id.tv_exam_time)
        private TextView tv_exam_time;//考试时间

        @ViewInject(R.id.iv_passed)
        private ImageView iv_passed;//是否合格

        @ViewInject(R.id.tv_score)
        private TextView tv_score;//分数

        @ViewInject(R.id.btn_redo)
        private ShapeButton btn_redo;

        @ViewInject(R.id.btn_error)
        private ShapeButton btn_error;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
