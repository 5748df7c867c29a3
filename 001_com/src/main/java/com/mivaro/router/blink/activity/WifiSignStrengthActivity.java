/*
 * Lets the user pick one of three signal-strength modes, each sent as an F1502 command with a
 * C_TX_RATE of "30", "60" or "100". The starting mode comes from the signStrength intent extra and
 * is only displayed by loadData, without sending anything. Taps on the three mode images, or
 * releasing the seek bar, call one of the setSignModel…Layout methods, which send the command and
 * restyle the screen, and then the same value is stored in the static ToolsActivity.mSignModel.
 * Two receivers live from onCreate to onDestroy: one logs decompressed F1502 pushes, the other
 * shows or hides a no-network dialog as connectivity changes.
 */
package com.mivaro.router.blink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSignStrengthActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    
    private static final String TAG = "WifiSignStrengthActivity";
    
    private ImageButton mBackBtn;
    private TextView mSignModel;
    private TextView mSignModelDetail;
    private ImageView mSignModelOne;
    private ImageView mSignModelTwo;
    private ImageView mSignModelThree;
    private RelativeLayout mTopLayout;
    private LinearLayout mMidLayout;
    
    private SeekBar mSignBar;
    
    /**
     * Mode value as text, read once by loadData; it stays "100", which displays mode three, when
     * the intent has no extras.
     */
    private String mSignModelType = "100";
    
    private MQTTMsgReceiver mMQTTMsgReceiver;
    private NetChangeReceiver mNetChangeReceiver;
    /**
     * Created on the first loss of connectivity and reused afterwards; null until then.
     */
    private FailDialog noNetDialg;
    
    /**
     * Passed to CommandUtils for F1502 commands; any reply it gets falls through to the default
     * handleMessage and is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_sign_strength);
        initVariable();
        // initView must bind the views before loadData styles them; the receivers registered here
        // are released in onDestroy.
        initView();
        startMqtt();
        loadData();
        registerNetReceiver();
    }

    private void startMqtt() {
        mMQTTMsgReceiver = new MQTTMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
        registerReceiver(mMQTTMsgReceiver, intentFilter);
    }
    
    private void stopMqtt() {
        if (mMQTTMsgReceiver != null) {
            unregisterReceiver(mMQTTMsgReceiver);
        }
    }
    
    private void initVariable() {
        if (getIntent().getExtras() != null) {
            // getString with a default also covers extras that lack the key, so the field is never
            // null after this.
            mSignModelType = getIntent().getExtras().getString("signStrength", "100");
        }

    }
    
    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.sign_strength_back_btn);
        mSignModel = (TextView) findViewById(R.id.sign_strength_model_tv);
        mSignModelDetail = (TextView) findViewById(R.id.sign_strength_model_detail);
        mSignModelOne = (ImageView) findViewById(R.id.sign_model1_iv);
        mSignModelTwo = (ImageView) findViewById(R.id.sign_model2_iv);
        mSignModelThree = (ImageView) findViewById(R.id.sign_model3_iv);
        mTopLayout = (RelativeLayout) findViewById(R.id.wifi_sign_strength_topayout);
        mMidLayout = (LinearLayout) findViewById(R.id.wifi_sign_strength_midlayout);
        mSignBar = (SeekBar) findViewById(R.id.sign_model_seekbar);
        mSignBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Dragging does nothing; the mode is chosen only when the thumb is released, in
            // onStopTrackingTouch.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The released position snaps to one of three stops: 0 to 27 goes to 0 (mode one,
                // "30"), 28 to 75 to 53 (mode two, "60"), 76 to 100 to 100 (mode three, "100").
                // For example, a release at 40 sends F1502 with 60 and moves the thumb to 53. No
                // network check is made on this path, unlike the image taps.
                if (seekBar.getProgress() >= 0 && seekBar.getProgress() <= 27) {
                    setSignModelOneLayout();
                    // ToolsActivity.mSignModel is a static field, so the chosen value outlives
                    // this screen.
                    ToolsActivity.mSignModel = "30";
                    // setProgress calls onProgressChanged, which is empty, so the snap itself does
                    // not send another command.
                    seekBar.setProgress(0);
                } else if (seekBar.getProgress() > 27 && seekBar.getProgress() <= 75) {
                    setSignModelTwoLayout();
                    ToolsActivity.mSignModel = "60";
                    seekBar.setProgress(53);
                } else if (seekBar.getProgress() > 75 && seekBar.getProgress() <= 100) {
                    setSignModelThreeLayout();
                    ToolsActivity.mSignModel = "100";
                    seekBar.setProgress(100);
                }
            }
        });
        
        // All four views share onClick, which branches on the view id.
        mBackBtn.setOnClickListener(this);
        mSignModelOne.setOnClickListener(this);
        mSignModelTwo.setOnClickListener(this);
        mSignModelThree.setOnClickListener(this);
    }
    
    /**
     * Only restyles the screen for the incoming mode; unlike the setSignModel methods it sends no
     * command and leaves ToolsActivity.mSignModel untouched.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(mSignModelType)) {
            // The value may arrive with a fraction, so the part from the dot on is cut before
            // parsing. For example, "60.0" becomes 60, which selects mode two with the bar at 53.
            // Text that is not numeric, or that starts with ".", is treated as zero and selects
            // mode three.
            int dotIndex = mSignModelType.indexOf(".");
            String signStrength = mSignModelType;
            if (dotIndex > 0) {
                signStrength = mSignModelType.substring(0, dotIndex);
            }
            int signStrength1;
            try {
                signStrength1 = Integer.parseInt(signStrength);
            } catch (NumberFormatException e) {
                signStrength1 = 0;
            }
            // Bands: 1 to 30 is mode one, 31 to 60 mode two, 61 to 100 mode three, and 0,
            // negatives and values above 100 fall to the else branch, which is also mode three.
            // For example, "45" shows mode two with the bar at 53, and "150" shows mode three with
            // the bar at 100.
            if (signStrength1 > 0 && signStrength1 <= 30) {
                mSignModel.setText(R.string.wifi_mode_0);
                mSignModelDetail.setText(R.string.wifi_mode_0_detail);
                mSignModelOne.setAlpha(1.0f);
                mSignModelTwo.setAlpha(0.0f);
                mSignModelThree.setAlpha(0.0f);
                mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_339900));
                mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_339900));
                mSignBar.setProgress(0);
            } else if (signStrength1 > 30 && signStrength1 <= 60) {
                mSignModel.setText(R.string.wifi_mode_1);
                mSignModelDetail.setText(R.string.wifi_mode_1_detail);
                mSignModelOne.setAlpha(0.0f);
                mSignModelTwo.setAlpha(1.0f);
                mSignModelThree.setAlpha(0.0f);
                mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_0068c9));
                mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_0068c9));
                mSignBar.setProgress(53);
            } else if (signStrength1 > 60 && signStrength1 <= 100) {
                mSignModel.setText(R.string.wifi_mode_2);
                mSignModelDetail.setText(R.string.wifi_mode_2_detail);
                mSignModelOne.setAlpha(0.0f);
                mSignModelTwo.setAlpha(0.0f);
                mSignModelThree.setAlpha(1.0f);
                mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
                mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
                mSignBar.setProgress(100);
            } else {
                mSignModel.setText(R.string.wifi_mode_2);
                mSignModelDetail.setText(R.string.wifi_mode_2_detail);
                mSignModelOne.setAlpha(0.0f);
                mSignModelTwo.setAlpha(0.0f);
                mSignModelThree.setAlpha(1.0f);
                mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
                mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
                mSignBar.setProgress(100);
            }
        } else {
            // An empty value gets the same mode-three styling as the default "100".
            mSignModel.setText(R.string.wifi_mode_2);
            mSignModelDetail.setText(R.string.wifi_mode_2_detail);
            mSignModelOne.setAlpha(0.0f);
            mSignModelTwo.setAlpha(0.0f);
            mSignModelThree.setAlpha(1.0f);
            mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
            mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
            mSignBar.setProgress(100);
        }
    }
    
    /**
     * Reacts to each connectivity broadcast: if either the mobile or the Wi-Fi network is
     * connected the no-network dialog is hidden, otherwise it is shown. Either NetworkInfo lookup
     * may return null, which counts as not connected.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobileInfo != null && mobileInfo.isConnected())
                    || (wifiInfo != null && wifiInfo.isConnected())) {
                hideNoNet();

            } else {
                showNoNet(WifiSignStrengthActivity.this);

            }

        }
    }
    
    
    private void registerNetReceiver() {
        // Listens for CONNECTIVITY_ACTION from onCreate until unregisterNetReceiver runs in
        // onDestroy.
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
    }
    
    private void hideNoNet() {
        // Dismisses only a dialog that exists and is showing; before the first loss there is
        // nothing to hide.
        if (noNetDialg != null && noNetDialg.isShowing()) {
            noNetDialg.dismiss();
        }

    }

    private void showNoNet(final Context context) {
        // Does nothing once the screen is finishing. The first call builds the FailDialog, shows
        // it, then sizes it from ViewUtils with base values 540 and 240, sets its button text and
        // stops outside touches from cancelling it; later calls reshow the same instance if it is
        // hidden.
        if (WifiSignStrengthActivity.this == null || WifiSignStrengthActivity.this.isFinishing()) {
            return;
        }
        if (noNetDialg == null) {
            noNetDialg = new FailDialog(WifiSignStrengthActivity.this, R.style.versionDialog,
                    "网络连接已断开，请退出重试！");
            int width = ViewUtils.getWidthSize(context, 540);
            int height = ViewUtils.getHightSize(context, 240);
            // 显示断网提示dialog
            noNetDialg.show();
            noNetDialg.setSize(width, height);
            noNetDialg.setOkText(getString(R.string.confirm));
            noNetDialg.setIsCanceledOnOutside(false);
            // Both the OK button and the back handler call close, which finishes the screen; the
            // dialog goes away without leaving only when hideNoNet sees a connection again.
            noNetDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            });
            noNetDialg.setOnBackListener(new FailDialog.OnBackListener() {

                @Override
                public void onBack() {
                    close();
                }
            });
        } else {
            if (!noNetDialg.isShowing()) {
                noNetDialg.show();
            }
        }

    }
    
    /**
     * 本界面退出
     */
    private void close() {

        WifiSignStrengthActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sign_strength_back_btn:
                finish();
                break;
            case R.id.sign_model1_iv:
                // Each mode image first checks the network and, when it is down, shows a toast
                // without changing anything; otherwise it applies the mode, which also sends the
                // command, and stores the same value in ToolsActivity.mSignModel. Image taps leave
                // the seek bar where it was.
                if (!HttpUtil.isNetworkConnected()) {
                    displayToast( getResources().getString(R.string.wifi_network_fail_tips));
                    return;
                }
                setSignModelOneLayout();
                ToolsActivity.mSignModel = "30";
                break;
            case R.id.sign_model2_iv:
                if (!HttpUtil.isNetworkConnected()) {
                    displayToast( getResources().getString(R.string.wifi_network_fail_tips));
                    return;
                }
                setSignModelTwoLayout();
                ToolsActivity.mSignModel = "60";
                break;
            case R.id.sign_model3_iv:
                if (!HttpUtil.isNetworkConnected()) {
                    displayToast( getResources().getString(R.string.wifi_network_fail_tips));
                    return;
                }
                setSignModelThreeLayout();
                ToolsActivity.mSignModel = "100";
                break;
            default:
                break;
        }
    }
    
    private void setSignModelOneLayout() {
        // Applies mode one: passes element number 004038015 to StaticUtils.setElementNo, sends
        // F1502 with 30, shows the mode-one texts, makes only the first image opaque and colours
        // both layouts. The seek bar is left alone; the seek bar listener snaps it itself.
        StaticUtils.setElementNo("004038015");
        sendCmd("F1502", "30");
        mSignModel.setText(R.string.wifi_mode_0);
        mSignModelDetail.setText(R.string.wifi_mode_0_detail);
        mSignModelOne.setAlpha(1.0f);
        mSignModelTwo.setAlpha(0.0f);
        mSignModelThree.setAlpha(0.0f);
        mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_339900));
        mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_339900));
    }
    
    private void setSignModelTwoLayout() {
        // Same steps as mode one with element number 004038016, rate 60, the mode-two texts, only
        // the second image opaque and its own colour.
        StaticUtils.setElementNo("004038016");
        sendCmd("F1502", "60");
        mSignModel.setText(R.string.wifi_mode_1);
        mSignModelDetail.setText(R.string.wifi_mode_1_detail);
        mSignModelOne.setAlpha(0.0f);
        mSignModelTwo.setAlpha(1.0f);
        mSignModelThree.setAlpha(0.0f);
        mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_0068c9));
        mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_0068c9));
    }
    
    private void setSignModelThreeLayout() {
        // Same steps with element number 004038017, rate 100, the mode-three texts, only the third
        // image opaque and its own colour.
        StaticUtils.setElementNo("004038017");
        sendCmd("F1502", "100");
        mSignModel.setText(R.string.wifi_mode_2);
        mSignModelDetail.setText(R.string.wifi_mode_2_detail);
        mSignModelOne.setAlpha(0.0f);
        mSignModelTwo.setAlpha(0.0f);
        mSignModelThree.setAlpha(1.0f);
        mTopLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
        mMidLayout.setBackgroundColor(getResources().getColor(R.color.color_ff367d));
    }
    
    /**
     * 下发指令设置信号强度模式.
     */
    private void sendCmd(final String cmdName, final String txRate) {
        // The map holds two text keys, C_NAME and C_TX_RATE; the three mode methods are the only
        // callers and pass "30", "60" or "100" as the rate.
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("C_NAME", cmdName);
        paramMap.put("C_TX_RATE", txRate);
        CommandUtils.sendCmd(this, mHandler, paramMap);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here.
        stopMqtt();
        unregisterNetReceiver();
    }
    
    /**
     * Parses pushes in the same nested way as the optimize screen's receiver (mqtt_push_msg, then
     * content as a JSON string, then status) but only logs: an F1502 push has its C_DATA
     * uncompressed and written to the log, with no change to the screen. Any error, including a
     * missing status object, is logged and the push dropped.
     */
    private class MQTTMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("mqtt_push_msg");
            LogX.d(TAG, "MQTTMsgReceiver:msg=" + result);
            try {
                JSONObject jsonObj = new JSONObject(result);
                String msg = jsonObj.optString("content");
                jsonObj = new JSONObject(msg);
                jsonObj.optString("mcId");
                JSONObject status = jsonObj.optJSONObject("status");
                String cName = status.optString("C_NAME");
                LogX.d(TAG, "MQTTMsgReceiver:C_NAME=" + cName);
                if ("F1502".equals(cName)) {
                    status.optString("DEV_NO");
                    String cData = status.optString("C_DATA");
                    String cDataNew = GzipUtil.uncompress(cData);
                    LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + cDataNew);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            } catch (Exception e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            }

        }

    }

}
