/*
 * Video player view built on JzvdStd that reports start and stop to an optional listener and logs
 * user actions. It also swaps in its own layout and, for MyBaseActivity contexts, shows the app's
 * own non-Wi-Fi prompt. Each time playback starts, it sends a play-count update for the topicId
 * stored in the data source's header map. Automatic completion in fullscreen goes through
 * onStateAutoComplete, which also calls Jzvd.backPress.
 */
package com.mivaro.smarthome.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

public class JzvdSn extends JzvdStd {

    /**
     * Optional, so every use is guarded by a null check; stop is reported from completion, error
     * and reset, and start from startVideo.
     */
    private OnPlayStateListener mOnPlayStateListener;

    public interface OnPlayStateListener {
        void onStart();

        void onStop();
    }

    public JzvdSn(Context context) {
        super(context);
    }

    public JzvdSn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        LogX.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void changeStartButtonSize(int size) {
        // Super is not called, so the base sizing is replaced; width and height both get the
        // value, keeping the button square.
        ViewGroup.LayoutParams lp = startButton.getLayoutParams();
        lp.height = size;
        lp.width = size;
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();

    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();

    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();

    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();

    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();

    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();

    }

    @Override
    public int getLayoutId() {
        // 设置播放界面布局
        return com.mivaro.smarthome.commonlib.R.layout.jz_layout_std;
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        LogX.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        LogX.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // 全屏模式剪裁布局，填充整个
        Jzvd.setVideoImageDisplayType(2);
    }

    @Override
    public void onAutoCompletion() {
        if (screen == 1) {
            //当前为全屏屏幕,自动播放结束后，需要设置onStateAutoComplete()回调
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
        // Runs after either branch, so the listener hears of completion whether or not the view is
        // fullscreen.
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStop();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == com.mivaro.smarthome.commonlib.R.id.fullscreen) {
            LogX.i("JZVD", "onClick: fullscreen button");
        } else if (i == com.mivaro.smarthome.commonlib.R.id.start) {
            LogX.i("JZVD", "onClick: start button");
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        LogX.i("JZVD", "click blank");
    }

    @Override
    public void onError(int type, int extra) {
        super.onError(type, extra);
        // Reported after the base class has handled the error, so the listener sees the error
        // state already applied.
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStop();
        }
    }

    @Override
    public void onInfo(int type, int extra) {
        super.onInfo(type, extra);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        LogX.i("JZVD", "Auto complete");
        // Runs after the base completion handling, so the back action follows the completed state.
        Jzvd.backPress();
    }

    @Override
    public void onStateError() {
        super.onStateError();

    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        LogX.i("JZVD", "Seek position ");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result from super is ignored, and this method always returns false.
        super.onTouch(v, event);

        int id = v.getId();
        if (id == com.mivaro.smarthome.commonlib.R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // These flags are base-class fields set during a drag, so only the logging
                    // here depends on them.
                    if (mChangePosition) {
                        LogX.i("JZVD", "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        LogX.i("JZVD", "Touch screen change volume");
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Reset also counts as a stop, so a listener may be told to stop from more than one path.
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStop();
        }
    }

    @Override
    public void showWifiDialog() {
        // Contexts that are not MyBaseActivity fall back to the library's own prompt.
        if (!(getContext() instanceof MyBaseActivity)) {
            super.showWifiDialog();
        } else {
            // The first button, "pause playback", does nothing; only "continue playback" starts
            // the video and records the choice in WIFI_TIP_DIALOG_SHOWED.
            CommonDialog.showDialog(getContext(), getResources().getString(com.mivaro.smarthome.commonlib.R.string.tips_not_wifi), "", "", "暂停播放", "继续播放", new DialogInterface() {
                @Override
                public void invoke(Object... arg0) {
                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... arg0) {
                    // Calls this class's override, so choosing to continue also notifies the
                    // listener and sends the play-count update.
                    startVideo();
                    WIFI_TIP_DIALOG_SHOWED = true;
                }
            });
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStart();
        }
        // The topic id travels in the data source's header map; a blank or missing id skips the
        // count update.
        String topicId = jzDataSource.headerMap.get("topicId");
        LogX.i("JZVD", "startVideo:" + topicId);
        if (!StringUtil.isBlank(topicId))
            updateVideoPlayCount(topicId);
    }

    /**
     * 更新视频播放次数
     */
    private void updateVideoPlayCount(String topicId) {
        // The topic id is appended to the URL as a query parameter, and no other parameters are
        // passed; a failed update is silently ignored.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.UPDATE_VIDEO_PLAY_COUNT + "?topicId="
                + topicId, null, 0x7, "", true, new DoNetInterFace() {

            @Override
            public void getSuccess(String str) {
                LogX.d("JZVD", "updateVideoPlayCount:" + str);
            }

            @Override
            public void getFail(int inError, String str) {
            }
        }) {

            @Override
            public int getMethod() {
                return 0;
            }

        };
        // Runs without waiting for a result, and runs on every start, so each restart sends
        // another count.
        task.execute();
    }
}
