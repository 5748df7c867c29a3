/*
 * Connects four bottom-bar image buttons and a title label to a list of music tracks for one
 * device, identified by the mac id. Play and pause clicks send a start or stop request through the
 * music services, and their callbacks switch which button is visible. Previous and next move a
 * shared index through the list and restart playback only while playing. setMusicList must run
 * before init, because init does nothing on a missing or empty list. setMusicPlayStatus lets a
 * status report from the device reset the index and the state.
 */
package com.mivaro.wjacamera.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaMusicStatusResponse;
import com.mivaro.wjacamera.services.live.WjaMusicResetServices;
import com.mivaro.wjacamera.services.live.WjaMusicStartServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.List;

public class MusicHelper implements View.OnClickListener {


    private static final String TAG = "MusicHelper";

    /**
     * Activity that shows and hides the progress dialog around each start or stop request.
     */
    private RootActivity mContext;
    // 底部菜单
    private ImageView mIvBottomMusicPlay;
    private ImageView mIvBottomMusicPause;
    private ImageView mIvBottomMusicPrevious;
    private ImageView mIvBottomMusicNext;
    private TextView mTvMusicName;

    /**
     * Index into mDataList; the wrap-around helpers keep it between 0 and size - 1 once a
     * non-empty list is set.
     */
    private int mCurrentPosition = 0;
    /**
     * Stays null until init or setMusicPlayStatus sets it; previous, next and setStop check it to
     * decide whether to send a request.
     */
    private MusicStatus mStatus;
    private List<WjaMusicQueryResponse.DataBean> mDataList;

    private String mMacId;

    public MusicHelper(RootActivity context,
                       ImageView mIvBottomMusicPlay,
                       ImageView mIvBottomMusicPause,
                       ImageView mIvBottomMusicPrevious,
                       ImageView mIvBottomMusicNext, TextView mTvMusicName, String macId) {
        this.mContext = context;
        this.mIvBottomMusicPlay = mIvBottomMusicPlay;
        this.mIvBottomMusicPause = mIvBottomMusicPause;
        this.mIvBottomMusicPrevious = mIvBottomMusicPrevious;
        this.mIvBottomMusicNext = mIvBottomMusicNext;
        this.mTvMusicName = mTvMusicName;

        this.mMacId = macId;

    }

    /**
     * Reads the entry at mCurrentPosition, so mDataList must be non-empty.
     */
    private void setMusicName() {
        mTvMusicName.setText(mDataList.get(mCurrentPosition).getName());
    }

    /**
     * Records the new state and shows exactly one of the play and pause icons, so the visible
     * button is the action that is available.
     */
    private void setMusicStatus(MusicStatus status) {
        mStatus = status;
        switch (status) {
            case PLAYING:
                mIvBottomMusicPlay.setVisibility(View.GONE);
                mIvBottomMusicPause.setVisibility(View.VISIBLE);
                break;
            case PAUSE:
                mIvBottomMusicPlay.setVisibility(View.VISIBLE);
                mIvBottomMusicPause.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Wraps past the end, e.g. with 3 tracks, position 2 becomes 0.
     */
    private void setNextPosition() {
        if( mCurrentPosition + 1 < mDataList.size()){
            mCurrentPosition++;
        }else {
            mCurrentPosition = 0;
        }
    }

    /**
     * Wraps before the start, e.g. with 3 tracks, position 0 becomes 2.
     */
    private void setPreviousPosition() {
        if (mCurrentPosition == 0){
            mCurrentPosition = mDataList.size() - 1;
        }else {
            mCurrentPosition --;
        }
    }
    /**
     * 播放
     */
    private void startPlay() {
        // Requests the URL of the track at mCurrentPosition; both callbacks close the dialog, but
        // only success switches to PLAYING, so a failure leaves the icons as they were.
        WjaMusicStartServices services = new WjaMusicStartServices();
        services.addCallBack(new WjaMusicStartServices.MusicStartCallback() {
            @Override
            public void onMainServicesFail() {
                mContext.hideProgressDialog();
                WjaToastUtil.showToastShort("播放失败，请稍后重试");
            }

            @Override
            public void onMusicStartSuccess() {
                mContext.hideProgressDialog();
                setMusicStatus(MusicStatus.PLAYING);
            }
        });
        services.startPlay(mMacId, mDataList.get(mCurrentPosition).getUrl());
        mContext.displayProgressDialog("正在加载");
    }

    /**
     * 暂停
     */
    private void stopPlay() {
        // Sends a stop request for the device; on success the state becomes PAUSE and the play
        // icon returns.
        WjaMusicResetServices services = new WjaMusicResetServices();
        services.addCallBack(new WjaMusicResetServices.MusicResetCallback() {
            @Override
            public void onMainServicesFail() {
                mContext.hideProgressDialog();
                WjaToastUtil.showToastShort("网络异常，请稍后重试");
            }

            @Override
            public void onMusicResetSuccess() {
                mContext.hideProgressDialog();
                setMusicStatus(MusicStatus.PAUSE);
            }
        });
        services.stopMusic(mMacId);
        mContext.displayProgressDialog("正在加载");
    }

    public void init() {
        // Without tracks no listener is attached, so the buttons do nothing until init runs again
        // after a non-empty setMusicList.
        if (mDataList == null || mDataList.isEmpty()) return;
        mIvBottomMusicPlay.setOnClickListener(this);
        mIvBottomMusicPause.setOnClickListener(this);
        mIvBottomMusicPrevious.setOnClickListener(this);
        mIvBottomMusicNext.setOnClickListener(this);
        // Starts in PAUSE until a device status report says otherwise.
        setMusicStatus(MusicStatus.PAUSE);
        // 设置音乐名称
        setMusicName();
    }

    @Override
    public void onClick(View v) {
        // Drops the click when ClickUtils reports it as a fast click, so rapid taps send no extra
        // requests.
        if (ClickUtils.isFastClick()) return;
        if (v == mIvBottomMusicPlay) {
            startPlay();
        } else if (v == mIvBottomMusicPause) {
            stopPlay();
        } else if (v == mIvBottomMusicPrevious) {
            setPreviousPosition();
            setMusicName();
            // While paused, changing track only updates the title; the next Play click sends the
            // new track's URL.
            if (MusicStatus.PLAYING == mStatus) {
                startPlay();
            }
        } else if (v == mIvBottomMusicNext) {
            setNextPosition();
            setMusicName();
            if (MusicStatus.PLAYING == mStatus) {
                startPlay();
            }
        }
    }


    public void setMusicList(List<WjaMusicQueryResponse.DataBean> realData) {
        // Call before init and before setMusicPlayStatus; both depend on this list.
        mDataList = realData;
    }

    /**
     * Finds the track the device reports as playing, makes it current, and sets the state from the
     * status code.
     */
    public void setMusicPlayStatus(WjaMusicStatusResponse response) {
        String status = response.getStatus();
        String playUrl = response.getPlayUrl();

        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            WjaMusicQueryResponse.DataBean bean = mDataList.get(i);
            if (bean != null) {
                String currentUrl = bean.getUrl();
                if (!TextUtils.isEmpty(currentUrl)) {
                    // 匹配当前播放音乐
                    boolean isCurrentUrl = currentUrl.equals(playUrl)
                            || (currentUrl.contains("?") && playUrl.startsWith(currentUrl.substring(0, currentUrl.indexOf("?"))));
                    // A track matches an equal URL, or a play URL that begins with the track URL's
                    // part before '?', e.g. "a.mp3?t=1" matches "a.mp3?t=2".
                    if (!isCurrentUrl) continue;
                    LogX.d(TAG, "currentUrl：" + currentUrl);
                    // 设置音乐名称
                    mCurrentPosition = i;
                    setMusicName();
                    // Status "1" or "3" counts as playing; any other code counts as paused.
                    switch (status) {
                        case "1":
                        case "3":
                            setMusicStatus(MusicStatus.PLAYING);
                            break;
                        default:
                            setMusicStatus(MusicStatus.PAUSE);
                            break;
                    }
                    // Stops at the first match, so later entries with the same URL are never
                    // chosen.
                    return;
                }
            }
        }
    }

    /**
     * Sends a stop only when the state is PLAYING and a list exists, e.g. when the screen leaves.
     */
    public void setStop() {
        if (mStatus == MusicStatus.PLAYING&&mDataList!=null) {
            stopPlay();
        }
    }

    public enum MusicStatus {
        PLAYING, PAUSE;
    }
}
