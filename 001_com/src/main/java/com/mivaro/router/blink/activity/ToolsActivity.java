/*
 * Shows the router tools menu and keeps two values from the router up to date: the signal-strength
 * rate and the Wi-Fi SSID. On creation it first registers a broadcast receiver for MQTT push
 * messages and only then sends the F1501 and C6 commands, because the replies come back as
 * broadcasts rather than through the handler. The receiver unwraps each reply, stores the rate in
 * the static mSignModel and the SSID in mWifiSSID, and the menu passes these on to the detail
 * screens. The receiver is unregistered in onDestroy.
 */
package com.mivaro.router.blink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.SignStrengthBean;
import com.mivaro.router.blink.bean.WifiInfoBean;
import com.mivaro.router.blink.bean.WifipwdBean;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private static final String TAG = "ToolsActivity";
    private static final int SIGN_STRENGTH_REQUEST = 3001;
    /**
     * Shared by every instance and readable from other classes. It starts at "100", which shows
     * wifi_mode_2 until an F1501 reply replaces it with the router's txrate text.
     */
    public static String mSignModel = "100";

    private RelativeLayout mTitleLayout;
    private LinearLayout mWifiNameLayout, mWifiAdminLayout, mWifiTimingLayout, mWifiSignOptimizeLayout
            , mWifiSignStrengthLayout, mWifiSpeedTestLayout, mWifiWeeklyScoresLayout;

    private MQTTMsgReceiver mMQTTMsgReceiver;

    private TextView mWifiSignStrengthModelTv;
    /**
     * Filled from a C6 reply. If the user opens the name screen before that reply arrives, this
     * empty value is what gets passed on.
     */
    private String mWifiSSID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_tools);
        initVariable();
        initView();
        loadData();
        // Registration comes before the two commands so a fast reply broadcast is not lost. F1501
        // asks for the signal rate and C6 for the Wi-Fi info, and the receiver matches each reply
        // by that name.
        startMqtt();
        getSignStrengthCmd("F1501");
        getSignStrengthCmd("C6");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-renders from the static field each time the screen returns, picking up any value
        // stored while another screen was on top.
        setSignStrengthTv(mSignModel);
    }

    private void startMqtt() {
        mMQTTMsgReceiver = new MQTTMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
        // From Android 13 a runtime receiver must state whether it is exported. Not exported
        // limits it to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMQTTMsgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMQTTMsgReceiver, intentFilter);
        }
    }

    private void stopMqtt() {
        // Guards the unregister for the case where startMqtt never assigned the receiver.
        if (mMQTTMsgReceiver != null) {
            unregisterReceiver(mMQTTMsgReceiver);
        }
    }

    private void initVariable() {
    }


    private void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.serviceheader);
        mTitleLayout.setBackgroundResource(R.color.color_0068C9);
        mWifiNameLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_name_lv);
        mWifiAdminLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_admin);
        mWifiTimingLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_timing);
        mWifiSignOptimizeLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_optimize);
        mWifiSignStrengthLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_sign_strength);
        mWifiSpeedTestLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_sign_test);
        mWifiWeeklyScoresLayout = (LinearLayout) this.findViewById(R.id.link_tool_wifi_weekscores);
        mWifiSignStrengthModelTv = (TextView) this.findViewById(R.id.wifi_sign_strength_model);

        mWifiNameLayout.setOnClickListener(this);
        mWifiAdminLayout.setOnClickListener(this);
        mWifiTimingLayout.setOnClickListener(this);
        mWifiSignOptimizeLayout.setOnClickListener(this);
        mWifiSignStrengthLayout.setOnClickListener(this);
        mWifiSpeedTestLayout.setOnClickListener(this);
        mWifiWeeklyScoresLayout.setOnClickListener(this);
    }


    // 初始页面数据
    private void loadData() {
        displayBackBtn(this);
        setSubPageTitle(getResources().getString(R.string.wifi_tools));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap records an element number through StaticUtils before opening its screen.
            // The name and strength screens receive the current SSID and rate in a Bundle; the
            // others get no extras.
            case R.id.link_tool_wifi_name_lv:// wifi名称
                StaticUtils.setElementNo("004038009");
                Bundle wifinameBundle = new Bundle();
                wifinameBundle.putString("ssid", mWifiSSID);
                gotoActivity(WifiInfoActivity.class, wifinameBundle);
                break;
            case R.id.link_tool_wifi_admin:// 管理密码
                StaticUtils.setElementNo("004038010");
                gotoActivity(WifiAdminActivity.class, null);
                break;
            case R.id.link_tool_wifi_timing:// 定时上网
                StaticUtils.setElementNo("004038011");
                gotoActivity(WifiTimingActivity.class, null);
                break;
            case R.id.link_tool_wifi_optimize:// 信号优化
                StaticUtils.setElementNo("004038012");
                gotoActivity(WifiSignOptimizeActivity.class, null);
                break;
            case R.id.link_tool_wifi_sign_strength:// 信号强度
                StaticUtils.setElementNo("004038013");
                Bundle signStrengthBundle = new Bundle();
                signStrengthBundle.putString("signStrength", mSignModel);
                gotoActivity(WifiSignStrengthActivity.class, signStrengthBundle);
                break;
            case R.id.link_tool_wifi_sign_test:// 信号测速
                StaticUtils.setElementNo("004038014");
                gotoActivity(WifiSpeedActivity.class, null);
                break;
            case R.id.link_tool_wifi_weekscores:// 周信号评分
                StaticUtils.setElementNo("004038015");
                break;
            default:
                break;
        }
    }

    /**
     * Passed to CommandUtils.sendCmd but only runs the default message handling, since command
     * results are read from the MQTT broadcast instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sends a router command; the reply arrives through the MQTT receiver.
     *
     * @param c_name command name
     */
    private void getSignStrengthCmd(String c_name) {
        // Only C_NAME is set; the command carries no other parameters.
        Map<String, String> mParam = new HashMap<String, String>();
        mParam.put("C_NAME", c_name);
        CommandUtils.sendCmd(this, mHandler, mParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMqtt();
    }

    private void setSignStrengthTv(String signStrength) {
        if (!TextUtils.isEmpty(signStrength)) {
            // Drops any fractional part, so "45.7" becomes "45" and shows wifi_mode_1. If the
            // remaining text does not parse as an int, it is treated as zero and shows
            // wifi_mode_2.
            int index = signStrength.indexOf(".");
            // index > 0 leaves a leading dot in place, so ".5" fails to parse and ends up as zero.
            if (index > 0) {
                signStrength = signStrength.substring(0, index);
            }

            int txrate;
            try {
                txrate = Integer.parseInt(signStrength);
            } catch (NumberFormatException e) {
                txrate = 0;
            }
            // The bands are 1 to 30 for wifi_mode_0 and 31 to 60 for wifi_mode_1. Everything else,
            // including 0, negatives, 61 to 100 and anything above 100, shows wifi_mode_2, so "30"
            // gives mode_0 and "150" gives mode_2.
            if (txrate > 0 && txrate <= 30) {
                mWifiSignStrengthModelTv.setText(R.string.wifi_mode_0);
            } else if (txrate > 30 && txrate <= 60) {
                mWifiSignStrengthModelTv.setText(R.string.wifi_mode_1);
            } else if (txrate > 60 && txrate <= 100) {
                mWifiSignStrengthModelTv.setText(R.string.wifi_mode_2);
            } else {
                mWifiSignStrengthModelTv.setText(R.string.wifi_mode_2);
            }
        } else {
            // Null or empty text, as when a reply carries no txrate, also shows wifi_mode_2.
            mWifiSignStrengthModelTv.setText(R.string.wifi_mode_2);
        }

    }

    private class MQTTMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is nested. The mqtt_push_msg extra is JSON whose content field is itself
            // a JSON string, holding a status object with C_NAME, DEV_NO and C_DATA. C_DATA is
            // compressed, and GzipUtil.uncompress turns it into the JSON that Gson reads.
            String msg = intent.getStringExtra("mqtt_push_msg");
            LogX.d(TAG, "MQTTMsgReceiver:msg=" + msg);
            // A missing status object or a null bean makes a later call throw
            // NullPointerException. The general catch logs it like a JSON error and drops the
            // message, leaving the stored values unchanged.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String content = jsonObject.optString("content");
                JSONObject object = new JSONObject(content);
                String mcId = object.optString("mcId");
                JSONObject status = object.optJSONObject("status");
                String c_name = status.optString("C_NAME");
                LogX.d(TAG, "MQTTMsgReceiver:C_NAME=" + c_name);
                String devNo = status.optString("DEV_NO");
                String c_data = status.optString("C_DATA");
                String cDataNew = GzipUtil.uncompress(c_data);
                LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + cDataNew);
                // Runs on the main thread, as receivers registered without a handler do, so the
                // TextView can be updated directly.
                if ("F1501".equals(c_name)) {
                    SignStrengthBean signStrengthBean = new Gson().fromJson(cDataNew, SignStrengthBean.class);
                    mSignModel = signStrengthBean.getTxrate();
                    setSignStrengthTv(mSignModel);
                } else if ("C6".equals(c_name)) {
                    WifiInfoBean wifiInfoBean = new Gson().fromJson(cDataNew, WifiInfoBean.class);
                    if (wifiInfoBean != null) {
                        mWifiSSID = wifiInfoBean.getSsid();
                    }
                } else {
                    // Every other C_NAME is read as a result with an error field, including
                    // replies to commands that other screens send while this receiver is
                    // registered. A non-empty error other than "0.0" shows a failure toast.
                    WifipwdBean wifipwdBean = new Gson().fromJson(cDataNew, WifipwdBean.class);
                    if (wifipwdBean != null && !TextUtils.isEmpty(wifipwdBean.getError())&& !"0.0".equals(wifipwdBean.getError())) {

                        displayToast("操作失败");
                    }
                }
            } catch (JSONException e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            } catch (Exception e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            }
        }
    }

}
