/*
 * Update prompt dialog that shows the version, the description and the download progress, and
 * passes user actions to an ApkUpdateListener. Views are looked up in onCreate, so the setters
 * that touch views only work after show(); setUrl just stores the address used when a download
 * starts. Pressing update starts the download only if file permission was granted at construction;
 * otherwise the dialog closes and reports a refusal. The remind row toggles a checkbox whose
 * starting state comes from the stored remind version.
 */
package com.mivaro.smarthome.manager.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.utils.SnSPUtils;

/**
 * @ClassDescription apk升级弹框
 */

public class ApkUpdateDialog extends Dialog implements View.OnClickListener {
    private ApkUpdateListener mApkUpdateListener;
    private String mDownLoadUrl;                         //下载地址
    private ImageButton ibCancel;                        //取消按钮
    private Button btnUpdate;                            //更新按钮

    private LinearLayout remindView;                     //不再提醒按钮
    private CheckBox remindImageBtn;                     //不再提醒勾选框
    private TextView tvNewVersion;                       //新版本
    private TextView tvUpdateContent;                    //更新内容
    private TextView tvTip;                              //警示内容
    private ProgressBar pbProgress;                      //进度条
    private TextView tvProgress;                         //进度条百分比
    private TextView tvCancel;                           //取消下载
    private LinearLayout llProgress;                     //进度条布局
    private boolean mPermission;                         //文件读写权限是否被开启

    public ApkUpdateDialog(@NonNull Context context, @StyleRes int themeResId, boolean permission) {
        super(context, themeResId);
        mPermission = permission;
    }

    /**
     * Closes the dialog before notifying the listener. setApkUpdateListener must have been called,
     * because this call is not null-checked.
     */
    private void cancelDownLoad() {
        dismiss();
        mApkUpdateListener.onCancelDownLoad();
    }

    private void initView() {
        tvNewVersion = findViewById(R.id.tv_new_version);
        tvUpdateContent = findViewById(R.id.tv_update_content);
        btnUpdate = findViewById(R.id.btn_update);
        ibCancel = findViewById(R.id.ib_cancel);
        tvTip = findViewById(R.id.tv_tip);
        pbProgress = findViewById(R.id.pb_progress);
        tvProgress = findViewById(R.id.tv_progress);
        tvCancel = findViewById(R.id.tv_cancel);
        llProgress = findViewById(R.id.ll_progress);
        remindView = findViewById(R.id.view_update_remind);
        remindImageBtn = findViewById(R.id.imagebtn_update_remind);

        btnUpdate.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        remindView.setOnClickListener(this);
    }

    /**
     * Hides the tip, the update button and the close button, so update cannot be pressed again,
     * and shows the progress layout before the listener starts the download.
     */
    private void startDownLoad() {
        tvTip.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);
        ibCancel.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        mApkUpdateListener.onStartDownLoad(mDownLoadUrl);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_update) {
            // Without permission, the update button acts as a refusal.
            if (mPermission) {
                startDownLoad();
            } else {
                dismiss();
                mApkUpdateListener.onRefused();
            }
        } else if (id == R.id.ib_cancel) {
            // The close button only dismisses the dialog and does not notify the listener.
            dismiss();
        } else if (id == R.id.tv_cancel) {
            cancelDownLoad();
        } else if (id == R.id.view_update_remind) {
            // Tapping the row toggles the checkbox, and the new state is what gets reported.
            boolean imageBtnChecked = !remindImageBtn.isChecked();
            remindImageBtn.setChecked(imageBtnChecked);
            if (mApkUpdateListener != null) {
                mApkUpdateListener.onRemind(imageBtnChecked);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_update);
        initView();
    }

    public void setApkUpdateListener(ApkUpdateListener apkUpdateListener) {
        mApkUpdateListener = apkUpdateListener;
    }

    public void setForciblyUpdate(boolean isForciblyUpdate) {
        // In forced mode the close button is hidden, leaving update as the way forward.
        ibCancel.setVisibility(isForciblyUpdate ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int max, int progress) {
        pbProgress.setMax(max);
        pbProgress.setProgress(progress);
        // progress is widened to long before multiplying by 100, so large byte counts do not
        // overflow int. Example: max 2,000,000 and progress 500,000 give 25%. A max of 0 throws
        // ArithmeticException.
        int percent = (int) ((long) progress * 100 / max);
        tvProgress.setText(percent + "%");
    }

    public void setUpdateContent(String content) {
        tvUpdateContent.setText(content);
    }

    public void setUrl(String mDownLoadUrl) {
        this.mDownLoadUrl = mDownLoadUrl;
    }

    public void setVersionName(String versionName) {
        tvNewVersion.setText(versionName);

        //如果曾勾选不再提醒，则默认勾选
        String updateData = SnSPUtils.getInstance().readPreferencesString("smarthome.app.update.remind", "0.0.1");
        // Uses contains rather than equals because the name passed in carries a "V" prefix.
        // Example: "V2.1.0" contains a stored "2.1.0", so the box starts checked.
        remindImageBtn.setChecked(versionName.contains(updateData));
    }

    public interface ApkUpdateListener {
        /**
         * 点击取消下载按钮
         */
        void onCancelDownLoad();

        /**
         * 点击暂不升级按钮
         */
        void onRefused();

        /**
         * 点击不再提醒noTip图标设置提醒开关
         *
         * @param remind 当前开关状态
         */
        void onRemind(boolean remind);

        /**
         * 开始下载
         *
         * @param url 下载地址
         */
        void onStartDownLoad(String url);
    }
}
