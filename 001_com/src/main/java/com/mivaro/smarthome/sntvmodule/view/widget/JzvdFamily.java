/*
 * Turns the library's standard player into a tap-to-play thumbnail that jumps to full screen. Taps
 * reach onClick and onTouch, which start playback and call gotoScreenFullscreen while screen is 0,
 * and otherwise call the static backPress to restore normal screen and release all videos.
 * gotoScreenFullscreen moves this view into the activity's decor view and records its old parent
 * in CONTAINER_LIST, which backPress checks. An optional FullScreenChangeListener hears both
 * transitions.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.smarthome.MyBaseActivity;
import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.mivaro.smarthome.jzvd.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

public class JzvdFamily extends JzvdStd {
    public FullScreenChangeListener mFullScreenListener;

    public JzvdFamily(Context context) {
        super(context);
    }

    public JzvdFamily(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // An error closes the player instead of leaving an error screen up: if a full or floating
        // screen is active, backPress leaves it and releases all videos.
        backPress();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        Jzvd.setVideoImageDisplayType(0);
        // The top and bottom bars and the bottom progress bar start hidden, and
        // setAllControlsVisiblity keeps them that way.
        bottomContainer.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start || id == R.id.thumb) {
            JZDataSource jzDataSource = this.jzDataSource;
            // Checked first because getCurrentUrl is dereferenced inside the state switch below.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (state) {
                case 0:
                case 6:
                    // Only remote URLs on a non-Wi-Fi connection stop for the dialog; a URL
                    // starting with file or / counts as local, and once the dialog's continue
                    // choice sets WIFI_TIP_DIALOG_SHOWED the check is skipped.
                    if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                            !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                            !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                        showWifiDialog();
                        return;
                    } else {
                        // A visible loading spinner means the video is already being prepared, so
                        // the tap only toggles the screen mode instead of starting the video
                        // again.
                        if (loadingProgressBar.getVisibility() != View.VISIBLE) {
                            startVideo();
                            if (screen == 0) {
                                gotoScreenFullscreen();
                            }
                        } else {
                            if (screen == 0) {
                                gotoScreenFullscreen();
                            } else {
                                backPress();
                            }
                        }
                    }
                    break;
                case 5:
                    // State 5 resumes the existing media player rather than reloading the source.
                    mediaInterface.start();
                    onStatePlaying();
                    break;
                case 4:
                case 1:
                case 2:
                case 3:
                    // These states leave playback alone and only switch the screen: screen 0 goes
                    // full screen, and any other screen goes through backPress.
                    if (screen == 0) {
                        gotoScreenFullscreen();
                    } else {
                        backPress();
                    }
                    break;
            }
        } else if (id == R.id.retry_btn) {
            super.onClick(v);
            if (screen == 0) {
                gotoScreenFullscreen();
            }
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        // The topCon, bottomCon and bottomPro arguments are ignored, so those three views stay
        // hidden whatever the library asks for.
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        startButton.setVisibility(startBtn);
        mRetryLayout.setVisibility(retryLayout);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
    }

    @Override
    public void gotoScreenFullscreen() {
        ViewGroup vg = (ViewGroup) getParent();
        // The view must leave its old parent before addView, which throws for a view that still
        // has a parent. The clone fills the old slot, and the CONTAINER_LIST entry is what
        // backPress tests before calling gotoScreenNormal.
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        ViewGroup vgg = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        vgg.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setScreenFullscreen();
        JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen();
        }
        thumbImageView.setBackgroundColor(Color.BLACK);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        thumbImageView.setBackgroundColor(Color.WHITE);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mFullScreenListener != null) {
            mFullScreenListener.onNormalScreen();
        }
    }

    @Override
    public void showWifiDialog() {
        // Outside a MyBaseActivity the library's own dialog is shown. Inside one, CommonDialog
        // offers a pause choice that does nothing and a continue choice that starts the video,
        // goes full screen from screen 0 and sets WIFI_TIP_DIALOG_SHOWED.
        if (!(getContext() instanceof MyBaseActivity)) {
            super.showWifiDialog();
        } else {
            CommonDialog.showDialog(getContext(), getResources().getString(com.mivaro.smarthome.sntvmodule.R.string.tips_not_wifi), "", "", "暂停播放", "继续播放", new DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    startVideo();
                    if (screen == 0) {
                        gotoScreenFullscreen();
                    }
                    WIFI_TIP_DIALOG_SHOWED = true;
                }
            });
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        LogX.i("JZVD", "Auto complete");
    }

    @Override
    public void changeStartButtonSize(int size) {
        ViewGroup.LayoutParams lp = startButton.getLayoutParams();
        lp.height = size;
        lp.width = size;
    }

    @Override
    public void updateStartImage() {
        // State 4 shows the pause icon, and state 7 hides the button but keeps its space. State 6
        // shows the play icon and leaves the replay text untouched, and every other state shows
        // the play icon and hides the replay text.
        if (state == 4) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(GONE);
        } else if (state == 7) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == 6) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_play_selector);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(GONE);
        }
    }

    /**
     * Static, so it acts on CURRENT_JZVD rather than on this instance. With a recorded container
     * it returns that player to normal screen; with none, but a player off screen 0, it clears the
     * floating screen. Both paths release all videos and return true; otherwise it changes nothing
     * and returns false.
     */
    public static boolean backPress() {
        if (Jzvd.CONTAINER_LIST.size() != 0 && Jzvd.CURRENT_JZVD != null) {
            Jzvd.CURRENT_JZVD.gotoScreenNormal();
            Jzvd.releaseAllVideos();
            return true;
        } else if (Jzvd.CONTAINER_LIST.size() == 0 && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 0) {
            Jzvd.CURRENT_JZVD.clearFloatScreen();
            Jzvd.releaseAllVideos();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is consumed by returning true. Only ACTION_UP on the surface acts: screen 1
        // goes back, screen 0 goes full screen, and other screens are ignored.
        int i = v.getId();
        if (i == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (screen == 1) {//全屏模式
                    backPress();
                } else if (screen == 0) {
                    gotoScreenFullscreen();
                }
            }
        }
        return true;
    }

    public FullScreenChangeListener getmFullScreenListener() {
        return mFullScreenListener;
    }

    public void setmFullScreenListener(FullScreenChangeListener mFullScreenListener) {
        this.mFullScreenListener = mFullScreenListener;
    }

    public interface FullScreenChangeListener {
        void onFullScreen();

        void onNormalScreen();
    }
}
