/*
 * Runs a gateway bandwidth test through a command-and-push exchange and shows the results on a
 * dial with a rotating needle. Pressing the test button resets the display and sends F2701 through
 * CommandUtils. The push receiver then handles the replies. An F2701 reply with error 0 starts
 * F2702 polling. An F2702 reply with flag 1 updates the dial value and polls again one second
 * later. An F2702 reply with flag 2 carries upload and download speeds, animates the needle,
 * re-enables the button and sends F2702 with C_STOP "1". If no F2701 push arrives within timeOut
 * ms, beginHandler polls F2702 itself, and a second receiver shows a dialog that closes the screen
 * when the network drops.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.router.blink.constants.Constant;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.snoldlibrary.bind.RequestHeadUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无线测速
 */
public class WifiSpeedActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final String TAG = "WifiSpeedActivity";
    /**
     * Threshold and divisor for the display units: values below K are divided by EIGTH and shown
     * with the kbs unit, and values from K up are divided by K and shown with the mbs unit.
     */
    private static final int K = 8192;
    /**
     * Upper bound on reTimes, so at most 40 follow-up F2702 polls are scheduled before a flag-1
     * push is treated as a failure.
     */
    private static final int FOURTH = 40;
    private static final double EIGTH = 8.0d;

    private static final double FLAG_0_0 = 0;
    /**
     * Compared with the long "flag" field of an F2702 push: 1 selects the intermediate total-speed
     * branch and 2 selects the final upload/download branch.
     */
    private static final double FLAG_1_0 = 1;
    private static final double FLAG_2_0 = 2;

    private ImageButton mBackBtn;
    private TextView mUploadData;
    private TextView mDownloadData;
    private TextView mAllData;
    private TextView mAllDataUnint;
    private ImageView mPointIv;
    private TextView mBeginTestRate;

    private MQTTMsgReceiver mMQTTMsgReceiver;
    private NetChangeReceiver mNetChangeReceiver;
    /**
     * Counts the F2702 polls that flag-1 pushes have scheduled; beginTestRate resets it to 0 at
     * the start of every run.
     */
    private int reTimes = 0;
    /**
     * Latest "ispeed" value; the flag-2 branch needs it to show the dial number and animate the
     * needle, because the final push only carries up and down speeds.
     */
    private double isAllSpeed = 0; // 带宽速度显示在仪表上时候使用

    /**
     * Needle angles in degrees, used as from and to angles of the rotation. The initial end of 45
     * equals getDuShu(0), so initAnimation swings the needle from 0 to the zero-speed mark.
     */
    private long begin = 0;
    private long end = 45;

    /**
     * Created on the first network loss in showNoNet and reused on later losses.
     */
    private FailDialog noNetDialg;
    /**
     * Set to true when any F2701 push arrives and reset by beginTestRate; the delayed fallback in
     * beginHandler reads it.
     */
    private boolean isResponse = false;
    /**
     * Delay in milliseconds before the fallback poll when no F2701 push has arrived.
     */
    private int timeOut = 10000;

    /**
     * 开始测速指令的回调，超时未收到推送则主动查询
     */
    private Handler beginHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            int what = msg.what;
            // Messages 1544 and 1557 are dropped before the switch; only 1536 starts the fallback
            // timer.
            if (what != 1544 && what != 1557) {
                switch (what) {
                    case 1536:
                        LogX.e("beginHandler", "begin test rate is success");
                        // The check runs timeOut ms (10000) after the send report, so a push that
                        // arrives within that window makes the fallback do nothing.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (isResponse) {
                                    LogX.d("beginHandler",
                                            "\u63a5\u53e3\u5df2\u7ecf\u54cd\u5e94\u4e86\uff0c\u4ec0\u4e48\u4e5f\u4e0d\u505a");
                                } else {
                                    getWifiSpeedCmd("0");
                                }
                            }
                        }, timeOut);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Receives the send reports for F2702 commands; it only logs, because the speed results arrive
     * through MQTTMsgReceiver.
     */
    private Handler testRageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            int what = msg.what;
            if (what != 1557) {
                switch (what) {
                    case 1536:
                        LogX.e("beginHandler", "");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void initVariable() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // initView must run before loadData and initAnimation, because both of those use the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_wifi_speed);
        initVariable();
        initView();
        loadData();
        startMqtt();
        initAnimation();
        registerNetReceiver();
    }

    /**
     * Registers for the push broadcast action; stopMqtt removes the registration in onDestroy.
     */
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

    /**
     * 初始化界面
     */
    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.wifi_speed_back_btn);
        mUploadData = (TextView) findViewById(R.id.upload_rate);
        mDownloadData = (TextView) findViewById(R.id.download_rate);
        mAllData = (TextView) findViewById(R.id.yibiao_all_data);
        mAllDataUnint = (TextView) findViewById(R.id.yibiao_data_unit);
        mPointIv = (ImageView) findViewById(R.id.yibiao_point);
        mBeginTestRate = (TextView) findViewById(R.id.btn_begin_test_rate);

        // 控制界面点击
        mBackBtn.setOnClickListener(this);
        mBeginTestRate.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The unit stays at the end of the text because setBigTxt keeps the final four characters
        // at normal size and enlarges the rest.
        mUploadData.setText("0" + getResources().getString(R.string.wifi_kbs));
        mDownloadData.setText("0" + getResources().getString(R.string.wifi_kbs));

        setBigTxt(mUploadData);
        setBigTxt(mDownloadData);
    }

    /**
     * 控制界面点击事件
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.wifi_speed_back_btn) {
            // 返回按钮
            finish();
        } else if (id == R.id.btn_begin_test_rate) {
            // 测试按钮：发送消息，测试并且刷新结果
            startAnimation(0);
            reSetData();
            beginTestRate();
            // 按钮测试中
            setBtnEnable(getResources().getString(R.string.wifi_testing_rate), false);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and unregisters both receivers registered in onCreate.
        super.onDestroy();
        hideNoNet();
        stopMqtt();
        unregisterNetReceiver();
    }

    /**
     * 测速按钮
     * 
     * @param txt
     * @param isClick
     */
    void setBtnEnable(String txt, boolean isClick) {
        // Sets both clickable and enabled, so the button ignores taps and is drawn in its disabled
        // state while a test runs.
        mBeginTestRate.setText(txt);
        mBeginTestRate.setClickable(isClick);
        mBeginTestRate.setEnabled(isClick);
    }

    /**
     * 持续获取 网关带宽发送指令
     * 
     */
    private void getWifiSpeedCmd(final String cStop) {
        // cStop is "0" while a test is running, both for the first poll and for the repeated
        // polls. It is "1" only once, after the final result.
        Map<String, String> params = new HashMap<String, String>();
        params.put("C_NAME", "F2702");
        params.put("C_STOP", cStop);
        CommandUtils.sendCmd(this, testRageHandler, params);

    }

    /**
     * 开始测试 网关带宽发送指令
     * 
     */
    private void beginTestRate() {
        // Both fields are reset before sending, so the fallback check and the poll limit apply
        // fresh to each run.
        isResponse = false;
        reTimes = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("C_NAME", "F2701");
        CommandUtils.sendCmd(this, beginHandler, params);
    }

    /**
     * K B
     * 
     * @param even
     * @return
     */
    String setKbOrMb(final double even) {

        // Example: even 4000 gives 4000 / 8 = 500 with the kbs unit, and even 20480 gives 20480 /
        // 8192 = 2.5 with the mbs unit; CommonUtils.roundDouble rounds the quotient before the
        // unit is appended.
        String result = "";
        /**
         * 带宽显示:小于8192时以8为除数显示kb,否则以8192为除数显示M
         */

        if (even < K) {
            result += CommonUtils.roundDouble(even / EIGTH) + getResources().getString(R.string.wifi_kbs);
        } else {
            result += CommonUtils.roundDouble(even / K) + getResources().getString(R.string.wifi_mbs);
        }
        return result;
    }

    /**
     * 带宽设置到仪表控件上
     */
    void setAllDataTxtView(final double even) {
        // Uses the same unit split as setKbOrMb, but writes the number and the unit into separate
        // views on the dial. Called with 0, it shows roundDouble(0 / 8) with the kbs unit.
        String result = "";
        if (even < K) {
            result = result + CommonUtils.roundDouble(even / EIGTH);
            mAllDataUnint.setText(getResources().getString(R.string.wifi_kbs));
        } else {
            result = result + CommonUtils.roundDouble(even / K);
            mAllDataUnint.setText(getResources().getString(R.string.wifi_mbs));
        }
        mAllData.setText(result);

    }

    /**
     * 开始并且设置新的动画
     */
    private void startAnimation(final double speed) {
        // Rotates the needle image about its centre from begin to the angle for speed over 1000
        // ms. setFillAfter keeps the image at the end angle after the animation finishes.
        AnimationSet set = new AnimationSet(true);

        // 根据速度得到对于的角度
        end = getDuShu(speed);

        LogX.i("startAnimation", "begin==>>:" + begin + "  end==>>:" + end);
        RotateAnimation animation = new RotateAnimation(begin, end, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        set.setFillAfter(true);
        set.addAnimation(animation);
        mPointIv.startAnimation(set);
        // 把本次的结束角度付给下次开始
        begin = end;
    }

    /**
     * 开始并且设置新的动画
     */
    private void initAnimation() {
        // Same rotation as startAnimation, but it does not recompute end. On the first call it
        // rotates from 0 to the initial 45.
        AnimationSet set = new AnimationSet(true);
        LogX.i("initAnimation", "begin==>>:" + begin + "  end==>>:" + end);
        RotateAnimation animation = new RotateAnimation(begin, end, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        set.setFillAfter(true);
        set.addAnimation(animation);
        mPointIv.startAnimation(set);
        // 把本次的结束角度付给下次开始
        begin = end;
    }

    /***
     * 根据速度计算角度
     * 
     * @param speedkb
     * @return
     */
    public static int getDuShu(final double speedkb) {
        // The input is divided by EIGTH and then mapped piecewise. Each band ends exactly where
        // the next one begins: 64 gives 90, 128 gives 135, 256 gives 180, 512 gives 225, 1024
        // gives 247.5, 5120 gives 270, 10240 gives 292.5 and 20480 gives 315. Example: speedkb 512
        // gives speed 64 and angle 64 * 45 / 64 + 45 = 90. Negative input and NaN (what optDouble
        // returns for a missing key) match no band and leave the angle at 0.
        double speed = speedkb / EIGTH;
        // 角度
        double angle = 0;

        // 分段线性映射到表盘角度
        if (speed >= 0 && speed <= 64) {
            angle = speed * 45 / 64 + 45;
        } else if (speed > 64 && speed <= 128) {
            angle = 90 + (speed - 64) * 45 / 64;
        } else if (speed > 128 && speed <= 256) {
            angle = 135 + (speed - 128) * 45 / 128;
        } else if (speed > 256 && speed <= 512) {
            angle = 180 + (speed - 256) * 45 / 256;
        } else if (speed > 512 && speed <= 1024) {
            angle = 225 + (speed - 512) * 22.5 / 512;
        } else if (speed > 1024 && speed <= 5120) {
            angle = 247.5 + (speed - 1024) * 22.5 / 4096;
        } else if (speed > 5120 && speed <= 10240) {
            angle = 270 + (speed - 5120) * 22.5 / 5120;
        } else if (speed > 10240 && speed <= 20480) {
            angle = 292.5 + (speed - 10240) * 22.5 / 10240;
        } else if (speed > 20480) {
            angle = 315;
        }
        // 把angle转换为int
        System.out.println("angle =" + angle);
        // The cast truncates the fraction, so 247.5 becomes 247.
        return (int) angle;

    }

    /**
     * 把TextView中的数字部分字体扩大一倍，单位（末尾4个字符）保持默认大小
     */
    void setBigTxt(final TextView txt) {
        String str = txt.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        } else {
            SpannableString spantxt = new SpannableString(str);
            spantxt.setSpan(new RelativeSizeSpan(2f), 0, spantxt.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 2代表默认字体的两倍，比如默认字体是10，那么这里就显示为20
            txt.setText(spantxt);
        }
    }

    /**
     * 重置数据和表盘
     */
    void reSetData() {
        // Restores the "0" texts and sets the dial number to zero; onClick resets the needle
        // separately through startAnimation(0).
        loadData();
        setAllDataTxtView(0);
    }

    private class MQTTMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The push is nested three deep. The outer JSON holds "content", a JSON string with
            // "mcId" and a "status" object. "status" holds C_NAME, DEV_NO and C_DATA, and C_DATA
            // is parsed again as JSON.
            String emsg = intent.getStringExtra("mqtt_push_msg");
            LogX.d(TAG, "MQTTMsgReceiver in WifiSpeedActivity:msg=" + emsg);
            try {
                JSONObject msg;
                msg = new JSONObject(emsg);
                String content = msg.optString("content");
                JSONObject obj = new JSONObject(content);
                String mcId = obj.optString("mcId");
                LogX.d(TAG, "MQTTMsgReceiver:mcId=" + mcId);
                // 只处理自己开启设备推送的消息
                if (!TextUtils.isEmpty(Constant.deviceId)) {
                    if (!Constant.deviceId.equals(mcId)) {
                        return;
                    }
                }
                // optJSONObject gives null when "status" is absent; the following optString call
                // then throws, and the generic catch below logs it.
                JSONObject status = obj.optJSONObject("status");
                String cName = status.optString("C_NAME");
                String devNo = status.optString("DEV_NO");
                // OBJ 中的C_DATA
                String cData = status.optString("C_DATA");
                LogX.d(TAG, "MQTTMsgReceiver:cName=" + cName);

                if ("F2701".equals(cName)) {
                    JSONObject jsono = new JSONObject(cData);
                    long error = jsono.optLong("error");
                    LogX.d(TAG, "MQTTMsgReceiver:error=" + error);
                    // Set before the error check, so a failed F2701 reply also stops the fallback
                    // poll.
                    isResponse = true;
                    if (error == 0) {
                        getWifiSpeedCmd("0");
                    } else {
                        showTestFail();
                    }
                } else if ("F2702".equals(cName)) {
                    JSONObject jsono = new JSONObject(cData);
                    long error = jsono.optLong("error");
                    long flag = jsono.optLong("flag");

                    if (error == 0) {
                        if (FLAG_1_0 == flag) {
                            isAllSpeed = jsono.optDouble("ispeed");
                            setAllDataTxtView(isAllSpeed);

                            // reTimes rises by one each time a scheduled poll runs. After 40
                            // polls, the next flag-1 push fails the test, which gives about 40
                            // seconds of polling at one-second spacing.
                            if (reTimes < FOURTH) {

                                // Receivers registered without a handler run onReceive on the main
                                // thread, so this Handler posts the poll back to the main looper.
                                Handler testRage = new Handler();
                                testRage.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        getWifiSpeedCmd("0");
                                        reTimes++;
                                        LogX.e("getWifiSpeedCmd", "reTimes==>> " + reTimes);
                                    }
                                }, 1000);

                            } else {
                                showTestFail();
                            }

                        } else if (FLAG_2_0 == flag) {
                            LogX.e("RequestHeadUtils.getDeviceId()", "2702 RequestHeadUtils.getDeviceId()==>>"
                                    + RequestHeadUtils.getDeviceId());
                            LogX.e("devNo", "2702 devNo==>>" + devNo);
                            // Second filter for final results: the push is dropped unless DEV_NO
                            // equals RequestHeadUtils.getDeviceId().
                            if (!RequestHeadUtils.getDeviceId().equals(devNo)) {
                                return;
                            }
                            // Both values go through setKbOrMb, so they use the same units and
                            // thresholds as ispeed.
                            double upSpeed = jsono.optDouble("up_speed");
                            double downSpeed = jsono.optDouble("down_speed");

                            // 解析完毕设置数据
                            mUploadData.setText(setKbOrMb(upSpeed));
                            mDownloadData.setText(setKbOrMb(downSpeed));

                            setBigTxt(mUploadData);
                            setBigTxt(mDownloadData);

                            // The dial shows the last ispeed from the flag-1 pushes, not the
                            // upload or download value.
                            setAllDataTxtView(isAllSpeed);
                            // 改变表盘数值后，发动画
                            startAnimation(isAllSpeed);
                            // 改变按钮状态
                            setBtnEnable(context.getResources().getString(R.string.wifi_test_rate), true);
                            // 完成测速
                            displayToast(context.getResources().getString(R.string.wifi_test_rate_finish));
                            // This is the only send with C_STOP "1", and it is sent after the
                            // results are already on screen.
                            getWifiSpeedCmd("1");

                        }
                    } else {
                        // A non-zero error in an F2702 reply fails the test. A push with error 0
                        // and a flag other than 1 or 2 changes nothing and schedules no further
                        // poll.
                        showTestFail();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogX.e(TAG, "WifiSpeedActivity MQTTMsgReceiver:e=" + e);
                e.printStackTrace();
            }
        }

    }

    /**
     * 接收网络变化的广播
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) { // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
            // The network counts as available when either the mobile or the wifi network is
            // connected; getNetworkInfo can return null, so both results are null-checked.
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取代表联网状态的NetWorkInfo对象
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 获取当前的网络连接是否可用
            if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                hideNoNet();
            } else { // 网络不可用
                showNoNet(WifiSpeedActivity.this);
            }

        }
    }

    void showTestFail() {

        // Shows the failure toast and re-enables the button so that another run can start.
        displayToast(getResources().getString(R.string.wifi_test_rate_failed));
        // 改变按钮状态
        setBtnEnable(getResources().getString(R.string.wifi_test_rate), true);

    }

    private void registerNetReceiver() {
        // 注册网络变化的广播接受者
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Listens for the connectivity change broadcast; unregisterNetReceiver removes it in
        // onDestroy.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetChangeReceiver, mFilter);
    }

    private void unregisterNetReceiver() {
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
    }

    private void hideNoNet() {
        // Dismisses the dialog only if it exists and is showing, so it is also harmless to call
        // before any network loss.
        if (noNetDialg != null && noNetDialg.isShowing()) {
            noNetDialg.dismiss();
        }
    }

    private void showNoNet(final Context context) {
        // Skips showing the dialog once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }
        // The dialog is built only on the first loss. Its OK button and the back key both finish
        // the activity, and later losses just show the same instance again.
        if (noNetDialg == null) {
            noNetDialg = new FailDialog(WifiSpeedActivity.this, R.style.versionDialog,
                    "\u7f51\u7edc\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5\uff01");
            int widthsize = ViewUtils.getWidthSize(context, 540);
            int hightsize = ViewUtils.getHightSize(context, 240);
            noNetDialg.show();
            noNetDialg.setSize(widthsize, hightsize);
            noNetDialg.setOkText(getString(R.string.confirm));
            // The dialog cannot be cancelled by touching outside it, so OK or back, each of which
            // finishes the activity, is the only way to close it.
            noNetDialg.setIsCanceledOnOutside(false);
            noNetDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    finish();
                }
            });
            noNetDialg.setOnBackListener(new FailDialog.OnBackListener() {

                @Override
                public void onBack() {

                    finish();
                }
            });
        } else if (!noNetDialg.isShowing()) {
            noNetDialg.show();
        }
    }
}
