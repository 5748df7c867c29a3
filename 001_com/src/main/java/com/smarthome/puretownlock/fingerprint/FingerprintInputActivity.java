/*
 * Runs one fingerprint enrollment on the Bluetooth lock, either adding a new fingerprint or
 * re-recording an existing one, as chosen by the reset flag in the launching intent. onCreate
 * reads the intent, builds the countdown and calls inputFingerPrint. When the lock is connected,
 * that call sends the request to PuretownIntentService at once and starts the 72-second timer;
 * otherwise it asks the SDK to connect, and handleConnectionStatus sends the request on
 * onConnectSuccess. Results arrive as EventBus events, SetFingerPrintEvent for adds and
 * ChangeFingerprintEvent for changes, and open a success or failure dialog, whose retry runs
 * inputFingerPrint again. isBackEnable is cleared while a request is outstanding, so back and the
 * title button show a blocking notice instead of leaving.
 */
package com.smarthome.puretownlock.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.event.ChangeFingerprintEvent;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.InputFingerprintEvent;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.smarthome.puretownlock.event.SetFingerPrintEvent;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指纹输入
 */
public class FingerprintInputActivity extends PuretownBaseActivity {

    private static final String TAG = "FingerprintInput";

    private static final String RESET_FINGERPRINT_FLAG = "isReSetFingerprint";

    /**
     * Extra key for the bean of a new fingerprint, used both in this activity's own intent and in
     * the service intent of the add path.
     */
    private static final String SET_FINGER_PRINT_BEAN = "set_fingerprint_bean";

    /**
     * Extra key for the bean being re-recorded in this activity's own intent; the service intent
     * built in startPuretownService uses a different literal key.
     */
    private static final String CHANGE_FINGER_PRINT_BEAN = "change_finger_print_bean";

    private ImageButton backButton;

    private View.OnClickListener clickListener;

    private String mTimeString;

    private ForegroundColorSpan blueSpan;

    private TextView mTvInput;

    /**
     * Read from the intent; true selects the change path everywhere: which bean is read, which
     * service action is sent and which result event applies.
     */
    private boolean isReSetFingerprint = false;

    /**
     * Only the bean that matches isReSetFingerprint is read from the intent, so the other of these
     * two stays null.
     */
    private PuretownCommonPwdBean mFingerPrintBean;

    private PuretownCommonPwdBean mChangeFingerPrintBean;

    //标记是否可以直接退出页面
    private boolean isBackEnable = true;

    /**
     * Counts down 72 seconds for enrollment on the lock. It starts only after the request is sent
     * to the service. The failure and success dialogs cancel it, and so does onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Lock address from the intent, passed to the SDK's connect when the lock is not connected.
     */
    private String mac;

    /**
     * Set when the request was held back for a reconnect; only then does onConnectSuccess send it,
     * and the flag is cleared so later connection events don't send it again.
     */
    private boolean isReConnect;

    /**
     * Bean returned by the lock in the last SetFingerPrintEvent; the success dialog posts it
     * onward in an InputFingerprintEvent.
     */
    private PuretownCommonPwdBean receivedFingerPrintBean;

    /**
     * Reads the flag, the mac and the single bean matching the flag; inputFingerPrint later
     * returns early when that bean is null.
     */
    private void getIntentData() {
        if (null != getIntent()) {
            isReSetFingerprint = getIntent().getBooleanExtra(RESET_FINGERPRINT_FLAG, false);
            mac = getIntent().getStringExtra("mac_id");
            if (isReSetFingerprint) {
                mChangeFingerPrintBean = getIntent().getParcelableExtra(CHANGE_FINGER_PRINT_BEAN);
            } else {
                mFingerPrintBean = getIntent().getParcelableExtra(SET_FINGER_PRINT_BEAN);
            }
        }
    }

    /**
     * Static launcher; only the bean matching isReSetFingerprint is put into the intent, so the
     * other argument may be null.
     */
    public static void gotoFingerprintInputActivity(
            Context context, boolean isReSetFingerprint,
            PuretownCommonPwdBean fingerPrintBean, PuretownCommonPwdBean changeFingerPrintBean,
            String mac) {
        Intent intent = new Intent(context, FingerprintInputActivity.class);
        intent.putExtra(RESET_FINGERPRINT_FLAG, isReSetFingerprint);
        //将mac地址传递到下一个界面
        intent.putExtra("mac_id", mac);
        if (isReSetFingerprint) {
            intent.putExtra(CHANGE_FINGER_PRINT_BEAN, changeFingerPrintBean);
        } else {
            intent.putExtra(SET_FINGER_PRINT_BEAN, fingerPrintBean);
        }
        context.startActivity(intent);
    }


    @Override
    public void onStatusChange(ConnectionStatusEvent connectionStatusEvent) {
        String status = connectionStatusEvent.getConnected();
        handleConnectionStatus(status);
    }

    private void handleConnectionStatus(String status) {
        if ("onConnectSuccess".equals(status)) {
            hideProgressDialog();
            hideErrorTip();
            // Only a connection this page asked for resumes the work: the timer starts, back is
            // blocked and the action for the current mode goes to the service.
            if (isReConnect) {
                isReConnect = false;
                if (timer != null) {
                    timer.start();
                }
                isBackEnable = false;
                if (isReSetFingerprint) {
                    startPuretownService("change_finger_print", mChangeFingerPrintBean);
                }else {
                    startPuretownService("set_fingerprint_action", mFingerPrintBean);
                }
            }
        } else if ("onConnectFail".equals(status)) {
            // A failed reconnect or a dropped link ends the attempt; the fail dialog cancels the
            // timer and offers a retry that goes back through inputFingerPrint.
            hideProgressDialog();
            showErrorTip("请打开手机蓝牙，靠近并连接门锁以编辑指纹");
            showFailDialog(isReSetFingerprint);
            Toast.makeText(mContext, "蓝牙锁重连失败", Toast.LENGTH_SHORT).show();
        } else if ("onDisConnected".equals(status)) {
            hideProgressDialog();
            showErrorTip("请打开手机蓝牙，靠近并连接门锁以编辑指纹");
            showFailDialog(isReSetFingerprint);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back button set up in initView.
        if (isBackEnable) {
            finish();
        } else {
            showBackDialog();
        }
    }

    private void showBackDialog() {
        // The button's listener takes no action; the page stays open until a result or a failure
        // sets isBackEnable again.
        displayAlertDialog("指纹录入过程中，暂时无法退出", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initView() {
        backButton = (ImageButton) findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackEnable) {
                    finish();
                } else {
                    showBackDialog();
                }
            }
        };
        backButton.setOnClickListener(clickListener);
        setSubPageTitle("录入指纹");
        //根据锁的连接状态显示提示
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            hideErrorTip();
        } else {
            showErrorTip("请打开手机蓝牙，靠近并连接门锁以编辑指纹");
        }

        mTvInput = (TextView) findViewById(R.id.tv_input);
        try {
            blueSpan = new ForegroundColorSpan(Color.parseColor("#05B4FA"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimeString = "请在72秒内完成锁端指纹的录入";
        SpannableString spannableString = new SpannableString(mTimeString);
        // Indices 2 to 5 cover the count and the unit after it, so in the initial text the
        // highlighted part is "72" and the seconds sign.
        int start = 2;
        int end = 5;
        spannableString.setSpan(blueSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvInput.setText(spannableString);
        // 72000 ms in total with a tick every 1000 ms; built here but started only once the
        // request has gone to the service.
        timer = new CountDownTimer(72000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated by integer division: 71500 ms shows 71.
                mTimeString = "请在" + millisUntilFinished / 1000 + "秒内完成锁端指纹的录入";
                SpannableString spannable = new SpannableString(mTimeString);
                int start = 2;
                int end = 5;
                spannable.setSpan(blueSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mTvInput.setText(spannable);
            }

            @Override
            public void onFinish() {
                // Running out of time counts as a failure for the current mode.
                showFailDialog(isReSetFingerprint);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_input);
        getIntentData();
        initView();
        // Must follow initView, because the connected path starts the timer created there.
        inputFingerPrint(isReSetFingerprint);
    }

    private void inputFingerPrint(boolean isReSetFingerprint) {
        if (isReSetFingerprint) {
            // Without a bean nothing is sent and no timer starts, and back stays enabled.
            if (mChangeFingerPrintBean == null) {
                return;
            }
            //判断是否连接
            if (SnPuretownLockSDK.getInstance().isLockConnected()) {
                //先去开启service
                startPuretownService("change_finger_print", mChangeFingerPrintBean);
                if (timer != null) {
                    timer.start();
                }
                isBackEnable = false;
            } else {
                // The request waits for onConnectSuccess in handleConnectionStatus; back stays
                // allowed while only connecting.
                isReConnect = true;
                //停留页面
                displayProgressDialog(getResources().getString(R.string.puretown_connecting));
                isBackEnable = true;
                //去重连
                SnPuretownLockSDK.getInstance().connect(mac);
            }
        } else {
            if (null == mFingerPrintBean) {
                return;
            }
            //判断是否连接
            if (!SnPuretownLockSDK.getInstance().isLockConnected()) {
                //去重连
                SnPuretownLockSDK.getInstance().connect(mac);
                // Same deferral as the change path: the add request is sent once onConnectSuccess
                // arrives.
                isReConnect = true;
                //停留页面
                isBackEnable = true;
                displayProgressDialog(getResources().getString(R.string.puretown_connecting));
            } else {
                //先去开启service
                startPuretownService("set_fingerprint_action", mFingerPrintBean);
                if (timer != null) {
                    timer.start();
                }
                isBackEnable = false;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetFingerPrintEvent setFingerPrintEvent) {
        receiveSetFingerprintEvent(setFingerPrintEvent);
        LogX.d(TAG, "LogEvent" + setFingerPrintEvent.toString());
    }

    /**
     * 接收指纹录入的结果
     *
     * @param setFingerPrintEvent
     */
    private void receiveSetFingerprintEvent(SetFingerPrintEvent setFingerPrintEvent) {

        // Any result, good or bad, ends the outstanding request, so leaving the page is allowed
        // again.
        isBackEnable = true;
        receivedFingerPrintBean = setFingerPrintEvent.getPwdBean();
        if (receivedFingerPrintBean == null) {
            LogX.d(TAG, "锁端新增指纹密码失败1");
            // Failures here pass false, so a retry repeats the add path that
            // set_fingerprint_action started.
            showFailDialog(false);
            return;
        }
        String status = setFingerPrintEvent.getStatus();
        String index = receivedFingerPrintBean.getIndex();
        if (TextUtils.isEmpty(status) || TextUtils.isEmpty(index)) {
            LogX.d(TAG, "锁端新增指纹密码失败2");
            showFailDialog(false);
            return;
        }
        // Only the SUCCESS status opens the success dialog.
        if ("SUCCESS".equals(status)) {
            showSuccessDialog(false);
            LogX.d(TAG, "锁端新增指纹密码成功");
        }
    }

    /**
     * Cancels the countdown first so onFinish can't open a fail dialog over it. In add mode OK
     * posts the received bean in an InputFingerprintEvent and closes the page; in change mode the
     * click does nothing further.
     */
    private void showSuccessDialog(final boolean isResetFlag) {
        if (timer != null) {
            timer.cancel();
        }
        displayAlertDialog("指纹录入成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isResetFlag) {
                    InputFingerprintEvent inputFingerprintEvent = new InputFingerprintEvent();
                    inputFingerprintEvent.setFingerPrintBean(receivedFingerPrintBean);
                    EventBus.getDefault().post(inputFingerprintEvent);
                    FingerprintInputActivity.this.finish();
                }
            }
        });
    }

    /**
     * 重新录入
     * true 重新录入修改指纹密码
     * false  重新录入密码
     */
    private void showFailDialog(final boolean isResetFlag) {
        if (timer != null) {
            timer.cancel();
        }
        // Any alert already shown, such as the back notice, is hidden first so dialogs don't
        // stack; without a dialog manager only the timer is cancelled.
        if (mDialogManager != null) {
            mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
            mDialogManager.displayAlertDialog("指纹录入失败",
                    "重试", "退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reruns the whole connection check, so it reconnects first if
                            // the lock has dropped.
                            inputFingerPrint(isResetFlag);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FingerprintInputActivity.this.finish();
                        }
                    });
        }
    }


    /**
     * An empty action returns before the service starts; an action other than the two known ones
     * starts the service with no bean.
     */
    public void startPuretownService(String actionType, PuretownCommonPwdBean pwdBean) {
        Intent intent = new Intent(mContext, PuretownIntentService.class);
        intent.putExtra("action_type", actionType);
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        switch (actionType) {
            case "set_fingerprint_action":
                intent.putExtra(SET_FINGER_PRINT_BEAN, pwdBean);
                break;
            case "change_finger_print":
                // The change bean is put under this literal key, which differs from
                // CHANGE_FINGER_PRINT_BEAN used in this activity's own intent.
                intent.putExtra("change_fingerprint_bean", pwdBean);
                break;
            default:
                break;
        }
        mContext.startService(intent);
    }

    /**
     * 重新录入指纹修改密码
     *
     * @param changeFingerprintEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeFingerprintEvent changeFingerprintEvent) {
        LogX.d(TAG,"接收到重新录入指纹的回调");
        receiveChangeFingerprint(changeFingerprintEvent);
    }

    /**
     * An empty or non-SUCCESS status counts as failure and offers a retry of the change path.
     */
    private void receiveChangeFingerprint(ChangeFingerprintEvent changeFingerprintEvent) {
        isBackEnable = true;
        String status = changeFingerprintEvent.getStatus();
        if (!TextUtils.isEmpty(status)&& "SUCCESS".equals(status)) {
            showSuccessDialog(true);
        } else {
            LogX.e(TAG, "修改指纹失败");
            showFailDialog(true);
        }
    }

    /**
     * Overload that sends an action with the lock address under macAddress instead of a bean.
     */
    public void startPuretownService(String actionType, String macAddress) {
        Intent intent = new Intent(mContext, PuretownIntentService.class);
        intent.putExtra("action_type", actionType);
        intent.putExtra("macAddress", macAddress);
        mContext.startService(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks into a destroyed view, and nulling makes the later null
        // checks skip the timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
