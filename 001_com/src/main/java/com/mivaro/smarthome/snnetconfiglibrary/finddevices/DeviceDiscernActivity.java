/*
 * Identifies a device from a model id or a scanned code passed in the intent, shows its model
 * details or an error panel, and starts the next bind step. onCreate reads the extras, creates
 * mHandler and registers the bind-fail retry, then requestDeviceModelInfo picks a path by code
 * format. Camera-style codes first get a modelId (message 1020); every path that finds one calls
 * getBindDeviceTips, which fills mBean and posts 1542 to render. Most asynchronous results reach
 * handleMessage as messages on mHandler, keyed by what. A bind request posts 1536 on success or
 * 1537 on failure; code "1209" is resent after 5 s, at most four times.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.manager.lecheng.LSDeviceManager;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.WebDataManager;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.ezviz.YSCameraManager;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.lechange.LeChangeCameraManager;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：设备识别页面
 */
public class DeviceDiscernActivity extends FindDeviceBaseActivity implements Handler.Callback {
    private static final String TAG = "DeviceDiscernActivity";
    /**
     * Id given to the model-help task and checked again in its listener, so results from any other
     * task are ignored.
     */
    private static final int QueryProductModelHelpTaskID = 999;
    private BindFailRetry bindFailRetry;
    /**
     * Bind response code that parseResp answers by resending the bind request after 5000 ms
     * instead of failing at once.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";//返回这个错误码时5s后重新绑定



    private ImageView mTipsiv;
    private TextView mTipstv;
    private TextView mProduceName;
    private Button mNextStep;
    private LinearLayout mDiscernRight;
    private LinearLayout mDiscernError;
    private Button mNoWifiBtn;// 到wifi设置页面
    private RelativeLayout mNoWifiError; // 未连接wifi的错误页面
    private LinearLayout mQRCodeError;  // 扫描二维码失败页面
    private TextView mReScan;    // 重新扫码
    private TextView mQRCodeReScan;   // 二维码无法识别时重新扫码
    private LinearLayout mModelNameLayout;  // 型号父布局
    private LinearLayout mProduceNameLayout; // 产品名称父布局
    /**
     * Its callback is this activity, so every message lands in handleMessage. onDestroy clears it
     * and sets it to null; callbacks that check for null then drop late results.
     */
    private Handler mHandler = null;

    private String mModelId;
    private String mBindMode;
    private DeviceBindBean mBean;
    private String mSkuCode;
    private String id_2;
    private String accessType;
    private List<BindRespBean.SubDevice> subDevices;
    /**
     * Camera serial number from the parsed code; it is also sent as the "mac" field of the bind
     * request. Empty when no camera code matched.
     */
    private String serialNo = "";
    /**
     * Set only on the first camera-code path; clickNextStep uses its presence to tell that path
     * from the others.
     */
    private String serialVerifyCode = "";
    private String deviceType = "";
    private String mPhoneNo = "";
    /**
     * Counts the delayed resends that "1209" triggers; values 0 to 3 allow another resend, so
     * there are at most four.
     */
    private int reSendRequetTime = 0; // 返回5s后绑定,请求次数, 最多是4次
    private boolean isFirstPageAfterBind = false;
    /**
     * Raw scanned code text from the "mideaQRCode" extra; null when the page was opened with only
     * a model id.
     */
    private String mMideaQRCode = null; // 二维码内容

    private static final String  MIDEA_QR_CODE_PATTERN = "qrcode.branoro.com";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.device_discern);
        // initData must run first: it creates mHandler, and the request started last posts its
        // results to that handler and updates the views set up in initView.
        initData();
        initView();
        setListener();
        requestDeviceModelInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing callbacks and messages also cancels any pending 5-second rebind runnable, so no
        // bind request starts after the page is gone.
        unregisterBindFailRetry();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initData() {
        setSubPageTitle("设备识别");
        displayBackBtn(this);
        if (getIntent() != null) {
            mModelId = getIntent().getStringExtra("modelId");
            mMideaQRCode = getIntent().getStringExtra("mideaQRCode");
            mBindMode = getIntent().getStringExtra("bind");
            isFirstPageAfterBind = getIntent().getBooleanExtra("isFirstPageAfterBind", false);
            mSkuCode = getIntent().getStringExtra("SkuCode") ;
            LogX.d(TAG, "------mModelId = " + mModelId);
            LogX.d(TAG, "------QRCode = " + mMideaQRCode);
            LogX.d(TAG, "------mBindMode = " + mBindMode);
            LogX.d(TAG, "------isFirstPageAfterBind = " + isFirstPageAfterBind);
            LogX.d(TAG, "------mSkuCode = " + mSkuCode);
        }
        // Created here on the main thread, so handleMessage runs on the UI thread and may touch
        // views directly.
        mHandler = new Handler(DeviceDiscernActivity.this);
        // Needs isFirstPageAfterBind, so it has to come after the extras are read.
        registerBindFailRetry();
    }
    private void initView() {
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
        mQRCodeError = (LinearLayout) findViewById(R.id.qrcode_error);
        mReScan = (TextView) findViewById(R.id.device_discern_error_rescan);
        mQRCodeReScan = (TextView) findViewById(R.id.qrcode_error_rescan);
    }

    private void setListener() {
        mNoWifiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Above API level 10 this opens the general settings screen, otherwise the
                // wireless settings; the page then closes either way.
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
                finish();
            }
        });
        mReScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Re-scanning just closes this page and returns to the screen that opened it.
               finish();
            }
        });
        mQRCodeReScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clickNextStep();
            }
        });

    }

    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(DeviceDiscernActivity.this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }

    /**
     * True only if the code is non-blank, contains the host pattern and also contains one of the
     * two markers; a code with the pattern but neither marker returns false.
     */
    private boolean isMideaDevice() {
        return StringUtil.isNotBlank(mMideaQRCode) && mMideaQRCode.contains(MIDEA_QR_CODE_PATTERN) &&
                (mMideaQRCode.contains("midea_db") || mMideaQRCode.contains("midea_ca"));
    }

    private void requestDeviceModelInfo() {
        // With neither a model id nor a code there is nothing to identify, so only the QR-code
        // error panel is shown.
        if (StringUtil.isBlank(mModelId) && StringUtil.isBlank(mMideaQRCode)) {
            mQRCodeError.setVisibility(View.VISIBLE);
            mDiscernRight.setVisibility(View.GONE);
            mDiscernError.setVisibility(View.GONE);
            mNoWifiError.setVisibility(View.GONE);
        } else {
            // The format checks run in this order and the first match wins. After a match the
            // serial and type are read from the same manager singleton that made the check.
            if (YSCameraManager.getInstance().checkIsYSCodeFormat(this, mMideaQRCode)) {
                serialNo = YSCameraManager.getInstance().getSerialNo();
                serialVerifyCode = YSCameraManager.getInstance().getSerialVerifyCode();
                deviceType = YSCameraManager.getInstance().getDeviceType();
                // Both camera branches convert deviceType into a modelId; the reply comes back as
                // message 1020.
                getYSModelIdByModel();
            } else if (LeChangeCameraManager.getInstance().isLeChangeBarCode(this, mMideaQRCode)) {
                serialNo = LeChangeCameraManager.getInstance().getQRCodeEntity().getStrSN();
                deviceType = LeChangeCameraManager.getInstance().getQRCodeEntity().getStrDT();
                getYSModelIdByModel();
            } else if (LSDeviceManager.getInstance().isLSDeviceBarCode( mMideaQRCode)) {
                deviceType  = LSDeviceManager.getInstance().getDeviceType();
                serialNo = LSDeviceManager.getInstance().getSerialNo();
                // This branch sets serialNo and deviceType but not serialVerifyCode, so
                // clickNextStep treats it like the second camera branch.
                getLSModelIdByModel();
            }else if (isMideaDevice()) {
                getMideaModelIdByModel();
            }else {
                // No special format: the intent's model id is queried directly.
                getBindDeviceTips(mModelId);
            }
        }
    }

    private void getMideaModelIdByModel() {
        displayProgressDialog("正在处理...");
    }

    /**
     * 乐橙设备换取modelId
     */
    private void getLSModelIdByModel() {
        displayProgressDialog("正在处理...");
        // The manager reports back through mHandler with what 1020, the same code the other camera
        // branches use.
        LSDeviceManager.getInstance().getLSModelIdByModel(mHandler,1020,deviceType);
    }

    /**
     * 获取萤石设备信息
     */
    private void getYSDeviceStatusInfo(){
        displayProgressDialog("正在处理");
        YSCameraManager.getInstance().queryYSDeviceStatusInfo(mHandler,serialNo,deviceType);
    }

    /**
     * 萤石设备根据二维码条码数据换modelId
     */
    private void getYSModelIdByModel(){
        displayProgressDialog("正在处理...");
        // The reply comes back as what 1020; that case stores the modelId and calls
        // getBindDeviceTips.
        WebDataManager.getInstance().getYSModelIdByModel(mHandler, 1020,deviceType);
    }

    /**
     * 获取AccessToken
     */
    public void getAccessToken() {
        displayProgressDialog("正在处理...");
        // Sends mPhoneNo, which stays "" unless case 1021 has already filled it; the reply comes
        // back as what 1019.
        WebDataManager.getInstance().getAccessToken(mHandler, 1019,"",mModelId,mPhoneNo);
    }

    /**
     * 下一步操作
     */
    private void clickNextStep() {
        // The branches are tried in order. The first two depend only on the bind mode, so they win
        // even when a camera code was scanned.
        if ((mBindMode != null) && (mBindMode.equalsIgnoreCase("gmt"))) {
            Intent intent = new Intent(DeviceDiscernActivity.this, DeviceBindTipsActivity.class);
            intent.putExtra("deviceBindBean", mBean);
            intent.putExtra("bind", mBindMode);
            intent.putExtra("modelId", mModelId);
            if (StringUtil.isNotBlank(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            startActivity(intent);
        } else if ("48".equalsIgnoreCase(mBindMode)) {
            // 绑定方式为48时直接进入Wifi配置
            showWifiConfig();
        }
        else if(StringUtil.isBlank(mMideaQRCode)){
            // Only plain model-id entries reach here; mBindMode may have been filled from the
            // server's bindType during parsing.
            Intent intent = new Intent();
            intent.setClass(DeviceDiscernActivity.this, (mBindMode.equalsIgnoreCase("softap_haier"))
                    ? DeviceBindTipsActivity.class : AddDeviceActivity.class);
            intent.putExtra("bind", mBindMode);
            intent.putExtra("modelId", mModelId);
            intent.putExtra("deviceBindBean", mBean);
            if (StringUtil.isNotBlank(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            startActivity(intent);
        }else if (StringUtil.isNotBlank(serialNo) && StringUtil.isNotBlank(serialVerifyCode) && StringUtil.isNotBlank(deviceType)) {  //萤石二维码
            String deviceInfo = "serialNo:" + serialNo + ",serialVerifyCode:" + serialVerifyCode + ",deviceType:" + deviceType;
            getAccessToken();
        } else if (StringUtil.isNotBlank(serialNo) && StringUtil.isNotBlank(deviceType)) {  //乐橙二维码
            // Serial and type without a verify code: the user's phone number is fetched first
            // (what 1021), and that case then calls getAccessToken.
            displayProgressDialog("正在处理...");
            WebDataManager.getInstance().queryUserInfo(mHandler, 1021);
        } else {
            // Remaining scanned codes go to the tips page together with the raw code.
            Intent intent = new Intent(DeviceDiscernActivity.this, DeviceBindTipsActivity.class);
            intent.putExtra("deviceBindBean", mBean);
            intent.putExtra("mideaQRCode",mMideaQRCode);
            intent.putExtra("modelId", mModelId);
            if (StringUtil.isNotBlank(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            startActivity(intent);
        }
    }

    /**
     * 跳转到Wifi配置页面
     */
    private void showWifiConfig() {
        // The camera fields are passed even when they are still the empty defaults.
        Intent intent = new Intent();
        intent.setClass(DeviceDiscernActivity.this, AddDeviceActivity.class);
        intent.putExtra("bind", mBindMode);
        intent.putExtra("modelId", mModelId);
        intent.putExtra("deviceBindBean", mBean);
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("serialVerifyCode", serialVerifyCode);
        intent.putExtra("deviceType", deviceType);
        if (StringUtil.isNotBlank(mSkuCode)) {
            intent.putExtra("SkuCode", mSkuCode);
        }
        startActivity(intent);
    }

    // 获取设备提醒等信息
    private void getBindDeviceTips(String modelId) {
        displayProgressDialog("正在处理...");
        // The progress dialog is already showing; both the offline branch and the failed-result
        // branch post 1543, and the 1543 case hides it.
        if (SnHttpUtil.isNetworkConnected()) {
            QueryProductModelHelpTask task = new QueryProductModelHelpTask();
            task.setModelId(modelId);
            task.setId(QueryProductModelHelpTaskID);
            task.setHeadersTypeAndParamBody(3, "");
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // Handles only the result of the task created here, while the page is alive.
                    if (QueryProductModelHelpTaskID == task.getId() && mHandler != null) {
                        if (result.isSuccess()) {
                            String respData = (String) result.getData();
                            // The success payload is handled as a JSON string; parsing also runs
                            // inside this callback before anything is posted to the handler.
                            parseQueryProductModelHelpResp(respData);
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
            // With no network the same error path as a failed request is used, so the wifi and
            // error panels update consistently.
            mHandler.sendEmptyMessage(1543);
        }
    }

    private void parseQueryProductModelHelpResp(String response) {
        ProductModelResp resp = null;
        try {
            // Any parse exception is caught and leaves resp null, which is reported as an
            // identification failure below.
            resp = GsonUtils.fromJson(response, ProductModelResp.class);
        } catch (Exception e) {
            LogX.e(TAG, "parseQueryProductModelHelpResp:e=" + e);
        }
        if (resp == null) {
            mHandler.sendEmptyMessage(1543);
            return;
        }
        List<ProductModelData> dataList = resp.getData();
        if ((dataList == null) || (dataList.size() == 0)) {
            mHandler.sendEmptyMessage(1543);
        } else {
            // Only the first model entry is used; later entries are ignored.
            ProductModelData bean = dataList.get(0);
            // Values from the intent take priority; server values only fill in ones that are
            // blank.
            if(StringUtil.isBlank(mModelId)){
                mModelId = bean.getModelId();
            }
            if(StringUtil.isBlank(mBindMode)){
                mBindMode = bean.getBindType() + "";
            }
            mBean = new DeviceBindBean();
            mBean.setInstruction(bean.getModelDescription());
            // The list's toString has the form "[A, B]"; a length above 2 rules out "[]". Cutting
            // off the brackets and replacing commas gives "A/ B" as the model name.
            String skuCode = bean.getSkuCodeList().toString();
            if (StringUtil.isNotBlank(skuCode) && skuCode.length() > 2) {
                mBean.setModelName(skuCode.substring(1, skuCode.length() - 1).replaceAll(",", "/"));
            } else {
                mBean.setModelName("");
            }
            if (StringUtil.isNotBlank(skuCode) && skuCode.length() > 2) {
                mBean.setModelName(skuCode.substring(1, skuCode.length() - 1).replaceAll(",", "/"));
            } else {
                mBean.setModelName("");
            }
            mBean.setProductName(bean.getModelName());
            // The same icon URL fills all four image fields of the bean.
            mBean.setModelResourceId(bean.getModelIconUrl());
            mBean.setModelUrl(bean.getModelIconUrl());
            mBean.setResourceId(bean.getModelIconUrl());
            mBean.setImageUrl(bean.getModelIconUrl());
            // The bean is complete only at this point, so 1542 is posted last and rendering sees
            // every field.
            mHandler.sendEmptyMessage(1542);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Renders the identified model. Each row is shown only when its text is non-blank; the
            // success panel replaces all error panels.
            case 1542:
                if (mBean != null) {
                    ImageLoaderUtil.getInstance().displayImage(this, R.drawable.bind_device_img_tip_normal,
                            mBean.getModelUrl(), mTipsiv);
                    if(StringUtil.isNotBlank(mBean.getModelName())){
                        mTipstv.setText(mBean.getModelName());
                        mModelNameLayout.setVisibility(View.VISIBLE);
                    }
                    if(StringUtil.isNotBlank(mBean.getProductName())){
                        mProduceName.setText(mBean.getProductName());
                        mProduceNameLayout.setVisibility(View.VISIBLE);
                    }
                    mDiscernRight.setVisibility(View.VISIBLE);
                    mDiscernError.setVisibility(View.GONE);
                    mQRCodeError.setVisibility(View.GONE);
                    mNoWifiError.setVisibility(View.GONE);
                    // With no instruction text the bind help is fetched and the progress dialog
                    // stays up; case 16384 hides it.
                    if(StringUtil.isBlank(mBean.getInstruction()) && SnHttpUtil.isNetworkConnected()){
                        queryModelBindHelp(mModelId);
                    } else {
                        hideProgressDialog();
                    }
                    String deviceInfo = "deviceType:" + mBean.getModelName() + ",productName:" + mBean.getProductName() + ",getInstruction:" + mBean.getInstruction();
                } else {
                    // 1542 without a bean shows the generic error panel.
                    mDiscernRight.setVisibility(View.GONE);
                    mDiscernError.setVisibility(View.VISIBLE);
                    mQRCodeError.setVisibility(View.GONE);
                    mNoWifiError.setVisibility(View.GONE);
                }
                break;
            case 1543:
            // Shared failure path. The error text depends on wifi: connected shows the recognition
            // error, not connected shows the no-wifi panel with its settings button.
            case 16385:
                hideProgressDialog();
                mQRCodeError.setVisibility(View.GONE);
                mDiscernRight.setVisibility(View.GONE);
                if (UIHelper.isWifiConnected(mContext)) {
                    mDiscernError.setVisibility(View.VISIBLE);
                    mNoWifiError.setVisibility(View.GONE);
                } else {
                    mDiscernError.setVisibility(View.GONE);
                    mNoWifiError.setVisibility(View.VISIBLE);
                }
                break;
            case 1537:
                // msg.obj is the failure text from parseResp or doErrorResponse, or "" when the
                // reply could not be parsed.
                showErrorDialog("2", (String) msg.obj, "4");
                break;
            case 1536: {
                // Without a logged-in user the key prefix is "", so the key is just the device id.
                UserBean userBean = SnSdkManager.getInstance().getUserBean();
                String userId = (userBean != null) ? userBean.userId : "";
                // The device id, access type and sub-devices are taken from the bind reply only
                // when it is a BindRespBean.
                if (msg.obj != null && (msg.obj instanceof BindRespBean)) {
                    BindRespBean bean = (BindRespBean) msg.obj;
                    id_2 = bean.getId();
                    accessType = bean.getAccessType();
                    subDevices = bean.getSubDevices();
                }
                // Stores a true flag under userId plus device id; for example user "u1" and id
                // "d9" give the key "u1d9".
                SnSPUtils.getInstance().savePreferencesBoolean(userId
                        + id_2, true);
                showSuccessDialog();
            }
            break;
            case 16384: {
                hideProgressDialog();
                doQueryModelBindHelpSuccess((QueryModelBindHelpData) msg.obj);
                break;
            }
            case 1012: {
                // Both 1012 and 1015 start the bind request with serialNo as the mac; 1015 also
                // hides the progress dialog first.
                sendAddDeviceV4Request(serialNo, mModelId);
                break;
            }
            case 1014: {
                hideProgressDialog();
                showWifiConfig();
                break;
            }
            case 1015: {
                hideProgressDialog();
                sendAddDeviceV4Request(serialNo, mModelId);
                break;
            }
            case 1013: {
                hideProgressDialog();
                if (msg.obj instanceof String) {
                    // The toast is shown only when the message carries text.
                    displayToast((String) msg.obj);
                }
                break;
            }
            case 1019:  //accessToken
                // Null data or arg1 of -1 means the token request failed; this is reported through
                // the shared 1543 error path.
                if ((msg.obj == null) || (-1 == msg.arg1)) {
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("GetAccessToken", "获取GetAccessToken失败");
                    displayToast("服务器开小差了，请稍后再试。");
                } else {
                    try {
                        // A valid token reply ends here with a toast; no bind request follows from
                        // this case.
                        displayToast("暂不支持萤石摄像头");
                        hideProgressDialog();
                    } catch (Exception e) {
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                        e.printStackTrace();
                        LogX.d(TAG, "----获取GetAccessToken失败=" + e.toString());
                    }
                }
                break;
                case 1022: { //萤石摄像头accessToken
                // Null data or arg1 -1 is treated as a failed token request.
                if ((msg.obj == null) || (-1 == msg.arg1)) {
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("accessToken", "获取accessToken失败");
                    break;
                }
                try {
                    // Expected shape: a map whose "data" entry holds a JSON object with an
                    // "accessToken" string. Any cast failure or missing key throws and is caught
                    // below as an error.
                    Map<?, ?> respMap = (Map<?, ?>) msg.obj;
                    DefaultJSONParser.JSONDataHolder result = ((DefaultJSONParser.JSONDataHolder) respMap.get("data"));
                    Map<?, ?> resultMap = result.getJsonObjectMap();
                    String accessToken = ((DefaultJSONParser.JSONDataHolder) resultMap.get("accessToken")).getString();
                    LogX.d(TAG, "------accessToken isBlank = " + StringUtil.isBlank(accessToken));
                    // Only a blank token is acted on; a non-blank one leads to no further step in
                    // this case.
                    if (StringUtil.isBlank(accessToken)) {  // 获取anessToken错误
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    e.printStackTrace();
                }
            }
                break;
            case 1020: {
                Object obj = msg.obj;
                // Reply of the modelId lookups started in requestDeviceModelInfo; null data or
                // arg1 -1 means failure.
                if ((obj == null) || (-1 == msg.arg1)) {
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    displayToast("服务器开小差了，请稍后再试。");
                    LogX.i("modelId", "获取modelId失败");
                    break;
                }
                try {
                    Map<?, ?> respMap = (Map<?, ?>) obj;
                    DefaultJSONParser.JSONDataHolder result = ((DefaultJSONParser.JSONDataHolder) respMap.get("data"));
                    Map<?, ?> map = result.getJsonObjectMap();
                    // The modelId is read from the "modelId" key inside the "data" object; a
                    // missing key throws and is handled in the catch.
                    DefaultJSONParser.JSONDataHolder modelIdTem = (DefaultJSONParser.JSONDataHolder) map.get("modelId");
                    String modelId = modelIdTem.getString();
                    LogX.d(TAG, "------22222---modelId=" + modelId);
                    if (StringUtil.isNotBlank(modelId)) {
                        mModelId = modelId;
                        // The dialog is hidden before getBindDeviceTips shows it again for the
                        // model query.
                        hideProgressDialog();
                        getBindDeviceTips(mModelId);
                    } else { // 未获取modelId
                        displayToast("服务器开小差了，请稍后再试。");
                        hideProgressDialog();
                        mHandler.sendEmptyMessage(1543);
                    }
                } catch (Exception e) {
                    displayToast("服务器开小差了，请稍后再试。");
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    e.printStackTrace();
                    LogX.d(TAG, "----获取modelId失败=" + e.toString());
                }
            }
            break;
            case 1021: { // 用户信息 phoneNo
                Object obj = msg.obj;
                if ((obj == null) || (-1 == msg.arg1)) {
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    displayToast("服务器开小差了，请稍后再试。");
                    LogX.i("phoneNo", "获取honeNo失败");
                    break;
                }
                try {
                    // The user-info request is expected to put the phone number as a plain String
                    // in obj; any other type throws and is caught.
                    String phoneNo = (String) obj;
                    LogX.i("phoneNo", "phoneNo=" + phoneNo);
                    if (StringUtil.isNotBlank(phoneNo)) {
                        mPhoneNo = phoneNo;
                        hideProgressDialog();
                        getAccessToken();
                    } else { // 用户未绑定手机号，跳转用户绑定手机号页面
                       // A blank number means the account has no bound mobile; the user is sent to
                       // that page and no token is requested.
                       SnScanCodeManager.gotoBindMobileWebActivity(mContext);
                        hideProgressDialog();
                    }
                } catch (Exception e) {
                    displayToast("服务器开小差了，请稍后再试。");
                    hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    e.printStackTrace();
                    LogX.d(TAG, "----获取honeNo失败=" + e.toString());
                }
            }
            break;
        }
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }

    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData queryModelBindHelpBean) {
        if (queryModelBindHelpBean != null) {
            // Only the first help step's text is used; it is HTML and is stored as plain text.
            List<BindHelpStep> bindHelpSteps = queryModelBindHelpBean.getBindHelpStep();
            if ((bindHelpSteps != null) && (bindHelpSteps.size() > 0)) {
                SpannableStringBuilder spanned = (SpannableStringBuilder) Html.fromHtml(bindHelpSteps.get(0).getStepDesc());
                LogX.d(TAG, "---------spanned.toString() = " + spanned.toString());
                // This only updates mBean, which is passed on in the next-step intent; the screen
                // is not redrawn.
                mBean.setInstruction((spanned).toString());
            } else {
                // A reply without steps counts as a failure. A null reply does nothing, and the
                // progress dialog has already been hidden by case 16384.
                mHandler.sendEmptyMessage(1543);
            }
        }
    }

    private void queryModelBindHelp(String modelId) {
        // Offline returns quietly; the 1542 caller already checks the network before calling this.
        if (!SnHttpUtil.isNetworkConnected()) {
            return;
        }
        // The helper is given mHandler and is expected to report back as message 16384 with a
        // QueryModelBindHelpData.
        QueryModelBindHelpHandler queryModelBindHelpHandler = new QueryModelBindHelpHandler(DeviceDiscernActivity.this, mHandler);
        queryModelBindHelpHandler.queryModelBindHelp(modelId);
    }

    private void doErrorResponse(String errorMSg) {
        // mHandler is read once, so the null check and the send use the same reference even if
        // onDestroy clears the field in between.
        final Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1537;
        msg.obj = errorMSg;
        handler.sendMessage(msg);
    }

    /**绑定成功*/
    private void showSuccessDialog(){
        hideProgressDialog();
        String modeId = mModelId;
        // The device name falls back to "" when identification produced no bean.
        String deviceName = ((mBean != null) ? mBean.getProductName() : "");
        // Hands the success details to the result manager, with "1" as the flag for this flow and
        // the icon URL taken from the bean.
        DeviceBindResultManager.getInstance().goBindSuccessNew(DeviceDiscernActivity.this,deviceName,modeId,serialNo,mBindMode,"1", mBean.getModelUrl());
    }

    /**绑定失败*/
    private void showErrorDialog(String failType, String failReason, String failStep) {
        // The bind progress UI is closed before the failure page opens.
        hideBindProgressNew();
        String modeId = mModelId;
        String deviceName = ((mBean != null) ? mBean.getProductName() : "");
        String  skuName = ((mBean != null) ? mBean.getModelName() : "");
        // Collects the failure type, reason and step passed in by case 1537 with the current model
        // and serial, and hands them to the result manager.
        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(deviceName, modeId, serialNo, failType, failReason, failStep,
                mBindMode, "1", "", skuName);
        DeviceBindResultManager.getInstance().goBindFailNew(DeviceDiscernActivity.this, bindFailReasonBean);
    }

    private void sendAddDeviceV4Request(String mac, String modelId) {
        displayProgressDialog("设备绑定中...");
        Map<String, Object> bodyMap = new HashMap<>();
        // The camera serial is sent as "mac". deviceId, skuCode and modelUrl are sent as empty
        // strings.
        bodyMap.put("mac", mac);
        bodyMap.put("deviceId", "");
        bodyMap.put("modelId", modelId);
        bodyMap.put("skuCode", "");
        bodyMap.put("modelUrl", "");
        bodyMap.put("deviceName", mBean.getProductName());
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("validateCode", serialVerifyCode);
        // extraInfo is serialized separately and stored as a JSON string inside the body. A verify
        // code "ABC" gives the value {"validateCode":"ABC"} as a string, not as a nested object.
        bodyMap.put("extraInfo", GsonUtils.toJson(extraInfo));
        String body = GsonUtils.toJson(bodyMap);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, body, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // Dismissing the dialog is done on the UI thread because this callback may run
                // elsewhere; parseResp only posts messages, so its results are handled on the
                // handler's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      hideProgressDialog();
                    }
                });
               parseResp(result);
            }

            @Override
            public void getFail(int errorCode, String errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
                String descStr = "desc:" + errorInfo;
                // Transport failures go through the same 1537 failure message as server-side bind
                // errors.
                doErrorResponse(errorInfo);
            }
        });
        // Each attempt times out after 10000 ms and the task retries 2 more times before reporting
        // failure.
        task.setTimeOutMs(10000);
        task.setRetryNum(2);
        task.execute();
    }

    private void parseResp(String resp) {
        // A null or unparsable reply is logged and reported as a bind failure.
        final Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        // A null reply counts as a failed bind and is reported with an empty reason.
        if (resp == null) {
            LogX.i(TAG, "绑定失败！");
            handler.sendMessage(handler.obtainMessage(1537, ""));
            return;
        }
        LogX.i(TAG, "------resp = " + resp);
        Message msg = handler.obtainMessage();
        HttpItapigBaseBean bindRespBean = null;
        try {
            // Parse exceptions are swallowed, leaving bindRespBean null so that the next check
            // reports failure.
            bindRespBean = GsonUtils.fromJsonObject(resp, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bindRespBean == null) {
            LogX.i(TAG, "绑定失败！");
            msg.what = 1537;
            msg.obj = "";
            handler.sendMessage(msg);
            return;
        }
        switch (bindRespBean.getResponseCode()) {
            // "0" is success: the code is recorded, the reply data goes to case 1536, and a
            // bind-success broadcast is sent.
            case "0":
                /**绑定成功*/
                DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
                msg.obj = bindRespBean.getResponseData();
                msg.what = 1536;
                handler.sendMessage(msg);
                DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                break;
            case FLAG_REBIND_AT_DELAY_FIVE_SECOND:
                // Each "1209" reply with the counter below 4 schedules one more request after 5 s
                // on mHandler. Replies at counts 0, 1, 2 and 3 resend; the fifth such reply, at
                // count 4, is reported as a failure.
                if (reSendRequetTime < 4) {//延迟5s绑定
                    // Posted on mHandler, so onDestroy's removeCallbacksAndMessages cancels a
                    // pending resend.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendAddDeviceV4Request(serialNo, mModelId);
                        }
                    }, 5000L);
                    reSendRequetTime++;
                } else { // 失败
                    // Once the retries are used up, the last "1209" reply is recorded and its
                    // message is shown as the failure reason.
                    DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
                    LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                    LogX.d(TAG, "has rebind is failed,notify activity failed");
                    msg.what = 1537;
                    msg.obj =  StringUtil.getNotNullStr(bindRespBean.getResponseMsg());
                    handler.sendMessage(msg);
                }
                break;
            default:
                //绑定失败
                DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
                msg.what = 1537;
                msg.obj = StringUtil.getNotNullStr(bindRespBean.getResponseMsg());
                handler.sendMessage(msg);
                break;
        }
    }
}
