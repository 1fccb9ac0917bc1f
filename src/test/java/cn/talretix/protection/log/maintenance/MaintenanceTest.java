/*
 * Covers the maintenance user's flow: the device list on the main screen, each device's record
 * list, adding a record with photos and videos, and viewing or editing a record's detail. The
 * maintenance account is signed in before every test. open builds an activity with string extras,
 * row waits for an exact row count and inflates one row, grid reads a media grid's adapter, and
 * press taps the screen's action view. The add and edit tests check the validations in order, then
 * save and reopen the list or detail to confirm what the server stored.
 */
package cn.talretix.protection.log.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.net.OkHttp;
import com.android.widget.SwipeRequestLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.VideoImageAdapter;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.index.ImageAty;
import cn.talretix.protection.log.index.VideoPlayAty;
import cn.talretix.protection.log.main.MainAty;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaintenanceTest extends AppTest {

    /**
     * The four media grids of a record, before and after the work; each detail check loops over
     * them in this order.
     */
    private static final int[] GRIDS = {R.id.mgv_before_image, R.id.mgv_before_video, R.id.mgv_after_image, R.id.mgv_after_video};
    /**
     * The signed-in main screen of the maintenance account, set again before each test.
     */
    private MainAty main;

    @Before
    public void signInMaintenance() throws Exception {
        main = signIn("user03", "123456");
    }

    /**
     * Extras come as key, value pairs, so open(X, "mtcDeviceId", "1") puts one extra; an odd count
     * would read past the end of the array. setup() drives the activity to resumed.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, String... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Waits until the list holds exactly n rows, then inflates the row at pos from the adapter
     * without a recycled view.
     */
    private View row(ListView lv, int n, int pos) {
        waitUntil(() -> lv.getAdapter().getCount() == n);
        return lv.getAdapter().getView(pos, null, lv);
    }

    /**
     * The cast assumes every media grid is backed by a VideoImageAdapter.
     */
    private VideoImageAdapter grid(Activity a, int id) {
        return (VideoImageAdapter) a.<GridView>findViewById(id).getAdapter();
    }

    /**
     * Clicks the last child of the second child of the layout root, then idles the main looper so
     * work posted by the click runs. This relies on that exact view nesting. The same view adds a
     * record on the record list and saves on the add screen.
     */
    private void press(Activity a) {
        ViewGroup v = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        v.getChildAt(v.getChildCount() - 1).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only for checks that fail locally, where the toast appears synchronously with the press.
     */
    private void save(Activity a, String toast) {
        press(a);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Devices: MainAty shows only the maintenance tab; the list, next page, a row opens its records. */
    @Test
    public void devices() {
        assertEquals(View.GONE, main.findViewById(R.id.rb_index).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_training).getVisibility());
        // The maintenance fragment is looked up by its class name, which is the tag it was added
        // under.
        View v = main.getSupportFragmentManager().findFragmentByTag(MaintenanceFgt.class.getName()).getView();
        assertTrue(v.isShown());
        ListView lv = v.findViewById(R.id.lv_content);
        View r = row(lv, 3, 0);
        assertEquals("消防水泵", text(r, R.id.tv_name));
        assertEquals("设备地址：地下一层泵房", text(r, R.id.tv_sub));
        assertEquals(View.GONE, v.findViewById(R.id.ll_empty).getVisibility());
        ((SwipeRequestLayout) v.findViewById(R.id.srl)).onScrollStateChanged(lv, 0);
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, lv.getAdapter().getCount());
        // Clicking the first row opens that device's record list, which has to fill with two rows.
        lv.performItemClick(r, 0, 0);
        MaintenanceRecordAty records = next(main);
        row(records.findViewById(R.id.lv_content), 2, 0);
    }

    /** Records: time, status label and colour, maintainer, company; a row opens its detail; an empty device. */
    @Test
    public void records() {
        MaintenanceRecordAty a = open(MaintenanceRecordAty.class, "mtcDeviceId", "1").get();
        ListView lv = a.findViewById(R.id.lv_content);
        View r = row(lv, 2, 0);
        // Nineteen characters is the length of a full "yyyy-MM-dd HH:mm:ss" time.
        assertEquals(19, text(r, R.id.tv_time).length());
        assertEquals("未通过", text(r, R.id.tv_status));
        assertEquals(Color.parseColor("#FF4545"), ((TextView) r.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("维保人：王强", text(r, R.id.tv_who));
        assertEquals("维保单位：安达消防维保公司", text(r, R.id.tv_company));
        // Each status sets both the label and the colour: the first record is not passed and red,
        // the second is passed and green.
        TextView passed = row(lv, 2, 1).findViewById(R.id.tv_status);
        assertEquals("已通过", passed.getText().toString());
        assertEquals(Color.parseColor("#40D0A2"), passed.getCurrentTextColor());
        r.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MaintenanceDetailAty.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("mtcRecordId"));
        // The row passes its record id and status code to the detail; the not-passed record
        // carries status 3.
        assertEquals("3", i.getStringExtra("checkStatus"));
        // Device 2 has no records. Waiting for the refresh to stop keeps the empty view from being
        // read before the load ends.
        MaintenanceRecordAty empty = open(MaintenanceRecordAty.class, "mtcDeviceId", "2").get();
        waitUntil(() -> !((SwipeRequestLayout) empty.findViewById(R.id.srl)).isRefreshing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty).getVisibility());
    }

    /** Adding: checks in order while photos and videos are taken, save closes, the reloaded list shows it waiting review. */
    @Test
    public void addRecord() throws Exception {
        ActivityController<MaintenanceRecordAty> c = open(MaintenanceRecordAty.class, "mtcDeviceId", "1");
        ListView lv = c.get().findViewById(R.id.lv_content);
        row(lv, 2, 0);
        press(c.get());
        AddMaintenanceRecordAty a = next(c.get());
        // A save is tried at each stage, which fixes the order of the checks: remark, before
        // photo, before video, after photo, after video.
        save(a, "请输入维保备注");
        type(a, R.id.et_remark, "更换水泵密封圈");
        save(a, "请拍维保照片");
        // the after grid is tapped while the before photo uploads: the photo still goes to the before grid
        shoot(a, R.id.mgv_before_image);
        tap(a, R.id.mgv_after_image);
        // Summing both grids waits for the upload to land in either grid, so the next line can
        // tell which grid received it.
        waitUntil(() -> grid(a, R.id.mgv_before_image).getRealCount() + grid(a, R.id.mgv_after_image).getRealCount() == 1);
        assertEquals(1, grid(a, R.id.mgv_before_image).getRealCount());
        save(a, "请拍维保视频");
        take(a, R.id.mgv_before_video);
        save(a, "请拍维保照片");
        take(a, R.id.mgv_after_image);
        save(a, "请拍维保视频");
        take(a, R.id.mgv_after_video);
        assertEquals(1, grid(a, R.id.mgv_after_video).getCount());
        press(a);
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        // Cycling the list through stop and restart makes it reload, and the new record comes
        // first, with three rows in all.
        c.pause().stop().restart().resume();
        View r = row(lv, 3, 0);
        assertEquals("待审核", text(r, R.id.tv_status));
        r.performClick();
        MaintenanceDetailAty d = next(c.get());
        waitUntil(() -> text(d, R.id.et_remark).equals("更换水泵密封圈"));
        // The detail's grids must hold the same JSON as the add screen's, so every uploaded file
        // was saved with the record.
        for (int id : GRIDS) assertEquals(grid(a, id).getJson(), grid(d, id).getJson());
    }

    /** The camera's photo reaches a screen recreated while the camera was open: no crash, nothing added. */
    @Test
    public void photoAfterRecreationIsDropped() throws Exception {
        ActivityController<AddMaintenanceRecordAty> c = open(AddMaintenanceRecordAty.class, "mtcDeviceId", "1");
        // Keeps the request code of the camera launch, then recreates the screen so the result
        // reaches the new instance rather than the one that asked.
        int code = tap(c.get(), R.id.mgv_before_image).requestCode;
        c.recreate();
        // An empty result intent is delivered; the recreated screen has to take it without
        // crashing and without adding a tile.
        shadowOf(c.get()).callOnActivityResult(code, Activity.RESULT_OK, new Intent());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, grid(c.get(), R.id.mgv_before_image).getRealCount());
    }

    /** A passed record's detail: filled in, only shown, tiles open the image and the video. */
    @Test
    public void passedDetail() {
        // The file base has to be loaded first, because the tiles build their file URLs from it.
        waitUntil(() -> FileBaseUrl.joint("").length() > 0);
        MaintenanceDetailAty a = open(MaintenanceDetailAty.class, "mtcRecordId", "2", "checkStatus", "2").get();
        waitUntil(() -> text(a, R.id.tv_title).equals("消防水泵"));
        assertEquals("维保人：王强", text(a, R.id.tv_name));
        assertEquals("维保单位：安达消防维保公司", text(a, R.id.tv_company));
        assertEquals("例行保养", text(a, R.id.et_remark));
        // A passed record is read-only: the remark is disabled, the save button is gone, and no
        // tile shows a delete icon.
        assertFalse(a.findViewById(R.id.et_remark).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.btn_save).getVisibility());
        for (int id : GRIDS) {
            GridView g = a.findViewById(id);
            assertEquals(1, g.getAdapter().getCount());
            View tile = g.getAdapter().getView(0, null, g);
            assertEquals(View.GONE, tile.findViewById(R.id.iv_delete).getVisibility());
            tile.performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            // Video grids open VideoPlayAty and image grids open ImageAty, each with the fixture
            // file's path joined to the file base.
            boolean video = id == R.id.mgv_before_video || id == R.id.mgv_after_video;
            assertEquals((video ? VideoPlayAty.class : ImageAty.class).getName(), i.getComponent().getClassName());
            assertEquals("http://api.backend.example/files/" + (video ? "video/1.mp4" : "img/1.png"),
                    i.getStringExtra(video ? VideoPlayAty.VIDEO_URL : ImageAty.IMAGE_URL));
        }
    }

    /** A not-passed record is edited and saved with mtcDeviceRecordUpdate, then waits review with the new content. */
    @Test
    public void editNotPassed() throws Exception {
        MaintenanceDetailAty a = open(MaintenanceDetailAty.class, "mtcRecordId", "1", "checkStatus", "3").get();
        waitUntil(() -> text(a, R.id.et_remark).equals("更换压力表"));
        assertTrue(a.findViewById(R.id.et_remark).isEnabled());
        GridView video = a.findViewById(R.id.mgv_after_video);
        // Deleting the only after video makes the first save fail on the video check.
        video.getAdapter().getView(0, null, video).findViewById(R.id.iv_delete).performClick();
        click(a, R.id.btn_save);
        assertEquals("请拍维保视频", ShadowToast.getTextOfLatestToast());
        take(a, R.id.mgv_after_video);
        // The new after photo joins the existing one, so the reopened detail shows two after
        // images.
        take(a, R.id.mgv_after_image);
        type(a, R.id.et_remark, "压力表已更换");
        click(a, R.id.btn_save);
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        ListView lv = open(MaintenanceRecordAty.class, "mtcDeviceId", "1").get().findViewById(R.id.lv_content);
        assertEquals("待审核", text(row(lv, 2, 0), R.id.tv_status));
        // Reopened with status 1, the waiting-review state, which hides the save button.
        MaintenanceDetailAty d = open(MaintenanceDetailAty.class, "mtcRecordId", "1", "checkStatus", "1").get();
        waitUntil(() -> text(d, R.id.et_remark).equals("压力表已更换"));
        assertEquals(2, grid(d, R.id.mgv_after_image).getCount());
        assertEquals(View.GONE, d.findViewById(R.id.btn_save).getVisibility());
    }
}
