/*
 * Once created, this screen attaches itself to SdkContext as the current activity and the pay
 * activity, then wakes the waiting side through PayHelper.notifyWaiter. Its resume and stop
 * callbacks turn SdkContext's ready flag on and off, tracking whether the screen is between
 * onResume and onStop.
 */
package com.renbenix.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renbenix.sdk.context.SdkContext;
import com.renbenix.sdk.util.PayHelper;
import com.renbenix.sdk.util.SdkLog;

public class TransparentCallBackActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkContext.getInstance().attachActivity(this);
        // 支付界面attach给context
        SdkContext.getInstance().payActivity = this;
        // payActivity is set before notifyWaiter, so the woken side can already read it.
        PayHelper.getInstance().notifyWaiter();
        SdkLog.logErrorWithTag("TransparentCallBackActivity", "onCreate");
    }

    @Override
    public void onNewIntent(Intent intent) {
        SdkLog.logErrorWithTag("TransparentCallBackActivity", "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.logErrorWithTag("TransparentCallBackActivity", "onResume");
        SdkContext.getInstance().setReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        SdkLog.logErrorWithTag("TransparentCallBackActivity", "onStop");
        SdkContext.getInstance().setReady(false);
    }
}
