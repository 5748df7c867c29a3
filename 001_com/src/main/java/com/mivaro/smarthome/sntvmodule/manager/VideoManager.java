/*
 * Holds the video service's query parameters as shared static fields and builds the request URLs
 * stored in UrlConstans from them. initUrl first lets setParamsStr copy non-empty values from a
 * BiuTVExtraInfo and pick one of two navigation/search profiles from the device's model id, then
 * rebuilds the URLs. chaneUrl can later overwrite the profile fields from a server-supplied config
 * and rebuild the same eight URLs. The three getParams methods read the fields at call time, so a
 * field change only reaches the URLs after one of these rebuilds.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import android.text.TextUtils;

import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.model.bean.BiuTVExtraInfo;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.ConfigValue;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.UrlConfigResp;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;

public class VideoManager {

    /**
     * Sent as appid in all three query strings; setParamsStr replaces it only when the extra info
     * carries a non-empty value.
     */
    public static String appid = "YOUR_APP_ID";
    /*
     * 产品分类标识
     * atv:biu tv
     * stb:biu S
     * */
    public static String appplt = "atv";
    /**
     * General version sent by getParamsStr; setParamsStr (once past its early returns) and
     * chaneUrl both set it equal to appversion_navigation, while the navigation and hot-search
     * strings send their own version fields.
     */
    public static String appversion = "3.5.0";
    public static String appversion_navigation = "3.5.0";
    public static String appversion_search = "3.5.0";
    /**
     * Placed as the path segment before '?' in the navigation template URL; code_hot_search plays
     * the same role for the hot-search URL.
     */
    public static String code_navigation = "BIUOS_WECHAT";

    public static String code_hot_search = "BIUSEARCH";
    public static String version = "1.5";

    /**
     * setParamsStr resets this to 1 instead of reading the extra info's value, and chaneUrl leaves
     * it alone.
     */
    public static int ottliscense = 1;
    /*渠道号*/
    public static String cid = "110043";
    public static String format = "json";
    public static String ppi = "YOUR_PPI";

    /**
     * Six fixed category labels; nothing in this class reads them.
     */
    public static final String[] localTags = {"电影", "电视剧", "少儿", "综艺", "VIP尊享", "汽车"};


    /**
     * 用返回的configValue因子更改配置
     * @param urlConfigBean
     */
    public static void chaneUrl(UrlConfigResp urlConfigBean) {
        // The config arrives as a JSON string inside the response data and is parsed here. The
        // fields must be assigned before the URLs below are rebuilt, because each getParams call
        // reads them at that moment; cid, appplt, appid, ppi and ottliscense keep whatever
        // setParamsStr last set.
        ConfigValue configValue = GsonUtils.fromJson(urlConfigBean.getResponseData().getConfigValue(), ConfigValue.class);
        code_navigation=  configValue.getCode_navigation();
        code_hot_search = configValue.getCode_hot_search();
        appversion_navigation = configValue.getAppversion_navigation();
        appversion_search = configValue.getAppversion_search();
        // Keeps the general version in step with the navigation version, as setParamsStr does.
        appversion =  appversion_navigation;
        version = configValue.getVersion();
        UrlConstans.VIDEO_MAIN_URL = "https://lhpapi.cp61.ott.cibntv.net/v1/navigation/template/" + VideoManager.getParamsNavigationStr();
        UrlConstans.VIDEO_DETAIL_URL = "https://epgapi.cp61.ott.cibntv.net/api/program/detail?" + VideoManager.getParamsStr();
        UrlConstans.VIDEO_SERIES_URL = "https://epgapi.cp61.ott.cibntv.net/api/series/list_program?" + VideoManager.getParamsStr();
        UrlConstans.VIDEO_HOT_SEARCH_URL = "https://lhpapi.cp61.ott.cibntv.net/v1/navigation/template/" + VideoManager.getParamsHotSearchStr();
        UrlConstans.VIDEO_SEARCH_KEY_URL = "https://seaapi.cp61.ott.cibntv.net/api/ott/search?" + VideoManager.getParamsStr();

        UrlConstans.VIDEO_LIBRARY_CATEGORY_URL="https://epgapi.cp61.ott.cibntv.net/api/category/list_program_screening_item?"+VideoManager.getParamsStr();
        UrlConstans.VIDEO_LIBRARY_LIST_URL="https://epgapi.cp61.ott.cibntv.net/api/category/list_program_not_arrange?"+VideoManager.getParamsStr();
        UrlConstans.PULL_MESSAGE_URL="http://ucrws.ott.ixraren.com/v1/player/info?"+ VideoManager.getParamsStr();
    }

    public static String getParamsHotSearchStr() {
        // With the default fields this gives
        // BIUSEARCH?cid=110043&format=json&version=1.5&appplt=atv&appid=…&appversion=3.5.0&ppi=…&ottliscense=1,
        // which is appended directly to the template path.
        return VideoManager.code_hot_search + "?" + "cid=" + cid + "&format=" + format + "&version=" + version + "&appplt=" + appplt + "&appid=" + appid + "&appversion=" + appversion_search + "&ppi=" + ppi + "&ottliscense=" + ottliscense;
    }

    public static String getParamsNavigationStr() {
        // Same layout as the hot-search string but led by code_navigation and sending
        // appversion_navigation; under the else-branch profile of setParamsStr it starts
        // WECHAT_APPLET?… and carries version=1.2 and appversion=2.0.0.
        return VideoManager.code_navigation + "?" + "cid=" + cid + "&format=" + format + "&version=" + version + "&appplt=" + appplt + "&appid=" + appid + "&appversion=" + appversion_navigation + "&ppi=" + ppi + "&ottliscense=" + ottliscense;
    }

    public static String getParamsStr() {
        // Query with no leading path segment, appended after '?' on the detail, series, search,
        // library and pull-message URLs; it is the only builder that sends the general appversion.
        return "cid=" + cid + "&format=" + format + "&version=" + version + "&appplt=" + appplt + "&appid=" + appid + "&appversion=" + appversion + "&ppi=" + ppi + "&ottliscense=" + ottliscense;
    }

    public static void initUrl(BiuTVExtraInfo biuTVExtraInfo) {
        // Parameters are updated first. Even if setParamsStr returns early, the URLs below are
        // still rebuilt from whatever the fields already hold.
        VideoManager.setParamsStr(biuTVExtraInfo);
        UrlConstans.VIDEO_MAIN_URL = "https://lhpapi.cp61.ott.cibntv.net/v1/navigation/template/" + VideoManager.getParamsNavigationStr();
        UrlConstans.VIDEO_DETAIL_URL = "https://epgapi.cp61.ott.cibntv.net/api/program/detail?" + VideoManager.getParamsStr();
        UrlConstans.VIDEO_SERIES_URL = "https://epgapi.cp61.ott.cibntv.net/api/series/list_program?" + VideoManager.getParamsStr();
        UrlConstans.VIDEO_HOT_SEARCH_URL = "https://lhpapi.cp61.ott.cibntv.net/v1/navigation/template/" + VideoManager.getParamsHotSearchStr();
        UrlConstans.VIDEO_SEARCH_KEY_URL = "https://seaapi.cp61.ott.cibntv.net/api/ott/search?" + VideoManager.getParamsStr();

        UrlConstans.VIDEO_LIBRARY_CATEGORY_URL="https://epgapi.cp61.ott.cibntv.net/api/category/list_program_screening_item?"+VideoManager.getParamsStr();
        UrlConstans.VIDEO_LIBRARY_LIST_URL="https://epgapi.cp61.ott.cibntv.net/api/category/list_program_not_arrange?"+VideoManager.getParamsStr();

        UrlConstans.PULL_MESSAGE_URL="http://ucrws.ott.ixraren.com/v1/player/info?"+ VideoManager.getParamsStr();
    }

    public static void setParamsStr(BiuTVExtraInfo biuTVExtraInfo) {
        // A null argument leaves every field untouched.
        if (biuTVExtraInfo == null) return;
        // A null or empty value keeps the current field, so a partial extra info overrides only
        // what it supplies.
        if (!TextUtils.isEmpty(biuTVExtraInfo.getCid())) {
            cid = biuTVExtraInfo.getCid();
        }
        format = "json";
        if (!TextUtils.isEmpty(biuTVExtraInfo.getAppplt())) {
            appplt = biuTVExtraInfo.getAppplt();
        }
        if (!TextUtils.isEmpty(biuTVExtraInfo.getAppid())) {
            appid = biuTVExtraInfo.getAppid();
        }
        // Without device details the method stops here, so the profile fields, appversion, ppi and
        // ottliscense keep their previous values even when the extra info carries a ppi.
        if (DeviceInfoManager.getInstance().getBiuTvDetail() == null) return;
        // The model id selects one of two fixed profiles. The first repeats the field defaults, so
        // only the else branch moves them away from their initial values.
        if (DevicesUtil.isBiuTVByModuleId(DeviceInfoManager.getInstance().getBiuTvDetail().getModelId())) {
            code_navigation = "BIUOS_WECHAT";
            code_hot_search = "BIUSEARCH";
            appversion_navigation = "3.5.0";
            appversion_search = "3.5.0";
            version = "1.5";
        } else {
            code_navigation = "WECHAT_APPLET";
            code_hot_search = "PPTV_BiuOS4.2_SH";
            appversion_navigation = "2.0.0";
            appversion_search = "P4.2.0";
            version = "1.2";
        }

        appversion = appversion_navigation;

        if (!TextUtils.isEmpty(biuTVExtraInfo.getPpi())) {
            ppi = biuTVExtraInfo.getPpi();
        }
        ottliscense = 1;
    }

}
