/*
 * Binds a router-type device after the user types its admin password. Tapping confirm checks the
 * network, shows a progress dialog and starts GetDevInfoTask, whose result comes back to
 * routerHandler. Valid device info supplies the MAC address. InputPswTask then sends the typed
 * password, and its reply carries a Base64 product id that, together with the MAC, becomes the
 * JSON body of a bind request. The server reply becomes a message on mHandler, which hides the
 * progress and opens the success page, the failure page or the login screen, while cancel() stops
 * all pending work on destroy and when the progress dialog is cancelled or times out.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.GetDevInfoBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.GetDevInfoData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.InputPswBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.InputPswData;
import com.mivaro.smarthome.snnetconfiglibrary.task.GetDevInfoTask;
import com.mivaro.smarthome.snnetconfiglibrary.task.InputPswTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.encrypt.Base64;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 输入管理员密码页面
 */
public class BindInputPswActivity extends FindDeviceBaseActivity {
    /**
     * Result codes that InputPswTask and GetDevInfoTask post to routerHandler; each task is
     * created with the code it must post back.
     */
    private static final int INPUT_PSW_WHAT = 101;
    public static final int BindDeviceTaskID = 999;
    private static final int GET_DEV_INFO_WHAT = 100;
    /**
     * When the server returns this response code, parseResp re-sends the same bind body after five
     * seconds instead of failing at once.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";/**<===重试失败标识，需要延时调用重试*/
    private static final String TAG = "BindInputPswActivity";
    private Button confirmView;
    private ImageView imageTipView;
    private EditText pswView;
    private DeviceBindBean deviceBindBean;
    private GetDevInfoTask getDevInfoTask;
    private InputPswTask inputPswTask;
    private GetDevInfoData getDevInfoData;
    private BindFailRetry bindFailRetry;
    /**
     * Read from the intent before BindFailRetry is built, because the BindFailRetry constructor
     * receives this flag.
     */
    private boolean isFirstPageAfterBind = false;
    private String bind;
    private String macId;
    private String modelId;
    private String mBindHelpVideoUrl;/**<===帮助视频地址*/
    /**
     * Incremented only in parseResp and never reset, so the retry limit covers every bind attempt
     * made during this activity's lifetime.
     */
    private int reSendRequetTime = 0;/**<===重新发送请求次数*/
    /**
     * Kept so a delayed retry can re-send exactly the body built by sendAddDeviceRequest; it stays
     * empty until then, and delayRequestBind refuses to retry while it is empty.
     */
    private String mParamBody = "";/**<===添加设备的参数*/
    private Handler mDelayBindHandler = new Handler();
    /**
     * Generation counter: each bind request captures its current value, and cancel() increments
     * it, so callbacks of earlier requests see a mismatch and do nothing.
     */
    private int mBindRequestSeq = 0;
    private String mSkuCode;
    /**
     * Passed unchanged into every success and failure bean built in this class.
     */
    private String mModelType = "25";
    private String mProtocol = "1";
    /**
     * Final stage of binding, run on the main thread: every message first hides the progress
     * dialog, then its what code picks the result page. A failure bean is built for every message,
     * but only the two failure cases use it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideBindProgressNew();
            BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, macId, "2", "4",
                    mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
            switch (msg.what) {
                case 1536:
                    UserBean userBean = SnSdkManager.getInstance().getUserBean();
                    String userId = "";
                    if (userBean != null) {
                        userId = userBean.userId;
                    }
                    String bindId = macId;
                    if (msg.obj != null && msg.obj instanceof BindRespBean) {
                        bindId = ((BindRespBean) msg.obj).getId();
                    }
                    // The key depends on the success payload: when the payload is not a
                    // BindRespBean, the MAC address is used instead, so with user id u1 and id
                    // AABB the flag is stored under u1AABB, or under AABB alone when no user is
                    // logged in.
                    SnSPUtils.getInstance().savePreferencesBoolean(userId + bindId, Boolean.TRUE);
                    DeviceBindResultManager.getInstance().goBindSuccessNew(getActivity(), deviceBindBean.getProductName(), modelId, macId, mModelType, mProtocol, deviceBindBean.getModelUrl());
                    break;
                case 1537:
                    bindFailReasonBean.setFailReason((String) msg.obj);
                    DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                    break;
                // No code in this class posts 1557; the case still maps that code to the
                // interface-failure page.
                case 1557:
                    bindFailReasonBean.setFailReason("调用接口失败");
                    DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                    break;
                // Login has expired: the page shows a toast and, unless ClickUtils reports a fast
                // repeat, starts the login activity by its class name.
                case 1544:
                    displayToast("登录状态已失效，请重新登录");
                    if (!ClickUtils.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setClassName(mContext, "com.mivaro.base.login.ui.activity.LoginActivity");
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Receives the two socket task results in order: device info first, then the password reply.
     * Each stage goes to the failure page on a null bean, on a code other than "0" or on missing
     * data, and only a full success moves on to the next step.
     */
    @SuppressLint("HandlerLeak")
    private Handler routerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DEV_INFO_WHAT:
                    GetDevInfoBean getDevInfoBean = (GetDevInfoBean) msg.obj;
                    if (getDevInfoBean == null) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, "", "1", "找不到路由器", "3", mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    }
                    if (!"0".equals(getDevInfoBean.getCode())) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, "", "1", "找不到路由器", "3", mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    }
                    getDevInfoData = getDevInfoBean.getData();
                    if (getDevInfoData == null) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, "", "1", "找不到路由器", "3", mModelType, mProtocol, null, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    }
                    // Colons are stripped before doConfirm runs, so the MAC stored here is the
                    // value later sent as both deviceId and mac.
                    macId = removeColon(getDevInfoData.getMacAddr());
                    doConfirm();
                    break;
                case INPUT_PSW_WHAT:
                    InputPswBean inputPswBean = (InputPswBean) msg.obj;
                    if (inputPswBean == null) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, macId, "1", "管理员密码输入错误", "3", mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    }
                    if (!"0".equals(inputPswBean.getCode())) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, macId, "1", "管理员密码输入错误", "3", mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    }
                    InputPswData inputPswData = inputPswBean.getData();
                    if (inputPswData == null) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, macId, "1", "管理员密码输入错误", "3", mModelType,mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    }
                    String pid = inputPswData.getPid();
                    // pid arrives Base64-encoded; the decoded bytes are turned into a String with
                    // the platform default charset and used as the model id of the bind request.
                    String modelIdStr = new String(Base64.decode(pid));
                    // macId comes from the earlier device-info stage; removeColon returns blank
                    // input unchanged, so a blank MAC ends on the failure page rather than in a
                    // bind request.
                    if (StringUtil.isBlank(macId)) {
                        hideBindProgressNew();
                        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, macId, "1", "设备编号为空", "3", mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());
                        DeviceBindResultManager.getInstance().goBindFailNew(BindInputPswActivity.this, bindFailReasonBean);
                        return;
                    } else {
                        sendAddDeviceRequest(macId, modelIdStr);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Also overwrites macId and modelId, so later failure pages report the values actually sent.
     * deviceName, modelUrl and extraInfo are sent as empty strings, and the MAC goes into both
     * deviceId and mac.
     */
    private void sendAddDeviceRequest(String deviceMacId, String productId) {
        this.macId = deviceMacId;
        this.modelId = productId;
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceMacId);
        map.put("modelId", productId);
        map.put("skuCode", mSkuCode);
        map.put("deviceName", "");
        map.put("modelUrl", "");
        map.put("extraInfo", "");
        map.put("mac", deviceMacId);
        mParamBody = GsonUtils.toJson(map);
        doBindDeviceRequest(mParamBody);
    }

    /**
     * A new task is made on each call; routerHandler receives its result under INPUT_PSW_WHAT.
     */
    private void inputPsw(String pw) {
        inputPswTask = new InputPswTask(this, routerHandler, INPUT_PSW_WHAT);
        inputPswTask.execute(pw);
    }

    /**
     * 移除路由器mac中的分隔符
     */
    private String removeColon(String macAddr) {
        if (StringUtil.isBlank(macAddr)) {
            return macAddr;
        }
        // For example, AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF; null or blank input is returned as
        // it came.
        return macAddr.replaceAll(":", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_input_psw);
        initData();
        displayBackBtn(this);
        setSubPageTitle("输入管理员密码");
        // If the tip image cannot be set up, for instance when deviceBindBean is missing, the
        // exception is printed and the activity finishes.
        try {
            setImageTip();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        setPsw();
        setConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops in-flight work before the BindFailRetry receiver is released.
        cancel();
        unregisterBindFailRetry();
    }

    /**
     * Cancels both socket tasks and drops their queued results, drops pending result-page messages
     * and any scheduled rebind, then increments mBindRequestSeq so a bind request already on the
     * network is ignored when its reply arrives.
     */
    private void cancel() {
        if (getDevInfoTask != null) {
            getDevInfoTask.cancel(true);
        }
        if (routerHandler != null) {
            routerHandler.removeMessages(GET_DEV_INFO_WHAT);
        }
        if (inputPswTask != null) {
            inputPswTask.cancel(true);
        }
        if (routerHandler != null) {
            routerHandler.removeMessages(INPUT_PSW_WHAT);
        }
        if (mHandler != null) {
            mHandler.removeMessages(1536);
            mHandler.removeMessages(1537);
            mHandler.removeMessages(1557);
            mHandler.removeMessages(1544);
        }
        mDelayBindHandler.removeCallbacksAndMessages(null);
        mBindRequestSeq++;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            modelId = intent.getStringExtra("modelId");
            bind = intent.getStringExtra("bind");
            deviceBindBean = (DeviceBindBean) intent.getSerializableExtra("deviceBindBean");
            mBindHelpVideoUrl = intent.getStringExtra("videoTutorialUrl");
            mSkuCode = getIntent().getStringExtra("SkuCode");
        }
        // Defaults to false when there is no intent or no such extra.
        isFirstPageAfterBind = getIntent() != null && getIntent().getBooleanExtra("isFirstPageAfterBind", false);
        registerBindFailRetry();
    }

    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }

    private void setImageTip() {
        imageTipView = (ImageView) findViewById(R.id.image_tip);
        android.view.ViewGroup.LayoutParams layoutParams = imageTipView.getLayoutParams();
        layoutParams.height = CommonUtils.getImageHeight(this);
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.bind_device_img_tip_normal, deviceBindBean.getImageUrl(), imageTipView);
    }

    private void setPsw() {
        pswView = (EditText) findViewById(R.id.input_psw);
    }

    private void setConfirm() {
        confirmView = (Button) findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter();
            }
        });
    }

    /**
     * Entry point of the whole chain, run on each confirm tap. Without a network it only shows a
     * toast; otherwise it shows the progress dialog and asks for device info, whose result reaches
     * routerHandler as GET_DEV_INFO_WHAT.
     */
    private void getRouter() {
    	if (!UIHelper.isNetworkConnected(this)) {
    		Toast.makeText(this, R.string.network_withoutnet,
        	        Toast.LENGTH_SHORT).show(); 
    		return;
    	}
    	showBindProgressNew(90);
        getDevInfoTask = new GetDevInfoTask(BindInputPswActivity.this, routerHandler,
                GET_DEV_INFO_WHAT);
        getDevInfoTask.execute();
    }

    /**
     * Called only after device info has succeeded; it sends the current text of the password
     * field, which may be empty.
     */
    private void doConfirm() {
        inputPsw(pswView.getText().toString());
    }

    /**
     * true means the user cancelled, so work stops and the page stays open. false is treated as a
     * timeout, so work stops and the failure page opens with a timeout reason.
     */
    @Override
    public void setProgressCancel(boolean cancel) {
        super.setProgressCancel(cancel);
        if (cancel) {
            cancel();
        } else {
            cancel();
            BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceBindBean.getProductName(), modelId, macId, "1", "配网超时-超过80s客户端报错", "2", mModelType, mProtocol, mBindHelpVideoUrl, deviceBindBean.getModelName());//超时页面
            DeviceBindResultManager.getInstance().goBindFailNew(this, bindFailReasonBean);
        }
    }

    private void snbindCancel() {
        if (getDevInfoTask != null) {
            getDevInfoTask.cancel(true);
        }
        if (routerHandler != null) {
            routerHandler.removeMessages(GET_DEV_INFO_WHAT);
        }
    }

    /**
     * 延时N毫秒请求绑定
     */
    private void delayRequestBind() {
        // Retries only when a bind body exists. The Runnable is posted through mDelayBindHandler
        // so cancel() can remove it, and it re-sends mParamBody after 5000 ms.
        if (StringUtil.isNotBlank(mParamBody) && mHandler != null) {
            LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
            mDelayBindHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogX.d(TAG, "delayRequestBind begin restart bind");
                        doBindDeviceRequest(mParamBody);
                    } catch (Exception e) {
                        LogX.e(TAG, "delayRequestBind:e=" + e);
                    }
                }
            }, 5 * 1000);//5秒后重发绑定请求
        } else {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
        }
    }

    /**
     * 绑定设备请求
     */
    private void doBindDeviceRequest(String mBindReqBeanStr) {
        // Captured now and compared in both callbacks; if cancel() ran in between, the two numbers
        // differ and the reply is discarded.
        final int requestSeq = mBindRequestSeq;
        MyNetWorkWithJsonParamsTask myNetWorkTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind,
                10, mBindReqBeanStr, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String resultStr) {
                if (requestSeq != mBindRequestSeq) {
                    return;
                }
                // A null success body is only logged, so no result page is opened for it.
                if (null != resultStr) {
                    parseResp(resultStr);
                } else {
                    LogX.d(TAG, "绑定失败！");
                }
            }

            @Override
            public void getFail(int code, String msg) {
                if (requestSeq != mBindRequestSeq) {
                    return;
                }
                LogX.d(TAG, "----result.getErrorCode()=" + code + ",----result.getErrorMessage()=" + msg);
                doErrorResponse(code, msg);
            }
        });
        myNetWorkTask.execute();
    }

    /**
     * The numeric code is not used; only the message reaches the failure page, as its reason.
     */
    private void doErrorResponse(int code, String errorMessage) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = errorMessage;
        mHandler.sendMessage(msg);
    }

    /**
     * 解析返回信息
     */
    private void parseResp(String resultStr) {
        LogX.i(TAG, "------resp = " + resultStr);
        Message msg = mHandler.obtainMessage();
        HttpItapigBaseBean resultBean = null;
        try {
            resultBean = GsonUtils.fromJsonObject(resultStr, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the JSON cannot be parsed, the method logs and returns without posting any message.
        if (resultBean == null) {
            LogX.i(TAG, "绑定失败！");
            return;
        }
        // Three outcomes: "0" posts 1536 with the response data and sends the success broadcast;
        // 1209 schedules a retry; any other code posts 1537 with the server message, or an empty
        // string when there is none. The fail code is recorded in every branch except a scheduled
        // retry, including "0" on success.
        if ("0".equals(resultBean.getResponseCode())) {
        	DeviceBindBaseManager.getInstance().setBindFailCode(resultBean.getResponseCode());//<==绑定失败原因值
            msg.obj = resultBean.getResponseData();
            msg.what = 1536;
            mHandler.sendMessage(msg);
            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();//<<<===发送绑定成功命令
        } else if(FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(resultBean.getResponseCode())){
            // Counts 0 to 3 schedule a retry, so at most four delayed re-sends follow the first
            // request; a fifth 1209 reply, seen when the count is 4, reports failure.
            if (reSendRequetTime < 4) {
                delayRequestBind();
                reSendRequetTime = reSendRequetTime + 1;
            } else {
            	DeviceBindBaseManager.getInstance().setBindFailCode(resultBean.getResponseCode());//<==绑定失败原因值
                LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(TAG,"has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = StringUtil.getNotNullStr(resultBean.getResponseMsg());
                mHandler.sendMessage(msg);
            }
        } else {
        	DeviceBindBaseManager.getInstance().setBindFailCode(resultBean.getResponseCode());//<==绑定失败原因值
            msg.what = 1537;
            msg.obj = StringUtil.getNotNullStr(resultBean.getResponseMsg());
            mHandler.sendMessage(msg);
        }
    }
}
