package com.mivaro.smarthome.ui.afterserver;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.OrderInputBean;
import com.mivaro.smarthome.bean.OrderInputParams;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.OrderInputDialog;

import org.apache.http.Header;

/**  
 * 无码维修
 */
public class OrderInputManager {
    /**
     * Also serves as the SharedPreferences file name for the stored report flag and order id.
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_ID_KEY = "order_id";
    public static final String IS_REPORT_KEY = "is_report";
    private final static int ORDER_INPUT_WHAT = 100; // 返回数据

    /**
     * A long press on the view opens the order input dialog; returning true consumes the long
     * press so no normal click follows.
     */
    public static void setLongClick(final Activity activity, View view) {
        if (view != null) {
            ViewUtils.setClickable(view, true);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    intentOrderInput(activity);
                    return true;
                }
            });
        }
    }

    private static void intentOrderInput(Activity activity) {
        // Once a report has succeeded the dialog is never shown again.
        if (!isReport()) {
            new OrderInputDialog(activity, R.style.versionDialog).show();
        }
    }

    /**
     * Does nothing if a report already succeeded or if either id is empty; the order id sent is
     * the stored one, or "" if none was saved.
     */
    public static void sendOrderInput(Context context, String mc_id, String model_id) {
        if (isReport() || TextUtils.isEmpty(mc_id) || TextUtils.isEmpty(model_id)) {
            return;
        }
        OrderInputParams params = new OrderInputParams();
        params.mc_id = mc_id;
        params.mobile_id = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            params.user_id = userBean.userId;
            // User name falls back to the nickname when logonId is empty; with no user the user
            // fields stay unset.
            params.user_name = TextUtils.isEmpty(userBean.logonId) ? userBean.nickName : userBean.logonId;
        }
        params.service_order_id = getOrderId();
        params.app_version = CommonUtils.getVersionName();
        params.app_channel = CommonUtils.getIntMetaData(ApplicationUtils.getInstance().getContext(), "APP_CHANNEL") + "";
        params.model_id = model_id;
        String jsonParams = new Gson().toJson(params);
        HttpUtil.post(SmartHomeConfig.getInstance().httpBase + "install/report.htm", jsonParams, String
                .format("application/json; charset=%s", "utf-8"), new BaseJsonHttpResponseHandler() {
            // Failure and success are handled alike: the raw body goes to the handler, and only
            // its ret field decides the outcome.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object response1) {
                sendHandler(ORDER_INPUT_WHAT, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Object response1) {
                sendHandler(ORDER_INPUT_WHAT, response);
            }

            @Override
            protected Object parseResponse(String rawResponse, boolean isFailure) {
                // The parsed object is never used; only the raw response string is passed on.
                return null;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ORDER_INPUT_WHAT:
                handleOrderCheck((String) msg.obj);
                break;

            default:
                break;
            }
        };
    };

    private static void sendHandler(int what, String value) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = value;
        handler.sendMessage(msg);
    }

    private static void handleOrderCheck(String response) {
        if (!TextUtils.isEmpty(response) && HttpResponseContextValidator.isJson(response)) {
            OrderInputBean orderInputBean = new Gson().fromJson(response, OrderInputBean.class);
            // Only ret "0" marks the report as done and clears the stored order id, so later
            // sendOrderInput calls return early.
            if (orderInputBean != null && "0".equals(orderInputBean.getRet())) {
                saveIsReport(true);
                saveOrderId("");
            }
        }
    }

    /**
     * 返回isReport
     * @return isReport
     */
    public static boolean isReport() {
        SharedPreferences sp = ApplicationUtils.getInstance().getApplication().getSharedPreferences(ORDER_ID, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_REPORT_KEY, false);
    }

    /**
     * 保存isReport
     * @param isReport isReport
     */
    public static void saveIsReport(boolean isReport) {
        SharedPreferences.Editor edit = ApplicationUtils.getInstance().getApplication().getSharedPreferences(ORDER_ID, Context.MODE_PRIVATE).edit();
        edit.putBoolean(IS_REPORT_KEY, isReport);
        // commit writes synchronously on the calling thread; its result is ignored.
        edit.commit();
    }

    /**
     * 返回orderId
     * @return orderId
     */
    public static String getOrderId() {
        SharedPreferences sp = ApplicationUtils.getInstance().getApplication().getSharedPreferences(ORDER_ID, Context.MODE_PRIVATE);
        return sp.getString(ORDER_ID_KEY, "");
    }

    /**
     * 保存orderId
     * @param orderId orderId
     */
    public static void saveOrderId(String orderId) {
        SharedPreferences.Editor edit = ApplicationUtils.getInstance().getApplication().getSharedPreferences(ORDER_ID, Context.MODE_PRIVATE).edit();
        edit.putString(ORDER_ID_KEY, orderId);
        edit.commit();
    }
}
