/*
 * Drives a one-tap optimize screen that sends a C4 command through CommandUtils, starts a GIF
 * animation and marks itself busy until the run ends. A broadcast receiver registered in onCreate
 * reads pushed messages: a C3 push carries compressed data whose result text is shown as the
 * channel quality, and a C4 push ends the run. All view changes go through mHandler, and a run
 * ends either on that C4 push or on a message posted ten seconds after the tap; the C4 push
 * removes that pending timeout. onDestroy clears pending messages, unregisters the receiver and
 * frees the GIF.
 */
package com.mivaro.router.blink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.SignOptimizeBean;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.gifview.GifView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSignOptimizeActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    
    private static final String TAG = "WifiSignOptimizeActivity";
    
    /**
     * Handler code that writes the quality text carried in msg.obj; it is posted from C3 pushes.
     */
    private static final int MSG_GET_SIGN = 201;
    
    /**
     * Handler code that ends a run and restores the idle texts; it is posted ten seconds after a
     * start and again when a C4 push arrives.
     */
    private static final int MSG_SIGN_OPTIMIZE = 301;
    
    private ImageButton mBackBtn;
    
    private TextView mBeginOptimizeBtn;
    private TextView mOptimizeProgressTv;
    
    private GifView mProgressGif;
    
    /**
     * Set when a run starts and cleared only by the MSG_SIGN_OPTIMIZE handler, so taps on the
     * start view are ignored while it is true.
     */
    private boolean mIsOptimizing = false;
    private int mOptimizeStep = 0;
    
    private MQTTMsgReceiver mMQTTMsgReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_sign_optimize);
        initVariable();
        initView();
        loadData();
        startMqtt();
    }

    /**
     * The receiver stays registered until stopMqtt runs in onDestroy, so every push broadcast
     * reaching the app during the screen's life passes through MQTTMsgReceiver.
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
    
    private void initVariable() {
        
    }
    
    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.sign_optimize_back_btn);
        mOptimizeProgressTv = (TextView) findViewById(R.id.sign_optimize_progress_tv);
        mBeginOptimizeBtn = (TextView) findViewById(R.id.sign_optimize_begin);
        
        mProgressGif = (GifView) findViewById(R.id.sign_optimize_gifview);
        // The GIF is loaded once here and shows its cover until a run calls showAnimation.
        mProgressGif.setGifImage(R.drawable.wifi_sign_optimize);
        mProgressGif.showCover();
        
        mBackBtn.setOnClickListener(this);
        mBeginOptimizeBtn.setOnClickListener(this);
    }
    
    private void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_optimize_back_btn:
                finish();
                break;
            case R.id.sign_optimize_begin:
                // A second tap during a run would resend C4 and restart the timeout, so it is
                // dropped.
                if (mIsOptimizing) {
                    return;
                }
                // Without a network no command is sent and the screen stays idle; only a toast is
                // shown.
                if (!HttpUtil.isNetworkConnected()) {
                    displayToast( getResources().getString(R.string.wifi_network_fail_tips));
                    return;
                }
                signOptimizeCmd("C4");//开启一键优化。
                if (mProgressGif != null) {
                    mProgressGif.showAnimation();
                }
                mBeginOptimizeBtn.setText("优化中");
                mOptimizeProgressTv.setText("选择优质信号通道中");
                mIsOptimizing = true;
                Message msg = new Message();
                msg.what = MSG_SIGN_OPTIMIZE;
                // Clearing both codes first leaves exactly one pending end message for this run
                // and drops any quality text still queued, so stale text cannot replace the new
                // labels.
                mHandler.removeMessages(MSG_SIGN_OPTIMIZE);
                mHandler.removeMessages(MSG_GET_SIGN);
                //10秒后结束优化状态
                mHandler.sendMessageDelayed(msg, 10 * 1000);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so the handler does not update views of a destroyed screen;
        // the GIF is freed and nulled, which the null checks in onClick and the handler rely on.
        mHandler.removeMessages(MSG_SIGN_OPTIMIZE);
        mHandler.removeMessages(MSG_GET_SIGN);
        stopMqtt();
        mProgressGif.free();
        mProgressGif = null;
    }
    
    /**
     * Builds a command map with only the C_NAME key and hands it to CommandUtils; replies routed
     * to handler reach only the default handleMessage and are ignored.
     */
    private void signOptimizeCmd(String cName){
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("C_NAME", cName);

        CommandUtils.sendCmd(this, handler, paramMap);
    }
    
    /**
     * Decodes each push as nested JSON: the mqtt_push_msg extra is an object whose content field
     * is itself a JSON string holding a status object, and C_NAME in status picks the branch. A
     * missing status makes status.optString throw; that, bad JSON or a failed decompress is logged
     * and the push dropped.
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
                JSONObject status = jsonObj.optJSONObject("status");
                String cName = status.optString("C_NAME");
                LogX.d(TAG, "MQTTMsgReceiver:C_NAME=" + cName);
                if ("C3".equals(cName)) {
                    status.optString("DEV_NO");
                    // C_DATA is gzip-compressed text; it is uncompressed and then mapped by Gson
                    // to SignOptimizeBean, whose result string becomes msg.obj.
                    String cData = status.optString("C_DATA");
                    String cDataNew = GzipUtil.uncompress(cData);
                    LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + cDataNew);
                    Gson gson = new Gson();
                    SignOptimizeBean signOptimizeBean = gson.fromJson(cDataNew, SignOptimizeBean.class);
                    Message message = new Message();
                    message.what = MSG_GET_SIGN;
                    // A null bean or an empty result falls back to a fixed default text, so the
                    // label never shows an empty value from this branch.
                    if (signOptimizeBean != null) {
                        
                        if (!TextUtils.isEmpty(signOptimizeBean.getResult())) {
                            message.obj = signOptimizeBean.getResult();
                        } else {
                            String defaultResult = "优";
                            message.obj = defaultResult;
                        }
                        
                    } else {
                        String defaultResult = "优";
                        message.obj = defaultResult;
                    }
                    // Only the latest quality text is kept; an earlier one not yet handled is
                    // replaced.
                    mHandler.removeMessages(MSG_GET_SIGN);
                    mHandler.sendMessage(message);
                } else if ("C4".equals(cName)) {//推送优化完毕
                    // Posts the end message at once and removes the ten-second timeout, so the run
                    // ends when the C4 push arrives rather than after the full wait.
                    Message message = new Message();
                    message.what = MSG_SIGN_OPTIMIZE;
                    mHandler.removeMessages(MSG_SIGN_OPTIMIZE);
                    mHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            } catch (Exception e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            }
          
        }
    }
    
    /**
     * Receives replies from CommandUtils.sendCmd and adds no handling of its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_SIGN:
                    Object signRssi = msg.obj;
                    // The label shows a fixed prefix followed by msg.obj, which is either the
                    // bean's result or the default text.
                    mOptimizeProgressTv.setText("信号通道质量" + signRssi);
                   
                    break;
                case MSG_SIGN_OPTIMIZE:
                    // Returns the screen to idle: clears the busy flag so a new tap is accepted,
                    // restores the button and status texts, and stops the GIF unless onDestroy has
                    // already freed it.
                    mOptimizeStep = 0;
                    mIsOptimizing = false;
                    mBeginOptimizeBtn.setText("一键优化");
                    mOptimizeProgressTv.setText("已是最佳状态");
                    if (mProgressGif != null) {
                        mProgressGif.stopAnimation();
                    }
                    
                    break;
                default:
                    break;
            }
        }
    };


}
