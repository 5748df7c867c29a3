/*
 * Shows an app-update prompt whose exit button and back-key behaviour depend on the flag passed to
 * the constructor. onCreate inflates the layout and binds the views through initViews, so the
 * view-touching setters (setTitle, setApkSize, setDescription) only work after the dialog has been
 * created, for example by show(). Tapping the update button hands the URL stored by setUrl to the
 * OnUpdateApk listener, then dismisses.
 */
package com.mivaro.smarthome.ui.menu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.update.OnUpdateApk;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView mTitleView;
    private TextView mMsgView;
    private TextView mUpdateBtn;
    private TextView mExitBtn;
    private TextView mApkSize;
    private TextView version_name_tv;

    private OnUpdateApk mOnUpdateListener;
    private String mUrl;
    private Resources mRes;
    /**
     * When true, the exit button is hidden and the back key ends the whole process, so neither one
     * simply closes the dialog.
     */
    boolean mExitBtnHide;

    public UpdateDialog(Context context, int theme, boolean exitBtnHide) {
        super(context, theme);
        mRes = context.getResources();
        mExitBtnHide = exitBtnHide;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        initViews();
    }

    public void setOnUpdateListener(OnUpdateApk onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
    }

    @Override public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleView.setText(title);
    }

    /**
     * The size is appended to a localized prefix string, so the caller passes only the value part.
     */
    public void setApkSize(String apkSize) {
        String text = mRes.getString(R.string.txt_update_apksize)+apkSize;
        String str = TextUtils.isEmpty(text) ? "" : text;
        mApkSize.setText(str);
    }

    /**
     * Back follows the exit-button flag: a normal dismiss when the button is shown, System.exit(0)
     * when it is hidden.
     */
    @Override public void onBackPressed() {
        if (!mExitBtnHide) {
            super.onBackPressed();
        } else {
            System.exit(0);
        }
    }

    /**
     * version_name_tv stays null until onCreate binds it, so a call made earlier is ignored
     * instead of throwing.
     */
    public void setVersionName(String versionName) {
        if(null != version_name_tv) {
            version_name_tv.setText("软件版本：" + versionName);
        }
    }

    public void setDescription(String description) {
        mMsgView.setText(description);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.dialog_title_tv);
        mTitleView.setText("版本更新");
        mMsgView = (TextView) findViewById(R.id.update_bug_tv);
        mApkSize = (TextView) findViewById(R.id.update_apksize_tv);
        mUpdateBtn = (TextView) findViewById(R.id.update_now_btn);
        mExitBtn = (TextView) findViewById(R.id.update_exit_btn);
        version_name_tv = (TextView)findViewById(R.id.version_name_tv);

        mUpdateBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);

        // The exit button's visibility is set once here, so changing the flag after creation has
        // no effect on it.
        if (mExitBtnHide) {
            mExitBtn.setVisibility(View.GONE);
        } else {
            mExitBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
        case R.id.titlebar_back_layout:
            dismiss();
            break;

        case R.id.update_exit_btn:
            dismiss();
            break;

        case R.id.update_now_btn:
            // The listener must have been set before this tap, and the URL is whatever setUrl last
            // stored (null if it was never called).
            mOnUpdateListener.apkDownload(mUrl);
            dismiss();
            break;

        default:
        }
    }
}
