/*
 * Drives remote SD (TF) card playback for one device: it gets a register id, opens a peer link,
 * asks the card for its status, marks calendar days that hold recordings, pages through the
 * selected day's file list and plays the file under the ruler. Control runs from setRegisterId to
 * linkDevice, then through the event listener, where each response code triggers the next request:
 * card info, day list, paged file search, then playback. The fields startTime, endTime and
 * mPageIndex carry the search window between responses. mRemoteFileList collects pages in seconds
 * until showVideoInRule converts them to milliseconds for the ruler, isContainVideo and
 * continuePlayVideo. A link code cached per device in preferences decides whether a new link is
 * needed, and a network change clears it to force a relink.
 */
package com.mivaro.wjacamera.ui.playback.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.services.live.RegisterIdServices;
import com.mivaro.wjacamera.ui.playback.calendar.EnableDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.EventDecorator;
import com.mivaro.wjacamera.ui.playback.fragment.base.WjaBasePlayBackFragment;
import com.mivaro.wjacamera.ui.playback.fragment.bean.WjaVideoInfo;
import com.mivaro.wjacamera.util.SecondsUtil;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaNetUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.LinkInfo;
import com.galsania.avlib.bean.TFCardInfo;
import com.galsania.avlib.bean.TFRemoteFile;
import com.galsania.avlib.bean.TFSearchPrm;
import com.galsania.avlib.event.BaseEventCallback;
import com.galsania.avlib.event.EventCallBack;
import com.galsania.avlib.listener.ValueCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 类描述 : 远程SD卡回看
 */
public class WjaSdCardFragment extends WjaBasePlayBackFragment {
    private static final String TAG = "WjaSdCardFragment";

    /**
     * Page size for each file search; a reply with fewer entries than this ends paging within the
     * current window.
     */
    private static final int MAX_NUM = 5;
    //SD卡存在的话 最早时间
    private static final int TF_START_TIME = 1546272000;

    /**
     * Scene codes tell linkDevice what to do once the link is up: INIT fetches card info, while
     * PLAYVIDEO and NETCHANGE both resume playback of mPlayFile.
     */
    private static final int INIT_LINK_CODE = 3000;
    private static final int NETCHANGE_LINK_CODE = 3002;
    private static final int PLAYVIDEO_LINK_CODE = 3003;

    /**
     * Last scene passed to setRegisterId, kept so onClickRetry can repeat the same step.
     */
    private int mSceneLinkCode = INIT_LINK_CODE;

    /**
     * Set from the cached link code or the link callback; startPlay relinks instead of playing
     * while it is false.
     */
    private boolean mIsLinkSuccess;

    /**
     * Search window in seconds, not milliseconds, sent with each file search request; the paging
     * logic moves startTime forward.
     */
    private long startTime, endTime;
    /**
     * One-based page number; getVideos sends the current value and then increments it.
     */
    private int mPageIndex = 1;

    private NetReceiver mNetReceiver;
    /**
     * Files gathered across all pages for the selected day; times are in seconds until
     * showVideoInRule rewrites them in place as milliseconds.
     */
    private List<TFRemoteFile> mRemoteFileList;

    @Override
    public void initRemoteVideoDate() {
        // Starts the whole chain: register id, link, card info, day list and file search.
        setRegisterId(INIT_LINK_CODE);
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        setLoading();
        // Repeats whatever step failed last, since mSceneLinkCode holds the scene of the most
        // recent setRegisterId call.
        setRegisterId(mSceneLinkCode);
    }

    @Override
    public void onDateSelected() {
        if (mSelectedDay != null) {
            // Resetting the first-video mark means the ruler will not jump to a time from the
            // previous day.
            mFirstMillSecond = 0;
            if (mVideoView != null) {
                LogX.easyD(TAG, "执行onDateSelected | mVideoView.playVideoStop函数");
                mVideoView.stopPlayback();
            }
            Date date = mSelectedDay.getDate();
            mSelectedZeroMillTime = date.getTime();
            mSelectedDateTv.setText(formatSelectedDate(date));
            // Paging and the gathered list restart for the new day, and the ruler areas are
            // cleared until showVideoInRule fills them again.
            mPageIndex = 1;
            if (mRemoteFileList == null) {
                mRemoteFileList = new ArrayList<>();
            }
            mRemoteFileList.clear();
            mRuler.setArea(null);
            // Window is the selected day in seconds, ending one second before the next day; for a
            // day starting at 5,000,000 ms, startTime becomes 5,000.
            startTime = mSelectedZeroMillTime / 1000L;
            endTime = (mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1000) / 1000L;
            getVideos();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListener != null) {
            // Stops this fragment from receiving card and playback events once it is gone.
            EventCallBack.getInstance().removeListener(mListener);
        }
        if (mNetReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(mNetReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogX.easyD(TAG, "onHiddenChanged | hidden:" + hidden);
        if (hidden) {
            if (mVideoView != null) {
                LogX.easyD(TAG, "执行onHiddenChanged | mVideoView.playVideoStop函数");
                mVideoView.stopPlayback();
            }
        } else {
            // On becoming visible again, moves the ruler back to the earliest video of the
            // selected day.
            jump2FirstVideo();
        }
    }

    @Override
    public void onRulerStop(long time) {
        super.onRulerStop(time);
        // isContainVideo also sets mPlayFile to the matching file, which startPlay then uses.
        if (isContainVideo(time)) {
            startPlay();
        } else {
            // Toast is skipped when the no-card view is already showing, because the missing card
            // explains the lack of video.
            if (mLlStorageNot == null || mLlStorageNot.getVisibility() != View.VISIBLE) {
                WjaToastUtil.showToastShort("该时间段无视频");
            }
        }
    }

    @Override
    public void setRetry() {
        super.setRetry();
        setLoadingRetry();
    }

    private void linkDevice(final int sceneLinkCode) {
        // A cached code of -1 means no usable link; any other value is reused as the link handle
        // without opening a new link.
        final long linkCode = WjaSPHelper.getPreLinkCode(mMacId);
        if (linkCode != -1) {
            LogX.easyD(TAG, "从内存缓存文件中获取到LinkCode不为-1：" + "| linkCode:" + linkCode + ",sceneLinkCode:" + sceneLinkCode);
            mIsLinkSuccess = true;
            // With a cached link, scenes are handled at once on the calling thread.
            if (INIT_LINK_CODE == sceneLinkCode) {
                getTFInfo();
            } else if (PLAYVIDEO_LINK_CODE == sceneLinkCode) {
                startPlay();
            } else if (NETCHANGE_LINK_CODE == sceneLinkCode) {
                startPlay();
            }
        } else {
            mIsLinkSuccess = false;
            // Linking runs on the activity's thread pool, so it is skipped when the activity or
            // pool is missing.
            if (mActivity == null) return;
            ThreadPoolUtils pool = mActivity.mFixedThread;
            if (pool == null) return;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    LogX.easyD(TAG, "打洞开始");
                    // Linking needs both a device id and a register id; otherwise nothing happens
                    // and no callback fires.
                    if (!TextUtils.isEmpty(mMacId) && !TextUtils.isEmpty(WjaSPHelper.getRegisterId())) {
                        MediaControl.getInstance().getLinkHandler(mMacId,
                                "YOUR_AV_KEY",
                                "YOUR_DAV_KEY",
                                WjaSPHelper.getRegisterId(),
                                true,
                                new ValueCallBack<LinkInfo>() {
                                    @Override
                                    public void fail(long l, String s) {
                                        mIsLinkSuccess = false;
                                        // Clearing the cache makes the next attempt open a new
                                        // link rather than reuse a failed one.
                                        WjaSPHelper.setPreLinkCode(mMacId, -1);
                                        LogX.easyD(TAG, "打洞监听返回失败 [l] " + l + " [s] " + s);
                                        if (mActivity != null) {
                                            mActivity.hideProgressDialog();
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setLoadingRetry();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void success(LinkInfo linkInfo) {
                                        LogX.easyD(TAG, "打洞监听成功返回：" + linkInfo);
                                        mIsLinkSuccess = true;
                                        if (linkInfo != null) {
                                            // The link time from the result is cached as the
                                            // device's link code; startPlay later passes it to
                                            // playRemoteFile.
                                            WjaSPHelper.setPreLinkCode(mMacId, linkInfo.getTime());
                                        }
                                        // INIT calls getTFInfo on the callback's thread, while the
                                        // two playback scenes post startPlay to the UI thread
                                        // because it drives the video view.
                                        if (INIT_LINK_CODE == sceneLinkCode) {
                                            getTFInfo();
                                        } else if (PLAYVIDEO_LINK_CODE == sceneLinkCode) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startPlay();
                                                }
                                            });
                                        } else if (NETCHANGE_LINK_CODE == sceneLinkCode) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startPlay();
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    private void setRegisterId(final int sceneLinkCode) {
        // Stored before any async work so a retry after failure repeats this scene.
        mSceneLinkCode = sceneLinkCode;
        String registerId = WjaSPHelper.getRegisterId();
        // A cached register id skips the service call; an empty one is fetched first and then
        // linking continues from the success callback.
        if (!TextUtils.isEmpty(registerId)) {
            LogX.easyD(TAG, "从内存缓存文件中获取到registerId：" + registerId + "  开始打洞");
            linkDevice(sceneLinkCode);
        } else {
            LogX.easyD(TAG, "从内存缓存文件中没有获取到registerId，开始查询接口获取");
            RegisterIdServices registerIdServices = new RegisterIdServices();
            registerIdServices.addCallBack(new RegisterIdServices.RegisterIdMainCallback() {
                @Override
                public void onMainServicesFail() {
                    // Storing an empty id ensures the next attempt queries the service again.
                    WjaSPHelper.setRegisterId("");
                    LogX.easyD(TAG, "接口获取registerId失败");
                    if (mActivity != null) {
                        mActivity.hideProgressDialog();
                        setLoadingRetry();
                        WjaToastUtil.showToastShort("初始化失败，请重新加载");
                    }
                }

                @Override
                public void onRegisterIdMainSuccess(String registerId) {
                    WjaSPHelper.setRegisterId(registerId);
                    LogX.easyD(TAG, "接口获取到registerId：" + registerId + "  开始打洞");
                    linkDevice(sceneLinkCode);
                }
            });
            // The request starts only after the callback is attached, so its reply is not missed.
            registerIdServices.getRegisterId();
        }

    }

    /**
     * Handles device events after getTFInfo registers it; each reply code starts the next request
     * in the chain.
     */
    private BaseEventCallback.OnEventListener mListener = new BaseEventCallback.OnEventListener() {
        @Override
        public void onEventMessage(EventMessage message) {
            int messageCode = message.getCode();
            LogX.easyE(TAG, "BaseEventCallback | messageCode:0X" + Integer.toHexString(messageCode) + "(" + messageCode + ")");
            switch (messageCode) {
                case 770://TF卡信息回调
                    LogX.easyE(TAG, "BaseEventCallback | E_EVENT_CODE_TF_INFO:TF卡信息回调");
                    TFCardInfo tFCardInfo = (TFCardInfo) message.getData();
                    showSDCardInfo(tFCardInfo);
                    break;
                case 12309://获取TF卡中存在视频文件的时间戳
                    LogX.easyE(TAG, "BaseEventCallback | E_EVENT_CODE_MSG_SEARCH_FILE_TIME_LIST_RESP:获取TF卡中存在视频文件的时间戳");
                    // Each entry is a time value that parseSecondTimeAddDecorate turns into a
                    // calendar day.
                    List<String> remoteDateList = (List<String>) message.getData();
                    if (remoteDateList == null || remoteDateList.isEmpty()) {
                        if (null != mActivity) {
                            mActivity.hideProgressDialog();
                            WjaToastUtil.showToastShort("您TF卡暂无视频文件");
                        }
                        setLoadingSuccess();
                    } else {
                        parseSecondTimeAddDecorate(remoteDateList);
                        // Network monitoring begins only after the card is known to hold
                        // recordings.
                        registerNetReceiver();
                        getCurrentVideos();
                    }
                    break;
                case 12308://获取TF卡视频列表(新）
                    LogX.easyE(TAG, "BaseEventCallback | E_EVENT_CODE_MSG_REMOTE_FILE_SEARCH_NEW_SUCCESS:获取TF卡视频列表(新）");
                    List<TFRemoteFile> remoteFiles = (List<TFRemoteFile>) message.getData();
                    // Pages are appended only while a list exists, which onDateSelected or
                    // getCurrentVideos ensures.
                    if (remoteFiles != null && !remoteFiles.isEmpty() && mRemoteFileList != null) {
                        mRemoteFileList.addAll(remoteFiles);
                    }
                    // An empty page means the search is done, so the gathered list is converted
                    // and shown on the ruler and the ruler jumps to the first video.
                    if (remoteFiles == null || remoteFiles.isEmpty()) {
                        showVideoInRule();
                        jump2FirstVideo();
                        if (mActivity != null) {
                            mActivity.hideProgressDialog();
                        }
                    } else {
                        // A short page finishes the current window, so the search restarts at page
                        // 1 from the last file's end time (seconds); a page of three files ending
                        // at 36,000 gives startTime 36,000. A full page just asks for the next
                        // page.
                        if (remoteFiles.size() < MAX_NUM) {
                            startTime = remoteFiles.get(remoteFiles.size() - 1).getEndTime();
                            mPageIndex = 1;
                            getVideos();
                        } else {
                            getVideos();
                        }
                    }
                    break;
                case 12290://选择TF卡文件成功
                    LogX.easyE(TAG, "BaseEventCallback | E_EVENT_CODE_MSG_REMOTE_FILE_REQUEST_SUCCESS:选择TF卡文件成功");
                    // Seeks to the chosen point inside the file: selected time minus file start,
                    // both in milliseconds; a selection at Z+3,600,000 in a file starting at
                    // Z+3,000,000 gives seekTo(600000).
                    if (mPlayFile != null) {
                        long selectedTime = mPlayFile.getSelectedTime();
                        long startTime = mPlayFile.getStartTime();
                        int temChange = (int) (selectedTime - startTime);
                        LogX.easyD(TAG, "E_EVENT_CODE_MSG_REMOTE_FILE_REQUEST_SUCCESS change:" + temChange + ",selectedTime:" + selectedTime + ",startTime:" + startTime);
                        mVideoView.seekTo(temChange);
                    }
                    break;
                case 12293://播放TF卡视频文件结束
                    LogX.easyE(TAG, "BaseEventCallback | E_EVENT_CODE_MSG_REMOTE_FILE_CTRL_PLAY_EOF:播放TF卡视频文件结束");
                    if (mVideoView != null) {
                        LogX.easyD(TAG, "播放TF卡视频文件结束 | mVideoView.playVideoStop函数");
                        mVideoView.stopPlayback();
                    }
                    // At the end of a file, playback moves to the file that follows without a gap.
                    continuePlayVideo();
                    break;
                case 12289://获取TF卡视频列表失败
                    LogX.easyE(TAG, "BaseEventCallback | E_EVENT_CODE_MSG_REMOTE_FILE_SEARCH_FAILURE:获取TF卡视频列表失败");
                    if (null != mActivity) {
                        mActivity.hideProgressDialog();
                    }
                    setLoadingSuccess();
                    break;
            }
        }
    };

    /**
     * Finds a file that starts within one second (1000 ms) after the current file ends and plays
     * it from its start; the first such match in list order wins, and nothing happens if none
     * matches.
     */
    private void continuePlayVideo() {
        if (mPlayFile != null) {
            long endTime = mPlayFile.getEndTime();
            if (mRemoteFileList != null) {
                for (TFRemoteFile fileItem : mRemoteFileList) {
                    if (fileItem == null) continue;
                    long temStartTime =  fileItem.getStartTime();
                    // 下一个文件须在当前文件结束后1秒内开始
                    if (temStartTime >= endTime && temStartTime <= (endTime + 1000L)) {
                        // Selected time equals the start time, so the later seek offset is 0 and
                        // the next file plays from its beginning.
                        mPlayFile = new WjaVideoInfo();
                        mPlayFile.setSelectedTime(fileItem.getStartTime());
                        mPlayFile.setStartTime(fileItem.getStartTime());
                        mPlayFile.setEndTime(fileItem.getEndTime());
                        mPlayFile.setFileURL(fileItem.getFileName());
                        startPlay();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resets paging and the list and searches the whole selected day, like onDateSelected but
     * without touching the player or ruler.
     */
    private void getCurrentVideos() {
        if (mRemoteFileList == null) {
            mRemoteFileList = new ArrayList<>();
        } else {
            mRemoteFileList.clear();
        }
        mPageIndex = 1;
        startTime = mSelectedZeroMillTime / 1000L;
        endTime = (mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1000) / 1000L;
        getVideos();
    }

    private void getTFInfo() {
        // The listener has to be registered before the card-info request so the reply is delivered
        // to it.
        EventCallBack.getInstance().addListener(mListener);
        MediaControl.getInstance().p2pGetTFInfo(mMacId, SPHelper.getNewPwd(mActivity, mMacId));
    }

    /**
     * Synchronized so the window and page number read here and the increment of mPageIndex are not
     * mixed with another caller; the first request of a window sends page 1 and leaves mPageIndex
     * at 2.
     */
    private synchronized void getVideos() {
        LogX.easyD(TAG, "getVideos | startTime:" + startTime + ",endTime:" + endTime + ", mPageIndex:" + mPageIndex);
        MediaControl.getInstance().p2pGetTFRemoteFile(new TFSearchPrm(mMacId,
                SPHelper.getNewPwd(mActivity, mMacId),
                0,
                startTime, endTime, mPageIndex++, MAX_NUM));
    }

    private void jump2FirstVideo() {
        if (mRuler != null) {
            LogX.easyD(TAG, "jump2FirstVideo | mFirstMillSecond:" + mFirstMillSecond);
            mRuler.jump(mFirstMillSecond);
        }
    }

    /**
     * Entries that fail to parse or convert to null are skipped, so one bad value does not stop
     * the rest from being marked.
     */
    private void parseSecondTimeAddDecorate(List<String> remoteDateList) {
        LogX.easyD(TAG, "parseSecondTimeAddDecorate | remoteDateList.size: " + remoteDateList.size());
        List<CalendarDay> calendarDays = new ArrayList<>();
        for (String time : remoteDateList) {
            try {
                CalendarDay calendarDay = SecondsUtil.getInstance().secondToCalendarDay(time);
                if (calendarDay != null) {
                    calendarDays.add(calendarDay);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogX.easyD(TAG, "parseSecondTimeAddDecorate | 解析异常");
            }
        }
        // Both decorators get the same day list: one marks days with recordings, the other limits
        // which days are enabled.
        mCalendar.addDecorators(new EventDecorator(calendarDays),
                new EnableDayDecorator(calendarDays));
    }

    private void registerNetReceiver() {
        //网络变更通知
        mNetReceiver = new NetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mNetReceiver, intentFilter);
    }

    /**
     * Only values 1 and 2 count as a present card and lead on to the day-list request; value 0
     * shows the no-card view and any other value just closes the progress dialog. A null result
     * does nothing.
     */
    private void showSDCardInfo(TFCardInfo tFCardInfo) {
        if (tFCardInfo != null) {
            int type = tFCardInfo.getSdExist();
            switch (type) {
                case 0://没有TF卡
                    mLlStorageNot.setVisibility(View.VISIBLE);
                    mRoot.setVisibility(View.GONE);
                    if (null != mActivity) {
                        mActivity.hideProgressDialog();
                    }
                    break;
                case 1:
                case 2:
                    mLlStorageNot.setVisibility(View.GONE);
                    mRoot.setVisibility(View.VISIBLE);
                    // Asks for the days holding files from the fixed earliest card time up to now,
                    // both in seconds.
                    MediaControl.getInstance().p2pGetHaveFileList(mMacId,
                            0,
                            TF_START_TIME,
                            (int) (System.currentTimeMillis() / 1000L),
                            SPHelper.getNewPwd(mActivity, mMacId));
                    break;
                default:
                    if (null != mActivity) {
                        mActivity.hideProgressDialog();
                    }
                    break;
            }
        }
    }


    /**
     * Time is the ruler position in seconds from the selected day's start; 3,600 becomes
     * Z+3,600,000 ms and is matched against millisecond file bounds, both ends inclusive.
     * Precondition: showVideoInRule has already converted the list.
     */
    private boolean isContainVideo(long time) {
        long selectWholeTime = mSelectedZeroMillTime + time * 1000L;
        boolean exist = false;
        if (mRemoteFileList != null) {
            for (TFRemoteFile fileItem : mRemoteFileList) {
                if (fileItem == null) continue;
                LogX.d(TAG, "isContainVideo | selectWholeTime:" + selectWholeTime + ",startTime:" + fileItem.getStartTime());
                if (selectWholeTime >= fileItem.getStartTime() && selectWholeTime <= fileItem.getEndTime()) {
                    // The first matching file becomes mPlayFile, with the exact selected time kept
                    // for the seek after the file request succeeds.
                    mPlayFile = new WjaVideoInfo();
                    mPlayFile.setSelectedTime(selectWholeTime);
                    mPlayFile.setStartTime(fileItem.getStartTime());
                    mPlayFile.setEndTime(fileItem.getEndTime());
                    mPlayFile.setFileURL(fileItem.getFileName());
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    private void startPlay() {
        // Without a link, playback is deferred: relinking with PLAYVIDEO calls startPlay again
        // once the link succeeds.
        if (mIsLinkSuccess) {
            if (mPlayFile != null) {
                LogX.easyD(TAG, "开始播放playTFVideoByP2P");
                mVideoView.playRemoteFile(mMacId,
                        SPHelper.getNewPwd(mActivity, mMacId),
                        WjaSPHelper.getPreLinkCode(mMacId),
                        mPlayFile.getFileURL());
            }
        } else {
            setRegisterId(PLAYVIDEO_LINK_CODE);
        }
    }

    /**
     * Converts each file's start and end from seconds to milliseconds in place and removes files
     * outside the selected day, so it must run once on a list still in seconds. It also records
     * the earliest start in mFirstMillSecond for jump2FirstVideo.
     */
    private synchronized void showVideoInRule() {
        mFirstMillSecond = 0;
        if (mRemoteFileList == null || mRemoteFileList.isEmpty()) return;
        LogX.easyD(TAG, "showVideoInRule | totalSize:" + mRemoteFileList.size());
        long endTime = mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1000L;
        Iterator<TFRemoteFile> iterator = mRemoteFileList.iterator();
        while (iterator.hasNext()) {
            TFRemoteFile fileItem = iterator.next();
            if (fileItem == null) continue;
            long millsTemStartTime = fileItem.getStartTime() * 1000L;
            // A start whose millisecond value has more than 13 digits is removed.
            if (String.valueOf(millsTemStartTime).length() > 13) {
                iterator.remove();
                continue;
            }

            // Only files starting within the selected day, from midnight to its last second, are
            // kept.
            if (millsTemStartTime < mSelectedZeroMillTime) {
                iterator.remove();
                continue;
            }
            if (millsTemStartTime > endTime) {
                iterator.remove();
                continue;
            }

            LogX.easyD(TAG, "showVideoInRule | mFirstMillSecond:" + mFirstMillSecond + ",startTime:" + millsTemStartTime);
            // Keeps the smallest start seen so far; zero means none has been recorded yet.
            if (mFirstMillSecond <= 0 || mFirstMillSecond > millsTemStartTime) {
                mFirstMillSecond = millsTemStartTime;
                if (mFirstMillSecond > endTime) {
                    mFirstMillSecond = endTime;
                }
            }
            fileItem.setStartTime(millsTemStartTime);
            long millsTemEndTime = fileItem.getEndTime() * 1000L;
            LogX.easyD(TAG, "showVideoInRule | startTime:" + millsTemStartTime + ",endTime:" + millsTemEndTime + ",lastTimePoint:" + endTime);
            // End times are clamped to the last second of the day, so a file running past midnight
            // shows only up to the day's end on the ruler.
            if (millsTemEndTime >= endTime) {
                millsTemEndTime = endTime;
            }
            fileItem.setEndTime(millsTemEndTime);
        }
        mRuler.setArea(mRemoteFileList);
    }

    public class NetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (mActivity == null) return;
                LogX.easyD(TAG, "网络变更监听 | netState:" + WjaNetUtil.isNetWorkState(context) + ",mIsOnRestart:" + mActivity.mIsOnRestart);
                // Repeat broadcasts with an unchanged network state are ignored unless the
                // activity has just restarted.
                if (!mActivity.mIsOnRestart && mActivity.mCurrentNetState == WjaNetUtil.isNetWorkState(context)) {
                    return;
                }
                // The restart flag is consumed here, so only the first broadcast after a restart
                // gets past the state check.
                mActivity.mIsOnRestart = false;
                mActivity.mCurrentNetState = WjaNetUtil.isNetWorkState(context);
                if (WjaNetUtil.isNetworkConnected(context)) {
                    // A state of -1 is excluded even when connected, so no relink starts for it.
                    if (WjaNetUtil.isNetWorkState(context) != -1) {
                        int state = WjaNetUtil.isNetWorkState(mActivity.getApplicationContext());
                        LogX.easyD(TAG, "网络变更监听：有网络 进行重新打洞  state是否是无线：" + (state == ConnectivityManager.TYPE_WIFI));
                        // Clearing the cached code forces linkDevice to open a new link instead of
                        // reusing one from the old network; the NETCHANGE scene then resumes
                        // mPlayFile.
                        WjaSPHelper.setPreLinkCode(mMacId, -1);
                        setRegisterId(NETCHANGE_LINK_CODE);
                    }
                } else {//断网的时候过来
                    LogX.easyD(TAG, "网络变更监听：无网络");
                    if (mActivity != null) {
                        mActivity.hideProgressDialog();
                    }
                }

            }
        }
    }
}
