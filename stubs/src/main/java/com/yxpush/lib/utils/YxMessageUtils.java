package com.yxpush.lib.utils;

import android.content.Context;
import android.content.Intent;

import com.yxpush.lib.bean.YxMessage;

/**
 * Stands in for the Yunxin push SDK's YxMessageUtils: reads the push message a vendor channel
 * (OPPO, Huawei) put into the launch intent's extras; null when there is none.
 */
public class YxMessageUtils {

    public static YxMessage initYxMessageFromOPPO(Context context, Intent intent) {
        return fromExtras(intent);
    }

    public static YxMessage initYxMessageFromHuaWei(Context context, Intent intent) {
        return fromExtras(intent);
    }

    private static YxMessage fromExtras(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        String msgId = intent.getStringExtra("msgId");
        if (msgId == null) {
            return null;
        }
        return new YxMessage(msgId, intent.getStringExtra("action"), intent.getStringExtra("actionType"),
                intent.getStringExtra("actionParam"));
    }
}
