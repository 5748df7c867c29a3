/*
 * Entry page of the add-device flow, built around one scan button. A tap is dropped if ClickUtils
 * reports a fast click. Otherwise, if camera permission is missing, it is requested with
 * CAMERA_ADD_DEVICES, and a grant reported to permissinSucceed both opens the scanner and saves
 * the "isAllowCameraScanQRCode" flag. If permission is already held but that flag is still false,
 * PermissionDialog asks first; confirming scans and saves the flag, so later taps go straight to
 * gotoScan. The page closes itself when a FinishActivityEvent arrives, which
 * SnTVAddDeviceFinishActivity posts once a device has been added.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.event.FinishActivityEvent;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.view.dialog.PermissionDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小Biu智慧屏-添加页
 */
public class SnTVAddActivity extends SnTVBaseActivity {
    /**
     * Request code for the camera permission request; permissinSucceed compares against it, so
     * grants for any other code do not open the scanner.
     */
    public final int CAMERA_ADD_DEVICES = 0x0AAA;

    /**
     * Returns null, as createPresenter does below: this page has no presenter, and showView is
     * left empty.
     */
    @Override
    public IBaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.sntvmodule_activity_sn_tv_add);
        // Both calls look up views from the layout, so they must run after setContentView, or
        // findViewById would find nothing.
        initView();
        initListener();
    }

    @Override
    public void showView(int what, Object object) {
    }

    /**
     * 授权成功回调
     *
     * @param requestCode 请求码
     */
    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        if (requestCode == CAMERA_ADD_DEVICES) {
            gotoScan();
            // Saving the flag here means a user who granted the system prompt is not shown the
            // in-app dialog on later taps.
            ApplicationUtils.getInstance().savePreferencesBoolean("isAllowCameraScanQRCode", true);
        }

    }

    private void initView() {
        displayBackBtn(SnTVAddActivity.this);
        setSubPageTitle(R.string.sntvmodule_add_device);
    }

    private void initListener() {
        //添加扫一扫点击
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加个防重复点击
                if (ClickUtils.isFastClick()) {
                    return;
                }
                boolean permission = checkPermissions(new String[]{Manifest.permission.CAMERA});
                //有权限
                if (permission) {
                    //查看是否允许过
                    boolean isAll = ApplicationUtils.getInstance().readPreferencesBoolean("isAllowCameraScanQRCode", false);
                    // The flag defaults to false, so the first tap with permission already granted
                    // shows the explanation dialog; only its confirm button sets the flag to true.
                    if (!isAll) {
                        requestPermissionDialog(mContext.getResources().getString(R.string.scan_add_devices_content));
                    } else {
                        gotoScan();
                    }
                } else {
                    // No scan happens here; scanning resumes only through permissinSucceed when
                    // the grant arrives with this code.
                    requestPermission(SnTVAddActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_ADD_DEVICES);
                }
            }
        });
    }

    /**
     * 弹窗 申请授权
     */
    private void requestPermissionDialog(String c) {
        new PermissionDialog(this, R.style.versionDialog, new PermissionDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm scans and saves the flag; any other close leaves the flag false,
                // so the next tap shows the dialog again.
                if (confirm) {
                    if (dialog != null) {
                        gotoScan();
                        /**
                         * 记录-允许扫描默认相机 二维码，并跳转
                         */
                        ApplicationUtils.getInstance().savePreferencesBoolean("isAllowCameraScanQRCode", true);
                        dialog.dismiss();
                    }
                }
            }
        }).setTitle(mContext.getResources().getString(R.string.update_info_title)).setContent(c).show();
    }

    private void gotoScan() {
        // Uses the same scanner prompt text as the scan button on SnTVWelcomeActivity.
        ModuleManager.gotoScanActivity("请扫描小Biu智慧屏上的二维码");
    }

    /**
     * 收到结束事件时关闭页面
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerFinishMsg(FinishActivityEvent msg) {
        // Runs on the main thread per the annotation, so finish is called on the UI thread.
        finish();
    }
}
