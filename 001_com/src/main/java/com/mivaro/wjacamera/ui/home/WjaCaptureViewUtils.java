/*
 * Drives the live-view snapshot and recording controls and the bottom-left thumbnail that shows
 * the last saved file. initCaptureView binds the views from the activity, and the owner must set
 * mRealPlayRecordBtn and call setWjaAudioViewUtils before any capture or record, because those
 * paths dereference both. A snapshot checks permission and storage, then writes a JPEG on a pool
 * thread, adds Exif data and schedules a check for a missing file; captureResult then shows or
 * clears the thumbnail. Recording toggles through onRecordBtnClick, and only clips of at least
 * five seconds are kept. The thumbnail area, the watermark tag, mCaptureDisplaySec and the two
 * file paths are shared between these flows, and onCaptureRlClick opens a viewer based on that
 * state.
 */
package com.mivaro.wjacamera.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;
import com.mivaro.wjacamera.ui.localalbum.RecordPlayActivity;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumBean;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumPlayActivity;
import com.mivaro.wjacamera.util.AudioPlayUtil;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaPermissionUtils;
import com.mivaro.wjacamera.util.WjaRotateViewUtil;
import com.mivaro.wjacamera.util.WjaSDCardUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.galsania.avlib.widget.VideoPlayView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WjaCaptureViewUtils {
    /**
     * Limit for mCaptureDisplaySec: once the counter reaches 6, updateCaptureUI hides and resets
     * the thumbnail area.
     */
    public static final int RECORD_CAPTURE_SHOW_DURATION = 6;

    public Bitmap mPauseBitmap;
    /**
     * 是否正在录像
     */
    public boolean mIsRecording = false;
    /**
     * 录像时长
     */
    public int mRecordSecond =0;
    /**
     * Reset to 0 on every snapshot or record click.
     */
    public int mControlDisplaySec =0;
    /**
     * 录像/抓拍缩略图显示计时
     */
    public int mCaptureDisplaySec = 0;
    public int mStopSecond;
    /**
     * Not bound in initCaptureView, so the owner must assign it before recording starts or stops;
     * both paths set its background.
     */
    public ImageButton mRealPlayRecordBtn;
    /**
     * 抓拍(录像)显示区域
     */
    public RelativeLayout mRealPlayCaptureRl;
    /**
     * 抓拍(录像)缩略图
     */
    private ImageView mRealPlayCaptureIv;
    
    /**
     * 抓拍(录像)显示播放图标
     */
    public ImageView mRealPlayCaptureWatermarkIv;
    public TextView mRealPlayRecordTv;
    public ImageView mRealPlayRecordIv;
    private LinearLayout mRealPlayRecordLy;
    private WjaRealPlayActivity mWjaRealPlayActivity;
    private WjaRotateViewUtil mRecordRotateViewUtil;

    public String mMacId;
    private WjaAudioViewUtils mWjaAudioViewUtils;
    /**
     * Written on a pool thread in onCapturePicBtnClick and read on the UI thread in captureResult
     * and onCaptureRlClick, hence volatile.
     */
    private volatile String mCaptureFilePath;
    /**
     * Path of the current or last recording; the stop call, the short-clip delete and the
     * thumbnail click all use it.
     */
    private String mRecordFilePath;
    private SimpleDateFormat mSimpleDateFormat;
    private SimpleDateFormat mSaveImageDateFormat;

    /**
     * Views stay null until initCaptureView runs, so no UI method may be called before it.
     */
    public WjaCaptureViewUtils(String macId, WjaRealPlayActivity wjaRealPlayActivity) {
        mMacId = macId;
        mWjaRealPlayActivity = wjaRealPlayActivity;
        mRecordRotateViewUtil = new WjaRotateViewUtil();
    }

   
    /**
     * Entry point for the record button; it does nothing until the activity exists, is not
     * finishing and reports playback started.
     */
    public void recordClick(final VideoPlayView videoPlayView, final boolean isOnStop, final int orientation) {
        if (null == mWjaRealPlayActivity || mWjaRealPlayActivity.isFinishing() || !mWjaRealPlayActivity.isPlaySuccessTip()) {
            return;
        }
        // Stopping never asks for confirmation; errorCode 0 matches neither 12310 nor -1, so no
        // interruption toast is shown.
        if (mIsRecording){
            onRecordBtnClick(0, videoPlayView, isOnStop, orientation);
        }else if (SPHelper.getMuteStatus(mWjaRealPlayActivity,mMacId)){
            new CustomDialog.Builder(mWjaRealPlayActivity)
                    .setTitleVisible(false)
                    .setMessage(mWjaRealPlayActivity.getString(R.string.wja_live_record_mute_tip))
                    .setPositiveButton(mWjaRealPlayActivity.getString(R.string.wja_determine), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final android.content.DialogInterface dialog, int which) {
                            onRecordBtnClick(0, videoPlayView, isOnStop, orientation);
                        }
                    })
                    .setNegativeButton(R.string.wja_cancel, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }else {
            onRecordBtnClick(0, videoPlayView, isOnStop, orientation);
        }
    }
    /**
     * 处理截屏结果
     *
     * @param errorCode 4117 截屏成功，4118 截屏失败
     */
    public void captureResult(int errorCode) {
        // Any exception, including from building a Handler on a thread without a Looper, is caught
        // and only printed.
        try {
            if (4117 == errorCode) {
                // Copies the shared path now, so the delayed task shows the file that belonged to
                // this result even if another capture updates the field within 500 ms.
                final String captureFilePath = mCaptureFilePath;

                // Clears the watermark so the thumbnail reads as a still image, then calls
                // updateCaptureUI, which hides the area if the counter already reached the limit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRealPlayCaptureRl.setVisibility(View.VISIBLE);
                        mRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
                        ImageLoaderUtil.getInstance().displayImage(mWjaRealPlayActivity, R.drawable.grey_drawable, R.drawable.grey_drawable, DiskCacheStrategy.NONE, captureFilePath, mRealPlayCaptureIv);
                        WjaToastUtil.showToastShort(mWjaRealPlayActivity.getResources().getString(R.string.already_saved_to_volume) + captureFilePath);
                         updateCaptureUI();
                    }
                }, 500);

                // Asks the media scanner to index the new JPEG so it shows up in the system
                // gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(captureFilePath)));
                mWjaRealPlayActivity.sendBroadcast(intent);
            } else if (4118 == errorCode) {
                initCaptureUI();
                WjaToastUtil.showToastShort("视频正在加载中，请稍后操作");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
     * 初始化截屏UI
     */
    public void initCaptureUI(){
        // Resets the display counter together with hiding the area, so the next display starts its
        // count from zero.
        mCaptureDisplaySec = 0;
        mRealPlayCaptureRl.setVisibility(View.GONE);
        mRealPlayCaptureIv.setImageURI(null);
        mRealPlayCaptureWatermarkIv.setTag(null);
        mRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
   }

    /**
     * Must run after the activity's content view is set, because findViewById returns null before
     * that.
     */
    public void initCaptureView(WjaRealPlayActivity activity){
        mRealPlayCaptureRl = (RelativeLayout) activity.findViewById(R.id.rlLeftBottomImage);
        mRealPlayCaptureIv = (ImageView) activity.findViewById(R.id.ivLeftBottomCover);
        mRealPlayCaptureWatermarkIv = (ImageView) activity.findViewById(R.id.ivLeftBottomPlay);
        mRealPlayRecordLy = (LinearLayout) activity.findViewById(R.id.llPromptRecord);
        mRealPlayRecordIv = (ImageView) activity.findViewById(R.id.ivPromptRecordRedDot);
        mRealPlayRecordTv = (TextView) activity.findViewById(R.id.tvPromptRecordTime);

   }

    public void onCapturePicBtnClick(final VideoPlayView videoPlayView, ThreadPoolUtils threadPoolUtils, final String userName){
        mControlDisplaySec =0;
        // 判断存储卡写权限是否可用,并提示
        if (!WjaPermissionUtils.getInstance(mWjaRealPlayActivity).isPermissionStorage()) {
            // 显示dialog
            String title = mWjaRealPlayActivity.getResources().getString(R.string.common_storage_title);
            String message = mWjaRealPlayActivity.getResources().getString(R.string.common_storage_message);
           // The dialog's callback does nothing; the method returns without capturing until
           // storage permission is granted.
           CommonDialog.showDialog(mWjaRealPlayActivity, title, message, "", "知道了", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... obj) {

                }
            });
           return;
        }
        if (!WjaSDCardUtil.isSDCardUseable()) {
            WjaToastUtil.showToastShort(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        // Refuses the snapshot when the reported remaining size is below 10 * 1024 * 1024 =
        // 10,485,760.
        if (WjaSDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            WjaToastUtil.showToastShort(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        // With a null player the method returns silently after the checks, and no toast is shown.
        if (videoPlayView != null){
            mCaptureDisplaySec = 0;
            // The path is built on a pool thread and kept in a local for this capture;
            // mCaptureFilePath holds the latest path for the UI thread.
            threadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Dereferences mWjaAudioViewUtils, so setWjaAudioViewUtils must have been
                        // called; otherwise the exception is caught and no snapshot is taken.
                        mWjaAudioViewUtils.mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                        if(mSimpleDateFormat == null){
                            mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        }
                        // The name is ALBUM_DIR, then the device id, then a 17-digit timestamp
                        // running from year to milliseconds, then .jpg, so two captures within the
                        // same millisecond would share a path.
                        final String captureFilePath = WjaCamera.ALBUM_DIR + mMacId + "/" + mSimpleDateFormat.format(new Date()) + ".jpg";
                        // Publishes the path for captureResult and the thumbnail click before the
                        // screenshot is requested.
                        mCaptureFilePath = captureFilePath;
                        WjaCameraUtils.preCreteMediaDirs(captureFilePath);
                        videoPlayView.screenshot(captureFilePath);
                        try {
                            if(mSaveImageDateFormat == null){
                                mSaveImageDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            }

                            // Exif is written right after screenshot returns; any failure here is
                            // caught, so the file check below is still scheduled.
                            ExifInterface exifInterface = new ExifInterface(captureFilePath);
                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME, mSaveImageDateFormat.format(new Date()));
                            // TAG_MAKE holds the URL-encoded user name; for example a space
                            // becomes "+", and non-ASCII characters become %XX sequences of their
                            // UTF-8 bytes.
                            exifInterface.setAttribute(ExifInterface.TAG_MAKE, URLEncoder.encode(userName, "UTF-8"));
                            exifInterface.saveAttributes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //若1.5s后截图文件仍不存在或为空，则认为截图失败
                            mWjaRealPlayActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The Handler is created inside runOnUiThread because the pool
                                    // thread may have no Looper; this way the delayed check runs
                                    // on the main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            File file = new File(captureFilePath);
                                            // A missing or zero-length file is treated as a failed
                                            // snapshot and resets the thumbnail area through
                                            // captureResult(4118).
                                            if (!file.exists() || file.length()==0) {
                                                captureResult(4118);
                                            }
                                        }
                                    }, 1500);
                                }
                            });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void onCaptureRlClick(){
        // A visible play icon means the thumbnail shows a recording, so the recording player opens
        // with mRecordFilePath.
        if(mRealPlayCaptureWatermarkIv.getVisibility() == View.VISIBLE){
            Intent intent = new Intent(mWjaRealPlayActivity, RecordPlayActivity.class);
            intent.putExtra("filePath" , mRecordFilePath);
            mWjaRealPlayActivity.startActivity(intent);
        }else {
            // Reuses the shared album list and clears it, so the viewer receives exactly one
            // entry, the last snapshot, at index 0.
            if (WjaCacheSession.getInstance().albumInfoList == null) {
                WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
            } else {
                WjaCacheSession.getInstance().albumInfoList.clear();
            }
            WjaLocalAlbumBean wjaLocalAlbumBean = new WjaLocalAlbumBean();
            wjaLocalAlbumBean.setPath(mCaptureFilePath);
            wjaLocalAlbumBean.setVideo(false);
            WjaCacheSession.getInstance().albumInfoList.add(wjaLocalAlbumBean);
            Intent intent = new Intent(mWjaRealPlayActivity , WjaLocalAlbumPlayActivity.class);
            intent.putExtra("currentIndex" , 0);
            mWjaRealPlayActivity.startActivity(intent);
        }

    }


    /**
     * Toggles recording: when a recording is running it stops it with the given errorCode;
     * otherwise it runs the same permission and storage checks as a snapshot before starting.
     */
    public void onRecordBtnClick(int errorCode, final VideoPlayView videoPlayView, boolean isOnStop, int orientation){
        mControlDisplaySec =0;
        if (mIsRecording) {
            stopRealPlayRecord(errorCode, orientation, isOnStop, videoPlayView);
        }else {
            // 判断录像是否可用
            if (!WjaPermissionUtils.getInstance(mWjaRealPlayActivity).isPermissionStorage()) {
                WjaToastUtil.showToastShort("录像失败，请检查存储权限是否打开");
                return;
            }

            if (!WjaSDCardUtil.isSDCardUseable()) {
                WjaToastUtil.showToastShort(R.string.remoteplayback_SDCard_disable_use);
                return;
            }

            if (WjaSDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
                WjaToastUtil.showToastShort(R.string.remoteplayback_record_fail_for_memory);
                return;
            }

            if (videoPlayView != null) {
                // Setting the counter to 6, the limit, makes the following updateCaptureUI call
                // hide any snapshot thumbnail while recording runs.
                mCaptureDisplaySec = 6;
                updateCaptureUI();
                mWjaAudioViewUtils.mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                if(mSimpleDateFormat == null){
                    mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                }
                // Same naming scheme as snapshots, but with an .mp4 extension; the path is kept in
                // a field so that stopping can close and check the same file.
                mRecordFilePath = WjaCamera.ALBUM_DIR + mMacId + "/" + mSimpleDateFormat.format(new Date()) + ".mp4";
                WjaCameraUtils.preCreteMediaDirs(mRecordFilePath);
                // The UI switches to the recording state right after this call, without checking
                // whether recording actually began.
                videoPlayView.recordVideo(true, mRecordFilePath);
                handleRecordSuccess(isOnStop, orientation);
            }
        }

    }

    /**
     * Marks the recording as active, shows the timer at 00:00 and resets mRecordSecond; the
     * counter is advanced outside this class.
     */
    private void handleRecordSuccess(boolean isOnStop, int orientation) {
        mRealPlayRecordBtn.setBackgroundResource(R.drawable.icon_video_on);
        mIsRecording = true;

        mRealPlayRecordLy.setVisibility(View.VISIBLE);
        mRealPlayRecordTv.setText("00:00");
        mRecordSecond = 0;
    }


    /**
     * Required before any snapshot or recording, since both play sounds through this object.
     */
    public void setWjaAudioViewUtils(WjaAudioViewUtils wjaAudioViewUtils){
        mWjaAudioViewUtils = wjaAudioViewUtils;
    }
    /**
     * 停止录像并处理录像结果
     * @param errcode 12310 或 -1 表示视频中断
     * @param videoPlayView 播放控件
     * @param isOnStop
     * @param orientation
     */
    private void stopRealPlayRecord(int errcode, int orientation, boolean isOnStop, VideoPlayView videoPlayView) {
        // The recorder and the UI state are stopped before the permission check, so a missing
        // permission still leaves the button and flag reset.
        if (videoPlayView != null) {
            videoPlayView.recordVideo(false, mRecordFilePath);
        }

        mRealPlayRecordBtn.setBackgroundResource(R.drawable.icon_operate_video);
        // 录像时间
        mRealPlayRecordLy.setVisibility(View.GONE);
        // Zeroing the counter keeps updateCaptureUI from hiding the new recording thumbnail at
        // once.
        mCaptureDisplaySec = 0;
        mIsRecording = false;
        // 判断存储卡写权限是否可用,并提示
        if (!WjaPermissionUtils.getInstance(mWjaRealPlayActivity).isPermissionStorage()) {
            WjaToastUtil.showToastShort("录像失败，请检查存储权限是否打开");
            return;
        }

        // Both codes only add an interruption toast; the length check below still decides whether
        // the file is kept.
        if (12310 == errcode || -1 == errcode) {
            WjaToastUtil.showToastShort("视频中断，录像结束");
        }

        // Clips under five counted seconds are deleted; for example mRecordSecond 4 removes the
        // file, while 5 keeps it and shows the thumbnail.
        if(mRecordSecond < 5){
            WjaToastUtil.showToastShort("录像不足5秒");
            if(!TextUtils.isEmpty(mRecordFilePath)){
                FileHelper.deleteFile(mRecordFilePath);
             }
         }else {
            mWjaAudioViewUtils.mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
            mRealPlayCaptureRl.setVisibility(View.VISIBLE);
            mRealPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
            // The tag acts as a one-shot marker: updateCaptureUI sees it, shows the play icon and
            // then clears it.
            mRealPlayCaptureWatermarkIv.setTag(mRecordFilePath);
            ImageLoaderUtil.getInstance().displayImage(mWjaRealPlayActivity, R.drawable.grey_drawable, R.drawable.grey_drawable, DiskCacheStrategy.NONE, mRecordFilePath, mRealPlayCaptureIv);
            // 让系统媒体库扫描新增录像文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mRecordFilePath)));
            mWjaRealPlayActivity.sendBroadcast(intent);
            updateCaptureUI();
            WjaToastUtil.showToastShort(R.string.already_saved_to_volume);
        }


    }

    /**
     * Called after each thumbnail change; it turns the pending tag into a visible play icon, then
     * resets the area once the counter reaches RECORD_CAPTURE_SHOW_DURATION.
     */
    public void updateCaptureUI(){
        // Both conditions are needed: a tag left on a hidden area is ignored and stays set until a
        // later call finds the area visible.
        if(mRealPlayCaptureRl.getVisibility() == View.VISIBLE && null != mRealPlayCaptureWatermarkIv.getTag()){
            mRealPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
            mRealPlayCaptureWatermarkIv.setTag(null);
        }
        // The counter is compared here but not advanced in this class; callers that increment it
        // must call this method for the hide to take effect.
        if(mCaptureDisplaySec >= RECORD_CAPTURE_SHOW_DURATION){
            initCaptureUI();
        }
    }

}
