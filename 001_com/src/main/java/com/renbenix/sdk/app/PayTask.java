/*
 * Entry point the host app calls to pay. Creating it attaches the caller's activity to SdkContext
 * and registers a download receiver if SdkContext holds none yet. pay() extracts the appId,
 * rejects an empty order string and can show a loading dialog. Depending on
 * SdkUtils.isEpaAtLeast631, it then pays through PayHelper's service call or through the activity
 * flow. In both branches the returned JSON string is parsed into a map, wrapped in a PayResult,
 * and the dialog is dismissed.
 */
package com.renbenix.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renbenix.sdk.context.SdkContext;
import com.renbenix.sdk.receiver.DownloadReceiver;
import com.renbenix.sdk.core.OrderReporter;
import com.renbenix.sdk.dialog.LoadingDialog2;
import com.renbenix.sdk.model.PayResult;
import com.renbenix.sdk.util.PayHelper;
import com.renbenix.sdk.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
        // attach activity to context
        SdkContext.getInstance().attachActivity(activity);
        // The receiver is registered on the application, not on this activity.
        registerDownloadReceiver(activity.getApplication());
    }

    /**
     * 验证支付参数，并显示loading
     */
    public final Map<String, String> checkParams(String orderInfo, boolean showLoading) {
        // 检查订单是否为空
        if (TextUtils.isEmpty(orderInfo)) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("resultStatus", PayResultStatus.REQ_CANCEL_CODE.getText());
            result.put("result", "appId不能为空");
            return result;
        }
        if (showLoading) {
            LoadingDialog2.getInstance().show(activity);
            LoadingDialog2.getInstance().onCancel();
        }
        return null;
    }

    public final void registerDownloadReceiver(Context context) {
        // The receiver is kept in SdkContext's config field, and while that field is non-null
        // later PayTask instances skip registration, so the receiver is registered once.
        if (SdkContext.getInstance().config == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
            intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
            SdkContext.getInstance().config = new DownloadReceiver();
            context.registerReceiver(SdkContext.getInstance().config, intentFilter);
        }
    }

    /**
     * 调用支付接口，并获取支付结果。
     * 
     * @param orderInfo 订单信息。
     * @param showLoading 是否在支付时先显示一个loading界面
     * @return 支付结果。
     */
    public synchronized PayResult pay(String orderInfo, boolean showLoading) {
        // report log
        String appId = SdkUtils.getQueryParam(orderInfo, "appId");
        // 检查参数
        Map<String, String> result = checkParams(orderInfo, showLoading);
        // An early result returns before any dialog is shown, because checkParams shows the dialog
        // only after the empty check passes.
        if (result != null) {
            return new PayResult(result);
        }
        // 判断是否可以使用服务，1若支持的话使用服务，2若不支持的话使用activity页面
        if (SdkUtils.isEpaAtLeast631(activity.getApplicationContext())) {
            new OrderReporter().report(appId, "epp", null, null);
            String resultJson = PayHelper.getInstance().payViaService(orderInfo);
            Map<String, String> resultMap = SdkUtils.parseJsonToMap(resultJson);
            PayResult payResult = new PayResult(resultMap);
            // dismiss dialog
            LoadingDialog2.getInstance().dismiss();
            return payResult;
        } else {
            String resultJson = PayHelper.getInstance().pay(activity, orderInfo);
            Map<String, String> resultMap = SdkUtils.parseJsonToMap(resultJson);
            PayResult payResult = new PayResult(resultMap);
            // dismiss dialog
            LoadingDialog2.getInstance().dismiss();
            return payResult;
        }
    }

}
