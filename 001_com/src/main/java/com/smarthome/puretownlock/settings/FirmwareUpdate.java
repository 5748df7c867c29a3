/*
 * Downloads a firmware file and then hands it to the lock SDK for flashing, in two separate flows
 * named MCU and BLE, with one shared dialog showing progress. startMcu or startBle checks
 * FirmwareUpdateManager's need-update flag. The download method reads the file name and URL from
 * that manager and passes mHandler to DownloadUtils, and the handler's finished message starts
 * mcuUpdate or bleUpdate on a new thread. The step field is the shared state that routes the
 * finished message, the retry button and the pause on dismiss. Each update posts an McuUpdateEvent
 * or BleUpdateEvent on EventBus carrying its success flag.
 */
package com.smarthome.puretownlock.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.dralefen.btlock.callback.GetProgressCallBack;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.BleUpdateEvent;
import com.smarthome.puretownlock.event.McuUpdateEvent;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FirmwareUpdate {
    public static final String LOG_TAG = "FirmwareUpdate";
    public Context mContext;
    public Resources mRes;
    private Dialog mDialog;
    public ProgressBar mProgressBar;
    public TextView percentTextView;
    public TextView progress;
    private String macId;
    /**
     * Both MCU and BLE files are saved in this one directory, so the two flows differ only by file
     * name; two equal names would share one path.
     */
    public static final String BLE_DOWNLOAD_DIR =
            AppConstants.PATH + "SmartHome" + File.separator + "block_ble" + File.separator;
    private String mcuPath;
    private String blePath;
    public int step = 0;// 1:mcu downloading 2:ble downloading 3:mcu updating 4:ble updating
    /**
     * Last total reported by the downloader, kept so each progress message can redraw the count
     * and percent against it; intPr holds the latest downloaded amount.
     */
    public int intMax = 0;
    public int intPr = 0;

    public interface STEP {
        int MCU_DOWNLOAD = 1;
        int BLE_DOWNLOAD = 2;
        int MCU_UPDATE = 3;
        int BLE_UPDATE = 4;
    }

    public FirmwareUpdate(Context context, String macId) {
        mContext = context;
        mRes = context.getResources();
        this.macId = macId;
        initProgressDialog();
    }

    /**
     * Created without a Looper argument, so messages from DownloadUtils are handled on the thread
     * that built this object, and that thread must have a Looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 911:
                    // total download size
                    mProgressBar.setMax(msg.arg1);
                    intMax = msg.arg1;
                    // Reset so the text starts at zero, e.g. a total of 2048 shows 0/2048 and 0%.
                    intPr = 0;
                    setProgressTextView(intMax, intPr);
                    break;
                case 912:
                    // downloaded size
                    mProgressBar.setProgress(msg.arg1);
                    intPr = msg.arg1;
                    setProgressTextView(intMax, intPr);
                    break;
                case 913:
                    // download finished
                    if (step == STEP.MCU_DOWNLOAD) {
                        LogX.e(LOG_TAG, " mcu download  ok ");
                        mcuUpdate();
                    }
                    if (step == STEP.BLE_DOWNLOAD) {
                        LogX.e(LOG_TAG, " ble download  ok ");
                        bleUpdate();
                    }
                    break;
                case 914:
                    // download failed
                    mProgressBar.setProgress(msg.arg1);

                    // The retry dialog is shown before the progress dialog is dismissed.
                    // Dismissing fires onDismiss, which calls stopUpdate and pauses the download
                    // for the current step.
                    showDownloadFailDialog();
                    dismissProgress();
                    break;
            }

        }
    };


    /**
     * Offers a retry that restarts the flow named by step. Step still holds MCU_DOWNLOAD or
     * BLE_DOWNLOAD because a failure does not change it, and the restart goes back through the
     * need-update flag check.
     */
    private void showDownloadFailDialog() {

        final CommonDialog commonDialog = new CommonDialog(mContext, R.style.versionDialog, null,
                "固件下载失败，是否重试");
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        if (!commonDialog.isShowing()) {
            commonDialog.show();
            TextView ok = commonDialog.mDialogOk;
            ok.setText("重试");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (step == STEP.MCU_DOWNLOAD) {
                        startMcu();
                    }
                    if (step == STEP.BLE_DOWNLOAD) {
                        startBle();
                    }
                    commonDialog.dismiss();
                }
            });
            TextView cancel = commonDialog.mDialogCancel;
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                }
            });
        }
    }

    /**
     * Pauses the download for the current step, rebuilding the same path the download methods
     * used. In update steps, or with a blank name or URL, it does nothing. It runs on every
     * dismissal of the progress dialog, including the one after a finished update.
     */
    private void stopUpdate() {
        String url;
        String filename;
        switch (step) {
            case STEP.MCU_DOWNLOAD:
                filename = FirmwareUpdateManager.getInstance().getMcuFileName();
                url = FirmwareUpdateManager.getInstance().getMcuUrl();
                if (StringUtil.isBlank(filename)) {
                    return;
                }
                if (StringUtil.isBlank(url)) {
                    return;
                }

                DownloadUtils.pause(url, BLE_DOWNLOAD_DIR + filename);

                break;
            case STEP.BLE_DOWNLOAD:
                filename = FirmwareUpdateManager.getInstance().getBleFileName();
                url = FirmwareUpdateManager.getInstance().getBleUrl();
                if (StringUtil.isBlank(filename)) {
                    return;
                }
                if (StringUtil.isBlank(url)) {
                    return;
                }

                DownloadUtils.pause(url, BLE_DOWNLOAD_DIR + filename);
                break;
        }
    }

    /**
     * The null check covers the state after close(). Dismissing also triggers stopUpdate through
     * the dismiss listener.
     */
    public void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showProgress() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Builds the dialog once per instance. It cannot be dismissed by touch or back, so it closes
     * only through code, and each dismissal goes through the listener that pauses the download.
     */
    public void initProgressDialog() {
        mDialog = new Dialog(mContext, com.mivaro.smarthome.commonlib.R.style.selector_dialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopUpdate();
            }
        });
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_update, null);
        // 取消
        TextView cancelBtn = (TextView) view.findViewById(
                com.mivaro.smarthome.commonlib.R.id.download_dialog_cancle);
        mProgressBar = (ProgressBar) view.findViewById(
                com.mivaro.smarthome.commonlib.R.id.download_progressBar);
        percentTextView =
                (TextView) view.findViewById(com.mivaro.smarthome.commonlib.R.id.download_percent);
        progress = (TextView) view.findViewById(com.mivaro.smarthome.commonlib.R.id.progress_tv);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                stopUpdate();
            }
        });
        //update去掉取消按钮
        cancelBtn.setVisibility(View.GONE);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    /**
     * Shows downloaded/total and an integer percent. For example, pr 512 and max 2048 give
     * 512/2048 and 512*100/2048 = 25%. With max 0 the percent text keeps its last value, which
     * avoids dividing by zero.
     */
    public void setProgressTextView(int max, int pr) {
        String s = pr + "/" + max;
        progress.setText(s);
        if (max > 0) {
            int d = pr * 100 / max;
            percentTextView.setText(String.valueOf(d) + "%");
        }
    }

    /**
     * Returns silently when the manager has no file name or URL, without showing the dialog or
     * changing step.
     */
    public void bleDownload() {
        String filename = FirmwareUpdateManager.getInstance().getBleFileName();
        String url = FirmwareUpdateManager.getInstance().getBleUrl();
        if (StringUtil.isBlank(filename)) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            return;
        }

        // The dialog is shown before the download starts so progress messages have a visible bar.
        // blePath is saved because bleUpdate reads it later on another thread.
        showProgress();
        step = STEP.BLE_DOWNLOAD;
        LogX.e(this, filename);
        LogX.e(this, BLE_DOWNLOAD_DIR + filename);
        LogX.e(this, url);
        blePath = BLE_DOWNLOAD_DIR + filename;
        DownloadUtils.download(url, blePath, mHandler);
    }

    public void mcuDownload() {
        String filename = FirmwareUpdateManager.getInstance().getMcuFileName();
        String url = FirmwareUpdateManager.getInstance().getMcuUrl();

        if (StringUtil.isBlank(filename)) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            return;
        }
        showProgress();
        step = STEP.MCU_DOWNLOAD;
        LogX.e(this, filename);
        LogX.e(this, BLE_DOWNLOAD_DIR + filename);
        LogX.e(this, url);
        mcuPath = BLE_DOWNLOAD_DIR + filename;
        DownloadUtils.download(url, mcuPath, mHandler);
    }

    /**
     * Switches the bar to a 0 to 100 scale for the SDK's progress callback and runs the blocking
     * SDK call off the calling thread. The result decides only the event's flag and the toast; the
     * dialog is dismissed in both cases.
     */
    public void mcuUpdate() {
        step = STEP.MCU_UPDATE;
        mProgressBar.setMax(100);
        new Thread(new Runnable() {
            @Override
            public void run() {
                showProgress();
                McuUpdateEvent event = new McuUpdateEvent();
                String filePath = mcuPath;
                boolean useOtaFlag = SnPuretownLockSDK.getInstance()
                        .mcuUpdate(filePath, new GetProgressCallBack() {
                            @Override
                            public void onGetProgress(int progress) {
                                mProgressBar.setProgress(progress);
                            }
                        });
                if (useOtaFlag) {
                    event.setMcuUpdateSuccess(true);
                    TipToast.tip("固件升级成功");
                    dismissProgress();
                } else {
                    event.setMcuUpdateSuccess(false);
                    dismissProgress();
                }
                // The activity receives this event on the main thread through its EventBus
                // subscriber.
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    public void bleUpdate() {
        step = STEP.BLE_UPDATE;
        mProgressBar.setMax(100);
        new Thread(new Runnable() {

            @Override
            public void run() {
                showProgress();
                BleUpdateEvent event = new BleUpdateEvent();
                String filePath = blePath;
                boolean useOtaFlag =
                        SnPuretownLockSDK.getInstance().bleUpdate(macId, filePath, new GetProgressCallBack() {
                            @Override
                            public void onGetProgress(int progress) {
                                mProgressBar.setProgress(progress);
                            }
                        });
                if (useOtaFlag) {
                    event.setBleUpdateSuccess(true);
                    TipToast.tip("蓝牙升级成功");
                    // Clearing the flag makes a later startBle skip the download until the manager
                    // sets the flag again.
                    FirmwareUpdateManager.getInstance().setBleNeedUpdateFlag(false);
                    dismissProgress();
                } else {
                    event.setBleUpdateSuccess(false);
                    dismissProgress();
                }
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    /**
     * Entry point for the MCU flow; it does nothing unless the manager reports that an update is
     * needed.
     */
    public void startMcu() {
        if (FirmwareUpdateManager.getInstance().isMcuNeedUpdateFlag()) {
            mcuDownload();
        }
    }

    public void startBle() {
        if (FirmwareUpdateManager.getInstance().isBleNeedUpdateFlag()) {
            bleDownload();
        }
    }

    /**
     * Dismissing here also pauses any download in progress. Once mDialog is null, showProgress and
     * dismissProgress become no-ops.
     */
    public void close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

    }
}
