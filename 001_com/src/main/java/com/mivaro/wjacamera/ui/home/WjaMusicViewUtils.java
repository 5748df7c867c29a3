/*
 * Drives the camera's bottom music bar on the live view: querying the device's volume, building a
 * playlist from its stock music and its recordings, and showing or changing playback and volume.
 * initMusicBarUI must run first, because it binds the views and the MusicHelper that every later
 * callback touches. A click on the music icon starts one chain of requests: music list, then
 * recordings, then playback status, with each step started from the previous step's callback. A
 * volume query runs alongside that chain. mMusicList, mTotalMusicList and mVolume carry results
 * between the requests, and they are shared with the calling activity.
 */
package com.mivaro.wjacamera.ui.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.MusicHelper;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaMusicStatusResponse;
import com.mivaro.wjacamera.services.bean.WjaRecordQueryResponse;
import com.mivaro.wjacamera.services.bean.voice.WjaVoiceResponse;
import com.mivaro.wjacamera.services.live.WjaMusicStatusServices;
import com.mivaro.wjacamera.services.live.voice.WjaVoiceQueryServices;
import com.mivaro.wjacamera.services.live.voice.WjaVoiceSetServices;
import com.mivaro.wjacamera.services.setting.record.WjaMusicQueryServices;
import com.mivaro.wjacamera.services.setting.record.WjaRecordQueryServices;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 安防智能摄像机相关功能逻辑处理:
 * 1、查询和设置安防设备的音量
 * 2、查询安防设备当前播放音乐的状态
 * 3、查询安防设备的录音列表
 * 4、提供用户音量调节、暂停、播放等功能
 *
 */
public class WjaMusicViewUtils {
    private static final String TAG = "WjaRealPlayActivity";

    /**
     * Host activity: the source of all views, of the progress dialog and of the user id used for
     * the recordings query; it must not be null when initMusicBarUI or musicClick runs.
     */
    private WjaRealPlayActivity mWjaRealPlayActivity;
    /**
     * 底部音乐布局
     */
    private RelativeLayout mRlBottomMusicRoot;

    private ImageView mVoiceSmallIv;

    private SeekBar mVoiceSeekBar;

    public TextView mTvMusicName;
    public RelativeLayout mPlayRl;

    private ImageView mIvBottomMusicPrevious;
    private ImageView mIvBottomMusicNext;
    private ImageView mIvBottomMusicPlay;
    private ImageView mIvBottomMusicPause;
    public RelativeLayout mVoiceRl;

    /**
     * Built once in initMusicBarUI and fed the combined playlist and the playback status by the
     * query callbacks; each of those callbacks checks it for null before use.
     */
    public MusicHelper mMusicHelper;
    /**
     * 当前安防设备macId
     */
    private String mMacId;

    public WjaMusicViewUtils(String macId, WjaRealPlayActivity wjaRealPlayActivity) {
        mMacId = macId;
        this.mWjaRealPlayActivity = wjaRealPlayActivity;
    }

    /**
     * 隐藏对话框
     */
    private void hideProgressDialog(String toastMsg) {
        // Dialog and toast are skipped together once the activity is finishing, so a late callback
        // after leaving the screen shows nothing.
        if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing()) {
            mWjaRealPlayActivity.hideProgressDialog();
            if (!TextUtils.isEmpty(toastMsg)) {
                WjaToastUtil.showToastShort(toastMsg);
            }
        }
    }

    /**
     * 查询当前安防设备播放音乐的状态
     */
    private void queryMusicStatus(final View mRealPlayOperateBar) {
        WjaMusicStatusServices statusServices = new WjaMusicStatusServices();
        statusServices.addCallBack(new WjaMusicStatusServices.MusicStatusCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog("查询当前音乐状态失败，请稍后重试");
                LogX.easyE(TAG, "查询当前音乐状态失败");
            }

            @Override
            public void onMusicStatusSuccess(WjaMusicStatusResponse musicStatusResponse) {
                // The dialog is closed before the response is checked, so a null response still
                // leaves no spinner behind, only the toast below.
                hideProgressDialog(null);
                if (musicStatusResponse != null) {
                    //查询当前音乐状态成功
                    mRlBottomMusicRoot.setVisibility(View.VISIBLE);
                    mTvMusicName.setVisibility(View.VISIBLE);
                    mPlayRl.setVisibility(View.VISIBLE);
                    // The music bar replaces the normal operation bar; the ivGoControl button in
                    // initMusicBarUI swaps them back.
                    mRealPlayOperateBar.setVisibility(View.GONE);
                    if (mMusicHelper != null) {
                        mMusicHelper.setMusicPlayStatus(musicStatusResponse);
                    }
                    LogX.easyE(TAG, "查询当前音乐状态成功： 【status】" + musicStatusResponse.getStatus()
                            + " 【playUrl】 " + musicStatusResponse.getPlayUrl());
                } else {
                    WjaToastUtil.showToastShort("查询当前音乐状态失败，请稍后重试");
                    LogX.easyE(TAG, "查询当前音乐状态失败 " + "返回WjaMusicStatusResponse为null");
                }
            }
        });
        // Last request of the chain started by musicClick; it is reached only when the combined
        // playlist has at least one entry.
        statusServices.getCurrentStatus(mMacId);
    }

    /**
     * 设置音量大小
     *
     * @param volume 音量大小，范围（0-100）
     */
    private void setVoiceVolume(final int volume) {
        WjaVoiceSetServices voiceSetServices = new WjaVoiceSetServices();
        voiceSetServices.addCallBack(new WjaVoiceSetServices.VoiceVolumeSetCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog(null);
                //UI音量恢复
                mVoiceSeekBar.setProgress(mVolume);
                if (mVolume > 0) {
                    mVoiceSmallIv.setImageResource(R.drawable.voice_small);
                } else {
                    mVoiceSmallIv.setImageResource(R.drawable.mute);
                }
                WjaToastUtil.showToastShort("音量大小设置失败，请稍后重试");
                LogX.easyE(TAG, "音量大小设置失败");
            }

            @Override
            public void onVoiceVolumeSetSuccess() {
                // mVolume changes only after the device accepts the value, which keeps it valid as
                // the rollback target for the next failure.
                mVolume = volume;
                hideProgressDialog("音量大小设置成功");
            }
        });
        voiceSetServices.setVoiceVolume(mMacId, volume);
        showProgressDialog();
    }

    /**
     * 显示对话框
     */
    private void showProgressDialog() {
        if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing()) {
            mWjaRealPlayActivity.showProgressDialog();
        }
    }

    public void initMusicBarUI(final View mRealPlayOperateBar) {
        // Looks up views in the activity's own layout, so these ids must exist there or the casts
        // and listener calls below fail.
        mRlBottomMusicRoot = (RelativeLayout) mWjaRealPlayActivity.findViewById(R.id.rlBottomMusicRoot);
        ImageView ivGoControl = (ImageView) mWjaRealPlayActivity.findViewById(R.id.ivGoControl);
        ivGoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRlBottomMusicRoot.setVisibility(View.GONE);
                mRealPlayOperateBar.setVisibility(View.VISIBLE);
            }
        });

        mTvMusicName = (TextView) mWjaRealPlayActivity.findViewById(R.id.tvMusicName);
        mPlayRl = (RelativeLayout) mWjaRealPlayActivity.findViewById(R.id.playRL);
        mIvBottomMusicPrevious = (ImageView) mWjaRealPlayActivity.findViewById(R.id.ivBottomMusicPrevious);
        mIvBottomMusicNext = (ImageView) mWjaRealPlayActivity.findViewById(R.id.ivBottomMusicNext);
        mIvBottomMusicPlay = (ImageView) mWjaRealPlayActivity.findViewById(R.id.ivBottomMusicPlay);
        mIvBottomMusicPause = (ImageView) mWjaRealPlayActivity.findViewById(R.id.ivBottomMusicPause);

        mVoiceRl = (RelativeLayout) mWjaRealPlayActivity.findViewById(R.id.voiceRL);
        mVoiceSmallIv = (ImageView) mWjaRealPlayActivity.findViewById(R.id.voiceSmallIV);
        mVoiceSeekBar = (SeekBar) mWjaRealPlayActivity.findViewById(R.id.voiceSeekBar);
        // The volume reaches the device only when the user releases the slider; onProgressChanged
        // just logs each step. Dragging from 0 to 35 logs every value but sends only 35.
        mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                LogX.d(TAG, "音量当前进度值:" + i + "  / 100 ");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The icon is updated at once from the released position, ahead of the device's
                // answer; a failure in setVoiceVolume then resets it.
                if (progress > 0) {
                    mVoiceSmallIv.setImageResource(R.drawable.voice_small);
                } else {
                    mVoiceSmallIv.setImageResource(R.drawable.mute);
                }
                setVoiceVolume(progress);
            }
        });

        // Guarded so that a second call keeps the existing helper and its playlist instead of
        // replacing them.
        if (mMusicHelper == null) {
            mMusicHelper = new MusicHelper(mWjaRealPlayActivity, mIvBottomMusicPlay, mIvBottomMusicPause,
                    mIvBottomMusicPrevious, mIvBottomMusicNext, mTvMusicName,mMacId);
        }
    }

    /**
     * Only installs the click listener; nothing is queried until the music icon is tapped. modeId
     * is used only when no token is present.
     */
    public void musicClick(final String modeId, final View mRealPlayOperateBar) {

        ImageView ivGoMusic = (ImageView) mWjaRealPlayActivity.findViewById(R.id.ivGoMusic);
        ivGoMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the activity reports that playback has started.
                if (mWjaRealPlayActivity.isPlaySuccessTip()) {
                    // INVISIBLE rather than GONE keeps the bar's layout stable while the name,
                    // controls and volume row stay hidden until their queries succeed.
                    mTvMusicName.setVisibility(View.INVISIBLE);
                    mPlayRl.setVisibility(View.INVISIBLE);
                    mVoiceRl.setVisibility(View.INVISIBLE);
                    // With no token, no query is made; the activity is asked to get one with the
                    // same modeId instead.
                    if (!TextUtils.isEmpty(WjaCamera.getToken())) {
                        //查询当前安防设备的音量大小，然后展示安防设备播放的音乐和安防录音数据,最后查询当前安防设备播放音乐的状态
                        queryVoiceVolume(mRealPlayOperateBar);
                        // A cached non-empty music list is reused and only the recordings are
                        // fetched again, because queryRecordList merges mMusicList back in on
                        // every call.
                        if (mMusicList == null || mMusicList.isEmpty()) {
                            //查询音乐列表，然后查询安防录音列表，最后查询当前安防设备播放音乐的状态
                            queryMusicList(true, mRealPlayOperateBar);
                        } else {
                            queryRecordList(true, mRealPlayOperateBar); //查询安防录音列表，然后查询当前安防设备播放音乐的状态
                        }
                    } else {
                        mWjaRealPlayActivity.setToken(modeId, true, 4097);
                    }
                }
            }
        });
    }


    /**
     * Device's stock music from the last successful, non-empty query; an empty answer leaves the
     * previous value in place.
     */
    public List<WjaMusicQueryResponse.DataBean> mMusicList;
    /**
     * Last volume confirmed by the device, from queryVoiceVolume or a successful set; 0 until the
     * first query and after an unparsable reply.
     */
    private int mVolume;
    /**
     * Combined playlist: stock music first, then recordings. The same list object is cleared and
     * refilled on each queryRecordList call and handed to MusicHelper each time.
     */
    private List<WjaMusicQueryResponse.DataBean> mTotalMusicList;


    /**
     * 查询安防摄像机默认音乐列表
     *
     * @param isReQueryQuery true 显示加载对话框
     */
    public void queryMusicList(final boolean isReQueryQuery, final View mRealPlayOperateBar) {
        WjaMusicQueryServices queryServices = new WjaMusicQueryServices();
        queryServices.addCallBack(new WjaMusicQueryServices.MusicQueryCallback() {
            @Override
            public void onMainServicesFail() {
                //查询默认音乐列表失败
                LogX.easyE(TAG, "查询音乐列表失败");
                // A failed music query does not stop the chain; the recordings alone can still
                // fill the playlist.
                queryRecordList(false, mRealPlayOperateBar);
            }

            @Override
            public void onMusicQuerySuccess(List<WjaMusicQueryResponse.DataBean> musicLists) {
                if (musicLists != null && !musicLists.isEmpty()) {
                    LogX.easyE(TAG, "查询音乐列表成功：[条数]" + musicLists.size());
                    mMusicList = musicLists;
                } else {
                    LogX.easyE(TAG, "查询音乐列表成功：[条数]" + 0);
                }

                queryRecordList(false, mRealPlayOperateBar);//查询安防录音列表
            }
        });
        queryServices.queryMusic(mMacId);
        // The dialog is shown after the request is issued; the chained queryRecordList gets false
        // so that it does not show the dialog a second time.
        if (isReQueryQuery) {
            showProgressDialog();
        }
    }

    /**
     * 查询安防摄像机录音列表
     *
     * @param isQueryStatus true 显示加载对话框
     */
    public void queryRecordList(final boolean isQueryStatus, final View mRealPlayOperateBar) {
        // The list is rebuilt from scratch on each call, so repeated taps do not duplicate
        // entries: first the cached music, then the recordings in the callback.
        if (mTotalMusicList == null) {
            mTotalMusicList = new ArrayList<>();
        } else {
            mTotalMusicList.clear();
        }

        if (mMusicList != null && !mMusicList.isEmpty()) {
            mTotalMusicList.addAll(mMusicList);
        }

        WjaRecordQueryServices recordQueryServices = new WjaRecordQueryServices();
        recordQueryServices.addCallBack(new WjaRecordQueryServices.RecordQueryMainCallback() {
            @Override
            public void onMainServicesFail() {
                LogX.easyE(TAG, "查询安抚录音列表失败");
                // Recordings failed, but if stock music was merged above, the playlist still goes
                // ahead with those entries alone.
                if (mTotalMusicList != null && !mTotalMusicList.isEmpty()) {
                    if (mMusicHelper != null) {
                        mMusicHelper.setMusicList(mTotalMusicList);
                        mMusicHelper.init();
                    }
                    queryMusicStatus(mRealPlayOperateBar);//查询当前安防设备播放音乐的状态
                } else {
                    // Both sources came back empty or failed, so the chain ends here and the
                    // spinner is closed with an error toast.
                    hideProgressDialog("查询安抚音乐和录音失败，请稍后重试");
                }
            }

            @Override
            public void onQueryRecordMainSuccess(List<WjaRecordQueryResponse.DataBean.PlayListBean> list) {
                if (list != null && !list.isEmpty()) {
                    LogX.easyE(TAG, "查询安抚录音列表成功：[条数]" + list.size());
                    for (WjaRecordQueryResponse.DataBean.PlayListBean playListBean : list) {
                        if (playListBean != null) {
                            // Each recording is turned into the music bean type so that
                            // MusicHelper plays one uniform list: the file name becomes the name
                            // and the play URL becomes the url. Null items are skipped.
                            WjaMusicQueryResponse.DataBean dataBean = new WjaMusicQueryResponse.DataBean();
                            dataBean.setName(playListBean.getFileName());
                            dataBean.setUrl(playListBean.getPlayUrl());
                            mTotalMusicList.add(dataBean);
                        }
                    }
                } else {
                    LogX.easyE(TAG, "暂无安抚录音");
                }

                // Example: 3 stock tracks plus 2 recordings give 5 entries and the status query
                // runs; 0 plus 0 stops with the error toast.
                if (mTotalMusicList != null && !mTotalMusicList.isEmpty()) {
                    if (mMusicHelper != null) {
                        mMusicHelper.setMusicList(mTotalMusicList);
                        mMusicHelper.init();
                    }
                    queryMusicStatus(mRealPlayOperateBar); //查询当前安防设备播放音乐的状态
                } else {
                    hideProgressDialog("查询安抚音乐和录音失败，请稍后重试");
                }
            }
        });
        // Recordings are looked up by the activity's user id, unlike the other queries, which use
        // the device macId.
        recordQueryServices.queryRecord(mWjaRealPlayActivity.getUserId_2());
        if (isQueryStatus) {
            showProgressDialog();
        }
    }

    /**
     * 查询安防设备音量大小
     */
    public void queryVoiceVolume(final View mRealPlayOperateBar) {
        // Runs in parallel with the playlist chain and never shows or hides the progress dialog; a
        // failure here only toasts and logs.
        WjaVoiceQueryServices queryServices = new WjaVoiceQueryServices();
        queryServices.addCallBack(new WjaVoiceQueryServices.VoiceQueryCallback() {
            @Override
            public void onMainServicesFail() {
                //查询音量大小失败
                WjaToastUtil.showToastShort("查询音量大小失败，请稍后重试");
                LogX.easyE(TAG, "查询音量大小失败");
            }

            @Override
            public void onVoiceQuerySuccess(WjaVoiceResponse voiceResponse) {
                if (voiceResponse != null) {
                    // Either this query or the status query can reveal the bar first; each shows
                    // only its own row, the volume row here and the name and controls there.
                    mRlBottomMusicRoot.setVisibility(View.VISIBLE);
                    mVoiceRl.setVisibility(View.VISIBLE);
                    mRealPlayOperateBar.setVisibility(View.GONE);
                    // The volume arrives as text; a non-numeric value, or a missing data object,
                    // is caught here and treated as 0, which means mute.
                    try {
                        mVolume = Integer.parseInt(voiceResponse.getData().getVolume());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mVolume = 0;
                    }
                    // Seeding the slider from the device keeps mVolume and the slider in step, so
                    // a later failed set can restore this value.
                    mVoiceSeekBar.setProgress(mVolume);
                    if (mVolume > 0) {
                        mVoiceSmallIv.setImageResource(R.drawable.voice_small);
                    } else {
                        mVoiceSmallIv.setImageResource(R.drawable.mute);
                    }
                    LogX.easyE(TAG, "查询当前音量大小成功： 【volume】" + mVolume);
                } else {
                    WjaToastUtil.showToastShort("查询音量大小失败，请稍后重试");
                    LogX.easyE(TAG, "查询音量大小失败 " + "返回WjaVoiceResponse为null");
                }
            }
        });
        queryServices.queryVoice(mMacId);
    }
}
