/*
 * Plays a full-screen video from the "video_url" intent extra and closes when playback ends or the
 * close icon is tapped. onCreate checks the URL and calls playVideo, which stretches the VideoView
 * over its parent, starts playback and, once the player is prepared, seeks to the saved
 * playPosition. onPause saves the position and pauses, and onResume calls resume, so a later
 * prepare restarts from that spot.
 */
package com.lorlenix.sdk.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.base.BaseActivity;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * 视频播放页面
 */
public class WyVideoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeImage;
    private VideoView videoView;

    private String videoUrl = ""; // 视频播放地址
    /**
     * Milliseconds from getCurrentPosition, saved in onPause; 0 means the first prepare plays from
     * the start.
     */
    private int playPosition = 0; // 视频播放位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId("wy_activity_video", "layout"));
        WySDK.setScreenFull(this);
        if (getIntent() != null) {
            // getStringExtra may return null; TextUtils.isEmpty below catches that before
            // startsWith is called.
            videoUrl = getIntent().getStringExtra("video_url");
        }
        videoView = findViewById(ResourceUtil.getResourceId("wy_video_view", "id"));
        closeImage = findViewById(ResourceUtil.getResourceId("wy_video_close_iv", "id"));
        closeImage.setOnClickListener(this);
        // Only URLs that begin with "http" (https included) are played; anything else shows a
        // toast and leaves the screen open with no video.
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
            playVideo(videoUrl);
        } else {
            ToastUtil.showToast("参数异常，请检查！！！");
        }
    }

    private void playVideo(String videoUrl) {
        try {
            Uri mp4Uri = Uri.parse(videoUrl);
            // Pinning all four edges makes the view fill its RelativeLayout parent.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(linearParams);
            videoView.setOnCompletionListener(new VideoCompletionListener());
            videoView.setVideoURI(mp4Uri);
            LogUtil.log("start video");
            videoView.start();
            // The seek and restart are posted to the main looper, so they run after onPrepared
            // returns; on the first play seekTo(0) keeps the start position.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.seekTo(playPosition);
                            videoView.start();
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtil.log("播放视频异常：" + e);
        }
    }

    /**
     * Finishing on completion closes the screen as soon as the video reaches its end.
     */
    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.log("video completed");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getResourceId("wy_video_close_iv", "id")) {
            LogUtil.log("video closed");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls WySDK.exit with an empty listener, and the method always returns false, so
        // the key is never reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WySDK.exit(WyVideoActivity.this, new OnExitListener() {
                @Override
                public void onExit() {
                }
            });
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be saved before pausing so the prepared listener can seek back to it.
        playPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

}
