package com.mivaro.smarthome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mivaro.smarthome.R;

/** The contact-us screen's helpers. */
public class SmarthomeCommonUtils {

    /** Opens a QQ chat with the customer service's QQ number; without QQ installed it says so. */
    public static void startQQTerm(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + context.getString(R.string.customer_service_qq)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
        }
    }
}
