/*
 * Lets the user pick a payment channel for an order described by the launching Intent, submits
 * that order to a server, and passes the returned signed payload to the matching payment SDK.
 * onCreate builds the submit request from Intent extras. A tap on an option shows a confirm
 * dialog, sets payChannel, then calls submitOrder. The submit callback stores sdkString and
 * dispatches on payChannel to wxpay or alipay. The Alipay call runs on a two-thread pool and posts
 * its result map to CommonHandler, which on status "9000" sets the activity result, posts sticky
 * EventBus events and finishes; payChannel and sdkString are shared fields that each step sets
 * before the next reads them.
 */
package com.mivaro.bkzjmlock.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.cloud.bean.BiuCloudSubmitOrderRequest;
import com.mivaro.bkzjmlock.cloud.bean.BiuCloudSubmitOrderResponse;
import com.mivaro.bkzjmlock.cloud.task.WjaSettingCloudSubmitOrderServices;
import com.mivaro.bkzjmlock.cloud.utils.WjaBuyTipDialog;
import com.mivaro.bkzjmlock.cloud.utils.WjaUtil;
import com.mivaro.bkzjmlock.utils.BiuCameraEventBus;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.smarthome.MyBaseActivity;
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
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 萬家安选择支付界面
 */
public class BiuCameraPayChoiceActivity extends MyBaseActivity implements View.OnClickListener{

    /**
     * Result code given to setResult, with a "refresh" extra, when an Alipay payment succeeds.
     */
    private static final int RESULT_CODE = 2449;
    /**
     * Request code the three permission callbacks check; on grant they start alipay(), otherwise
     * they show the permission dialog.
     */
    private static final int BASE_PERMISSION_CODE = 1; // 基础权限

    /**
     * 支付
     */
    private IWXAPI api;
    /**
     * Message.what of the Alipay result that alipay() posts and CommonHandler handles.
     */
    private static final int ALIPAY_FLAG = 2 ; //  支付宝支付标示
    private static final int RENBENIX_FLAG = 3 ; //  苏宁支付标示
    /**
     * Alipay resultStatus values compared in CommonHandler; any other value, including a missing
     * status, falls into the generic failure toast.
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_PAYING = "8000";
    private static final String ALIPAY_CANCEL = "6001";
    /**
     * Set only when a submit succeeds with non-empty data; wxpay parses it as JSON, while alipay
     * passes it unchanged to payV2.
     */
    private String sdkString ; // 签名请求信息
    /**
     * Channel code set by a confirm dialog just before submitOrder, which sends it as the payWay
     * string (15 becomes "15") and which the submit callback reads again to choose the SDK.
     */
    private int payChannel ; // 支付方式
    private ThreadPoolUtils mFixedThread;
    private CommonHandler commonHandler;
    private Dialog mPermissionDialog ; // 权限Dialog
    private String rightsNo;

    /**
     * Holds the activity weakly, so a queued payment result does not keep a destroyed activity
     * reachable; a collected activity makes handleMessage return without acting.
     */
    public static class CommonHandler extends Handler {

        private WeakReference<BiuCameraPayChoiceActivity>  mActivity;

        private CommonHandler(BiuCameraPayChoiceActivity wjaPayChoiceActivity){
            mActivity = new WeakReference<BiuCameraPayChoiceActivity>(wjaPayChoiceActivity) ;
        }

        @Override
        public void handleMessage(Message msg) {
            BiuCameraPayChoiceActivity wjaPayChoiceActivity = mActivity.get();

            if(wjaPayChoiceActivity == null){
                return ;
            }

            // Only the Alipay result message is handled; any other what value is ignored.
            if(msg.what == ALIPAY_FLAG){
                String resultStatus = null;
                // 处理交易结果
                try {
                    // 获取alipay_sdk的结果
                    @SuppressWarnings("unchecked")
                    Map<String , String>  alipayMap  =   (Map<String , String> ) msg.obj;
                    if(alipayMap == null){
                        return ;
                    }

                    // Walks every key, but only resultStatus decides the outcome; result and memo
                    // are read into locals only.
                    Set<String> keys = alipayMap.keySet();

                    for(String key : keys){
                        if(TextUtils.equals(key , "resultStatus")){
                            resultStatus = alipayMap.get(key);
                        }else if(TextUtils.equals(key , "result")){
                            String result = alipayMap.get(key);
                        }else if(TextUtils.equals(key , "memo")){
                            String memo = alipayMap.get(key);
                        }
                    }
                    // TextUtils.equals is null-safe, so a map without resultStatus compares
                    // unequal to every code and ends in the generic failure toast.
                    if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                        showSuccessDialog(mActivity , wjaPayChoiceActivity);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, ALIPAY_PAYING)) {
                            TipToast.shortTip(R.string.alipay_pay_error);
                        } else if (TextUtils.equals(resultStatus, ALIPAY_CANCEL)) {
                            TipToast.shortTip(R.string.epp_pay_req_cancel_code);
                        } else {
                            // 其他值判断为支付失败
                            TipToast.shortTip(R.string.wja_pay_error);
                        }

                    }

                } catch (Exception e) {
                    // A msg.obj that is not a Map makes the cast throw; the exception is printed
                    // and the user gets no toast.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *  提交订单请求
     */
    private BiuCloudSubmitOrderRequest wjaCloudSubmitOrderRequest ;

    /**
     *  界面控件
     */
    private LinearLayout mWjaAliPayLl ; // 阿里支付
    private LinearLayout mWjaWxPayLl ; // 微信支付
    private LinearLayout mWjaEppPayLl ; // 易付宝支付
    private TextView moneyTv ; // 金额
    private WjaBuyTipDialog mBuyDialog ;   // 下单失败提示Dialog

    /**
     *  处理请求回调
     */
    private WjaSettingCloudSubmitOrderServices.SubmitOrderCallback submitOrderCallback = new WjaSettingCloudSubmitOrderServices.SubmitOrderCallback() {
        @Override
        public void onMainServicesFail() {
            // Closes the spinner opened by submitOrder before the failure toast.
            hideProgressDialog();
            TipToast.shortTip(R.string.wja_submitOrder_failed);
        }

        @Override
        public void submitOrderMainSuccess(BiuCloudSubmitOrderResponse response) {
            hideProgressDialog();
            // Success needs responseCode to equal the string "0"; a null or other code goes to the
            // buy-tip dialog in the else branch.
            if(String.valueOf(0).equals(response.getResponseCode())){
                // Code "0" with empty data shows only a toast, not the buy-tip dialog, and no SDK
                // is started.
                if(response.getResponseData() != null && !TextUtils.isEmpty(response.getResponseData())){
                    sdkString = response.getResponseData(); // 获取sdkString
                    // 23 / 207: 微信支付
                    if(23 == payChannel || 207 == payChannel){
                        wxpay();
                    }
                    // 15: 支付宝支付
                    else if(15 == payChannel){
                        alipay();
                    }
                    // 7036: 苏宁支付
                    else if(7036 == payChannel){
                        // Code 7036 comes from the third option's confirm dialog.
                        renbenix();
                    }
                }else{
                    TipToast.shortTip(R.string.wja_submitOrder_failed);
                }
            }
            else{   // 下单失败
                // The server's message is shown if present, otherwise the generic submit-failed
                // string.
                String  message = response.getResponseMsg();
                if(TextUtils.isEmpty(message)){
                    message = getString(R.string.wja_submitOrder_failed);
                }
                showBuyIntroduce(message);
            }
        }
    }  ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which hides option views and writes moneyTv;
        // setListener runs last, once the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_paychoice_biucamera);
        setStatusBar(R.color.white);
        // Activity销毁管理, 此处需要通过此调用
        WjaUtil.getInstance().addDestoryActivity(this , BiuCameraPayChoiceActivity.class.getSimpleName());
        initThreadPool() ;
        // 初始化控件
        initView();
        initData() ; // 初始化数据
        setListener() ;
    }

    @Override
    public void onDestroy() {
        // Stopping the pool and clearing queued handler messages keeps a late Alipay result from
        // being handled after destruction; dismissing the dialogs avoids leaking their windows.
        super.onDestroy();
        if (mFixedThread != null) {
            mFixedThread.shutDownNow();
            mFixedThread = null;
        }

        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }

        if(mPermissionDialog != null && mPermissionDialog.isShowing()){
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }

        if(mBuyDialog != null && mBuyDialog.isShowing()){
            mBuyDialog.dismiss();
            mBuyDialog = null;
        }
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        // Two fixed threads run the blocking Alipay call off the main thread.
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 2);
    }

    /**
     *  初始化界面
     */
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_pay_title));
        moneyTv = (TextView)findViewById(R.id.moneyTv);
        mWjaAliPayLl = (LinearLayout)findViewById(R.id.mWjaAliPayLl);
        mWjaWxPayLl = (LinearLayout)findViewById(R.id.mWjaWxPayLl);
        mWjaEppPayLl = (LinearLayout)findViewById(R.id.mWjaEppPayLl);
    }

    /**
     *  得到提交订单请求对象
     */
    private void getSubmitOrderRequest(){
        // Each extra missing from the Intent becomes a null field on the request; without an
        // Intent no request is built.
        Intent mIntent = getIntent();
        if(mIntent != null){
            String goodsNo = mIntent.getStringExtra("goodsNo");
            String deviceId = mIntent.getStringExtra("deviceId");
            String terminalType = mIntent.getStringExtra("terminalType");
            String priceForm = mIntent.getStringExtra("priceForm"); // 价格
            // This local is separate from the rightsNo field, which initData fills from the
            // request afterwards.
            String rightsNo = mIntent.getStringExtra("rightsNo");
            if(wjaCloudSubmitOrderRequest == null){
                wjaCloudSubmitOrderRequest = new BiuCloudSubmitOrderRequest();
            }
            wjaCloudSubmitOrderRequest.setGoodsNo(goodsNo);
            wjaCloudSubmitOrderRequest.setDeviceId(deviceId);
            wjaCloudSubmitOrderRequest.setTerminalType(terminalType);

            wjaCloudSubmitOrderRequest.setPriceForm(priceForm);

            wjaCloudSubmitOrderRequest.setRightsNo(rightsNo);
            // Fields fixed for every order: one unit, user type "1", source "0" and goods type
            // "0"; phoneId comes from the logged-in user.
            wjaCloudSubmitOrderRequest.setUserType("1");
            wjaCloudSubmitOrderRequest.setGoodsNum("1");
            wjaCloudSubmitOrderRequest.setApplt("aph");
            wjaCloudSubmitOrderRequest.setPhoneId(ApplicationUtils.getInstance().getUserBean().logonId);
            wjaCloudSubmitOrderRequest.setSource("0");
            wjaCloudSubmitOrderRequest.setGoodsType("0");

        }
    }

    /**
     *  初始化数据
     */
    private void initData() {
        // 得到提交订单请求对象
        getSubmitOrderRequest();

        // The assignment inside the condition fills the rightsNo field; when it is "0" the Alipay
        // and third options are hidden, leaving only WeChat, which onClick then submits as channel
        // 207.
        if(wjaCloudSubmitOrderRequest != null && wjaCloudSubmitOrderRequest.getRightsNo() != null && !TextUtils.isEmpty(rightsNo = wjaCloudSubmitOrderRequest.getRightsNo())){
            if(rightsNo.equals("0")){
                mWjaAliPayLl.setVisibility(View.GONE);
                mWjaEppPayLl.setVisibility(View.GONE);
            }
        }
        if(wjaCloudSubmitOrderRequest != null && wjaCloudSubmitOrderRequest.getPriceForm() != null){
            String money = wjaCloudSubmitOrderRequest.getPriceForm();
            if(!TextUtils.isEmpty(money)){
                // Prefixes the yuan sign to the price text as given, e.g. "9.90" shows "¥9.90".
                moneyTv.setText("¥"+money);
            }
        }
        // Created on the main thread, so results posted from the pool thread are handled on the UI
        // thread.
        commonHandler = new CommonHandler(this);
        //实例化
        api = WXAPIFactory.createWXAPI(BiuCameraPayChoiceActivity.this, "YOUR_WECHAT_APP_ID");
        //注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     *  设置监听器
     */
    private void setListener(){
        setOnClickListeners(mWjaAliPayLl , mWjaWxPayLl , mWjaEppPayLl);
    }

    /**
     *  判断是否安装支付宝
     * @param ctx 上下文
     * @return 是否安装支付宝
     */
    public static boolean isAliPayInstalled(Context ctx) {
        // Asks the package manager whether any activity resolves the alipays scheme URI rather
        // than looking for a package name; true if one does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
        return componentName != null;
    }

    /**
     *  判断苏宁Pay
     */
    public boolean isRenbeNixInstalled(){
        // Scans every installed package for one fixed name, ignoring case; an empty list yields
        // false.
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        boolean f = false;
        for (int i = 0;i < packageInfos.size(); i ++){
            String pn = packageInfos.get(i).packageName;
            if (pn.equalsIgnoreCase("com.mivaro.mobile.epa")){
                f = true;
                break;
            }
        }
        return f;
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps that ClickUtils reports as too fast are dropped before any dialog opens.
        if(ClickUtils.isFastClick()){
            return;
        }

        if(viewId == R.id.mWjaWxPayLl){
            // The first callback (the decline button) does nothing; only the second (accept) sets
            // payChannel and submits.
            CommonDialog.showDialog(mContext, "即将跳转至微信", "", "", "不同意", "同意", new DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    // A null or empty rightsNo also uses channel 23; only exactly "0" uses 207.
                    if(!TextUtils.isEmpty(rightsNo)){
                        if(rightsNo.equals("0")){
                            payChannel = 207 ;
                        }else{
                            payChannel = 23 ;
                        }
                    }else{
                        payChannel = 23 ;
                    }
                    submitOrder();
                }
            });

        }
        else if(viewId == R.id.mWjaAliPayLl){
            // When the check fails, only a toast is shown and no order is submitted.
            if(!isAliPayInstalled(this)){
                ToastUtil.showToast(mContext,"请先下载安装支付宝客户端", 0);
            }else{
                CommonDialog.showDialog(mContext, "即将跳转至支付宝", "", "", "不同意", "同意", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        payChannel = 15 ;
                        submitOrder() ;
                    }
                });
            }
        }
        else if(viewId == R.id.mWjaEppPayLl){
            if(!isRenbeNixInstalled()){
                TipToast.shortTip("请先下载安装苏宁金融客户端");
            }else{
                // Same flow as the other options: confirm first, then set code 7036 and submit.
                CommonDialog.showDialog(mContext, "即将跳转至易付宝", "", "", "不同意", "同意", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        payChannel = 7036 ;
                        submitOrder() ;
                    }
                });
            }
        }
    }

    /**
     *  微信支付
     */
    private void wxpay(){
        // Compares the API level the WeChat app reports against a fixed threshold; below it a
        // toast is shown and no request is sent.
        final boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {
            PayReq request = parseWxPayOrderInfo();
            api.sendReq(request);
            // Cleared after the request is sent, so the WeChat flow shows no dialog.
            WxPayConfig.isShowDialog = false; //微信不展示dialog
        } else {
            displayToast(R.string.wx_check_pay);
        }
    }

    /**
     * 支付宝支付
     */
    private void alipay(){
        // payV2 blocks until the Alipay flow returns, so it runs on the pool and hands its map
        // back through the handler.
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BiuCameraPayChoiceActivity.this);
                // 调用支付宝SDK在客户端支付
                Map<String, String> result = alipay.payV2(sdkString, true);
                Log.e("AAA","sdkString=4:"+result.toString());
                Message msg = new Message();
                msg.what = ALIPAY_FLAG;
                msg.obj = result;
                // If onDestroy has already nulled the handler, a new one is built on this worker
                // thread's own Looper and the result is handled there.
                if(commonHandler == null) {
                    Looper.prepare();
                    commonHandler = new CommonHandler(BiuCameraPayChoiceActivity.this);
                    commonHandler.sendMessage(msg);
                    Looper.loop();
                }else{
                    commonHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 苏宁Pay
     */
    private void renbenix(){
    }

    /**
     *  处理返回的Json数据.转换成相应的支付参数
     */
    private PayReq parseWxPayOrderInfo(){
        // appId is fixed here; every other PayReq field comes from sdkString.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID" ;

        try {
            JSONObject json = new JSONObject(sdkString);

            // camelCase keys ("pkg" maps to packageValue, "paySign" to sign) are read first, and
            // the lowercase keys below overwrite them, e.g. prepayId "a" and prepayid "b" give
            // "b".
            if(json.has("partnerId")){
                request.partnerId = json.optString("partnerId");
            }
            if(json.has("prepayId")){
                request.prepayId = json.optString("prepayId");
            }

            if(json.has("nonceStr")){
                request.nonceStr = json.optString("nonceStr");
            }
            if(json.has("timeStamp")){
                request.timeStamp = json.optString("timeStamp");
            }
            if(json.has("pkg")){
                request.packageValue = json.optString("pkg");
            }
            if(json.has("paySign")){
                request.sign = json.optString("paySign");
            }

            // 兼容小写字段名
            if(json.has("partnerid")){
                request.partnerId = json.optString("partnerid");
            }
            if(json.has("prepayid")){
                request.prepayId = json.optString("prepayid");
            }

            if(json.has("noncestr")){
                request.nonceStr = json.optString("noncestr");
            }
            if(json.has("timestamp")){
                request.timeStamp = json.optString("timestamp");
            }
            if(json.has("package")){
                request.packageValue = json.optString("package");
            }
            if(json.has("sign")){
                request.sign = json.optString("sign");
            }
        } catch (Exception e) {
            // Invalid JSON leaves the request with appId and any fields set before the error; it
            // is still returned and sent.
            e.printStackTrace();
        }
        return request ;
    }

    /**
     *  支付成功处理
     * @param weakActivity 弱引用Activity
     */
    public static void showSuccessDialog(WeakReference<BiuCameraPayChoiceActivity> weakActivity , final BiuCameraPayChoiceActivity mActivity){
        // The result must be set before finish() so the caller receives RESULT_CODE; both events
        // are sticky, so subscribers registered later still get them.
        setPayResult(weakActivity.get());
        BiuCameraEventBus biuCameraEventBus = new BiuCameraEventBus();
        // The event is tagged with business type 256.
        biuCameraEventBus.setBusinessType(256);
        EventBus.getDefault().postSticky(biuCameraEventBus);
        // 显示检测Dialog
        ShowDetectionEvent event = new ShowDetectionEvent();
        EventBus.getDefault().postSticky(event);
        // 关闭支付界面
        mActivity.finish();
    }


    /**
     *  设置支付结果
     * @param activity 支付Activity
     */
    public static void setPayResult(Activity activity){
        Intent intent = new Intent();
        intent.putExtra("refresh" , "refresh");
        // The caller sees RESULT_CODE together with the "refresh" extra.
        activity.setResult(RESULT_CODE , intent);
    }

    @Override
    public void permissionFailing(int requestCode) {
        // A failed or refused request both show the same permission dialog.
        if(BASE_PERMISSION_CODE == requestCode){
            showPermissionDialog();
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        if(BASE_PERMISSION_CODE == requestCode){
            alipay();
        }
    }

    @Override
    public void permissionRefused(int requestCode) {
        if(BASE_PERMISSION_CODE == requestCode){
            showPermissionDialog();
        }
    }

    /**
     *  显示没有权限Dialog
     */
    private void showPermissionDialog() {
        // Skips a second dialog while one is already visible.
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
     *  设置监听器
     * @param views View参数
     */
    public final void setOnClickListeners(final View... views) {
        // A null array or null entries are skipped; each remaining view is made clickable and
        // routed to onClick.
        if(views != null){
            for(View view : views){
                if(view != null){
                    view.setClickable(true);
                    view.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * 设置状态栏
     * @param resource 资源Id
     */
    @Override
    public void setStatusBar(int resource){
        Window window = getWindow();
        // From API 23 a white bar gets the light-status-bar flag so its icons turn dark; on API
        // 21–22 that flag does not exist, so white is swapped for a gray color; below API 21
        // nothing changes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(resource == com.mivaro.smarthome.commonlib.R.color.white){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            window.setStatusBarColor(getResources().getColor(resource, null));
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(resource == com.mivaro.smarthome.commonlib.R.color.white){
                window.setStatusBarColor(getResources().getColor(com.mivaro.smarthome.commonlib.R.color.color_999999));
            }else{
                window.setStatusBarColor(getResources().getColor(resource));
            }
        }
    }

    /**
     *  提示购买介绍
     *  @param message message参数
     */
    public void showBuyIntroduce(String message){
        // Showing a dialog on a finishing activity is avoided.
        if (BiuCameraPayChoiceActivity.this.isFinishing()) {
            return;
        }
        // One dialog is reused; a visible one is dismissed and shown again, and the message is set
        // after show().
        if(mBuyDialog == null){
            mBuyDialog = new WjaBuyTipDialog(BiuCameraPayChoiceActivity.this, R.style.versionDialog);
            mBuyDialog.show();
        }else{
            if(mBuyDialog.isShowing()){
                mBuyDialog.dismiss();
                mBuyDialog.show();
            }else{
                mBuyDialog.show();
            }
        }
        mBuyDialog.setData(message);
    }

    /**
     * 提交订单
     */
    public void submitOrder(){
        // The spinner is hidden in both callback methods.
        displayProgressDialog(getString(R.string.wja_loading));
        WjaSettingCloudSubmitOrderServices submitOrderServices = new WjaSettingCloudSubmitOrderServices();
        submitOrderServices.addCallBack(submitOrderCallback);
        // The channel code goes to the server as a decimal string.
        wjaCloudSubmitOrderRequest.setPayWay("" + payChannel);
        submitOrderServices.submitOrder(wjaCloudSubmitOrderRequest);
    }

    /**
     * 收到关闭事件时关闭支付界面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(FinishBiuCameraPayChoiceEvent event) {
        // Finishes only once, without a transition animation.
        if (null != event && !BiuCameraPayChoiceActivity.this.isFinishing()) {
            finish();
            this.overridePendingTransition(0, 0);
        }

    }
}
