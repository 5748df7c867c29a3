/*
 * Shows which device a scanned code or a passed model id identifies, then sends the user into the
 * matching binding flow. onCreate reads the intent and picks one of several lookups. A code in the
 * YSCameraManager or LeChangeCameraManager format resolves a model id from its device type. A code
 * accepted by isMideaDevice goes through an access token and an SDK model query. Anything else
 * queries product help for mModelId directly. Each lookup ends in getBindDeviceTips, whose parsed
 * result fills mBean and makes mHandler show the result panel, while failures send 1543 to
 * mHandler, which shows an error panel. The next-step button then opens another bind activity or,
 * for camera codes, gets the user's phone and an access token, probes the camera on a worker
 * thread and posts a bind request that MessageHandler turns into the success or failure page.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.midea.MideaOp;
import com.mivaro.smarthome.ui.thirdpartycamera.WebDataManager;
import com.mivaro.smarthome.ui.thirdpartycamera.dialog.ApkDownload;
import com.mivaro.smarthome.ui.thirdpartycamera.ezviz.YSCameraManager;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryProductModelHelpTask;
import com.mivaro.smarthome.ui.thirdpartycamera.lechange.LeChangeCameraManager;
import com.mivaro.smarthome.ui.webview.BindMobileWebActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.LocalInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceDiscernActivity extends SmartHomeBaseActivity {
    /**
     * Raw scanned code, whatever its format: onCreate tests it against the camera formats and
     * isMideaDevice, and the next-step button treats any non-empty value as a camera or tips
     * route.
     */
    private String mMideaQRCode = null;// 美的二维码
    /**
     * Model id from the intent; replaced by mModelIdHandler when a code lookup succeeds, and
     * filled from the first product in parseQueryProductModelHelpResp only while still empty.
     */
    private String mModelId;
    /**
     * Bind mode from the intent extra bind; when empty it is set from the product's bind type in
     * parseQueryProductModelHelpResp, and the next-step button compares it case-insensitively to
     * choose the next activity.
     */
    private String mBindMode;
    /**
     * Product data built by parseQueryProductModelHelpResp and shown by mHandler on 1542; null
     * until that parse succeeds, and handed on as the deviceBindBean extra.
     */
    private DeviceBindBean mBean;

    private ImageView mTipsiv;
    private TextView mTipstv;

    private Button mNextStep;

    /**
     * The four panels mDiscernRight, mDiscernError, mQRCodeError and mNoWifiError are switched so
     * that each branch in onCreate and mHandler leaves exactly one of them visible.
     */
    private LinearLayout mDiscernRight;
    private LinearLayout mProduceNameLayout;
    private LinearLayout mModelNameLayout;
    private LinearLayout mDiscernError;
    private TextView mProduceName;
    private TextView mReScan;
    private RelativeLayout mNoWifiError;
    private Button mNoWifiBtn;
    private LinearLayout mQRCodeError;// 二维码识别失败
    private TextView mQRCodeReScan;
    // 摄像头二维码参数
    private String serialNo = "";// 序列号
    /**
     * Verification code read from a YSCameraManager code; it stays empty for LeChangeCameraManager
     * codes, which sends the next-step button down the phone-number path instead of straight to
     * the token request.
     */
    private String serialVerifyCode = "";// 验证码
    private String deviceType = "";// 设备型号
    private YSCameraManager mYsCameraManager;
    /**
     * User phone number from mQueryUserInfoHandler; empty when the verification-code path calls
     * getAccessToken directly, so that request then carries an empty phone.
     */
    private String mPhoneNo = "";
    /**
     * 萤石token
     */
    private String ysAccessToken = "";
    /**
     * what values for MessageHandler: the probe thread posts FAIL with the error code in arg1, or
     * SUCCESS, which starts the bind request.
     */
    private static final int MSG_QUERY_CAMERA_FAIL = 0;
    private static final int MSG_QUERY_CAMERA_SUCCESS = 1;

    /**
     * Response code that parseResp treats as a request to retry the bind after 5 seconds.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    /**
     * Number of retries already scheduled for FLAG_REBIND_AT_DELAY_FIVE_SECOND responses; once it
     * reaches 4 the next such response is reported as a failure.
     */
    private int reSendRequetTime = 0;
    /**
     * Id set on the QueryProductModelHelpTask so that its result listener ignores results carrying
     * any other task id.
     */
    protected static final int QueryProductModelHelpTaskID = 999;
    private BindFailRetry bindFailRetry;

    /**
     * Receives camera probe and bind results; created with the activity on the main thread, so
     * messages posted from the probe thread or network callbacks are handled there. onDestroy
     * nulls it, and every sender checks for null first.
     */
    private MessageHandler mMsgHandler = new MessageHandler();
    /**
     * SKU code from the intent, forwarded to the next activity only when non-empty.
     */
    private String mSkuCode;

    /**
     * Creates the retry helper with the current isFirstPageAfterBind value, so onCreate must call
     * this only after reading that extra from the intent.
     */
    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        // The null check keeps onDestroy from failing if the helper was never created.
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBindFailRetry();
        // Each handler is cleared of pending messages and callbacks, which also drops a bind retry
        // still waiting out its 5-second delay on mMsgHandler. It is then nulled, so the null
        // checks in sendMessage, parseResp and doErrorResponse stop late results from reaching a
        // destroyed activity.
        if (mMsgHandler != null) {
            mMsgHandler.removeCallbacksAndMessages(null);
            mMsgHandler = null;
        }
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mGetAccessTokenHandler != null) {
            mGetAccessTokenHandler.removeCallbacksAndMessages(null);
            mGetAccessTokenHandler = null;
        }
        if (mModelIdHandler != null) {
            mModelIdHandler.removeCallbacksAndMessages(null);
            mModelIdHandler = null;
        }
        if (mQueryUserInfoHandler != null) {
            mQueryUserInfoHandler.removeCallbacksAndMessages(null);
            mQueryUserInfoHandler = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_discern);
        setSubPageTitle("设备识别");
        displayBackBtn(this);

        // Reads the launch extras before registerBindFailRetry, which captures
        // isFirstPageAfterBind when it builds the helper.
        if (getIntent() != null){
            mModelId = getIntent().getStringExtra("modelId");
            LogX.d(TAG, "------mModelId = " + mModelId);
            mMideaQRCode = getIntent().getStringExtra("mideaQRCode");
            LogX.d(TAG, "------QRCode = " + mMideaQRCode);
            mBindMode = getIntent().getStringExtra("bind");
            LogX.d(TAG, "------mBindMode = " + mBindMode);

            isFirstPageAfterBind = getIntent().getBooleanExtra("isFirstPageAfterBind", false);
            mSkuCode = getIntent().getStringExtra("SkuCode");
        }
        LogX.d(TAG, "------isFirstPageAfterBind = " + isFirstPageAfterBind);
        registerBindFailRetry();

        mTipsiv = (ImageView) findViewById(R.id.device_dicern_iv);
        mTipstv = (TextView) findViewById(R.id.device_dicern_tv);
        mProduceName = (TextView) findViewById(R.id.device_dicern_product_name);

        mModelNameLayout = (LinearLayout) findViewById(R.id.device_dicern_model_name_layout);
        mProduceNameLayout = (LinearLayout) findViewById(R.id.device_dicern_product_name_layout);

        mNextStep = (Button) findViewById(R.id.device_dicern_next);
        mDiscernRight = (LinearLayout) findViewById(R.id.device_discern_right);

        mDiscernError = (LinearLayout) findViewById(R.id.device_discern_error);

        mNoWifiError = (RelativeLayout) findViewById(R.id.add_device_no_wifi_layout);
        mNoWifiBtn = (Button) findViewById(R.id.wifi_setting_btn);
        mNoWifiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // SDK_INT above 10 opens the general settings screen and older releases the
                // wireless settings; either way this activity finishes, so going back from
                // settings skips it.
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
                finish();
            }
        });

        mQRCodeError = (LinearLayout) findViewById(R.id.qrcode_error);
        mReScan = (TextView) findViewById(R.id.device_discern_error_rescan);
        mQRCodeReScan = (TextView) findViewById(R.id.qrcode_error_rescan);
        // Both rescan links only finish this activity, returning to the previous one.
        mQRCodeReScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mReScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Routes by bind mode and code. Mode GMT, or no scanned code, goes straight to a bind
        // activity with mBean. A code with serial, verification code and device type fetches the
        // access token. Serial and type without a verification code first query the user's phone.
        // Any other code opens DeviceBindTipsActivity with the raw code.
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GMT mode ignores any scanned code and always opens the tips screen with the bind
                // mode and model id.
                if (mBindMode != null && mBindMode.equalsIgnoreCase("GMT")) {
                    Intent intent = new Intent(DeviceDiscernActivity.this, DeviceBindTipsActivity.class);
                    intent.putExtra("deviceBindBean", mBean);
                    intent.putExtra("bind", mBindMode);
                    intent.putExtra("modelId", mModelId);
                    if (!TextUtils.isEmpty(mSkuCode)){
                        intent.putExtra("SkuCode", mSkuCode);
                    }
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(mMideaQRCode)) {
                        // 不是美的设备
                        Intent intent = new Intent();
                        // Only the bind mode at index 16 of
                        // DeviceAddConstants.DirectBindModesArray opens the tips screen; every
                        // other mode goes to AddDeviceActivity.
                        Class<?> clss = (mBindMode.equalsIgnoreCase(DeviceAddConstants.DirectBindModesArray[16])) ? DeviceBindTipsActivity.class : AddDeviceActivity.class;
                        intent.setClass(DeviceDiscernActivity.this, clss);
                        intent.putExtra("bind", mBindMode);
                        intent.putExtra("modelId", mModelId);
                        intent.putExtra("deviceBindBean", mBean);
                        if (!TextUtils.isEmpty(mSkuCode)){
                            intent.putExtra("SkuCode", mSkuCode);
                        }
                        startActivity(intent);
                    } else {// 二维码不为空
                        // Full camera data from a YSCameraManager code: skip the phone lookup and
                        // request the access token with whatever mPhoneNo holds, which is empty
                        // unless a phone lookup already ran.
                        if (!TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(serialVerifyCode)
                                && !TextUtils.isEmpty(deviceType)) {
                            Log.d("DeviceDiscernActivity", "serialNo:" + serialNo + "," + "serialVerifyCode:" + serialVerifyCode + "," + "deviceType:" + deviceType);
                            getAccessToken();
                        } else if (!TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(deviceType)){
                            // 先查询用户手机号
                            displayProgressDialog("正在处理...");
                            // Codes with serial and type but no verification code, as
                            // LeChangeCameraManager codes always are here, reach this branch;
                            // mQueryUserInfoHandler continues to getAccessToken or to mobile
                            // binding.
                            WebDataManager.getInstance().queryUserInfo(mQueryUserInfoHandler, 200);
                        } else {
                            // Codes without camera data, such as those accepted by isMideaDevice,
                            // go to the tips screen carrying the raw code; unlike the other routes
                            // no bind extra is added.
                            Intent intent = new Intent(DeviceDiscernActivity.this, DeviceBindTipsActivity.class);
                            intent.putExtra("deviceBindBean", mBean);
                            intent.putExtra("mideaQRCode", mMideaQRCode);
                            intent.putExtra("modelId", mModelId);
                            if (!TextUtils.isEmpty(mSkuCode)){
                                intent.putExtra("SkuCode", mSkuCode);
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Nothing to identify: show only the code-recognition error panel and make no request.
        if (TextUtils.isEmpty(mModelId) && TextUtils.isEmpty(mMideaQRCode)) {// 识别失败展示
            mQRCodeError.setVisibility(View.VISIBLE);
            mDiscernRight.setVisibility(View.GONE);
            mDiscernError.setVisibility(View.GONE);
            mNoWifiError.setVisibility(View.GONE);
        } else {
            mYsCameraManager = YSCameraManager.getInstance();
            // The first format test that accepts the code decides the lookup; the serial,
            // verification code and type are then read from the manager.
            if (mYsCameraManager.checkIsYSCodeFormat(this, mMideaQRCode)) {
                // 萤石二维码
                serialNo = mYsCameraManager.getSerialNo();
                serialVerifyCode = mYsCameraManager.getSerialVerifyCode();
                deviceType = mYsCameraManager.getDeviceType();

                getYSModelIdByModel();

            } else if (LeChangeCameraManager.getInstance().isLeChangeBarCode(this, mMideaQRCode)) {
                // A LeChangeCameraManager code fills serial and type from its parsed entity and
                // reuses the same model-id lookup by device type.
                serialNo = LeChangeCameraManager.getInstance().getQRCodeEntity().getStrSN();
                deviceType = LeChangeCameraManager.getInstance().getQRCodeEntity().getStrDT();
                getYSModelIdByModel();

            }else if (isMideaDevice()) { // 美的的二维码
                getMideaModelIdByModel();

            } else {
                // No recognised code format: query product help for the intent's model id. It may
                // still be empty when an unrecognised code was passed, and
                // parseQueryProductModelHelpResp then takes the model id from the result.
                getBindDeviceTips(mModelId);
            }
        }
    }

    private void queryModelBindHelp(String modelId) {
        // Fetches bind help text only when mBean has no instruction. Without a network it returns
        // silently, leaving the result panel as it is. The answer comes back through mHandler,
        // whose case 100 passes msg.obj to doQueryModelBindHelpSuccess.
        if (!HttpUtil.isNetworkConnected()) {
            return;
        }
        QueryModelBindHelpHandler handler = new QueryModelBindHelpHandler(this, mHandler);
        handler.queryModelBindHelp(modelId);
    }

    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData data) {
        // Uses only the first help step: Html.fromHtml strips its HTML description and the plain
        // text becomes mBean's instruction. An empty or missing step list sends 1543, replacing
        // the result panel with an error panel; a null data object changes nothing.
        if (data != null) {
            List<BindHelpStep> bindHelpStep = data.getBindHelpStep();
            if (bindHelpStep != null && bindHelpStep.size() > 0) {
                SpannableStringBuilder spanned = (SpannableStringBuilder) Html.fromHtml(bindHelpStep.get(0).getStepDesc());
                LogX.d(TAG, "---------spanned.toString() = " + spanned.toString());
                mBean.setInstruction(spanned.toString());
            } else {
                mHandler.sendEmptyMessage(1543);
            }

        }
    }

    private Handler mHandler = new Handler() {

        // Runs on the main thread and owns the panel switching: 1542 shows mBean, 1543 or -100
        // shows an error panel, and 100 carries bind help data.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 1542 is sent only by parseQueryProductModelHelpResp, after it has assigned a new
            // mBean.
            if (msg.what == 1542) {
                // 成功
                if (mBean != null) {
                    ImageLoaderUtil.getInstance().displayImage(DeviceDiscernActivity.this, R.drawable.bind_device_img_tip_normal, mBean.getModelUrl(), mTipsiv);
                    if (!TextUtils.isEmpty(mBean.getModelName())) {
                        mTipstv.setText(mBean.getModelName());
                        mModelNameLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(mBean.getProductName())) {
                        mProduceName.setText(mBean.getProductName());
                        mProduceNameLayout.setVisibility(View.VISIBLE);
                    }
                    mDiscernRight.setVisibility(View.VISIBLE);
                    mDiscernError.setVisibility(View.GONE);
                    mQRCodeError.setVisibility(View.GONE);
                    mNoWifiError.setVisibility(View.GONE);

                    // An empty product description triggers one bind-help query for mModelId; its
                    // answer can still turn this result panel into an error panel.
                    if (TextUtils.isEmpty(mBean.getInstruction())) {// 请求一次服务
                        queryModelBindHelp(mModelId);
                    }

                    Log.d(TAG, "deviceType:" + mBean.getModelName() + "," + "productName:"
                            + mBean.getProductName() + "," + "getInstruction:" + mBean.getInstruction());

                } else {
                    mDiscernRight.setVisibility(View.GONE);
                    mDiscernError.setVisibility(View.VISIBLE);
                    mQRCodeError.setVisibility(View.GONE);
                    mNoWifiError.setVisibility(View.GONE);
                }

            } else if (msg.what == 1543 || msg.what == -100) {
                // 1543 also hides the progress dialog, so failure paths that send it, such as a
                // failed task result in getBindDeviceTips, need not hide it themselves.
                hideProgressDialog();
                mQRCodeError.setVisibility(View.GONE);
                mDiscernRight.setVisibility(View.GONE);
                // The error panel depends on Wi-Fi: when connected it shows the discern error with
                // its rescan link, otherwise the no-Wi-Fi panel with its settings button.
                if (UIHelper.isWifiConnected(mContext)) {
                    mDiscernError.setVisibility(View.VISIBLE);
                    mNoWifiError.setVisibility(View.GONE);
                } else {
                    mDiscernError.setVisibility(View.GONE);
                    mNoWifiError.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 100) {// 查询绑定帮助成功
                hideProgressDialog();
                doQueryModelBindHelpSuccess((QueryModelBindHelpData) msg.obj);
            }
        }

    };

    /**
     * Set from the intent in onCreate and handed to BindFailRetry; false when the extra is absent.
     */
    private boolean isFirstPageAfterBind = false;

    /**
     * 获取美的accessToken后查询model
     */
    private Handler mTokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every network handler here follows one contract: only what 200 is handled, and a
            // null obj or an arg1 of -1 counts as failure. On success the token sits under
            // data.accessToken; a missing key, a wrong type or an empty token all end in 1543,
            // since the casts and lookups run inside the try.
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    // 接口调用失败
                    hideProgressDialog();
                    // 数据加载失败
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("accessToken", "获取accessToken失败");

                } else {
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        DefaultJSONParser.JSONDataHolder data = (DefaultJSONParser.JSONDataHolder) map.get("data");
                        Map<String, DefaultJSONParser.JSONDataHolder> dataMap = data.getJsonObjectMap();
                        DefaultJSONParser.JSONDataHolder holder = dataMap.get("accessToken");
                        String accessToken = (String) holder.getString();
                        LogX.d(TAG, "------accessToken received, empty = " + TextUtils.isEmpty(accessToken));
                        if (!TextUtils.isEmpty(accessToken)) {
                            // The progress dialog stays up here; mModelCallBack or mModelIdHandler
                            // hides it once the model and the model id arrive or fail.
                            MSmartSDK.getInstance().getThirdManager().requestModel(mMideaQRCode, accessToken, mModelCallBack);
                        }else{
                            // 数据加载失败
                            hideProgressDialog();
                            mHandler.sendEmptyMessage(1543);
                        }
                    } catch (Exception e) {
                        // 数据加载失败
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                    }

                }
            }
        }

    };

    private MSmartMapListener mModelCallBack = new MSmartMapListener() {

        @Override
        public void onComplete(Map<String, Object> resultMap) {
            // A null map or an empty model string ends in 1543. Otherwise the model is stored on
            // ApplicationUtils and passed to MideaOp, whose answer goes to mModelIdHandler, the
            // same handler the camera lookups use.
            if (resultMap != null){
                // 成功
                for(Map.Entry<String, Object> entry : resultMap.entrySet()){
                    LogX.i(TAG, "获取model成功： key= " + entry.getKey() + "   value: " + entry.getValue());
                }
                String model = (String) resultMap.get("model");
                LogX.d(TAG, "------111111------model=" + model);
                if(!TextUtils.isEmpty(model)){
                    ApplicationUtils.getInstance().setMideaModel(model);
                    // 获取modelId
                    MideaOp.getInstance().getMideaModelIdByModel(mModelIdHandler,200,model);
                }else{
                    // 数据加载失败
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                }
            } else {
                // 数据加载失败
                hideProgressDialog();
                mHandler.sendEmptyMessage(1543);
                LogX.i("model", "获取model是空");
            }
        }

        @Override
        public void onError(int errorcode, String reason) {
            // 数据加载失败
            hideProgressDialog();
            // Every SDK error is reduced to the generic error panel; errorcode and reason only
            // reach the log call below, which prints neither.
            mHandler.sendEmptyMessage(1543);
            LogX.i("model", "获取model失败");
        }
    };

    /**
     * 查询modelId
     */
    private Handler mModelIdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shared by both code lookups. A non-empty data.modelId replaces the intent's mModelId
            // and getBindDeviceTips runs with it; every failure path shows a toast as well as
            // sending 1543.
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    // 接口调用失败
                    hideProgressDialog();
                    // 数据加载失败
                    mHandler.sendEmptyMessage(1543);
                    displayToast("服务器开小差了，请稍后再试。");
                    LogX.i("modelId", "获取modelId失败");
                } else {
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        DefaultJSONParser.JSONDataHolder data = (DefaultJSONParser.JSONDataHolder) map.get("data");
                        Map<String, DefaultJSONParser.JSONDataHolder> dataMap = data.getJsonObjectMap();
                        DefaultJSONParser.JSONDataHolder holder = dataMap.get("modelId");
                        String modelId = (String) holder.getString();
                        LogX.d(TAG, "------22222---modelId=" + modelId);
                        if (!TextUtils.isEmpty(modelId)) {
                            // 成功
                            mModelId = modelId;
                            // getBindDeviceTips shows the progress dialog again straight after
                            // this hide.
                            hideProgressDialog();
                            getBindDeviceTips(mModelId);
                        } else {
                            // 数据加载失败
                            displayToast("服务器开小差了，请稍后再试。");
                            hideProgressDialog();
                            mHandler.sendEmptyMessage(1543);
                        }
                    } catch (Exception e) {
                        // 数据加载失败
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                        LogX.d(TAG, "----获取modelId失败=" + e.toString());
                    }

                }
            }
        }

    };

    private Handler mQueryUserInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Reads data.phoneNo. A non-empty number is kept in mPhoneNo and the token request
            // follows; an empty one opens BindMobileWebActivity and ends this flow, leaving this
            // screen beneath it.
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    // 接口调用失败
                    hideProgressDialog();
                    // 数据加载失败
                    mHandler.sendEmptyMessage(1543);
                    displayToast("服务器开小差了，请稍后再试。");
                    LogX.i("phoneNo", "获取honeNo失败");
                } else {
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        DefaultJSONParser.JSONDataHolder data = (DefaultJSONParser.JSONDataHolder) map.get("data");
                        Map<String, DefaultJSONParser.JSONDataHolder> dataMap = data.getJsonObjectMap();
                        DefaultJSONParser.JSONDataHolder holder = dataMap.get("phoneNo");
                        String phoneNo = (String) holder.getString();
                        LogX.i("phoneNo", "phoneNo=" + phoneNo);
                        if (!TextUtils.isEmpty(phoneNo)) {
                            // 成功
                            mPhoneNo = phoneNo;
                            hideProgressDialog();
                            getAccessToken();
                        } else {
                            goToBindMobileWebActivity();
                            hideProgressDialog();
                        }
                    } catch (Exception e) {
                        // 数据加载失败
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                        LogX.d(TAG, "----获取honeNo失败=" + e.toString());
                    }

                }
            }
        }

    };

    /**
     * 获取海康乐橙accesstoken
     */
    private Handler mGetAccessTokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unlike the other handlers the token is read from a top-level token key, not from
            // data; an absent key yields an empty string and so the failure path.
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    // 接口调用失败
                    hideProgressDialog();
                    // 数据加载失败
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("GetAccessToken", "获取GetAccessToken失败");
                    displayToast("服务器开小差了，请稍后再试。");
                } else {
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        String resp = map.containsKey("token") ? ((DefaultJSONParser.JSONDataHolder) map.get("token")).getString() : "";
                        LogX.i("token", "token received, empty = " + TextUtils.isEmpty(resp));
                        if (!TextUtils.isEmpty(resp)) {// 成功
                            ysAccessToken = resp;
                            // The token goes into LocalInfo and EzvizAPI before
                            // getYSDeviceStatusInfo starts, so the probe thread begins with it
                            // already set. The same value later goes to the plugins as accessToken
                            // or LechangeUserPwd.
                            LocalInfo.getInstance().getEZAccesstoken().setAccessToken(ysAccessToken);
                            EzvizAPI.getInstance().setAccessToken(ysAccessToken);
                            getYSDeviceStatusInfo();
                        } else {
                            // 数据加载失败
                            hideProgressDialog();
                            mHandler.sendEmptyMessage(1543);
                            displayToast("服务器开小差了，请稍后再试。");
                        }
                    } catch (Exception e) {
                        // 数据加载失败
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                        LogX.d(TAG, "----获取GetAccessToken失败=" + e.toString());
                    }
                }
            }
        }
    };

    /**
     * 获取萤石插件版本信息
     */
    private Handler mGetApkControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads data.downloadUrl, rewritten by HttpUtil.convertHttp, and data.versionNum, then
            // lets checkYsPlugin choose download or launch. An empty URL only hides the dialog,
            // with no panel change or toast. When the plugin is installed, a versionNum that
            // Integer.parseInt rejects throws inside the try and ends in 1543.
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    // 接口调用失败
                    hideProgressDialog();
                    // 数据加载失败
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("GetApkController", "获取GetApkController失败");
                    displayToast("服务器开小差了，请稍后再试。");
                } else {
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        String downloadUrl = ((DefaultJSONParser.JSONDataHolder) ((DefaultJSONParser.JSONDataHolder) map.get("data")).getJsonObjectMap().get("downloadUrl")).getString();
                        LogX.i(TAG, "----downloadUrl=" + downloadUrl);
                        downloadUrl = HttpUtil.convertHttp(downloadUrl);
                        LogX.i(TAG, "----222222----downloadUrl=" + downloadUrl);
                        String versionNum = ((DefaultJSONParser.JSONDataHolder) ((DefaultJSONParser.JSONDataHolder) map.get("data")).getJsonObjectMap().get("versionNum")).getString();
                        LogX.i(TAG, "----versionNum=" + versionNum);
                        if (!TextUtils.isEmpty(downloadUrl)) {// 成功
                            hideProgressDialog();
                            checkYsPlugin(downloadUrl, versionNum);
                        } else {
                            // 数据加载失败
                            hideProgressDialog();
                        }
                    } catch (Exception e) {
                        // 数据加载失败
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                        LogX.d(TAG, "----获取GetApkController失败=" + e.toString());
                    }
                }
            }
        }

    };

    /**
     * 获取乐橙版本信息
     */
    private Handler mGetLechangeApkControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same parsing as mGetApkControllerHandler, ending in checkLechangePlugin instead.
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    // 接口调用失败
                    hideProgressDialog();
                    // 数据加载失败
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("GetApkController", "获取GetApkController失败");
                    displayToast("服务器开小差了，请稍后再试。");
                } else {
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        String downloadUrl = ((DefaultJSONParser.JSONDataHolder) ((DefaultJSONParser.JSONDataHolder) map.get("data")).getJsonObjectMap().get("downloadUrl")).getString();
                        LogX.i(TAG, "----downloadUrl=" + downloadUrl);
                        downloadUrl = HttpUtil.convertHttp(downloadUrl);
                        LogX.i(TAG, "----222222----downloadUrl=" + downloadUrl);
                        String versionNum = ((DefaultJSONParser.JSONDataHolder) ((DefaultJSONParser.JSONDataHolder) map.get("data")).getJsonObjectMap().get("versionNum")).getString();
                        LogX.i(TAG, "----versionNum=" + versionNum);
                        if (!TextUtils.isEmpty(downloadUrl)) {// 成功
                            hideProgressDialog();
                            checkLechangePlugin(downloadUrl, versionNum);
                        } else {
                            // 数据加载失败
                            hideProgressDialog();
                        }
                    } catch (Exception e) {
                        // 数据加载失败
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                        LogX.d(TAG, "----获取GetApkController失败=" + e.toString());
                    }
                }
            }
        }

    };

    /**
     * User id saved in preferences under usrId, or an empty string when none was saved.
     */
    private String getUserId_2() {
        return ApplicationUtils.getInstance().readPreferencesString(
                "usrId", "");
    }

    protected void getController(String modelId) {
        displayProgressDialog("正在处理...");
        // The first four characters choose the handler: 0021 sends the plugin-info request to
        // mGetApkControllerHandler, 0035 to mGetLechangeApkControllerHandler, and any other prefix
        // sends no request. modelId needs at least four characters, since substring(0, 4) throws
        // otherwise; the request itself carries mModelId.
        if(modelId.substring(0, 4).equals("0021")){
            // 萤石
            WebDataManager.getInstance().getApkController(mGetApkControllerHandler, 200, mModelId);
        }else if(modelId.substring(0, 4).equals("0035")){
            // 乐橙
            WebDataManager.getInstance().getApkController(mGetLechangeApkControllerHandler, 200, mModelId);
        }
    }

    protected void checkYsPlugin(String downloadUrl, String versionNum) {
        // Downloads when the plugin is missing or its version code is lower than versionNum,
        // otherwise launches it. Example: installed version 3 with versionNum 5 shows the download
        // dialog; installed 5 with versionNum 5 opens the plugin.
        if (YSCameraManager.getInstance().isAvilible(this)) {
            if (YSCameraManager.getInstance().getVersionCode() < Integer
                    .parseInt(versionNum)) {
                downLoadYsPlugin(downloadUrl);
            } else {
                goYsRealPlayActivity();
            }
        } else {
            downLoadYsPlugin(downloadUrl);
        }
    }

    protected void checkLechangePlugin(String downloadUrl, String versionNum) {
        // Same rule for the LeChangeCameraManager plugin; the download uses the shared
        // downLoadYsPlugin dialog.
        if (LeChangeCameraManager.getInstance().isAvilible(this)) {
            if (LeChangeCameraManager.getInstance().getVersionCode() < Integer
                    .parseInt(versionNum)) {
                downLoadYsPlugin(downloadUrl);
            } else {
                goLechangeNetworkConfigActivity();
            }
        } else {
            downLoadYsPlugin(downloadUrl);
        }
    }
    private static final String TAG = "DeviceDiscernActivity";

    private void goYsRealPlayActivity() {
        LogX.d("ScanCodeAnalysis", "---------YsCamera Avilible------");
        // Starts an activity in a separate plugin package through an explicit ComponentName,
        // passing user, camera, token and environment data as string extras. checkYsPlugin reaches
        // this only after isAvilible reports the plugin installed and its version is not below
        // versionNum.
        Intent intent = new Intent();
        ComponentName component = new ComponentName(
                "com.mivaro.yscameraplugin",
                "com.mivaro.yscameraplugin.bind.NetworkConfigActivity");
        Bundle b = new Bundle();
        b.putString("usrAccount",
                ApplicationUtils.getInstance().getUserBean().logonId);
        b.putString("userId", getUserId_2());
        b.putString("phoneNo", mPhoneNo);
        b.putString("barCode", mMideaQRCode);
        b.putString("serialNo", serialNo);
        b.putString("serialVerifyCode", serialVerifyCode);
        b.putString("deviceType", deviceType);
        b.putString("accessToken", ysAccessToken);
        b.putString("modelId", mModelId);
        b.putString("instruction",
                mBean.getInstruction());
        b.putString("resourceId",
                mBean.getResourceId());
        b.putString("imageUrl",
                mBean.getImageUrl());
        b.putString("userName",
                ApplicationUtils.getInstance().getUserBean().name);
        b.putString("EnvironmentConfig", DebugOrRelease
                .getDebugOrRelease().toString());
        b.putString("key", ApplicationUtils.getInstance().getKey());
        b.putString("switchHttps", SmartHomeConfig.getInstance().mHttpsInnerFlag);
        intent.putExtras(b);
        intent.setComponent(component);
        startActivity(intent);
    }

    private void goLechangeNetworkConfigActivity() {
        LogX.d(TAG, "---------checkLeChangePlugin " + "LeChangeCamera Avilible------");
        // Explicit launch of the LeChangeCameraManager plugin package. The access token goes under
        // LechangeUserPwd, the serial is read again from the parsed code entity, and the mBean
        // extras are added only when it exists.
        Intent intent = new Intent();
        ComponentName component = new ComponentName(
                "com.mivaro.cameraplugin.lechange",
                "com.mivaro.cameraplugin.lechange.ui.activity.NetworkConfigActivity");
        Bundle b = new Bundle();
        b.putString("usrAccount",
                ApplicationUtils.getInstance().getUserBean().logonId);
        b.putString("userId", getUserId_2());
        b.putString("LechangeUserPwd", ysAccessToken);
        b.putString("phoneNo", mPhoneNo);
        b.putString("serialNo", LeChangeCameraManager.getInstance().getQRCodeEntity().getStrSN());
        b.putString("modelId", mModelId);
        b.putString("userName", ApplicationUtils.getInstance().getUserBean().name);
        b.putString("EnvironmentConfig", DebugOrRelease.getDebugOrRelease().toString());
        b.putString("key", ApplicationUtils.getInstance().getKey());
        b.putString("switchHttps", SmartHomeConfig.getInstance().mHttpsInnerFlag);
        if (mBean != null) {
            b.putString("instruction", mBean.getInstruction());
            b.putString("resourceId", mBean.getResourceId());
            b.putString("imageUrl", mBean.getImageUrl());
        }
        intent.putExtras(b);
        intent.setComponent(component);
        startActivity(intent);
    }

    protected void goToBindMobileWebActivity() {
        // Opened when the user info holds no phone number.
        Intent intent = new Intent(this, BindMobileWebActivity.class);
        startActivity(intent);
    }

    protected void getAccessToken() {
        // Requests the camera access token with an empty first argument, mModelId and mPhoneNo;
        // the reply goes to mGetAccessTokenHandler, which starts the probe next.
        displayProgressDialog("正在处理...");
        WebDataManager.getInstance().getAccessToken(mGetAccessTokenHandler, 200, "", mModelId, mPhoneNo);
    }

    private void downLoadYsPlugin(String downloadUrl) {
        // Shows ApkDownload's download dialog for the URL; used for both plugins.
        ApkDownload downloadUtil = new ApkDownload(this, downloadUrl);
        downloadUtil.showAlertDownloadDialog();
    }

    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. Probe results from getYSDeviceStatusInfo and bind results
            // from parseResp or doErrorResponse arrive here.
            switch (msg.what) {
                case MSG_QUERY_CAMERA_FAIL:
                    handleQueryCameraFail(msg.arg1);
                    break;
                case MSG_QUERY_CAMERA_SUCCESS:
                    // A successful probe starts the bind, with the serial number used as the MAC
                    // value.
                    sendAddYSDeviceRequest(serialNo, mModelId);
                    Log.d(TAG, "MSG_QUERY_CAMERA_SUCCESS");
                    break;
                case 1536:// 绑定成功
                    // Saves a preference flag set to true under the user id followed by the bound
                    // device id; for example user u1 and device d9 give the key u1d9. Without a
                    // BindRespBean in msg.obj the fields keep their earlier values, and accessType
                    // and subDevices feed showSuccessDialog.
                    String userId = "";
                    UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                    if (userBean != null)
                        userId = userBean.userId;
                    if (msg.obj != null && msg.obj instanceof BindRespBean) {
                        BindRespBean bean = (BindRespBean) msg.obj;
                        id_2 = bean.getId();
                        accessType = bean.getAccessType();
                        subDevices = bean.getSubDevices();
                    }
                    ApplicationUtils.getInstance().savePreferencesBoolean(userId + id_2, true);
                    showSuccessDialog();
                    break;
                case 1537:// 绑定失败
                    // msg.obj is the response's desc or the network failure's description.
                    String desc = (String) msg.obj;
                    showErrorDialog("2", desc, "4");
                    break;

            }
        }
    }

    /**
     * 绑定结果中的设备id
     */
    private String id_2;
    /**
     * Access type from the bind response, passed on to the success page.
     */
    private String accessType;

    /**
     * 下级设备列表
     *
     */
    private List<BindRespBean.SubDevice> subDevices;

    /**
     * 绑定成功对话框
     */
    private void showSuccessDialog() {
        // Passes the bound device id, mModelId, the serial number, the bind mode and the
        // sub-device count from ListUtils.getSize to goBindSuccessNew; the device name is empty
        // when mBean is null.
        hideProgressDialog();
        String userId_2 = id_2;
        String locationId = mModelId;
        String deviceName = mBean != null ? mBean.getProductName() : "";

        goBindSuccessNew(deviceName, locationId, serialNo, mBindMode, "1", userId_2, accessType, ListUtils
                .getSize(subDevices));
    }

    /**
     * 绑定失败对话框
     */
    private void showErrorDialog(String errorType, String desc, String resultType) {
        // Forwards the failure with device and product names from mBean, both empty if it is null;
        // the only caller, MessageHandler's 1537 case, passes error type 2 and result type 4.
        hideBindProgressNew();
        String locationId = mModelId;
        String deviceName = mBean != null ? mBean.getProductName() : "";
        String productName = mBean != null ? mBean.getModelName() : "";
        goBindFailNew(deviceName, locationId, serialNo, errorType, desc, resultType, mBindMode, "1", "",
                productName);
    }

    /**
     * 处理查询摄像头失败的场景
     */
    private void handleQueryCameraFail(int errCode) {
        // Maps the probe error code to a reaction. Codes 102000, 102003, 120002, 120029, 120020
        // and 120023 open showWifiConfig, and 120021 goes on to the bind request anyway. The other
        // listed codes show a toast, and unknown codes show the number in a toast and log it.
        switch (errCode) {
            case 102020: // 萤石错误码
                displayToast("设备版本不支持");
                break;
            case 400002: // 服务端错误码
                displayToast("查询失败，网络不给力");
                break;
            case 102030: // 萤石错误码
                displayToast("平台不支持该型号设备");
                break;
            case 102000:// 设备接入服务器异常
            case 102003: // 设备未接入服务器
            case 120002:// 设备未联网
            case 120029:
                showWifiConfig();
                break;
            case 400902:
                displayToast("设备AccessToken已失效");
                break;
            case 120004:
                displayToast("验证硬件特征码失败");
                break;
            case 120006:
                displayToast("查询失败，网络不给力");
                break;
            case 150000:
                displayToast("查询失败，服务器太忙了");
                break;
            case 120020:
                showWifiConfig();
                break;
            case 101014:
                displayToast("设备密码不正确");
                break;
            case 120021:
                sendAddYSDeviceRequest(serialNo, mModelId);
                break;
            case 120023:// 设备在线但不存在
                showWifiConfig();
                break;
            case 120022:// 设备在线但未添加
            case 120024:// 设备在线但被其他用户添加
                displayToast("设备已被其他用户添加");
                break;
            default:
                displayToast("查询失败 " + errCode);
                Log.e(TAG, "handleQueryCameraFail-> unkown error, errCode:" + errCode);
                break;
        }
    }

    private void showWifiConfig(){
        // Sends the user to AddDeviceActivity with the bind mode, model id, mBean and the camera
        // serial, verification code and type.
        Intent intent = new Intent();
        intent.setClass(DeviceDiscernActivity.this, AddDeviceActivity.class);
        intent.putExtra("bind", mBindMode);
        intent.putExtra("modelId", mModelId);
        intent.putExtra("deviceBindBean", mBean);
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("serialVerifyCode", serialVerifyCode);
        intent.putExtra("deviceType", deviceType);
        if (!TextUtils.isEmpty(mSkuCode)){
            intent.putExtra("SkuCode", mSkuCode);
        }
        startActivity(intent);
    }

    private void sendMessage(int what) {
        // Called from the probe thread; the null check drops the result when onDestroy has already
        // nulled mMsgHandler. Message.obtain takes a message from the shared pool.
        if (mMsgHandler != null) {
            Message msgObj = Message.obtain();
            msgObj.what = what;
            mMsgHandler.sendMessage(msgObj);
        } else {
            Log.e(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }

    /**
     * Same, with the probe error code carried in arg1 for handleQueryCameraFail.
     */
    private void sendMessage(int what, int status) {
        if (mMsgHandler != null) {
            Message msgObj = Message.obtain();
            msgObj.what = what;
            msgObj.arg1 = status;
            mMsgHandler.sendMessage(msgObj);
        } else {
            Log.e(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }

    private void getYSDeviceStatusInfo() {
        // Runs EZOpenSDK.probeDeviceInfo on a new thread, off the main thread, and reports through
        // mMsgHandler. A result without an exception counts as success; otherwise the exception's
        // error code is forwarded. The dialog is hidden through runOnUiThread after the result is
        // posted.
        displayProgressDialog("正在处理");
        new Thread() {

            @Override
            public void run() {
                EZProbeDeviceInfoResult probeResult = EZOpenSDK
                        .getInstance().probeDeviceInfo(serialNo, deviceType);
                if (probeResult.getBaseException() == null) {
                    sendMessage(DeviceDiscernActivity.MSG_QUERY_CAMERA_SUCCESS);
                } else {
                    Log.i(TAG, "probeDeviceInfo fail :" + probeResult.getBaseException().getErrorCode());
                    sendMessage(DeviceDiscernActivity.MSG_QUERY_CAMERA_FAIL, probeResult.getBaseException().getErrorCode());
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });

            }
        }.start();
    }

    private void sendAddYSDeviceRequest(String macAddr, String modelId) {
        // Builds the bind body with the serial in the MAC field, an empty device id, SKU and URL,
        // the product name from mBean, and extraInfo as a JSON object holding the verification
        // code; code ABC gives {"validateCode":"ABC"}. It is posted to the v4 open SDK base URL
        // plus bind. Success goes to parseResp and failure to doErrorResponse.
        displayProgressDialog("设备绑定中...");

        BindReqBean bindBean = new BindReqBean();
        bindBean.setMac(macAddr);
        bindBean.setDeviceId("");
        bindBean.setModelId(modelId);
        bindBean.setSkuCode("");
        bindBean.setModelUrl("");
        bindBean.setDeviceName(mBean.getProductName());
        bindBean.setExtraInfo("{\"validateCode\":\"" + serialVerifyCode + "\"}");
        String json = new Gson().toJson(bindBean);
        new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind", null,
                6, json, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String resp) {
                // Dialog dismissal goes through runOnUiThread, so it runs on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });


                parseResp(resp);

            }

            @Override
            public void getFail(int statusCode, String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
                Log.d("DeviceDiscernActivity", "desc:" + desc);
                doErrorResponse(-1, desc);
            }
        }).execute();
    }

    private void parseResp(String resp) {
        LogX.i(TAG, "------resp = " + resp);
        // Branches on the response code. 0 records the code with DeviceBindBaseManager, posts 1536
        // with the parsed BindRespBean and broadcasts the new binding.
        // FLAG_REBIND_AT_DELAY_FIVE_SECOND reposts the request after 5 seconds while fewer than
        // four retries were made. Any other code is recorded, then 1537 is posted with desc.
        if (mMsgHandler == null) {
            return;
        }
        Message msg = mMsgHandler.obtainMessage();
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        // A JSONException is only printed, and jsonMap stays the empty map created above.
        try {
            jsonMap = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (JsonUtil.getJSONValue(jsonMap, "code").equals("0")) {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap, "code"));
            BindRespBean respBean = null;
            try {
                // A Gson failure leaves respBean null and 1536 is still sent, so MessageHandler
                // keeps the earlier id_2, accessType and subDevices.
                respBean = new Gson().fromJson(resp, BindRespBean.class);
            } catch (Exception e) {
                LogX.e(TAG + "：绑定结果解析错误：", e
                        .toString());
            }
            msg.obj = respBean;
            msg.what = 1536;
            mMsgHandler.sendMessage(msg);
            // 通知首页刷新
            DeviceUtils.sendBindDeviceSuccessBroadcast();
        } else if (JsonUtil.getJSONValue(jsonMap, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            // 5秒后重试绑定，最多4次
            if (reSendRequetTime < 4) {
                mMsgHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sendAddYSDeviceRequest(serialNo, mModelId);
                    }
                }, 5000);
                reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap, "code"));
                LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                // The desc of the last 1209 response becomes the failure text.
                msg.obj = JsonUtil.getJSONValue(jsonMap, "desc");
                mMsgHandler.sendMessage(msg);
            }
        } else {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap, "code"));
            msg.what = 1537;
            msg.obj = JsonUtil.getJSONValue(jsonMap, "desc");
            mMsgHandler.sendMessage(msg);
        }
    }

    private void doErrorResponse(int flag, String desc) {
        // Turns a network failure into 1537 with desc; flag is not read.
        if (mMsgHandler == null) {
            return;
        }
        Message msg = mMsgHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = desc;
        mMsgHandler.sendMessage(msg);

    }

    /**
     * 是否为美的设备
     */
    private boolean isMideaDevice() {
        // True only for a non-empty code that starts with a fixed URL prefix and also contains
        // either of two markers.
        return !TextUtils.isEmpty(mMideaQRCode)
                && mMideaQRCode.startsWith("http://qrcode.branoro.com")
                && (mMideaQRCode.contains("midea_db") || mMideaQRCode.contains("midea_ca"));
    }

    /**
     * 美的二维码时，获取modelId
     */
    private void getMideaModelIdByModel() {
        // First step of the chain mTokenHandler, mModelCallBack, mModelIdHandler, which ends in
        // getBindDeviceTips.
        displayProgressDialog("正在处理...");
        MideaOp.getInstance().getAccessTokenOperation(mTokenHandler, 200);
    }

    /**
     * 萤石、乐橙二维码时，获取modelId
     */
    private void getYSModelIdByModel() {
        // Looks up the model id from the scanned code's device type; the answer goes to
        // mModelIdHandler.
        displayProgressDialog("正在处理...");
        WebDataManager.getInstance().getYSModelIdByModel(mModelIdHandler, 200, deviceType);
    }

    private void getBindDeviceTips(String modelId) {
        displayProgressDialog("正在处理...");
        // Without a network it shows a toast and the error panel at once. Otherwise the task sends
        // header type 3 with an empty body. Its listener passes successful String data to
        // parseQueryProductModelHelpResp, and a failed result sends 1543.
        if (HttpUtil.isNetworkConnected()) {
            QueryProductModelHelpTask task = new QueryProductModelHelpTask();
            task.setModelId(modelId);
            task.setId(QueryProductModelHelpTaskID);
            String params = "";
            task.setHeadersTypeAndParamBody(3, params);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (QueryProductModelHelpTaskID == task.getId()) {
                        if (result.isSuccess()) {
                            String resp = (String) result.getData();
                            parseQueryProductModelHelpResp(resp);
                            Log.d(TAG, "YS:" + resp);
                        } else {
                            LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                            mHandler.sendEmptyMessage(1543);
                        }
                    }
                }
            });
            task.execute();
        } else {
            hideProgressDialog();
            displayToast(R.string.network_withoutnet);
            mHandler.sendEmptyMessage(1543);
        }
    }

    private void parseQueryProductModelHelpResp(String resp) {
        // Only the first product in data is used; a Gson failure, a null response or an empty list
        // each send 1543.
        ProductModelResp productResp = null;
        try {
            productResp = new Gson().fromJson(resp, ProductModelResp.class);
        } catch (Exception e) {
            LogX.e(TAG, "parseQueryProductModelHelpResp:e=" + e);
        }

        if (productResp == null) {
            mHandler.sendEmptyMessage(1543);
            return;
        }
        List<ProductModelData> list = productResp.getData();
        if (list == null || list.size() == 0) {
            mHandler.sendEmptyMessage(1543);
            return;
        }
        ProductModelData product = list.get(0);
        // Intent values win: model id and bind mode are filled from the product only when empty,
        // with the bind type turned into a string.
        if (TextUtils.isEmpty(mModelId)) {
            mModelId = product.getModelId();
        }
        if (TextUtils.isEmpty(mBindMode)) {
            mBindMode = "" + product.getBindType();
        }
        mBean = new DeviceBindBean();
        mBean.setInstruction(product.getModelDescription());
        // This local deviceType hides the camera field, which stays unchanged. The SKU list's text
        // loses its brackets and its commas become slashes, so [A1, B2] becomes A1/ B2 with the
        // space kept; [] or anything shorter gives an empty model name.
        String deviceType = product.getSkuCodeList().toString();
        if (!TextUtils.isEmpty(deviceType) && deviceType.length() > 2) {
            deviceType = deviceType.substring(1, deviceType.length() - 1).replaceAll(",", "/");
            mBean.setModelName(deviceType);
        } else {
            mBean.setModelName("");
        }
        mBean.setProductName(product.getModelName());
        // The icon URL fills all four image fields of mBean.
        mBean.setModelResourceId(product.getModelIconUrl());
        mBean.setModelUrl(product.getModelIconUrl());
        mBean.setResourceId(product.getModelIconUrl());
        mBean.setImageUrl(product.getModelIconUrl());

        // 1542 is sent only once mBean is fully built, and mHandler then shows the result panel.
        mHandler.sendEmptyMessage(1542);
    }
}
