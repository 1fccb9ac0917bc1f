/*
 * Runs one question session (topic practice, timed formal exam, retraining exam or wrong-answer
 * review), choosing the mode from intent extras in onHttpRequest and loading questions through
 * TopicApi or ExamApi. onHttpSucceed routes each reply by its URL, stores the question list in
 * bodies and calls showTopic. showTopic renders one question, builds and caches its four option
 * rows, and drives the judge-question helpers, the answer panel and showBottomButton. Option
 * clicks, from the adapter or the yes/no buttons, record the letter on the current question. The
 * formal exam sends each answer at once, while the retraining exam sends all answers on submit. A
 * countdown timer submits the formal exam when it runs out, and two flags decide whether the
 * result screen opens directly or after a dialog.
 */
package cn.talretix.protection.log.train;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.DoTopicAdapter;
import cn.talretix.protection.log.api.ExamApi;
import cn.talretix.protection.log.api.TopicApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.DoTopicBody;
import cn.talretix.protection.log.body.DoTopicExamBody;
import cn.talretix.protection.log.body.DoTopicOptionBody;
import cn.talretix.protection.log.body.ExamResultBody;
import cn.talretix.protection.log.listener.OnExamCountDownTimeListener;
import cn.talretix.protection.log.listener.OnMessageDialogClickListener;
import cn.talretix.protection.log.listener.OnTopicOptionClickListener;
import cn.talretix.protection.log.utils.ExamCountDownTimer;
import cn.talretix.protection.log.utils.FireDialog;
import cn.talretix.protection.log.utils.ImageLoader;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DateUtils;
import com.android.utils.ListUtils;
import com.android.utils.Null;
import com.android.utils.Screen;
import com.android.view.MeasureListView;
import com.android.view.ShapeButton;
import com.android.widget.SwipeRequestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 ** 做题页面
 **/
public class DoTopicAty extends BaseAty implements OnTopicOptionClickListener,
        OnExamCountDownTimeListener {

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_count_down)
    private TextView tv_count_down;

    @ViewInject(R.id.tv_position)
    private TextView tv_position;

    @ViewInject(R.id.tv_topic_name)
    private TextView tv_topic_name;

    @ViewInject(R.id.iv_img)
    private ImageView iv_img;

    @ViewInject(R.id.lv_content)
    private MeasureListView lv_content;

    @ViewInject(R.id.btn_prev)
    private ShapeButton btn_prev;

    @ViewInject(R.id.btn_next)
    private ShapeButton btn_next;

    @ViewInject(R.id.iv_line)
    private ImageView iv_line;

    @ViewInject(R.id.ll_answer)
    private LinearLayout ll_answer;

    @ViewInject(R.id.tv_right_answer)
    private TextView tv_right_answer;

    @ViewInject(R.id.tv_check_answer)
    private TextView tv_check_answer;

    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;

    /**
     * Shown instead of lv_content for type "2" (judge) questions, holding the btn_yes and btn_no
     * pair.
     */
    @ViewInject(R.id.ll_judge)
    private LinearLayout ll_judge;

    @ViewInject(R.id.btn_yes)
    private ShapeButton btn_yes;

    @ViewInject(R.id.btn_no)
    private ShapeButton btn_no;

    /**
     * Renders only the option rows of the current question; showTopic replaces its items on every
     * call.
     */
    private DoTopicAdapter adapter;

    /**
     * Questions of the current session, replaced by each loading reply. Each element also carries
     * the user's answer, the show-answer flag and the cached option rows, so moving back and forth
     * keeps earlier choices.
     */
    private List<DoTopicBody> bodies;

    /**
     * Session mode. A non-empty topicCategoryId forces practice and clears isExam; the other flags
     * come straight from intent extras.
     */
    private boolean isPractice, isExam, isReExam, isViewWrongTopic;

    private TopicApi topicApi;

    private ExamApi examApi;

    private String topicCategoryId, examId;

    /**
     * topicPosition is the index on screen; count is the size of bodies as of the last showTopic
     * call and clamps forward navigation.
     */
    private int topicPosition = 0, count = 0;

    /**
     * Kept from the formalExamination reply so its start and end times can be copied onto the
     * submit result.
     */
    private DoTopicExamBody examBody;

    private ExamResultBody examResultBody;

    // 考试计时器
    private ExamCountDownTimer examCountDownTimer;

    /**
     * isUserSubmit is set by the confirm dialog and isExamTimeFinish by the timer. The
     * formalSubmit reply reads them to choose navigation, and every formalSubmit outcome (success,
     * error code or failure) clears both.
     */
    private boolean isUserSubmit, isExamTimeFinish;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_do_topic;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        hideNavigation();
        tv_name.setText(getIntent().getStringExtra("title"));
        adapter = new DoTopicAdapter(this);
        bodies = new ArrayList<>();
        adapter.setOnTopicOptionClickListener(this);
        lv_content.setAdapter(adapter);
        // The question text, image and judge buttons stay hidden until the first question arrives;
        // showTopic and showJudgeTop turn them back on.
        tv_topic_name.setVisibility(View.GONE);
        iv_img.setVisibility(View.GONE);
        ll_judge.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.btn_prev, R.id.btn_next, R.id.btn_yes, R.id.btn_no})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_prev:
                // Clamped at 0 so a back tap on the first question just redraws it.
                topicPosition--;
                topicPosition = topicPosition >= 0 ? topicPosition : 0;
                showTopic(bodies,topicPosition);
                break;

            case R.id.btn_next:
                // The button text doubles as state. showBottomButton gives the last practice or
                // review question a text containing the return word, and the last exam question
                // the submit word, so the branches below test the text rather than the position.
                String btn = btn_next.getText().toString();
                //判断“返回消防培训”和提交考试
                if (isPractice || isViewWrongTopic) {
                    if (btn.contains("返回")) {
                        finish();
                        return;
                    }
                }
                if (isExam || isReExam) {
                    if (btn.contains("提交")) {
                        // Submitting first asks for confirmation; only OK sets isUserSubmit, which
                        // tells the formalSubmit reply to open the result screen directly.
                        FireDialog.with(this).showMessage("是否提交考试？", "提交",
                                new OnMessageDialogClickListener() {
                                    @Override
                                    public void onMessageDialogClick(int which) {
                                        if (which == FireDialog.OK) {
                                            isUserSubmit = true;
                                            showLoadingDialog(LoadingMode.DIALOG);
                                            // No answers are sent with the formal submit, because
                                            // onTopicOptionClick already sent each one through
                                            // formalAnswer.
                                            if (isExam)
                                                examApi.formalSubmit(DoTopicAty.this);
                                            if (isReExam) {
                                                // Judge answers are kept as letters locally, so they
                                                // are turned back into the numeric form before the
                                                // whole list is serialized. For example, a type "2"
                                                // question answered "B" is sent as "2". The loop
                                                // changes bodies in place.
                                                for (int i = 0; i < ListUtils.getSize(bodies); i++) {
                                                    DoTopicBody body = bodies.get(i);
                                                    if (body.getType().equals("2")) {
                                                        if (body.getUserAnswer().equals("A"))
                                                            bodies.get(i).setUserAnswer("1");
                                                        if (body.getUserAnswer().equals("B"))
                                                            bodies.get(i).setUserAnswer("2");
                                                    }
                                                }
                                                //resetSubmit 复训提交请求方法
                                                examApi.resetSubmit(examId, JsonParser.parseObject(bodies), DoTopicAty.this);
                                            }
                                        }
                                    }
                                });
                        return;
                    }
                }
                // Practice checks here as well; in the exam modes showBottomButton already
                // disables next until the question is answered.
                if ((isPractice) && !isDoCurrentTopic(topicPosition)) {
                    showToast("选择答案后才能下一题");
                    return;
                }
                topicPosition++;
                // Clamped to the last index so next never moves past the end; with count 5 and
                // topicPosition 4 it stays 4.
                topicPosition = topicPosition < count ? topicPosition : count - 1;
                showTopic(bodies, topicPosition);
                break;

            case R.id.btn_yes:
                // The judge buttons reuse the option path: adapter items 0 and 1 are the A and B
                // rows built by showTopic, so yes records "A" and no records "B".
                checkJudgeTopicOptions(0);
                onTopicOptionClick(adapter.getItems(), 0);
                break;

            case R.id.btn_no:
                checkJudgeTopicOptions(1);
                onTopicOptionClick(adapter.getItems(), 1);
                break;
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The mode blocks below are checked one after another. A non-empty topicCategoryId clears
        // isExam before the exam check, so practice wins over a formal exam flag.
        isExam = getIntent().getBooleanExtra("isExam", false);
        isReExam = getIntent().getBooleanExtra("isReExam", false);
        isViewWrongTopic = getIntent().getBooleanExtra("isViewWrongTopic", false);
        topicCategoryId = getIntent().getStringExtra("topicCategoryId");
        if (!TextUtils.isEmpty(topicCategoryId)) {
            isExam = false;
            isPractice = true;
            tv_count_down.setVisibility(View.GONE);
            hideAnswer();
            topicApi = new TopicApi();
            // queryCategoryId （专题练习）
            topicApi.queryCategoryId(topicCategoryId, this);
        }
        if (isExam) {
            isPractice = false;
            // Only the formal exam shows the countdown; the timer itself starts when the exam
            // reply arrives.
            tv_count_down.setVisibility(View.VISIBLE);
            hideAnswer();
            examApi = new ExamApi();
            // formalExamination 正式考试
            examApi.formalExamination(this);
        }
        if (isReExam) {
            tv_count_down.setVisibility(View.GONE);
            hideAnswer();
            examApi = new ExamApi();
            examId = getIntent().getStringExtra("examId");
            // resetExamination 复训考试
            examApi.resetExamination(examId, this);
        }
        // Review mode leaves the answer panel alone here, since showTopic marks every review
        // question to show its answer.
        if (isViewWrongTopic) {
            tv_count_down.setVisibility(View.GONE);
            examApi = new ExamApi();
            examId = getIntent().getStringExtra("examId");
            // 错题回顾
            examApi.queryWrong(examId, this);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every reply shares the Body wrapper. Code "0" means success, and data holds the payload,
        // which is parsed per request by matching a substring of the request URL.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // queryCategoryId （专题练习）
            if (response.url().contains("queryCategoryId")) {
                bodies = JsonParser.parseJSONArray(DoTopicBody.class, body.getData());
                showTopic(bodies, 0);
            }
            // formalExamination 正式考试
            if (response.url().contains("formalExamination")) {
                examBody = JsonParser.parseJSONObject(DoTopicExamBody.class, body.getData());
                // The countdown length is the gap between the current time from DateUtils.now and
                // examBody's end time, so a resumed exam only gets the time that is left.
                String now = DateUtils.now();
                long time = DateUtils.timeDiff(
                        now, examBody.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                examCountDownTimer = new ExamCountDownTimer(tv_count_down, time, 1000L);
                examCountDownTimer.setOnExamCountDownTimeListener(this);
                examCountDownTimer.start();
                bodies = examBody.getTopicList();
                // Answers are blanked so every question starts unanswered, which keeps next
                // disabled until a choice is made.
                for (int i = 0; i < ListUtils.getSize(bodies); i++) {
                    bodies.get(i).setUserAnswer("");
                }
                showTopic(bodies, 0);
            }
            // formalSubmit  正式考试提交
            if (response.url().contains("formalSubmit")) {
                examResultBody = JsonParser.parseJSONObject(ExamResultBody.class, body.getData());
                // The start and end times come from the earlier formalExamination reply, so this
                // branch relies on examBody having been loaded.
                examResultBody.setStartTime(examBody.getStartTime());
                examResultBody.setEndTime(examBody.getEndTime());

                // A timer-triggered submit shows a dialog before the result screen, while a user
                // submit opens it at once; if neither flag is set, nothing navigates.
                if (isExamTimeFinish) {
                    FireDialog.with(this).showMessage("考试时间到考试结束", "查看成绩",
                            new OnMessageDialogClickListener() {
                                @Override
                                public void onMessageDialogClick(int which) {
                                    if (which == FireDialog.OK) {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isExam", isExam);
                                        bundle.putString("examId", examResultBody.getExamId());
                                        bundle.putSerializable("result", examResultBody);
                                        startActivity(DoTopicResultAty.class, bundle);
                                        finish();
                                    }
                                }
                            });
                }

                if (isUserSubmit) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isExam", isExam);
                    bundle.putString("examId", examResultBody.getExamId());
                    bundle.putSerializable("result", examResultBody);
                    startActivity(DoTopicResultAty.class, bundle);
                    finish();
                }
                // 变更为不是手动提交
                isUserSubmit = false;
                isExamTimeFinish = false;
            }
            //resetExamination 复训考试
            if (response.url().contains("resetExamination")) {
                bodies = JsonParser.parseJSONArray(DoTopicBody.class, body.getData());
                showTopic(bodies, 0);
            }
            //resetSubmit 复训提交请求方法
            if (response.url().contains("resetSubmit")) {
                // The retraining result bundle carries isReExam instead of isExam.
                examResultBody = JsonParser.parseJSONObject(ExamResultBody.class, body.getData());
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReExam", isReExam);
                bundle.putString("examId", examResultBody.getExamId());
                bundle.putSerializable("result", examResultBody);
                startActivity(DoTopicResultAty.class, bundle);
                finish();
            }
            //错题回顾
            if (response.url().contains("queryWrong")) {
                bodies = JsonParser.parseJSONArray(DoTopicBody.class, body.getData());
                showTopic(bodies, 0);
            }
        } else {
            // On an error code the message is shown, and for a submit both flags are cleared so a
            // later submit starts fresh.
            showToast(body.getMsg());
            if (response.url().contains("formalSubmit")) {
                isUserSubmit = false;
                isExamTimeFinish = false;
            }
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // A failed submit clears the flags the same way, so the next attempt is judged only by its
        // own trigger.
        if (response.url().contains("formalSubmit")) {
            isUserSubmit = false;
            isExamTimeFinish = false;
        }
    }

    /**
     * 显示题目
     */
    private void showTopic(List<DoTopicBody> bodies ,int position) {
        // topicPosition and count are updated before the empty check, so an empty list leaves
        // count at 0 and nothing else on screen changes.
        topicPosition = position;
        count = ListUtils.getSize(bodies);
        if (count == 0) {
            showToast("暂无题目");
            return;
        }
        tv_topic_name.setVisibility(View.VISIBLE);
        hideAnswer();
        showBottomButton(count, position);
        tv_position.setText((position + 1) + "/" + count);
        DoTopicBody body = bodies.get(position);
        // The stored answer is converted in place, so later readers such as showAnswer and
        // showJudgeOptionsAnswer compare letters: "1" becomes "A" and "2" becomes "B".
        if (body.getType().equals("2")) {
            // 判断题答案转换为字母，已转换过的保持不变
            String answer = body.getAnswer();
            if (answer.equals("1") || answer.equals("2"))
                body.setAnswer(answer.equals("1") ? "A" : "B");
        }
        tv_topic_name.setText((position + 1) + "." + body.getQuestion());
        String img = body.getImg();
        if (!Null.isNull(img)) {
            iv_img.setVisibility(View.VISIBLE);
            ImageLoader.show(FileBaseUrl.joint(img), iv_img);
        } else {
            iv_img.setVisibility(View.GONE);
        }
        String answer = body.getAnswer();
        String type = body.getType();
        // Option rows are built once per question and cached on it, so the checked state set by
        // clicks survives navigation.
        if (bodies.get(position).getOptionBodies() == null) {
            String[] letters = {"A", "B", "C", "D"};
            String[] options = {
                    body.getOptionA(), body.getOptionB(), body.getOptionC(), body.getOptionD()};
            List<DoTopicOptionBody> optionBodies = new ArrayList<>();
            // There are always four rows, A to D, even for judge questions, whose rows A and B
            // back the yes and no buttons.
            for (int i = 0; i < 4; i++) {
                DoTopicOptionBody optionBody = new DoTopicOptionBody();
                optionBody.setType(type);
                optionBody.setLetter(letters[i]);
                optionBody.setOption(options[i]);
                if (type.equals("2")) {
                    if (answer.equals("1"))
                        answer = "A";
                    if (answer.equals("2"))
                        answer = "B";
                }
                // Each row is flagged correct when its letter equals the answer; answer "C" marks
                // only the third row.
                optionBody.setAnswer(answer.equals(letters[i]));
                // 设置默认选项
                optionBody.setCheck(false);
                // Review mode pre-checks the user's earlier letter so that choice is visible next
                // to the correct one.
                if (isViewWrongTopic) {
                    if (letters[i].equals(bodies.get(topicPosition).getUserAnswer()))
                        optionBody.setCheck(true);
                }
                optionBodies.add(optionBody);
            }
            bodies.get(position).setOptionBodies(optionBodies);
        }
        adapter.setExam(isExam);
        adapter.setPractice(isPractice);
        adapter.setViewWrongTopic(isViewWrongTopic);
        adapter.setItems(bodies.get(position).getOptionBodies());
        // 判断题显示
        showJudgeTop(body);
        // 解析
        if (isViewWrongTopic) {
            bodies.get(topicPosition).setShowAnswer(true);
        }
        showAnswer(bodies, topicPosition);
    }

    // 判断题显示 showJudgeTop
    private void showJudgeTop(DoTopicBody body) {
        // Judge questions swap the option list for the yes/no pair and repaint it from scratch:
        // reset both buttons, mark the user's choice, then colour right and wrong outside the
        // exams.
        if (body.getType().equals("2")) {
            lv_content.setVisibility(View.GONE);
            ll_judge.setVisibility(View.VISIBLE);
            resetJudgeTopicOptions();
            showJudgeCheckedOption(body);
            if (isPractice || isViewWrongTopic) {
                showJudgeOptionsAnswer(body);
            }
        } else {
            lv_content.setVisibility(View.VISIBLE);
            ll_judge.setVisibility(View.GONE);
        }
    }

    /**
     * 设置判断框选
     */
    private void setJudgeOptionCheck(ShapeButton shape, boolean check) {
        // Selected is a green fill with white text; unselected is a grey outline of width 2 on
        // white.
        if (check) {
            shape.setStrokeWidth(0);
            shape.setStrokeColor(Color.parseColor("#5FC35D"));
            shape.setSolid(Color.parseColor("#5FC35D"));
            shape.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            shape.setStrokeWidth(2);
            shape.setStrokeColor(Color.parseColor("#999999"));
            shape.setSolid(Color.parseColor("#FFFFFF"));
            shape.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 设置判断题选项答案对与错，选项状态
     */
    private void setJudgeOptionStatus(ShapeButton shape, boolean check) {
        // Right is filled green and wrong is filled red, both with white text and no outline.
        if (check) {
            shape.setStrokeWidth(0);
            shape.setStrokeColor(Color.parseColor("#5FC35D"));
            shape.setSolid(Color.parseColor("#5FC35D"));
            shape.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            shape.setStrokeWidth(0);
            shape.setStrokeColor(Color.parseColor("#FB4056"));
            shape.setSolid(Color.parseColor("#FB4056"));
            shape.setTextColor(Color.parseColor("#FFFFFF"));

        }
    }

    /**
     * 判断框点击
     */
    private void checkJudgeTopicOptions(int position) {
        // Only 0 and 1 are handled; any other value leaves both buttons unchanged.
        if (position == 0) {
            setJudgeOptionCheck(btn_yes, true);
            setJudgeOptionCheck(btn_no, false);
        }
        if (position == 1) {
            setJudgeOptionCheck(btn_yes, false);
            setJudgeOptionCheck(btn_no, true);
        }
    }

    /**
     * 重置判断框
     */
    private void resetJudgeTopicOptions() {
        setJudgeOptionCheck(btn_yes, false);
        setJudgeOptionCheck(btn_no, false);
    }

    /**
     * showJudgeCheckOption 选中判断框显示
     */
    private void showJudgeCheckedOption(DoTopicBody body) {
        String answer = body.getAnswer();
        String userAnswer = bodies.get(topicPosition).getUserAnswer();
        Log.i("RRL", "->showJudgeCheckOption userAnswer = " + userAnswer + " , answer = " + answer);
        // An empty answer leaves both buttons as reset. Practice disables them once answered, so
        // the first choice is final.
        if (!TextUtils.isEmpty(userAnswer)) {
            if (isPractice) {
                btn_no.setEnabled(false);
                btn_yes.setEnabled(false);
            }
            if (userAnswer.equals("A"))
                checkJudgeTopicOptions(0);
            if (userAnswer.equals("B"))
                checkJudgeTopicOptions(1);
        }
        // 解析答案
        showJudgeOptionsAnswer(body);
    }

    // showJudgeOptionsAnswer 设置解析显示
    private void showJudgeOptionsAnswer(DoTopicBody body) {
        // The exam modes never reveal correctness, so the buttons keep only their selected
        // styling.
        if (isExam || isReExam) {
            return;
        }
        String answer = body.getAnswer();
        String userAnswer = bodies.get(topicPosition).getUserAnswer();
        Log.i("RRL", "->showJudgeOptionsAnswer userAnswer = " + userAnswer + " , answer = " + answer);
        if (!TextUtils.isEmpty(userAnswer)) {
            // Numeric answers "1" and "2" are read as "A" and "B", the same mapping used when
            // sending judge answers.
            if (userAnswer.equals("1"))
                userAnswer = "A";
            if (userAnswer.equals("2"))
                userAnswer = "B";
            if (isPractice || isViewWrongTopic) {
                btn_yes.setEnabled(false);
                btn_no.setEnabled(false);
            }
            // If the user picked yes ("A") but the answer is "B", yes turns red and no turns green
            // to show the correct choice; a correct pick colours only the chosen button.
            if (userAnswer.equals("A")) {
                if (answer.equals("A")) {
                    setJudgeOptionStatus(btn_yes, true);
                } else {
                    setJudgeOptionStatus(btn_yes, false);
                    setJudgeOptionStatus(btn_no, true);
                }
            }
            if (userAnswer.equals("B")) {
                if (answer.equals("B")) {
                    setJudgeOptionStatus(btn_no, true);
                } else {
                    setJudgeOptionStatus(btn_no, false);
                    setJudgeOptionStatus(btn_yes, true);
                }
            }
        } else {
            // Unanswered questions get both buttons re-enabled, because a previous question may
            // have disabled them.
            btn_yes.setEnabled(true);
            btn_no.setEnabled(true);
        }
    }

    /**
     * A question counts as done when its stored answer is non-empty; TextUtils.isEmpty also treats
     * null as not done.
     */
    private boolean isDoCurrentTopic(int position) {
        String userAnswer = bodies.get(position).getUserAnswer();
        return !TextUtils.isEmpty(userAnswer);
    }

    @Override
    public void onTopicOptionClick(List<DoTopicOptionBody> bodies, int position) {
        String type = bodies.get(position).getType();
        String letter = bodies.get(position).getLetter();
        this.bodies.get(topicPosition).setUserAnswer(letter);
        this.bodies.get(topicPosition).setShowAnswer(isPractice);
        this.bodies.get(topicPosition).setOptionBodies(bodies);
        showAnswer(this.bodies, topicPosition);
        // Only the formal exam sends answers as they are chosen; retraining sends them all at
        // submit, and practice sends none.
        if (isExam) {
            String topicId = this.bodies.get(topicPosition).getTopicId();
            // 判断题A代表1、B代表2
            if (type.equals("2")) {
                if (letter.equals("A"))
                    letter = "1";
                if (letter.equals("B"))
                    letter = "2";
            }
            //formalAnswer 正式考试选择答案
            examApi.formalAnswer(topicId, letter, this);
        }
        // Redrawn so the next or submit button unlocks now that the question has an answer.
        showBottomButton(this.bodies.size(), topicPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a finish callback from submitting after the screen is gone.
        if (examCountDownTimer != null) examCountDownTimer.cancel();
    }

    @Override
    public void onExamCountDownTimeFinish() {
        isExamTimeFinish = true;
        examApi.formalSubmit(this);
    }

    /**
     * 显示和隐藏答案显示框
     */
    private void showAnswer(List<DoTopicBody> bodies, int position) {

        // Nothing shows unless the question's show-answer flag is set. showTopic calls hideAnswer
        // beforehand, so a question without the flag leaves the panel hidden.
        if (!bodies.get(position).isShowAnswer())
            return;
        // 选中
        showJudgeCheckedOption(bodies.get(position));
        ll_answer.setVisibility(View.VISIBLE);
        iv_line.setVisibility(View.VISIBLE);
        String type = bodies.get(position).getType();
        String answer = bodies.get(position).getAnswer();
        String userAnswer = bodies.get(position).getUserAnswer();
        // Choice questions (type "1") show the letters as stored; judge questions map "A" to the
        // yes label and anything else to no.
        if (type.equals("1")) {
            tv_right_answer.setText(answer);
            tv_check_answer.setText(userAnswer);
        }
        if (type.equals("2")) {
            tv_right_answer.setText(answer.equals("A") ? "是" : "否");
            tv_check_answer.setText(userAnswer.equals("A") ? "是" : "否");
        }
    }

    private void hideAnswer() {
        ll_answer.setVisibility(View.GONE);
        iv_line.setVisibility(View.GONE);
    }

    /**
     * 显示与隐藏按钮信息
     */
    private void showBottomButton(int count, int position) {
        // In practice the bottom bar stays hidden on an unanswered first question and appears once
        // it is answered; on every other question it shows.
        if (isPractice) {
            if (position == 0) {
                ll_bottom.setVisibility(isDoCurrentTopic(position) ? View.VISIBLE : View.GONE);
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }
        // Trace for count 3: position 0 disables prev and enables next, position 2 enables prev
        // and disables next, and position 1 enables both. With count 1 both are disabled. The
        // answer checks below can then change next again.
        if (position == 0) {
            showButton(btn_prev, true);
            showButton(btn_next, false);
        }
        if (position == count - 1) {
            showButton(btn_prev, false);
            showButton(btn_next, true);
        }
        if (position > 0 && position < count - 1) {
            showButton(btn_prev, false);
            showButton(btn_next, false);
        }
        if (count == 1) {
            showButton(btn_prev, true);
            showButton(btn_next, true);
        }
        // The last question's next button becomes the return button in practice or the submit
        // button otherwise; review turns it into an enabled return button.
        if (position == count - 1) {
            String text = isPractice ? "返回消防培训" : "提交";
            btn_next.setText(text);
            // 错题练习需要单独设置
            if (isViewWrongTopic) {
                showButton(btn_next, false);
                btn_next.setText("返回");
            }
        } else btn_next.setText("下一题");
        // Review skips the answer checks so its return button stays enabled.
        if (isViewWrongTopic) {
            return;
        }
        String userAnswer = bodies.get(position).getUserAnswer();
        Log.i("RRL", "->" + this.getClass().getSimpleName() +
                " userAnswer:" + userAnswer);
        // An unanswered question keeps next disabled in every mode except review. On the last
        // question an answer re-enables it, so submit needs the final question answered.
        if (TextUtils.isEmpty(userAnswer)) {
            showButton(btn_next, true);
        }

        if (position == count - 1) {
            if (!TextUtils.isEmpty(userAnswer)) {
                showButton(btn_next, false);
            }
        }
    }

    /**
     * Passing true disables the button and paints it as the blue filled style. Passing false
     * enables it with the white outlined style.
     */
    private void showButton(ShapeButton button, boolean disabled) {
        if (disabled) {
            button.setEnabled(false);
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setSolid(Color.parseColor("#499BFF"));
            button.setStrokeColor(Color.parseColor("#999999"));
            // The stroke is 1dp converted to pixels in both styles, so only the fill, text colour
            // and enabled state differ.
            button.setStrokeWidth((int) Screen.dpToPx(1.0F));
        } else {
            button.setEnabled(true);
            button.setTextColor(Color.parseColor("#333333"));
            button.setSolid(Color.parseColor("#FFFFFF"));
            button.setStrokeColor(Color.parseColor("#999999"));
            button.setStrokeWidth((int) Screen.dpToPx(1.0F));
        }
    }

}
