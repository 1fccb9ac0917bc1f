/*
 * Runs the inspection screens against the backend replacement and its seed data: the home count
 * and scan, the four list pages, the QR scanner, the scan result with its item marks, the
 * registration and repair forms with media uploads, and the photo and video viewers. Tests that
 * need a user sign in through the real login screen, so the cached profile and the lists belong to
 * that account. Screens are chained as Android would chain them: a started intent is read from the
 * shadow activity and either built as the next screen or answered with a result. The main looper
 * is idled after taps and results so posted work runs before an assertion, while waitUntil covers
 * replies from the network.
 */
package cn.talretix.protection.log.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.android.net.OkHttp;
import com.android.zxing.view.ScanCodeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.FragmentAdapter;
import cn.talretix.protection.log.body.VideoImageBody;
import cn.talretix.protection.log.main.MainAty;
import cn.talretix.protection.log.utils.UserInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InspectionTest extends AppTest {

    private static final int OK = Activity.RESULT_OK;

    /**
     * Reads the arguments as key, value pairs; for example, extras("deviceId", "D001") gives one
     * string extra. The count must be even, or the last key has no value to read.
     */
    private Bundle extras(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /**
     * Builds a row straight from the adapter with no recycled view, so rows can be read and
     * clicked even when the list was never laid out.
     */
    private View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * This is Robolectric's most recently shown dialog, so a test must read it before another
     * screen shows one.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling afterwards runs what the click posted, such as a screen start, before the next
     * assertion.
     */
    private void dialogClick(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Answers the scanner the way it answers after a read: RESULT_OK with the text under code.
     * Taking the intent here leaves getNextStartedActivity free for whatever the result starts.
     */
    private void scanned(Activity a, String code) {
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanCodeAty.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, OK, new Intent().putExtra("code", code));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Shared ending of the three forms: the submit button, then the confirm dialog, then the
     * success toast once the backend replies. The screen must have finished itself.
     */
    private void submit(Activity a) {
        click(a, R.id.btn_ok);
        dialogClick(R.id.btn_ok);
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
    }

    /**
     * Waits for the fragment at page p to have a view, which exists only after the pager has
     * created it, then returns its list.
     */
    private ListView page(CheckListAty a, int p) {
        Fragment f = ((FragmentAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter()).getItem(p);
        waitUntil(() -> f.getView() != null);
        return f.getView().findViewById(R.id.lv_content);
    }

    /**
     * Opens a new list screen, so the lists load again, and joins the names on page p with
     * semicolons. It shows which page a submitted device has moved to.
     */
    private String names(int p) {
        ListView lv = page(start(CheckListAty.class, null), p);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) s.append(text(row(lv, i), R.id.tv_name)).append(';');
        return s.toString();
    }

    /**
     * Signs in with the seeded password and keeps the last IndexFgt among the main screen's
     * fragments, or null if none is attached.
     */
    private IndexFgt home(String user) {
        MainAty main = signIn(user, "123456");
        IndexFgt f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments()) if (x instanceof IndexFgt) f = (IndexFgt) x;
        return f;
    }

    /**
     * Waiting for the device name means the device reply has been bound to the screen.
     */
    private ScanResultAty result(String device) {
        ScanResultAty a = start(ScanResultAty.class, extras("deviceId", device));
        waitUntil(() -> text(a, R.id.tv_device_name).length() > 0);
        return a;
    }

    /**
     * Clicks ids[i] in row i, so mark(a, btn_normal) marks only the first item and leaves the rest
     * unmarked.
     */
    private void mark(ScanResultAty a, int... ids) {
        ListView lv = a.findViewById(R.id.mlv_content);
        for (int i = 0; i < ids.length; i++) row(lv, i).findViewById(ids[i]).performClick();
    }

    /** Home: waiting count, cached profile, scan → device lookup → scan result. */
    @Test
    public void homeShowsWaitingCountAndScanOpensDevice() {
        IndexFgt f = home("user01");
        // Waits for the seeded count of 2 and for the profile to be cached, since the next check
        // reads it.
        waitUntil(() -> "2".equals(text(f.getView(), R.id.tv_wait_num)) && UserInfo.value() != null);
        assertEquals("Y", UserInfo.value().getInspectionStatus());
        grant();
        f.getView().findViewById(R.id.iv_scan).performClick();
        Activity main = f.getActivity();
        scanned(main, "D001");
        // The device lookup replies later, so the next screen is only peeked at until it exists;
        // peeking leaves the intent in place for next to consume.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ScanResultAty r = next(main);
        waitUntil(() -> "1号干粉灭火器".equals(text(r, R.id.tv_device_name)));
    }

    /** Home scan: an empty code gets a toast, an unknown device the alert dialog. */
    @Test
    public void homeRefusesEmptyAndUnknownCodes() {
        IndexFgt f = home("user01");
        grant();
        f.getView().findViewById(R.id.iv_scan).performClick();
        // The empty code is refused without a request, so the toast is already there once scanned
        // has idled.
        scanned(f.getActivity(), "");
        assertEquals("未识别到任何内容", ShadowToast.getTextOfLatestToast());
        f.getView().findViewById(R.id.iv_scan).performClick();
        scanned(f.getActivity(), "X999");
        // An unknown code needs the backend's answer, so this waits for the alert's message.
        waitUntil(() -> "扫描的设备不是您需要巡检的设备，请核实后再扫描".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /** A non-inspector is refused the list and the scan; an empty list shows its empty view. */
    @Test
    public void nonInspectorIsRefusedListAndScan() {
        IndexFgt f = home("user02");
        // The profile is cached before the taps, so their outcome depends on user02's role.
        waitUntil(() -> UserInfo.value() != null);
        f.getView().findViewById(R.id.rl_wait).performClick();
        assertEquals("你不是巡检员，无法使用该功能", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion shows that the scan tap raised its own toast rather than
        // the earlier one.
        ShadowToast.reset();
        f.getView().findViewById(R.id.iv_scan).performClick();
        assertEquals("你不是巡检员，无法使用该功能", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(f.getActivity()).getNextStartedActivity());
        CheckListAty a = start(CheckListAty.class, null);
        // The empty view is looked up two parents above the list, in the page's own layout.
        View empty = ((View) page(a, 0).getParent().getParent()).findViewById(R.id.ll_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** Inspection lists: four pages, tabs and pages in step, the position extra, a row scan. */
    @Test
    public void listsShowFourPagesAndRowScanOpensDevice() {
        signIn("user01", "123456");
        CheckListAty a = start(CheckListAty.class, null);
        // Page 0 holds waiting items and page 3 done ones; the seed gives 2 and 1.
        ListView wait = page(a, 0), did = page(a, 3);
        waitUntil(() -> wait.getAdapter().getCount() == 2 && did.getAdapter().getCount() == 1);
        View r = row(wait, 0);
        assertEquals("1号干粉灭火器", text(r, R.id.tv_name));
        assertEquals("设备地址：A栋1楼大厅", text(r, R.id.tv_address));
        assertTrue(text(r, R.id.tv_time).startsWith("计划时间：20"));
        assertEquals(View.VISIBLE, r.findViewById(R.id.btn_scan).getVisibility());
        View d = row(did, 0);
        assertEquals("5号防火门已完成", text(d, R.id.tv_name) + text(d, R.id.tv_status));
        assertEquals(View.GONE, d.findViewById(R.id.btn_scan).getVisibility());
        // Pages 1 and 2, overdue and repair applied, fill separately, so they get their own wait.
        waitUntil(() -> page(a, 1).getAdapter().getCount() == 1 && page(a, 2).getAdapter().getCount() == 1);
        assertEquals("3号应急照明灯", text(row(page(a, 1), 0), R.id.tv_name));
        assertEquals("4号烟感探测器已申请维修", text(row(page(a, 2), 0), R.id.tv_name) + text(row(page(a, 2), 0), R.id.tv_status));
        // Tabs drive the pager and the pager drives the tabs: the done tab selects page 3, and
        // moving to page 1 checks the overdue tab.
        click(a, R.id.rb_did);
        ViewPager vp = a.findViewById(R.id.vp);
        assertEquals(3, vp.getCurrentItem());
        vp.setCurrentItem(1);
        // 300 ms lets the underline finish sliding, so for page 1 its translation equals one tab
        // width, taken from rb_wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_overdue)).isChecked());
        assertEquals(a.findViewById(R.id.rb_wait).getWidth(), a.findViewById(R.id.ll_line).getTranslationX(), 0.1);
        grant();
        // The row scan opens the scanner for row 0's device; D001 matches it, so the next screen
        // receives that device id.
        row(wait, 0).findViewById(R.id.btn_scan).performClick();
        scanned(a, "D001");
        assertEquals("D001", shadowOf(a).getNextStartedActivity().getStringExtra("deviceId"));
        Bundle p = new Bundle();
        p.putInt("position", 3);
        // The position extra picks the opening page; 3 opens on done with its tab checked.
        CheckListAty b = start(CheckListAty.class, p);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, ((ViewPager) b.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(((RadioButton) b.findViewById(R.id.rb_did)).isChecked());
    }

    /** A next page that failed to come is asked for again by the next load. */
    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        signIn("user01", "123456");
        // Edits the backend's live data: 14 copies of the first inspection with new ids bring the
        // waiting list to 16, one more than the 15 the first page shows.
        JsonArray all = db().getAsJsonArray("inspections");
        for (int i = 0; i < 14; i++) {
            JsonObject x = all.get(0).getAsJsonObject().deepCopy();
            x.addProperty("inspectionId", "w" + i);
            all.add(x);
        }
        CheckListAty a = start(CheckListAty.class, null);
        ListView wait = page(a, 0);
        waitUntil(() -> wait.getAdapter().getCount() == 15);
        CheckWaitFgt f = (CheckWaitFgt) ((FragmentAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter()).getItem(0);
        // Offline first, so the request for the second page fails; then online, where the same
        // page must be asked for again and adds the 16th row.
        for (boolean off : new boolean[]{true, false}) {
            offline(off);
            f.onSwipeLoad();
            // Waiting for the calls to end and then idling lets the reply callbacks reach the list
            // before the next pass.
            waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(16, wait.getAdapter().getCount());
    }

    /** A waiting or overdue row refuses the code of another device. */
    @Test
    public void rowScanRefusesOtherDevicesCode() {
        signIn("user01", "123456");
        CheckListAty a = start(CheckListAty.class, null);
        grant();
        // Covers page 0, waiting, and page 1, overdue. D005 is another device than the first
        // row's, so on each page the row refuses it with a toast and starts nothing.
        for (int p = 0; p < 2; p++) {
            ListView lv = page(a, p);
            waitUntil(() -> lv.getAdapter().getCount() > 0);
            ShadowToast.reset();
            row(lv, 0).findViewById(R.id.btn_scan).performClick();
            scanned(a, "D005");
            assertEquals("扫码的二维码不是该设备的", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
    }

    /** Scanner: torch on and off, a QR frame comes back under "code", the bottom button closes. */
    @Test
    public void scannerDecodesQrFrameAndTogglesTorch() throws Exception {
        ScanCodeAty a = start(ScanCodeAty.class, null);
        ScanCodeView v = a.findViewById(R.id.scan_code);
        // No window attaches the preview surface here, so surfaceCreated is called by hand; idling
        // 500 ms lets the view's posted start-up work run before the torch taps.
        v.surfaceCreated(((SurfaceView) v.getChildAt(0)).getHolder());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        click(a, R.id.tv_light);
        Camera c = v.getCameraManager().getCamera();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, c.getParameters().getFlashMode());
        click(a, R.id.tv_light);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, c.getParameters().getFlashMode());
        // Renders D001 as a 200 by 200 luminance frame, one byte per pixel row by row, with 0 for
        // dark modules and 255 for light; for example, byte 201 holds module (1, 1).
        BitMatrix m = new QRCodeWriter().encode("D001", BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (m.get(i % 200, i / 200) ? 0 : 255);
        // A successful decode ends the screen at once with RESULT_OK and the text under code.
        v.decode(frame, 200, 200);
        assertTrue(a.isFinishing());
        assertEquals(OK, shadowOf(a).getResultCode());
        assertEquals("D001", shadowOf(a).getResultIntent().getStringExtra("code"));
        ScanCodeAty b = start(ScanCodeAty.class, null);
        click(b, R.id.btn_bottom);
        assertTrue(b.isFinishing());
    }

    /** Scan result: device fields, every item marked normal → confirm → registration. */
    @Test
    public void scanResultAllNormalOpensRegistration() {
        signIn("user01", "123456");
        ScanResultAty a = result("D001");
        assertEquals("设备地址：A栋1楼大厅", text(a, R.id.tv_device_address));
        assertEquals("2024-03-01-2030-03-01", text(a, R.id.tv_date));
        // Marking one of the two items keeps the bottom bar hidden; the second call marks both
        // rows and shows the bar, labelled normal.
        mark(a, R.id.btn_normal);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        mark(a, R.id.btn_normal, R.id.btn_normal);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("正常", text(a, R.id.btn_ok));
        click(a, R.id.btn_ok);
        assertEquals("是否完成巡检登记?", text(dialog().getWindow().getDecorView(), R.id.tv_msg));
        dialogClick(R.id.btn_ok);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckRecordAty.class.getName(), i.getComponent().getClassName());
        // inspectionId 1 and an empty JSON array of unmet items, joined for one assertion.
        assertEquals("1[]", i.getStringExtra("inspectionId") + i.getStringExtra("unmetItemIds"));
        assertTrue(a.isFinishing());
    }

    /** Devices not to inspect get their warning and no mark buttons. */
    @Test
    public void scanResultWarnsOfHandledDevices() {
        signIn("user01", "123456");
        // D004 is under repair, D005 is already registered and D006 has no task; each must show
        // its message and hide the first row's mark buttons.
        String[][] cases = {{"D004", "此设备正在维修中..."}, {"D005", "此设备已完成巡检登记"}, {"D006", "此设备暂无巡检任务"}};
        for (String[] c : cases) {
            ScanResultAty a = result(c[0]);
            assertEquals(c[1], text(dialog().getWindow().getDecorView(), R.id.tv_msg));
            assertEquals(View.GONE, row(a.findViewById(R.id.mlv_content), 0).findViewById(R.id.btn_normal).getVisibility());
        }
    }

    /** Registration: photo and video uploaded, a photo tile opens ImageAty, submit moves it to done. */
    @Test
    public void registrationUploadsMediaAndMovesToDone() throws Exception {
        signIn("user01", "123456");
        CheckRecordAty a = start(CheckRecordAty.class, extras("deviceId", "D001", "inspectionId", "1", "unmetItemIds", "[]"));
        click(a, R.id.btn_ok);
        assertEquals("请拍摄照片或视频", ShadowToast.getTextOfLatestToast());
        // Photo grid first, then the video grid; take waits for each upload to add a tile.
        take(a, R.id.mgv_after);
        take(a, R.id.mgv_before);
        AdapterView<?> photos = a.findViewById(R.id.mgv_after);
        row(photos, 0).performClick();
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageAty.class.getName(), image.getComponent().getClassName());
        // The tile carries the uploaded file's backend URL, not the local path.
        assertTrue(image.getStringExtra(ImageAty.IMAGE_URL).startsWith("http://api.backend.example/files/upload/"));
        // The list is opened before submitting so the test can see the submit finish it as well.
        CheckListAty list = start(CheckListAty.class, null);
        submit(a);
        assertTrue(list.isFinishing());
        assertTrue(names(3).contains("1号干粉灭火器"));
    }

    /** A grid holds three uploads without add tile; a video tile plays; delete brings add back. */
    @Test
    public void registrationGridKeepsThreeAndDeleteRestoresAdd() throws Exception {
        signIn("user01", "123456");
        CheckRecordAty a = start(CheckRecordAty.class, extras("inspectionId", "1", "unmetItemIds", "[]"));
        // Three uploads fill the grid, so the add tile is dropped and the count stays at 3.
        for (int i = 0; i < 3; i++) take(a, R.id.mgv_before);
        AdapterView<?> videos = a.findViewById(R.id.mgv_before);
        assertEquals(3, videos.getAdapter().getCount());
        row(videos, 1).performClick();
        assertEquals(VideoPlayAty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Deleting the first upload leaves two and puts the add tile back at position 2, so the
        // count is still 3.
        row(videos, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(3, videos.getAdapter().getCount());
        assertTrue(((VideoImageBody) videos.getAdapter().getItem(2)).isAdd());
    }

    /** Repair application: abnormal items listed, a video uploaded, submit moves it to repair applied. */
    @Test
    public void repairApplicationListsAbnormalItemsAndSubmits() throws Exception {
        signIn("user01", "123456");
        ScanResultAty s = result("D001");
        // First item abnormal, second normal: the button reads abnormal, and only the first item
        // becomes the repair content.
        mark(s, R.id.btn_abnormal, R.id.btn_normal);
        assertEquals("异常", text(s, R.id.btn_ok));
        click(s, R.id.btn_ok);
        Dialog mode = dialog();
        result("D004");// another screen rebinds the shared dialog
        // The kept dialog's apply button still acts for s, which finishes and starts the repair
        // form, even though a newer dialog is now the latest.
        mode.findViewById(R.id.btn_apply).performClick();
        assertTrue(s.isFinishing());
        MaintenanceApplyAty a = next(s);
        assertEquals("1.压力表指针在绿区", text(a, R.id.tv_content));
        click(a, R.id.btn_ok);
        assertEquals("请拍摄视频或照片", ShadowToast.getTextOfLatestToast());
        take(a, R.id.mgv_before);
        submit(a);
        assertTrue(names(2).contains("1号干粉灭火器"));
    }

    /** On-site repair: before, then after media required; submit moves it to done. */
    @Test
    public void sceneRepairNeedsBeforeAndAfterMedia() throws Exception {
        signIn("user01", "123456");
        ScanResultAty s = result("D002");
        // Both items are abnormal, so the repair content lists both, numbered, one per line.
        mark(s, R.id.btn_abnormal, R.id.btn_abnormal);
        click(s, R.id.btn_ok);
        // btn_now chooses repair on site instead of applying for a repair.
        dialogClick(R.id.btn_now);
        SceneMaintenanceAty a = next(s);
        assertEquals("1.水带水枪齐全\n2.箱门开启灵活", text(a, R.id.tv_content));
        // Before media are checked first, then after media; each missing set has its own toast.
        click(a, R.id.btn_ok);
        assertEquals("请拍摄维修前照片或视频", ShadowToast.getTextOfLatestToast());
        take(a, R.id.mgv_before_image);
        click(a, R.id.btn_ok);
        assertEquals("请拍摄维修后照片或视频", ShadowToast.getTextOfLatestToast());
        take(a, R.id.mgv_after_video);
        submit(a);
        assertTrue(names(3).contains("2号室内消火栓"));
    }

    /** Media: the photo loads from its URL; the video plays and offers replay when done. */
    @Test
    public void mediaScreensShowPhotoAndReplayVideo() {
        ImageAty i = start(ImageAty.class, extras(ImageAty.IMAGE_URL, "http://api.backend.example/files/img/1.png"));
        // The photo is fetched from the backend, so this waits for the drawable.
        waitUntil(() -> ((android.widget.ImageView) i.findViewById(R.id.photo_view)).getDrawable() != null);
        click(i, R.id.iv_close);
        assertTrue(i.isFinishing());
        VideoPlayAty a = start(VideoPlayAty.class, extras(VideoPlayAty.VIDEO_URL, "http://api.backend.example/files/video/1.mp4"));
        ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.video_view));
        assertEquals("http://api.backend.example/files/video/1.mp4", v.getVideoPath());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        // Robolectric plays no media, so the prepared and completion callbacks are fired by hand
        // to reach those states.
        v.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        v.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pause).getVisibility());
        click(a, R.id.iv_pause);
        assertEquals(View.GONE, a.findViewById(R.id.iv_pause).getVisibility());
    }
}
