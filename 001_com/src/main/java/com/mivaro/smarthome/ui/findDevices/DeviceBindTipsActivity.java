/*
 * Guides the user through a model's pairing tutorial, then runs one of many network-configuration
 * and binding flows chosen by the bind mode passed in the Intent. onCreate reads the extras,
 * builds a config product or registers mode-specific receivers, and loads the tutorial steps; a QR
 * code first resolves the real model id. The step pager leads to doNextStep and doConfigNet. Each
 * flow ends by posting to commonHandler, whose handleMessage dispatches on msg.what, usually into
 * sendAddDeviceRequest or sendAddYSDeviceRequest, then parseResp, then the success or failure
 * screens. Shared fields such as _myDeviceMac, uuid, productId, mModelId and the extra-info
 * strings must be set before the bind request reads them, and onDestroy and setProgressCancel tear
 * down every flow.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.xinlianfeng.control.SuningBestLinkConfig;
import com.google.gson.Gson;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.branoro.airkiss.sdk.DeviceInfo;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.configuremode.uhomehaier.UHomeSdkDevice;
import com.mivaro.deviceconfignetwork.factory.DeviceConfigFactory;
import com.mivaro.deviceconfignetwork.product.BaseDeviceConfigProduct;
import com.mivaro.deviceconfignetwork.util.DeviceAddConstantUtil;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApDiscoveryError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApDiscoveryListener;
import com.mivaro.smarthome.apconfigmodule.manager.SuningApDiscoveryManager;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.snnetconfiglibrary.bean.Data53IqBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.Device53iqResp;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.deviceconfignetwork.configuremode.broadlink.ProbeDevInfo;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.deviceconfignetwork.configuremode.sea.AlnetroBindBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.snnetconfiglibrary.task.bi.BIBind2UnBindHandler;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcInfoListBean;
import com.mivaro.smarthome.controler.findMcList.FindMcListHandler;
import com.mivaro.smarthome.controler.findMcList.FindMcListReqBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcListRespBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.McListBean;
import com.mivaro.deviceconfignetwork.util.CaldeRioConstants;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.logon.LoginActivity;
import com.mivaro.smarthome.ui.midea.MideaDeviceBindActivity;
import com.mivaro.smarthome.ui.midea.MideaOp;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryCameraModelIdTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryProductModelHelpTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.snnetconfiglibrary.dialog.ChooseDeviceBindDialog;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of all flows at once, but only the flow matching mBindMode is started. Teardown
 * in onDestroy touches every flow, so each teardown step checks its own state before acting.
 */
public class DeviceBindTipsActivity extends SmartHomeBaseActivity {

    /**
     * Request code for ConnectingApActivity, opened by startApDiscovery; onActivityResult turns
     * its result into the same 1536 or 1537 messages a direct bind produces.
     */
    public static final int AP_WIFI_CONFIG_REQUEST_CODE = 17;
    private static final String LOG_TAG = DeviceBindTipsActivity.class.getSimpleName();

    /**
     * Exact SSID a discovered access point must have; startApDiscovery compares with equals, so
     * case and spacing must match.
     */
    private static final String AP_MATCH_NAME = "SNLINK_AP";
    private static final int LOGIN_REQUEST = 1002;
    /**
     * Bind API response code that parseResp treats as a request to retry later: the saved request
     * is resent after 5000 ms, at most four times.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    /**
     * Checked only inside onePageTaskListener. QueryProductModelHelpTaskID has the same value, but
     * each task has its own listener, so the ids are only compared within their own callbacks.
     */
    protected static final int BindDeviceTaskID = 999;// 设备绑定请求id
    /**
     * Prefix of the model URL used for smartlink_haier; sendAddDeviceRequest appends mModelId,
     * then "&bind=" and the mode.
     */
    public static final String PREFIX_BARCODE_SUNING = "http://mapp.vendor.example/a.php?"
            + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=";

    private Context mContext; // 提供上下文
    private WebView tips_web;
    private ImageView tips_img;
    private Button mNextStep;
    private RelativeLayout mStepRootView;
    /**
     * Tutorial steps from the bind-help query; nowStep indexes it from 1, so steps.get(nowStep -
     * 1) is the step on screen.
     */
    private List<BindHelpStep> steps;
    private String productId;
    /**
     * Product info from the Intent, or built by parseQueryProductModelHelpResp when absent; read
     * for the title, the result screens and the camera bind name.
     */
    private DeviceBindBean mDeviceBindBean;
    private SuningApDiscoveryManager mSuningApDiscoveryManager;
    // 绑定图文教程
    private View mLoadingView;
    private View mNoNetView;
    private View mNoDataView;

    /**
     * Model id of the device to bind; replaced on the QR-code path when
     * MEDIA_QUERY_MODEL_ID_SUCCESS arrives. showErrorDialog and showSuccessDialog read characters
     * 4 to 7, so it needs at least eight characters.
     */
    private String mModelId;
    private String mSSID;
    private String mPassword;
    /**
     * Selects the config product, the receivers, the doConfigNet branch, the progress length and
     * the modelUrl and extraInfo in sendAddDeviceRequest. doConfigNet and showProgressDialog call
     * mBindMode.equals directly, so it must be non-null there.
     */
    private String mBindMode;
    private String mHongYanUserName;
    /**
     * Int address from the Intent, passed unchanged to FTC_Service.transmitSettings; 0 when the
     * extra is missing.
     */
    private int mIpAddr;
    private String mMideaQRCode = null;
    private String mSkuCode;
    // 手机SDK上报
    private String mOperFlag = "1";
    private String mModelType = "0";
    private String mProtocol = "1";
    private String mBindHelpVideoUrl;
    /**
     * Passed to BindFailRetry when it is registered in onCreate.
     */
    private boolean isFirstPageAfterBind = false;
    private String mSerialNo = "";
    private String mSerialVerifyCode = "";
    private String mDeviceType = "";
    /**
     * Epoch milliseconds as a string, set when doConfigNet starts; reported with the end time in
     * the BI bind result.
     */
    private String mOperBeginTime;
    private TextView btn_right_tv;
    private ImageButton btn_left;

    private TextView mConfirmSettingView;

    /**
     * accessType, subDevices and bindDeviceId come from the BindRespBean in message 1536 and are
     * passed to goBindSuccessNew; bindDeviceId also forms the preference key saved on success.
     */
    private String accessType;
    private List<BindRespBean.SubDevice> subDevices;
    private String bindDeviceId;// 设备id
    /**
     * Identifier of the device being bound, set by each flow around its sendAddDeviceRequest call
     * and used in result screens and reports; colons are stripped for the calderio and 1005 paths.
     */
    private String _myDeviceMac;

    /**
     * Optional device uuid, set from message 1000 when non-empty or from the calderio bundle in
     * 1008; sendAddDeviceRequest adds it only when non-empty. It is not cleared between attempts.
     */
    private String uuid;
    private CommonHandler commonHandler;
    /**
     * Number of 1209 resends done so far, compared with 4 in parseResp. Nothing in this class
     * resets it, so the limit covers the activity's whole life.
     */
    private int reSendRequetTime = 0;

    private BindFailRetry bindFailRetry;
    /**
     * Last request built by sendAddDeviceRequest, resent unchanged by delayRequestBind;
     * sendAddYSDeviceRequest builds a local bean and does not store it here.
     */
    private BindReqBean mBindReqBean = null;
    /**
     * Allows sendAddYSDeviceRequest one automatic retry after a failure; doConfigNet resets it to
     * false when mode "7" starts.
     */
    private boolean isYSBindRetryRequest;

    /**
     * Receives the QueryModelBindHelpHandler result: what 100 carries QueryModelBindHelpData, -100
     * an error text. onDestroy removes its messages and nulls it.
     */
    private Handler mQueryModelBindHelpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    doQueryModelBindHelpSuccess((QueryModelBindHelpData) msg.obj);
                    break;

                case -100:
                    doQueryModelBindHelpFail((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticUtils.setPageNo("00705");
        mContext = this;
        setContentView(R.layout.bind_device_tip);
        if (getIntent() != null) {
            mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
            mMideaQRCode = getIntent().getStringExtra("mideaQRCode");
            mModelId = getIntent().getStringExtra("modelId");
            mSSID = getIntent().getStringExtra("ssid");
            mPassword = getIntent().getStringExtra("password");
            mBindMode = getIntent().getStringExtra("bind");
            mIpAddr = getIntent().getIntExtra("ipAddr", 0);
            // The lock is created only when an Intent exists; acquireMulticastLock and
            // releaseMulticastLock skip a null lock.
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            multicastLock = manager.createMulticastLock("multicast.test");
            LogX.d(LOG_TAG, "--------mMideaQRCode=" + mMideaQRCode);
            LogX.d(LOG_TAG, "--------mSSID=" + mSSID);
            LogX.d(LOG_TAG, "--------mPassword=" + (TextUtils.isEmpty(mPassword) ? "" : "******"));
            LogX.d(LOG_TAG, "--------mModelId=" + mModelId);
            LogX.d(LOG_TAG, "--------mBindMode=" + mBindMode);
            LogX.d(LOG_TAG, "--------mIpAddr=" + mIpAddr);
            mSkuCode = getIntent().getStringExtra("SkuCode");
            isFirstPageAfterBind = getIntent().getBooleanExtra("isFirstPageAfterBind", false);
            mSerialNo = getIntent().getStringExtra("serialNo");
            mSerialVerifyCode = getIntent().getStringExtra("serialVerifyCode");
            mDeviceType = getIntent().getStringExtra("deviceType");
        }
        LogX.d(LOG_TAG, "--------mDeviceBindBean=" + mDeviceBindBean);
        // BindFailRetry needs isFirstPageAfterBind, so it is registered after the extras are read.
        registerBindFailRetry();
        setTitle(mDeviceBindBean);
        // commonHandler must exist before the config product is created, because the factory
        // receives it, and before getDeviceBindBean, whose callback posts 1542 or 1543 to it.
        commonHandler = new CommonHandler(this);

        // Without a bean from the Intent, product info is fetched by modelId, and message 1542
        // refreshes the title once it arrives.
        if (mDeviceBindBean == null) {
            getDeviceBindBean(mModelId);
        }
        // The bind-mode maps in the DeviceAddConstantUtil singleton are filled once per process;
        // isSetMap prevents refilling them on each start.
        if (!DeviceAddConstantUtil.getInstance().isSetMap()) {
            DeviceAddConstantUtil.getInstance().setBindModeMapProduct();
            DeviceAddConstantUtil.getInstance().setBindModeMapModelType();
            DeviceAddConstantUtil.getInstance().setMap(true);
        }
        mModelType = DeviceAddConstantUtil.getInstance().getModelTypeByBindMode(mBindMode);
        // On the QR-code path no product is built, because doConfigNet opens
        // MideaDeviceBindActivity instead. Otherwise a product exists only when the bind mode maps
        // to a product name.
        if (TextUtils.isEmpty(mMideaQRCode)) {
            String mBindModeName = DeviceAddConstantUtil.getInstance().getProductNameByBindMode(mBindMode);
            if (!TextUtils.isEmpty(mBindModeName)) {
                DeviceConfigFactory mFactory = new DeviceConfigFactory();
                product = mFactory.createDeviceConfigProduct(getApplicationContext(), commonHandler, mBindModeName,
                        mBindMode, mModelId);
            }
        }
        // Only DirectBindModesArray[2] listens for the su_beselink broadcasts; onDestroy
        // unregisters under the same check.
        if (DeviceAddConstants.DirectBindModesArray[2].equals(mBindMode)) {
            registerBestlinkReceiver();
        }
        // The EXIT broadcast returns the user to SmartHomeTabActivity from any step.
        mInfoReceiver = new InfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        registerReceiver(mInfoReceiver, intentFilter);
        acquireMulticastLock();
        // initView must run first, because initStepView adds the loading, no-net and no-data views
        // to the mStepRootView that initView looks up.
        initView();
        initStepView();
        // For DirectBindModesArray[3] the third-party model id is fetched once and cached in
        // DeviceBindBaseManager; a failure ends the activity.
        if (DeviceAddConstants.DirectBindModesArray[3].equals(mBindMode)
                && TextUtils.isEmpty(DeviceBindBaseManager.getInstance().getBoardlinkType())) {
            getBoardlinkTypeByModelId();
        }
        // A recognised QR code first resolves the real modelId through the token, model and
        // model-id steps in handleMessage, and only that success calls queryModelBindHelp.
        if (!TextUtils.isEmpty(mMideaQRCode) && isMideaDevice()) {
            getMideaModelIdByModel();
        } else {
            queryModelBindHelp();
        }

    }

    private void initView() {
        mStepRootView = (RelativeLayout) findViewById(R.id.content);
        mNextStep = (Button) findViewById(R.id.bind_device_tips_next);
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Next on the last step starts pairing. With no steps both counters stay 0, so the
                // first press goes straight to doNextStep. With three steps, presses move from 1
                // to 2 to 3, and the fourth press starts pairing.
                if (stepSize == nowStep) {
                    doNextStep();
                } else {
                    nowStep++;
                    setTipsInfo();
                }

            }
        });
        mConfirmSettingView = (TextView) findViewById(R.id.confirm_setting);
        tips_img = (ImageView) findViewById(R.id.tips_img);
        // 宽度与屏幕宽度相同
        int screenWidth = DensityUtils.getScreenWidth(this);
        ViewGroup.LayoutParams lp = tips_img.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tips_img.setLayoutParams(lp);
        tips_web = (WebView) findViewById(R.id.tips_web);
        tips_web.setBackgroundColor(0);// 设置背景透明
        WebSettings mSettings = tips_web.getSettings();
        // Step descriptions are loaded as HTML, with zoom off and text one size smaller.
        mSettings.setSupportZoom(false);
        mSettings.setTextSize(WebSettings.TextSize.SMALLER);
    }

    /**
     * 弱信号对话框
     */
    private void showRssiLowerDialog() {
        // Shown when RSSI is -70 or lower. The cancel button continues pairing anyway, while the
        // confirm button only closes the dialog so the user can wait and retry.
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_simplepay_bind_return, null);
        TextView tips = (TextView) view.findViewById(R.id.tips);
        TextView dialog_cancle = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        tips.setText(R.string.wifi_rssi_lower);
        dialog_cancle.setText(R.string.left_continue_config);
        dialog_confirm.setText(R.string.right_wait_retry);

        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003013");
                dialog.dismiss();
                doConfigNet();
            }
        });

        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003014");
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private void doConfigNet() {
        // Start time for the BI report; it is recorded even for branches that only open another
        // screen.
        mOperBeginTime = System.currentTimeMillis() + "";
        if (TextUtils.isEmpty(mMideaQRCode)) {
            // For these three modes nothing is started here beyond the progress dialog.
            if (mBindMode.equals(DeviceAddConstants.DirectBindModesArray[16])
                    || DeviceAddConstants.DirectBindModesArray[9].equals(mBindMode)
                    || DeviceAddConstants.DirectBindModesArray[5].equals(mBindMode)) {
                showProgressDialog();
            } else if (mBindMode.equals("GMT")) {
                // 跳转到扫码界面
                startActivity(new Intent(this, CaptureActivity.class));
                finish();
            } else if (DeviceAddConstants.DirectBindModesArray[19].equals(mBindMode)) {
                goInputPsw();
            } else if (DeviceAddConstants.DirectBindModesArray[20].equals(mBindMode)) {
                // 53IQ
                showProgressDialog();
                start53IqUdpThread();
            } else if (DeviceAddConstants.DirectBindModesArray[4].equals(mBindMode)) {
                // easylink的绑定
                showProgressDialog();
                LogX.d(LOG_TAG, "----------calderio calderio calderio-----------");
                // Resets timerCount and arms the first 10 s tick before transmitting, so the
                // handler's four-tick timeout sequence starts from the beginning.
                timerCount = 0;
                this.initTimer();
                try {
                    // A new FTC_Service is made for each attempt. Exceptions from construction or
                    // transmission are only logged, which leaves the timeout sequence to report
                    // the failure.
                    ftcService = new FTC_Service();
                    sendPacketData2();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mModelType = "3";
            } else if ("snLocal".equals(mBindMode)) {
                // 本地配置界面
                Intent intent = new Intent(this, FindLocalLanDeviceInfoActivity.class);
                intent.putExtra("modelId", mModelId);
                startActivity(intent);
            } else if ("7".equals(mBindMode)) {
                // 萤石摄像头配网
                startYSApWifiConfig();
                mModelType = "7";
                // Clearing this lets sendAddYSDeviceRequest retry once during this attempt.
                isYSBindRetryRequest = false;
            } else if ("46".equals(mBindMode)) {
                // 通用Ap配网
                mModelType = "46";
                // Discovery runs for 20000 ms; a matching access point hands over to
                // ConnectingApActivity.
                startApDiscovery();
            } else {
                showProgressDialog();
                // Default branch: the product from onCreate sends the SSID and password. If no
                // product was created, only the progress dialog appears.
                if (product != null) {
                    product.startConfig(mSSID, mPassword);
                }
            }
        } else {
            // The QR-code path skips local configuration and hands the QR code, model, SKU and
            // product info to MideaDeviceBindActivity; this activity stays open.
            Intent intent = new Intent(this, MideaDeviceBindActivity.class);
            intent.putExtra("mideaQRCode", mMideaQRCode);
            intent.putExtra("modelId", mModelId);
            intent.putExtra("SkuCode", mSkuCode);
            intent.putExtra("deviceBindBean", mDeviceBindBean);
            startActivity(intent);
        }
    }

    private void doNextStep() {
        StaticUtils.setElementNo("007003004");
        // Offline: a toast is shown and nothing else happens.
        boolean isConnected = HttpUtil.isNetworkConnected();
        if (!isConnected) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error), 0);
            return;
        }
        // RSSI in dBm. For example, -65 falls in (-70, -50] and pairs, while -75 opens the
        // weak-signal dialog. The first two ranges behave alike, and a positive value matches no
        // branch, so the press does nothing.
        int signalLevel = NetUtils.getRssi(this);
        if (signalLevel <= 0 && signalLevel > -50) {
            doConfigNet();
        } else if (signalLevel <= -50 && signalLevel > -70) {
            doConfigNet();
        } else if (signalLevel <= -70) {
            showRssiLowerDialog();
        }
    }

    /**
     * True only for a QR code with the expected prefix that also contains one of the two marker
     * substrings; onCreate needs this and a non-empty code before resolving the model id.
     */
    private boolean isMideaDevice() {
        if (!TextUtils.isEmpty(mMideaQRCode) && mMideaQRCode.startsWith("http://qrcode.branoro.com")
                && (mMideaQRCode.contains("midea_db") || mMideaQRCode.contains("midea_ca"))) {
            return true;
        } else {
            return false;
        }
    }

    // 获取美的设备的Model_id
    private void getMideaModelIdByModel() {
        // MideaOp reports the token with MEDIA_GET_ACCESS_TOKEN_SUCCESS, and handleMessage
        // continues the chain from there.
        displayProgressDialog("正在处理...");
        MideaOp.getInstance().getAccessTokenOperation(commonHandler, MEDIA_GET_ACCESS_TOKEN_SUCCESS);
    }

    // 根据modelId查询第三方型号(Boardlink Type)
    private void getBoardlinkTypeByModelId() {
        // Queries by modelId with an empty device type, header type 3 and an empty body; only the
        // callback carrying QueryCameraModelIdTaskID is handled.
        QueryCameraModelIdTask queryCameraModelIdTask = new QueryCameraModelIdTask();
        queryCameraModelIdTask.setDeviceType("", mModelId);
        queryCameraModelIdTask.setId(QueryCameraModelIdTaskID);
        queryCameraModelIdTask.setHeadersTypeAndParamBody(3, "");
        queryCameraModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (QueryCameraModelIdTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String resp = (String) result.getData();
                        parseQueryCameraModelIdResp(resp);
                    } else {
                        LogX.d(LOG_TAG,
                                "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
                                        + result.getErrorMessage());
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                        }
                    }
                }
            }
        });

        queryCameraModelIdTask.execute();
    }

    // 解析第三方型号查询接口的数据
    private void parseQueryCameraModelIdResp(String result) {
        // Expects an object with "code" and, when code is "0", a "data" object holding
        // "thirdPartyModelId". A missing data or id throws inside the try and ends as
        // BOARDLINK_GET_TYPE_FAIL; a null map from buildJSONMap sends nothing.
        Map<String, DefaultJSONParser.JSONDataHolder> map = null;
        if (result != null && HttpResponseContextValidator.isJson(result)) {
            try {
                map = JsonUtil.buildJSONMap(result);
            } catch (JSONException e) {
                LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
                commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                return;
            }
            if (map != null) {
                try {
                    String code = "";
                    if (map.containsKey("code")) {
                        code = map.get("code").getString();
                    }
                    // A missing code stays "" and counts as failure.
                    if (code.equals("0")) {
                        String thirdPartyModelId = "";
                        Map<String, DefaultJSONParser.JSONDataHolder> map2 = map.get("data").getJsonObjectMap();
                        thirdPartyModelId = map2.get("thirdPartyModelId").getString();
                        LogX.i(LOG_TAG, "------parseQueryCameraModelIdResp thirdPartType = " + thirdPartyModelId);
                        if (!TextUtils.isEmpty(thirdPartyModelId)) {
                            // Cached in the DeviceBindBaseManager singleton, which onCreate checks
                            // before querying again.
                            DeviceBindBaseManager.getInstance().setBoardlinkType(thirdPartyModelId);
                        } else {
                            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                        }
                    } else {
                        commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                    }
                } catch (Exception e) {
                    commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                    LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
                }
            }
        } else {
            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
        }
    }

    /**
     * Resets all three overlay views, then shows either the no-net view or the loading view; both
     * retry buttons call back here. The result arrives in mQueryModelBindHelpHandler.
     */
    private void queryModelBindHelp() {
        hideLoadingView();
        hideNoDataView();
        hideNoNetView();
        boolean isNetConnected = HttpUtil.isNetworkConnected();
        if (!isNetConnected) {
            showNoNetView();
            return;
        } else {
            hideNoNetView();
        }
        showLoadingView();
        // On the QR-code path this runs only after mModelId has been replaced.
        new QueryModelBindHelpHandler(this, mQueryModelBindHelpHandler).queryModelBindHelp(mModelId);
    }

    /**
     * The overlays are stacked on top of mStepRootView and hidden at once; only the query methods
     * toggle them afterwards.
     */
    private void initStepView() {
        mLoadingView = NoDateViewUtils.initLoadView(this);
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.color_F2F2F2));
        mStepRootView.addView(mLoadingView);
        hideLoadingView();
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryModelBindHelp();
            }
        });
        mStepRootView.addView(mNoNetView);
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryModelBindHelp();
            }
        });
        mStepRootView.addView(mNoDataView);
        hideNoDataView();
    }

    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData data) {
        System.out.println("data:" + data);
        hideLoadingView();
        if (data == null) {
            showNoDataView();
            return;
        }
        mBindHelpVideoUrl = data.getBindHelpVideo();
        // The video button shows only for a real URL; a literal "null" string from the server
        // counts as missing.
        if (TextUtils.isEmpty(mBindHelpVideoUrl) || "null".equals(mBindHelpVideoUrl)) {
            hideVideoStudy();
        } else {
            showVideoStudy();
        }
        steps = data.getBindHelpStep();
        // In production, missing steps block pairing with the no-data view. In other environments
        // the button is enabled and nowStep stays 0, so stepSize equals nowStep and the first
        // press pairs.
        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD)) {
            if (steps == null || steps.size() == 0) {
                showNoDataView();
                return;
            } else {
                hideNoDataView();
                mNextStep.setEnabled(true);
                // Every successful load restarts at step 1.
                nowStep = 1;
                setTipsInfo();
            }
        } else {
            if (steps == null || steps.size() == 0) {
                mNextStep.setEnabled(true);
                mNextStep.setText("下一步");
            } else {
                hideNoDataView();
                mNextStep.setEnabled(true);
                nowStep = 1;
                setTipsInfo();
            }
        }
    }

    /**
     * stepSize is the number of steps and nowStep the step on screen, counted from 1. Both stay 0
     * until steps load, and the next and back buttons compare them.
     */
    private int stepSize = 0;
    private int nowStep = 0;

    /**
     * Requires non-empty steps and nowStep between 1 and steps.size(). For example, with three
     * steps, steps 1 and 2 get the next label and hide the confirm view, while step 3 gets the
     * connect label and shows it. A single step goes straight to the connect label.
     */
    private void setTipsInfo() {
        if (steps != null && steps.size() > 0) {
            stepSize = steps.size();
        }
        if (stepSize > 1 && nowStep < stepSize) {
            mNextStep.setText("下一步");
            mConfirmSettingView.setVisibility(View.GONE);
        } else {
            mNextStep.setText("连接设备");
            mConfirmSettingView.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.bg_community_topic,
                steps.get(nowStep - 1).getStepImg(), tips_img);
        String desp = steps.get(nowStep - 1).getStepDesc();
        // Newlines become <br/> because the text is rendered as HTML, where plain newlines
        // collapse; a blank description is loaded unchanged.
        if (!StringUtils.isBlank(desp)) {
            desp = desp.replaceAll("\n", "<br/>");
        }
        tips_web.loadDataWithBaseURL(null, desp, "text/html", "UTF-8", null);
    }

    private void doQueryModelBindHelpFail(String result) {
        hideLoadingView();
        showNoDataView();
        displayToast(TextUtils.isEmpty(result) ? "查询失败" : result);
    }

    /**
     * WifiManager.MulticastLock counts acquires by default, so a held lock is released first. This
     * leaves exactly one acquire outstanding, which one release undoes.
     */
    private void acquireMulticastLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        if (multicastLock != null) {
            multicastLock.acquire();
        }
    }

    /**
     * The field is nulled only after a held lock is released, so later null checks treat it as
     * gone.
     */
    private void releaseMulticastLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * Called from onCreate and again from message 1542 once product info arrives; each call
     * rebinds the buttons and recomputes the title. Back walks the steps down to step 1, then
     * finishes. The video button stays hidden until doQueryModelBindHelpSuccess finds a URL.
     */
    private void setTitle(DeviceBindBean mDeviceBindBean) {
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d("zhsq", "click in");
                if (stepSize > 1 && nowStep > 1) {
                    nowStep--;
                    setTipsInfo();
                } else {
                    finish();
                }
            }
        });

        btn_right_tv = (TextView) findViewById(R.id.btn_right_tv);
        btn_right_tv.setVisibility(View.INVISIBLE);
        btn_right_tv.setText("视频教程");
        btn_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003005");
                if (TextUtils.isEmpty(mBindHelpVideoUrl)) {
                    return;
                }
                SnDeviceBindUtils.toPlayWebViewActivity(DeviceBindTipsActivity.this, mBindHelpVideoUrl);
            }
        });
        String title = "设备连接";
        if (DeviceAddConstants.DirectBindModesArray[19].equals(mBindMode)) {
            String productName = title;
            if (mDeviceBindBean != null) {
                productName = mDeviceBindBean.getProductName();
            }
            // A non-empty product name gets the setup prefix; an empty or null name becomes the
            // title as it is.
            title = TextUtils.isEmpty(productName) ? productName : "设置" + productName;
        } else if ("snLocal".equals(mBindMode)) {
            title = "设置网关";
        }
        setSubPageTitle(title);
    }

    /**
     * 萤石摄像头绑定
     */
    private void sendAddYSDeviceRequest(String deviceId, String modelId) {
        // Binds the camera using its serial number as the mac, with the verification code in
        // extraInfo as a one-field JSON object built by string concatenation.
        displayProgressDialog("设备绑定中...");
        BindReqBean mBindReqBean = new BindReqBean();
        mBindReqBean.setMac(deviceId);
        mBindReqBean.setDeviceId("");
        mBindReqBean.setModelId(modelId);
        mBindReqBean.setSkuCode("");
        mBindReqBean.setModelUrl("");
        // mDeviceBindBean must be non-null here, because it supplies the device name.
        mBindReqBean.setDeviceName(mDeviceBindBean.getProductName());
        mBindReqBean.setExtraInfo("{\"validateCode\":\"" + mSerialVerifyCode + "\"}");

        String gsonStrParam = new Gson().toJson(mBindReqBean);
        // 服务器接口地址
        String urlPath = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind";
        // Posts the JSON to the V4 bind endpoint. Success goes through parseResp like the other
        // flows, so code "0" leads to message 1536.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(urlPath, null, 6,
                gsonStrParam, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // 隐藏遮罩
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
                if (commonHandler != null) {
                    parseResp(result);
                }
            }

            @Override
            public void getFail(int errorCode, final String desc) {
                Log.d(LOG_TAG, "desc:" + desc);
                // The first failure schedules one retry after 2000 ms with mSerialNo and mModelId;
                // any later failure hides progress and reports 1537 with the server text.
                if (commonHandler != null && !isYSBindRetryRequest) {
                    isYSBindRetryRequest = true;
                    commonHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendAddYSDeviceRequest(mSerialNo, mModelId);
                        }
                    }, 2 * 1000);
                } else {
                    // 隐藏遮罩
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                    doErrorResponse(-1, desc);
                }

            }
        });
        task.execute();
    }

    /**
     * 设备绑定
     */
    private void sendAddDeviceRequest(String mac, String id, String modelId, String extraParam) {
        // modelUrl and extraInfo depend on mBindMode. mac is read only by calderio_hongyan. The
        // request is saved to this.mBindReqBean so a delayed rebind can resend it.
        BindReqBean mBindReqBean = new BindReqBean();
        mBindReqBean.setDeviceId(id);
        mBindReqBean.setModelId(modelId);
        mBindReqBean.setSkuCode(mSkuCode);
        mBindReqBean.setDeviceName("");
        // The StringBuilder is used only by the smartlink_haier branch.
        StringBuilder sb = new StringBuilder(128);
        // The extra-info fields these branches read, mHaierDeviceInfo, mLittleSwanDeviceInfo,
        // selectedDevice and onboardingDeviceInfo, are set by handleMessage cases 1003, 1004, 1005
        // and 1009 right before those cases call this method.
        if ("smartlink_haier".equals(mBindMode)) {
            mBindReqBean.setModelUrl(sb.append(PREFIX_BARCODE_SUNING).append(mModelId).append("&bind=").append(
                    mBindMode).toString());
            mBindReqBean.setExtraInfo(mHaierDeviceInfo);
        } else if ("station".equals(mBindMode)) {
            mBindReqBean.setModelUrl("http://mapp.vendor.example/a.php?"
                    + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0010000400010000&bind=station");
            mBindReqBean.setExtraInfo(mLittleSwanDeviceInfo);

        } else if ("smartlink_joyang".equals(mBindMode)) {
            mBindReqBean.setModelUrl("http://mapp.vendor.example/a.php?"
                    + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0017003200010000&bind=smartlink_joyang");
            mBindReqBean.setExtraInfo("");
        } else if ("calderio_jingmeishi".equals(mBindMode)) {
            // The city comes from preferences, falling back to a string resource, and is sent as a
            // {"city": ...} object; a JSON error leaves extraInfo empty.
            String extraInfoStr = "";
            String location = ApplicationUtils.getInstance().readPreferencesString(AppConstants.LOACTION_INFO,
                    getResources().getString(R.string.beijing_city));
            try {
                JSONObject object = new JSONObject();
                object.put("city", location);
                extraInfoStr = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mBindReqBean
                    .setModelUrl("http://mapp.vendor.example/a.php?s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0015000500010000&bind=calderio");
            mBindReqBean.setExtraInfo(extraInfoStr);
        } else if ("easyconfig".equals(mBindMode)) {
            String extraJson = new Gson().toJson(selectedDevice);
            String modelUrl = "";
            // Only these three model ids get a model URL; any other easyconfig model is sent with
            // an empty one.
            if ("0016000200010000".equals(mModelId)) {
                modelUrl = "http://mapp.vendor.example/a.php?"
                        + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0016000200010000&bind=easyconfig";
            } else if ("0016000200020000".equals(mModelId)) {
                modelUrl = "http://mapp.vendor.example/a.php?"
                        + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0016000200020000&bind=easyconfig";
            } else if ("0001000200040000".equals(mModelId)) {
                modelUrl = "http://mapp.vendor.example/a.php?"
                        + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0001000200040000&bind=easyconfig";
            }
            mBindReqBean.setModelUrl(modelUrl);
            mBindReqBean.setExtraInfo(extraJson);
        } else if ("calderio_hongyan".equals(mBindMode)) {
            String modelUrl = "";
            if ("0022000900020000".equals(mModelId)) {
                modelUrl = "http://mapp.vendor.example/a.php?"
                        + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0022000900020000&bind=calderio";
            } else if ("0022000900030000".equals(mModelId)) {
                modelUrl = "http://mapp.vendor.example/a.php?"
                        + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0022000900030000&bind=calderio";
            }
            String extraJson = "";
            // 去掉设备id中的"."
            mBindReqBean.setDeviceId(id.replace(".", ""));
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put("mid", mac);
            // userName is "VENDOR" plus the userId left-padded with zeros to 12 characters. For
            // example, userId "12345" takes 12 - 5 = 7 zeros, giving "VENDOR000000012345". A
            // userId longer than 12 characters makes substring throw, and getUserBean must be
            // non-null.
            mHongYanUserName = ApplicationUtils.getInstance().getUserBean().userId;
            String userCode = "000000000000";
            mHongYanUserName = userCode.substring(0, 12 - mHongYanUserName.length()) + mHongYanUserName;
            mHongYanUserName = "VENDOR" + mHongYanUserName;
            extraMap.put("userName", mHongYanUserName);
            extraJson = new Gson().toJson(extraMap);
            mBindReqBean.setModelUrl(modelUrl);
            mBindReqBean.setExtraInfo(extraJson);
        } else if ("alnetro".equals(mBindMode)) {
            mBindReqBean.setModelUrl("");
            mBindReqBean.setExtraInfo(onboardingDeviceInfo);
        } else if (DeviceAddConstants.DirectBindModesArray[18].equals(mBindMode)) {
            mBindReqBean.setModelUrl("http://mapp.vendor.example/a.php?"
                    + "s=qrcode/offline&f=website&pack=com.vendor.smarthome&pid=0036000900010000&bind=evrivex");
            mBindReqBean.setExtraInfo("");
        } else {
            mBindReqBean.setModelUrl("");
            mBindReqBean.setExtraInfo("");
        }

        // The uuid from configuration is added when set and left out otherwise.
        if (!TextUtils.isEmpty(uuid)) {
            mBindReqBean.setUuid(uuid);
        }
        try {
            // Stored before sending, so a 1209 reply can resend this exact request.
            this.mBindReqBean = mBindReqBean;
            doBindDeviceRequest(mBindReqBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the bean as JSON with header type 1, and the reply reaches onePageTaskListener under
     * BindDeviceTaskID. Used for the first send and for every delayed resend.
     */
    private void doBindDeviceRequest(BindReqBean bindReqBean) {
        BindDeviceTask bindDeviceTask = new BindDeviceTask();
        bindDeviceTask.setId(BindDeviceTaskID);
        String gsonStrParam = new Gson().toJson(bindReqBean);
        LogX.d(LOG_TAG, "------gsonStrParam = " + gsonStrParam);
        bindDeviceTask.setHeadersTypeAndParamBody(1, gsonStrParam);
        bindDeviceTask.setOnResultListener(onePageTaskListener);
        bindDeviceTask.execute();
    }

    /**
     * 网络请求监听
     */
    private SuningNetTask.OnResultListener onePageTaskListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            // A null result is dropped without posting any message.
            if (suningNetResult == null) {
                return;
            }
            if (BindDeviceTaskID == suningNetTask.getId()) {
                if (suningNetResult.isSuccess()) {
                    // 解析返回的json
                    String result = (String) suningNetResult.getData();
                    // commonHandler is null after onDestroy, so late replies are dropped.
                    if (commonHandler != null) {
                        parseResp(result);
                    }
                } else {
                    LogX.d(LOG_TAG, "----result.getErrorCode()=" + suningNetResult.getErrorCode()
                            + ",----result.getErrorMessage()=" + suningNetResult.getErrorMessage());
                    if (commonHandler != null)
                        doErrorResponse(suningNetResult.getErrorCode(), suningNetResult.getErrorMessage());
                }
            }
        }
    };

    /**
     * Maps the reply code. "0" posts 1536 with the parsed BindRespBean and broadcasts success.
     * "1209" resends the saved request after 5000 ms while fewer than four resends were made.
     * Anything else, including the fifth 1209, posts 1537 with "desc". For example, replies 1209,
     * 1209, 0 give two resends and then success.
     */
    private void parseResp(String resp) {
        LogX.i(LOG_TAG, "------resp = " + resp);
        Message msg = commonHandler.obtainMessage();
        Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            map = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (JsonUtil.getJSONValue(map, "code").equals("0")) {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
            BindRespBean bindRespBean = null;
            try {
                Gson gson = new Gson();
                // A Gson failure still posts 1536, with a null obj; handleMessage then keeps the
                // previous bindDeviceId.
                bindRespBean = gson.fromJson(resp, BindRespBean.class);
            } catch (Exception e) {
                LogX.e(LOG_TAG + "：绑定结果解析错误：", e.toString());
            }
            msg.obj = bindRespBean;
            msg.what = 1536;
            commonHandler.sendMessage(msg);
            DeviceUtils.sendBindDeviceSuccessBroadcast();
        } else if (JsonUtil.getJSONValue(map, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            if (reSendRequetTime < 4 && mBindReqBean != null) {
                delayRequestBind();
                reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
                LogX.d(LOG_TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(LOG_TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = JsonUtil.getJSONValue(map, "desc");
                commonHandler.sendMessage(msg);
            }
        } else {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
            msg.what = 1537;
            msg.obj = JsonUtil.getJSONValue(map, "desc");
            commonHandler.sendMessage(msg);
        }
    }

    /**
     * The code argument is unused; only the text reaches message 1537.
     */
    private void doErrorResponse(int code, String error) {
        Message msg = commonHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = error;
        commonHandler.sendMessage(msg);
    }

    // calderio
    // ------------------------------------------------------------------------------------
    private FTC_Service ftcService = null;

    /**
     * Acquired in onCreate for every mode and released in onDestroy; the calderio flow also
     * releases and reacquires it around each transmission.
     */
    WifiManager.MulticastLock multicastLock;
    /**
     * True while FTC_Service is transmitting; sendPacketData2 sets it and stopPacketData2 clears
     * it.
     */
    private boolean isCalled = false;

    /**
     * Tick counter for the calderio timeout handler; 0 means no tick has been handled yet.
     */
    private int timerCount = 0;

    /**
     * When not transmitting, this takes the multicast lock and starts FTC transmission with
     * ftc_Listener. When already transmitting, it stops instead, so a second call acts as a
     * toggle.
     */
    private void sendPacketData2() throws Exception {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        if (!isCalled) {
            isCalled = true;
            multicastLock.acquire();
            int noOfPackets;
            // Devices whose brand and manufacturer strings lack the checked literal, and the two
            // listed models, send 200 packets; all other devices matching the literal send 50.
            if (!(Build.BRAND.contains("samsung") || Build.MANUFACTURER.contains("samsung"))
                    || Build.MODEL.equalsIgnoreCase("SM-G5500")
                    || Build.MODEL.equalsIgnoreCase("SM-N9008")) {
                noOfPackets = 200;
            } else {
                noOfPackets = 50;
            }
            // Results come back through ftc_Listener.onFTCfinished.
            ftcService.transmitSettings(mSSID, mPassword, mIpAddr, ftc_Listener, noOfPackets);
        } else {
            stopPacketData2();
        }
    }

    /**
     * Removing first keeps at most one MSG_NUM queued; the delay is 10000 ms here and 30000 ms in
     * initTimer2.
     */
    private void initTimer() {
        handler.removeMessages(MSG_NUM);
        handler.sendEmptyMessageDelayed(MSG_NUM, 10 * 1000);
    }

    private void initTimer2() {
        handler.removeMessages(MSG_NUM);
        handler.sendEmptyMessageDelayed(MSG_NUM, 30 * 1000);
    }

    /**
     * Calderio timeout sequence, driven by timerCount, which doConfigNet resets to 0. Tick 1 at 10
     * s stops transmitting and rearms for 10 s. Tick 2 at 20 s transmits again. Tick 3 at 30 s
     * stops and rearms for 30 s. Tick 4 at 60 s reports a pairing timeout and resets the count.
     * Message 1008 removes MSG_NUM, which ends the sequence early.
     */
    private Handler handler = new Handler() {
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
                        sendPacketData2();
                    } catch (Exception e) {
                        e.printStackTrace();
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
                    // The timeout path also stops the FTC listener, so a device that answers later
                    // is not handled.
                    hideProgressDialog();
                    if (handler != null) {
                        handler.removeMessages(MSG_NUM);
                    }
                    showErrorDialog("1", "配对超时", "3");
                    if (isCalled) {
                        stopPacketData2();
                        if (multicastLock != null && multicastLock.isHeld()) {
                            multicastLock.release();
                        }
                    }
                    if (ftcService != null) {
                        ftcService.stopListening();
                    }
                    timerCount = 0;
                    break;
                default:
                    break;
            }
        }
    };
    private InfoReceiver mInfoReceiver;
    private static final int MSG_NUM = 1001;

    /**
     * Section names, and each section's items as JSON strings, rebuilt from every calderio reply.
     */
    private String[] ftcType;
    private String[][] ftcContent;

    private FTC_Listener ftc_Listener = new FTC_Listener() {

        @Override
        public void onFTCfinished(Socket sck, String reqBody) {
            LogX.e("====", "onFTCfinished()" + reqBody);
            String[] xplatform;
            String uuid = null;
            String productID = null;
            String deviceIp = null;
            String deviceMac = null;
            String deviceVersion = null;
            // "MICO SYSTEM"节点下的配置项
            JSONArray cars = null;
            // Expected body: an object with name "N" and section array "C"; each section has its
            // own "N" and item array "C", and the items of the "MICO SYSTEM" section are
            // name/value pairs. A JSON error stops parsing, but the device is still answered and
            // 1008 is still posted.
            if (reqBody != null && !"".equals(reqBody)) {
                try {
                    JSONObject listJson = new JSONObject(reqBody);
                    String key = listJson.getString("N");
                    // The raw body and the socket are kept in the shared CaldeRioConstants maps
                    // under the device name "N". processData answers and removes only the entry
                    // for deviceKey.
                    CaldeRioConstants.findedDevicesList.put(key, reqBody.toString());
                    CaldeRioConstants.findedDevicesSocketList.put(key, sck);
                    // deviceKey keeps the first device name seen, so processData answers only that
                    // device, while later devices stay in the maps.
                    if (TextUtils.isEmpty(deviceKey)) {
                        deviceKey = key;
                    }
                    JSONArray arr = listJson.getJSONArray("C");
                    int abSize = arr.length();
                    if (abSize > 0) {
                        ftcType = new String[abSize];
                        ftcContent = new String[abSize][];
                        for (int i = 0; i < abSize; i++) {
                            JSONObject child = arr.getJSONObject(i);
                            String name = child.getString("N");
                            boolean isMICO = false;
                            if (name.equals("MICO SYSTEM")) {
                                isMICO = true;
                            }
                            ftcType[i] = name;
                            JSONArray items = arr.getJSONObject(i).getJSONArray("C");
                            int length = items.length();
                            // A section with no items leaves a null row in ftcContent.
                            if (length > 0) {

                                if (isMICO) {
                                    cars = items;
                                }

                                xplatform = new String[length];
                                for (int k = 0; k < length; k++) {
                                    JSONObject jb = items.getJSONObject(k);
                                    xplatform[k] = jb.toString();
                                }
                                ftcContent[i] = xplatform;

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Names match case-insensitively and unknown names are skipped; a malformed item stops
            // the loop and keeps what was read so far.
            if (cars != null) {
                int carsSize = cars.length();
                if (carsSize > 0) {
                    for (int k = 0; k < carsSize; k++) {
                        try {
                            JSONObject object = cars.getJSONObject(k);
                            String name = object.getString("N");
                            String value = object.getString("C");
                            if (name != null && value != null) {
                                if (name.equalsIgnoreCase("uuid")) {
                                    uuid = value;
                                } else if (name.equalsIgnoreCase("ProductID")) {
                                    productID = value;
                                } else if (name.equalsIgnoreCase("DeviceIp")) {
                                    deviceIp = value;
                                } else if (name.equalsIgnoreCase("DeviceMac")) {
                                    deviceMac = value;
                                } else if (name.equalsIgnoreCase("DeviceVersion")) {
                                    deviceVersion = value;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }

                    }
                }
            }
            // The device is answered before the result is posted, so its HTTP request completes
            // whether or not binding follows.
            processData();
            Bundle extra = null;
            // A bundle is built only when ProductID, DeviceMac and DeviceIp all arrived; otherwise
            // 1008 carries null and handleMessage reports that no device was found. A missing
            // version gets a default ending in "@SIT".
            if (productID != null && deviceMac != null && deviceIp != null) {
                extra = new Bundle();
                if (!TextUtils.isEmpty(uuid)) {
                    extra.putString("UUID", uuid);
                }
                extra.putString("ProductID", productID);
                extra.putString("DeviceIp", deviceIp);
                extra.putString("DeviceMac", deviceMac);
                extra.putString("DeviceVersion",
                        deviceVersion == null ? "vendor_3162_0001@000@SIT" : deviceVersion);

            }
            // Posting 1008 moves result handling onto commonHandler's looper instead of doing it
            // inside the FTC_Service callback.
            Message msg = new Message();
            msg.what = 1008;
            msg.obj = extra;
            commonHandler.sendMessage(msg);

        }

    };
    /**
     * Broadcast rounds done by the 53IQ search; reset to 0 by messages 255 and 24578 and by
     * setProgressCancel.
     */
    private int mUdpCount = 0;// 重新发包的次数
    /**
     * One DatagramSocket shared by successive UdpSendThreads. A thread creates it when it is null,
     * and close53IqUdpThread closes and nulls it, which also unblocks a pending receive.
     */
    private DatagramSocket client = null;
    /**
     * Distinct raw replies gathered across rounds; mList53iqBeans holds the ones matching the
     * model and environment. Both are cleared after each bind, failure or cancel.
     */
    private List<String> mRecvStrList = new ArrayList<>();
    private List<Data53IqBean> mList53iqBeans = new ArrayList<>();
    /**
     * m53IqTasks broadcasts again only while this is null.
     */
    private String mRecvStr = null;

    /**
     * Runs 3000 ms after each broadcast starts. Rounds 1 to 10 close the socket and broadcast
     * again, and round 11 posts 255, which parses everything gathered. For example, broadcasts go
     * out at 0, 3, ... 30 s, and the parse happens at about 33 s.
     */
    private Runnable m53IqTasks = new Runnable() {
        @Override
        public void run() {
            mUdpCount++;
            LogX.d(LOG_TAG, "---------mTasks mUdpCount :" + mUdpCount);
            if (mRecvStr == null) {
                // 该设备没有响应，继续发包
                close53IqUdpThread();
                // 最大重发10次
                if (mUdpCount <= 10) {
                    start53IqUdpThread();
                } else {
                    Message msg = commonHandler.obtainMessage();
                    msg.what = 255;
                    if (commonHandler != null) {
                        commonHandler.sendMessage(msg);
                    }
                }
            }
        }
    };

    /**
     * Passes 61 to showBindProgressNew for the three modes doConfigNet treats alike, 120 for
     * easyconfig and 180 for every other mode.
     */
    private void showProgressDialog() {
        if (mBindMode.equals(DeviceAddConstants.DirectBindModesArray[16])
                || DeviceAddConstants.DirectBindModesArray[9].equals(mBindMode)
                || DeviceAddConstants.DirectBindModesArray[5].equals(mBindMode)) {
            showBindProgressNew(61);
        } else if ("easyconfig".equals(mBindMode)) {
        	showBindProgressNew(120);
        } else {
        	showBindProgressNew(180);
        }
    }

    private void hideProgressDalog() {
        hideBindProgressNew();
    }

    /**
     * Callers pass "1" for configuration failures and "2" for failed bind requests. A productId
     * reported by calderio takes precedence over mModelId.
     */
    private void showErrorDialog(String showType, String resultMsg, String fromPlatform) {
      hideBindProgressNew();
        /** 所绑定的的productId **/
        String productIdInfo;
        if (!TextUtils.isEmpty(productId)) {
            productIdInfo = productId;
        } else {
            productIdInfo = mModelId;
        }
        String deviceName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
        String modelName = mDeviceBindBean != null ? mDeviceBindBean.getModelName() : "";
        // Models whose characters 4 to 7 read "0040" use the simplepay result flow, for example
        // "0001004000010000". A bind failure with text shows a toast, anything else opens
        // BindFailActivity, and the result goes to statistics and BI, with a fixed text replacing
        // the message for type "1".
        if ("0040".equals(mModelId.substring(4, 8))) {
            if ("2".equals(showType) && !TextUtils.isEmpty(resultMsg)) {
                Toast.makeText(mContext, resultMsg, Toast.LENGTH_SHORT).show();
            } else {
                initBindFailActivity();
            }
            /** 绑定结果上报 **/
            StaticUtils.bindSetStatic(DeviceBindTipsActivity.this, productIdInfo, _myDeviceMac, "0", "", showType,
                    resultMsg);
            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
            String uid = userBean != null ? userBean.custNum : "";
            resultMsg = "1".equals(showType) ? "配网失败" : resultMsg;
            mBIBind2UnBindHandler.postBIBind2UnBind(uid, _myDeviceMac, mOperFlag, mOperBeginTime,
                    System.currentTimeMillis() + "", "-1", resultMsg);
        } else {
            // Other models go to the shared failure screen with the report fields and the video
            // URL.
            goBindFailNew(deviceName, productIdInfo, _myDeviceMac, showType, resultMsg, fromPlatform, mModelType,
                    mProtocol, mBindHelpVideoUrl, modelName);
        }
    }

    private void showSuccessDialog() {
        /** 所绑定的的productId **/
        String productIdInfo;
        if (!TextUtils.isEmpty(productId)) {
            productIdInfo = productId;
        } else {
            productIdInfo = mModelId;
        }
        hideProgressDalog();
        if ("0040".equals(mModelId.substring(4, 8))) {
            initBindSuccessActivity();
            // Time elapsed since DeviceBindResultManager's startTime, reported as the receive
            // time.
            String receiverTime = String.valueOf(DateUtil.getTimeMinus(System.currentTimeMillis(), DeviceBindResultManager.getInstance().startTime));
            /** 绑定结果上报 **/
            StaticUtils.bindSetStatic(DeviceBindTipsActivity.this, productIdInfo, _myDeviceMac, "1", receiverTime, "",
                    "");
            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
            String uid = userBean != null ? userBean.custNum : "";
            mBIBind2UnBindHandler.postBIBind2UnBind(uid, _myDeviceMac, mOperFlag, mOperBeginTime,
                    System.currentTimeMillis() + "", "0", "");
        } else {
            String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
            // Passes the id, access type and sub-device count from the last 1536 reply.
            goBindSuccessNew(productName, productIdInfo, _myDeviceMac, mModelType, mProtocol, bindDeviceId, accessType,
                    ListUtils.getSize(subDevices));
        }
    }

    @Override
    public void onDestroy() {
        // Stops every flow regardless of which one ran; each step checks its own state, so flows
        // that never started are skipped.
        close53IqUdpThread();
        clear53IqList();
        releaseCaldeRio();
        releaseMulticastLock();
        // Uses the same mode check as registration in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (DeviceAddConstants.DirectBindModesArray[2].equals(mBindMode)) {
            unregisterBestlinkReceiver();
        }
        if (product != null) {
            product.stopConfig();
            product = null;
        }
        // mInfoReceiver is registered unconditionally in onCreate.
        unregisterReceiver(mInfoReceiver);
        unregisterBindFailRetry();
        if (mSuningApDiscoveryManager != null) {
            mSuningApDiscoveryManager.stopDiscovery(false);
        }
        // Removing pending messages and nulling the handlers makes late network and SDK callbacks,
        // which check for null, do nothing.
        if (mQueryModelBindHelpHandler != null) {
            mQueryModelBindHelpHandler.removeCallbacksAndMessages(null);
            mQueryModelBindHelpHandler = null;
        }
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void releaseCaldeRio() {
        // The timeout ticks are cancelled before the service stops, so no tick can restart
        // transmission afterwards.
        if (handler != null) {
            handler.removeMessages(MSG_NUM);
        }
        if (ftcService != null) {
            ftcService.stopListening();
        }
        // isCalled is true only while calderio is transmitting.
        if (isCalled) {
            stopPacketData2();
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
    }

    /**
     * isCalled is cleared before stopTransmitting, so the flag reads stopped even when stopping
     * throws and the exception is only logged.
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
     * Name of the first device reported by onFTCfinished; it is never reset during the activity's
     * life.
     */
    private String deviceKey = null;

    /**
     * Replies to the device's pending HTTP request on its saved socket with a 200 status and an
     * empty JSON body, then closes the socket. Content-Length is the body length: "{ }" is 3
     * characters, and since the body is ASCII, bytes equal characters. With no socket stored for
     * deviceKey, nothing is sent.
     */
    public void processData() {

        Socket sck = null;
        try {
            sck = CaldeRioConstants.findedDevicesSocketList.get(deviceKey);

            if (sck != null) {
                String bodyStr = "{ }";
                String response = "HTTP/1.1 200 OK\r\n" + "Content-Type: application/json\r\n"
                        + "Content-Length: " + bodyStr.length() + "\r\n" + "Connection: keep-alive\r\n" + "\r\n"
                        + bodyStr;
                OutputStream output = null;

                output = sck.getOutputStream();

                output.write(response.getBytes());
                // Entries are removed after a successful write. An IOException from
                // getOutputStream or write removes them and closes the socket in the catch block.
                CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
                CaldeRioConstants.findedDevicesList.remove(deviceKey);
                output.close();

                sck.close();

            }

        } catch (IOException e) {
            e.printStackTrace();
            CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
            CaldeRioConstants.findedDevicesList.remove(deviceKey);
            if (sck != null) {
                try {
                    sck.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Set by message 1005 before sendAddDeviceRequest serialises it into extraInfo for easyconfig.
     */
    private ProbeDevInfo selectedDevice;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private class InfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
                if ("com.mivaro.smarthome.purchasesdk.intent.action.EXIT".equals(action)) {
                    Intent i = new Intent(DeviceBindTipsActivity.this, SmartHomeTabActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * Resends the saved mBindReqBean after 5000 ms. new Handler() binds to the calling thread's
     * looper, so this must run on a looper thread, and onDestroy's clearing of commonHandler does
     * not cancel this post.
     */
    private void delayRequestBind() {
        if (mBindReqBean != null && commonHandler != null) {
            LogX.d(LOG_TAG, "delayRequestBind begin restart bind in five second ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogX.d(LOG_TAG, "delayRequestBind begin restart bind");
                        doBindDeviceRequest(mBindReqBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000L);
        } else {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
        }
    }
    /**
     * JSON of the DeviceInfo from message 1004, read by the "station" branch of
     * sendAddDeviceRequest.
     */
    private String mLittleSwanDeviceInfo;

    // ===========53IQ==========start
    private void show53IqDeviceDialog(FindMcListRespBean findMcList) {
        // Dialog variant 2 lists the FindMcInfoListBean candidates. Only the FindMcInfoListBean
        // click acts; the ScanResult and ProbeDevInfo callbacks are empty.
        mChooseDeviceDialog = new ChooseDeviceBindDialog(this, 2);
        mChooseDeviceDialog.set53IqList(findMcList.getFindMcInfoList());
        mChooseDeviceDialog.show();
        mChooseDeviceDialog.setOnCancelChooseListener(new ChooseDeviceBindDialog.OnCancelChooseListener() {
            @Override
            public void onClick() {
                if (mChooseDeviceDialog != null) {
                    mChooseDeviceDialog.dismiss();
                    mChooseDeviceDialog = null;
                }
                clear53IqList();
            }
        });
        mChooseDeviceDialog.setItemDeviceChoosedClick(new ChooseDeviceBindDialog.OnItemDeviceChoosedClick() {
            @Override
            public void onItemClick(ScanResult wifiList) {
            }

            @Override
            public void onItemClick(FindMcInfoListBean iqDeviceOption) {
                if (mChooseDeviceDialog != null) {
                    mChooseDeviceDialog.dismiss();
                    mChooseDeviceDialog = null;

                }
                showProgressDialog();
                // The chosen device id serves as both mac and device id, as in the single-match
                // path.
                sendAddDeviceRequest(iqDeviceOption.getDeviceId(), iqDeviceOption.getDeviceId(), iqDeviceOption.getModelId(), null);
                _myDeviceMac = iqDeviceOption.getDeviceId();
                clear53IqList();
            }

            @Override
            public void onItemClick(ProbeDevInfo selectedDevice) {

            }
        });
        mChooseDeviceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (mChooseDeviceDialog != null) {
                        mChooseDeviceDialog.dismiss();
                        mChooseDeviceDialog = null;
                    }
                    clear53IqList();
                }
                // Returning false lets the dialog's own back handling continue after the lists are
                // cleared.
                return false;
            }
        });
    }

    // 开启线程发包
    private void start53IqUdpThread() {
        // Each round starts a new thread broadcasting to port 6221 and schedules m53IqTasks 3000
        // ms later to judge the round.
        mUdpSendThread = new UdpSendThread(6221, "255.255.255.255");
        mUdpSendThread.start();
        if (commonHandler != null) {
            commonHandler.postDelayed(m53IqTasks, 3000L);
        }
    }

    private UdpSendThread mUdpSendThread;

    private class UdpSendThread extends Thread {

        private int port;
        private String strIP;

        public UdpSendThread(int port, String strIP) {
            this.port = port;
            this.strIP = strIP;
        }

        @Override
        public ClassLoader getContextClassLoader() {
            return super.getContextClassLoader();
        }

        @Override
        public void run() {
            // 请求设备信息
            String sendStr = "{\"linkType\":\"snLink\"}";
            byte[] sendbuf = sendStr.getBytes();
            DatagramPacket recvPacket = null;
            // A reply longer than 1024 bytes is cut to the buffer size by DatagramPacket.
            byte[] recvbuf = new byte[1024];
            try {

                if (client == null) {
                    try {
                        client = new DatagramSocket();
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                }
                InetAddress addrs = InetAddress.getByName(strIP);
                DatagramPacket sendPacket = new DatagramPacket(sendbuf, sendbuf.length, addrs, port);
                if (sendPacket != null && sendPacket.getAddress() != null && client != null) {
                    client.send(sendPacket);
                    LogX.d(LOG_TAG, "--------发送:" + sendStr);
                }
                recvPacket = new DatagramPacket(recvbuf, recvbuf.length);
                if (client != null) {
                    // receive blocks until one reply arrives or the socket is closed, so each
                    // thread keeps at most one reply.
                    client.receive(recvPacket);
                    // 服务端返回的信息
                    String str = new String(recvPacket.getData(), 0, recvPacket.getLength());
                    LogX.d(LOG_TAG, "--------收到:" + str);
                    // 检查发现的udp返回的数据重复。
                    if (mRecvStrList.size() > 0) {
                        boolean hasListAdded = false;
                        for (int i = 0; i < mRecvStrList.size(); i++) {
                            if (str.equals(mRecvStrList.get(i))) {
                                hasListAdded = true;
                                break;
                            }
                        }
                        if (!hasListAdded) {
                            mRecvStrList.add(str);
                        }

                    } else {
                        mRecvStrList.add(str);
                    }
                }
            } catch (SocketException e) {
                LogX.d(LOG_TAG, "------SocketException = " + e.toString());
                e.printStackTrace();
                // Closing the socket from close53IqUdpThread lands here in the old thread. By then
                // mUdpSendThread is null or a newer thread, so this check keeps the old thread
                // from closing the newer round's socket.
                if (mUdpSendThread == this) {
                    close53IqUdpThread();
                }
            } catch (IOException e) {
                LogX.d(LOG_TAG, "------IOException = " + e.toString());
                e.printStackTrace();
                if (mUdpSendThread == this) {
                    close53IqUdpThread();
                }
            }
        }
    }

    /**
     * Closes the socket first so a blocked receive fails, then interrupts and forgets the thread;
     * with nothing open, it does nothing.
     */
    private void close53IqUdpThread() {
        if (client != null) {
            client.close();
            client = null;
        }
        if (mUdpSendThread != null) {
            mUdpSendThread.interrupt();
            mUdpSendThread = null;
        }
    }

    /**
     * Called by message 255 with every reply gathered; no reply at all reports a not-found
     * failure.
     */
    protected void parse53IqUdpResp(List<String> sockRecvList) {
        // 找到符合条件的modelid
        if (sockRecvList.size() == 0) {
            hideProgressDalog();
            showErrorDialog("1", "未找到相应的设备", "3");
        } else {
            // 查找符合modelId的设备，
            parse53IqListBeans(sockRecvList);

        }
    }

    /**
     * Keeps replies that parse, have code "0", the current mModelId and an env equal to mAppEnv.
     * With none the search fails, with one that device is bound by its id, and with several
     * findMcList asks the server so the user can choose. For example, two matching replies lead to
     * findMcList.
     */
    private void parse53IqListBeans(List<String> sockRecvList) {
        for (int i = 0; i < sockRecvList.size(); i++) {
            Device53iqResp resp = null;
            try {
                resp = new Gson().fromJson(sockRecvList.get(i), Device53iqResp.class);
            } catch (Exception e) {
                LogX.e(LOG_TAG, "parse53IqListBeans:e=" + e);
            }
            if (resp != null && "0".equals(resp.getCode())) {
                Data53IqBean data = resp.getData();
                if (data != null && !TextUtils.isEmpty(data.getModelId())
                        && mModelId.equals(data.getModelId())
                        && !TextUtils.isEmpty(data.getEnv())
                        && SmartHomeConfig.getInstance().mAppEnv.equals(data.getEnv())) {
                    mList53iqBeans.add(data);
                }
            }
        }
        if (mList53iqBeans.size() == 0) {// 没有满足相应的设备Id
            hideProgressDalog();
            showErrorDialog("1", "未找到相应的设备", "3");
        } else {
            if (mList53iqBeans.size() == 1) {
                // 只有一个设备，直接进行绑定
                sendAddDeviceRequest(mList53iqBeans.get(0).getDeviceId(), mList53iqBeans.get(0).getDeviceId(),
                        mList53iqBeans.get(0).getModelId(), null);
                _myDeviceMac = mList53iqBeans.get(0).getDeviceId();
                clear53IqList();
            } else {
                if (mList53iqBeans.size() > 1) {
                    // 提示选择设备列表
                    findMcList();
                }
            }
        }
    }

    /**
     * 53iq组控设备查询
     */
    private void findMcList() {
        // Sends each candidate's device and model id, encrypted, to mOpenSdkFindMcList with
        // commonHandler as the target. Case 24577 in handleMessage expects a FindMcListRespBean in
        // obj to show the chooser.
        FindMcListReqBean findMcListReqBean = new FindMcListReqBean();
        List<McListBean> mcListBeans = new ArrayList<>();
        for (int i = 0; i < mList53iqBeans.size(); i++) {
            McListBean mcListBean = new McListBean();
            mcListBean.setDeviceId(mList53iqBeans.get(i).getDeviceId());
            mcListBean.setModelId(mList53iqBeans.get(i).getModelId());
            mcListBeans.add(mcListBean);
        }
        findMcListReqBean.setMcList(mcListBeans);
        String urlPath = SmartHomeConfig.getInstance().mOpenSdkFindMcList;
        String gsonStrParam = new Gson().toJson(findMcListReqBean);

        new FindMcListHandler(this, commonHandler).sendDataEncrypt(gsonStrParam, urlPath);
    }

    /**
     * Called after each bind, cancel and failure, so the next search starts empty.
     */
    private void clear53IqList() {
        mRecvStrList.clear();
        mList53iqBeans.clear();
    }

    // ===========53IQ==========end

    private ChooseDeviceBindDialog mChooseDeviceDialog = null;

    private void hideVideoStudy() {
        btn_right_tv.setVisibility(View.INVISIBLE);
    }

    private void showVideoStudy() {
        btn_right_tv.setVisibility(View.VISIBLE);
    }

    private String mHaierDeviceInfo;// 海尔SDK方案返回的值

    /**
     * JSON of the AlnetroBindBean from message 1009, read by the "alnetro" branch of
     * sendAddDeviceRequest.
     */
    private String onboardingDeviceInfo;
    private final BroadcastReceiver bestlinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(LOG_TAG, "------111111111----bestlink onReceive action = " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (TextUtils.equals(action, "su_beselink_error")) {
                LogX.d(LOG_TAG, "-----2222222-----bestlink onReceive action = " + action);
                String errorCode = intent.getStringExtra("su_beselink_error_code");
                LogX.d(LOG_TAG, "-----2222222-----bestlink onReceive errorCode = " + errorCode);
                if (TextUtils.isEmpty(errorCode)) {
                    return;
                }
                // The first error with a product restarts configuration once. A second error, or
                // one with no product, posts 1001 and stops SuningBestLinkConfig.
                if (bestlinkConfigCount == 0 && product != null) {
                    bestlinkConfigCount++;
                    LogX.d(LOG_TAG, "-------33333333----- bestlinkConfigCount = " + bestlinkConfigCount);
                    SuningBestLinkConfig.Stop();
                    product.startConfig(mSSID, mPassword);
                } else {
                    if (commonHandler != null) {
                        commonHandler.obtainMessage(1001).sendToTarget();
                    }
                    SuningBestLinkConfig.Stop();
                }
            } else if (TextUtils.equals(action, "su_beselink_success")) {
                String mac = intent.getStringExtra("su_beselink_mac");
                // Success posts 1000 with the mac lowercased and mModelId as the model; an empty
                // mac counts as failure.
                if (!TextUtils.isEmpty(mac)) {
                    CommonConfigRespSuccessBean respSuccessBean = new CommonConfigRespSuccessBean();
                    respSuccessBean.setMac(mac.toLowerCase());
                    respSuccessBean.setUuid("");
                    respSuccessBean.setModel(mModelId);
                    if (commonHandler != null) {
                        Message msg = commonHandler.obtainMessage(1000, respSuccessBean);
                        msg.sendToTarget();
                    }
                } else {
                    if (commonHandler != null) {
                        commonHandler.obtainMessage(1001).sendToTarget();
                    }
                }
            }
        }
    };

    /**
     * Config product from DeviceConfigFactory for the bind mode; may be null. Stopped in onDestroy
     * and setProgressCancel.
     */
    private BaseDeviceConfigProduct product = null;
    /**
     * Restarts already done by bestlinkReceiver, limited to one.
     */
    private int bestlinkConfigCount = 0;

    public void registerBestlinkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("su_beselink_error");
        filter.addAction("su_beselink_success");
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bestlinkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bestlinkReceiver, filter);
        }
    }

    public void unregisterBestlinkReceiver() {
        unregisterReceiver(bestlinkReceiver);
    }

    /**
     * Codes here share one space on commonHandler with MSG_QUERY_CAMERA_*, MEDIA_* and
     * BOARDLINK_GET_TYPE_FAIL, so a new code must not reuse any of them. MSG_NUM is posted only to
     * the calderio handler, so its 1001 does not collide with the 1001 handled here.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            // Bind failure from parseResp, doErrorResponse or the AP screen: clears the 53IQ lists
            // and shows failure type "2".
            case 1537:
                mRecvStrList.clear();
                mList53iqBeans.clear();
                hideProgressDalog();
                showErrorDialog("2", (String) msg.obj, "4");
                break;

            // Bind success. The preference key is userId followed by bindDeviceId, so user "u1"
            // and device id "d9" save true under "u1d9". With a null bean, the previous
            // bindDeviceId is used.
            case 1536:
                String userId = "";
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                if (userBean != null) {
                    userId = userBean.userId;
                }
                if (msg.obj != null) {
                    if (msg.obj instanceof BindRespBean) {
                        BindRespBean resultBean = (BindRespBean) msg.obj;
                        bindDeviceId = resultBean.getId();
                        accessType = resultBean.getAccessType();
                        subDevices = resultBean.getSubDevices();
                    }
                }
                ApplicationUtils.getInstance().savePreferencesBoolean(userId + bindDeviceId, true);
                hideProgressDialog();
                showSuccessDialog();
                mRecvStrList.clear();
                mList53iqBeans.clear();
                break;

            case 1557:
                hideProgressDialog();
                showErrorDialog("2", "调用接口失败", "4");
                break;

            // 53IQ failure: stops the UDP search and its pending round before showing the error.
            case 24578:
                close53IqUdpThread();
                clear53IqList();
                mUdpCount = 0;
                if (commonHandler != null) {
                    commonHandler.removeCallbacks(m53IqTasks);
                }
                hideProgressDialog();
                showErrorDialog("1", "配网异常", "3");
                break;

            // End of the 53IQ search; the counter resets before parsing.
            case 255:
                mUdpCount = 0;
                parse53IqUdpResp(mRecvStrList);
                break;

            case 24577:
                hideProgressDalog();
                show53IqDeviceDialog((FindMcListRespBean) msg.obj);
                break;

            // Sends the user to LoginActivity with LOGIN_REQUEST; onActivityResult handles no
            // result for that code.
            case 1544:
                displayToast("登录状态已失效，请重新登录");
                hideProgressDalog();
                startActivityForResult(new Intent(DeviceBindTipsActivity.this, LoginActivity.class), LOGIN_REQUEST);
                break;

            // Product info has arrived, so the title is rebuilt with the product name.
            case 1542:
                hideProgressDialog();
                if (mDeviceBindBean != null) {
                    setTitle(mDeviceBindBean);
                }
                break;

            case 1543:
                hideProgressDialog();
                break;

            // Generic config success. The reported model replaces mModelId only for this request,
            // and the mac serves as both mac and device id.
            case 1000: {
                // 配网成功，返回设备信息
                CommonConfigRespSuccessBean respSuccessBean = (CommonConfigRespSuccessBean) msg.obj;
                if (respSuccessBean != null) {
                    LogX.d(LOG_TAG, "------respSuccessBean.toString() = " + respSuccessBean.toString());
                    if (!TextUtils.isEmpty(respSuccessBean.getUuid())) {
                        uuid = respSuccessBean.getUuid();
                    }
                    String respModel = respSuccessBean.getModel();
                    String bindModelId = TextUtils.isEmpty(respModel) ? mModelId : respModel;
                    _myDeviceMac = respSuccessBean.getMac();
                    sendAddDeviceRequest(respSuccessBean.getMac(), respSuccessBean.getMac(), bindModelId, null);
                }
                break;
            }

            // Posted by bestlinkReceiver when configuration fails.
            case 1001:
                hideProgressDalog();
                showErrorDialog("1", "设备配网失败", "3");
                break;

            // obj carries the failure text.
            case 1007:
                String errorMessage = (String) msg.obj;
                hideProgressDalog();
                showErrorDialog("1", errorMessage, "3");
                break;

            case 1008:
                Bundle myBundle = (Bundle) msg.obj;
                LogX.d(LOG_TAG, "--------EASY_LINK_CONFIG_NETWORK_SUCCESS-----myBundle = " + myBundle);
                // Stops transmitting and the timeout ticks before binding, so no tick can report a
                // timeout during the bind request.
                if (isCalled) {
                    stopPacketData2();
                    if (multicastLock != null && multicastLock.isHeld()) {
                        multicastLock.release();
                    }
                }
                if (myBundle != null) {
                    uuid = myBundle.getString("UUID");
                    productId = myBundle.getString("ProductID");
                    myBundle.getString("DeviceIp");
                    // Colons are stripped, so "AA:BB:CC" becomes "AABBCC"; DeviceMac is always
                    // present when the bundle exists.
                    _myDeviceMac = myBundle.getString("DeviceMac").replaceAll(":", "");
                    String deviceVersion = myBundle.getString("DeviceVersion");
                    if (handler != null) {
                        handler.removeMessages(MSG_NUM);
                    }

                    // The device version must end with mAppEnv, for example "...@SIT" when mAppEnv
                    // is "SIT"; otherwise a version-mismatch error is shown.
                    if (deviceVersion.endsWith(SmartHomeConfig.getInstance().mAppEnv)) {
                        sendAddDeviceRequest(_myDeviceMac, _myDeviceMac, productId, null);
                    } else {
                        hideProgressDalog();
                        showErrorDialog("1", "设备与客户端版本不匹配", "3");
                    }
                } else {
                    hideProgressDalog();
                    if (handler != null) {
                        handler.removeMessages(MSG_NUM);
                    }
                    showErrorDialog("1", "没有找到配对设备", "3");
                }
                break;

            // 海尔绑定设备成功的回调
            case 1003:
                doHaierConfigSuccess((uSDKDevice) msg.obj);
                break;

            /**
             * 本地SDK的设备绑定的相关逻辑
             **/
            // 小天鹅的类型
            case 1004:
                DeviceInfo info = (DeviceInfo) msg.obj;
                mLittleSwanDeviceInfo = new Gson().toJson(info);
                String sn = info.sn;
                LogX.i("sn", "sn:" + sn);
                sendAddDeviceRequest(sn, sn, mModelId, null);
                _myDeviceMac = sn;
                break;

            // Binds only when arg1 is 1; any other source just stores selectedDevice.
            case 1005:
                selectedDevice = (ProbeDevInfo) msg.obj;
                int from = msg.arg1;
                if (selectedDevice != null) {
                    if (from == 1) {
                        String mac = selectedDevice.getMac();
                        mac = mac.replaceAll(":", "");
                        _myDeviceMac = mac;
                        sendAddDeviceRequest(_myDeviceMac, _myDeviceMac, mModelId, null);
                    }
                }
                break;

            // The pid serves as both mac and device id.
            case 1009:
                AlnetroBindBean alnetroBindBean = (AlnetroBindBean) msg.obj;
                onboardingDeviceInfo = new Gson().toJson(alnetroBindBean);
                _myDeviceMac = alnetroBindBean.getPid();
                sendAddDeviceRequest(alnetroBindBean.getPid(), alnetroBindBean.getPid(), mModelId, null);
                break;
            // Boardlink type lookup failed: the rescan tips screen opens and this activity
            // finishes.
            case BOARDLINK_GET_TYPE_FAIL:
                ToastUtil.showToast(this, "获取Boardlink Type失败,请重试", Toast.LENGTH_LONG);
                goReScanTipsActivity();
                finish();
                break;
            // A successful camera probe, or the platform-registered event posted as 1010, binds
            // the camera by serial number.
            case MSG_QUERY_CAMERA_SUCCESS:
                sendAddYSDeviceRequest(mSerialNo, mModelId);
                break;
            case MSG_QUERY_CAMERA_FAIL:
                handleQueryCameraFail(msg.arg1);
                break;
            case 1010:
                sendAddYSDeviceRequest(mSerialNo, mModelId);
                break;

            // Token step of the QR-code chain: obj must be a map with "token" and arg1 must not be
            // -1. Every failure becomes MEDIA_QUERY_MODEL_ID_FAIL, and the early returns end the
            // method just as break would.
            case MEDIA_GET_ACCESS_TOKEN_SUCCESS:
                if (msg.obj == null || -1 == msg.arg1) {
                    hideProgressDialog();
                    if (commonHandler != null) {
                        commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                    }
                    LogX.i(LOG_TAG, "-----获取accessToken失败");
                    return;
                }
                try {
                    Map<String, DefaultJSONParser.JSONDataHolder> map = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    String accessToken = "";
                    if (map.containsKey("token")) {
                        accessToken = map.get("token").getString();
                    }
                    LogX.d(LOG_TAG, "------accessToken = " + accessToken);
                    if (!TextUtils.isEmpty(accessToken)) {
                        // mModelCallBack continues the chain with the model string.
                        MSmartSDK.getInstance().getThirdManager()
                                .requestModel(mMideaQRCode, accessToken, mModelCallBack);
                    } else {
                        hideProgressDialog();
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                        }

                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    if (commonHandler != null) {
                        commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                    }
                    e.printStackTrace();
                }
                break;
            // Model-id step: reads data.modelId, replaces mModelId, and only then loads the
            // tutorial for it.
            case MEDIA_QUERY_MODEL_ID_SUCCESS:
                if (msg.obj == null || -1 == msg.arg1) {
                    hideProgressDialog();
                    if (commonHandler != null) {
                        commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                    }
                    LogX.i(LOG_TAG, "------获取modelId失败");
                    return;
                }
                try {
                    Map<String, DefaultJSONParser.JSONDataHolder> map = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    DefaultJSONParser.JSONDataHolder holder = map.get("data");
                    map = holder.getJsonObjectMap();
                    String modelId = map.get("modelId").getString();
                    LogX.d(LOG_TAG, "------22222---modelId=" + modelId);
                    if (!TextUtils.isEmpty(modelId)) {
                        this.mModelId = modelId;
                        hideProgressDialog();
                        queryModelBindHelp();
                    } else {
                        hideProgressDialog();
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                        }
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    if (commonHandler != null) {
                        commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                    }
                    e.printStackTrace();
                    LogX.d(LOG_TAG, "----获取modelId失败=" + e.toString());
                }
                break;

            // Every failure of the QR-code chain ends here on the rescan tips screen.
            case MEDIA_QUERY_MODEL_ID_FAIL:
                ToastUtil.showToast(this, "获取美的pid失败，请重试", Toast.LENGTH_SHORT);
                goReScanTipsActivity();
                break;
            default:
                break;
        }
    }

    private void goReScanTipsActivity() {
        Intent intent = new Intent(this, DeviceDiscernErrorTipsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the SDK device into a UHomeSdkDevice, using the device id as both id and mac, with
     * enum fields stored by name. The JSON is saved in mHaierDeviceInfo before
     * sendAddDeviceRequest reads it. An empty id only hides progress, with no error shown.
     */
    private void doHaierConfigSuccess(uSDKDevice targetDevice) {
        LogX.i("haier sdk", "targetDevice" + targetDevice.toString());
        UHomeSdkDevice bindTarget = new UHomeSdkDevice();
        bindTarget.setEProtocolVer(targetDevice.getEProtocolVer());
        bindTarget.setId(targetDevice.getDeviceId());
        bindTarget.setIp(targetDevice.getIp());
        bindTarget.setIsSubscribe(false);
        bindTarget.setMac(targetDevice.getDeviceId());
        bindTarget.setMiddle_type(targetDevice.getMiddleType());
        bindTarget.setNetType(targetDevice.getNetType().name());
        bindTarget.setRoomname("");
        bindTarget.setSmartLinkDevfileVersion(targetDevice.getSmartLinkDevfileVersion());
        bindTarget.setSmartLinkHardwareVersion(targetDevice.getSmartLinkHardwareVersion());
        bindTarget.setSmartLinkPlatform(targetDevice.getSmartlinkPlatform());
        bindTarget.setSmartLinkSoftwareVersion(targetDevice.getSmartLinkSoftwareVersion());
        bindTarget.setSpecial_id(targetDevice.getSpecialId());
        bindTarget.setStatus(targetDevice.getStatus().name());
        bindTarget.setType(targetDevice.getType().name());
        bindTarget.setTypeIdentifier(targetDevice.getUplusId());
        String macTest = targetDevice.getDeviceId();
        if (!TextUtils.isEmpty(macTest)) {
            mHaierDeviceInfo = new Gson().toJson(bindTarget);
            LogX.d(LOG_TAG, "------mHaierDeviceInfo = " + mHaierDeviceInfo);
            sendAddDeviceRequest(macTest, macTest, mModelId, null);
            _myDeviceMac = macTest;
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Registered for the activity's life and unregistered in onDestroy.
     */
    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(DeviceBindTipsActivity.this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }

    @Override
    protected void setProgressCancel(boolean isLogout) {
        // Stops every flow and clears all commonHandler messages, then shows a
        // configuration-timeout error unless logging out. Mode "7" is the exception: once the
        // camera has joined Wi-Fi but has not registered on the platform, it probes the device
        // once instead.
        super.setProgressCancel(isLogout);
        try {
            releaseCaldeRio();
            // 停止线程
            close53IqUdpThread();
            // 清除抽取的设备列表
            clear53IqList();
            mUdpCount = 0;
            if (commonHandler != null) {
                commonHandler.removeCallbacks(m53IqTasks);
                // Clearing all messages also drops a queued bind result, so nothing from the
                // cancelled attempt is handled.
                commonHandler.removeCallbacksAndMessages(null);
            }
            hideProgressDalog();

            if (product != null) {
                product.stopConfig();
            }
            if ("7".equals(mBindMode)) {
                if (EZOpenSDK.getInstance() != null) {
                    EZOpenSDK.getInstance().stopConfigWiFi();
                }
                Log.d(LOG_TAG, "YS---stopConfigWiFi");
            }
            if (!isLogout) {
                // 配网超时的提示
                if ("7".equals(mBindMode) && isWifiConnected) {
                    if (!isPlatConnected) {
                        queryYSDeviceStatusInfo();
                        // Setting this flag stops a late DEVICE_PLATFORM_REGISTED event from
                        // binding a second time.
                        isPlatConnected = true;
                    }
                } else {
                    showErrorDialog("1", "配网超时-超过80s客户端报错", "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goInputPsw() {
        // Hands the mode, model, product info, tutorial URL and, when present, the SKU to
        // BindInputPswActivity; this activity stays open.
        Intent intent = new Intent(this, BindInputPswActivity.class);
        intent.putExtra("modelId", mModelId);
        intent.putExtra("bind", mBindMode);
        intent.putExtra("deviceBindBean", mDeviceBindBean);
        if (!TextUtils.isEmpty(mSkuCode)) {
            intent.putExtra("SkuCode", mSkuCode);
        }
        intent.putExtra("videoTutorialUrl", mBindHelpVideoUrl);
        startActivity(intent);
    }

    private void initBindSuccessActivity() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // custNum is null when no user bean exists.
        String uid = userBean != null ? userBean.custNum : null;
        Intent intent = new Intent(this, com.mivaro.simplepay.activity.BindSuccessActivity.class);
        intent.putExtra("deviceId", _myDeviceMac);
        intent.putExtra("modelId", mModelId);
        intent.putExtra("custNum", uid);
        startActivity(intent);
    }

    private void initBindFailActivity() {
        Intent intent = new Intent(this, com.mivaro.simplepay.activity.BindFailActivity.class);
        startActivity(intent);
    }

    /**
     * 查询设备型号信息
     */
    private void getDeviceBindBean(final String modelId) {
        // Offline: nothing is fetched, and the title keeps its default.
        if (!HttpUtil.isNetworkConnected()) {
            return;
        }

        QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        task.setId(QueryProductModelHelpTaskID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                System.out.println("response:" + result.getData());
                if (QueryProductModelHelpTaskID == suningNetTask.getId()) {
                    if (result.isSuccess()) {
                        String resp = (String) result.getData();
                        parseQueryProductModelHelpResp(resp);
                    } else {
                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode()
                                + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(1543);
                        }
                    }
                }
            }

        });

        task.execute();
    }

    private void parseQueryProductModelHelpResp(String result) {
        ProductModelResp bean = null;
        try {
            // Builds mDeviceBindBean from the first data item. modelName is the SKU list's
            // toString without its brackets and with commas turned into slashes, so [A, B] becomes
            // "A/ B". An empty list prints as "[]", length 2, and gives an empty modelName. The
            // icon URL fills all four image fields.
            bean = new Gson().fromJson(result, ProductModelResp.class);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "parseQueryProductModelHelpResp:e=" + e);
        }
        if (bean == null) {
            if (commonHandler != null) {
                commonHandler.sendEmptyMessage(1543);
            }
            return;
        }
        List<ProductModelData> dataList = bean.getData();
        // Empty data posts 1543 and stops.
        if ((dataList == null || dataList.size() == 0) && commonHandler != null) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        ProductModelData data = dataList.get(0);
        mDeviceBindBean = new DeviceBindBean();
        mDeviceBindBean.setInstruction(data.getModelDescription());
        String sku = data.getSkuCodeList() == null ? "" : data.getSkuCodeList().toString();
        if (TextUtils.isEmpty(sku) || sku.length() <= 2) {
            mDeviceBindBean.setModelName("");
        } else {
            mDeviceBindBean.setModelName(sku.substring(1, sku.length() - 1).replaceAll(",", "/"));
        }
        mDeviceBindBean.setProductName(data.getModelName());
        mDeviceBindBean.setModelResourceId(data.getModelIconUrl());
        mDeviceBindBean.setModelUrl(data.getModelIconUrl());
        mDeviceBindBean.setResourceId(data.getModelIconUrl());
        mDeviceBindBean.setImageUrl(data.getModelIconUrl());
        if (commonHandler != null) {
            commonHandler.sendEmptyMessage(1542);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the AP config screen is handled. Its flag chooses between 1536 with
        // the returned BindRespBean and 1537 with failDesc, so the AP flow ends on the same
        // screens as direct binds; a cancelled AP screen shows nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AP_WIFI_CONFIG_REQUEST_CODE: {
                    boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                    BindRespBean bindRespBean = (BindRespBean) data.getSerializableExtra("bindRespBean");
                    String failDesc = data.getStringExtra("failDesc");
                    if (isSuccess) {
                        if (commonHandler != null) {
                            Message message = commonHandler.obtainMessage();
                            message.obj = bindRespBean;
                            message.what = 1536;
                            commonHandler.sendMessage(message);
                        }
                        DeviceUtils.sendBindDeviceSuccessBroadcast();
                    } else {
                        if (commonHandler != null) {
                            Message message = commonHandler.obtainMessage();
                            message.what = 1537;
                            message.obj = failDesc;
                            commonHandler.sendMessage(message);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView() {
        // Overlay hooks from the base class act on the views created in initStepView, so they must
        // not run before it.
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    // 萤石的逻辑
    private BIBind2UnBindHandler mBIBind2UnBindHandler = new BIBind2UnBindHandler();
    /**
     * isWifiConnected is set by DEVICE_WIFI_CONNECTED; isPlatConnected is set by the first
     * DEVICE_PLATFORM_REGISTED or by setProgressCancel. startYSApWifiConfig clears both.
     */
    private boolean isWifiConnected;
    private boolean isPlatConnected;
    /**
     * msg.what codes on commonHandler; 0, 1, 200 to 202 and -1 must stay distinct from the literal
     * codes in handleMessage.
     */
    private static final int MSG_QUERY_CAMERA_FAIL = 0;
    private static final int MSG_QUERY_CAMERA_SUCCESS = 1;
    private static final int MEDIA_QUERY_MODEL_ID_FAIL = 202;
    private static final int MEDIA_QUERY_MODEL_ID_SUCCESS = 201;
    private static final int MEDIA_GET_ACCESS_TOKEN_SUCCESS = 200;
    private static final int BOARDLINK_GET_TYPE_FAIL = -1;
    protected static final int QueryProductModelHelpTaskID = 999;// 查询设备详情的id
    protected static final int QueryCameraModelIdTaskID = 1002;// 查询第三方型号的id

    private void startYSApWifiConfig() {
        // Shows progress first, then stops any earlier configuration before starting smart config
        // with the serial, SSID and password. Only two statuses act: Wi-Fi connected is recorded,
        // and the first platform-registered event hides progress and posts 1010, which binds. UI
        // work in the callback goes through runOnUiThread.
        isWifiConnected = false;
        isPlatConnected = false;
        showBindProgressNew(61);
        // Without an SDK instance, progress stays shown and nothing starts.
        if (EZOpenSDK.getInstance() == null) {
            return;
        }
        EZOpenSDK.getInstance().stopConfigWiFi();// 配网前先执行一下停止动作
        EZOpenSDK.getInstance().startConfigWifi(mContext, mSerialNo, mSSID, mPassword,
                EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart, new EZOpenSDKListener.EZStartConfigWifiCallback() {

                    @Override
                    public void onStartConfigWifiCallback(String sn, EZConstants.EZWifiConfigStatus config_status) {

                        switch (config_status) {
                            case DEVICE_WIFI_CONNECTED: {
                                Log.d(LOG_TAG, "DEVICE_WIFI_CONNECTED");
                                isWifiConnected = true;
                                break;
                            }
                            case DEVICE_WIFI_CONNECTING: {
                                Log.d(LOG_TAG, "DEVICE_WIFI_CONNECTING");
                                break;
                            }
                            case DEVICE_PLATFORM_REGISTED: {
                                Log.d(LOG_TAG, "DEVICE_PLATFORM_REGISTED");
                                if (isPlatConnected) {
                                    return;
                                }

                                isPlatConnected = true;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hideBindProgressNew();
                                        if (commonHandler != null) {
                                            commonHandler.obtainMessage(1010)
                                                    .sendToTarget();
                                        }
                                    }
                                });
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * 查询设备状态信息
     */
    private void queryYSDeviceStatusInfo() {
        // probeDeviceInfo runs on a new thread. Success posts MSG_QUERY_CAMERA_SUCCESS, and an SDK
        // error posts MSG_QUERY_CAMERA_FAIL with its code. An exception posts the fail code with
        // 0, which handleQueryCameraFail's default branch shows with code 0. Progress is hidden on
        // the UI thread afterwards.
        displayProgressDialog("正在处理");
        new Thread() {
            @Override
            public void run() {
                EZProbeDeviceInfoResult probeDeviceResult;
                try {
                    probeDeviceResult = EZOpenSDK.getInstance().probeDeviceInfo(mSerialNo, mDeviceType);

                    if (probeDeviceResult.getBaseException() == null) {
                        sendMessage(MSG_QUERY_CAMERA_SUCCESS);// 查询设备成功
                    } else {
                        Log.i(LOG_TAG, "probeDeviceInfo fail :" + probeDeviceResult.getBaseException().getErrorCode());
                        sendMessage(MSG_QUERY_CAMERA_FAIL,
                                probeDeviceResult.getBaseException().getErrorCode());// 查询失败

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(MSG_QUERY_CAMERA_FAIL, 0);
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

    /**
     * Used from the probe thread; once onDestroy has nulled commonHandler, the message is dropped
     * with a log.
     */
    private void sendMessage(int what) {
        if (commonHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            commonHandler.sendMessage(msg);
        } else {
            Log.e(LOG_TAG, "sendMessage-> commonHandler object is null");
        }
    }

    private void sendMessage(int what, int errcode) {
        if (commonHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = errcode;
            commonHandler.sendMessage(msg);
        } else {
            Log.e(LOG_TAG, "sendMessage-> commonHandler object is null");
        }
    }

    /**
     * 查询失败类型，根据错误码判断是否失败。
     */
    private void handleQueryCameraFail(int errcode) {
        // 120020 and 120021 still bind the camera. The listed cases with an empty body end without
        // a message, and any other code shows the generic text with the code.
        switch (errcode) {
            // 查询为添加，直接添加即可
            case 120020:
            case 120021:
                Log.d(LOG_TAG, "errCode:" + errcode);
                sendAddYSDeviceRequest(mSerialNo, mModelId);
                break;

            case 120022:
            case 120024:
                displayToast("设备已被其他用户添加");
                break;

            case 120023:
                break;

            case 120004:
                displayToast("验证硬件特征码失败");
                break;

            case 102030:
                displayToast("平台不支持该型号设备");
                break;

            case 102020:
                displayToast("设备版本不支持");
                break;

            // 服务器繁忙
            case 150000:
                displayToast("查询失败，服务器太忙了");
                break;

            // 这两个都说网络不给力
            case 400002:
            case 120006:
                displayToast("查询失败，网络不给力");
                break;

            case 101014:
                displayToast("设备密码不正确");
                break;

            // 设备token已失效
            case 400902:
                displayToast("设备AccessToken已失效");
                break;

            case 120002:
            case 102000:
            case 102003:
            case 120029:
                break;

            // 未知错误
            default:
                displayToast("查询失败 " + errcode);
                Log.e(LOG_TAG, "handleQueryCameraFail-> unkown error, errCode:" + errcode);
                break;
        }
    }

    /**
     * Second step of the QR-code chain: reads "model" from the map, stores it with setMideaModel
     * and asks MideaOp for the model id, which returns as MEDIA_QUERY_MODEL_ID_SUCCESS. A null
     * map, an empty model or an error ends in MEDIA_QUERY_MODEL_ID_FAIL.
     */
    private MSmartMapListener mModelCallBack = new MSmartMapListener() {
        @Override
        public void onComplete(Map<String, Object> arg0) {
            if (arg0 == null) {
                hideProgressDialog();
                if (commonHandler != null) {
                    commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                }
                LogX.i(LOG_TAG, "------获取model是空");
                return;
            }
            for (Map.Entry<String, Object> entry : arg0.entrySet()) {
                LogX.i(LOG_TAG, "------获取model成功： key= " + entry.getKey() + "   value: " + entry.getValue());
            }
            String model = (String) arg0.get("model");
            LogX.d(LOG_TAG, "------111111------model=" + model);
            if (!TextUtils.isEmpty(model)) {
                ApplicationUtils.getInstance().setMideaModel(model);
                if (commonHandler != null) {
                    MideaOp.getInstance().getMideaModelIdByModel(commonHandler, MEDIA_QUERY_MODEL_ID_SUCCESS, model);
                }
            } else {
                hideProgressDialog();
                if (commonHandler != null) {
                    commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
                }
            }
        }

        @Override
        public void onError(int errorcode, String errormsg) {
            hideProgressDialog();
            if (commonHandler != null) {
                commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
            }
            LogX.i(LOG_TAG, "------获取model失败");
        }
    };

    private void startApDiscovery() {
        displayProgressDialog(R.string.device_searching);
        mSuningApDiscoveryManager = new SuningApDiscoveryManager(mContext);
        mSuningApDiscoveryManager.startDiscovery(new ISuningApDiscoveryListener() {
            @Override
            public void onDiscovery(final SuningApDevice device) {
                // The first access point named AP_MATCH_NAME stops discovery and opens
                // ConnectingApActivity with the SSID, password and device; its result returns in
                // onActivityResult under AP_WIFI_CONFIG_REQUEST_CODE.
                if (device != null && device.getSsid().equals(AP_MATCH_NAME) && commonHandler != null) {
                    commonHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            mSuningApDiscoveryManager.stopDiscovery(false);
                            ARouter.getInstance().build("/apconfigmodule/ConnectingApActivity")
                                    .withString("ssid", mSSID).withString("password", mPassword)
                                    .withParcelable("device", device)
                                    .navigation(DeviceBindTipsActivity.this, AP_WIFI_CONFIG_REQUEST_CODE);
                        }
                    });
                }
            }

            @Override
            public void onDiscoveryComplete(final List<SuningApDevice> deviceList) {
                // Completion only reports when no match was seen; progress is handled by the
                // match, failure and timer paths.
                if (commonHandler != null) {
                    commonHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 在附近没找到有match的ssid的设备
                            boolean isMatchApDeviceDiscover = false;
                            if (deviceList != null) {
                                for (SuningApDevice device : deviceList) {
                                    if (device != null && device.getSsid().equals(AP_MATCH_NAME)) {
                                        isMatchApDeviceDiscover = true;
                                        break;
                                    }
                                }
                            }
                            if (!isMatchApDeviceDiscover) {
                                displayToast(R.string.no_match_ap_device);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDiscoveryFail(final SuningApDiscoveryError error) {
                if (commonHandler != null) {
                    commonHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            mSuningApDiscoveryManager.stopDiscovery(false);
                            // Location, write-settings and unknown errors each show a toast; any
                            // other value shows none.
                            switch (error) {
                                case LOCATION_NOT_PERMISSION:
                                    displayToast(R.string.please_open_gps);
                                    break;
                                case NO_WRITE_SETTINGS_PERMISSION:
                                    displayToast(R.string.please_open_modify_permission_setting);
                                    break;
                                case UNKNOWN:
                                    displayToast(R.string.search_failure);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

            }
        });
        // 10 * 2000 is 20000 ms. The timer calls stopDiscovery(true), unlike the false used after
        // a match or a failure.
        if (commonHandler != null) {
            // 20s停止扫描发现设备
            commonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    mSuningApDiscoveryManager.stopDiscovery(true);
                }
            }, 10 * 2000);
        }
    }

    /**
     * Static with a WeakReference, so queued messages do not keep the activity alive, and a
     * message that arrives after the activity is collected is dropped. It uses the looper of the
     * thread that created it, the main thread in onCreate, so handleMessage runs on the UI thread.
     */
    private static class CommonHandler extends Handler {
        private final WeakReference<DeviceBindTipsActivity> mActivity;

        public CommonHandler(DeviceBindTipsActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleMessage(msg);
            }

        }
    }
}
