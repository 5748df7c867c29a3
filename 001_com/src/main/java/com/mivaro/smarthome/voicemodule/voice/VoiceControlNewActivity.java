/*
 * Voice-control screen: it records speech with the iFlytek SpeechRecognizer and joins the partial
 * results into one final sentence. The sentence is matched, in order, against scene names, device
 * names and server-side category names, and the result is sent as a scene or device command over
 * the network. Each step is shown as a chat entry in VoiceMsgViewAdapter. Network callbacks report
 * back through CommonHandler messages. A device command is settled by a matching push that arrives
 * as a host broadcast, or by a 15 s countdown. The fields mResult, mDeviceId, isClick, the two
 * timers and mHandler are shared along this path, and mHandler must exist before requestScene and
 * before any delayed chat entry is posted.
 */
package com.mivaro.smarthome.voicemodule.voice;

import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.iflytek.speech.util.JsonParser;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.voicemodule.R;
import com.mivaro.smarthome.voicemodule.bean.DeviceAddCategoriesBean;
import com.mivaro.smarthome.voicemodule.bean.RespQueryCategoryList;
import com.mivaro.smarthome.voicemodule.bean.SceneBean;
import com.mivaro.smarthome.voicemodule.bean.VoiceCmdReq;
import com.mivaro.smarthome.voicemodule.bean.VoiceCmdRes;
import com.mivaro.smarthome.voicemodule.bean.VoiceMsgEntity;
import com.mivaro.smarthome.voicemodule.controler.ExecuteSceneCmdTask;
import com.mivaro.smarthome.voicemodule.controler.ExecuteVoiceCmdTask;
import com.mivaro.smarthome.voicemodule.controler.QueryCategoryListTask;
import com.mivaro.smarthome.voicemodule.controler.QueryPidByContextHandler;
import com.mivaro.smarthome.voicemodule.util.CheckAudioPermission;
import com.mivaro.smarthome.voicemodule.util.SceneQuery;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 语音模块首页
 */
@Route(path = "/voicemodule/activity/VoiceControlNewActivity")
public class VoiceControlNewActivity extends MyBaseActivity implements OnClickListener {


    private SpeechRecognizer mIat;// 语音识别对象
    private Map<String, String> mIatResults = new LinkedHashMap();// 按sn保存的听写结果
    private SharedPreferences mSharedPreferences;
    private VoiceMsgViewAdapter mAdapter;
    private ExecuteVoiceCmdTask executeVoiceCmdTask;
    /**
     * Last final sentence from printResult; the device picker in initView reuses it as the command
     * text when the user taps one of several matches.
     */
    private String mResult;
    private View mGifView;
    private GifDrawable gifDrawable;
    private View mVoiceButton;
    /**
     * 60 s timer started by every send; each outcome path (success, failure, push, timeout)
     * cancels it.
     */
    private CountDownTimer mAnimTimer = null;
    /**
     * 15 s wait for a device push after the server accepted a single-device command; its onFinish
     * reports failure.
     */
    private CountDownTimer mCountTimer = null;
    private ListView mListView;
    private static final String TAG = "VoiceControlNewActivity";
    private static final int CMD_SUCCESS = 50001;//下发成功

    private static final int CMD_FAIL = 50002;//下发失败
    private static final int CMD_NO_FAIL = 50003;//下发失败

    /**
     * Delay in milliseconds before any chat entry other than type 3 is added, via
     * mHandler.postDelayed.
     */
    private static final int DELAY_TIME = 500;
    /**
     * Id of the one device whose push may confirm the current command; null for scene and
     * multi-device sends, which makes CMD_SUCCESS final by itself.
     */
    private String mDeviceId;
    /**
     * True from a send until a matching push settles it; stateChanged ignores matching pushes
     * while this is false, so only the first push after a send counts.
     */
    private boolean isClick = false;
    /**
     * Set in onCreate from the permission check; when true, mIat and mSharedPreferences were never
     * created, so onClick must show the dialog instead of calling startVoice.
     */
    private boolean hasNoPermission = false;
    /**
     * Filled asynchronously by the 1792 message from requestScene; until it arrives
     * getVoiceSceneId finds no scene and text goes to device matching.
     */
    public List<SceneBean> sceneDatas;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // The SDK utility is created only when none exists yet, with the app id from resources;
        // location use is turned off only on that first creation.
        if (SpeechUtility.getUtility() == null) {
            LogX.e(TAG, "科大讯飞SDK初始化");
            SpeechUtility.createUtility(VoiceControlNewActivity.this, "appid=" + getResources().getString(R.string.app_id));
            Setting.setLocationEnable(false);
        }
        overridePendingTransition(R.anim.push_bottom_in, 0);
        setContentView(R.layout.voice_control_new_activity);
        initView();
        // Must be created before requestScene, which hands this handler to SceneQuery, and before
        // any createVoiceMsgEntity call, which drops entries while mHandler is null.
        mHandler = new CommonHandler(this);
        requestScene();

        // 检查是否获得录音授权
        if (CheckAudioPermission.isHasPermission(VoiceControlNewActivity.this)) {
            hasNoPermission = false;
            // 初始化识别无UI识别对象
            // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
            mIat = SpeechRecognizer.createRecognizer(VoiceControlNewActivity.this, mInitListener);
            // Read by setParam for language and endpoint settings; created only in this granted
            // branch, together with mIat, which startVoice needs right below.
            mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
            startVoice();
        } else {
            hasNoPermission = true;
            showPermissionDialog();
        }
    }

    private void startVoice() {
        // Drops the per-sn fragments of the previous utterance, so the new sentence is not
        // appended to the old one in printResult.
        mIatResults.clear();
        // 设置参数
        setParam();
        initVoice();
        // 开始听写
        mIat.startListening(mRecognizerListener);
    }

    @Override
    public void onResume() {
        // The receiver for host pushes is registered here and removed in onPause, so device
        // confirmations are only seen while the screen is in the foreground; on API 33 and later
        // it is registered as not exported.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.host");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReveiverFromHost, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReveiverFromHost, intentFilter);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        unregisterReceiver(mReveiverFromHost);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; goBack finishes again and swaps in the slide-out exit
        // animation.
        super.onBackPressed();
        goBack();
    }

    private void goBack() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Sets up the back button, the chat list with two greeting entries, the device picker
     * callback, the mic button and the looping listening GIF.
     */
    private void initView() {
        displayBackBtn(VoiceControlNewActivity.this, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        setSubPageTitle("语音");
        mListView = (ListView) findViewById(R.id.voice_list);
        mAdapter = new VoiceMsgViewAdapter(VoiceControlNewActivity.this);
        mListView.setAdapter(mAdapter);
        List<VoiceMsgEntity> list = new ArrayList<>();
        // Two entries of type 0 are built: the welcome text and an example of what to say.
        for (int i = 0; i < 2; i++) {
            VoiceMsgEntity entity =  new VoiceMsgEntity();
            entity.setMsgType(0);
            switch (i) {
                case 0:
                    entity.setText("欢迎使用语音服务，请问需要什么帮助?");
                    break;
                case 1:
                    entity.setText("您可以这样说：“打开挂式空调”或“打开柜式空调”");
                    break;
                default:
                    break;
            }
            list.add(entity);
        }
        refreshList(list);
        // Fires when the user picks one device from a type 2 list; a connected device gets the
        // last recognized sentence, a missing or offline one gets the offline notice.
        mAdapter.setItemChoosedListener(new VoiceMsgViewAdapter.ItemChoosedListener() {

            @Override
            public void onItemChoosed(SmartDeviceInfo devices) {
                if (null != devices && devices.getIsConnected()) {
                    try {
                        sendToServer(devices, mResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    createVoiceMsgEntity(0, "设备已离线");
                }
            }
        });
        mGifView = findViewById(R.id.gif_layout);
        mVoiceButton = findViewById(R.id.voice_button);
        mVoiceButton.setOnClickListener(this);
        GifImageView imageView = (GifImageView) findViewById(R.id.imageview_gif);
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.voice_control_gif);
            // A very high loop count keeps the listening animation running for as long as the GIF
            // view is shown.
            gifDrawable.setLoopCount(65534);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setImageDrawable(gifDrawable);
    }

    /**
     * Shows the listening GIF and hides the mic button; onEndOfSpeech and the network and default
     * error paths swap them back.
     */
    private void initVoice() {
        mGifView.setVisibility(View.VISIBLE);
        mVoiceButton.setVisibility(View.GONE);
    }

    /**
     * Teardown order: the running command task is cancelled, then queued handler work is removed
     * and mHandler is nulled so no delayed chat entry or network result reaches this screen, then
     * the recognizer is stopped, cancelled and destroyed, and the animation timer and GIF are
     * stopped.
     */
    @Override
    public void onDestroy() {
        if(null !=executeVoiceCmdTask){
            executeVoiceCmdTask.cancel();
            executeVoiceCmdTask = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mIat) {
            // 退出时释放连接
            mIat.stopListening();
            mIat.cancel();
            mIat.destroy();
        }

        if(this.mAnimTimer!= null){
            mAnimTimer.cancel();
            mAnimTimer = null;
        }

        if (gifDrawable.isPlaying()) {
            gifDrawable.stop();
            gifDrawable = null;
        }


        super.onDestroy();
    }

    private CommonHandler mHandler;

    /**
     * Static so that queued messages hold only a weak reference to the activity; once it is
     * collected, messages are dropped instead of reaching a dead screen.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<VoiceControlNewActivity> mActivity;

        private CommonHandler(VoiceControlNewActivity activity) {
            mActivity = new WeakReference<VoiceControlNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }
    }

    /**
     * Runs on the main thread for the results of the three command send paths and for the scene
     * list query.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            // The server accepted the command. Completion now waits for a device push or the 15 s
            // count; a scene or several devices have no one device to confirm, so acceptance is the outcome.
            case CMD_SUCCESS:
                if (mDeviceId == null) {
                    isClick = false;
                    createVoiceMsgEntity(0, "指令发送成功");
                    mVoiceButton.setClickable(true);
                    if (mAnimTimer != null) {
                        mAnimTimer.cancel();
                    }
                    break;
                }
                startTimeCount();
                break;
            // Network-level failure of the request: a generic failure entry, the mic button
            // enabled again and the animation timer stopped.
            case CMD_FAIL:
                createVoiceMsgEntity(0,"发送失败");
                mVoiceButton.setClickable(true);
                if(this.mAnimTimer!= null){
                    mAnimTimer.cancel();
                }
                break;
            // The server answered, but not with code "0" or with an unparsable body; its desc text
            // is shown when present, otherwise the generic failure text.
            case CMD_NO_FAIL:
                VoiceCmdRes response=(VoiceCmdRes)msg.obj;
                if(response!=null && !TextUtils.isEmpty(response.getDesc()) ){
                    createVoiceMsgEntity(0, response.getDesc());
                    LogX.d(TAG,"VoiceCmdRes:"+response.getDesc());
                }else{
                    createVoiceMsgEntity(0,"发送失败");
                }

                mVoiceButton.setClickable(true);
                if(this.mAnimTimer!= null){
                    mAnimTimer.cancel();
                }
                break;

            // Message id that requestScene passed to SceneQuery; the payload is taken as the scene
            // list used for name matching.
            case 1792:
                // 场景列表查询结果
                ArrayList<SceneBean> list = (ArrayList<SceneBean>) msg.obj;
                sceneDatas = list;
                break;
            default:
                break;
        }
    }



    /**
     * 输出语音识别结果
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // Each callback carries one fragment of the sentence, keyed by its sn field. The
        // LinkedHashMap keeps insertion order, so joining every value rebuilds the sentence. For
        // example, sn 1 "打开" followed by sn 2 "挂式空调" with ls true gives "打开挂式空调". If the JSON
        // cannot be parsed, sn stays null and resultJson stays null, so the text is stored under a
        // null key and treated as final.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String result = resultBuffer.toString();
        if (resultJson != null && !resultJson.optBoolean("ls"))
            /*
             * 通过ls判断是否为一句话的最终结果，
             * 中间返回的断句结果不进行数据处理操作
             */
            return;
        // Only the final sentence reaches here; it is kept for the device picker and then acted
        // on.
        mResult = result;
        operateResult(result);
    }

    /**
     * Decision order: empty text asks the user to speak again. Otherwise the text is echoed as a
     * type 1 entry and then checked against scene names, connected device names and server
     * categories. At the category stage a server-side text lookup is the last fallback. Each
     * device branch sends directly for exactly one device, shows a type 2 picker for several, and
     * reports when none is found.
     */
    private void operateResult(final String result) {
        if (TextUtils.isEmpty(result)) {
            createVoiceMsgEntity(0, "未检测到声音，请重新说话");
            return;
        }
        createVoiceMsgEntity(1, result);
        // Scenes win over devices: any scene name contained in the text sends that scene and skips
        // device matching.
        if (null != getVoiceSceneId(result)) {
            try {
                sendSceneToServer(getVoiceSceneId(result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            List<SmartDeviceInfo> devices = getDevicesByResult(result);
            // getDevicesByResult returns only connected devices whose name appears in the text;
            // several of them become a picker entry rather than a guess.
            if (ListUtils.getSize(devices) > 1) {
                createVoiceMsgEntity(2, devices);
            } else if (ListUtils.getSize(devices) == 1) {
                if(devices.get(0).getIsConnected()){
                    try {
                        sendToServer(devices.get(0), result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    createVoiceMsgEntity(0, "设备已离线");
                }
            } else {
                // No device name matched, so the category list is fetched (task id 0, empty body)
                // and the text is matched against category names.
                final QueryCategoryListTask task = new QueryCategoryListTask();
                task.setId(0);
                task.setHeadersTypeAndParamBody(3,
                        "");
                task.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> arg0,
                                             SuningNetResult arg1) {
                        if (arg0.getId() == 0) {
                            String content = null;
                            if (arg1.isSuccess()) {
                                // On failure content stays null, which makes getCategoryIdByResult
                                // return null and sends the flow to the text lookup below.
                                content = String.valueOf(arg1.getData());
                            }
                            String categoryId = getCategoryIdByResult(content, result);
                            if (!TextUtils.isEmpty(categoryId)) {
                                List<SmartDeviceInfo> devicesList = DeviceBaseUtils
                                        .getDevicesList(categoryId);
                                if (null != devicesList
                                        && devicesList.size() > 1) {
                                    createVoiceMsgEntity(2, devicesList);
                                } else if (null != devicesList && devicesList.size() == 1) {
                                    if(devicesList.get(0).getIsConnected()){
                                        try {
                                            sendToServer(devicesList.get(0), result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }else{
                                        createVoiceMsgEntity(0, "设备已离线");
                                    }
                                } else {
                                    createVoiceMsgEntity(0, "未发现该设备");
                                }
                            } else {
                                try {
                                    // Last fallback: QueryPidByContextHandler receives the
                                    // category response and the sentence and answers on this
                                    // Handler with a category id String in msg.obj; any other
                                    // payload leaves categoryId null and ends in the "not
                                    // understood" entry unless getDevicesList returns devices for
                                    // null.
                                    QueryPidByContextHandler handler = new QueryPidByContextHandler(new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            String categoryId = null;
                                            if (null != msg.obj && msg.obj instanceof String) {
                                                categoryId = (String) msg.obj;
                                            }
                                            LogX.e(TAG, "categoryId:" + categoryId);
                                            List<SmartDeviceInfo> devices = DeviceBaseUtils
                                                    .getDevicesList(categoryId);
                                            if (null != devices && devices.size() > 1) {
                                                createVoiceMsgEntity(2, devices);
                                            } else if (null != devices && devices.size() == 1) {
                                                if(devices.get(0).getIsConnected()){
                                                    try {
                                                        sendToServer(devices.get(0), result);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    createVoiceMsgEntity(0, "设备已离线");
                                                }
                                            } else {
                                                createVoiceMsgEntity(0,
                                                        "对不起，我没听懂");
                                            }
                                        }
                                    }, 0);
                                    handler.queryPidByContext(content, result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                task.execute();
            }
        }
    }

    /**
     * Returns the id of the first category whose trimmed name occurs in the sentence, in the order
     * the server listed them. For example, a category named " 空调 " becomes "空调" and matches
     * "打开挂式空调". It returns null for empty input, a body Gson cannot parse, or no match.
     */
    private String getCategoryIdByResult(String content, String result) {
        String categoryId = null;
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(content)) {
            return null;
        }
        RespQueryCategoryList categories = null;
        try {
            Gson gson = new Gson();
            categories = gson.fromJson(content,RespQueryCategoryList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (null != categories) {
            for (DeviceAddCategoriesBean category : categories.getData()) {
                if (null != category) {
                    String name = category.getCategoryName();
                    if (!TextUtils.isEmpty(name)) {
                        name = name.trim();
                        if (result.contains(name)) {
                            categoryId = category.getCategoryId();
                            break;
                        }
                    }
                }
            }
        }
        LogX.e(TAG, "categoryId:" + categoryId);
        return categoryId;
    }

    /**
     * Returns the id of the first scene, in list order, whose name is contained in the sentence;
     * for example, a scene "回家模式" matches "执行回家模式". It returns null while the scene list is
     * missing or empty.
     */
    private Long getVoiceSceneId(String result) {
        if (null == sceneDatas || 0 == sceneDatas.size()) {
            return null;
        }
        for (SceneBean data : sceneDatas) {
            if (result.contains(data.getSceneName()))
                return data.getSceneId();
        }
        return null;
    }

    /**
     * Collects the current user's connected devices whose display name occurs in the sentence; the
     * display name is the nickname, else the device name.
     */
    private List<SmartDeviceInfo> getDevicesByResult(String result) {
        List<SmartDeviceInfo> devices = new ArrayList<>();
        if (TextUtils.isEmpty(result)) {
            return devices;
        }
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null == userBean) {
            return devices;
        }
        List<SmartDeviceInfo> devicesList = null;
        devicesList = DeviceBaseUtils
                .getDeviceList(userBean.userId);
        if (null != devicesList) {
            for (int i = 0; i < devicesList.size(); i++) {
                SmartDeviceInfo device = devicesList.get(i);
                if (null != device) {
                    String name = device.getNickName();
                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(device.getName())) {
                            name = device.getName();
                        } else {
                            name = "";
                        }
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }
                    // Empty names are skipped because every string contains the empty string, so
                    // one unnamed device would otherwise match any sentence.
                    if (!TextUtils.isEmpty(name) && result.contains(name)) {
                        if(device.getIsConnected()){
                            devices.add(device);
                        }
                    }
                }
            }
        }
        return devices;
    }


    /**
     * With a current family id the scenes of that house are queried, otherwise the general list;
     * either way the answer arrives as message 1792 on mHandler.
     */
    private void requestScene() {
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            SceneQuery.getInstance().querySceneList(mHandler, 1792);
        } else {
            SceneQuery.getInstance().querySceneListByHouse(mHandler, 1792, familyId);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap on the mic button starts a fresh recognition, or shows the permission dialog
        // again when recording was not granted at startup.
        if (id == R.id.voice_button) {
            if (hasNoPermission) {
                showPermissionDialog();
            } else {
                startVoice();
            }
        }
    }


    /**
     * 显示权限禁用对话弹框
     */
    private void showPermissionDialog() {
        //没有android.permission.RECORD_AUDIO权限，提示用户打开
        if (isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.tips_dialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_permission_dialog, null);
        TextView title = (TextView) layout.findViewById(R.id.alert_title);
        title.setText("麦克风未开启");
        TextView messageBig = (TextView) layout.findViewById(R.id.alert_bigmessage);
        messageBig.setText("请在系统设置中开启麦克风权限");
        Button confirm = (Button) layout.findViewById(R.id.alert_btn);
        // Confirming dismisses the dialog and closes the screen, so the voice page is not usable
        // without microphone access.
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }


    /**
     * 听写监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        // 10118 only adds a prompt entry and leaves the view as it is; 20001 to 20003 restore the
        // mic button and report the network; any other code only restores the mic button.
        @Override
        public void onError(SpeechError error) {
            // 错误码：10118(您没有说话)
            if (null == error) {
                return;
            }
            switch (error.getErrorCode()) {
                case 10118:
                    createVoiceMsgEntity(0, "未检测到声音，请重新说话");
                    break;
                case 20001:
                case 20002:
                case 20003:
                    mGifView.setVisibility(View.GONE);
                    mVoiceButton.setVisibility(View.VISIBLE);
                    LogX.d(TAG, "网络连接不可用，请检查您的网络");
                    createVoiceMsgEntity(0, "网络连接不可用，请检查您的网络");
                    break;
                default:
                    mGifView.setVisibility(View.GONE);
                    mVoiceButton.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
            }
        }

        // Called once per fragment; printResult decides whether the sentence is complete from the
        // ls field in the JSON, not from isLast.
        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {
            LogX.d(TAG, "mRecognizerListener--onResult--" + results.getResultString());
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            String text = "返回音频数据：" + data.length;
        }

        // Recording has ended: the mic button returns, and a type 3 "recognizing" entry is added
        // at once, ahead of the delayed entries that follow.
        @Override
        public void onEndOfSpeech() {
            mGifView.setVisibility(View.GONE);
            mVoiceButton.setVisibility(View.VISIBLE);
            LogX.d(TAG,"mRecognizerListener--onEndOfSpeech---");
            createVoiceMsgEntity(3, "语音识别中...");
        }
    };

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            String text = "SpeechRecognizer init() code = " + code;
        }
    };

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Only the stored value "en_us" selects English; any other value, "mandarin" by default,
        // selects Chinese and is passed on as the accent.
        if ("en_us".equals(lag)) {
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
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "0"));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // The recorded audio is written as WAV to msc/iat.wav under external storage.
        mIat.setParameter("asr_audio_path",
                Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        mIat.setParameter("nunum","1");
        mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));
    }


    private void refreshList(VoiceMsgEntity data) {
        mAdapter.setVoiceData(data);
        scrollToBottom();
    }

    private void refreshList(List<VoiceMsgEntity> datas) {
        mAdapter.setVoiceDataList(datas);
        scrollToBottom();
    }

    /**
     * Posted to the list so the selection is applied after the adapter change has been laid out.
     */
    private void scrollToBottom() {
        mListView.post(new Runnable() {

            @Override
            public void run() {
                mListView.setSelection(mListView.getBottom());
            }
        });
    }


    /**
     * Builds an entry with empty text that carries the device list, as used by the type 2 picker.
     */
    private void createListMsg(int type, List<SmartDeviceInfo> data) {
        VoiceMsgEntity entity = new VoiceMsgEntity();
        entity.setMsgType(type);
        entity.setText("");
        entity.setList(data);
        refreshList(entity);
    }

    private void createMsg(int type, String data) {
        VoiceMsgEntity entity = new VoiceMsgEntity();
        entity.setMsgType(type);
        entity.setText(data);
        refreshList(entity);
    }


    /**
     * Type 3 is added at once; every other type is posted DELAY_TIME ms later, after calling the
     * adapter's clearTranslatingMsg. Once onDestroy has nulled mHandler, non-type-3 entries are
     * silently dropped.
     */
    private void createVoiceMsgEntity(final int msgType, final String msg) {
        if (msgType == 3) {
            createMsg(msgType, msg);
        } else if (msgType != 3 && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.clearTranslatingMsg();
                    createMsg(msgType, msg);
                }
            }, DELAY_TIME);
        }
    }

    /**
     * Same timing as the text variant, for entries that carry a device list.
     */
    private void createVoiceMsgEntity(final int msgType, final List<SmartDeviceInfo> data) {
        if (msgType == 3) {
            createListMsg(msgType, data);
        } else if (msgType != 3 && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.clearTranslatingMsg();
                    createListMsg(msgType, data);
                }
            }, DELAY_TIME);
        }
    }

    /**
     * Sends the sentence as a command to one device; an empty sentence does nothing. The request
     * holds one McBean with the device category as model id and the device id as mcId. Code "0"
     * posts CMD_SUCCESS, any other or unparsable reply posts CMD_NO_FAIL with the parsed response,
     * which may be null, and a failed request posts CMD_FAIL.
     */
    private void sendToServer(SmartDeviceInfo devices, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        isClick = true;
        startTimer();
        // Recorded so that stateChanged can match the device push and handleMessage knows to wait
        // for it.
        mDeviceId = devices.getDeviceId();
        // The mic button stays disabled until one of the outcome paths enables it again, which
        // blocks overlapping commands.
        mVoiceButton.setClickable(false);
        VoiceCmdReq request = new VoiceCmdReq();

        List<VoiceCmdReq.McBean> list = new ArrayList<>();
        VoiceCmdReq.McBean bean = new VoiceCmdReq.McBean();
        bean.setModelId(devices.getDeviceCategory());
        bean.setMcId(devices.getDeviceId());
        list.add(bean);

        request.setMcList(list);
        request.setVoiceCmd(content);
        String req = new Gson().toJson(request);
        String url = SmartHomeUrlsShCssWeb.voiceExexuteVoiceCmd;
        executeVoiceCmdTask = new ExecuteVoiceCmdTask(url);
        executeVoiceCmdTask.setHeadersTypeAndParamBody(2,
                req);
        executeVoiceCmdTask.setId(0);
        executeVoiceCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> arg0, SuningNetResult arg1) {
                if (arg0.getId() == 0) {
                    if (arg1.isSuccess()) {
                        String content = String.valueOf(arg1.getData());
                        LogX.d(TAG, "content:" + content);
                        VoiceCmdRes response = GsonUtils.fromJson(content, VoiceCmdRes.class);
                        if (null != response && null != response.getCode()
                                && "0".equals(response.getCode())) {
                            Message msg = Message.obtain();
                            msg.what = CMD_SUCCESS;
                            if (null != mHandler) {
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = CMD_NO_FAIL;

                            msg.obj = response;
                            if (null != mHandler) {
                                mHandler.sendMessage(msg);
                            }

                        }
                    } else {
                        mHandler.sendEmptyMessage(CMD_FAIL);
                    }
                }
            }
        });
        executeVoiceCmdTask.execute();
    }

    /**
     * Runs a scene by id with a JSON body {"sceneId": id}; with mDeviceId cleared, a code "0"
     * reply ends the command without waiting for a push. Results are dropped if mHandler is
     * already null.
     */
    private void sendSceneToServer(Long content) throws Exception {
        isClick = true;
        mDeviceId = null;
        startTimer();
        mVoiceButton.setClickable(false);
        JSONObject param = new JSONObject();
        param.put("sceneId", content);
        String url = SmartHomeUrlsShCssWeb.voiceSceneExecute;
        ExecuteSceneCmdTask task = new ExecuteSceneCmdTask(url);
        task.setHeadersTypeAndParamBody(2,
                param.toString());
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> arg0, SuningNetResult arg1) {
                if (arg0.getId() == 0) {
                    if (null == mHandler) {
                        return;
                    }
                    if (arg1.isSuccess()) {
                        String content = String.valueOf(arg1.getData());
                        VoiceCmdRes response = new Gson().fromJson(content, VoiceCmdRes.class);
                        if (null != response && null != response.getCode()
                                && "0".equals(response.getCode())) {
                            Message msg = Message.obtain();
                            msg.what = CMD_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = CMD_NO_FAIL;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(CMD_FAIL);
                    }
                }
            }
        });
        task.execute();
    }


    /**
     * Sends one command to several devices, with one McBean per device and the same text.
     * mDeviceId is cleared, as no one device confirms it.
     */
    private void sendListToServer(List<SmartDeviceInfo> devices, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        isClick = true;
        mDeviceId = null;
        startTimer();
        mVoiceButton.setClickable(false);
        VoiceCmdReq request = new VoiceCmdReq();

        List<VoiceCmdReq.McBean> list = new ArrayList<>();
        // Each device gets one McBean; all of them share the single voiceCmd text.
        for (SmartDeviceInfo device : devices) {
            VoiceCmdReq.McBean bean = new VoiceCmdReq.McBean();
            bean.setModelId(device.getDeviceCategory());
            bean.setMcId(device.getDeviceId());
            list.add(bean);
        }

        request.setMcList(list);
        request.setVoiceCmd(content);
        String req = GsonUtils.toJson(request);
        String url = SmartHomeUrlsShCssWeb.voiceExexuteVoiceCmd;
        executeVoiceCmdTask = new ExecuteVoiceCmdTask(url);
        executeVoiceCmdTask.setHeadersTypeAndParamBody(2,
                req);
        executeVoiceCmdTask.setId(0);
        executeVoiceCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> arg0, SuningNetResult arg1) {
                if (arg0.getId() == 0) {
                    if (arg1.isSuccess()) {
                        String content = String.valueOf(arg1.getData());
                        VoiceCmdRes response = new Gson().fromJson(content, VoiceCmdRes.class);
                        if (null != response && null != response.getCode()
                                && "0".equals(response.getCode())) {
                            Message msg = Message.obtain();
                            msg.what = CMD_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = CMD_NO_FAIL;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(CMD_FAIL);
                    }
                }
            }
        });
        executeVoiceCmdTask.execute();
    }

    /**
     * Replaces any running animation timer with a new 60 s one that ticks every 100 ms. On each
     * tick the dot count is derived from the remaining time. For example, 59950 ms gives 599 % 10
     * = 9, then 9 / 3 + 1 = 4, so substring(1, 4) is three dots; remainders 0 to 2 give none.
     */
    private void startTimer() {
        if(this.mAnimTimer!= null){
            mAnimTimer.cancel();
        }
        this.mAnimTimer = new CountDownTimer(60000L, 100L) {
            public void onTick(long millisUntilFinished) {
                String result = "....".substring(1, (int) (millisUntilFinished / 100 % 10 / 3 + 1));
            }

            public void onFinish() {
            }
        };
        this.mAnimTimer.start();
    }

    /**
     * Starts the 15 s wait for a device push, ticking once per second; a matching push in
     * stateChanged cancels it. Otherwise onFinish reports failure, enables the mic button and
     * stops the animation timer.
     */
    private void startTimeCount(){
        if(this.mCountTimer!= null){
            mCountTimer.cancel();
        }
        this.mCountTimer = new CountDownTimer(15*1000L, 1000L){

                public void onFinish() {
                    LogX.e(TAG,"接口执行失败");
                    createVoiceMsgEntity(0, "操作失败");
                    mVoiceButton.setClickable(true);
                    if(mAnimTimer!= null){
                        mAnimTimer.cancel();
                    }
                }

                public void onTick(long millisUntilFinished) {
                    LogX.e(TAG,"指令发送成功，等待执行");
                }

        };
        this.mCountTimer.start();
    }

    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The host sends the push JSON in pushContext and a cmd_fail flag, which is false when
            // absent.
            String content = intent.getStringExtra("pushContext");
            LogX.d(TAG,"voice--msg:"+content);
            Boolean isCmdFail = intent.getBooleanExtra("cmd_fail",false);
            LogX.d(TAG,"voice--isCmdFail:"+isCmdFail);
            stateChanged(content,isCmdFail);
        }
    };

    /**
     * Settles a pending single-device command from a host push. Only pushes with a non-empty state
     * set for the device in mDeviceId count, and only while isClick is set. The first such push
     * clears isClick, stops both timers, re-enables the mic button and shows success or failure
     * according to isCmdFail. A null content gives a null bean from Gson, so nothing changes.
     */
    private void stateChanged(String content,Boolean isCmdFail) {
        PushType1ContentBean pushResponse = null;
        Gson gson = new Gson();
        pushResponse = gson.fromJson(content,
                PushType1ContentBean.class);
        if (pushResponse != null) {
            List<?> stateSet = pushResponse.getStateSet();
            //判断是否推送的是设备状态变更的消息
            if (stateSet != null && stateSet.size() != 0) {
                //判断设备ID是否一致
                if (mDeviceId != null && mDeviceId.equals(pushResponse.getModId())) {
                    if(!isClick){
                        return;
                    }
                    isClick = false;
                    if(isCmdFail){
                        if(null != mCountTimer){
                            mCountTimer.cancel();
                        }
                        createVoiceMsgEntity(0, "操作失败");
                        mVoiceButton.setClickable(true);
                        if(null != mAnimTimer){
                            mAnimTimer.cancel();
                        }
                    }else{
                        if(null != mCountTimer){
                            mCountTimer.cancel();
                        }
                        createVoiceMsgEntity(0, "指令发送成功");
                        mVoiceButton.setClickable(true);
                        if(null != mAnimTimer){
                            mAnimTimer.cancel();
                        }
                    }

                }
            }

        }
    }

}
