/*
 * Plays one video full screen from the location passed in the videoUrl extra. Playback is started
 * during onPrepare. The progress bar hides once the player is prepared, and the pause icon appears
 * when playback completes. Tapping the icon hides it and starts playback again, and playback is
 * stopped when the screen is destroyed.
 */
package cn.talretix.protection.log.index;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.BaseAty;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;

/**
 *视频播放页面
 */
public class VideoPlayAty extends BaseAty implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static final String VIDEO_URL="videoUrl";
    @ViewInject(R.id.iv_pause) private ImageView iv_pause;
    @ViewInject(R.id.progress) private ProgressBar progress;
    @ViewInject(R.id.video_view) private VideoView video_view;

    private String videoUrl;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_video_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and full-screen flags are set before super.onCreate, because Android requires
        // window features to be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        hideNavigation();
        iv_pause.setVisibility(View.GONE);
        videoUrl=getIntent().getStringExtra(VIDEO_URL);

        video_view.setVideoPath(videoUrl);

        video_view.setOnPreparedListener(this);
        video_view.setOnCompletionListener(this);
        // start may be called before preparation finishes, since VideoView keeps it as the target
        // state and plays once prepared.
        video_view.start();
    }

    @OnClick({R.id.iv_back, R.id.iv_pause})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pause:
                // The icon is visible only after completion, so a tap here restarts playback from
                // the finished state.
                iv_pause.setVisibility(View.GONE);
                video_view.start();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        iv_pause.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the screen goes away so playback does not outlive the activity.
        video_view.stopPlayback();
    }
}
