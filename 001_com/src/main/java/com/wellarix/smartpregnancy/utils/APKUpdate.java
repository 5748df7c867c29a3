/*
 * Checks a server for a newer app version and, if one exists, shows a bottom-anchored dialog that
 * can start the download service. checkVersionUpdate runs the version request on a background
 * thread, then compares the returned version name with the installed one on the main thread. If
 * the server version is higher, showUpDateDialog builds the dialog. Both methods share the static
 * activity and dialog fields, and getDir's fallback branch reads activity too, so
 * checkVersionUpdate must run before either of the other two.
 */
package com.wellarix.smartpregnancy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wellarix.smartpregnancy.entity.ApkUpdateInfo;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.service.UpdateService;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.mivaro.smarthome.R;

import java.io.File;
import java.io.IOException;

public class APKUpdate {
    
    /**
     * Holds the most recently built update dialog; both button listeners dismiss whatever this
     * field refers to at click time.
     */
    private static Dialog dialog;
    
    /**
     * Set only by checkVersionUpdate; showUpDateDialog and the non-SD-card branch of getDir read
     * it.
     */
    private static Activity activity;
    
    /**
     * Builds the path of the downloaded apk for a version without creating the file. With an SD
     * card it goes under azs/UpdateFile, creating that folder if needed; otherwise it goes in the
     * app's data update directory, and changeFileMode is applied to the path. Example: version
     * "2.1" on an SD card gives .../azs/UpdateFile/hi妈妈2.1.apk.
     */
    public static File getDir(String version) {
        File vDir = null;
        if (CommonUtil.isSDcardExist()) {
            File pathDir = CommonUtil.getSDCard();
            File rootDir = new File(pathDir + "/" + "azs" + "/UpdateFile/");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            vDir = new File(rootDir, "hi妈妈" + version + ".apk");
        } else {
            vDir = CommonUtil.getDataUpdateDir(activity);
            vDir = new File(vDir, "hi妈妈" + version + ".apk");
            try {
                CommonUtil.changeFileMode(vDir.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return vDir;
    }
    
    public static void checkVersionUpdate(Activity activity) {
        APKUpdate.activity = activity;
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... arg0) {
                // Runs off the main thread because it is a network request; the result is handed
                // to onPostExecute on the main thread.
                Object obj = BussinessNetEngine.apkVersionRequest(APKUpdate.activity);
                return obj;
            }
            
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A null result, or any result that is not an ApkUpdateInfo, ends the check with
                // no dialog.
                if (result != null && result instanceof ApkUpdateInfo) {
                    ApkUpdateInfo updateInfo = (ApkUpdateInfo) result;
                    // Version names are compared part by part as whole numbers, so "1.10" is newer
                    // than "1.9". A name with a part that is not a plain number offers no update.
                    if (compareVersions(updateInfo.version_name, CommonUtil.getVersion(APKUpdate.activity)) > 0) {
                        // Any exception thrown while building or showing the dialog is swallowed,
                        // so a failed dialog leaves no trace.
                        try {
                            showUpDateDialog(updateInfo);
                        } catch (Exception e) {
                        }
                    }
                }
            };
        }.execute();
    }
    
    /**
     * Returns 1 when a is newer, -1 when it is older and 0 when they are equal. A missing part
     * counts as 0, so "1.2" equals "1.2.0". Example: for "1.10" and "1.9", the first parts are
     * both 1, then 10 > 9 returns 1.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int u = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
                int v = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
                if (u != v) {
                    return u < v ? -1 : 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    @SuppressWarnings({"deprecation"})
    private static void showUpDateDialog(ApkUpdateInfo updateInfo) {
        dialog = new Dialog(activity, R.style.set_dialog);
        View mDialog = View.inflate(activity, R.layout.activity_webview_control, null);
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alert_title);
        TextView tvContent = (TextView) mDialog.findViewById(R.id.alert_message);
        Button btnCancle = (Button) mDialog.findViewById(R.id.alert_button_cancle);
        Button btnSure = (Button) mDialog.findViewById(R.id.alert_button_ok);
        tvTitle.setText("发现新版本 " + updateInfo.version_name);
        tvContent.setText(updateInfo.version_info);
        btnCancle.setText("取消");
        btnSure.setText("升级");
        // 取消按钮功能
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 升级按钮功能
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setPreference(activity, "APKUpdateKey", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("updateInfo", updateInfo);
                activity.startService(new Intent(activity, UpdateService.class).putExtras(bundle));
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.setContentView(mDialog);
        // The window is stretched to the full display width, and that width is applied after
        // show().
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        dialog.show();
        window.setAttributes(p);
    }
    
}
