/*
 * Base for download flows that show a progress dialog. The constructor builds the dialog with a
 * progress bar and two text views for subclasses to fill in, and showProgress and dismissProgress
 * open and close it. The shared temp APK name fixes where the download lives under the patch
 * directory, and the cancel button deletes that file. apkDownload does nothing here; ApkDownload
 * overrides it.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.update.OnUpdateApk;
import com.mivaro.smarthome.utils.FileHelper;

/**
 * 提供下载的基类
 */
public class BaseDownloadProgress implements OnUpdateApk {

    /**
     * AlertDownloadDialog, ApkDownload and the cancel button all build their paths from this name,
     * so all three refer to the same file.
     */
    public static final   String tmpYSApkName = "tmp_ys_camera.apk";

    protected ProgressBar mProgressBar;
    protected TextView percentTextView;
    protected TextView progress;
    protected Context mContext;
    private Dialog mDialog;

    public BaseDownloadProgress(Context context) {
        mContext = context;
        initProgressDialog();
    }

    protected void initProgressDialog() {
        mDialog = new Dialog(mContext, R.style.selector_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.dialog_progress_update, null);
        TextView cancelBtn = (TextView) rootView.findViewById(R.id.download_dialog_cancle);
        mProgressBar = (ProgressBar)rootView. findViewById(R.id.download_progressBar);
        percentTextView = (TextView)rootView. findViewById(R.id.download_percent);
        progress = (TextView)rootView. findViewById(R.id.progress_tv);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and deletes whatever part of the temp file exists so
                // far.
                mDialog.dismiss();
                FileHelper.deleteFile(AppConstants.PATCH_DIR
                        + tmpYSApkName);
            }
        });
        mDialog.setContentView(rootView);
        // Touches outside are ignored, but the back key can still dismiss the dialog, and that
        // path skips the file deletion done by the cancel button.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    protected void showProgress() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    protected void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void apkDownload(String url) {

    }
}
