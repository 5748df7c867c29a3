/*
 * Drives the final setup step. It first sends the chosen SSID and password to the device over the
 * SyleDexHelper link and closes that link once the device replies. It then posts bind requests to
 * the backend, retrying until binding succeeds, fails for good, or 60 s have passed since the page
 * opened. Device and network callbacks report their outcome by posting 1536 or 1537 messages to
 * CommonHandler, which forwards them to handleMessage. handleMessage saves preferences and opens
 * the success or failure page. onDestroy clears the handler, so pending retries and results stop.
 */
package com.mivaro.smarthome.distributionmodule.orvibo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.distributionmodule.R;
import com.mivaro.smarthome.distributionmodule.base.DistributionBaseActivity;
import com.mivaro.smarthome.distributionmodule.bean.DeviceBindBean;
import com.mivaro.smarthome.distributionmodule.bean.DistributionDeviceInfoBean;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import syledex.orvibo.com.config.SyleDexHelper;
import syledex.orvibo.com.config.util.RequestFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 正在联网页面，发送wifi和调取后台接口
 */

public class DistributionConnectNetActivity extends DistributionBaseActivity {
    /**
     * Created in onCreate before setNetToDevice runs, because the callbacks post their results
     * here. delayRequestBind also schedules retries on this handler, which lets destroyHandler
     * cancel them.
     */
    private CommonHandler commonHandler;
    ImageView ivLoadingConnect;//连接网络图片
    /**
     * Counts rebinds caused by the "1209" code. parseResp allows four of them, so the fifth such
     * response is reported as a failure.
     */
    private int reSendRequestTime = 0;
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";//5秒后进行重新绑定
    private static final String BING_BY_OTHER_ACCOUNT = "2104";//被其他账户绑定
    private DistributionDeviceInfoBean deviceInfoBean;
    private DeviceBindBean mDeviceBindBean;
    //productID
    private String mPid;
    private String SSID;//用户选择的wifi ssid
    private String pwd;//用户选择的wifi 密码
    /**
     * Marks the start of the 60 s window that limits the 1 s bind retries. It is set before the
     * Wi-Fi settings are sent, so time spent configuring the device counts against the window.
     */
    private long startTime;
    protected static final int BindDeviceTaskID = 999;
    /**
     * Stores the last bind request so delayRequestBind can resend the same body. It stays null
     * until the device accepts the Wi-Fi settings.
     */
    private BindReqBean mBindReqBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and runs initView. That is why ivLoadingConnect has
        // been found by the time the animation starts below.
        super.onCreate(savedInstanceState);

        // The extras must be read before setNetToDevice, which sends SSID and pwd to the device.
        getIntentData();
        commonHandler = new CommonHandler(this);
        startTime = System.currentTimeMillis();
        setNetToDevice();

        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.distribution_circle_loading);
        ivLoadingConnect.startAnimation(operatingAnim);
    }

    private void getIntentData() {
        // The parcel is rebuilt through DistributionDeviceInfoBean.CREATOR. Its MAC later becomes
        // the bind request's device id.
        deviceInfoBean = getIntent().getParcelableExtra("deviceInfo");
        mPid = getIntent().getStringExtra("pid");
        SSID = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");
        mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
        LogX.d(TAG, "SSID:" + SSID);
    }

    @Override
    protected void initView() {
        displayBackBtn(this);
        setSubPageTitle("正在联网");
        ivLoadingConnect = (ImageView) findViewById(R.id.loading_connect);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.distribution_activity_connect_net);
    }

    /**
     * 给设备设置wifi
     */
    private void setNetToDevice() {
        // First stage: send the Wi-Fi settings to the device. Both callbacks report failure to the
        // handler. Only a reply with result 0 moves on to the backend bind.
        syleDexHelper.homemateSend(RequestFactory.setWifiRequest(SSID, pwd), new SyleDexHelper.IHomemateSendCallBackListener() {

            @Override
            public void homemateOnMessage(String response) {

                //关闭TCP长连接
                CloseTcpConn();

                LogX.d(TAG, "set wifi:" + response);
                Map<String, DefaultJSONParser.JSONDataHolder> config = new HashMap<>();
                // If the reply is not valid JSON, the map stays empty. The missing "result" key
                // then routes to the generic failure branch below.
                try {
                    config = JsonUtil.buildJSONMap(response);
                } catch (JSONException e) {

                    LogX.e(TAG, "exception = " + e.toString());
                }

                if (config.containsKey("result")) {
                    int result = config.get("result").getInt();
                    // Result 0 leads to binding, using the device MAC and the product id. Any
                    // other value is reported together with the reply's optional "reason".
                    if (result == 0) {
                        if (deviceInfoBean != null) {
                            String mac = StringUtil.getNotNullStr(deviceInfoBean.getMac());
                            sendAddDeviceRequest(mac, mPid);
                        }
                    } else {
                        String reason = "";
                        if (config.containsKey("reason"))
                            reason = config.get("reason").getString();
                        Message msg = commonHandler.obtainMessage();
                        msg.what = 1537;
                        msg.obj = "设置WiFi给设备失败，失败原因：" + reason;
                        commonHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = commonHandler.obtainMessage();
                    msg.what = 1537;
                    msg.obj = "设置WiFi给设备失败";
                    commonHandler.sendMessage(msg);

                }
            }

            @Override
            public void homemateOnError(int errorCode) {
                // A device-link error skips the bind stage and goes straight to the failure page,
                // with the error code in the message.
                LogX.d(TAG, "set wifi fail");
                Message msg = commonHandler.obtainMessage();
                msg.what = 1537;
                msg.obj = "设置WiFi给设备失败，错误码" + errorCode;
                commonHandler.sendMessage(msg);

            }
        });
    }

    /**
     * 关闭TCP长连接
     */
    private void CloseTcpConn() {
        syleDexHelper.homemateClose(new SyleDexHelper.IHomemateOnCloseCallBackListener() {
            @Override
            public void homemateOnClose() {
                LogX.d(TAG, "手机连接设备热点tcp关闭");
            }

            @Override
            public void homemateOnError(int errorCode) {
            }
        });
    }

    /**
     * 发起绑定设备请求
     */
    private void sendAddDeviceRequest(String mac, String pid) {

        // The request is built once here and saved in mBindReqBean. Every retry reuses it
        // unchanged.
        BindReqBean reqBean = new BindReqBean();
        reqBean.setDeviceId(mac);
        reqBean.setModelId(pid);
        mBindReqBean = reqBean;
        doBindDeviceRequest(reqBean);
    }

    private void doBindDeviceRequest(BindReqBean reqBean) {

        // Every attempt builds a new task with id 999. The listener checks that id before handling
        // a result.
        BindDeviceTask bindDeviceTask = new BindDeviceTask();
        bindDeviceTask.setId(BindDeviceTaskID);

        int contentType = 1;
        // The body is the Gson JSON of the request bean, carrying the MAC as deviceId and the pid
        // as modelId.
        String postBody = new Gson().toJson(reqBean);
        bindDeviceTask.setHeadersTypeAndParamBody(contentType, postBody);
        bindDeviceTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                // A null result is handled like a failed call. Within 60 s of startTime it is
                // retried after 1 s; after that, a timeout failure is posted.
                if (netResult == null) {
                    if (System.currentTimeMillis() - startTime < 60 * 1000) {

                        delayRequestBind(1000);
                    } else {
                        Message msg = commonHandler.obtainMessage();
                        msg.what = 1537;
                        msg.obj = "连接超时";
                        commonHandler.sendMessage(msg);
                    }
                    return;
                }
                if (BindDeviceTaskID == task.getId()) {
                    if (netResult.isSuccess()) {
                        String resp = (String) netResult.getData();

                        parseResp(resp);
                    } else {

                        // Example: a failure at 59.5 s schedules a retry at about 60.5 s. If that
                        // retry also fails, the elapsed check is false and the task's error
                        // message is reported.
                        if (System.currentTimeMillis() - startTime < 60 * 1000) {

                            delayRequestBind(1000);
                        } else {

                            LogX.d(TAG, "----result.getErrorCode()=" + netResult.getErrorCode() + ",----result.getErrorMessage()=" + netResult.getErrorMessage());
                            doErrorResponse(netResult.getErrorCode(), netResult.getErrorMessage());

                        }

                    }
                }
            }

        });
        bindDeviceTask.execute();
    }

    private void parseResp(String resp) {
        LogX.i(TAG, "------resp = " + resp);
        Message msg = commonHandler.obtainMessage();
        Map<String, DefaultJSONParser.JSONDataHolder> config = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            config = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response code is compared as a string. "0" means success, "1209" means retry after 5
        // s, and "2104" means bound by another account. Any other code is a failure that shows the
        // response's "desc".
        if (JsonUtil.getJSONValue(config, "code").equals("0")) {// 绑定成功
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(config, "code"));
            BindRespBean bindRespBean = null;
            try {
                Gson gson = new Gson();
                // If Gson cannot parse the response, bindRespBean stays null. handleMessage then
                // saves the bound flag with an empty device id.
                bindRespBean = gson.fromJson(resp, BindRespBean.class);
            } catch (Exception e) {
                LogX.e(TAG + "：绑定结果解析错误：", e.toString());
            }

            msg.obj = bindRespBean;
            msg.what = 1536;
            commonHandler.sendMessage(msg);
            // The success broadcast is sent right after the success message is queued, before
            // handleMessage opens the success page.
            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
        } else if (JsonUtil.getJSONValue(config, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            // Trace: when reSendRequestTime is 0, 1, 2 or 3, a retry is scheduled and the count
            // goes up. When it reaches 4, the code is recorded and the failure is posted.
            if (reSendRequestTime < 4) {

                delayRequestBind(5 * 1000);
                reSendRequestTime++;
            } else {

                DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(config, "code"));
                LogX.d(TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = JsonUtil.getJSONValue(config, "desc");
                commonHandler.sendMessage(msg);
            }
        } else if (JsonUtil.getJSONValue(config, "code").equals(BING_BY_OTHER_ACCOUNT)) {
            //跳转被他人绑定页面
            Intent intent = new Intent(this, DistributionBindByOtherActivity.class);
            // This branch does not go through the handler. It opens the bound-by-other page
            // directly and finishes this page.
            intent.putExtra("desc", JsonUtil.getJSONValue(config, "desc"));
            startActivity(intent);
            finish();

        } else {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(config, "code"));
            msg.what = 1537;
            msg.obj = JsonUtil.getJSONValue(config, "desc");
            commonHandler.sendMessage(msg);
        }
    }

    /**
     * 更新绑定错误的状态信息
     */
    private void doErrorResponse(int errorCode, String errorMessage) {

        Message msg = commonHandler.obtainMessage();

        msg.what = 1537;
        msg.obj = errorMessage;
        commonHandler.sendMessage(msg);
    }


    // 1536 绑定成功，1537 失败，1544 登录失效，1557 调用接口失败
    private void handleMessage(Message msg) {
        // Runs on the main thread, because CommonHandler delivers the messages there.
        switch (msg.what) {
            case 1536:
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                String userId = "";
                if (userBean != null)
                    userId = userBean.userId;

                String devId = "";
                if (msg.obj instanceof BindRespBean) {
                    devId = ((BindRespBean) msg.obj).getId();
                }

                // Marks the device as bound for the user. The key is the user id followed by the
                // device id; for example, "u1" and "d9" give "u1d9". A missing user or device id
                // leaves that part empty.
                ApplicationUtils.getInstance().savePreferencesBoolean(userId + devId, true);
                // Saves the password under the SSID as key, so it can later be looked up by
                // network name.
                ApplicationUtils.getInstance().savePreferencesString(SSID, pwd);
                hideProgressDialog();
                showSuccessDialog();
                break;

            case 1537:
                //显示失败dialog
                showErrorDialog("2", (String) msg.obj, "4");

                // The page finishes after the failure page opens, so pressing back does not return
                // to this loading screen.
                finish();

                break;
            case 1544:
                Toast.makeText(mContext, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                ModuleManager.gotoLoginActivity(this);
                break;

            case 1557:
                hideProgressDialog();
                showErrorDialog("2", "调用接口失败", "4");
                finish();
                break;
        }
    }

    /**
     * 延时重新发起绑定请求
     */
    private void delayRequestBind(long time_ms) {
        // A retry needs a saved request. Before the device accepts the Wi-Fi settings there is
        // none, so nothing is scheduled.
        if (mBindReqBean == null || commonHandler == null) {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
            return;
        }
        LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
        Handler handler = commonHandler;
        // The runnable is queued on CommonHandler, so destroyHandler removes it if the page closes
        // before it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions thrown while starting a retry are caught here, so one failed attempt
                // does not break the handler's run.
                try {
                    LogX.d(TAG, "delayRequestBind begin restart bind");
                    doBindDeviceRequest(mBindReqBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, time_ms);
    }


    private void showSuccessDialog() {
        // The success page opens only when device information was passed in. Without it,
        // handleMessage hides the progress dialog and nothing else happens.
        if (deviceInfoBean != null) {

            String mac = StringUtil.getNotNullStr(deviceInfoBean.getMac());

            // 跳转绑定成功页面
            goBindSuccessNew(StringUtil.getNotNullStr(mDeviceBindBean.getProductName()), mPid, mac, mModelType, mProtocol);

        }
    }

    private void showErrorDialog(String errorType, String errorMsg, String errorStep) {

        // Each value falls back to "" when its source bean is missing, so the failure page still
        // opens when the extras are absent.
        String deviceName = "";
        if (mDeviceBindBean != null) {
            deviceName = StringUtil.getNotNullStr(mDeviceBindBean.getProductName());
        }

        String modelName = "";
        if (mDeviceBindBean != null) {
            modelName = StringUtil.getNotNullStr(mDeviceBindBean.getModelName());
        }

        String mac = "";
        if (deviceInfoBean != null) {
            mac = StringUtil.getNotNullStr(deviceInfoBean.getMac());
        }

        goBindFailNew(deviceName, mPid, mac, errorType, errorMsg, errorStep, mModelType, mProtocol, "", modelName);
    }

    private static class CommonHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while messages are still queued.
         * handleMessage drops any message once the activity has been collected.
         */
        private final WeakReference<DistributionConnectNetActivity> mActivity;

        public CommonHandler(DistributionConnectNetActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null)
                mActivity.get().handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivLoadingConnect != null)
            ivLoadingConnect.clearAnimation();
        destroyHandler();
    }

    private void destroyHandler() {
        if (commonHandler != null) {
            // Passing a null token removes every pending callback and message. This stops
            // scheduled rebinds and queued results after the page is gone.
            commonHandler.removeCallbacksAndMessages(null);
        }
    }
}
