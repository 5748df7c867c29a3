/*
 * Builds the Apache HTTP headers sent with binding requests. getCommonHeader produces the request
 * time, device serial and device environment. getKeyHeader adds a plain timestamp as signInfo plus
 * the user id. getOthersHeader instead signs the common header values followed by a body with a
 * key. The user id is a static value set through setUserId and read by both methods; it stays
 * empty until set.
 */
package com.mivaro.snoldlibrary.bind;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.EncryptAndSignUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RequestHeadUtils {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    //接口版本号
    private static String versionNo = "v2";
    //登陆用户编号
    private static String userId = "";
    //设备环境，默认传 1
    private static String devEnv = "1";

    /**
     * 获取通用的Header
     */
    private static List<BasicHeader> getCommonHeader() {
        // The order here is part of the signature: getOthersHeader concatenates these values in
        // list order, so reordering or adding headers changes every signature.
        List<BasicHeader> headers = new ArrayList<BasicHeader>();

        String requestTime = String
                .valueOf(Calendar.getInstance().getTimeInMillis());
        headers.add(new BasicHeader("appRequestTime", requestTime));

        String devno = getDeviceId();
        headers.add(new BasicHeader("devNo", devno));
        headers.add(new BasicHeader("devEnv", devEnv));

        return headers;
    }

    /**
     * 通用Header加上signInfo(当前时间戳)和userId
     *
     * @return
     */
    public static Header[] getKeyHeader() {
        List<BasicHeader> headers = getCommonHeader();
        // Read separately from appRequestTime, so the two values can differ by a few milliseconds.
        String signTime = System.currentTimeMillis() + "";
        headers.add(new BasicHeader("signInfo", signTime));
        headers.add(new BasicHeader("userId", RequestHeadUtils.getUserId()));

        Header[] headerArray = headers.toArray(new Header[headers.size()]);
        for (int i = 0; i < headerArray.length; i++) {
            Header header = headerArray[i];
            LogX.d("getKeyHeader", "hh.getName==>>>" + header.getName() + "   hh.getValue===>" + header.getValue());
        }
        return headerArray;

    }

    /**
     * 通用Header的值拼接加密后的body，用key签名并转换成小写作为signInfo，再加上userId
     *
     * @return
     */
    public static Header[] getOthersHeader(final String encryptedBody, final String key) {
        StringBuilder source = new StringBuilder();
        List<BasicHeader> headers = getCommonHeader();
        Header[] headerArray = null;
        // Example: appRequestTime "T", devNo "S" and devEnv "1" give the source "TS1", and the
        // signed text is "TS1" followed by encryptedBody.
        for (int i = 0; i < headers.size(); i++) {
            source.append(headers.get(i).getValue());
        }
        try {
            LogX.d("getOthersHeader", "source==>>" + source.toString());
            LogX.d("getOthersHeader", "enctryptBody==>>" + encryptedBody);
            LogX.d("getOthersHeader", "key==>>" + (TextUtils.isEmpty(key) ? "" : "***"));
            String sign = "";
            // With no key, or if signing throws, signInfo is sent as an empty string and the
            // request still goes ahead.
            if (!TextUtils.isEmpty(key)) {
                try {
                    sign = EncryptAndSignUtils.getSign(source.toString() + encryptedBody, key).toLowerCase();
                } catch (Exception e) {
                    LogX.e("getOthersHeader", "e=" + e);
                }
            }

            LogX.d("getOthersHeader", "getOthersHeader singSource ===>>>" + sign);
            headers.add(new BasicHeader("signInfo", sign));
            headers.add(new BasicHeader("userId", RequestHeadUtils.getUserId()));

            headerArray = headers.toArray(new Header[headers.size()]);
            for (int i = 0; i < headerArray.length; i++) {
                Header header = headerArray[i];
                LogX.d("getOthersHeader", "getOthersHeader hh.getName==>>>" + header.getName() + "   hh.getValue===>" + header.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only if an exception escaped while the headers were being added or listed.
        return headerArray;

    }

    /**
     * On API 26 and later, Build.getSerial needs the phone-state permission and throws
     * SecurityException without it. Any exception here yields an empty devNo, which still goes
     * into the headers and into the signed source.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        try {
            String serial = "";
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            LogX.d("RequestHeadUtils", "------getDeviceId==>>" + serial);
            return serial;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        RequestHeadUtils.userId = userId;
    }
}
