/*
 * Runs the about screen: it shows the installed version, checks for a newer build, measures and
 * clears the on-disk cache, toggles whether service messages are received, and opens policy pages
 * in a web view. One Handler, built in the constructor, is where results meet: the update checker
 * replies to it with what 1005, and the background AsyncTasks post cache-size and deletion results
 * through onSize and sendMsg, so TextViews are touched only on the main thread. The shown cache
 * size is the running difference between mCacheSize, summed by the scan tasks, and mDelSize,
 * summed by the delete task. onCreate binds views before starting the update check and scans,
 * because the handler branches write to those views. Tapping the version row when a verified newer
 * build exists starts ApkUpdate; a storage-permission detour comes back to that row through
 * performClick.
 */
package com.mivaro.smarthome.ui.myTab;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.upgrade.HttpCheckAndUpgradeApkHandler;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.manager.update.ApkUpdate;
import com.mivaro.smarthome.manager.update.RSAUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.privacymodule.constant.PrivacyUrlType;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceMsgSwitchUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于页面：服务消息开关、版本信息、检查更新、缓存清理
 */
@Route(path = "/app/mytabmodule/AboutActivity")
public class AboutActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = AboutActivity.class.getSimpleName();
    /**
     * Handler that receives the update-check reply and the cache size and deletion messages; it is
     * built in the constructor, so it uses the Looper of the thread that creates the activity,
     * which is the main thread.
     */
    private Handler mVersionHandler;
    private ImageButton mBtnLeft;
    private View mVersionView;
    private TextView mTextVersion;
    /**
     * Last update info parsed from a successful check; it stays null until the reply with code "0"
     * arrives, and isCanUpdate treats null as no update.
     */
    private UpdateBean mUpdateBean;
    private View mCacheClearV;
    private TextView mCacheSizeTv;

    private ImageView mServiceSwitch;

    /**
     * Bytes removed by the current delete task; it is reset to 0 at the start of each clear and
     * subtracted from mCacheSize in getCacheSize.
     */
    private long mDelSize;
    /**
     * Bytes found by all scan tasks together; both scans started in onCreate add to this one
     * counter and it is never reset.
     */
    private long mCacheSize;
    /**
     * Holds the most recently started scan task; the second asyncGetSize call replaces the first,
     * so mCacheFileTasks is what keeps every scan reachable for cancellation in onDestroy.
     */
    private AsyncTask<Object, ?, ?> mCacheFileTask;
    private final List<AsyncTask<Object, ?, ?>> mCacheFileTasks = new ArrayList<>();
    private AsyncTask<Object, ?, ?> mDeleteCacheFileTask;

    private static final int MSG_CACHE_SIZE_UPATE = 101;
    private static final int MSG_CACHE_DELETE_OVER = 102;
    /**
     * Delay in milliseconds before a size update is shown; each new file measured pushes the
     * pending update back by this amount.
     */
    private static final int SIZE_UPDATE_INTERVAL = 100;
    /**
     * Passed as arg1 to mean a normal size update, or a delete pass that ran to its end; other
     * values make the handler skip the label or recompute it.
     */
    private static final int CACHE_SIZE_ADD = 1;
    private static final int CACHE_SIZE_SUB = 2;
    /**
     * Request code shared by the all-files-access settings screen and the runtime storage
     * permission request, so both result paths can recognise the update flow.
     */
    private static final int UPDATE_STORAGE_CODE = 21;

    private ImageView mUpdateIv;

    public AboutActivity() {
        mVersionHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    // Reply from HttpCheckAndUpgradeApkHandler, which was given this same what
                    // value in checkUpdateVersion.
                    case 1005:
                        // With arg1 equal to 1007 there is no body to parse; the version text is
                        // restored and the progress dialog closed.
                        if (msg.arg1 == 1007) {
                            setAppVersion();
                            hideProgressDialog();
                            return;
                        }
                        String content = msg.obj.toString();
                        LogX.i(LOG_TAG, "content===" + content);
                        try {
                            // Html.fromHtml turns the body into plain text first, so markup or
                            // entities around the JSON do not break parsing.
                            JSONObject resultEmoticonObject = new JSONObject(Html.fromHtml(content).toString());
                            if (resultEmoticonObject.has("code")) {
                                String code = resultEmoticonObject.getString("code");
                                if ("0".equals(code)) {
                                    JSONObject data = resultEmoticonObject.getJSONObject("data");
                                    Gson gson = new Gson();
                                    mUpdateBean = gson.fromJson(data.toString(), UpdateBean.class);
                                    LogX.d(LOG_TAG, "---update---mUpdateBean===" + mUpdateBean.toString());
                                    // The red update mark is shown only when the download
                                    // signature verifies and the server version code is greater
                                    // than the installed one; otherwise the plain version text is
                                    // kept.
                                    if (isCanUpdate() && Integer.parseInt(mUpdateBean.getLatestVersionCode())
                                            > AppUtils.getCurrentVerCode(AboutActivity.this, "com.mivaro.smarthome")) {
                                        mUpdateIv.setVisibility(View.VISIBLE);
                                    } else {
                                        setAppVersion();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a non-"0" code, a missing code or a JSON error as well, so
                        // the dialog started in checkUpdateVersion is always closed on this path.
                        hideProgressDialog();
                        break;

                    case MSG_CACHE_SIZE_UPATE:
                        String sizeStr = getCacheSize();
                        // Only updates from scan tasks (arg1 CACHE_SIZE_ADD) refresh the label;
                        // the size string is computed from the counters at the moment the message
                        // is handled.
                        if (CACHE_SIZE_ADD == msg.arg1) {
                            mCacheSizeTv.setText(sizeStr);
                        }

                        break;
                    case MSG_CACHE_DELETE_OVER:
                        hideProgressDialog();
                        // arg1 CACHE_SIZE_ADD comes from a delete pass that reached the end of
                        // doInBackground and shows success with a zero label; the value 0, sent on
                        // cancel or a null file, instead shows whatever size is left.
                        if (CACHE_SIZE_ADD == msg.arg1) {
                            showToast(R.drawable.icon_success, R.string.str_cache_clear_success);
                            mCacheSizeTv.setText("0.0M");
                        } else {
                            sizeStr = getCacheSize();
                            mCacheSizeTv.setText(sizeStr);
                        }

                        break;
                    default:
                        break;
                }

                super.dispatchMessage(msg);
            }
        };
    }

    /**
     * Deletes every file under pathStr on a background thread, adds each deleted file's length to
     * mDelSize, then clears WebView data and posts MSG_CACHE_DELETE_OVER.
     */
    private void asyncDeleteCache(final String pathStr) {
        mDeleteCacheFileTask = new AsyncTask<Object, Object, Object>() {
            // Recursive walk: directories are descended but not removed themselves, and only plain
            // files are deleted; a directory that cannot be listed is skipped without a message.
            public void deleteFile(File dir) {
                if (isCancelled()) {
                    sendMsg(MSG_CACHE_DELETE_OVER, 0, -1, null);
                    return;
                }
                if (dir == null) {
                    sendMsg(MSG_CACHE_DELETE_OVER, 0, -1, null);
                    return;
                }

                if (dir.isDirectory()) {
                    File[] listFile = dir.listFiles();
                    if (listFile == null) {
                        return;
                    }
                    int length = listFile.length;
                    for (int i = 0; i < length; i++) {
                        deleteFile(listFile[i]);
                    }
                } else {
                    // The length is read before delete, because after deletion it can no longer be
                    // measured; it counts even when delete returns false.
                    mDelSize += dir.length();
                    dir.delete();
                }
            }

            protected Object doInBackground(Object... arg0) {
                String pathStr = (String) arg0[0];
                mDelSize = 0;
                deleteFile(new File(pathStr));
                // Clearing the field here lets onDestroy see that no delete is running.
                mDeleteCacheFileTask = null;
                clearWebviewCache();
                // sendMsg removes any pending message with the same what first, so an earlier
                // cancel notice still in the queue is replaced by this one.
                sendMsg(MSG_CACHE_DELETE_OVER, CACHE_SIZE_ADD, -1, null);

                return null;
            }

        };
        mDeleteCacheFileTask.execute(pathStr);
    }

    /**
     * Walks pathStr on a background thread and adds each file's length to mCacheSize, reporting
     * progress through onSize; it is called once per cache root.
     */
    private void asyncGetSize(final String pathStr) {
        mCacheFileTask = new AsyncTask<Object, Object, Object>() {
            private void getSize(String path) {
                // Checked at every level and between siblings so a cancel from onDestroy stops the
                // walk at the next file.
                if (isCancelled()) {
                    return;
                }

                File dir = new File(path);
                if (dir.isDirectory()) {
                    File[] listFile = dir.listFiles();
                    if (listFile == null) {
                        return;
                    }
                    for (File file : listFile) {
                        if (isCancelled()) {
                            return;
                        }
                        getSize(file.getPath());
                    }
                } else {
                    mCacheSize += dir.length();
                    // Reports after every file; onSize's debounce keeps this from flooding the
                    // handler.
                    onSize(mCacheSize, CACHE_SIZE_ADD);
                }
            }

            protected Object doInBackground(Object... arg0) {
                String pathStr = (String) arg0[0];
                getSize(pathStr);
                mCacheFileTask = null;
                return null;
            }
        };
        // The task is kept in the list before it starts so onDestroy can cancel it even after
        // mCacheFileTask points at a later scan.
        mCacheFileTasks.add(mCacheFileTask);
        mCacheFileTask.execute(pathStr);
    }

    /**
     * isManualOnclick is passed to the checker unchanged; onCreate passes false.
     */
    private void checkUpdateVersion(boolean isManualOnclick) {
        // With no network the check is not started and no progress dialog is shown, so nothing is
        // left to close.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast("网络异常，请稍后重试");
            return;
        }
        displayProgressDialog("检查更新中......");
        new HttpCheckAndUpgradeApkHandler(mVersionHandler, 1005, isManualOnclick);
    }

    /**
     * Runs on the delete task's background thread after the cache root is emptied; it clears
     * WebView data and passes the current time to clearCacheFolder for the app cache directory.
     */
    private void clearWebviewCache() {
        FileHelper.clearWebViewDb(AboutActivity.this);
        FileHelper.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
    }

    /**
     * Formats mCacheSize minus mDelSize with binary units, clamped so it never goes below zero.
     * Example: 3670016 bytes gives 3670016 / 1048576 = 3.5, shown "3.5M"; 1536 bytes gives "1.5K";
     * 500 bytes gives "500B". Digits past the second decimal are cut by FLOOR, so 1.999M shows
     * "1.99M".
     */
    private String getCacheSize() {
        long szie = mCacheSize - mDelSize;
        if (szie < 0) {
            szie = 0;
        }
        if (0 == szie) {
            return "0.0K";
        }

        DecimalFormat df = new DecimalFormat();
        // 设置保留两位小数
        df.setMaximumFractionDigits(2);
        // 不使用分组分隔符
        df.setGroupingSize(0);
        // 超出位数舍
        df.setRoundingMode(RoundingMode.FLOOR);

        float sizeM = 1024 * 1024;
        if (szie >= sizeM) {
            return df.format(szie / sizeM) + "M";
        }

        float sizeK = 1024;
        if (szie >= sizeK) {
            return df.format(szie / sizeK) + "K";
        }

        return szie + "B";
    }

    private void gotoWebViewActivity(String url) {
        ModuleManager.gotoWebViewCommonActivity(mContext, url, true, false, false);
    }

    /**
     * Returns true only when an update bean exists and RSAUtils.verify accepts the download URL
     * against its signature, using the public key string embedded here.
     */
    private boolean isCanUpdate() {
        if (mUpdateBean == null) {
            return false;
        }

        String downloadUrl = mUpdateBean.getDownloadUrl();
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUiixmt00VftuMLAtSBMrXxf+ZnKUgjFWQdXg2jh/I2z7oNBnUU1wdKddQ1aqXTAmv+Ct1MD+tpdUfMqN0ipfSw+bNBAVdMWcTLG+aVC3/tow2LC8Vy/4OuMK4emlGGsLxhIXWM+9EEKDY8tgFD6xZIYoo+/i9AMBo/05QbqbhaQIDAQAB";
        String sign = mUpdateBean.getDownloadSign();
        return RSAUtils.verify(downloadUrl, publicKey, sign);
    }

    /**
     * Debounces size reports: each call removes the pending update and posts a new one
     * SIZE_UPDATE_INTERVAL ms later, so the label changes only once reports pause for 100 ms. tag
     * becomes arg1, which the handler checks.
     */
    private void onSize(long size, int tag) {
        Message message = new Message();
        message.what = MSG_CACHE_SIZE_UPATE;
        message.arg1 = tag;

        if (mVersionHandler.hasMessages(MSG_CACHE_SIZE_UPATE)) {
            mVersionHandler.removeMessages(MSG_CACHE_SIZE_UPATE);
        }

        mVersionHandler.sendMessageDelayed(message, SIZE_UPDATE_INTERVAL);

    }

    /**
     * Shows a short toast centred on screen, using the custom toast_layout with the given icon and
     * text.
     */
    private void showToast(int iconId, int strId) {
        View toast = getLayoutInflater().inflate(R.layout.toast_layout, null);

        ImageView icon = (ImageView) toast.findViewById(R.id.toast_icon_iv);
        icon.setImageResource(iconId);
        TextView msg = (TextView) toast.findViewById(R.id.toast_txt_tv);
        msg.setText(strId);
        Toast toastBase = new Toast(mContext);
        toastBase.setGravity(Gravity.CENTER, 0, 0);
        toastBase.setDuration(Toast.LENGTH_SHORT);
        toastBase.setView(toast);
        toastBase.show();
    }

    /**
     * Binds views and click handlers; it must run before any handler message arrives, since the
     * handler writes to mTextVersion, mUpdateIv and mCacheSizeTv.
     */
    public void initViews() {
        mBtnLeft = (ImageButton) this.findViewById(R.id.btn_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);

        mVersionView = findViewById(R.id.rela_version);
        mVersionView.setOnClickListener(this);

        mTextVersion = findViewById(R.id.text_Version);
        setAppVersion();

        TextView mTextVersionNo = findViewById(R.id.version);
        mTextVersionNo.setText("V" + AppUtils.getVerName(this, "com.mivaro.smarthome"));
        mUpdateIv = findViewById(R.id.setting_version_iv);

        // 文件清理
        mCacheClearV = findViewById(R.id.rela_cache_clear);
        mCacheClearV.setOnClickListener(this);
        mCacheSizeTv = findViewById(R.id.tv_cache_size);

        RelativeLayout switchParent = findViewById(R.id.service_switch_parent);
        switchParent.setOnClickListener(this);
        mServiceSwitch = findViewById(R.id.service_switch);
        mServiceSwitch.setOnClickListener(this);
        // The switch image starts from the stored preference, so the screen matches the saved
        // state.
        if (ServiceMsgSwitchUtil.getInstance().isReceiveServiceMsg()) {
            mServiceSwitch.setImageResource(R.drawable.icon_service_switch_open);
        } else {
            mServiceSwitch.setImageResource(R.drawable.icon_service_switch_close);
        }

        // 苏宁会员规则
        TextView snMemberRuleTv = findViewById(R.id.tv_member_rule);
        // These policy links each open a fixed URL in the shared web view screen through
        // gotoWebViewActivity.
        snMemberRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_USERRULE_URL);
            }
        });
        // 易付宝协议
        TextView renbeNixProtocolTv = findViewById(R.id.tv_suning_pay);
        renbeNixProtocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_YIFUBAORULE_URL);
            }
        });
        // 苏宁支付隐私
        TextView renbeNixTv = findViewById(R.id.suning_pay_protocol);
        renbeNixTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebViewActivity(PrivacyUrlType.SUNING_PAY_PRIVACY_URL);
            }
        });
        // 隐私保护
        TextView snPrivacyTv = findViewById(R.id.tv_privacy_protocol);
        snPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_PRIVACY_URL);
            }
        });

        TextView recordTv = findViewById(R.id.record_number_tv);
        recordTv.setOnClickListener(v -> gotoWebViewActivity(PrivacyUrlType.RECORD_NUMBER));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the all-files-access settings screen on Android 11 and later; the grant is
        // read again here, because that screen returns no permission result of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requestCode == UPDATE_STORAGE_CODE) {
            if (Environment.isExternalStorageManager()) {
                //表示已经授权
                ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION", true);
                // Clicking the version row again restarts the update flow, now with the permission
                // granted.
                mVersionView.performClick();
            } else {
                //提示授权失败
                String title = mContext.getResources().getString(R.string.common_storage_title);
                String content = mContext.getResources().getString(R.string.common_storage_message);

                // The dialog has only an acknowledge button, and its callback does nothing.
                CommonDialog.showDialog(this.getActivity(), title, content, "", "知道了", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {

                    }
                });
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {
            finish();

        } else if (viewId == R.id.rela_version) {
            StaticUtils.setElementNo("015001015");
            // The update starts only when the signature verifies and the server code is newer;
            // every other case, including no reply yet, falls through to the "already latest"
            // toast.
            if (isCanUpdate() && mUpdateBean != null) {
                int newCode = Integer.parseInt(mUpdateBean.getLatestVersionCode());
                int oldCode = AppUtils.getCurrentVerCode(this, "com.mivaro.smarthome");
                if (newCode > oldCode) {
                    boolean isAllowUpdatePermission = false;
                    // Android 11 and later need all-files access; older versions check the runtime
                    // read and write storage permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        isAllowUpdatePermission = Environment.isExternalStorageManager();
                    } else {
                        isAllowUpdatePermission = checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                    ApkUpdate apkUpdate = new ApkUpdate(this, mUpdateBean, isAllowUpdatePermission);
                    apkUpdate.apkUpdate(true);
                    // When ApkUpdate reports a refusal, permissionRequest starts the permission
                    // flow, which returns here through onActivityResult or permissinSucceed.
                    apkUpdate.setUpdateListener(new ApkUpdate.UpdateListener() {
                        @Override
                        public void onRefused() {
                            permissionRequest();
                        }
                    });
                    // Returning here skips the "already latest" toast below.
                    return;
                }
            }
            displayToast("当前已是最新版本");

        } else if (viewId == R.id.rela_cache_clear) {
            StaticUtils.setElementNo("015001016");
            displayProgressDialog(R.string.str_cache_clearing);
            // Deletes only AppConstants.CACHE_ROOT_DIR; the app cache directory that was also
            // scanned is handled by clearWebviewCache at the end of the delete task.
            asyncDeleteCache(AppConstants.CACHE_ROOT_DIR);

        } else if (viewId == R.id.service_switch || viewId == R.id.service_switch_parent) {
            StaticUtils.setElementNo("015001017");
            ServiceMsgSwitchUtil instance = ServiceMsgSwitchUtil.getInstance();
            if (instance.isReceiveServiceMsg()) {
                mServiceSwitch.setImageResource(R.drawable.icon_service_switch_close);
                instance.setReceiveServiceMsg(false);
            } else {
                mServiceSwitch.setImageResource(R.drawable.icon_service_switch_open);
                instance.setReceiveServiceMsg(true);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_about_app);
        StaticUtils.setPageNo("01507");
        // Non-production environments add a suffix to the title so the build is easy to tell
        // apart.
        if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            setSubPageTitle("关于我们_SIT");
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
            setSubPageTitle("关于我们_PRE");
        } else {
            setSubPageTitle("关于我们");
        }
        initViews();
        // Both scans add to the same mCacheSize, so the label shows the total of the two
        // directories.
        checkUpdateVersion(false);
        // 统计文件缓存大小
        asyncGetSize(AppConstants.CACHE_ROOT_DIR);
        asyncGetSize(getCacheDir().getPath());
    }

    @Override
    public void onDestroy() {
        // cancel(false) does not interrupt the threads; the tasks stop at their next isCancelled
        // check.
        super.onDestroy();
        if (mCacheFileTask != null && !mCacheFileTask.isCancelled()) {
            mCacheFileTask.cancel(false);
        }
        for (AsyncTask<Object, ?, ?> task : mCacheFileTasks) {
            task.cancel(false);
        }

        if (mDeleteCacheFileTask != null && !mDeleteCacheFileTask.isCancelled()) {
            mDeleteCacheFileTask.cancel(false);
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        // Permission granted through the runtime request on versions before Android 11; it saves
        // the same flag and re-runs the version-row click as onActivityResult does.
        if (requestCode == UPDATE_STORAGE_CODE) {
            ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION", true);
            mVersionView.performClick();
        }
    }

    @Override
    public void permissionFailing(int requestCode) {

    }

    @Override
    public void permissionRefused(int requestCode) {
        // Shows the same storage notice dialog as a failed all-files-access grant.
        if (requestCode == UPDATE_STORAGE_CODE) {
            //提示授权失败
            String title = mContext.getResources().getString(R.string.common_storage_title);
            String content = mContext.getResources().getString(R.string.common_storage_message);

            CommonDialog.showDialog(this.getActivity(), title, content, "", "知道了", new DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            });
        }
    }

    //申请权限弹框
    public void permissionRequest() {
        // The flag is false until the user agrees once; until then a consent dialog is shown
        // first, and after it is set the settings screen or the runtime request opens directly.
        boolean isAllowUpdatePermission = ApplicationUtils.getInstance().readPreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION", false);
        if (!isAllowUpdatePermission) {
            String title = "“小Biu智家”想访问您的文件";
            String content = "允许“小Biu智家”访问您的文件，以用于下载安装包";
            CommonDialog.showDialog(mContext, title, content, "", "不同意", "同意", new DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    // Agreeing stores the flag before leaving, so the next refusal skips this
                    // dialog.
                    ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivityForResult(intent, UPDATE_STORAGE_CODE);
                    } else {
                        requestPermission(AboutActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, UPDATE_STORAGE_CODE);
                    }

                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, UPDATE_STORAGE_CODE);
            } else {
                requestPermission(AboutActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, UPDATE_STORAGE_CODE);
            }
        }
    }

    /**
     * 此处是一个发送消息的接口
     *
     * @param what 必传参数
     * @param arg1 非必传参数 ，不需要设为-1
     * @param arg2 非必传参数 ，不需要设为-1
     * @param obj  非必传参数，不需要设为null
     */
    public void sendMsg(int what, int arg1, int arg2, Object obj) {
        // Existing messages with the same what are removed before sending, so only the newest one
        // of each kind is handled.
        if (mVersionHandler == null) return;
        if (mVersionHandler.hasMessages(what)) {
            mVersionHandler.removeMessages(what);
        }

        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mVersionHandler.sendMessage(msg);
    }

    public void setAppVersion() {
        String currVersion = "V" + AppUtils.getVerName(this, "com.mivaro.smarthome");
        // Builds other than PRD show the release time after three spaces, for example "V1.2.3   "
        // followed by the time.
        if (DebugOrRelease.getDebugOrRelease() != SmartHomeConfig.Env.PRD) {
            String releaseTime = AppUtils.getReleaseTime(ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome");
            currVersion = currVersion + "   " + releaseTime;
        }
        mTextVersion.setText(currVersion);
    }
}
