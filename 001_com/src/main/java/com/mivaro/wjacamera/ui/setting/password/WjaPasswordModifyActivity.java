/*
 * Changes a camera device's password from an old password, a new one and a confirmation. forward
 * passes the device MAC, gateway, family, name and model ids as extras, and initData copies them
 * into fields. The title bar's complete button runs clickFinish, which checks the three fields in
 * order and then calls toSubmit. toSubmit sends the change through WjaModifyPwdServices with the
 * register id from WjaSPHelper and shows a progress dialog until a callback hides it. On success,
 * confirming the dialog sends the quit broadcast and routes to the real-play screen with the same
 * device extras.
 */
package com.mivaro.wjacamera.ui.setting.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.services.setting.pwd.WjaModifyPwdServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

/**
 * 设备密码修改
 */
public class WjaPasswordModifyActivity extends RootActivity {
    /**
     * This field is static, so it holds the model id from the most recently created instance and
     * is shared by all instances. It is read when the route is built after a successful change.
     */
    public static String mModeId;
    /** mac */
    private String mDeviceMac;
    private String mFamilyId;
    private String mDeviceName;

    private String mGwId;

    /** 修改密码：密码长度限制为6位 */
    private static final int PWD_LENGTH = 6;

    /** 密码详情查看按钮 */
    private ImageView mIvPwdDetail;

    private EditText mEtPwdStart;
    private EditText mEtPwdNew;
    private EditText mEtPwdNewConfirm;


    /**
     * Each failing check shows one toast and returns, so only the first problem is reported. The
     * old password is only checked for being non-empty, while the new one must be exactly
     * PWD_LENGTH characters. For example, old "123456" with new "123456" passes the length check
     * but stops at the same-password check.
     */
    private void clickFinish() {

        String oldPwd = mEtPwdStart.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_start_empty);
            return;
        }


        String newPwd = mEtPwdNew.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_new_empty);
            return;
        }


        if (newPwd.length() != PWD_LENGTH) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_new_length);
            return;
        }

        if (oldPwd.equals(newPwd)) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_new_same);
            return;
        }


        String newPwdConfirm = mEtPwdNewConfirm.getText().toString();
        if (TextUtils.isEmpty(newPwdConfirm)) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_new_confirm_empty);
            return;
        }

        // This runs after the empty check, so an empty confirmation gets its own message instead
        // of the mismatch message.
        if (!newPwdConfirm.equals(newPwd)) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_new_confirm_different);
            return;
        }

        // The register id is sent with the passwords. If it is empty, no request is made and a
        // generic error toast is shown.
        String uuid = WjaSPHelper.getRegisterId();
        if (TextUtils.isEmpty(uuid)) {
            showBaseErrorToast();
            return;
        }

        toSubmit(oldPwd, newPwd, uuid);


    }

    /**
     * 启动密码修改页面
     * @param activity
     */
    public static void forward(RootActivity activity, String deviceMac, String gwId, String fId, String deviceName, String modelId) {
        if (null != activity) {

            Intent intent = new Intent(activity, WjaPasswordModifyActivity.class);
            intent.putExtra("modelId", modelId);
            intent.putExtra("deviceMac", deviceMac);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("fId", fId);
            intent.putExtra("gwId", gwId);
            // The page is started with startActivity, so no result returns to the caller; on
            // success this page routes onward itself.
            activity.startActivity(intent);

        }
    }




    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceMac = intent.getStringExtra("deviceMac");
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
        }
    }


    private void initTitle() {
        disPlayLeftCancel();

        setSubPageTitle(getString(R.string.wja_pwd_title));

        initRightBtn(getString(R.string.wja_complete), R.color.color_ff4678ff, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickFinish();

            }
        });
    }



    private void initView() {
        initTitle();


        mEtPwdStart = (EditText) findViewById(R.id.etPwdStart);
        mEtPwdNew = (EditText) findViewById(R.id.etPwdNew);
        mEtPwdNewConfirm = (EditText) findViewById(R.id.etPwdNewConfirm);
        mIvPwdDetail=(ImageView) findViewById(R.id.ivPwdDetail);

        // Only the detail icon is registered for clicks; submission comes from the title bar
        // button set up in initTitle.
        setOnClickListeners(mIvPwdDetail);
    }


    private void showPwdDetail() {
        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.wja_pwd_detail), "", "", "确定", new DialogInterface(){
            @Override
            public void invoke(Object... arg0) {
            }
        });
    }


    private void toQuitPage() {
        finish();
    }

    /**
     * Each submission creates a new service object and callback. The progress dialog is shown
     * right after the request is issued, and both callbacks hide it before showing anything else.
     */
    private void toSubmit(String oldPwd, String newPwd, String uuid) {
        WjaModifyPwdServices services = new WjaModifyPwdServices();
        services.addCallBack(new WjaModifyPwdServices.ModifyPwdCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();

                // If the network is available, a failure is reported as a password check error
                // dialog; otherwise a network error toast is shown.
                if (NetUtils.isNetworkAvailable(WjaPasswordModifyActivity.this)) {
                    CommonDialog.showDialog(WjaPasswordModifyActivity.this.getActivity(), WjaPasswordModifyActivity.this.getResources().getString(R.string.wja_pwd_check_error), "", "", "确定", new DialogInterface(){
                        @Override
                        public void invoke(Object... arg0) {
                        }
                    });
                }
                else {
                    showNetErrorToast();
                }
            }

            @Override
            public void onPwdModifySuccess() {
                hideProgressDialog();

                CommonDialog.showDialog(WjaPasswordModifyActivity.this.getActivity(), WjaPasswordModifyActivity.this.getResources().getString(R.string.wja_pwd_check_success), "", "", "确定", new DialogInterface(){
                    @Override
                    public void invoke(Object... arg0) {
                        // This runs only when the user confirms the success dialog, so the
                        // broadcast and the navigation wait for that tap. The device fields filled
                        // by initData are passed on as the route's extras.
                        sendQuitBroadcast();
                        ARouter.getInstance().build("/wjacamera/ui/WjaRealPlayActivity")
                                .withString("modelId", mModeId)
                                .withString("deviceMac", mDeviceMac)
                                .withString("deviceName", mDeviceName)
                                .withString("fId", mFamilyId)
                                .withString("gwId", mGwId)
                                .navigation();
                    }
                });
            }


        });

        services.modifyPwd(mDeviceMac, uuid, oldPwd, newPwd);
        showProgressDialog();

    }

    @Override
    public void clickCancel() {
        super.clickCancel();
        toQuitPage();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        toQuitPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvPwdDetail) {
            showPwdDetail();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd_wja);
        initView();
        // initView runs before initData. This order works because the views do not read the intent
        // fields, which are first used when the user submits.
        initData();
    }

}
