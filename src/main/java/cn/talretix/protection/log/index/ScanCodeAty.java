/*
 * Full-screen QR code scanner that sends the decoded text back to its caller as a result. Callers
 * start it through either static helper with request code 111 and read the text from the "code"
 * extra. The camera reference is fetched from the scan view 500 ms after setup, used by the torch
 * toggle, and released in onDestroy. A decode finishes the screen with RESULT_OK, and callbacks
 * within 2000 ms of the last accepted one are dropped.
 */
package cn.talretix.protection.log.index;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.BaseFgt;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.view.ShapeButton;
import com.android.zxing.view.ScanCodeView;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

/**
 * 二维码扫描
 */
public class ScanCodeAty extends BaseAty implements ScanCodeView.OnScanCodeListener {
    /**
     * Callers compare onActivityResult's request code against this value.
     */
    public static final int REQUEST_CODE_SCAN = 111;
    /**
     * Key under which the decoded text is stored in the result intent.
     */
    public static final String CODE_CONTENT = "code";
    @ViewInject(value = R.id.scan_code)
    private ScanCodeView scan_code;
    @ViewInject(value = R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(value = R.id.tv_light)
    private ToggleButton tv_light;
    @ViewInject(value = R.id.tv_code)
    private TextView tv_code;
    @ViewInject(value = R.id.btn_bottom)
    private ShapeButton btn_bottom;
    /**
     * Time of the last accepted decode. It starts at 0, so the first decode always passes the 2000
     * ms check.
     */
    private long time = 0;
    private Camera camera;

    public static void startActivityForResult(BaseFgt fgt) {
        Intent intent = new Intent(fgt.getContext(), ScanCodeAty.class);
        fgt.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    public static void startActivityForResult(BaseAty aty) {
        Intent intent = new Intent(aty, ScanCodeAty.class);
        aty.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onPrepare() {
        // Android accepts requestWindowFeature only before the content view is set, so these calls
        // come ahead of super.onPrepare().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onPrepare();
        hideNavigation();
        scan_code.getScanAreaView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        scan_code.setOnScanCodeListener(this);

        // Until this runs, camera stays null; a torch toggle before then throws inside open or
        // close, where the error is caught and printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                camera = scan_code.getCameraManager().getCamera();
            }
        }, 500);

        tv_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    private void open() {
        try {
            // The torch is switched by changing the flash mode on the camera parameters and
            // writing them back.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void close() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released and cleared so it is not used after this screen is gone.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @OnClick(value = {R.id.btn_bottom, R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onScanCodeSucceed(Result result) {
        // The label is updated on every decode, even for callbacks that the time check below
        // drops.
        tv_code.setText(result.getText());
        // 限制回调次数
        if (System.currentTimeMillis() - time > 2000) {
            Intent intent = new Intent();
            // The text read back from tv_code is the same as result.getText().
            intent.putExtra(CODE_CONTENT, tv_code.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
            time = System.currentTimeMillis();
        }
    }

    /**
     * Decode failures are ignored.
     */
    @Override
    public void onScanCodeFailed(ReaderException e) {

    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_zxing;
    }
}
