/*
 * Lets the user pay for a cloud order through one of three payment clients and reports a
 * successful payment back to the calling screen. In onCreate the launching Intent's extras fill a
 * BiuCloudSubmitOrderRequest. A tap on a payment row, after the fast-click guard and a confirm
 * dialog, stores a channel code in payChannel and calls submitOrder. submitOrderCallback keeps the
 * server payload in sdkString and dispatches on payChannel to wxpay, alipay or renbenix. The
 * Alipay and renbenix SDK calls run on a two-thread pool and post their results to CommonHandler
 * on the main thread, which on success sets the result, posts sticky EventBus events and finishes;
 * onDestroy stops the pool and clears the handler, so later results are dropped.
 */
package com.mivaro.biucamera.main.ui.cloud;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renbenix.sdk.app.PayResultStatus;
import com.renbenix.sdk.model.PayResult;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.cloud.bean.BiuCloudSubmitOrderResponse;
import com.mivaro.biucamera.main.ui.cloud.task.WjaSettingCloudSubmitOrderServices;
import com.mivaro.biucamera.main.ui.cloud.utils.WjaBuyTipDialog;
import com.mivaro.biucamera.main.ui.seereplay.utils.WjaToastUtil;
import com.mivaro.biucamera.main.ui.setting.bean.BiuCloudSubmitOrderRequest;
import com.mivaro.biucamera.main.util.BiuCameraEventBus;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.biucamera.main.util.WjaUtil;
import com.mivaro.smarthome.payconfig.FinishBiuCameraPayChoiceEvent;
import com.mivaro.smarthome.payconfig.ShowDetectionEvent;
import com.mivaro.smarthome.payconfig.WxPayConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BiuCameraPayChoiceActivity extends BiuCameraBaseActivity {

    private LinearLayout mWjaAliPayLl;
    private LinearLayout mWjaWxPayLl;
    private LinearLayout mWjaEppPayLl;

    private Dialog mPermissionDialog;

    private CommonHandler commonHandler;

    private ThreadPoolUtils mFixedThread;

    /**
     * Channel code chosen in a confirm dialog. submitOrder copies it into the request's payWay,
     * and submitOrderMainSuccess reads it again to pick the SDK, so both calls must see the same
     * value.
     */
    private int payChannel;
    private WjaBuyTipDialog mBuyDialog;
    /**
     * responseData of a successful order submit. It is passed unchanged to the Alipay and renbenix
     * pay calls and parsed as JSON by parseWxPayOrderInfo.
     */
    private String sdkString;
    private BiuCloudSubmitOrderRequest wjaCloudSubmitOrderRequest;
    /**
     * Assigned inside the condition in initData, not in getSubmitOrderRequest, whose local of the
     * same name shadows it. A value of "0" hides the Alipay and renbenix rows and switches the
     * WeChat channel from 23 to 207.
     */
    private String rightsNo;

    private TextView moneyTv;

    /**
     * 字符串变量
     */
    private static final String ALIPAY_SUCCESS = "9000";
    /**
     * Compared against the resultStatus entry of the Alipay result map in CommonHandler. Any other
     * status, including a missing one (left as ""), shows the generic pay error toast.
     */
    private static final String ALIPAY_PAYING = "8000";
    private static final String ALIPAY_CANCEL = "6001";

    private static final int BASE_PERMISSION_CODE = 0x01;
    /**
     * Message.what tags that tell CommonHandler how to cast msg.obj: a Map for Alipay, a PayResult
     * for renbenix.
     */
    private static final int ALIPAY_FLAG = 0x02;
    private static final int RENBENIX_FLAG = 0x03;
    /**
     * Passed to setResult by setPayResult together with a "refresh" extra, so the caller can tell
     * that a payment went through.
     */
    private static final int RESULT_CODE = 0x991;

    /**
     * Created and registered in initData. wxpay dereferences it, so no WeChat request may be sent
     * before initData has run.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_paychoice_biucamera);
        setStatusBar(R.color.white);
        WjaUtil.getInstance().addDestoryActivity(this, BiuCameraPayChoiceActivity.class.getSimpleName());
        // Order matters here: initView must find the views before initData writes into them, and
        // initData must create api and commonHandler before any click can reach wxpay or the pay
        // threads.
        initThreadPool();
        initView();
        initData();
        setListener();

    }

    private void initThreadPool() {
        // Two fixed threads, because PayTask.payV2 and the renbenix pay call block until the user
        // leaves the payment client and must not run on the main thread.
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 2);
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_pay_title));
        moneyTv = (TextView) findViewById(R.id.moneyTv);
        mWjaAliPayLl = (LinearLayout) findViewById(R.id.mWjaAliPayLl);
        mWjaWxPayLl = (LinearLayout) findViewById(R.id.mWjaWxPayLl);
        mWjaEppPayLl = (LinearLayout) findViewById(R.id.mWjaEppPayLl);
    }

    private void initData() {
        getSubmitOrderRequest();
        // When getRightsNo is null or empty, the field keeps its previous value (null on first
        // run) and all three rows stay visible. For example, rightsNo "0" leaves only the WeChat
        // row.
        if (wjaCloudSubmitOrderRequest != null && wjaCloudSubmitOrderRequest.getRightsNo() != null && !TextUtils.isEmpty(rightsNo = wjaCloudSubmitOrderRequest.getRightsNo())) {
            if (rightsNo.equals("0")) {
                mWjaAliPayLl.setVisibility(View.GONE);
                mWjaEppPayLl.setVisibility(View.GONE);
            }
        }
        if (wjaCloudSubmitOrderRequest != null && wjaCloudSubmitOrderRequest.getPriceForm() != null) {
            String priceForm = wjaCloudSubmitOrderRequest.getPriceForm();
            if (!TextUtils.isEmpty(priceForm)) {
                // No formatting is applied. A priceForm of "19.9" shows "¥19.9", and an empty or
                // missing price leaves the layout's text.
                moneyTv.setText("¥" + priceForm);
            }
        }
        commonHandler = new CommonHandler(this);
        // The same app id string is given to createWXAPI, to registerApp and to PayReq.appId in
        // parseWxPayOrderInfo, so a change has to be made in all three places.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void setListener() {
        setOnClickListeners(mWjaAliPayLl, mWjaWxPayLl, mWjaEppPayLl);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A fast repeat tap returns here, before super.onClick, so the base class never sees it
        // either.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.mWjaWxPayLl) {
            // The first listener is for the decline button and does nothing. Only the second one
            // chooses a channel and submits the order.
            CommonDialog.showDialog(mContext, "即将跳转至微信", "", "", "不同意", "同意", new DialogInterface() {
                @Override
                public void invoke(Object... data) {
                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... data) {
                    // A null or empty rightsNo gives 23, "0" gives 207, and any other value gives
                    // 23.
                    if (!TextUtils.isEmpty(rightsNo)) {
                        if (rightsNo.equals("0")) {
                            payChannel = 207;
                        } else {
                            payChannel = 23;
                        }
                    } else {
                        payChannel = 23;
                    }
                    submitOrder();
                }
            });
        } else if (id == R.id.mWjaAliPayLl) {
            // Installation is checked by resolving an alipays-scheme VIEW intent. If no activity
            // resolves it, only a toast appears and no dialog is shown.
            if (!isAliPayInstalled(this)) {
                ToastUtil.showToast(mContext, "请先下载安装支付宝客户端", 0);
                return;
            }
            CommonDialog.showDialog(mContext, "即将跳转至支付宝", "", "", "不同意", "同意", new DialogInterface() {
                @Override
                public void invoke(Object... data) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... data) {
                    payChannel = 15;
                    submitOrder();
                }
            });
        } else if (id == R.id.mWjaEppPayLl) {
            // Installation is checked by scanning the installed packages for a fixed package name.
            if (!isRenbeNixInstalled()) {
                TipToast.shortTip("请先下载安装苏宁金融客户端");
                return;
            }
            CommonDialog.showDialog(mContext, "即将跳转至易付宝", "", "", "不同意", "同意", new DialogInterface() {
                @Override
                public void invoke(Object... data) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... data) {
                    payChannel = 7036;
                    submitOrder();
                }
            });
        }
        // Reached for every tap that passed the guard, except where an install check above
        // returned early; those taps never reach the base class.
        super.onClick(v);
    }

    /**
     * Static and needs only a Context. It returns true when some installed activity can handle the
     * alipays URI.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检查苏宁金融支付APP 是否安装
     *
     * @return 检查结果 true:安装 false: 未安装
     */
    public boolean isRenbeNixInstalled() {
        List<PackageInfo> packages;
        PackageManager pManager;
        pManager = getPackageManager();
        // 获取手机内所有应用
        packages = pManager.getInstalledPackages(0);
        // Linear scan with a case-insensitive name comparison. It returns on the first match, and
        // an empty package list yields false.
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase("com.mivaro.mobile.epa")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 提交订单服务回调接口
     */
    private WjaSettingCloudSubmitOrderServices.SubmitOrderCallback submitOrderCallback = new WjaSettingCloudSubmitOrderServices.SubmitOrderCallback() {

        // Both callback methods hide the progress dialog that submitOrder showed. An order counts
        // as accepted only when responseCode equals "0" and responseData is non-empty. A non-zero
        // code shows the server message, or the submit-failed text, in the buy dialog. Code "0"
        // with empty data shows only a toast.
        @Override
        public void submitOrderMainSuccess(
                BiuCloudSubmitOrderResponse submitOrderResponse) {
            hideProgressDialog();
            if (String.valueOf(0).equals(submitOrderResponse.getResponseCode())) {
                if (submitOrderResponse.getResponseData() != null && !TextUtils.isEmpty(submitOrderResponse.getResponseData())) {
                    sdkString = submitOrderResponse.getResponseData();
                    // Routing uses payChannel as it stands when the response arrives. A value not
                    // listed here silently does nothing.
                    if (23 == payChannel ||
                            207 == payChannel) {
                        //微信支付
                        wxpay();
                    } else if (15 == payChannel) {
                        //支付宝支付
                        alipay();
                    } else if (7036 == payChannel) {
                        //易付宝支付
                        renbenix();
                    }
                } else {
                    TipToast.shortTip(R.string.wja_submitOrder_failed);
                }
            } else {
                String responseMsg = submitOrderResponse.getResponseMsg();
                if (TextUtils.isEmpty(responseMsg)) {
                    responseMsg = getString(R.string.wja_submitOrder_failed);
                }
                showBuyIntroduce(responseMsg);
            }
        }

        @Override
        public void onMainServicesFail() {
            hideProgressDialog();
            TipToast.shortTip(R.string.wja_submitOrder_failed);
        }
    };

    /**
     * 初始化提交订单请求数据
     */
    private void getSubmitOrderRequest() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra comes back as null and is stored as null in the request.
            String goodsNo = intent.getStringExtra("goodsNo");
            String deviceId = intent.getStringExtra("deviceId");
            String terminalType = intent.getStringExtra("terminalType");
            String priceForm = intent.getStringExtra("priceForm");
            String rightsNo = intent.getStringExtra("rightsNo");
            // The request is created once and reused. getSubmitOrderRequest is only called from
            // initData, so each extra is written into a fresh request.
            if (wjaCloudSubmitOrderRequest == null) {
                wjaCloudSubmitOrderRequest = new BiuCloudSubmitOrderRequest();
            }
            wjaCloudSubmitOrderRequest.setGoodsNo(goodsNo);
            wjaCloudSubmitOrderRequest.setDeviceId(deviceId);
            wjaCloudSubmitOrderRequest.setTerminalType(terminalType);
            wjaCloudSubmitOrderRequest.setPriceForm(priceForm);
            wjaCloudSubmitOrderRequest.setRightsNo(rightsNo);
            // These fields get the same fixed values for every order; only the Intent extras, the
            // phone id and payWay vary.
            wjaCloudSubmitOrderRequest.setUserType("1");
            wjaCloudSubmitOrderRequest.setGoodsNum("1");
            wjaCloudSubmitOrderRequest.setApplt("aph");
            wjaCloudSubmitOrderRequest.setPhoneId(ApplicationUtils.getInstance().getUserBean().logonId);
            wjaCloudSubmitOrderRequest.setSource("0");
            wjaCloudSubmitOrderRequest.setGoodsType("0");

        }
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // The progress dialog shown here is hidden by either callback method. A new services
        // object is built per submit, and payWay is written from payChannel just before sending;
        // channel 15, for example, becomes "15".
        showProgressDialog();
        WjaSettingCloudSubmitOrderServices services = new WjaSettingCloudSubmitOrderServices();
        services.addCallBack(submitOrderCallback);
        wjaCloudSubmitOrderRequest.setPayWay(payChannel + "");
        services.submitOrder(wjaCloudSubmitOrderRequest);
    }


    /**
     * Static and holding only a WeakReference, so queued pay results do not keep a destroyed
     * activity alive. Messages arriving after the activity has been collected are ignored.
     */
    @SuppressLint("HandlerLeak")
    public static class CommonHandler extends Handler {
        private WeakReference<BiuCameraPayChoiceActivity> mActivity;

        private CommonHandler(BiuCameraPayChoiceActivity activity) {
            mActivity = new WeakReference<BiuCameraPayChoiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BiuCameraPayChoiceActivity instance = mActivity.get();
            if (null == instance) {
                return;
            }
            String resultInfo = "";
            String resultStatus = "";
            String memo = "";
            switch (msg.what) {
                case ALIPAY_FLAG: {
                    try {
                        // The loop overwrites resultInfo with whichever key comes last. Only
                        // resultStatus decides the outcome: a map holding resultStatus "6001"
                        // leads to the cancel toast. A null map returns silently, and any
                        // exception, such as a failed cast, is printed and swallowed.
                        Map<String, String> result = (Map<String, String>) msg.obj;

                        if (result == null) {
                            return;
                        }
                        for (String key : result.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultInfo = result.get(key);
                                resultStatus = resultInfo;
                            } else if (TextUtils.equals(key, "result")) {
                                resultInfo = result.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                resultInfo = result.get(key);
                                memo = resultInfo;
                            }
                        }
                        if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                            showSuccessDialog(mActivity, instance);
                        } else if (TextUtils.equals(resultStatus, ALIPAY_PAYING)) {
                            TipToast.shortTip(R.string.alipay_pay_error);
                        } else if (TextUtils.equals(resultStatus, ALIPAY_CANCEL)) {
                            TipToast.shortTip(R.string.epp_pay_req_cancel_code);
                        } else {
                            TipToast.shortTip(R.string.wja_pay_error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case RENBENIX_FLAG: {
                    // The status is compared with the texts of PayResultStatus. On cancel, the
                    // SDK's own message is shown when it is non-empty, otherwise a fixed string.
                    com.renbenix.sdk.model.PayResult payResult = (com.renbenix.sdk.model.PayResult) msg.obj;
                    String status = payResult.getResultStatus();
                    String userInfo = payResult.getResult();
                    if (TextUtils.equals(status, PayResultStatus.REQ_SUCCESS_CODE.getText())) {
                        showSuccessDialog(mActivity, instance);
                    } else if (TextUtils.equals(status, PayResultStatus.REQ_FAIL_CODE.getText())) {
                        TipToast.shortTip(R.string.epp_pay_req_fail_code);
                    } else if (TextUtils.equals(status, PayResultStatus.REQ_CANCEL_CODE.getText())) {
                        if (!TextUtils.isEmpty(userInfo)) {
                            TipToast.shortTip(userInfo);
                        } else {
                            TipToast.shortTip(R.string.epp_pay_req_cancel_code);
                        }
                    } else if (TextUtils.equals(status, PayResultStatus.REQ_CONNECT_TIMEOUT.getText())) {
                        TipToast.shortTip(R.string.epp_pay_req_connect_timeout);
                    } else if (TextUtils.equals(status, PayResultStatus.REQ_PAY_TIMEOUT.getText())) {
                        TipToast.shortTip(R.string.epp_pay_req_pay_timeout);
                    } else {
                        TipToast.shortTip(R.string.wja_pay_error);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置支付结果，通知上一页面刷新.
     */
    public static void setPayResult(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("refresh", "refresh");
        activity.setResult(RESULT_CODE, intent);
    }

    /**
     * 支付成功：设置结果，发送事件并关闭当前页面.
     */
    public static void showSuccessDialog(WeakReference<BiuCameraPayChoiceActivity> state, BiuCameraPayChoiceActivity instance) {
        // handleMessage holds instance strongly, so state.get() returns the same activity here.
        // The events are posted sticky, so a subscriber that registers after this screen finishes
        // still receives them.
        setPayResult(state.get());
        BiuCameraEventBus event = new BiuCameraEventBus();
        event.setBusinessType(256);
        EventBus.getDefault().postSticky(event);
        // 发送事件，显示检测动画
        ShowDetectionEvent showDetectionEvent = new ShowDetectionEvent();
        EventBus.getDefault().postSticky(showDetectionEvent);
        instance.finish();
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        // mFixedThread is null after onDestroy, so a late call does nothing.
        if (mFixedThread == null) {
            return;
        }
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                // 调用支付接口，获取支付结果
                PayTask alipay = new PayTask(BiuCameraPayChoiceActivity.this);
                // Blocks this pool thread until the payment client returns. The true argument asks
                // the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(sdkString, true);
                Log.e("AAA", "sdkString=4:" + result.toString());
                Message msg = new Message();
                msg.what = ALIPAY_FLAG;
                msg.obj = result;
                // commonHandler is null once onDestroy has run; the result is then dropped.
                CommonHandler handler = commonHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 苏宁易付宝支付
     */
    private void renbenix() {
        if (mFixedThread == null) {
            return;
        }
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                com.renbenix.sdk.app.PayTask payTask = new com.renbenix.sdk.app.PayTask(BiuCameraPayChoiceActivity.this);
                // The result has the same blocking behaviour as alipay(). The PayResult object
                // travels in msg.obj and is cast back in the RENBENIX_FLAG case.
                PayResult result = payTask.pay(sdkString, true);
                Message msg = new Message();
                msg.what = RENBENIX_FLAG;
                msg.obj = result;
                // Same as in alipay(): the result is dropped once onDestroy has run.
                CommonHandler handler = commonHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void wxpay() {
        // 微信客户端支持支付的最低 API 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        // The installed client's support level is compared with a fixed minimum. When it is lower,
        // only a toast appears and no request is sent. The WeChat result does not pass through
        // CommonHandler; this screen closes when a FinishBiuCameraPayChoiceEvent reaches
        // onPayEvent.
        if (isPaySupported) {
            api.sendReq(parseWxPayOrderInfo());
            WxPayConfig.isShowDialog = false;
        } else {
            WjaToastUtil.showToastShort(R.string.wx_check_pay);
        }
    }

    /**
     * Both camelCase and all-lowercase keys are accepted. The lowercase ones are read second, so
     * they win when both are present: {"prepayId":"a","prepayid":"b"} gives prepayId "b". If
     * sdkString is not valid JSON, the exception is printed and a request carrying only appId is
     * returned.
     */
    private PayReq parseWxPayOrderInfo() {
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        try {
            JSONObject object = new JSONObject(sdkString);
            if (object.has("partnerId")) {
                req.partnerId = object.optString("partnerId");
            }
            if (object.has("prepayId")) {
                req.prepayId = object.optString("prepayId");
            }
            if (object.has("nonceStr")) {
                req.nonceStr = object.optString("nonceStr");
            }
            if (object.has("timeStamp")) {
                req.timeStamp = object.optString("timeStamp");
            }
            if (object.has("pkg")) {
                req.packageValue = object.optString("pkg");
            }
            if (object.has("paySign")) {
                req.sign = object.optString("paySign");
            }
            if (object.has("partnerid")) {
                req.partnerId = object.optString("partnerid");
            }
            if (object.has("prepayid")) {
                req.prepayId = object.optString("prepayid");
            }
            if (object.has("noncestr")) {
                req.nonceStr = object.optString("noncestr");
            }
            if (object.has("timestamp")) {
                req.timeStamp = object.optString("timestamp");
            }
            if (object.has("package")) {
                req.packageValue = object.optString("package");
            }
            if (object.has("sign")) {
                req.sign = object.optString("sign");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * 权限被拒绝的dialog.
     */
    private void showPermissionDialog() {
        // Only one permission dialog is shown at a time. While one is showing, further refusals
        // are ignored.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            return;
        }
        mPermissionDialog = displayAlertDialog2(R.string.alipay_permission_rejected, R.string.go_setting_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 权限受的申请成功的方法回调
     */
    @Override
    public void permissinSucceed(int requestCode) {
        // Permission results arrive from the base class. Only BASE_PERMISSION_CODE is handled: a
        // grant starts alipay directly, and a refusal or failure shows the permission dialog.
        if (BASE_PERMISSION_CODE == (requestCode)) {
            // 支付宝
            alipay();
        }
    }

    /**
     * 权限申请被拒绝
     */
    @Override
    public void permissionRefused(int requestCode) {
        if (BASE_PERMISSION_CODE == (requestCode)) {
            // 支付宝
            showPermissionDialog();
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        if (BASE_PERMISSION_CODE == (requestCode)) {
            // 支付宝
            showPermissionDialog();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setStatusBar(int color) {
        Window window = getWindow();
        // From API 23 on, a white bar gets the light-status-bar flag so the icons turn dark. On
        // API 21 and 22 the icons cannot be darkened, so white is replaced by color_999999. Below
        // API 21 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (color == com.mivaro.smarthome.commonlib.R.color.white) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            window.setStatusBarColor(getResources().getColor(color, null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (color == com.mivaro.smarthome.commonlib.R.color.white) {
                window.setStatusBarColor(getResources().getColor(com.mivaro.smarthome.commonlib.R.color.color_999999));
            } else {
                window.setStatusBarColor(getResources().getColor(color));
            }
        }
    }

    @Override
    public void onDestroy() {
        // shutDownNow interrupts pay tasks still running. Clearing and nulling commonHandler makes
        // the pay runnables drop their results. Each dialog is dismissed and its reference cleared
        // only if it is still showing.
        super.onDestroy();
        if (mFixedThread != null) {
            mFixedThread.shutDownNow();
            mFixedThread = null;
        }
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (mBuyDialog != null && mBuyDialog.isShowing()) {
            mBuyDialog.dismiss();
            mBuyDialog = null;
        }
    }


    /**
     * 购买失败提示窗
     */
    public void showBuyIntroduce(String message) {
        // Returning here avoids showing a window on a finishing activity. A single dialog instance
        // is reused; if it is already up it is dismissed and shown again, and the message is set
        // after show in every branch.
        if (isFinishing()) {
            return;
        }
        if (mBuyDialog == null) {
            mBuyDialog = new WjaBuyTipDialog(this, R.style.versionDialog);
            mBuyDialog.show();
        } else {
            if (mBuyDialog.isShowing()) {
                mBuyDialog.dismiss();
                mBuyDialog.show();
            } else {
                mBuyDialog.show();
            }
        }
        mBuyDialog.setData(message);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(FinishBiuCameraPayChoiceEvent data) {
        // Delivered on the main thread. The screen closes with no transition animation, and the
        // event is ignored if the screen is already finishing.
        if (data != null) {
            if (!isFinishing()) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

}
