// Stand-in for the app's QR scanner view: camera preview whose frames are decoded with zxing core.
package com.android.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.android.utils.Screen;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class ScanCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnScanCodeListener {

        void onScanCodeSucceed(Result result);

        void onScanCodeFailed(ReaderException e);
    }

    /**
     * 相机
     */
    public static class CameraManager {

        private Camera camera;

        public Camera getCamera() {
            return camera;
        }
    }

    private final CameraManager cameraManager = new CameraManager();
    private final QRCodeReader reader = new QRCodeReader();
    private final View scanAreaView;
    private OnScanCodeListener onScanCodeListener;

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 扫描框
        scanAreaView = new View(context) {
            private final Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Screen.dpToPx(2));
                paint.setColor(Color.GREEN);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        };
        int size = (int) (Screen.width() * 0.7f);
        addView(scanAreaView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public View getScanAreaView() {
        return scanAreaView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void setOnScanCodeListener(OnScanCodeListener listener) {
        onScanCodeListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera camera = Camera.open();
            cameraManager.camera = camera;
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Camera camera = cameraManager.camera;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            cameraManager.camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decode(data, size.width, size.height);
    }

    /**
     * 解码一帧预览（YUV NV21），结果交给监听
     */
    public void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            if (onScanCodeListener != null) onScanCodeListener.onScanCodeSucceed(result);
        } catch (ReaderException e) {
            if (onScanCodeListener != null) onScanCodeListener.onScanCodeFailed(e);
        } finally {
            reader.reset();
        }
    }
}
