/*
 * Lets the user pick a payment app for a cloud-service order carried in the launching intent,
 * submits that order with a channel code, and hands the returned pay string to the WeChat, Alipay
 * or renbenix SDK. onClick sets payChannel after a confirmation dialog, submitOrder sends the
 * request, and submitOrderCallback stores the response data in sdkString and picks the SDK by
 * payChannel, so both fields are shared state that must be set in that order. The blocking Alipay
 * and renbenix calls run on a two-thread pool and post their results to CommonHandler on the main
 * thread, which shows a toast or the success dialog. The success dialog sets result code 2449 with
 * a refresh extra, posts an event bus message and finishes the activity; for WeChat this activity
 * only sends the request.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.renbenix.sdk.app.PayResultStatus;
import com.renbenix.sdk.model.PayResult;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.payconfig.WxPayConfig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudSubmitOrderServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaBuyTipDialog;
import com.mivaro.wjacamera.util.WjaEventBus;
import com.mivaro.wjacamera.util.WjaUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择支付方式
 */
@Route(path = "/RNPayModule/app/WjaPayChoiceActivity")
public class WjaPayChoiceActivity extends RootActivity {

    /**
     * Alipay resultStatus values checked in CommonHandler: 9000 opens the success dialog, 8000
     * shows alipay_pay_error, 6001 shows the cancel toast, and any other value shows the generic
     * pay error.
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_PAYING = "8000";
    private static final String ALIPAY_CANCEL = "6001";
    /**
     * Message.what tags that tell handleMessage how to cast msg.obj: ALIPAY_FLAG carries a Map of
     * strings, RENBENIX_FLAG carries a PayResult.
     */
    private static final int ALIPAY_FLAG = 2;
    private static final int RENBENIX_FLAG = 3;
    /**
     * Request code the permission callbacks react to: success starts alipay, failure or refusal
     * shows the settings dialog, and other codes are ignored.
     */
    private static final int BASE_PERMISSION_CODE = 1;
    /**
     * Result code that setPayResult puts on the activity together with the refresh extra.
     */
    private static final int RESULT_CODE = 2449;
    /**
     * Used both to create and register the IWXAPI instance and as appId of every PayReq built
     * here.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;
    private TextView moneyTv;
    private ThreadPoolUtils mFixedThread;
    private WjaCloudSubmitOrderRequest wjaCloudSubmitOrderRequest;
    private CommonHandler commonHandler;
    private LinearLayout mWjaAliPayLl, mWjaWxPayLl, mWjaEppPayLl;
    private Dialog mPermissionDialog;
    private WjaBuyTipDialog mBuyDialog;
    /**
     * Copied from the request in initData; the value "0" hides the Alipay and renbenix rows and
     * makes the WeChat branch send channel 207 instead of 23.
     */
    private String rightsNo;
    /**
     * Written by a confirmation callback just before submitOrder and read twice afterwards: copied
     * into the request, then read again in submitOrderCallback to choose the SDK, so it must not
     * change between submit and response.
     */
    private int payChannel;
    /**
     * Response data of a successful submit: passed unchanged to the Alipay and renbenix SDKs, or
     * parsed as JSON for WeChat.
     */
    private String sdkString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_paychoice_wja);
        //设置状态栏白色
        setStatusBar(R.color.white);
        // Registers this activity with WjaUtil under its simple class name.
        WjaUtil.getInstance().addDestoryActivity(this, WjaPayChoiceActivity.class.getSimpleName());
        // The pool and views must exist before initData, which hides rows and writes the price;
        // listeners are attached last.
        initThreadPool();
        initView();
        initData();
        setListener();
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
        Intent intent = getIntent();
        if (intent != null) {
            // submitOrder later calls setPayChannel on this request, so the activity depends on
            // this extra being present.
            wjaCloudSubmitOrderRequest = intent.getParcelableExtra("wjaCloudSubmitOrderRequest");
        }
        if (wjaCloudSubmitOrderRequest != null) {
            if (wjaCloudSubmitOrderRequest.getRightsNo() != null) {
                rightsNo = wjaCloudSubmitOrderRequest.getRightsNo();
                if (StringUtil.isNotBlank(rightsNo)) {
                    // 权益编号为"0"时只支持微信支付
                    if (rightsNo.equals("0")) {
                        mWjaAliPayLl.setVisibility(View.GONE);
                        mWjaEppPayLl.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (wjaCloudSubmitOrderRequest != null) {
            if (wjaCloudSubmitOrderRequest.getPriceForm() != null) {
                String priceForm = wjaCloudSubmitOrderRequest.getPriceForm();
                if (StringUtil.isNotBlank(priceForm)) {
                    // For example a priceForm of "9.90" is shown as "¥9.90"; a null or blank value
                    // leaves the layout's text as it is.
                    moneyTv.setText("¥" +priceForm);
                }
            }
        }
        // Built here on the main thread, so messages posted from pool threads are handled on the
        // UI thread.
        commonHandler = new CommonHandler(this);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // 将该app注册到微信
        api.registerApp(WX_APP_ID);
    }

    private void initThreadPool() {
        // Two fixed threads, so the blocking Alipay and renbenix pay calls never run on the main
        // thread.
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The debounce runs before any branch, so a too-fast tap also skips super.onClick below.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.mWjaWxPayLl) {
            // The "不同意" button does nothing; only "同意" chooses a channel and submits the order.
            CommonDialog.showDialog(mContext,
                    "即将跳转至微信", "", "",
                    "不同意", "同意",
                    new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                        }
                    },
                    new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            // For example rightsNo "0" gives channel 207, while "12" or a blank
                            // value gives 23; submitOrderCallback routes both to wxpay.
                            if (StringUtil.isNotBlank(rightsNo)) {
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
            // The install check runs before the dialog, so no order is submitted when no app can
            // open the Alipay scheme.
            if (!isAliPayInstalled(WjaPayChoiceActivity.this)) {
                WjaToastUtil.showToastShort("请先下载安装支付宝客户端");
                return;
            }
            CommonDialog.showDialog(mContext,
                    "即将跳转至支付宝", "", "",
                    "不同意", "同意",
                    new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                        }
                    },
                    new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            payChannel = 15;
                            submitOrder();
                        }
                    });
        } else if (id == R.id.mWjaEppPayLl) {
            // Same ordering as Alipay: without the package the user gets a toast and no order is
            // created.
            if (!isRenbeNixInstalled()) {
                WjaToastUtil.showToastShort("请先下载安装苏宁金融客户端");
                return;
            }
            CommonDialog.showDialog(mContext,
                    "即将跳转至易付宝", "", "",
                    "不同意", "同意",
                    new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                        }
                    },
                    new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            payChannel = 7036;
                            submitOrder();
                        }
                    });
        }
        // Runs after the branches for every click that passes the fast-click check.
        super.onClick(v);
    }

    /**
     * 苏宁支付
     */
    private void renbenix() {
        // payTask.pay blocks until the SDK returns, so it runs on a pool thread and its PayResult
        // is passed back in a Message.
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                com.renbenix.sdk.app.PayTask payTask = new com.renbenix.sdk.app.PayTask(WjaPayChoiceActivity.this);
                PayResult result = payTask.pay(sdkString, true);
                Message msg = new Message();
                msg.what = RENBENIX_FLAG;
                msg.obj = result;
                // commonHandler is set in initData and cleared in onDestroy; when it is null a
                // Looper is prepared on this pool thread so a new handler can be built here, and
                // Looper.loop then processes the message on this thread.
                if (null == commonHandler) {// 如果为空需要实例化并开启轮询
                    Looper.prepare();
                    commonHandler = new CommonHandler(WjaPayChoiceActivity.this);
                    commonHandler.sendMessage(msg);
                    Looper.loop();
                } else {
                    commonHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(WjaPayChoiceActivity.this);
                Map<String, String> result = payTask.payV2(sdkString, true);
                // Logs the whole Alipay result map under tag AAA before it is posted.
                Log.e("AAA", "sdkString=4:" + result.toString());
                Message msg = new Message();
                msg.what = ALIPAY_FLAG;
                msg.obj = result;
                // Same fallback as in renbenix: with no handler left, the Alipay result is handled on
                // a looper created on this worker thread.
                if (null == commonHandler) {// 如果为空需要实例化并开启轮询
                    Looper.prepare();
                    commonHandler = new CommonHandler(WjaPayChoiceActivity.this);
                    commonHandler.sendMessage(msg);
                    Looper.loop();
                } else {
                    commonHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void wxpay() {
        // WeChat is only called when the installed client reports a support API level at least
        // this constant; otherwise a toast is shown and nothing is sent.
        final boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345; // 判断是否支持微信支付
        if (isPaySupported) {
            // 发送请求，调起微信
            PayReq req = parseWxPayOrderInfo();
            api.sendReq(req);
            // The shared WxPayConfig flag is set only after the request has been sent.
            WxPayConfig.isShowDialog = true;
        } else {
            WjaToastUtil.showToastShort(R.string.wx_check_pay);
        }
    }

    /**
     * 解析微信支付订单信息
     */
    private PayReq parseWxPayOrderInfo() {
        // Accepts both camelCase and lowercase keys; the lowercase ones are read later and win, so
        // {"prepayId":"a","prepayid":"b"} yields prepayId "b", and "pkg" or "package" fill
        // packageValue, "paySign" or "sign" fill sign.
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        // If sdkString is not valid JSON the constructor throws, the exception is printed, and the
        // returned request carries only appId.
        try {
            JSONObject jsonObject = new JSONObject(sdkString);
            if (jsonObject.has("partnerId")) {
                req.partnerId = jsonObject.optString("partnerId");
            }
            if (jsonObject.has("prepayId")) {
                req.prepayId = jsonObject.optString("prepayId");
            }
            if (jsonObject.has("nonceStr")) {
                req.nonceStr = jsonObject.optString("nonceStr");
            }
            if (jsonObject.has("timeStamp")) {
                req.timeStamp = jsonObject.optString("timeStamp");
            }
            if (jsonObject.has("pkg")) {
                req.packageValue = jsonObject.optString("pkg");
            }
            if (jsonObject.has("paySign")) {
                req.sign = jsonObject.optString("paySign");
            }
            if (jsonObject.has("partnerid")) {
                req.partnerId = jsonObject.optString("partnerid");
            }
            if (jsonObject.has("prepayid")) {
                req.prepayId = jsonObject.optString("prepayid");
            }
            if (jsonObject.has("noncestr")) {
                req.nonceStr = jsonObject.optString("noncestr");
            }
            if (jsonObject.has("timestamp")) {
                req.timeStamp = jsonObject.optString("timestamp");
            }
            if (jsonObject.has("package")) {
                req.packageValue = jsonObject.optString("package");
            }
            if (jsonObject.has("sign")) {
                req.sign = jsonObject.optString("sign");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return req;
    }

    private WjaSettingCloudSubmitOrderServices.SubmitOrderCallback submitOrderCallback = new WjaSettingCloudSubmitOrderServices.SubmitOrderCallback() {
        @Override
        public void submitOrderMainSuccess(HttpItapigBaseBean<String> itapigBaseBean) {
            // The progress dialog from submitOrder is hidden first on every path of both
            // callbacks.
            hideProgressDialog();
            // The server reports success as response code "0", compared as a string.
            if (String.valueOf(0).equals(itapigBaseBean.getResponseCode())) {//请求成功
                // A success code without non-blank data counts as a failed order, so no SDK is
                // started.
                if ((itapigBaseBean.getResponseData() != null) && StringUtil.isNotBlank(itapigBaseBean.getResponseData())) {
                    sdkString = itapigBaseBean.getResponseData();
                    // A channel outside these four values starts no payment after the progress
                    // dialog closes.
                    if (23 == payChannel || 207 == payChannel) {
                        wxpay();
                    } else if (15 == payChannel) {
                        alipay();
                    } else if (7036 == payChannel) {
                        renbenix();
                    }
                } else {
                    //创建订单失败
                    WjaToastUtil.showToastShort(R.string.wja_submitOrder_failed);
                }
            } else {
                // A non-zero code shows the server's message in the buy-tip dialog, falling back
                // to wja_submitOrder_failed when the message is blank.
                String responseMsg = itapigBaseBean.getResponseMsg();
                if (StringUtil.isBlank(responseMsg)) {
                    responseMsg = getString(R.string.wja_submitOrder_failed);
                }
                showBuyIntroduce(responseMsg);
            }
        }

        @Override
        public void onMainServicesFail() {
            hideProgressDialog();
            // payChannel is kept, so the user can tap a row again to retry.
            WjaToastUtil.showToastShort(R.string.wja_submitOrder_failed);
        }
    };

    /**
     * 提交订单
     */
    public void submitOrder() {
        // Each submit makes a new service and registers the same callback; payChannel must already
        // be set because it is copied into the request here.
        showProgressDialog();
        WjaSettingCloudSubmitOrderServices wjaSettingCloudSubmitOrderServices = new WjaSettingCloudSubmitOrderServices();
        wjaSettingCloudSubmitOrderServices.addCallBack(submitOrderCallback);
        wjaCloudSubmitOrderRequest.setPayChannel(payChannel);
        wjaSettingCloudSubmitOrderServices.submitOrder(wjaCloudSubmitOrderRequest);
    }

    /**
     * 检测苏宁易付宝是否安装
     *
     * @return
     */
    public boolean isRenbeNixInstalled() {
        // Scans every installed package with flags 0 and compares names case-insensitively, so the
        // cost grows with the number of installed apps.
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).packageName.equalsIgnoreCase("com.mivaro.mobile.epa")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断支付宝客户端是否已安装
     *
     * @param context
     * @return 支付宝客户端是否已安装
     */
    public static boolean isAliPayInstalled(Context context) {
        // Resolves a view intent for the alipays URI without launching it; true means some
        // activity can handle the scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 支付成功返回标志
     */
    public static void setPayResult(Activity activity) {
        // Only sets the result; the activity is finished later, from the success dialog's button.
        Intent intent = new Intent();
        intent.putExtra("refresh", "refresh");
        activity.setResult(RESULT_CODE, intent);
    }

    private void setListener() {

        // Only these three rows are registered, which is why onClick dispatches on exactly their
        // ids.
        setOnClickListeners(mWjaAliPayLl, mWjaWxPayLl, mWjaEppPayLl);
    }

    @Override
    public void onDestroy() {
        // shutDownNow stops the pay threads, and clearing the handler drops any queued pay results
        // so they cannot touch a destroyed activity.
        super.onDestroy();
        // 关闭线程池并释放资源
        if (null != mFixedThread) {
            mFixedThread.shutDownNow();
            mFixedThread = null;
        }
        if (null != commonHandler) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        // Dialogs are dismissed and nulled only while showing; a hidden dialog keeps its
        // reference.
        if (mPermissionDialog != null) {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
                mPermissionDialog = null;
            }
        }
        if (mBuyDialog != null) {
            if (mBuyDialog.isShowing()) {
                mBuyDialog.dismiss();
                mBuyDialog = null;
            }
        }
    }

    @Override
    public void permissinSucceed(int permisssinCode) {
        // A granted BASE_PERMISSION_CODE starts alipay with whatever sdkString currently holds.
        switch (permisssinCode) {
            case BASE_PERMISSION_CODE://授权成功
                alipay();
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionFailing(int permisssinCode) {
        switch (permisssinCode) {
            case BASE_PERMISSION_CODE:
                showPermissionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionRefused(int permisssinCode) {
        switch (permisssinCode) {
            case BASE_PERMISSION_CODE:
                showPermissionDialog();
                break;
            default:
                break;
        }
    }

    private void showPermissionDialog() {
        // Returns early while a permission dialog is already on screen, so repeated failures do
        // not stack dialogs.
        if (mPermissionDialog != null) {
            if (mPermissionDialog.isShowing()) {
                return;
            }
        }
        // The settings button's listener is empty, so the dialog has no action of its own here.
        mPermissionDialog = displayAlertDialog2(R.string.alipay_permission_rejected, R.string.go_setting_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void showBuyIntroduce(String hintStr) {
        // Skips the dialog when the activity is finishing, since showing it on a closing window
        // would fail.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused: created and shown the first time, otherwise dismissed if visible
        // and shown again.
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
        // setData runs after show on every path, so a reused dialog always displays the latest
        // message.
        mBuyDialog.setData(hintStr);
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorId
     */
    @Override
    public void setStatusBar(int colorId) {
        Window window = getWindow();
        // From Android 6.0 a white bar switches on dark status-bar icons, because light-status-bar
        // mode needs that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0

            if (colorId == com.mivaro.smarthome.commonlib.R.color.white) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            // The two-argument getColor resolves the color without a theme.
            window.setStatusBarColor(getResources().getColor(colorId, null));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
            // On 5.x icons cannot be darkened, so a white request becomes the gray color_999999 to
            // keep the white icons readable; below 5.0 nothing changes.
            if (colorId == com.mivaro.smarthome.commonlib.R.color.white) {
                window.setStatusBarColor(getResources().getColor(com.mivaro.smarthome.commonlib.R.color.color_999999));
            } else {
                window.setStatusBarColor(getResources().getColor(colorId));
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued pay results do not keep the activity
     * alive; a cleared reference makes handleMessage drop the message.
     */
    public static class CommonHandler extends Handler {

        private WeakReference<WjaPayChoiceActivity> mActivity;

        @Override
        public void handleMessage(Message msg) {
            final WjaPayChoiceActivity context = mActivity.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case RENBENIX_FLAG: {
                    PayResult payResult = (PayResult) msg.obj;// 同步返回支付结果
                    // The status comes from getResultStatus() and the message text from getResult(); only the cancel
                    // branch shows that text.
                    String resultStatus = payResult.getResultStatus();
                    String resultInfo = payResult.getResult();
                    if (StringUtil.equals(resultStatus, PayResultStatus.REQ_SUCCESS_CODE.getText())) {// 支付成功
                        showSuccessDialog(mActivity, context);
                    } else if (StringUtil.equals(resultStatus, PayResultStatus.REQ_FAIL_CODE.getText())) {// 支付失败提示
                        WjaToastUtil.showToastShort(R.string.epp_pay_req_fail_code);
                    } else if (StringUtil.equals(resultStatus, PayResultStatus.REQ_CANCEL_CODE.getText())) {// 支付取消操作
                        if (StringUtil.isNotBlank(resultInfo)) {
                            WjaToastUtil.showToastShort(resultInfo);
                        } else {
                            WjaToastUtil.showToastShort(R.string.epp_pay_req_cancel_code);
                        }
                    } else if (StringUtil.equals(resultStatus, PayResultStatus.REQ_CONNECT_TIMEOUT.getText())) {// 连接超时
                        WjaToastUtil.showToastShort(R.string.epp_pay_req_connect_timeout);
                    }else if (StringUtil.equals(resultStatus, PayResultStatus.REQ_PAY_TIMEOUT.getText())) {// 支付超时
                        WjaToastUtil.showToastShort(R.string.epp_pay_req_pay_timeout);
                    } else {
                        WjaToastUtil.showToastShort(R.string.wja_pay_error);// 交易失败
                    }
                }
                break;
                case ALIPAY_FLAG: {
                    Map<String, String> resultMap = null;
                    try {
                        // msg.obj is cast without a check; a ClassCastException or any other
                        // exception in this case is printed by the catch below and no toast is
                        // shown.
                        resultMap = (Map<String, String>) msg.obj;
                        if (resultMap == null) {
                            return;
                        }
                        String resultStatus = null;
                        // The keys are scanned, but only resultStatus decides which message the
                        // user sees.
                        for (String key : resultMap.keySet()) {
                            if (StringUtil.equals(key, "resultStatus")) {
                                resultStatus = resultMap.get(key);
                            } else if (StringUtil.equals(key, "result")) {
                                String result = resultMap.get(key);
                            } else if (StringUtil.equals(key, "memo")) {
                                String memo = resultMap.get(key);
                            }
                        }
                        // A success returns at once after opening the dialog; every other status
                        // shows exactly one toast.
                        if (StringUtil.equals(resultStatus, ALIPAY_SUCCESS)) {
                            showSuccessDialog(mActivity, context);
                            return;
                        } else {
                            if (StringUtil.equals(resultStatus, ALIPAY_PAYING)) {
                                WjaToastUtil.showToastShort(R.string.alipay_pay_error);
                            } else if (StringUtil.equals(resultStatus, ALIPAY_CANCEL)) {
                                WjaToastUtil.showToastShort(R.string.epp_pay_req_cancel_code);
                            } else {
                                WjaToastUtil.showToastShort(R.string.wja_pay_error);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        /**
         * Private, so handlers are only created inside this activity, always bound to it through
         * the weak reference.
         */
        private CommonHandler(WjaPayChoiceActivity activity) {
            mActivity = new WeakReference<WjaPayChoiceActivity>(activity);
        }
    }

    /**
     * 显示购买成功dialog
     *
     * @param mActivity
     * @param context
     */
    public static void showSuccessDialog(final WeakReference<WjaPayChoiceActivity> mActivity, final WjaPayChoiceActivity context) {
        // The result is set before the dialog opens, so it is already in place whether or not the
        // user taps the button.
        WjaPayChoiceActivity.setPayResult(mActivity.get());
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity.get());
        builder.setTitleVisible(false);// 设置标题不可见
        builder.setMessage("购买成功,可在购买记录中查询\n订单信息。");
        // The button posts a WjaEventBus with business type 256 on the default EventBus, then
        // finishes the activity.
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 关闭购买服务结果界面
                WjaEventBus eventBus = new WjaEventBus();
                eventBus.setBusinessType(256);
                EventBus.getDefault().post(eventBus);
                context.finish();
            }
        });
        CustomDialog customDialog = builder.create();
        customDialog.show();
    }
}
