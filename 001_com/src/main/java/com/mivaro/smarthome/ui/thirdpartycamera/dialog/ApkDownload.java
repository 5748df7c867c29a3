/*
 * Runs a download-then-install flow for the temporary plugin APK. showAlertDownloadDialog asks the
 * user first, and the dialog calls back apkDownload. apkDownload opens the inherited progress
 * dialog and starts the transfer with mHandler as its message target. Handler messages set the
 * bar's maximum, advance its progress, and on completion close the dialog and install the file
 * from the patch directory. intMax and intPr keep the latest maximum and position between
 * messages, so the text can be redrawn on each update.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.manager.update.apkpatch.ApkUtils;
import com.mivaro.smarthome.exception.SDNotEnouchSpaceException;
import com.mivaro.smarthome.manager.update.UpdateManager;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;

/**
 * apk下载
 */
public class ApkDownload extends BaseDownloadProgress {
    private Context context;
    private  String apkDownloadPath;

    private static final String LOG_TAG ="ApkDownload";

    public ApkDownload(Context context, String apkDownloadPath) {
        super(context);
        this.context = context;
        this.apkDownloadPath = apkDownloadPath;
    }

    public void showAlertDownloadDialog() {
        // This object becomes the dialog's update listener, so the dialog's download button ends
        // up calling apkDownload below with the same path.
        AlertDownloadDialog dialog = new AlertDownloadDialog(context,apkDownloadPath);
        dialog.setOnUpdateListener(this);
        dialog.show();
    }

    public int intMax= 0;
    public int intPr= 0;

    @Override
    public void apkDownload(String apkDownloadUrl) {
        showProgress();
        try {
            UpdateManager.getInstance().executeDownload(apkDownloadUrl,
                    FileHelper.createDownloadFile(
                            AppConstants.PATCH_DIR, tmpYSApkName),
                    mHandler);
        } catch (SDNotEnouchSpaceException e) {
            // If storage lacks room, the progress dialog opened just above is closed again and a
            // toast says the download can't happen.
            LogX.e(LOG_TAG,"apkDownload:"+e.toString());
            dismissProgress();
            Toast.makeText(context, "存储空间不足，无法下载", Toast.LENGTH_LONG).show();
        }
    }

    public void setProgressTextView(int max, int progress) {
        String texts = String.valueOf(progress + "/" + max);
        this.progress.setText(texts);
        // The cast to long comes before the multiplication, so large byte counts stay exact. For
        // example, progress 30000000 of max 60000000 gives 3000000000 / 60000000 = 50, and that
        // product would not fit in an int.
        String baiFenBi = String.valueOf((long) progress * 100 / max);
        percentTextView.setText(baiFenBi + "%");
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 设置本次总共的下载长度
                case 911:
                    // Message 911 starts a new transfer: arg1 becomes the bar maximum and the
                    // shown progress resets to zero.
                    mProgressBar.setMax(msg.arg1);
                    intMax = msg.arg1;
                    intPr = 0;
                    setProgressTextView(intMax, intPr);
                    break;
                // 根据总长度设置下载的进度
                case 912:
                    // arg1 is taken as the absolute position, not an increment, so it replaces
                    // intPr outright.
                    mProgressBar.setProgress(msg.arg1);
                    intPr = msg.arg1;
                    setProgressTextView(intMax, intPr);
                    break;
                case 913:
                    // Completion closes the dialog before handing the downloaded file to the
                    // installer.
                    dismissProgress();
                    apkInstalll();
                    break;
                case 914:
                    // Message 914 moves the bar to arg1 and closes the dialog without installing.
                    mProgressBar.setProgress(msg.arg1);
                    dismissProgress();
                    break;
                case -9999:
                    dismissProgress();
                    Toast.makeText(mContext, "无法获取packageName为com.suning.smarthome的源apk文件",
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 安装apk
     *
     */
    private void apkInstalll() {
        ApkUtils.installApk(context, AppConstants.PATCH_DIR + tmpYSApkName);
    }
}
