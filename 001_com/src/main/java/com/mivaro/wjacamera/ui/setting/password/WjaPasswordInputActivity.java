/*
 * Collects a six-character password for the device named by the "deviceMac" extra and reports the
 * outcome to the screen that opened it. forward starts the page for a result, and onCreate builds
 * the views and then reads the MAC. Tapping the password row runs clickPwdSubmit, which checks the
 * entry, passes it with the MAC to SPHelper.setNewPwd and finishes with RESULT_OK. Cancel and back
 * both finish with RESULT_CANCELED.
 */
package com.mivaro.wjacamera.ui.setting.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

/**
 * 密码输入界面
 */
public class WjaPasswordInputActivity extends RootActivity{
    /** 密码长度限制为6位 */
    private static final int PWD_LENGTH = 6;
    private RelativeLayout mRlPwd;
    private EditText mEtPwdStart;
    /** MAC地址 */
    private String mMacId;


    /**
     * Emptiness is checked before length, so a blank field gets its own message. For example,
     * "12345" passes the empty check but fails the length check, and only an entry of exactly six
     * characters reaches setNewPwd.
     */
    private void clickPwdSubmit() {
        String pwd = mEtPwdStart.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_start_empty);
            return;
        }

        if (pwd.length() != PWD_LENGTH) {
            WjaToastUtil.showToastShort(R.string.wja_pwd_new_length);
            return;
        }

        SPHelper.setNewPwd(this, pwd, mMacId);

        // The result is set before finish, so the caller started through forward receives
        // RESULT_OK in its result handling.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 启动密码输入页面
     * @param activity
     */
    public static void forward(RootActivity activity, String macId, int code) {
        if (null != activity) {
            Intent intent = new Intent(activity, WjaPasswordInputActivity.class);
            intent.putExtra("deviceMac", macId);
            // code is the request code the caller matches when the result comes back; a null
            // activity makes this method do nothing.
            activity.startActivityForResult(intent,code);
        }
    }



    private void initData() {
        if (getIntent()!= null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }


    private void initTitle() {
        disPlayLeftCancel();

        setSubPageTitle(getString(R.string.wja_pwd_input_title));
    }



    private void initView() {
        initTitle();

        mEtPwdStart = (EditText) findViewById(R.id.etPwdStart);
        mRlPwd =(RelativeLayout) findViewById(R.id.rlPwd);
        setOnClickListeners(mRlPwd);
    }


    /**
     * Both cancel and back close the page through here with RESULT_CANCELED.
     */
    private void toQuitPage() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void clickCancel() {
        super.clickCancel();
        toQuitPage();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through toQuitPage and the caller receives
        // RESULT_CANCELED.
        toQuitPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == mRlPwd) {
            clickPwdSubmit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pwd_wja);
        initView();
        initData();
    }

}
