/*
 * Shows a camera's cloud recordings on a time ruler and plays the recorded segment under the ruler
 * when it stops. A day query (today through initRemoteVideoDate, or a chosen date) returns a play
 * code and time ranges. The success callback clips each range to the selected day, draws the
 * ranges on the ruler and jumps to the earliest start. On a ruler stop, isContainVideo finds the
 * range holding the chosen moment and stores it in mPlayFile, which getWholePlayUrl turns into a
 * replay URL. queryStatus separately fetches service orders and switches between the playback view
 * and the no-purchase view.
 */
package com.mivaro.wjacamera.ui.playback.fragment;

import android.view.View;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.bean.WjaCloudVideoResponse;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrder;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudOrderResponse;
import com.mivaro.wjacamera.services.playback.WjaCloudVideoServices;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudGetOrderServices;
import com.mivaro.wjacamera.ui.playback.fragment.base.WjaBasePlayBackFragment;
import com.mivaro.wjacamera.ui.playback.fragment.bean.WjaVideoInfo;
import com.mivaro.wjacamera.util.WjaUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.TFRemoteFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WjaCloudFragment extends WjaBasePlayBackFragment implements WjaCloudVideoServices.CloudVideoMainCallback{
    private static final String TAG = "WjaCloudFragment";

    private String mPlayCode;//标记云视频唯一标识码,根据唯一标识码播放点播视频
    /**
     * Replaced on each successful query and scanned by isContainVideo on every ruler stop.
     */
    private List<WjaCloudVideoResponse.DataBean.TimeRangesBean> mTimeRangesBeansList;//云视频时间段列表

    /**
     * Joins the play code with the window from the chosen moment to the segment end. Returns an
     * empty string while no segment has been matched yet.
     */
    private String getWholePlayUrl(){
        if (null != mPlayFile){
            return WJACameraUrl.GET_CLOUD_BACK_FILE_PLAY +
                    "playCode=" + mPlayCode +
                    "&startTime=" + mPlayFile.getSelectedTime()+
                    "&endTime=" + mPlayFile.getEndTime();
        }else {
            return "";
        }
    }

    //判断快速滑动停止时当前时间段是否有视频
    private boolean isContainVideo(long seconds){
        //得到当前选中的时间毫秒
        long selectedZeroMillTime = mSelectedZeroMillTime + seconds * 1000;
        // The ruler gives an offset in seconds from the day's zero time, so seconds = 3600 means
        // mSelectedZeroMillTime + 3,600,000 ms. Ranges are checked in list order with inclusive
        // bounds, and the first match wins.
        if (null != mTimeRangesBeansList){
            for (WjaCloudVideoResponse.DataBean.TimeRangesBean timeRangesBean : mTimeRangesBeansList) {
                if (null != timeRangesBean){
                    long startTime = timeRangesBean.getStartTime();
                    long endTime = timeRangesBean.getEndTime();
                    if (selectedZeroMillTime >= startTime && selectedZeroMillTime <= endTime){
                        // Only a match replaces mPlayFile, with a window from the chosen moment to
                        // that range's end. With no match, the previous value stays.
                        mPlayFile = new WjaVideoInfo();
                        mPlayFile.setSelectedTime(selectedZeroMillTime);
                        mPlayFile.setEndTime(endTime);
                        mPlayFile.setFileURL(mPlayCode);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Depends on isContainVideo having just set mPlayFile, because the URL is built from it.
     */
    private void startPlay(){
        String wholeUrl = getWholePlayUrl();
        LogX.d(TAG, "startPlay | wholeUrl:" + wholeUrl);
        mVideoView.playRtmp(wholeUrl,0, MediaControl.PlayType.REPLAY_TYPE,null);
    }

    public void getCurrentVideos() {
        WjaCloudVideoServices services = new WjaCloudVideoServices();
        services.addCallBack(this);
        services.queryCloudVideo(mMacId,formatSelectedDate(new Date(System.currentTimeMillis())));
    }

    /**
     * mSelectedZeroMillTime must be set before the query, because onQueryCloudVideoSuccess clips
     * the returned ranges against it.
     */
    public void getSelectedDayVideos(String date, Long selectedZeroMillTime) {
        if (null != mVideoView){
            mVideoView.stopPlayback();
        }
        mFirstMillSecond = 0;
        mSelectedZeroMillTime = selectedZeroMillTime;
        mSelectedDateTv.setText(date);
        WjaCloudVideoServices services = new WjaCloudVideoServices();
        services.addCallBack(this);
        services.queryCloudVideo(mMacId,date);
    }

    @Override
    public void initRemoteVideoDate() {
        getCurrentVideos();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogX.easyD(TAG, "onHiddenChanged | hidden:" + hidden);
        if (hidden){
            if (null != mVideoView){
                mVideoView.stopPlayback();
            }
        }else {
            // When shown again, the ruler returns to the earliest recording found by the last
            // query.
            mRuler.jump(mFirstMillSecond);
        }
    }

    @Override
    public synchronized void onQueryCloudVideoSuccess(WjaCloudVideoResponse.DataBean data) {
        mFirstMillSecond = 0;
        mPlayCode = data.getPlayCode();
        List<TFRemoteFile> videoList = new ArrayList<>();
        mTimeRangesBeansList = data.getTimeRanges();
        // dayEndTime is one second before the zero time plus TIME_WHOLE_DAY_MILL_SECOND. It is the
        // latest moment any range may reach on this day's ruler.
        long dayEndTime = mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1 * 1000;
        if (null != mTimeRangesBeansList){
            for (WjaCloudVideoResponse.DataBean.TimeRangesBean timeRangesBean : mTimeRangesBeansList) {
                if (null != timeRangesBean){
                    TFRemoteFile file = new TFRemoteFile();
                    long startTime = timeRangesBean.getStartTime();
                    // Zero counts as unset, so the first range is always taken and later ranges
                    // only lower the value. For example, starts of 5000 and then 3000 leave 3000.
                    if (mFirstMillSecond <= 0 || mFirstMillSecond > startTime) {
                        mFirstMillSecond = startTime;
                    }

                    // Stops the jump target from passing the day's end when the earliest range
                    // begins after it.
                    if (mFirstMillSecond > dayEndTime){
                        mFirstMillSecond = dayEndTime;
                    }
                    file.setStartTime(startTime);
                    LogX.easyD(TAG, "onQueryCloudVideoSuccess | mFirstMillSecond:" + mFirstMillSecond);
                    // Only the end is clipped to the day; the start is passed to the ruler
                    // unchanged.
                    if (timeRangesBean.getEndTime() > dayEndTime){
                        file.setEndTime(dayEndTime);
                    }else {
                        file.setEndTime(timeRangesBean.getEndTime());
                    }

                    videoList.add(file);
                }
            }
        }
        mRuler.setArea(videoList);
        // If no ranges came back, mFirstMillSecond stays 0 and the ruler jumps there.
        mRuler.jump(mFirstMillSecond);
    }

    @Override
    public void onRulerStop(long seconds) {
        super.onRulerStop(seconds);
        // Plays when the stopped position falls inside a range; otherwise a short toast reports
        // that there is no playback video.
        if(isContainVideo(seconds)){
            startPlay();
        }else {
            WjaToastUtil.showToastShort("无回放视频");
        }
    }

    @Override
    public void onMainServicesFail() {

    }

    @Override
    public void queryStatus() {
        super.queryStatus();
        WjaSettingCloudGetOrderServices getOrderServices = new WjaSettingCloudGetOrderServices();
        getOrderServices.addCallBack(new WjaSettingCloudGetOrderServices.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(WjaCloudOrderResponse.DataBean orderResponse) {
                // Nothing changes unless the response arrives while the fragment still has its
                // activity.
                if (null != orderResponse && null != mActivity){
                    List<DataBeanGetOrder> srvList = orderResponse.getSrvList();
                    // A non-empty service list shows the playback area and hides the no-purchase
                    // view. An empty or null list does the reverse and clears the buy-tip flag.
                    if(null != srvList && !srvList.isEmpty()) {
                        mRoot.setVisibility(View.VISIBLE);
                        mActivity.mIsShowBuyTip = false;
                        mLlNoBuyView.setVisibility(View.GONE);
                        for (DataBeanGetOrder order : srvList) {
                            // Only the first order of product type 2 is handled. Its tip is shown,
                            // but the flag is cleared again if the header view stayed hidden
                            // afterwards.
                            if (null != order && 2 == order.getProductType()) {
                                mActivity.mIsShowBuyTip = true;
                                WjaUtil.getInstance().showBuyTips(mActivity, order, mActivity.FLAG_TRY, mActivity.mTvWarnTip1, mActivity.mHeadView);
                                if (mActivity.mHeadView.getVisibility() == View.GONE) {
                                    mActivity.mIsShowBuyTip = false;
                                }
                                break;
                            }
                        }
                    } else {
                        mActivity.mIsShowBuyTip = false;
                        mLlNoBuyView.setVisibility(View.VISIBLE);
                        mRoot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void noNetWork() {

            }

            @Override
            public void onMainServicesFail() {

            }
        });
        // The request is sent only when the activity is present, since the user id comes from it.
        if (null != mActivity){
            getOrderServices.getOrder(mActivity.getUserId_2(), mMacId);
        }
    }
}
