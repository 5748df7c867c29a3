package com.mivaro.smarthome.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;

/**
 * The service helper ("帮客") page for a device: the BANGKE_URL of the app's config with the
 * device's category code, category id and model as query parameters. "" while no config has been
 * read.
 */
public class GetBangkeUrlUtil {

    public static String getBangkeUrl(String categoryCode, String deviceCategory, String modelDesc) {
        HomeAdvData config = GetConfigManager.mHomeAdvData;
        if (config == null || TextUtils.isEmpty(config.getBANGKE_URL())) {
            return "";
        }
        return Uri.parse(config.getBANGKE_URL()).buildUpon()
                .appendQueryParameter("categoryCode", categoryCode == null ? "" : categoryCode)
                .appendQueryParameter("category", deviceCategory == null ? "" : deviceCategory)
                .appendQueryParameter("model", modelDesc == null ? "" : modelDesc)
                .build().toString();
    }
}
