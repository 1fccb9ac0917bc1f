/*
 * Tests the mine tab and the lists it opens. mine switches to the tab, finds MineFgt by its
 * class-name tag and waits for the profile name to load; rows waits for an exact row count in a
 * list. The ordinary account sees its profile, unread badges and every entry. The maintenance
 * account sees a company label and settings only. Message, notice and task lists show rows for the
 * ordinary account and empty views for the maintenance account.
 */
package cn.talretix.protection.log.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.android.net.OkHttp;
import com.android.widget.SwipeRequestLayout;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.index.CheckListAty;
import cn.talretix.protection.log.main.MainAty;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /**
     * The profile comes from the server, so the tab counts as ready only once the name text is
     * non-empty.
     */
    private View mine(Activity main) {
        click(main, R.id.rb_mine);
        View v = ((MainAty) main).getSupportFragmentManager().findFragmentByTag(MineFgt.class.getName()).getView();
        waitUntil(() -> text(v, R.id.tv_name).length() > 0);
        return v;
    }

    /**
     * Waits until the adapter holds exactly n rows; a count that never matches leaves waitUntil to
     * decide when to give up.
     */
    private ListView rows(Activity a, int n) {
        ListView lv = a.findViewById(R.id.lv_content);
        waitUntil(() -> lv.getAdapter().getCount() == n);
        return lv;
    }

    /** Mine tab: profile, unread badges, every entry, reloaded on return. */
    @Test
    public void mineTab() {
        signIn("user01", "123456");
        // A second MainAty is built through a controller so the test can drive its lifecycle at
        // the end.
        ActivityController<MainAty> c = Robolectric.buildActivity(MainAty.class).setup();
        View v = mine(c.get());
        assertEquals("张明", text(v, R.id.tv_name));
        assertEquals("user01", text(v, R.id.tv_tel));
        assertEquals("ID号：1", text(v, R.id.tv_id));
        assertEquals("所属单位：城东物业服务中心", text(v, R.id.tv_work_address));
        assertEquals("2", text(v, R.id.tv_message_count));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_message_count).getVisibility());
        assertEquals("1", text(v, R.id.tv_notice_count));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_notice_count).getVisibility());
        // ids and to are parallel arrays: entry i must start to[i]. Entry 2, the check record,
        // also has to pass position 3 to CheckListAty.
        int[] ids = {R.id.ll_message, R.id.ll_rehearse_notice, R.id.tv_check_record, R.id.tv_exam_record, R.id.tv_task, R.id.tv_setting};
        Class<?>[] to = {MessageNoticeAty.class, RehearseNoticeAty.class, CheckListAty.class, ExamRecordAty.class, CycleTaskAty.class, SettingAty.class};
        for (int i = 0; i < ids.length; i++) {
            v.findViewById(ids[i]).performClick();
            Intent it = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(to[i].getName(), it.getComponent().getClassName());
            if (i == 2) assertEquals(3, it.getIntExtra("position", 0));
        }
        ((TextView) v.findViewById(R.id.tv_name)).setText("");
        c.pause().stop().restart().resume();
        waitUntil(() -> text(v, R.id.tv_name).equals("张明"));
    }

    /** A maintenance user: company label, no ID, only settings, badges hidden at "0". */
    @Test
    public void maintenanceUserMine() {
        View v = mine(signIn("user03", "123456"));
        assertEquals("维保单位：安达消防维保公司", text(v, R.id.tv_work_address));
        assertEquals(View.GONE, v.findViewById(R.id.tv_id).getVisibility());
        LinearLayout items = v.findViewById(R.id.ll_item);
        // Every child of the entry list except settings must be hidden.
        for (int i = 0; i < items.getChildCount(); i++)
            assertEquals(items.getChildAt(i).getId() == R.id.tv_setting ? View.VISIBLE : View.GONE, items.getChildAt(i).getVisibility());
        // Zero counts hide both badges with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_message_count).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_notice_count).getVisibility());
    }

    /** Messages: newest first with the unread dot, next page appends nothing past the end, refresh reloads. */
    @Test
    public void messages() {
        signIn("user01", "123456");
        MessageNoticeAty a = start(MessageNoticeAty.class, null);
        ListView lv = rows(a, 3);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("巡检任务提醒", text(row, R.id.tv_title));
        assertEquals("您有新的巡检任务，请按时完成。", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_dot).getVisibility());
        // The third message is read, so its dot is hidden; the newest one is unread.
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.v_dot).getVisibility());
        SwipeRequestLayout srl = a.findViewById(R.id.srl);
        // Scroll state 0 asks for the next page. After the call finishes and the looper drains,
        // the count is still three, so nothing was appended past the end.
        srl.onScrollStateChanged(lv, 0);
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, lv.getAdapter().getCount());
        // Starts a refresh and then requires the list to hold three rows again.
        srl.setRefreshing(true);
        rows(a, 3);
    }

    /** Rehearsal notices: the user's notices as messages are shown. */
    @Test
    public void rehearsalNotices() {
        signIn("user01", "123456");
        RehearseNoticeAty a = start(RehearseNoticeAty.class, null);
        assertEquals("演练通知", a.getNavigationTitle().getText().toString());
        ListView lv = rows(a, 2);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("消防疏散演练通知", text(row, R.id.tv_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_dot).getVisibility());
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.v_dot).getVisibility());
    }

    /** Cycle tasks: device, address and cycle of each task. */
    @Test
    public void cycleTasks() {
        signIn("user01", "123456");
        CycleTaskAty a = start(CycleTaskAty.class, null);
        ListView lv = rows(a, 2);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("1号干粉灭火器", text(row, R.id.tv_name));
        assertEquals("设备地址：A栋1楼大厅", text(row, R.id.tv_address));
        assertEquals("巡检周期：每周", text(row, R.id.tv_cycle));
    }

    /** A user with no messages, notices or tasks sees each list's empty view. */
    @Test
    public void emptyLists() {
        signIn("user03", "123456");
        for (Class<? extends Activity> cls : Arrays.asList(MessageNoticeAty.class, RehearseNoticeAty.class, CycleTaskAty.class)) {
            Activity a = start(cls, null);
            // Waits until loading stops, so the empty view is read only after the server has
            // answered.
            waitUntil(() -> !((SwipeRequestLayout) a.findViewById(R.id.srl)).isRefreshing());
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty).getVisibility());
        }
    }
}
