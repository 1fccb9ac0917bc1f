// Stand-in for the device video recorder: records to the external cache dir for at most "duration" ms.
package com.android.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

public class VideoRecordAty extends Activity implements SurfaceHolder.Callback {

    private final Handler handler = new Handler();
    private MediaRecorder recorder;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        // 点击提前结束
        surfaceView.setOnClickListener(v -> stop());
        setContentView(surfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
            handler.postDelayed(this::stop, getIntent().getLongExtra("duration", 10000));
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    /**
     * 结束录制，返回文件路径"path"
     */
    private void stop() {
        if (recorder == null) return;
        handler.removeCallbacksAndMessages(null);
        try {
            recorder.stop();
            setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
        } catch (RuntimeException e) {
            file.delete();
        }
        recorder.release();
        recorder = null;
        finish();
    }
}
