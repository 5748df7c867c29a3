/*
 * Shows a swipeable full-screen gallery of alarm pictures for one camera and lets the user delete
 * the shown alarm or open its recorded playback. The intent supplies the alarm list, start
 * position, device serial and device info; the pager adapter and the info/title views read the
 * same shared list, which shrinks as alarms are deleted. Playback first runs a storage-status
 * check and only opens the playback screen when the first storage entry reports status 0. Deleting
 * runs a background task; on success a local broadcast is sent, the item is removed, the pager is
 * rebuilt, and the screen closes once the list is empty.
 */
package com.mivaro.smarthome.ezcamera.ui.warning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.smarthome.ezcamera.ui.devicelist.SDCardInitActivity;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyEZStorageStatus;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.CheckStorageStatusAsyncTask;
import com.mivaro.smarthome.ezcamera.util.DataManager;
import com.mivaro.smarthome.ezcamera.util.EZOpenSDKManager;
import com.mivaro.smarthome.ezcamera.util.EZUtils;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EZMessageImageActivity extends RootActivity {

    /**
     * Sentinel meaning no error was recorded; DeleteAlarmMessageTask starts from it and
     * onPostExecute shows an error toast only when the code has changed.
     */
    private static final int ERROR_WEB_NO_ERROR = 100000;
    /**
     * Receiving this local broadcast makes the activity run sendDeleteAlarmBroadCast, which
     * forwards the deletion under a different action and drops the alarm from this gallery.
     */
    public static final String DELETE_WARNING_ALBUM_ACTION = "com.mivaro.smarthome.ezcamera.ui.warning.EZMessageImageActivity.DELETE_WARNING_ALBUM_ACTION";

    private ViewPager mViewPager;
    private TextView mPhotoFrom;
    private TextView mPhotoTime;
    private Button mVideoButton;
    private View mImageInfoLayout;
    /**
     * Only the starting index from the intent; after setup the shown position is always read from
     * mViewPager.
     */
    private int mCurPos;
    private CheckStorageStatusAsyncTask mCheckStorageStatusAsyncTask;
    private List<EZAlarmInfo> mEZAlarmInfoList;
    private DeleteAlarmMessageTask mDeleteAlarmMessageTask;
    /**
     * The alarm currently on screen, reassigned by refreshImageInfo on every page change; delete,
     * playback and the delete broadcast all act on it.
     */
    private EZAlarmInfo mEzAlarmInfo;
    private String mDeviceSerial;
    private BigImagesPaperAdapter mBigImagesPaperAdapter;
    private BroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private RelativeLayout.LayoutParams mImageInfoParams;
    private int mImageHeight;
    private int mImageWidth;
    /**
     * Key used to decrypt encrypted pictures; when it is empty, encrypted pictures show the
     * failure image without being requested.
     */
    private String mVerifyCode;
    private LayoutInflater mInflater;
    private SmartDeviceInfo mSmartDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getLayoutInflater();
        setContentView(R.layout.ez_message_image_page);
        // Order matters: initViews needs the list and layout params from initData, and setListner
        // needs the views that initViews finds.
        initData();
        initViews();
        setListner();
        initReceivce();
    }

    private void initData() {

        mCurPos = getIntent().getIntExtra("curPos", 0);
        mSmartDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
        mEZAlarmInfoList = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_INFO");
        mDeviceSerial = getIntent().getStringExtra("serialNo");

        if (mEZAlarmInfoList == null) {
            LogUtil.debugLog(EZMessageImageActivity.class.getSimpleName(), "mEZAlarmInfo is null");
            finish();
        }
        mVerifyCode = DataManager.getInstance().getDeviceSerialVerifyCode(mDeviceSerial);

        mImageWidth = (int) ScreenUtils.getScreenWidth(mContext);
        // Height is derived from screen width, e.g. a width of 1080 gives (int) 607.5 = 607.
        mImageHeight = (int) (mImageWidth * 0.5625f);

        int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
        int headHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Puts the info block at the bottom edge of an image band of mImageHeight centred in the
        // height left below the status bar and header, e.g. (1920 - 60 - 140 + 607) / 2 = 1163.
        int marginTop = (int) ((ScreenUtils.getScreenHeight(mContext) - statusBarHeight - headHeight + mImageHeight) / 2f);
        mImageInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mImageInfoParams.topMargin = marginTop;
    }

    private void initViews() {
        setSubPageTitle(String.valueOf(mCurPos + 1) + "/" + mEZAlarmInfoList.size());
        displayBackBtn(this);
        mViewPager = (ViewPager) findViewById(R.id.video_image_vp);
        mPhotoFrom = (TextView) findViewById(R.id.photo_from);
        mPhotoTime = (TextView) findViewById(R.id.photo_time);
        mVideoButton = (Button) findViewById(R.id.video_button);
        mImageInfoLayout = findViewById(R.id.photo_info_layout);
        mImageInfoLayout.setLayoutParams(mImageInfoParams);

        mBigImagesPaperAdapter = new BigImagesPaperAdapter(mEZAlarmInfoList);
        mViewPager.setAdapter(mBigImagesPaperAdapter);
        // The page listener is not attached yet at this point, so the text for the start page is
        // filled in by the explicit refreshImageInfo call that follows.
        mViewPager.setCurrentItem(mCurPos);
        refreshImageInfo();
    }

    private void setListner() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title counter, source name and time in step with the page and updates
                // mEzAlarmInfo, which the delete dialog then uses.
                refreshImageInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStorageStatus();
            }
        });

        findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog(R.string.confirm_delete_current_warning_video, R.string.confirm,
                        R.string.common_dialog_cancel_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fallback in case no page refresh has set the current alarm yet.
                                if (mEzAlarmInfo == null) {
                                    mEzAlarmInfo = mEZAlarmInfoList.get(mViewPager.getCurrentItem());
                                }
                                mDeleteAlarmMessageTask = new DeleteAlarmMessageTask();
                                mDeleteAlarmMessageTask.execute(mEzAlarmInfo);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });
    }

    private void initReceivce() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any sender of DELETE_WARNING_ALBUM_ACTION triggers the same removal path that a
                // successful delete uses.
                sendDeleteAlarmBroadCast();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DELETE_WARNING_ALBUM_ACTION);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private void checkStorageStatus() {
        displayProgressDialog(R.string.handling);
        mCheckStorageStatusAsyncTask = new CheckStorageStatusAsyncTask();
        mCheckStorageStatusAsyncTask.setCheckStorageStatusListener(new CheckStorageStatusAsyncTask.CheckStorageStatusListener() {
            @Override
            public void onResult(List<MyEZStorageStatus> mEZStorageStatusList) {
                hideProgressDialog();
                // A null or empty status list both count as no storage card.
                if (mEZStorageStatusList == null) {
                    showNoSDCardDialog();
                } else {
                    if (mEZStorageStatusList.size() == 0) {
                        showNoSDCardDialog();
                        return;
                    }
                    // Only the first storage entry decides the outcome; the whole list is passed
                    // on only when it needs initialising.
                    MyEZStorageStatus mEZStorageStatus = mEZStorageStatusList.get(0);
                    switch (mEZStorageStatus.getStatus()) {
                        // storage is ready: open the alarm playback
                        case 0:
                            mEzAlarmInfo = mEZAlarmInfoList.get(mViewPager.getCurrentItem());
                            Intent intent = new Intent(EZMessageImageActivity.this,
                                    WarningMessagePlayBackActivity.class);
                            intent.putExtra("com.videogo.EXTRA_ALARM_INFO", mEzAlarmInfo);
                            intent.putExtra("deviceInfo", mSmartDeviceInfo);
                            startActivity(intent);
                            break;
                        // storage not initialized
                        case 2:
                            showSDCardFormatDialog(mEZStorageStatusList);
                            break;
                        // storage is being formatted
                        case 3:
                            showSDCardFormatingDialog(mEZStorageStatus.getFormatRate());
                            break;
                        // storage medium error
                        case 1:
                            displayToast("存储介质异常");
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                hideProgressDialog();
                // Errors from the status check only hide the progress dialog and show the SDK's
                // description.
                displayToast(errorInfo.description);
            }
        });
        mCheckStorageStatusAsyncTask.execute(mDeviceSerial);
    }

    /**
     * SD卡未初始化提示窗
     */
    private void showSDCardFormatDialog(final List<MyEZStorageStatus> mEZStorageStatusList) {
        displayAlertDialog(R.string.sd_card_not_init, R.string.go_to_init,
                R.string.common_dialog_cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SDCardInitActivity.class);
                        intent.putExtra("serial_no", mDeviceSerial);
                        // The cast relies on the list handed to onResult being an ArrayList of
                        // Parcelable items.
                        intent.putParcelableArrayListExtra("status_list",
                                (ArrayList<? extends Parcelable>) mEZStorageStatusList);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * 无SD卡提示窗
     */
    private void showNoSDCardDialog() {
        displayAlertDialog(R.string.not_insert_storage_card, R.string.knew, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * SD卡正在格式化提示窗
     */
    private void showSDCardFormatingDialog(int rate) {
        displayAlertDialog(getString(R.string.storage_card_formating) + rate + "%",
                getString(R.string.knew), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    private void sendDeleteAlarmBroadCast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Forwards the deletion to the album screen under its own action; the extra is read from
        // mEzAlarmInfo as it stands, before the fallback below fills it.
        Intent intent = new Intent("com.mivaro.smarthome.ezcamera.ui.warning.WarningAlbumActivity.DELETE_WARNING_ALBUM_ACTION");
        intent.putExtra("delete_album", mEzAlarmInfo);
        localBroadcastManager.sendBroadcast(intent);

        if (mEzAlarmInfo == null) {
            mEzAlarmInfo = mEZAlarmInfoList.get(mViewPager.getCurrentItem());
        }
        // The contains check makes a repeated call for the same alarm a no-op; refreshImageInfo is
        // skipped on an empty list because it reads the item at the current position.
        if (mEZAlarmInfoList.contains(mEzAlarmInfo)) {
            mEZAlarmInfoList.remove(mEzAlarmInfo);
            mBigImagesPaperAdapter.notifyDataSetChanged(mEZAlarmInfoList);
            if (!mEZAlarmInfoList.isEmpty()) {
                refreshImageInfo();
            }
        }
        // Closes the gallery once its last alarm is gone, so an empty pager is never shown.
        if (mEZAlarmInfoList.size() == 0) {
            finish();
        }
    }

    private void loadImage(ImageView imageView, final String url, final ProgressBar progressBar) {
        // Unencrypted URLs load through the plain Glide path with no disk cache; encrypted ones
        // need the verify code and a custom decoder that decrypts the downloaded bytes.
        if (!EZUtils.isEncrypt(url)) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.transparent,
                    R.drawable.default_failure_image, mImageWidth, mImageHeight,
                    DiskCacheStrategy.NONE, url, imageView, new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide handle the result normally (error
                            // drawable or image); the listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    });
        } else {
            // Without a verify code the picture cannot be decrypted, so the failure image is set
            // directly and no request is made.
            if (TextUtils.isEmpty(mVerifyCode)) {
                imageView.setImageResource(R.drawable.default_failure_image);
                progressBar.setVisibility(View.GONE);
                return;
            }
            // RESOURCE caching keeps the decoded bitmap, so revisiting a page does not repeat the
            // download and decryption.
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.transparent,
                    R.drawable.default_failure_image, mImageWidth, mImageHeight, url,
                    DiskCacheStrategy.RESOURCE, imageView,
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    },
                    new ResourceDecoder<InputStream, Bitmap>() {
                        @Override
                        public boolean handles(InputStream source, Options options) {
                            // Claims every stream so this decoder always handles the encrypted
                            // response.
                            return true;
                        }

                        @Override
                        public Resource<Bitmap> decode(InputStream source, int width, int height, Options options) throws IOException {
                            // Buffers the whole response in 4 KB reads, because decryption needs
                            // the complete byte array.
                            ByteArrayOutputStream boutput = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024 * 4];
                            int n = 0;
                            while (-1 != (n = source.read(buffer))) {
                                boutput.write(buffer, 0, n);
                            }
                            boutput.flush();
                            boutput.close();

                            byte[] data = boutput.toByteArray();
                            Bitmap bitmap = null;
                            if (data != null && data.length > 0) {
                                if (!EZUtils.isEncrypt(url)) {
                                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                } else {
                                    // Decrypts with the device verify code; a null or empty result
                                    // leaves bitmap null and only logs.
                                    byte[] decryptData = EZOpenSDKManager.getOpenSDK().decryptData(boutput.toByteArray(), mVerifyCode);
                                    if (decryptData != null && decryptData.length > 0) {
                                        bitmap = BitmapFactory.decodeByteArray(decryptData, 0, decryptData.length);
                                    } else {
                                        LogUtil.d("EZUTils", "verifyCodeError！");
                                    }
                                }
                            } else {
                                LogUtil.d("EZUTils", "图片加载错误！");
                            }
                            // A null return means no bitmap was produced, which ends in
                            // onLoadFailed and the failure drawable.
                            if (bitmap != null) {
                                Resource<Bitmap> resource = new BitmapResource(bitmap, DataManager.getInstance().getBitmapPool(mContext));
                                return resource;
                            }else {
                                return null;
                            }
                        }

                        public String getId() {
                            return url;
                        }
                    });
        }
    }

    private void refreshImageInfo() {
        // Reads the current item from the pager, so it must only run while the list is non-empty.
        mEzAlarmInfo = mEZAlarmInfoList.get(mViewPager.getCurrentItem());
        setSubPageTitle(String.valueOf(mViewPager.getCurrentItem() + 1) + "/" + mEZAlarmInfoList.size());
        // Prefers the device nickname from the intent and falls back to the alarm's own name when
        // no device info was passed.
        if (mSmartDeviceInfo != null) {
            mPhotoFrom.setText(mSmartDeviceInfo.getNickName());
        } else {
            mPhotoFrom.setText(mEzAlarmInfo.getAlarmName());
        }
        mPhotoTime.setText(mEzAlarmInfo.getAlarmStartTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(true) makes AsyncTask skip onPostExecute, so a finished task will not touch
        // dialogs of a destroyed activity.
        if (mCheckStorageStatusAsyncTask != null) {
            mCheckStorageStatusAsyncTask.cancel(true);
            mCheckStorageStatusAsyncTask = null;
        }

        if (mDeleteAlarmMessageTask != null) {
            mDeleteAlarmMessageTask.cancel(true);
            mDeleteAlarmMessageTask = null;
        }

        // Both fields are set together in initReceivce; the check covers an activity destroyed
        // before that ran.
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Builds one zoomable page per alarm from the same list the activity edits, refreshed by
     * notifyDataSetChanged after deletions.
     */
    private class BigImagesPaperAdapter extends PagerAdapter {

        private List<EZAlarmInfo> imgs;

        /**
         * Rebinds the list before refreshing, so getCount and instantiateItem see the shrunken
         * list.
         */
        private void notifyDataSetChanged(List<EZAlarmInfo> imgs) {
            this.imgs = imgs;
            notifyDataSetChanged();
        }

        private BigImagesPaperAdapter(List<EZAlarmInfo> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each refresh, so a
            // deleted alarm's page cannot remain.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            final EZAlarmInfo info = imgs.get(position);
            View view = mInflater.inflate(R.layout.ez_alarm_big_image_item, null);
            final PhotoView mPhotoView = (PhotoView) view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Limits zoom to three times the fitted size.
            mPhotoView.setMaxScale(3.0f);
            mPhotoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    // Info text and playback button show only at the unzoomed scale of 1.0 and
                    // hide while the user zooms or pans.
                    if (mPhotoView.getScale() == 1.0f) {
                        mImageInfoLayout.setVisibility(View.VISIBLE);
                        mVideoButton.setVisibility(View.VISIBLE);
                    } else {
                        mImageInfoLayout.setVisibility(View.GONE);
                        mVideoButton.setVisibility(View.GONE);
                    }
                }
            });
            // Each page starts its own load and hides its own spinner when the load ends.
            loadImage(mPhotoView, info.getAlarmPicUrl(), progressBar);
            ((ViewPager)container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private class DeleteAlarmMessageTask extends AsyncTask<Object, Void, Boolean> {

        /**
         * Stays at the sentinel unless the network check fails or the SDK throws.
         */
        private int mErrorCode = ERROR_WEB_NO_ERROR;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            displayProgressDialog(R.string.handling);
        }

        @Override
        protected Boolean doInBackground(Object... param) {
            // Without a network the task returns null instead of false and records the network
            // code handled in onError.
            if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                mErrorCode = 120006;
                return null;
            }
            List<String> msgIdList = new ArrayList<>();
            msgIdList.add(((EZAlarmInfo) param[0]).getAlarmId());
            boolean result = false;
            try {
                // The SDK call takes a list, here holding only the one alarm id passed to execute.
                result = EZOpenSDKManager.getOpenSDK().deleteAlarm(msgIdList);
            } catch (BaseException e) {
                e.printStackTrace();
                mErrorCode = e.getErrorInfo().errorCode;
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            hideProgressDialog();
            // A null result (no network) and false both skip the success path.
            if (result != null && result) {
                sendDeleteAlarmBroadCast();
                displayToast(R.string.alarm_message_del_success_txt);
            }
            // Error toasts come only from a recorded code, so a plain false result with no
            // exception shows no message.
            if (mErrorCode != ERROR_WEB_NO_ERROR) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                // These codes share the generic failure text; the default case appends the raw
                // code to the same text.
                case 110002:
                case 120004:
                case 150000:
                    displayToast(R.string.alarm_message_del_fail_txt);
                    break;
                // no network connection
                case 120006:
                    displayToast(R.string.alarm_message_del_fail_network_exception);
                    break;
                default:
                    displayToast(getString(R.string.alarm_message_del_fail_txt) + errorCode);
                    break;
            }
        }
    }
}
