/*
 * Inspection-list screen with a four-tab radio group bound to a ViewPager of four fragments.
 * Tapping a tab moves the pager. Selecting a page clicks the matching radio button and slides the
 * underline indicator. An optional "position" intent extra opens the screen on another tab after a
 * short delay. The order of the list entries, the onCheckedChanged cases and the radio group's
 * children must all agree.
 */
package cn.talretix.protection.log.index;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.FragmentAdapter;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.utils.AnimationUtils;

import com.android.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CheckListAty extends BaseAty implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {

    @ViewInject(R.id.rg_menu)
    private RadioGroup rg_menu;
    @ViewInject(R.id.rb_wait)
    private RadioButton rb_wait;
    @ViewInject(R.id.rb_apply)
    private RadioButton rb_apply;
    @ViewInject(R.id.rb_did)
    private RadioButton rb_did;
    @ViewInject(R.id.vp)
    private ViewPager vp;
    @ViewInject(R.id.ll_line)
    private LinearLayout ll_line;

    private FragmentAdapter adapter;
    private List<BaseFgt> list;
    private CheckWaitFgt checkWaitFgt;
    private CheckApplyFgt checkApplyFgt;
    private CheckDidFgt checkDidFgt;
    private CheckOverdueFgt overdueFgt;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("巡检列表");
        // The extra defaults to 0, the first tab, when the intent does not carry it.
        position = getIntent().getIntExtra("position", 0);
        rg_menu.setOnCheckedChangeListener(this);
        vp.addOnPageChangeListener(this);
        list = new ArrayList<>();
        checkWaitFgt = new CheckWaitFgt();
        overdueFgt = new CheckOverdueFgt();
        checkApplyFgt = new CheckApplyFgt();
        checkDidFgt = new CheckDidFgt();
        // The insertion order fixes the page indices: wait 0, overdue 1, apply 2, did 3.
        list.add(checkWaitFgt);
        list.add(overdueFgt);
        list.add(checkApplyFgt);
        list.add(checkDidFgt);
        adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        // A limit of 4 keeps all four fragments alive, so switching tabs does not recreate them.
        vp.setOffscreenPageLimit(4);
        vp.setCurrentItem(0);
        // Page 0 is already shown by the line above. Any other start tab is selected 200 ms later
        // through a Handler bound to the calling thread's looper.
        if (position != 0) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    vp.setCurrentItem(position);
                }
            }.sendEmptyMessageDelayed(0, 200);
        }

    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_check_list;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its page index. Ids not listed here leave the pager where it is.
        switch (checkedId) {
            case R.id.rb_wait:
                vp.setCurrentItem(0);
                break;
            case R.id.rb_overdue:
                vp.setCurrentItem(1);
                break;
            case R.id.rb_apply:
                vp.setCurrentItem(2);
                break;
            case R.id.rb_did:
                vp.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Holds only the start tab read from the intent. onPageSelected's parameter of the same name
     * hides this field.
     */
    private int position = 0;

    /**
     * Assumes rg_menu's children are radio buttons in page order. The click fires
     * onCheckedChanged, which asks for the page the pager already shows. The indicator offset
     * assumes equal tab widths: with tabs 270 px wide, page 2 moves it 540 px.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) rg_menu.getChildAt(position)).performClick();
        AnimationUtils.startTranslate(ll_line, rb_wait.getWidth() * position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
