/*
 * Reports request lifecycle events (start, success and failure) as custom statistics records.
 * Every public method ends in base, which checks the static switch set by enable, packs seven
 * fields into a map and hands it to SNStatistics under the fixed "IPCC" and "SNmobile4" keys. The
 * overloads without isImportant pass false. fail differs from the rest: it resolves the server
 * address from eif on a new background thread before building its record. As a result, its record
 * is posted later and from that thread, while start and success post on the caller's thread.
 */
package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningUrlUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：BPS工具类。
 */
@Deprecated
public class BPSTools {
    /**
     * Global switch read by base on every call. Because it is static, turning it off silences all
     * callers in the process until enable(true) is called again.
     */
    private static boolean mEnable = true;

    /**
     * Values for the estatus field: start writes 1, success writes 2 and fail writes 3.
     */
    private static final String STATUS_START = "1";
    private static final String STATUS_SUCCESS = "2";
    private static final String STATUS_FAIL = "3";

    /**
     * BPS数据基类。
     *
     * @param estatus     (1:开始|2：成功|3：失败)
     * @param emodule     (请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail)
     * @param ecost       (请求的耗时，单位ms)
     * @param eif         (IP:port)
     * @param eerrcode    (服务端返回码)
     * @param eerrdetail  (由于此项只是由客户端提供返回的数据，服务端一般没有需求，只是为了排序，针对不同应用此项需要缩减掉。建议填写对应说明)
     * @param erouterip   (接口的服务器IP地址)
     * @param isImportant (此项如果为true时，IPCC会将此条数据立即发送到服务器，否则需要应用缓存一段时间后一次性发送)
     */
    private static void base(Context context, String estatus,
                             String emodule, long ecost, String eif, String eerrcode,
                             String eerrdetail, String erouterip, boolean isImportant) {
        // When the switch is off, the record is dropped entirely and nothing is kept for later.
        if (!mEnable) {
            return;
        }
        // Every record carries all seven keys, and ecost is autoboxed to a Long while the others
        // stay strings. start, success and fail pass empty strings for fields they have no value
        // for.
        Map params = new HashMap();
        params.put("estatus", estatus);
        params.put("emodule", emodule);
        params.put("ecost", ecost);
        params.put("eif", eif);
        params.put("eerrcode", eerrcode);
        params.put("eerrdetail", eerrdetail);
        params.put("erouterip", erouterip);
        SNStatistics.getInstance().setCustomData("IPCC", "SNmobile4",
                params, isImportant);
    }

    /**
     * 设置开关。
     *
     * @param enable 开关：true开，false关。
     */
    public static void enable(boolean enable) {
        mEnable = enable;
    }

    /**
     * 调用具体业务的start接口之前。
     *
     * @param emodule     请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail
     * @param isImportant (此项如果为true时，IPCC会将此条数据立即发送到服务器，否则需要应用缓存一段时间后一次性发送)
     */
    @Deprecated
    public static void start(Context context, String emodule, boolean isImportant) {
        // A start record has no duration yet, so ecost is 0 and the address and error fields are
        // blank.
        base(context, STATUS_START, emodule, 0,
                "", "", "", "", isImportant);
    }

    /**
     * 请求应用返回成功后。
     *
     * @param emodule     请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail
     * @param ecost       (请求的耗时，单位ms)
     * @param isImportant (此项如果为true时，IPCC会将此条数据立即发送到服务器，否则需要应用缓存一段时间后一次性发送)
     */
    @Deprecated
    public static void success(Context context, String emodule, long ecost, boolean isImportant) {
        // On success only the duration is known, so the address and error fields stay blank.
        base(context, STATUS_SUCCESS, emodule, ecost,
                "", "", "", "", isImportant);
    }


    /**
     * 调用具体业务的start接口之前。
     *
     * @param emodule 请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail
     */
    public static void start(Context context, String emodule) {
        // Defaults isImportant to false.
        start(context, emodule, false);
    }

    /**
     * 请求应用返回成功后。
     *
     * @param emodule 请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail
     * @param ecost   (请求的耗时，单位ms)
     */
    public static void success(Context context, String emodule, long ecost) {
        success(context, emodule, ecost, false);
    }


    /**
     * 请求应用返回失败后。
     *
     * @param emodule     请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail
     * @param eif         (IP:port)
     * @param eerrcode    (服务端返回码)
     * @param eerrdetail  (由于此项只是由客户端提供返回的数据，服务端一般没有需求，只是为了排序，针对不同应用此项需要缩减掉。建议填写对应说明)
     * @param isImportant (此项如果为true时，IPCC会将此条数据立即发送到服务器，否则需要应用缓存一段时间后一次性发送)
     */
    @Deprecated
    public static void fail(Context context, final String emodule, final String eif, final String eerrcode,
            final String eerrdetail, final boolean isImportant) {
        // The address lookup below can block on DNS, so it runs on its own thread. fail returns at
        // once, and the record is sent after the lookup finishes or fails.
        new Thread() {

            @Override
            public void run() {
                String routerIp = null;
                String host = null;
                // obtainHost extracts the host part of eif. With an empty eif, host stays null,
                // and InetAddress.getByName(null) resolves to the loopback address.
                if (!TextUtils.isEmpty(eif)) {
                    host = SuningUrlUtil.obtainHost(eif);
                }
                // Lookup failures are only logged, so the failure record is still sent, with
                // erouterip left blank.
                try {
                    InetAddress address = InetAddress.getByName(host);
                    if (address != null) {
                        routerIp = address.getHostAddress();
                    }
                } catch (UnknownHostException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("BPSTools", e);
                    }
                } catch (SecurityException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("BPSTools", e);
                    }
                }
                // Keeps erouterip an empty string rather than null, matching what start and
                // success send for the address fields.
                if (routerIp == null) {
                    routerIp = "";
                }
                // context is captured from the enclosing call, and ecost is always 0 for failures.
                base(context, STATUS_FAIL, emodule, 0,
                        eif, eerrcode, eerrdetail, routerIp, isImportant);
            }

        }.start();
    }


    /**
     * 请求应用返回失败后。
     *
     * @param emodule    请求功能模块(后台接口的简称)，可以只需要填简称，例如 getGoodsDetail
     * @param eif        (IP:port)
     * @param eerrcode   (服务端返回码)
     * @param eerrdetail (由于此项只是由客户端提供返回的数据，服务端一般没有需求，只是为了排序，针对不同应用此项需要缩减掉。建议填写对应说明)
     */
    public static void fail(Context context, final String emodule, final String eif, final String eerrcode,
            final String eerrdetail) {
        // Defaults isImportant to false and still goes through the background lookup.
        fail(context, emodule, eif, eerrcode, eerrdetail, false);
    }
}
