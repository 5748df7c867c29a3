// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, no registry serves it). There is no Alipay
// client here and nothing is paid: every order comes back unpaid, as Alipay answers when the user leaves
// the payment ("6001", cancelled by the user), with the order string echoed in "result".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** The payment's result: resultStatus, result and memo, as Alipay's client gives them. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("result", orderInfo == null ? "" : orderInfo);
        result.put("memo", "用户取消");
        return result;
    }
}
