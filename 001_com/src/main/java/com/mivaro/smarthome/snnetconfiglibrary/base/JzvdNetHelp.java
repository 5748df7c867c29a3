/*
 * Customizes the standard Jzvd video player view: it applies its own start-button rules, reports
 * play start and stop to an optional listener, and sends a play-count request for videos whose
 * data source header carries a topicId. Playback begins in startVideo, which notifies onStart and
 * then fires the count request, while error, reset and auto-completion notify onStop. Finishing in
 * fullscreen goes through onStateAutoComplete, which also backs out of fullscreen. When the view
 * is hosted in a MyBaseActivity, the mobile-network warning uses that activity's alert dialog
 * instead of the library's.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.mivaro.smarthome.jzvd.R;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

public class JzvdNetHelp extends JzvdStd {
    /**
     * Optional; each place that calls it checks for null first, so playback works without a
     * listener.
     */
    private OnPlayStateListener mOnPlayStateListener;
    public JzvdNetHelp(Context context) {
        super(context);
    }

    public JzvdNetHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void init(Context context) {
        // This is a static call made on each init, not a per-instance setting.
        super.init(context);
        //设置视频缩放模式
        Jzvd.setVideoImageDisplayType(2);
    }

    public void setOnPlayStateListener(OnPlayStateListener mOnPlayStateListener) {
        this.mOnPlayStateListener = mOnPlayStateListener;
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    /**
     * Sets the start button's icon and visibility from the player state. Playing shows a pause
     * icon, an error hides the button, and auto-complete shows a play icon while leaving the
     * replay text's visibility unchanged. Any other state shows a play icon and keeps the button's
     * current visibility.
     */
    @Override
    public void updateStartImage() {
        // 4: 播放中, 7: 出错, 6: 自动播放完成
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
     * Starts playback through the library first and then notifies the listener. It then reads
     * topicId from the data source's header map, so jzDataSource and its headerMap must already be
     * set. When StringUtil.isBlank reports the id blank, no count request is sent.
     */
    @Override
    public void startVideo() {
        super.startVideo();
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStart();
        }
        // 更新视频播放次数
        String topicId = jzDataSource.headerMap.get("topicId");
        LogX.i(TAG, "startVideo:"+topicId);
        if (!StringUtil.isBlank(topicId)) {
            updateVideoPlayCount(topicId);
        }
    }

    /**
     * 更新视频播放次数
     * @param topicId
     */
    private void updateVideoPlayCount(String topicId) {
        // topicId is appended to the count URL as a query parameter: for example, topicId 42 gives
        // UPDATE_VIDEO_PLAY_COUNT + "?topicId=42". Success only logs the reply and failure is
        // ignored, so the result never affects playback.
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.UPDATE_VIDEO_PLAY_COUNT + "?topicId=" + topicId, null, 7, "", true, new DoNetInterFace() {
            @Override
            public void getSuccess(String rspInfo) {
                LogX.d(TAG, "updateVideoPlayCount:" + rspInfo);
            }

            @Override
            public void getFail(int rspCode, String rspInfo) {

            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * The library handles the error first; the listener then treats the error as a stop.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStop();
        }
    }

    /**
     * Each reset is also reported to the listener as a stop.
     */
    @Override
    public void reset() {
        super.reset();
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStop();
        }
    }

    /**
     * In fullscreen (screen 1), completion goes straight to this class's onStateAutoComplete,
     * which also calls Jzvd.backPress. In other modes the library's completion handling runs. In
     * both cases the listener then gets onStop.
     */
    @Override
    public void onAutoCompletion() {
        // 1: 全屏
        if (screen == 1) {
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStop();
        }
    }

    /**
     * The library acts on the click first; the id checks here only log which control was pressed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            LogX.i(TAG, "onClick: fullscreen button");
        } else if (i == R.id.start) {
            LogX.i(TAG, "onClick: start button");
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        LogX.i(TAG, "click blank");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    /**
     * Reached directly from onAutoCompletion in fullscreen; the back press that follows makes a
     * finished video leave fullscreen.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        LogX.i(TAG, "Auto complete");
        Jzvd.backPress();
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        LogX.i(TAG, "quit Fullscreen");
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        LogX.i(TAG, "goto Fullscreen");
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    /**
     * Makes the start button a size-by-size square by editing its current layout params in place.
     * The library's version is not called.
     */
    @Override
    public void changeStartButtonSize(int size) {
        ViewGroup.LayoutParams lp = startButton.getLayoutParams();
        lp.height = size;
        lp.width = size;
    }

    /**
     * The library's gesture handling runs first and sets mChangePosition and mChangeVolume. On
     * finger-up over the video surface, these flags only decide what gets logged. The library's
     * return value is dropped and false is always returned.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mChangePosition) {
                        LogX.i(TAG, "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        LogX.i(TAG, "Touch screen change volume");
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        LogX.i(TAG, "Seek position ");
    }

    /**
     * Outside a MyBaseActivity, the library's own warning is shown. Inside one, confirming starts
     * the video and then sets WIFI_TIP_DIALOG_SHOWED to true; the cancel listener does nothing.
     */
    @Override
    public void showWifiDialog() {
        if (!(getContext() instanceof MyBaseActivity)) {
            super.showWifiDialog();
        } else {
            ((MyBaseActivity) getContext()).displayAlertDialog(R.string.tips_not_wifi, R.string.tips_not_wifi_confirm, R.string.tips_not_wifi_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo();
                    WIFI_TIP_DIALOG_SHOWED = true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        LogX.i(TAG, "auto Fullscreen");
    }

    /**
     * onStart comes from startVideo; onStop comes from onError, reset and onAutoCompletion.
     */
    public interface OnPlayStateListener {
        void onStart();

        void onStop();
    }
}
