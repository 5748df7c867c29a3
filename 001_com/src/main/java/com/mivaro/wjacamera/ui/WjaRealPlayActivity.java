package com.mivaro.wjacamera.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.widget.VideoPlayView;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.home.WjaAudioViewUtils;
import com.mivaro.wjacamera.ui.home.WjaCaptureViewUtils;

/**
 * A camera's live picture: opened from the home page's camera card and the bind tips with the
 * device's mac, model, name, family and gateway. The picture plays through the camera SDK's
 * VideoPlayView (a stand-in here: no camera is reached); the sound button mutes it and the
 * full-screen button turns the screen.
 */
@Route(path = "/wjacamera/ui/WjaRealPlayActivity")
public class WjaRealPlayActivity extends RootActivity implements OnVideoViewListener {

    /** The model of the camera on screen; the token request of the camera's cloud reads it. */
    public static String mModeId;

    private String mDeviceMac;
    private VideoPlayView mVideoPlayView;
    private WjaAudioViewUtils mWjaAudioViewUtils;
    private WjaCaptureViewUtils mWjaCaptureViewUtils;
    private boolean mPlaySuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_real_play);
        mDeviceMac = getIntent().getStringExtra("deviceMac");
        mModeId = getIntent().getStringExtra("modelId");
        setSubPageTitle(getIntent().getStringExtra("deviceName"));
        displayBackBtn(this);

        mVideoPlayView = (VideoPlayView) findViewById(R.id.videoPlayView);
        mVideoPlayView.setOnVideoPlayViewListener(this);
        mWjaAudioViewUtils = new WjaAudioViewUtils(mDeviceMac);
        mWjaAudioViewUtils.initAudioView(this);
        mWjaAudioViewUtils.initScreenHelper(this);
        mWjaCaptureViewUtils = new WjaCaptureViewUtils(mDeviceMac, this);
        mWjaCaptureViewUtils.initCaptureView(this);
        mWjaCaptureViewUtils.setWjaAudioViewUtils(mWjaAudioViewUtils);
        mWjaCaptureViewUtils.initCaptureUI();
        setOnClickListeners(findViewById(R.id.ibControlSound));

        mVideoPlayView.playLiveStream(mDeviceMac, SPHelper.getNewPwd(this, mDeviceMac), WjaSPHelper.getPreLinkCode(mDeviceMac));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibControlSound) {
            if (SPHelper.getMuteStatus(this, mDeviceMac)) {
                mWjaAudioViewUtils.setCurrentNotMute(this, mVideoPlayView);
            } else {
                mWjaAudioViewUtils.setCurrentMute(this, mVideoPlayView);
            }
        } else {
            super.onClick(v);
        }
    }

    /** Whether the picture has come, so a capture or recording can be taken. */
    public boolean isPlaySuccessTip() {
        return mPlaySuccess;
    }

    @Override
    public void onDestroy() {
        mVideoPlayView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPlayComplete() {
        mPlaySuccess = false;
    }

    @Override
    public void onLoading() {
        mPlaySuccess = false;
    }

    @Override
    public void onHideLoading() {
        mPlaySuccess = true;
    }

    @Override
    public void onVideoMessage(EventMessage message) {
    }
}
