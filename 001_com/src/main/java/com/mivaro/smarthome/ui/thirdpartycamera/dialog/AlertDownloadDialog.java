/*
 * Confirmation dialog shown before an APK is fetched from the path given at construction. onCreate
 * inflates the layout and wires both buttons. Choosing download removes the old temp APK in the
 * patch directory, hands the path to the OnUpdateApk listener and closes the dialog; any other
 * click only closes it. setOnUpdateListener must be called before the download button can be
 * pressed, because onClick calls that listener directly.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.update.OnUpdateApk;
import com.mivaro.smarthome.utils.FileHelper;

public class AlertDownloadDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mDownloadExitBtn, mDownloadNowBtn;
    private TextView mDownloadTitleTv, mDownloadContentTv;
    private OnUpdateApk mOnUpdateListener;
    private OnProgressDialogListener onProgressDialogListener;
    private  String apkDownloadPath;

    public void setOnUpdateListener(OnUpdateApk listener) {
        mOnUpdateListener = listener;
    }

    public void setOnProgressDialogListener(OnProgressDialogListener listener) {
        onProgressDialogListener = listener;
    }

    public AlertDownloadDialog(Context context, String path) {
        super(context, R.style.selector_dialog);
        this.context = context;
        this.apkDownloadPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_download_layout);
        initView();
        initData();
    }

    private void initView() {
        mDownloadTitleTv = (TextView) findViewById(R.id.download_title_tv);
        mDownloadContentTv = (TextView) findViewById(R.id.download_content_tv);
        mDownloadExitBtn = (TextView) findViewById(R.id.download_exit_btn);
        mDownloadNowBtn = (TextView) findViewById(R.id.download_now_btn);
        mDownloadExitBtn.setOnClickListener(this);
        mDownloadNowBtn.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Writes into views looked up in initView, so it works only after onCreate has run, which the
     * first show() triggers; called earlier, the view fields are still null.
     */
    public void setTitleAndContent(String title, String content) {
        mDownloadTitleTv.setText(title);
        mDownloadContentTv.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (R.id.download_now_btn == v.getId()) {
            // Clears the temp file shared with BaseDownloadProgress, so a leftover from an earlier
            // attempt is gone before the listener starts a new download.
            FileHelper.deleteFile(AppConstants.PATCH_DIR
                    + BaseDownloadProgress.tmpYSApkName);
            mOnUpdateListener.apkDownload(apkDownloadPath);
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface OnProgressDialogListener {
        public void onClick();
    }
}
