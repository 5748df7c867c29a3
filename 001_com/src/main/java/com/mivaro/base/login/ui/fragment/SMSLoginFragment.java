/*
 * Shows the code-entry screen. onCreateView wires the input views and starts a 90-second resend
 * countdown driven by CountdownTimeHandler, which reposts itself once per second. Completing the
 * code calls the base onCodeInputComplate, and tapping the countdown after it ends restarts it and
 * asks for a new SMS. Request failures are routed to the countdown handler rather than the base
 * handler, where they clear the input and show the warning.
 */
package com.mivaro.base.login.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.base.login.R;
import com.mivaro.base.login.ui.view.VerifyEditText;
import com.mivaro.base.login.utils.LogX;

import java.lang.ref.WeakReference;

public class SMSLoginFragment extends SMSLoginBaseFragment{
    /**
     * Same value as the base class's private code, declared again so requestFail and
     * CountdownTimeHandler here can use it.
     */
    private static final int HANDLE_SMS_LOGIN_REQUEST_FAIL = 103;
    private static final String TAG = SMSLoginFragment.class.getSimpleName();
    /**
     * 倒计时Handler更新code
     */
    private static final int COUNTDOWN_TIME_CODE = 1;
    public static final int DELAY_MILLIS = 1000;
    /**
     * Starting value of the countdown in seconds, carried in arg1 of each tick.
     */
    private final int secondDown = 90;
    private CountdownTimeHandler countdownTimeHandler;

    private View rootView;
    private TextView tvTip;
    private TextView tvWarm;
    private TextView tvCountDown;
    private VerifyEditText verifyEtInput;
    private TextView tvHint;
    /**
     * Static, so every instance of this class shares one flag. It is set true when the countdown
     * reaches zero and gates the resend tap.
     */
    private static boolean isSecondDownFinish = false;

    public SMSLoginFragment() {
    }

    private void initData() {
        // Drops ticks left by an earlier handler so two countdowns do not run together.
        if (countdownTimeHandler != null) {
            countdownTimeHandler.removeCallbacksAndMessages(null);
        }
        isSecondDownFinish = false;
        countdownTimeHandler = new CountdownTimeHandler(this);
        sendDownMessage();
    }

    private void initView() {
        tvTip = rootView.findViewById(R.id.tv_tip);
        tvCountDown = rootView.findViewById(R.id.tv_countdown);
        verifyEtInput = rootView.findViewById(R.id.verify_et_input);
        tvHint = rootView.findViewById(R.id.tv_hint);
        tvWarm = rootView.findViewById(R.id.tv_warm);

        tvTip.setText(Html.fromHtml(getResources().getString(R.string.sn_login_input_code_tip)));
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown are ignored. Once the countdown has finished, the flag
                // is cleared first, so a second tap does not send again while the new countdown
                // starts.
                if (isSecondDownFinish) {
                    isSecondDownFinish = false;
                    verifyEtInput.clearContent();
                    sendDownMessage();
                    reSendSMS();
                }

            }
        });

        verifyEtInput.setInputTextListener(new VerifyEditText.inputTextListener() {
            @Override
            public void inputNow(String input) {
                // The hint shows only when the field is empty.
                if ("".equals(input)) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }
        });

        verifyEtInput.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText view, String input) {
                LogX.e("===devtag===onCodeInputComplate");
                // Goes through the base class, which shows the loading dialog and passes the code
                // to the presenter.
                onCodeInputComplate(input);
                tvWarm.setVisibility(View.GONE);
            }
        });
    }

    private void sendDownMessage() {
        Message msg = Message.obtain();
        int temp = secondDown;
        msg.what = COUNTDOWN_TIME_CODE;
        msg.arg1 = temp;
        if (countdownTimeHandler == null) {
            countdownTimeHandler = new CountdownTimeHandler(this);
        }
        countdownTimeHandler.sendMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sn_login_fragment_verify_code_input, container, false);
        // initView runs first so the view fields are set before the first countdown tick is
        // handled.
        initView();
        initData();
        return rootView;
    }

    public static class CountdownTimeHandler extends Handler {

        public static final int MIN_COUNT = 0;
        public final WeakReference<SMSLoginFragment> mWeakReference;

        public CountdownTimeHandler(SMSLoginFragment fragment) {
            mWeakReference = new WeakReference<SMSLoginFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SMSLoginFragment fragment = mWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case COUNTDOWN_TIME_CODE:
                        int currentSecond = msg.arg1;
                        // Each tick shows its value and schedules the next with one less, so
                        // starting from 90 the text runs from 90s down to 1s. The tick carrying 0
                        // shows the resend text and sets the flag.
                        if (currentSecond > MIN_COUNT) {
                            fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.sn_login_999999));
                            fragment.tvCountDown.setText(currentSecond + "s");
                            currentSecond = currentSecond - 1;
                            Message message = Message.obtain();
                            message.what = COUNTDOWN_TIME_CODE;
                            message.arg1 = currentSecond;
                            this.sendMessageDelayed(message, DELAY_MILLIS);
                        } else {
                            fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.sn_login_30ABEF));
                            fragment.tvCountDown.setText(fragment.getResources().getText(R.string.sn_login_send_code_again));
                            isSecondDownFinish = true;
                        }
                        break;
                }

                // A second switch lets this handler also process the failure code; each message
                // code matches only one of the two switches.
                switch (msg.what) {
                    case HANDLE_SMS_LOGIN_REQUEST_FAIL:
                        // Hides the loading dialog, shows any error text, reveals the warning and
                        // empties the input so the code can be typed again.
                        fragment.loginManageActivity.hideProgressDialog();
                        String errorMsg = (String) msg.obj;
                        if (errorMsg != null) {
                            fragment.showToast(errorMsg);
                        }
                        fragment.tvWarm.setVisibility(View.VISIBLE);
                        fragment.verifyEtInput.clearContent();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (countdownTimeHandler != null) {
            countdownTimeHandler.removeCallbacksAndMessages(null);
            countdownTimeHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void requestFail(String errorMsg) {
        Message message = Message.obtain();
        message.what = HANDLE_SMS_LOGIN_REQUEST_FAIL;
        message.obj = errorMsg;
        // After onDestroy the handler is null, so failures arriving then are dropped.
        if (countdownTimeHandler != null) {
            countdownTimeHandler.sendMessage(message);
        }
    }
}
