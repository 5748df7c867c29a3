/*
 * Drives a voice-control screen. A button press configures and starts SpeechRecognizer, partial
 * dictation results are stitched together, and the final text is matched against the signed-in
 * user's devices: first by device name, then by a category fetched from the server or resolved by
 * QueryPidByContextHandler. One matching device gets the command sent at once, several are offered
 * in a list, and none leads to a not-found message. sendToServer records the target, sets isClick
 * and starts a dot animation, and the server's verdict then reaches mHandler as CMD_SUCCESS,
 * CMD_FAIL or CMD_NO_FAIL. After CMD_SUCCESS a 15-second timer waits for a host broadcast about
 * the same device, and the voice button stays unclickable until a success, failure or timeout path
 * re-enables it.
 */
package com.iflytek.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.bean.VoiceCmdReq;
import com.mivaro.smarthome.voicemodule.bean.VoiceCmdRes;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.controler.ExecuteVoiceCmdTask;
import com.iflytek.controler.QueryCategoryListTask;
import com.iflytek.controler.QueryPidByContextHandler;
import com.iflytek.speech.util.JsonParser;
import com.iflytek.sunflower.FlowerCollector;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.voicemodule.bean.DeviceAddCategoriesBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.voicemodule.bean.RespQueryCategoryList;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音控制设备界面
 */
public class VoiceControlActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used both as the log tag and as the page name reported to FlowerCollector in onResume and
     * onPause.
     */
    private static String TAG = VoiceControlActivity.class.getSimpleName();

    private TextView mResultText;           // 识别结果
    private TextView mCmdTxt;               // 指令结果
    private TextView voice_txt_title;       // 指示语
    private TextView voice_txt_demo;        // 例子
    private CustomVoiceView mVoiceView;     // 波形
    private CustomVolumeView mVolumeView;   // 柱形图
    private TextView mVoiceTips;            // 说话提示
    /**
     * Shown only when the spoken text matches more than one device; taps on its items go to
     * onItemClick.
     */
    private ListView mListView;
    /**
     * sendToServer makes this unclickable while a command is in flight, and the success, failure
     * and timeout paths make it clickable again.
     */
    private View mVoiceButton;
    /**
     * Retry panel holding the send-ok and send-cancel buttons; only CMD_FAIL makes it visible.
     */
    private RelativeLayout voice_tips;

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Target of the last sendToServer call, kept so the retry button can resend to the same
     * device.
     */
    private SmartDeviceInfo mInfo;
    /**
     * Command text of the last sendToServer call; the retry button resends it together with mInfo.
     */
    private String mVoiceCmd;
    /**
     * Device id of the last command target; stateChanged ignores broadcasts whose module id
     * differs from it.
     */
    private String mDeviceId;
    /**
     * Final stitched recognition text, used by onItemClick when the user picks a device from the
     * list.
     */
    private String mResult;
    private SpeechRecognizer mIat;
    /**
     * Holds the recognizer preferences read in setParam; each missing key falls back to the
     * default passed there.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Drives the sending animation for up to 60 seconds and is cancelled once a result or failure
     * arrives.
     */
    private CountDownTimer mAnimTimer = null;
    /**
     * After the server accepts a command, this waits 15 seconds for a broadcast confirming
     * execution.
     */
    private CountDownTimer mCountTimer = null;

    /**
     * Created in onCreate with this activity as callback, so network results reach the views
     * through handleMessage.
     */
    private Handler mHandler;
    private static final int CMD_SUCCESS = 50001;  // 指令发送成功
    private static final int CMD_FAIL = 50002;  // 发送失败
    private static final int CMD_NO_FAIL = 50003;// 发送到远端，但是执行失败
    //判断指令发送后是否收到精灵回复
    private boolean isClick = false;

    /**
     * 主控中转发过来的所有命令，更新状态到本页面
     */
    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries the JSON push body under pushContext and an optional cmd_fail
            // flag that defaults to false.
            String msg = intent.getStringExtra("pushContext");
            LogX.d(TAG, "voice--msg:" + msg);
            Boolean isCmdFail = intent.getBooleanExtra("cmd_fail", false);
            LogX.d(TAG, "voice--isCmdFail:" + isCmdFail);
            stateChanged(msg, isCmdFail);
        }
    };

    /**
     * Acts only when the payload has a non-empty state set, its module id equals mDeviceId, and
     * isClick shows this screen sent a command. Clearing isClick means later broadcasts for the
     * same device leave the text alone until the next send. Both outcomes stop the 15-second wait
     * and the dot animation and free the voice button; they differ only in the text shown.
     */
    private void stateChanged(String peelData, Boolean isCmdFail) {
        PushType1ContentBean response = new Gson().fromJson(peelData, PushType1ContentBean.class);
        if (response == null || response.getStateSet() == null || response.getStateSet().size() == 0) {
            return;
        }
        // 收到的事件是否是该产品
        if ((mDeviceId != null) && mDeviceId.equals(response.getModId())) {
            if (isClick) {
                isClick = false;
                //发送指令失败
                if (isCmdFail) {
                    if (mCountTimer != null) {
                        mCountTimer.cancel();
                    }
                    mCmdTxt.setText("操作失败");
                    mVoiceButton.setClickable(true);
                    if (mAnimTimer != null) {
                        mAnimTimer.cancel();
                    }
                } else {//发送指令成功
                    if (mCountTimer != null) {
                        mCountTimer.cancel();
                    }
                    mCmdTxt.setText("操作成功");
                    mVoiceButton.setClickable(true);
                    if (mAnimTimer != null) {
                        mAnimTimer.cancel();
                    }
                }
            }
        }
    }

    /**
     * The recognizer is created once here and reused for every listening session; setParam
     * reconfigures it before each one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_control_activity);
        initLayout();
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(VoiceControlActivity.this, mInitListener);
        mHandler = new Handler(this);
        // Preference file read by setParam for language, endpoint timeouts, punctuation and the
        // asr_dwa value.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
    }

    /**
     * Only logs the init code and changes no state.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * Switches the screen to listening mode: waveform and volume bars visible, while hints, retry
     * panel and device list are hidden.
     */
    private void initVoice() {
        mVoiceTips.setVisibility(View.INVISIBLE);
        mVoiceView.setVisibility(View.VISIBLE);
        mVolumeView.setVisibility(View.VISIBLE);
        voice_txt_title.setVisibility(View.INVISIBLE);
        voice_txt_demo.setVisibility(View.INVISIBLE);
        voice_tips.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Binds the views and routes the voice, close and both retry-panel buttons to onClick and list
     * taps to onItemClick.
     */
    private void initLayout() {
        mResultText = ((TextView) findViewById(R.id.iat_text));
        mCmdTxt = findViewById(R.id.iat_text_cmd);
        voice_txt_title = findViewById(R.id.voice_txt_title);
        voice_txt_demo = findViewById(R.id.voice_txt_demo);
        mVoiceView = findViewById(R.id.customvoiceview);
        mVolumeView = findViewById(R.id.customvolumeview);
        mVoiceTips = findViewById(R.id.voice_tips);
        voice_tips = findViewById(R.id.voice_tips_dialog);
        mVoiceButton = findViewById(R.id.voice_button);
        mVoiceButton.setOnClickListener(this);
        mListView = findViewById(R.id.voice_list);
        mListView.setOnItemClickListener(this);
        // 说话发送失败处理
        findViewById(R.id.voice_send_cancel).setOnClickListener(this);
        findViewById(R.id.voice_send_ok).setOnClickListener(this);
        findViewById(R.id.voice_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.voice_button) {
            mResultText.setText(null);// 清空显示内容
            // Clearing the stored fragments keeps text from the previous session out of the new
            // result built in printResult.
            mIatResults.clear();
            // 设置参数
            setParam();
            initVoice();
            //监听语音识别状态
            int ret = mIat.startListening(mRecognizerListener);
            // A non-zero return means listening did not start and the code is shown to the user;
            // zero clears any earlier message.
            if (ret != 0) {
                mCmdTxt.setText("听写失败,错误码：" + ret);
            } else {
                mCmdTxt.setText("");
            }
        } else if (id == R.id.voice_close) {
            // Stops recording before closing; onDestroy then cancels and destroys the recognizer.
            mIat.stopListening();
            finish();
        } else if (id == R.id.voice_send_ok) {
            // Retry after CMD_FAIL: resends the command kept from the last sendToServer call to
            // the same device.
            initVoice();
            try {
                sendToServer(mInfo, mVoiceCmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.voice_send_cancel) {
            // Cancel leaves the screen idle: the listening-mode layout, but without the waveform,
            // volume bars or retry panel.
            initVoice();
            mVoiceView.setVisibility(View.INVISIBLE);
            mVolumeView.setVisibility(View.INVISIBLE);
            voice_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Matches the recognized text against the user's stored devices by substring, using the
     * nickname, or the device name when the nickname is empty; devices with neither are skipped.
     * Only connected devices are collected, so text naming an offline device yields no match and
     * operateResult falls back to category lookup. Example: text '打开客厅灯' with connected devices
     * named '客厅灯' and '灯' returns both, since each name occurs in the text. Empty text or no
     * signed-in user returns an empty list.
     */
    private List<SmartDeviceInfo> getDevicesByResult(String result) {
        List<SmartDeviceInfo> infos = new ArrayList<>();
        if (TextUtils.isEmpty(result)) {
            return infos;
        }
        UserBean bean = ApplicationUtils.getInstance().getUserBean();
        if (bean == null) {
            return infos;
        }
        List<SmartDeviceInfo> deviceLists = DeviceUtils.getDeviceList(bean.userId);
        if (deviceLists != null) {
            for (int i = 0; i < deviceLists.size(); i++) {
                SmartDeviceInfo deviceInfo = deviceLists.get(i);
                if (deviceInfo != null) {
                    String deviceName = deviceInfo.getNickName();
                    if (TextUtils.isEmpty(deviceName)) {
                        deviceName = deviceInfo.getName();
                    }
                    if (TextUtils.isEmpty(deviceName)) {
                        deviceName = "";
                    }
                    if (!TextUtils.isEmpty(deviceName) && result.contains(deviceName)) {
                        if (deviceInfo.getIsConnected()) {
                            infos.add(deviceInfo);
                        }
                    }
                }
            }
        }
        return infos;
    }

    /**
     * Parses the server's category list and returns the id of the first category whose trimmed
     * name occurs in the recognized text, so list order decides overlaps: categories '灯' then '台灯'
     * against '打开台灯' give the id of '灯'. Empty input, unparsable JSON or no match returns null,
     * which sends operateResult to the QueryPidByContextHandler fallback.
     */
    private String getCategoryIdByResult(String resp, String result) {
        String categoryId = null;
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(resp)) {
            return categoryId;
        }

        RespQueryCategoryList data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(resp, RespQueryCategoryList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (data != null) {
            List<DeviceAddCategoriesBean> categories = data.getData();
            for (DeviceAddCategoriesBean bean : categories) {
                if (bean == null) {
                    continue;
                }
                String name = bean.getCategoryName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                //截取空格
                name = name.trim();
                if (result.contains(name)) {
                    categoryId = bean.getCategoryId();
                    break;
                }
            }
        }
        LogX.e(TAG, "categoryId:" + categoryId);
        return categoryId;
    }

    /**
     * Recognizer callbacks; onResult may fire several times in a session, and each fragment goes
     * to printResult.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            if (error == null) {
                return;
            }
            int code = error.getErrorCode();
            // Listed error codes map to fixed messages as written; any other code shows the
            // error's own plain description.
            if (code == 10118) {
                mCmdTxt.setText("未检测到声音，请重新说话");
            } else if (code == 20001 ||
                    code == 20002 ||
                    code == 20003) {
                mCmdTxt.setText("网络连接不可用，请检查您的手机网络");
            } else {
                mCmdTxt.setText(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Hides the waveform and volume bars once the recognizer reports the end of speech.
            mVoiceView.setVisibility(View.INVISIBLE);
            mVolumeView.setVisibility(View.INVISIBLE);
            LogX.d(TAG, "mRecognizerListener--onEndOfSpeech---");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            LogX.d(TAG, "mRecognizerListener--onResult--" + results.getResultString());
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频数据：" + data.length);
            // Feeds the current level to the bar view while the user speaks.
            mVolumeView.setVolume(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 会话ID事件
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };

    /**
     * Each result is JSON with an sn fragment number and an ls last-fragment flag. The parsed text
     * is stored in the ordered map mIatResults under its sn, so a repeated sn replaces its
     * fragment, and all fragments are joined in insertion order and shown live. Example: fragments
     * sn 1 '打开' and sn 2 '空调' display '打开空调'. Only when ls is true is the joined text saved to
     * mResult and passed to operateResult.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        JSONObject resultJson = null;
        // 读取json结果中的sn字段
        try {
            resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String resultString = resultBuffer.toString();
        mResultText.setText(resultString);
        //是否说完了
        boolean isLast = resultJson.optBoolean("ls");
        if (!isLast) {
            return;
        }
        mResult = resultString;
        operateResult(resultString);
    }

    /**
     * Resolves the target in three stages: names found by getDevicesByResult, then a category
     * matched from the server's list, then QueryPidByContextHandler. In each stage, more than one
     * device shows the choice list and exactly one gets the command sent. No name match moves on
     * to the category stage, and an unmatched category moves on to the fallback. A matched
     * category or fallback id with no devices ends with '未发现该设备'.
     */
    private void operateResult(final String result) {
        List<SmartDeviceInfo> infos = getDevicesByResult(result);
        if (infos != null && infos.size() > 1) {
            VoiceAdapter adapter = new VoiceAdapter();
            adapter.setList(infos);
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
            voice_txt_demo.setVisibility(View.GONE);
            voice_txt_title.setText("请选择您要控制的设备：");
            voice_txt_title.setVisibility(View.VISIBLE);
        } else if (infos != null && infos.size() == 1) {
            if (infos.get(0).getIsConnected()) {
                try {
                    sendToServer(infos.get(0), result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mCmdTxt.setText("设备已离线");
            }
        } else {
            // 获取种类ID
            QueryCategoryListTask categoryListTask = new QueryCategoryListTask();
            // The callback checks this id 0, so it only handles this request's result.
            categoryListTask.setId(0);
            categoryListTask.setHeadersTypeAndParamBody(3, "");
            categoryListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result1) {
                    // Here result is the recognized text captured from operateResult, and result1
                    // is the network outcome. A failed request leaves resp null, so
                    // getCategoryIdByResult returns null and the flow goes to the fallback below.
                    if (task.getId() == 0) {
                        String resp = null;
                        if (result1.isSuccess()) {
                            resp = String.valueOf(result1.getData());
                        }
                        String categoryId = getCategoryIdByResult(resp, result);
                        if (!TextUtils.isEmpty(categoryId)) {
                            // Devices are looked up locally by the matched category id.
                            List<SmartDeviceInfo> infos = DeviceUtils.getDevicesList(categoryId);
                            if (infos != null && infos.size() > 1) {
                                VoiceAdapter adapter = new VoiceAdapter();
                                adapter.setList(infos);
                                mListView.setAdapter(adapter);
                                mListView.setVisibility(View.VISIBLE);
                                voice_txt_demo.setVisibility(View.GONE);
                                voice_txt_title.setText("请选择您要控制的设备：");
                                voice_txt_title.setVisibility(View.VISIBLE);
                            } else if (infos != null && infos.size() == 1) {
                                if (infos.get(0).getIsConnected()) {
                                    try {
                                        sendToServer(infos.get(0), result);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mCmdTxt.setText("设备已离线");
                                }
                            } else {
                                mCmdTxt.setText("未发现该设备");
                            }
                        } else {
                            try {
                                // The fallback handler posts the resolved category id as a String
                                // in msg.obj; any other obj leaves the id null before the local
                                // device lookup.
                                QueryPidByContextHandler queryPidByContextHandler = new QueryPidByContextHandler(new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        String categoryId = null;
                                        if (msg.obj != null && msg.obj instanceof String) {
                                            categoryId = (String) msg.obj;
                                        }
                                        LogX.e(TAG, "categoryId:" + categoryId);

                                        List<SmartDeviceInfo> infos = DeviceUtils.getDevicesList(categoryId);
                                        if (infos != null && !infos.isEmpty() && infos.size() > 1) {
                                            VoiceAdapter adapter = new VoiceAdapter();
                                            adapter.setList(infos);
                                            mListView.setAdapter(adapter);
                                            mListView.setVisibility(View.VISIBLE);
                                            voice_txt_demo.setVisibility(View.GONE);
                                            voice_txt_title.setText("请选择您要控制的设备：");
                                            voice_txt_title.setVisibility(View.VISIBLE);
                                        } else if (infos != null && !infos.isEmpty() && infos.size() == 1) {
                                            if (infos.get(0).getIsConnected()) {
                                                try {
                                                    sendToServer(infos.get(0), result);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                mCmdTxt.setText("设备已离线");
                                            }
                                        } else {
                                            mCmdTxt.setText("未发现该设备");
                                        }
                                    }
                                }, 0);
                                // Receives the raw category list, null if the request failed,
                                // together with the recognized text.
                                queryPidByContextHandler.queryPidByContext(resp, result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            categoryListTask.execute();
        }
    }

    /**
     * Empty text sends nothing. Otherwise the target and text are stored for stateChanged and the
     * retry button, isClick is set, the dot animation starts and the voice button is locked before
     * the request goes out. The JSON body lists one model and MAC pair for the device plus the
     * spoken text.
     */
    private void sendToServer(SmartDeviceInfo info, String cmd) throws Exception {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        // 请求成功标志，判断是否手机自己操作的发送的
        isClick = true;
        startTimer();
        mInfo = info;
        mVoiceCmd = cmd;
        mDeviceId = info.getDeviceId();
        mVoiceButton.setClickable(false);
        VoiceCmdReq req = new VoiceCmdReq();
        //设备属性mcList
        List<VoiceCmdReq.McBean> mcBeans = new ArrayList<>();
        VoiceCmdReq.McBean bean = new VoiceCmdReq.McBean();
        bean.setModelId(info.getDeviceCategory());
        bean.setMcId(info.getDeviceMac());
        mcBeans.add(bean);
        req.setMcList(mcBeans);
        req.setVoiceCmd(cmd);

        req.setVoiceCmd(cmd);
        String params = new Gson().toJson(req);
        String url = SmartHomeConfig.getInstance().cloudSmartDomain + "voice/exexuteVoiceCmd.do";
        ExecuteVoiceCmdTask exexuteVoiceCmdTask = new ExecuteVoiceCmdTask(url);
        exexuteVoiceCmdTask.setHeadersTypeAndParamBody(2, params);
        exexuteVoiceCmdTask.setId(0);
        exexuteVoiceCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    // A response code of '0' counts as accepted. Any other code, or a null parse,
                    // goes out as CMD_NO_FAIL with the parsed response attached, which may be
                    // null. A failed request becomes CMD_FAIL.
                    if (result.isSuccess()) {
                        VoiceCmdRes res = null;
                        String resultString = String.valueOf(result.getData());
                        Gson gson = new Gson();
                        res = gson.fromJson(resultString, VoiceCmdRes.class);
                        if (res != null && "0".equals(res.getCode())) {
                            // Results go through mHandler, so handleMessage makes the view
                            // updates.
                            Message message = Message.obtain();
                            message.what = CMD_SUCCESS;
                            mHandler.sendMessage(message);
                        }else{
                            Message message = Message.obtain();
                            message.what = CMD_NO_FAIL;
                            message.obj = res;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        mHandler.sendEmptyMessage(CMD_FAIL);
                    }
                }
            }
        });
        exexuteVoiceCmdTask.execute();
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // Runs before each listening session. Clearing params first drops whatever earlier
        // sessions set, and each value is then applied from preferences. A stored language of
        // en_us selects English with no accent; any other value, mandarin by default, selects
        // Chinese with that value as the accent.
        String lag = null;
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Every session writes its audio to this same path under external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        mIat.setParameter("nunum", "1");
        mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));
        return;
    }

    /**
     * Cancels any running session before destroying the recognizer, unregisters the host receiver,
     * and stops and clears both timers so neither fires after the activity is gone.
     */
    @Override
    public void onDestroy() {
        mIat.cancel();
        mIat.destroy();
        unregisterReceiver(mReveiverFromHost);
        if (mAnimTimer != null) {
            mAnimTimer.cancel();
            mAnimTimer = null;
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Registered here so host broadcasts reach stateChanged while the screen is in front. From
     * Android 13 it is registered with RECEIVER_NOT_EXPORTED, so only broadcasts from this app
     * reach it; older versions have no such flag.
     */
    @Override
    protected void onResume() {
        // 开放统计分析 onResume
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        // 获取push消息通知
        IntentFilter filterFromMain = new IntentFilter();
        filterFromMain.addAction("com.mivaro.smarthome.host");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReveiverFromHost, filterFromMain, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReveiverFromHost, filterFromMain);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 开放统计分析 onPause
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.onPause();
    }

    /**
     * Hides the list and hint texts and sends mResult, the final recognized text, to the tapped
     * device; a null or disconnected device only shows the offline message.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListView.setVisibility(View.GONE);
        voice_txt_demo.setVisibility(View.INVISIBLE);
        voice_txt_title.setVisibility(View.INVISIBLE);
        SmartDeviceInfo info = (SmartDeviceInfo) parent.getAdapter().getItem(position);
        if (info != null && info.getIsConnected()) {
            try {
                sendToServer(info, mResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mCmdTxt.setText("设备已离线");
        }
    }

    /**
     * CMD_SUCCESS only starts the 15-second wait, and the dot animation keeps running until
     * stateChanged or the timeout ends it. CMD_FAIL also opens the retry panel, and CMD_NO_FAIL
     * shows the server's desc text when present. Returning false lets the Handler run its own
     * handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CMD_SUCCESS:
                startTimeCount();
                break;
            case CMD_FAIL:
                mCmdTxt.setText("发送失败");
                mVoiceButton.setClickable(true);
                if (mAnimTimer != null) {
                    mAnimTimer.cancel();
                }
                voice_tips.setVisibility(View.VISIBLE);
                voice_txt_title.setVisibility(View.GONE);
                voice_txt_demo.setVisibility(View.GONE);
                break;
            case CMD_NO_FAIL:
                VoiceCmdRes res =(VoiceCmdRes) msg.obj;
                if (res!=null && !TextUtils.isEmpty(res.getDesc())){
                    mCmdTxt.setText(res.getDesc());
                }else{
                    mCmdTxt.setText("发送失败");
                }
                mVoiceButton.setClickable(true);
                if (mAnimTimer != null) {
                    mAnimTimer.cancel();
                }
                break;
        }
        return false;
    }

    /**
     * Restarts a 60-second timer that ticks every 100 ms and cycles zero to three dots after the
     * sending text. The tenths digit of the remaining time, divided by 3, gives the dot count:
     * 59400 ms has digit 4, giving one dot, and digit 9 gives three. substring(1, i + 1) on the
     * four-dot string yields exactly i dots for each i from 0 to 3. onFinish does nothing, so
     * after 60 seconds the last text stays.
     */
    private void startTimer() {
        if (mAnimTimer != null) {
            mAnimTimer.cancel();
        }
        mAnimTimer = new CountDownTimer(60*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int i = ((int) (millisUntilFinished / 100L) % 10 / 3);
                String dots = "....".substring(1, i + 1);
                mCmdTxt.setText("命令发送中" + dots);
            }

            @Override
            public void onFinish() {
            }
        };
        mAnimTimer.start();
    }

    /**
     * 启动计时器
     */
    private void startTimeCount() {
        // Cancels any earlier wait first, so a newly accepted command restarts the full 15
        // seconds. Ticks only log; if no matching broadcast cancels it in time, onFinish reports
        // failure, stops the animation and unlocks the voice button.
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        mCountTimer = new CountDownTimer(15 * 1000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogX.e(TAG, "指令发送成功，等待执行");
            }

            @Override
            public void onFinish() {
                LogX.e(TAG, "接口执行失败");
                mCmdTxt.setText("操作失败");
                mVoiceButton.setClickable(true);
                if (mAnimTimer != null) {
                    mAnimTimer.cancel();
                }
            }
        };
        mCountTimer.start();
    }

}
