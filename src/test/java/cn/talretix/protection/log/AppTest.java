package cn.talretix.protection.log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.talretix.protection.log.adapter.VideoImageAdapter;
import cn.talretix.protection.log.main.LoginAty;

import com.android.net.OkHttp;
import com.google.gson.JsonObject;
import com.android.video.VideoRecordAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Base of the job tests: a fresh backend replacement for each test, reached through the JVM proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;
    private String port;

    @Before
    public void startBackend() throws Exception {
        port = System.getProperty("backend.port");
        if (port == null) {
            backend = BackendServer.start(0);
            port = String.valueOf(backend.port());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Idles the main looper until the condition holds, as replies arrive from the backend. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The backend replacement's data, for a test that needs other data than the seed. */
    protected JsonObject db() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(backend);
    }

    /** Cuts the app off from the backend (a proxy port that nothing listens on), or joins it again. */
    protected void offline(boolean off) {
        waitUntil(() -> OkHttp.client().dispatcher().runningCallsCount() == 0);
        OkHttp.client().connectionPool().evictAll();
        System.setProperty("http.proxyPort", off ? "1" : port);
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Signs in through the login screen and returns the screen it opens (MainAty). */
    protected <T extends Activity> T signIn(String account, String pwd) {
        LoginAty login = start(LoginAty.class, null);
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, pwd);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        return next(login);
    }

    protected String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.VIBRATE");
    }

    /** Takes a photo or a video into a media grid and waits for the upload. */
    protected void take(Activity activity, int grid) throws Exception {
        VideoImageAdapter adapter = (VideoImageAdapter) ((GridView) activity.findViewById(grid)).getAdapter();
        int count = adapter.getRealCount();
        shoot(activity, grid);
        waitUntil(() -> adapter.getRealCount() > count);
    }

    /** Taps a media grid's add tile and hands back a photo (camera) or a video (recorder). */
    protected void shoot(Activity activity, int grid) throws Exception {
        Intent intent = tap(activity, grid).intent;
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(activity.getExternalCacheDir(), out == null ? "v.mp4" : out.getLastPathSegment());
        try (OutputStream o = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
    }

    /** Taps a media grid's add tile and returns the camera or recorder it opens. */
    protected ShadowActivity.IntentForResult tap(Activity activity, int grid) throws Exception {
        grant();
        // FileProvider keeps its roots in a static cache, but each Robolectric test has its own external cache dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        GridView view = activity.findViewById(grid);
        VideoImageAdapter adapter = (VideoImageAdapter) view.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(out == null ? VideoRecordAty.class.getName() : MediaStore.ACTION_IMAGE_CAPTURE,
                out == null ? started.intent.getComponent().getClassName() : started.intent.getAction());
        return started;
    }
}
