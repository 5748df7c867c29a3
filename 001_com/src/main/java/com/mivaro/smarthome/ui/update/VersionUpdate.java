/*
 * Compares the installed app's version with update data from the server, then downloads and opens
 * an update APK. The constructor reads the installed version name and code and can start a
 * download at once. A message with what 512 on mHandler carries the parsed update fields. That
 * path compares version codes, stores the result in preferences, and shows a dialog whose confirm
 * button calls downLoadApk. downloadFile streams the APK on a worker thread into a fixed file in
 * the app's files directory, then install hands that file to the system installer through a
 * FileProvider URI. Failures surface as toasts through messages 513 and 514.
 */
package com.mivaro.smarthome.ui.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.LogX;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Desc:版本更新类
 */
public class VersionUpdate {

    /**
     * 上下文对象
     */
    private SmartHomeBaseActivity mContext;
    /**
     * 进度条对话框
     */
    private ProgressDialog mProgressDialog;
    /**
     * 当前版本号
     */
    public int mCurrentVerCode;
    /**
     * 当前版本名称
     */
    public String mCurrentVerName;

    /**
     * These update fields hold empty strings until a 512 message fills them, so a download started
     * from the constructor finds mApkDownloadPath empty.
     */
    private String mApkId;
    private String mApkSize;
    private String mApkName;
    private String mVersionName;
    private String mVersionCode;
    private String mUpdescText;
    private String mApkDownloadPath;
    /**
     * 版本更新
     * @param isUpdate 为true时立即下载更新
     */
    public VersionUpdate(SmartHomeBaseActivity context, boolean isUpdate) {
        // Field initializers run before this body, so mHandler already exists if downLoadApk is
        // called below. If a package lookup fails, the defaults of code 1 and an empty name stay.
        mCurrentVerCode = 1; //初始化当前版本为最低版本
        mCurrentVerName = "";
        mApkId = "";
        mApkSize = "";
        mApkName = "";
        mVersionName = "";
        mVersionCode = "";
        mUpdescText = "";
        mApkDownloadPath = "";
        this.mContext = context;
        getVerName(mContext);
        getVerCode(mContext);
        if (isUpdate) {
            downLoadApk(mContext);
        }

    }

    /**
     * 得到当前版本号
     */
    public void getVerCode(Context context) {
        try {
            // The package name is fixed rather than taken from context, so the lookup only
            // succeeds when the installed package has exactly this name.
            mCurrentVerCode = context.getPackageManager().getPackageInfo("com.mivaro.smarthome",
                    0).versionCode;
            LogX.i("getVerName-----currentVerCode->", Integer.toString(mCurrentVerCode));
        } catch (PackageManager.NameNotFoundException e) {
            LogX.e(this, e.getMessage());
        }
    }

    /**
     * 得到当前版本名字
     * @param context
     */
    public void getVerName(Context context) {
        try {
            mCurrentVerName = context.getPackageManager().getPackageInfo("com.mivaro.smarthome",
                    0).versionName;
            LogX.i("getVerName-----currentVerName->", mCurrentVerName);
        } catch (PackageManager.NameNotFoundException e) {
            LogX.e(this, e.getMessage());
        }
    }

    /**
     * The dialog is dismissed on every outcome: at the end of the copy, in the download's catch
     * block, or right away when there is no URL.
     */
    public void downLoadApk(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载更新");
        // Making the dialog non-cancelable keeps the user from dismissing it while the worker
        // thread is still updating it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // This falls back to the URL that the 512 path saved earlier, so a later instance created
        // with isUpdate true can still download.
        String downloadUrl = ApplicationUtils.getInstance().readPreferencesString("url", null);

        if (mApkDownloadPath != null && !mApkDownloadPath.equals("")) {
            downloadFile(mApkDownloadPath, mProgressDialog);
        } else if (downloadUrl != null) {
            downloadFile(downloadUrl, mProgressDialog);
        } else {
            mProgressDialog.dismiss();
            mHandler.sendEmptyMessage(514);
        }

    }

    /**
     * The whole request and copy run off the calling thread. Failures are reported back through
     * mHandler, whose handleMessage runs on the looper of the thread that created this object.
     */
    public void downloadFile(final String urlString, final ProgressDialog pd) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                int currentSize = 0;
                byte[] buf = new byte[1024];
                int readByte = 0;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                HttpClient client = null;
                InputStream in = null;
                try {
                    Looper.prepare();
                    client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(urlString);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns -1 when the server sends no length, and that value
                    // becomes the dialog's maximum.
                    int totalsize = (int) entity.getContentLength();
                    pd.setMax(totalsize);
                    in = entity.getContent();
                    if (in != null) {
                        // The file name is fixed, so each download overwrites the previous APK,
                        // and install reads the same name.
                        File file = new File(mContext.getFilesDir(), UPDATE_SAVENAME);
                        fos = new FileOutputStream(file);
                        bis = new BufferedInputStream(in);
                        // Progress is counted in bytes, matching the byte-based maximum. For
                        // example, a 3000-byte body reads 1024, 1024 and 952 bytes, ending at
                        // 3000.
                        while ((readByte = bis.read(buf)) != -1) {
                            fos.write(buf, 0, readByte);
                            currentSize += readByte;
                            pd.setProgress(currentSize);// 更新进度条
                        }
                        pd.dismiss();// 关掉进度条

                        in.close();
                        fos.flush();
                    }
                    install(mContext);
                } catch (Exception e) {
                    LogX.e(this, e.getMessage());
                    pd.dismiss();
                    // Any exception, including HTTP or file errors, dismisses the dialog and
                    // queues the download-failed toast instead of calling install.
                    mHandler.sendEmptyMessage(514);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Shutting down the connection manager releases the client's connections
                    // whether the download finished or failed.
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }

            }
        };
        thread.start();
    }

    /**
     * 更新完成之后，自动跳转到安装更新环节
     * @param context
     */
    public void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置intent的数据和类型属性
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                new File(context.getFilesDir(), UPDATE_SAVENAME)), "application/vnd.android.package-archive");
        // The installer gets read access only to this URI. The authority built above must match a
        // FileProvider declared for the files directory, or getUriForFile throws.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 完成上述操作后，最后调用startActivity()方法发出该意图
        context.startActivity(intent);

    }

    /**
     * Message 512 expects obj to be a map from field name to parsed JSON values. Messages 513 and
     * 514 only show a failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 512:
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                        // Every one of these seven keys must be present, because a missing key
                        // makes get return null and the getString call throw.
                        mApkId = jsonParcel.get("apkId").getString();
                        mApkSize = jsonParcel.get("apkSize").getString();
                        mApkName = jsonParcel.get("apkName").getString();
                        mVersionName = jsonParcel.get("versionName").getString();
                        mVersionCode = jsonParcel.get("versionCode").getString();
                        mUpdescText = jsonParcel.get("updescText").getString();
                        mApkDownloadPath = jsonParcel.get("apkDownloadPath").getString();
                        LogX.i("------->", "mApkId--->" + mApkId + "mApkSize----->" + mApkSize
                                + "mApkName-------->" + mApkName + "mVersionName----->"
                                + mVersionName + "mVersionCode----->" + mVersionCode
                                + "descText------->" + mUpdescText + "Path--------->"
                                + mApkDownloadPath);
                        // mVersionCode must be a decimal integer string here, or parseInt throws.
                        // For example, installed code 3 against "5" shows the dialog and stores
                        // true, "5" and the path. Against "3" it stores false and "3".
                        if (TextUtils.isEmpty(mVersionCode)) {// 版本号不能为空
                            return;
                        } else if (mCurrentVerCode < Integer.parseInt(mVersionCode)) {
                            // 有更新
                            showUpdateDialog();
                            // The saved "url" is what downLoadApk falls back to when an instance
                            // has no path of its own.
                            ApplicationUtils.getInstance().savePreferencesBoolean(
                                    "has_new_version", true);
                            ApplicationUtils.getInstance().savePreferencesString(
                                    "version", mVersionCode);
                            ApplicationUtils.getInstance().savePreferencesString(
                                    "url", mApkDownloadPath);

                        } else {
                            // 不需要升级
                            ApplicationUtils.getInstance().savePreferencesBoolean(
                                    "has_new_version", false);
                            ApplicationUtils.getInstance().savePreferencesString(
                                    "version",
                                    Integer.toString(mCurrentVerCode));
                        }
                    }
                    break;
                case 513:
                    mContext.displayToast("获取版本信息失败，请重试！");
                    break;
                case 514:
                    mContext.displayToast("下载失败，请重试！");
                    break;
            }
        }
    };
    /**
     * apk路径
     */
    public static final String UPDATE_SAVENAME = "ehandle.apk";

    /**
     * The message lists the installed and new version name and code. Cancel does nothing, while
     * confirm calls downLoadApk on this instance, which already holds mApkDownloadPath from the
     * 512 message.
     */
    private void showUpdateDialog() {
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        sb.append(mCurrentVerName);
        sb.append(" Code:");
        sb.append(mCurrentVerCode);
        sb.append(", 发现新版本:");
        sb.append(mVersionName);
        sb.append(" Code:");
        sb.append(mVersionCode);
        sb.append(", 您需要更新版本才能正常使用！");
        mContext.displayAlertDialog(sb.toString(), "下载更新", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downLoadApk(mContext);

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

}
