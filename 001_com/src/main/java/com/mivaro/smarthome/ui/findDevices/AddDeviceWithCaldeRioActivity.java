/*
 * Walks the user through putting a device into pairing mode, broadcasts the Wi-Fi SSID and
 * password to it through FTC_Service, then binds the device that reports back. onCreate loads the
 * model's pairing tips and wires the Next button. That button starts the transmission and a step
 * timer driven by `handler`. `ftc_Listener` parses the device's JSON report into a Bundle and
 * hands it to MyHandler, which answers the device socket, checks the firmware version and sends
 * the bind request. BindDeviceHandler and the tips request report their results as codes to
 * `mHandler`, which updates the UI or opens the success, failure or login screens. The static maps
 * in CaldeRioConstants hold sockets and reports per device name.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindDeviceHandler;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.deviceconfignetwork.util.CaldeRioConstants;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceWithCaldeRioActivity extends SmartHomeBaseActivity {
    private final static String LOG_TAG = DeviceInfoActivity.class.getSimpleName();
    private final static int MSG_NUM = 1001;
    private final static int LOGIN_REQUEST = 1002;
    /**
     * True while FTC_Service is transmitting. sendPacketData2 and stopPacketData2 toggle it, and
     * every cleanup path checks it before stopping the transmission.
     */
    private boolean isCalled = false;

    /**
     * Held only while transmitting; Android drops incoming multicast packets on Wi-Fi unless such
     * a lock is held.
     */
    WifiManager.MulticastLock multicastLock;

    private FTC_Service ftcService = null;
    private ListView listView = null;
    private List<Map<String, String>> list;

    private MyHandler myHandler = null;
    /**
     * Not assigned or read anywhere in this class.
     */
    private int curSelectedPosition = -1;

    /**
     * Filled by ftc_Listener from each report: one group name per entry here, and the matching
     * entry strings at the same index in ftcContent; a group with no entries leaves its ftcContent
     * slot null.
     */
    private String[] ftcType;
    private String[][] ftcContent;
    private String mSSID;
    private String mPassword;
    private int mIpAddr;

    private ImageButton backButton;
    private TextView mTitle, mTipsTv;
    private ImageView mTipsIv;
    private Button mNextButton;

    /**
     * Name of the first device that reported, taken from the report's "N" field. MyHandler uses it
     * to pick which socket to answer; once set it is not replaced by later reports.
     */
    private String deviceKey = null;
    /**
     * Step counter for `handler`'s timeout sequence. The Next click resets it to 0, and step 4
     * resets it after the final timeout.
     */
    private int timerCount = 0;

    private String productId;
    private String myDeviceMac;
    private String mModeId;
    private DeviceBindBean mBean;
    private BindFailRetry bindFailRetry;
    private boolean isFirstPageAfterBind = false;


    /**
     * Must run after isFirstPageAfterBind is read from the intent, because the value is passed to
     * the BindFailRetry constructor.
     */
    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(this,isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (null != bindFailRetry) {
            bindFailRetry.unregister();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_device_second);
        // A missing intent or extra yields false.
        isFirstPageAfterBind = (null != getIntent()) && getIntent().getBooleanExtra("isFirstPageAfterBind", false);
        registerBindFailRetry();

        backButton = (ImageButton) findViewById(R.id.btn_left);
        mTipsTv = (TextView) findViewById(R.id.device_dicern_tv);
        mTipsTv.setMovementMethod(new ScrollingMovementMethod());
        mTipsIv = (ImageView) findViewById(R.id.device_dicern_iv);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        // mBean is still null here; setTitle ignores its argument and only sets the fixed subpage
        // title.
        setTitle(mBean);

        mSSID = getIntent().getStringExtra("ssid");
        mPassword = getIntent().getStringExtra("password");
        // Passed unchanged to transmitSettings; it is 0 when the caller did not supply it.
        mIpAddr = getIntent().getIntExtra("ipAddr", 0);
        mModeId = getIntent().getStringExtra("modeId");
        // With a model id, the tips text comes from the server through getBindDeviceTips (codes
        // 1542/1543 on mHandler). Without one, the default pairing hint is shown right away.
        if (!TextUtils.isEmpty(mModeId)) {
            getBindDeviceTips(mModeId);
        } else {
            mTipsTv.setText("请根据说明书将设备调整至“配对模式”\n调整完毕后，点击下一步");
        }

        /**
         * 加多播锁
         */
        WifiManager manager = (WifiManager) getSystemService(WIFI_SERVICE);
        // The lock is only created here. sendPacketData2 acquires it, and the stop paths release
        // it.
        multicastLock = manager.createMulticastLock("multicast.test");

        mNextButton = (Button) findViewById(R.id.next_step_second);
        mNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the step counter and arms the first 10 s timer step before transmission
                // starts, so a second press restarts the whole timeout sequence from step 1.
                timerCount = 0;
                initTimer();
                showProgressDialog();
                try {
                    // A previous service is told to stop listening before a new one replaces it,
                    // so two services do not deliver reports to the same listener.
                    if (ftcService != null) {
                        ftcService.stopListening();
                    }
                    ftcService = new FTC_Service();
                    // Created here, on the UI thread, so reports posted by ftc_Listener are
                    // handled on that thread.
                    myHandler = new MyHandler();
                    sendPacketData2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setTitle(DeviceBindBean bean) {
        setSubPageTitle("设置设备");
    }
    /**
     * Builds the bind request from the device id, model id and name, with an empty model URL and
     * empty extra info. BindDeviceHandler posts its outcome to mHandler as one of the codes
     * handled there. Exceptions from creating or starting the request are only printed, so no code
     * reaches mHandler in that case and the step timer decides what happens next.
     */
    private void sendAddDeviceRequest(String deviceMac, String deviceId, String modelId, String deviceName) {

        BindReqBean bean = new BindReqBean();

        bean.setDeviceId(deviceId);
        bean.setModelId(modelId);
        bean.setDeviceName(deviceName);
        bean.setModelUrl("");
        bean.setExtraInfo("");
        BindDeviceHandler requestHandler;
        try {
            requestHandler = new BindDeviceHandler(this, mHandler);
            requestHandler.startRequest(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives result codes from BindDeviceHandler and from getBindDeviceTips. Every case updates
     * the UI, so it relies on running on the main looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1538:
                    sendAddDeviceRequest("C8934641B036", "C8934641B036", "model1", "空气净化器");
                    break;
                case 1537:
                    // Hides both the bind progress view and the dialog, then opens the failure
                    // screen with the message carried in msg.obj.
                    hideBindProgressNew();
                    hideProgressDialog();
                    String message = (String) msg.obj;
                    showErrorDialog("2", message, "4");
                    break;
                case 1536:
                    // Stores a true flag under the key userId + deviceId. The device id is the id
                    // from the BindRespBean when one is attached, otherwise the MAC parsed from
                    // the device report; the user id is empty when no user is logged in.
                    UserBean user = ApplicationUtils.getInstance().getUserBean();
                    String userId = user != null ? user.userId : "";
                    String deviceId = myDeviceMac;
                    if (null != msg.obj && msg.obj instanceof BindRespBean) {
                        deviceId = ((BindRespBean) msg.obj).getId();
                    }
                    ApplicationUtils.getInstance().savePreferencesBoolean(userId + deviceId,
                            true);
                    hideProgressDialog();
                    showSuccessDialog();

                    break;
                case 1544:
                    displayToast("登录状态已失效，请重新登录");
                    hideBindProgressNew();
                    Intent intent = new Intent(AddDeviceWithCaldeRioActivity.this, LoginManageActivity.class);
                    // Starts the login screen with LOGIN_REQUEST as the request code.
                    startActivityForResult(intent, LOGIN_REQUEST);
                    break;
                case 1557:
                    hideProgressDialog();
                    showErrorDialog("2", "调用接口失败", "4");
                    break;
                case 1542: //展示说明书内容
                    // mBean is set only when the tips response had a non-empty data list, so a
                    // successful response with no data still falls back to the default hint.
                    if (mBean != null) {
                        // the picture, with the pairing picture until it has loaded
                        ImageLoader.getInstance().displayImage(mBean.getModelUrl(), mTipsIv,
                                new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
                                        .showImageOnLoading(getResources().getDrawable(R.drawable.bind_device_img_tip_normal)).build());
                        // The server instruction is rendered as HTML; an empty instruction falls
                        // back to the default pairing hint.
                        if (!TextUtils.isEmpty(mBean.getInstruction())) {
                            mTipsTv.setText(Html.fromHtml(mBean.getInstruction()));
                        } else {
                            mTipsTv.setText("请根据说明书将设备调整至“配对模式”\n调整完毕后，点击下一步");
                        }
                        setTitle(mBean);
                    } else {
                        mTipsTv.setText("请根据说明书将设备调整至“配对模式”\n调整完毕后，点击下一步");
                    }
                    break;
                case 1543: //不展示说明书
                    mTipsTv.setText("请根据说明书将设备调整至“配对模式”\n调整完毕后，点击下一步");
                    break;
            }
        }
    };


    /**
     * 发送数据
     */
    private void sendPacketData2() {
        // MulticastLock is reference-counted by default, so a held lock is released before it can
        // be acquired again; otherwise one release would not free it.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        // The same call either starts or stops the transmission: if it is already running
        // (isCalled), it stops instead of starting again. The timer's step 2 relies on this,
        // calling it right after step 1 has stopped the transmission.
        if (!isCalled) {
            isCalled = true;
            multicastLock.acquire();
            // The last argument of transmitSettings is the send count: 200 by default, or 50 on
            // devices whose brand or manufacturer contains the checked string, except the two
            // excluded model numbers.
            int sendCount = 200;
            if ((Build.BRAND.contains("samsung") || Build.MANUFACTURER
                    .contains("samsung"))
                    && !Build.MODEL.equalsIgnoreCase("SM-G5500")
                    && !Build.MODEL.equalsIgnoreCase("SM-N9008")) {
                sendCount = 50;
            }
            ftcService.transmitSettings(mSSID, mPassword, mIpAddr, ftc_Listener,
                    sendCount);
        } else {
            stopPacketData2();
        }
    }

    /**
     * Replaces any pending timer step with one due in 10 s, so only one MSG_NUM is ever queued.
     */
    private void initTimer() {
        handler.removeMessages(MSG_NUM);
        handler.sendEmptyMessageDelayed(MSG_NUM, 10 * 1000);

    }

    /**
     * Same as initTimer but with a 30 s delay. The timer's step 3 uses it for the final wait.
     */
    private void initTimer2() {
        handler.removeMessages(MSG_NUM);
        handler.sendEmptyMessageDelayed(MSG_NUM, 30 * 1000);

    }

    /**
     * Clears isCalled before calling stopTransmitting, so the flag is false even if that call
     * throws. Callers release the multicast lock themselves.
     */
    private void stopPacketData2() {
        if (isCalled) {
            try {
                isCalled = false;
                ftcService.stopTransmitting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the timeout sequence, one step per MSG_NUM. Each message increments timerCount and the
     * switch acts on the new value. Trace from a Next press at t=0: transmit until 10 s (step 1
     * stops it), pause until 20 s (step 2 transmits again), transmit until 30 s (step 3 stops it
     * and waits 30 s), and at 60 s step 4 reports the timeout. A report in MyHandler removes
     * MSG_NUM and ends the sequence early.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            timerCount++;
            switch (timerCount) {
                case 1:
                    initTimer();
                    if (isCalled) {
                        stopPacketData2();
                        if (multicastLock != null && multicastLock.isHeld()) {
                            multicastLock.release();
                        }
                    }
                    break;
                case 2:
                    initTimer();
                    try {
                        // isCalled was cleared by step 1, so this call starts a new transmission.
                        sendPacketData2();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 3:
                    initTimer2();
                    if (isCalled) {
                        stopPacketData2();
                        if (multicastLock != null && multicastLock.isHeld()) {
                            multicastLock.release();
                        }
                    }
                    break;
                case 4:
                    hideProgressDialog();
                    showErrorDialog("1", "配网超时-SDK主动返回", "1");
                    if (isCalled) {
                        stopPacketData2();
                        if (multicastLock != null && multicastLock.isHeld()) {
                            multicastLock.release();
                        }
                    }
                    // Step 4 also stops listening, so a report arriving after the timeout is not
                    // delivered.
                    if (ftcService != null) {
                        ftcService.stopListening();
                    }
                    // Resetting the counter here arms no new step; only another Next press
                    // restarts the sequence.
                    timerCount = 0;
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Handles the report that ftc_Listener posts with what == 1. It answers the device socket
     * first, then stops the transmission, then either binds the device or shows a failure.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String deviceIp = null;

                    try {

                        // Answers the socket of deviceKey, the first device that reported,
                        // whatever report this message carries.
                        Socket socket = CaldeRioConstants.findedDevicesSocketList
                                .get(deviceKey);
                        if (socket != null) {
                            String jsonResult = "{ }";
                            // The body is ASCII, so its char length (3 for "{ }") equals the byte
                            // count sent in Content-Length.
                            int jsonLen = jsonResult.length();
                            OutputStream os = socket.getOutputStream();
                            String contentResult = "HTTP/1.1 200 OK\r\nContent-Type: application/json"
                                    + "\r\nContent-Length: "
                                    + jsonLen
                                    + "\r\nConnection: keep-alive\r\n\r\n"
                                    + jsonResult;
                            try {
                                os.write(contentResult.getBytes());
                            } finally {
                                // Once answered or failed, the entry is removed from both maps so
                                // it is not written to again.
                                CaldeRioConstants.findedDevicesSocketList
                                        .remove(deviceKey);
                                CaldeRioConstants.findedDevicesList
                                        .remove(deviceKey);
                                os.close();
                                socket.close();
                            }
                        }

                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    // A report ends the broadcast whether or not it parsed, so the multicast lock
                    // is released here too.
                    if (isCalled) {
                        stopPacketData2();
                        if (multicastLock != null
                                && multicastLock.isHeld()) {
                            multicastLock.release();
                        }
                    }
                    if (bundle != null) {
                        productId = bundle.getString("ProductID");
                        deviceIp = bundle.getString("DeviceIp");
                        if (!TextUtils.isEmpty(bundle.getString("DeviceMac"))) {
                            // Colons are removed from the MAC, e.g. "AA:BB:CC:DD:EE:FF" becomes
                            // "AABBCCDDEEFF". This form serves as both device id and MAC in the
                            // bind request.
                            myDeviceMac = bundle.getString("DeviceMac").replaceAll(":", "");
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append("ProductID=").append(productId);
                        builder.append(",DeviceIp=").append(deviceIp);
                        builder.append(",DeviceMac=").append(myDeviceMac);
                        String deviceVersion = bundle.getString("DeviceVersion");
                        builder.append(",DeviceVersion=").append(deviceVersion);
                        LogX.e("CaldeRioResult", builder.toString());
                        if (handler != null) {
                            // Cancels the pending timeout step so the timer's step 4 does not fire
                            // during binding.
                            handler.removeMessages(MSG_NUM);
                        }
                        // The bind request goes out only when the firmware version string ends
                        // with the app's configured environment suffix; ftc_Listener always puts a
                        // version into the bundle, using its default when the report lacks one.
                        if (deviceVersion.endsWith(
                                SmartHomeConfig.getInstance().mAppEnv)) {

                            // The product id from the report serves as the model id, and no device
                            // name is sent.
                            sendAddDeviceRequest(myDeviceMac, myDeviceMac, productId, null);

                        } else {
                            hideProgressDialog();
                            showErrorDialog("1", "设备与客户端版本不匹配", "3");
                        }

                    } else {
                        // A null bundle means ftc_Listener did not find ProductID, DeviceMac and
                        // DeviceIp together in the report.
                        hideProgressDialog();
                        if (handler != null) {
                            handler.removeMessages(MSG_NUM);
                        }
                        showErrorDialog("1", "没有找到配对设备", "3");

                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called by FTC_Service with the device's socket and its JSON report. The expected shape is
     * {"N": name, "C": [groups]}, where each group has "N" and a "C" array of {"N","C"} entries.
     * It records the socket and report per name, extracts the device properties and always posts
     * exactly one message to myHandler, with a null Bundle when parsing failed or a property is
     * missing.
     */
    private FTC_Listener ftc_Listener = new FTC_Listener() {

        @Override
        public void onFTCfinished(Socket socket, String ftcResult) {
            LogX.e("====", "onFTCfinished()");

            JSONArray jsonArray = null;
            String productID = null;
            String deviceIp = null;
            String deviceMac = null;
            String deviceVersion = null;

            if (ftcResult != null && !"".equals(ftcResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(ftcResult);
                    String jsonObjectName = jsonObject.getString("N");
                    // Keyed by the report's name, so a repeated report from the same device
                    // overwrites the older report and socket.
                    CaldeRioConstants.findedDevicesList.put(jsonObjectName,
                            ftcResult.toString());
                    Socket oldSocket = CaldeRioConstants.findedDevicesSocketList.put(
                            jsonObjectName, socket);
                    // A replaced socket is closed so it is not left open after leaving the map;
                    // the same socket reported twice is kept.
                    if (oldSocket != null && oldSocket != socket) {
                        try {
                            oldSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(deviceKey)) {
                        deviceKey = jsonObjectName;
                    }

                    // A JSONException anywhere in this block skips the rest of it. jsonArray may
                    // then still be null, and the message carries a null bundle.
                    JSONArray itemArray = jsonObject.getJSONArray("C");
                    int len = itemArray.length();
                    if (len > 0) {
                        ftcType = new String[len];
                        ftcContent = new String[len][];
                        for (int i = 0; i < len; i++) {
                            String name = itemArray.getJSONObject(i)
                                    .getString("N");
                            boolean isC = name.equals("MICO SYSTEM");
                            ftcType[i] = name;
                            JSONArray contentArray = itemArray.getJSONObject(i)
                                    .getJSONArray("C");
                            int arrayLen = contentArray.length();
                            if (arrayLen > 0) {
                                // the "MICO SYSTEM" group holds the device properties
                                if (isC) {
                                    // If more than one group carries the matching name, the last
                                    // one's entries are scanned.
                                    jsonArray = contentArray;
                                }
                                String[] contents = new String[arrayLen];
                                for (int j = 0; j < arrayLen; j++) {
                                    contents[j] = contentArray.getJSONObject(j)
                                            .toString();
                                }
                                ftcContent[i] = contents;
                            }

                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            if (jsonArray != null) {
                int length = jsonArray.length();
                if (length > 0) {
                    try {
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String objName = obj.getString("N");
                            String objContent = obj.getString("C");
                            if (objName != null && objContent != null) {
                                // Names match case-insensitively. A repeated name keeps the last
                                // value, and other names are ignored.
                                if (objName.equalsIgnoreCase("ProductID")) {
                                    productID = objContent;
                                } else if (objName.equalsIgnoreCase("DeviceIp")) {
                                    deviceIp = objContent;
                                } else if (objName.equalsIgnoreCase("DeviceMac")) {
                                    deviceMac = objContent;
                                } else if (objName
                                        .equalsIgnoreCase("DeviceVersion")) {
                                    deviceVersion = objContent;
                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Bundle bundle = null;

            // DeviceVersion is optional; the other three are required, and when any one is missing
            // the bundle stays null and MyHandler reports no device found.
            if (productID != null && deviceMac != null && deviceIp != null) {
                bundle = new Bundle();
                bundle.putString("ProductID", productID);
                bundle.putString("DeviceIp", deviceIp);
                bundle.putString("DeviceMac", deviceMac);
                if (deviceVersion == null) {
                    deviceVersion = "suning_3162_0001@000@SIT";
                }
                bundle.putString("DeviceVersion", deviceVersion);
            }

            Message message = new Message();
            message.what = 1;
            message.obj = bundle;
            // Assumes the Next button has run, since myHandler is created only in its click
            // listener.
            myHandler.sendMessage(message);

        }
    };

    /**
     * Builds one map per reported device name, with the name under "device_name", from the shared
     * report map.
     */
    private List<Map<String, String>> getData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, String> entries : CaldeRioConstants.findedDevicesList
                .entrySet()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("device_name", entries.getKey());
            list.add(map);
        }
        return list;
    }

    /**
     * Sends "{}" to every pending device socket and closes it. An IOException on one socket is
     * printed and the loop continues, and both shared maps are emptied afterwards either way.
     */
    private void clearAll() {
        for (Map.Entry<String, Socket> entries : CaldeRioConstants.findedDevicesSocketList
                .entrySet()) {
            try {
                Socket socket = entries.getValue();
                if (socket != null) {
                    OutputStream os = socket.getOutputStream();
                    String jsonResult = "{}";
                    os.write(jsonResult.getBytes());
                    os.close();
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CaldeRioConstants.findedDevicesList.clear();
        CaldeRioConstants.findedDevicesSocketList.clear();
    }

    @Override
    public void onDestroy() {
        // Teardown order: cancel the timer, stop listening, answer and close pending sockets, stop
        // transmitting and release the lock, then unregister the retry receiver.
        if (handler != null) {
            handler.removeMessages(MSG_NUM);
        }
        if (ftcService != null) {
            ftcService.stopListening();
        }
        clearAll();
        if (isCalled) {
            stopPacketData2();
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
        unregisterBindFailRetry();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Only the transmission and the lock are stopped here; the timer and the listening service
        // keep running until onDestroy.
        if (isCalled) {
            stopPacketData2();
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
        super.onStop();
    }

    private void showProgressDialog() {
        showBindProgressNew();
    }

    /**
     * Hides the bind progress and hands the message to the base-class failure screen, with the
     * product name empty when no tips were loaded. The message is passed twice, and the product id
     * and MAC are whatever the last report set, possibly null.
     */
    private void showErrorDialog(String result, String msg, String errorcode) {
        hideBindProgressNew();


        String productName = mBean != null ? mBean.getProductName() : "";
        goBindFailNew(productName, msg, productId, myDeviceMac, result, msg, errorcode);

    }

    /**
     * Opens the base-class success screen with the product id and MAC parsed from the device
     * report.
     */
    private void showSuccessDialog() {
        hideBindProgressNew();

        String productName = mBean != null ? mBean.getProductName() : "";
        goBindSuccessNew(productName, productId, myDeviceMac);

    }

    @Override
    protected void setProgressCancel(boolean isCancel) {
        super.setProgressCancel(isCancel);
        handler.removeMessages(MSG_NUM);
        if (isCalled) {
            stopPacketData2();
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
        hideBindProgressNew();
        if (!isCancel) {
            showErrorDialog("1", "配网超时-超过80s客户端报错", "2");
        }
    }

    /**
     * Forwards the product id, MAC and error to StaticUtils.bindSetStatic, with "0" and an empty
     * string as the fixed third and fourth values.
     */
    private void bindError(String errorcode, String errorMsg) {
        StaticUtils.bindSetStatic(this, productId, myDeviceMac, "0", "",
                errorcode, errorMsg);
    }

    private void getBindDeviceTips(String modeId) {
        // Without a network connection no request is sent, and the default hint is shown directly
        // instead of through mHandler.
        if (!HttpUtil.isNetworkConnected()) {
            mTipsTv.setText("请根据说明书将设备调整至“配对模式”\n调整完毕后，点击下一步");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("modelId", modeId);
        LogX.d(LOG_TAG, "getBindDeviceTips params===" + params.toString());
        String url = SmartHomeConfig.getInstance().httpBase + "help/queryProductModelHelp";
        LogX.d(LOG_TAG, "getBindDeviceTips url===" + url);
        // Both outcomes are posted to mHandler as 1542 or 1543, so the UI is updated on the main
        // thread.
        HttpUtil.post(url, params, new BaseJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, Object o) {
                LogX.i(LOG_TAG, "getBindDeviceTips onFailure=" + response);
                mHandler.sendEmptyMessage(1543);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Object o) {
                LogX.i(LOG_TAG, "getBindDeviceTips onSuccess=" + response);
                Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try {
                    // If parsing throws, map stays empty, the "ret" check fails and code 1543
                    // shows the default hint.
                    map = JsonUtil.buildJSONMap(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (map.containsKey("ret") && map.get("ret").getString().equals("0")) {
                    List<Map<String, DefaultJSONParser.JSONDataHolder>> dataList = map
                            .get("data").getList();
                    if (dataList != null && dataList.size() > 0) {
                        mBean = new DeviceBindBean();
                        // Only the first data entry is used. Its fields are read with getString on
                        // each key, except productName, which goes through JsonUtil.getJSONValue.
                        mBean.setInstruction(dataList.get(0).get("instruction").getString());
                        mBean.setModelName(dataList.get(0).get("modelName").getString());
                        mBean.setProductName(JsonUtil.getJSONValue(dataList.get(0), "productName"));
                        mBean.setModelResourceId(dataList.get(0).get("modelResourceId").getString());
                        mBean.setModelUrl(dataList.get(0).get("modelUrl").getString());
                        mBean.setResourceId(dataList.get(0).get("resourceId").getString());
                        mBean.setImageUrl(dataList.get(0).get("imageUrl").getString());
                    }

                    mHandler.sendEmptyMessage(1542);
                } else {
                    mHandler.sendEmptyMessage(1543);
                }
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) {
                // Returning null means the Object passed to onSuccess and onFailure is always
                // null; onSuccess parses the raw response string itself.
                return null;
            }
        });
    }

}
