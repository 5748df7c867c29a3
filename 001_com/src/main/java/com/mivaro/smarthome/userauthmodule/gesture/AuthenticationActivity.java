/*
 * Runs a biometric check as soon as the page is created and turns each callback from
 * BiometricPromptManager into a toast or a page change. Success posts FinishPageEvent so the
 * gesture pages that subscribe to it finish, then hands off through UserAuthUtils.verifySuccess.
 * An error or a cancel closes this page, which returns the user to the page that opened it.
 */
package com.mivaro.smarthome.userauthmodule.gesture;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.userauthmodule.R;
import com.mivaro.smarthome.userauthmodule.bean.FinishPageEvent;
import com.mivaro.smarthome.userauthmodule.biometric.BiometricPromptManager;
import com.mivaro.smarthome.userauthmodule.util.UserAuthUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：指纹解锁页
 */
public class AuthenticationActivity extends MyBaseActivity {
    private BiometricPromptManager mBiometricPromptManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setSubPageTitle(R.string.authentication);
        displayBackBtn(this);
        // The prompt is started here in onCreate, so it is requested once for each instance of
        // this page.
        openFingerPrinterDialog();
    }

    /**
     * 验证成功，进入首页
     */
    private void goToDeviceHomePage() {
        // Posted before verifySuccess so the pages whose finishPage methods subscribe to
        // FinishPageEvent, such as GesturePwdAuthActivity, close themselves when the check passes.
        EventBus.getDefault().post(new FinishPageEvent());
        UserAuthUtils.verifySuccess(mContext);
    }

    /**
     * 开启指纹解锁
     */
    private void openFingerPrinterDialog() {
        mBiometricPromptManager = BiometricPromptManager.from(this);
        mBiometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onUsePassword() {

            }

            @Override
            public void onSucceeded() {
                displayToast(R.string.biometric_dialog_state_succeeded);
                goToDeviceHomePage();
            }

            @Override
            public void onFailed() {
                displayToast(R.string.biometric_dialog_state_failed);
            }

            @Override
            public void onError(int code, String reason) {
                displayToast(reason);
                finish();
            }

            @Override
            public void onHelp(int helpCode, CharSequence helpString) {
                // Help strings can be empty, and those are skipped so that no blank toast appears.
                if (!TextUtils.isEmpty(helpString)) {
                    displayToast(helpString.toString());
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
