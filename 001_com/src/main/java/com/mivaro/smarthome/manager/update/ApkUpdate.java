/*
 * Runs the app update flow on top of the context and UpdateBean held by BaseUpdate. apkUpdate
 * shows ApkUpdateDialog unless the user chose not to be reminded about this exact version. The
 * dialog listener stores the remind choice, starts or pauses the download to a patch file through
 * DownloadUtils, and passes refusals to an UpdateListener. The Handler handles the download
 * progress, completion and failure codes, the patch merge result codes, and code 1005, whose text
 * it parses as a version check reply. A finished download calls apkInstalll, which hands off to
 * InstallManager.
 */
package com.mivaro.smarthome.manager.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.manager.update.apkpatch.ApkUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassDescription apk升级
 */

public class ApkUpdate extends BaseUpdate {
    public static final String LOG_TAG = ApkUpdate.class.getSimpleName();

    private ApkUpdateDialog mApkUpdateDialog;//升级提示对话框
    private boolean mPermission;                 //文件读写权限是否被开启

    private UpdateListener updateListener;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs
     * ApkUpdate. That thread must therefore have a Looper, since this handler shows toasts and
     * dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1005:
                    // A 1005 message with arg1 1007 is ignored.
                    if (msg.arg1 == 1007) {
                        return;
                    }
                    String content = msg.obj.toString();
                    LogX.d(LOG_TAG, "content===" + content);
                    try {
                        // The text in msg.obj goes through Html.fromHtml before JSON parsing. Only
                        // a ret equal to the string "0" is accepted; its data is then mapped to
                        // UpdateBean with Gson, replaces mUpdateBean, and reopens the dialog. Bad
                        // JSON is only printed.
                        JSONObject resultJson = new JSONObject(Html.fromHtml(content).toString());
                        if (resultJson.has("ret") && "0".equals(resultJson.getString("ret"))) {
                            JSONObject recState = resultJson.getJSONObject("data");
                            Gson gson = new Gson();
                            mUpdateBean = gson.fromJson(recState.toString(), UpdateBean.class);

                            showUpdateDialog(mUpdateBean.getForceUpgrade(), mUpdateBean.getDownloadUrl(), mUpdateBean.getVersionDesc(), mUpdateBean.getFileSize(), mUpdateBean.getLatestVersionName());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -9999://源apk未找到
                    Toast.makeText(mContext, "无法获取packageName为com.suning.smarthome的源apk文件", Toast.LENGTH_LONG).show();
                    break;
                case -9998://新apk合成失败
                    Toast.makeText(mContext,"新apk合成失败",Toast.LENGTH_LONG).show();
                    break;
                case 9997://新apk合成成功
                    ApkUtils.installApk(mContext,AppConstants.NEW_APK_PATH);
                    break;
                // arg1 is the maximum and arg2 the current value, matching the order of
                // ApkUpdateDialog.setProgress(max, progress).
                case 912://更新进度
                    if (mApkUpdateDialog != null) {
                        mApkUpdateDialog.setProgress(msg.arg1, msg.arg2);
                    }
                    break;
                case 913://下载完成
                    // Installation starts before the dialog closes. The null check covers the case
                    // where no dialog was ever shown.
                    ApkUpdate.this.apkInstalll();
                    if (mApkUpdateDialog != null) {
                        mApkUpdateDialog.dismiss();
                    }
                    break;
                case 914://下载失败
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public ApkUpdate(Context context, UpdateBean updateBean,boolean permission) {
        super(context, updateBean);
        mPermission = permission;
    }

    /**
     * Checks in order that the app package is installed and that the patch file at PATCH_PATH
     * exists. Each failed check shows a toast and returns before InstallManager is started with
     * this Handler.
     */
    private void apkInstalll() {
        final File file = new File(AppConstants.PATCH_PATH);
        if(!ApkUtils.isInstalled(mContext,"com.mivaro.smarthome")){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_install_apk_txt), Toast.LENGTH_LONG).show();
            return;
        }else if(!file.exists()){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_patch_txt), Toast.LENGTH_LONG).show();
            return;
        }
        InstallManager.getInstance().startTask(mContext,mHandler);
    }
    //弹升级提示框
    private void showUpdateDialog(String forceUpgrade, final String downLoadUrl, final String versionDesc, final String fileSize, final String versionName) {
        mApkUpdateDialog = new ApkUpdateDialog(mContext, R.style.tips_dialog,mPermission);
        // Only the string "1" forces the update; null, empty or any other value keeps the close
        // button visible.
        boolean forciblyUpdate = false;
        if (!TextUtils.isEmpty(forceUpgrade) && "1".equals(forceUpgrade)) {
            forciblyUpdate = true;
        }
        // Back presses and outside touches cannot close the dialog, so it closes only through its
        // own buttons.
        mApkUpdateDialog.setCanceledOnTouchOutside(false);
        mApkUpdateDialog.setCancelable(false);
        // show() must come before the setters below, because ApkUpdateDialog looks up its views in
        // onCreate, which runs on the first show.
        mApkUpdateDialog.show();

        mApkUpdateDialog.setForciblyUpdate(forciblyUpdate);
        mApkUpdateDialog.setVersionName("V" + versionName);
        mApkUpdateDialog.setUpdateContent(versionDesc);
        mApkUpdateDialog.setUrl(downLoadUrl);

        mApkUpdateDialog.setApkUpdateListener(new ApkUpdateDialog.ApkUpdateListener() {
            @Override
            public void onCancelDownLoad() {
                // Both branches pause the same URL and patch path, taken from mUpdateBean. A
                // forced upgrade also exits the app.
                if (ApplicationUtils.mForceUpgrade) {
                    DownloadUtils.pause(mUpdateBean.getDownloadUrl(), AppConstants.PATCH_DIR + "smarthome.patch");
                    ApplicationUtils.getInstance().exit();
                } else {
                    DownloadUtils.pause(mUpdateBean.getDownloadUrl(), AppConstants.PATCH_DIR + "smarthome.patch");
                }
            }
            @Override
            public void onRefused() {
                // setUpdateListener must be called before the user can refuse, because this call
                // is not null-checked.
                updateListener.onRefused();
            }

            @Override
            public void onRemind(boolean remind) {
                String remindVersion;
                // Checking the box stores this version name so that apkUpdate skips it. Unchecking
                // stores "0.0.1", the same default that is read when nothing is stored.
                if (remind) {
                    remindVersion = versionName;
                } else {
                    remindVersion = "0.0.1";
                }
                SnSPUtils.getInstance().savePreferencesString("smarthome.app.update.remind", remindVersion);
            }

            @Override
            public void onStartDownLoad(String downLoadUrl) {
                // The patch is always saved as smarthome.patch under PATCH_DIR. mHandler handles
                // the 912, 913 and 914 codes for progress, completion and failure.
                DownloadUtils.download(downLoadUrl, AppConstants.PATCH_DIR + "smarthome.patch", mHandler);
            }
        });
    }

    /**
     * When showRemind is false, this returns without a dialog if the stored remind version equals
     * the latest version name exactly. Example: stored "2.1.0", latest "2.1.0", showRemind false,
     * so nothing is shown. When showRemind is true, the dialog is always shown.
     */
    public void apkUpdate(boolean showRemind) {
        String mRemindVersion = SnSPUtils.getInstance().readPreferencesString("smarthome.app.update.remind", "0.0.1");
        String versionName = mUpdateBean.getLatestVersionName();
        if (!showRemind) {
            if (mRemindVersion.equals(versionName)) {
                return;
            }
        }
        showUpdateDialog(mUpdateBean.getForceUpgrade(), mUpdateBean.getDownloadUrl(), mUpdateBean.getVersionDesc(), mUpdateBean.getFileSize(), versionName);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface UpdateListener{
        /**
         * 点击暂不升级按钮
         */
        void onRefused();
    }
}
