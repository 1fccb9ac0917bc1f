/*
 * Profile tab that shows the current user's details and unread badges, and links to the task,
 * settings, record and notice screens. onHttpRequest sends curAdminInfoQuery, and both
 * pull-to-refresh and onRelive go through it, so every path reloads the same data. onHttpSucceed
 * stores the raw data in UserInfo and fills the text views. For user type "8" it also relabels the
 * unit line and hides part of the item list.
 */
package cn.talretix.protection.log.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.UserApi;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.UserInfoBody;
import cn.talretix.protection.log.index.CheckListAty;
import cn.talretix.protection.log.utils.UserInfo;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;

public class MineFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.tv_message_count)
    private TextView tv_message_count;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;

    @ViewInject(R.id.tv_work_address)
    private TextView tv_work_address;

    @ViewInject(R.id.tv_notice_count)
    private TextView tv_notice_count;

    @ViewInject(R.id.tv_id)
    private TextView tv_id;

    @ViewInject(R.id.ll_item)
    private LinearLayout ll_item;

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    private UserApi userApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        userApi=new UserApi();
        // Both badges start hidden and become visible only once a response reports a count other
        // than "0".
        tv_notice_count.setVisibility(View.INVISIBLE);
        tv_message_count.setVisibility(View.INVISIBLE);
        srl.setOnSwipeRefreshListener(this);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_mine;
    }

    @OnClick({R.id.ll_message,R.id.ll_rehearse_notice,R.id.tv_check_record,R.id.tv_exam_record,R.id.tv_setting,R.id.tv_task})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_task: {
                startActivity(CycleTaskAty.class);
                break;
            }
            case R.id.tv_setting: {
                startActivity(SettingAty.class);
                break;
            }
            //考试记录
            case R.id.tv_exam_record: {
                startActivity(ExamRecordAty.class);
                break;
            }

            //消息通知
            case R.id.ll_message: {
                startActivity(MessageNoticeAty.class);
                break;
            }
            //演练通知
            case R.id.ll_rehearse_notice: {
                startActivity(RehearseNoticeAty.class);
                break;
            }
            //检查记录
            case R.id.tv_check_record: {
                // CheckListAty receives a value of 3 under the key "position" in the bundle.
                Bundle bundle=new Bundle();
                bundle.putInt("position",3);
                startActivity(CheckListAty.class,bundle);
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // super runs first, then the profile query is sent with this fragment as the callback.
        userApi.curAdminInfoQuery(this);
    }

    @Override
    public void onSwipeRefresh() {
        // Reuses onHttpRequest, so a swipe sends exactly the same query as the base request hook.
        onHttpRequest();
    }


    @Override
    public void onRelive() {
        super.onRelive();
        // Reloads the profile each time onRelive runs, keeping the badges and details in step with
        // the server.
        onHttpRequest();
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body= JsonParser.parseJSONObject(Body.class,response.body());
        if(body.getCode().equals("0")){
            if(response.url().contains("curAdminInfoQuery")){
                UserInfoBody userInfoBody=JsonParser.parseJSONObject(UserInfoBody.class,body.getData());
                // The unparsed data string is what goes into UserInfo, not the parsed
                // userInfoBody.
                UserInfo.put(body.getData());
                tv_name.setText(userInfoBody.getRealName());
                tv_tel.setText(userInfoBody.getUserName());
                tv_id.setText("ID号："+userInfoBody.getId());
                tv_work_address.setText("所属单位："+userInfoBody.getUnitName());
                // Type "8" overwrites the unit label set just above and hides the ID and the
                // leading items. Other types keep the default label.
                if(userInfoBody.getType().equals("8")){
                    tv_work_address.setText("维保单位："+userInfoBody.getUnitName());
                    settingMaintenanceUserInfoView();
                }
                // Counts arrive as strings and are shown exactly as received.
                tv_notice_count.setText(userInfoBody.getReadCount().getExerciseCount());
                tv_message_count.setText(userInfoBody.getReadCount().getMsgCount());
                // The counts are compared as text, so only the exact string "0" hides a badge; a
                // value of "5" shows the badge with 5.
                if(userInfoBody.getReadCount().getExerciseCount().equals("0")){
                    tv_notice_count.setVisibility(View.INVISIBLE);
                }else{
                    tv_notice_count.setVisibility(View.VISIBLE);
                }
                if(userInfoBody.getReadCount().getMsgCount().equals("0")){
                    tv_message_count.setVisibility(View.INVISIBLE);
                }else{
                    tv_message_count.setVisibility(View.VISIBLE);
                }
            }
        }else{
            showToast(body.getMsg());
        }
        // The spinner stops on every parsed response, whatever its code.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }

    // Maintenance users: hide the ID and the first five items
    private void settingMaintenanceUserInfoView(){
        tv_id.setVisibility(View.GONE);
        for (int i = 0; i < ll_item.getChildCount(); i++) {
            // With eight children, indices 0 to 4 become GONE and 5 to 7 are set VISIBLE. Which
            // rows disappear therefore depends on the child order in the layout.
            ll_item.getChildAt(i).setVisibility(i <= 4?View.GONE:View.VISIBLE);
        }
    }
}
