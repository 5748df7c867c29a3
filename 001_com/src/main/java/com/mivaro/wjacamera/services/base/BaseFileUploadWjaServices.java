/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection and returns the reply body as
 * text. The two private helpers feed the secure key and user id into the request headers. Beside
 * them go a time stamp and an HMAC signature computed from that same time stamp and key. Plain map
 * values go first as form fields, then each File value as a file part, then the closing boundary.
 * An exception while building, sending or reading is printed and leaves the result empty.
 */
package com.mivaro.wjacamera.services.base;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.shlinepush.utils.HMACSHA1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * 类介绍   文件上传相关接口
 */

public class BaseFileUploadWjaServices {

    /**
     * Uses the cookie's auth id, or a random one from the base task when that is null or empty;
     * the authId header below reads the cookie directly, so without a cookie the two headers
     * differ.
     */
    private static String getSecureKey(){
        String secureKey = CookieUtils.getAuthId();
        if(TextUtils.isEmpty(secureKey))
            secureKey = SmartHomeBaseJsonTask.getRandomAuthId();
        return secureKey;
    }


    /**
     * Returns the empty string when no user bean is held, so the userId header is still set.
     */
    private static String getUserId(){

        UserBean userInfos = ApplicationUtils.getInstance().getUserBean();

        if( null != userInfos )
            return userInfos.userId;
        else
            return "";
    }


    /**
     * 上传文件
     *
     * @param urlString 请求地址
     * @param fileMap 请求参数, File 类型的值作为文件上传
     * @return 返回json结果
     */
    public static String upLoadFile(String urlString , HashMap<String,Object> fileMap) {

        String res = "";
        HttpURLConnection conn = null;
        // Each part begins with a line of two dashes plus this string, and the body ends with that
        // line followed by two more dashes.
        String boundary = "---------------------------" + UUID.randomUUID().toString();

        try {

            // Computed once so the signed text and the appRequestTime header carry the same
            // second.
            String appRequestTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            String deviceId = SmartHomeBaseJsonTask.getDeviceId();
            String clientType = "1";
            String secureKey = getSecureKey();
            String appkey = "APP_KEY_PLACEHOLDER";
            // 签名: HMAC-SHA1(appRequestTime + secureKey + appkey, appkey + secureKey)
            String xString = appRequestTime + secureKey + appkey;
            String x = HMACSHA1.hMacSHA1Encrypt(xString, appkey + secureKey);
            String userId = getUserId();
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setReadTimeout(50 * 1000); // 读取超时时间
            conn.setConnectTimeout(50 * 1000);

            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty("appRequestTime", appRequestTime);
            conn.setRequestProperty("clientType", clientType);
            conn.setRequestProperty("secureKey", secureKey);
            conn.setRequestProperty("signInfo",x);
            conn.setRequestProperty("userId",userId);
            conn.setRequestProperty("devNo",deviceId);
            conn.setRequestProperty("authId", CookieUtils.getAuthId());

            // Getting the output stream opens the connection, so every request property must be
            // set before this line.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // A null map throws here and ends in an empty result; an empty map sends no body at
            // all, not even the closing boundary.
            if (!fileMap.isEmpty()) {
                Set<String> keset = fileMap.keySet();

                // 使用普通字段存储，参数 则直接写到服务端
                for (String key : keset) {
                    Object value = fileMap.get(key);
                    if (value != null) {
                        if (!(value instanceof File)) {

                            // 这里重点注意：
                            // name里面的值为服务端需要key 只有这个 key 才可以得到对应的值
                            // name 装载的是值的话，这传过去的就是key , 服务端即会接到值，
                            dos.writeBytes("--" + boundary + "\r\n");
                            dos.writeBytes("Content-Disposition: form-data; name=\"");
                            // Key and value bytes use the platform default charset, while
                            // writeBytes keeps only the low byte of each char of the fixed text.
                            dos.write(key.getBytes());
                            dos.writeBytes("\"" + "\r\n");
                            dos.writeBytes("\r\n");
                            dos.write(value.toString().getBytes());

                            dos.writeBytes("\r\n");
                        }
                    }
                }

                //使用分开字段存储, 写到服务端的上传文件和普通存储分开写
                for (String key : keset) {
                    Object value = fileMap.get(key);
                    if (value != null) {
                        // This second pass over the same keys writes files after all plain fields.
                        // Each file part uses the form name file whatever its key, and null values
                        // are skipped in both passes.
                        if (value instanceof File) {

                            File fileIndex = (File) value;
                            dos.writeBytes("--" + boundary + "\r\n");
                            dos.writeBytes("Content-Disposition: form-data; name=\""
                                    + "file"
                                    + "\"; filename=\"");
                            dos.write(fileIndex.getName().getBytes());
                            dos.writeBytes("\"" + "\r\n");
                            dos.writeBytes("Content-Type: "
                                    + "application/octet-stream"
                                    + "\r\n");
                            dos.writeBytes("\r\n");

                            // A missing or unreadable file throws here and aborts the whole upload
                            // with an empty result.
                            FileInputStream fis = new FileInputStream(fileIndex);
                            try {
                                byte[] buffer = new byte[1024];
                                int count = 0;
                                while ((count = fis.read(buffer)) != -1) {  // 循环将文件写入到输出流中
                                    dos.write(buffer, 0, count);
                                }
                                dos.writeBytes("\r\n");
                            } finally {
                                // 关闭文件流
                                fis.close();
                            }
                        }
                    }
                }

                // 写完文件后即写结束分隔符
                dos.writeBytes("--" + boundary + "--\r\n");
                dos.writeBytes("\r\n");
                dos.flush();
            }

            try {
                InputStream is;

                // Only 200 counts as success; any other status reads the error stream instead, so
                // an error body is returned the same way as a normal one.
                int status = conn.getResponseCode();

                if (status == 200) { // 成功现在正确的结果
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();  // 错误，返回有用信息
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                StringBuilder sb = new StringBuilder();
                String s;
                // readLine drops line breaks, so the two lines {"a": and 1} come back joined as
                // {"a":1}.
                while ( (s = reader.readLine())!= null) {
                    sb.append(s);
                }

                res = sb.toString();
                reader.close();
            }catch (IOException e){
                e.printStackTrace();
            }

            dos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
