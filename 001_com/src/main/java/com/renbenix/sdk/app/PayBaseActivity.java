/*
 * Base class for screens that show the cashier. It stores the application context in SdkContext on
 * first creation, and it routes the back press, the back button and the close button to a cancel
 * notification through PayHelper. Subclasses assign backButton or closeButton before calling
 * bindClickListeners.
 */
package com.renbenix.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renbenix.sdk.context.SdkContext;
import com.renbenix.sdk.util.PayHelper;

/**
 * 所有弹出收银台的界面需继承该类
 */
public abstract class PayBaseActivity extends Activity {

    public ImageView backButton;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保存context
        if (SdkContext.getInstance().context == null) {
            SdkContext.getInstance().context = getApplicationContext();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press reports a cancel without going through closePay.
        super.onBackPressed();
        PayHelper.getInstance().notifyCancel();
    }

    /**
     * bind the event click
     */
    public void bindClickListeners() {
        // Either button may be null, and only an assigned button gets the closePay handler.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closePay();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closePay();
                }
            });
        }
    }

    /**
     * 关闭支付界面，并回调监听
     */
    public final void closePay() {
        // 调用close，回调cancel
        PayHelper.getInstance().notifyCancel();
        finish();
    }
}
