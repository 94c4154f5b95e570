/*
 * Plays a splash video behind a theme-coloured cover, which is lifted once the video's duration is
 * known and restored when that duration has passed. playVideo starts playback and polls every
 * 400ms until the duration is not -1, then hides the cover and schedules videoEndRunnable for that
 * many milliseconds. That runnable shows the cover again and 100ms later reports playComplete.
 * Core pause events save the playback position and resume events restart from it; detaching
 * removes both listeners and the pending end runnable. A source is set with loadLogoVideo or
 * setVideoPath before playVideo.
 */
package com.lorriria.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import b.common.res.ColorIds;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;

public class SplashVideoView extends FrameLayout {

  /**
   * Added after the video so it draws on top, hiding the video until its duration is known and
   * again at the end.
   */
  private View coverView;

  private TransparentVideoView videoView;

  /**
   * Milliseconds saved on pause, used as the seek target when the video is next prepared after a
   * resume.
   */
  private int savedPosition = 0;

  /**
   * The listeners are kept in fields so onDetachedFromWindow can pass the same instances to off.
   */
  private Emitter.EventListener<Activity> resumeListener;

  private Emitter.EventListener<Activity> pauseListener;

  public SplashVideoView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    setBackgroundColor(getResources().getColor(ColorIds.THEME_COLOR));
    coverView = new View(getContext());
    coverView.setBackgroundColor(getResources().getColor(ColorIds.THEME_COLOR));
    videoView = new TransparentVideoView(getContext());
    FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    videoViewParams.gravity = Gravity.CENTER;
    addView(videoView, videoViewParams);
    // Both children share one params object; the cover is added second so it draws above the
    // video.
    addView(coverView, videoViewParams);

    // Both listeners are registered during construction, not on attach, and removed only in
    // onDetachedFromWindow.
    Core.emitter.on(Core.EVENT_RESUME, resumeListener = new Emitter.EventListener<Activity>() {
      @Override
      public void onEvent(String s, Activity activity, Emitter sender) {
        if (videoView != null) {
          // 恢复时跳回暂停前的播放位置
          videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
              // The SEEK_CLOSEST_SYNC mode needs API 26; older versions use the one-argument
              // seekTo.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mp.seekTo(savedPosition, MediaPlayer.SEEK_CLOSEST_SYNC);
              } else {
                mp.seekTo(savedPosition);
              }
            }
          });
          videoView.start();
        }
      }
    });

    Core.emitter.on(Core.EVENT_PAUSE, pauseListener = new Emitter.EventListener<Activity>() {
      @Override
      public void onEvent(String s, Activity activity, Emitter sender) {
        if (videoView != null) {
          // The activity argument is not checked, so every pause event from Core overwrites the
          // saved position.
          savedPosition = videoView.getCurrentPosition();
        }
      }
    });
  }

  public void loadLogoVideo() {
    if (videoView == null) {
      return;
    }
    // A missing raw resource gives id 0, and then no URI is set.
    int resourceId = getRawResourceId("modo_logo");
    if (resourceId != 0) {
      videoView.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resourceId));
    }
  }

  public int getRawResourceId(String fileName) {
    return getContext().getResources().getIdentifier(fileName, "raw", getContext().getPackageName());
  }

  public void playVideo() {
    if (videoView != null) {
      videoView.start();
      // The first duration check runs 400ms after start.
      videoView.postDelayed(new Runnable() {
        @Override
        public void run() {
          waitForDuration();
        }
      }, 400);
    }
  }

  private void waitForDuration() {
    // -1 means the duration is not known yet, so this checks again every 400ms until it is.
    if (videoView.getDuration() == -1) {
      videoView.postDelayed(new Runnable() {
        @Override
        public void run() {
          waitForDuration();
        }
      }, 400);
    } else {
      hideCover();
    }
  }

  /**
   * Runs once the duration has passed after the cover was lifted; it shows the cover, then calls
   * playComplete 100ms later if a callback is set.
   */
  private Runnable videoEndRunnable = new Runnable() {
    
    private void notifyComplete() {
      if (playCallback != null) {
        playCallback.playComplete();
      }
    }
    
    @Override
    public void run() {
      coverView.setVisibility(View.VISIBLE);
      coverView.postDelayed(new Runnable() {
        @Override
        public void run() {
          notifyComplete();
        }
      }, 100);
    }
  };

  private void hideCover() {
    coverView.setVisibility(View.INVISIBLE);
    // Timing counts from when the cover is hidden; for example, a 3000ms video brings the cover
    // back 3000ms later.
    coverView.postDelayed(videoEndRunnable, videoView.getDuration());
  }

  @Override
  protected void onDetachedFromWindow() {
    // Drops the pending end-of-video runnable and the lifecycle listeners so they cannot fire after the view is
    // detached.
    coverView.removeCallbacks(videoEndRunnable);
    Core.emitter.off(Core.EVENT_RESUME, resumeListener);
    Core.emitter.off(Core.EVENT_PAUSE, pauseListener);
    super.onDetachedFromWindow();
  }

  private boolean onVideoError(MediaPlayer mp, int what, int extra) {
    if (playCallback != null) {
      playCallback.playError();
    }
    // Returning false tells MediaPlayer that this listener has not handled the error.
    return false;
  }

  private PlayCallback playCallback;

  public void setPlayCallback(PlayCallback callback) {
    // Without a video view the callback is not stored either, so neither playComplete nor
    // playError will reach it.
    if (videoView == null) {
      return;
    }
    this.playCallback = callback;
    this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        return onVideoError(mp, what, extra);
      }
    });
  }

  public void setVideoPath(String videoPath) {
    if (videoView != null) {
      videoView.setVideoPath(videoPath);
    }
  }

  /**
   * playComplete comes from videoEndRunnable, and playError from the error listener that
   * setPlayCallback installs.
   */
  public interface PlayCallback {
    
    void playComplete();

    void playError();
  }

  public static class TransparentVideoView extends VideoView {

    public TransparentVideoView(Context context) {
      super(context);
      setBackgroundColor(getResources().getColor(ColorIds.VIDEO_BACKGROUND));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
