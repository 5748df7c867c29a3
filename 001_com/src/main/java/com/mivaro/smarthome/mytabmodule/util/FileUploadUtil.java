/*
 * Sends one file and a set of string fields to a URL as a multipart/form-data POST, and parses a
 * 200 response body with Gson into the requested class. Requests are signed with headers built
 * from the current time, a secure key from the auth cookie (or a random auth id), the user id and
 * the device id. Each call opens its own connection, writes every field part, then the file part,
 * then the closing boundary, and reads the response. Any non-200 status or exception yields null.
 */
package com.mivaro.smarthome.mytabmodule.util;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.mytabmodule.bean.FileUploadRespBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.shlinepush.utils.HMACSHA1;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 文件上传工具类
 *
 */
public class FileUploadUtil {
    private static final String TAG = "FileUploadUtil";
    /**
     * Static and shared by every upload thread; SimpleDateFormat is not thread-safe, so it is only
     * used inside a synchronized block on itself.
     */
    private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA);
    private static final Random mRandom = new Random();

    /**
     * @description 获取secureKey，从cookie取，如果为空，再临时生成
     * @return secureKey
     */
    private static String getSecureKey() {
        // Falls back to a random auth id when the cookie value is blank, so the secureKey header
        // and signature always have a non-blank key.
        String str = CookieUtils.getAuthId();
        if (StringUtil.isBlank(str)) {
            str = SmartHomeBaseJsonTask.getRandomAuthId();
        }
        return str;
    }

    /**
     * @return userId
     * @description 获取userId，如果为空，返回空字符串
     */
    private static String getUserId() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // With no logged-in user the userId header is sent as an empty string.
        return userBean != null ? userBean.userId : "";
    }

    /*
     * 将输入流转换成字节，输入流只能读取一次
     */
    private static byte[] input2byte(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[512];
        int rc;
        // Reads in 512-byte chunks into memory until read returns zero or less, so the whole file
        // is buffered before it is written out.
        while ((rc = inStream.read(buff)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        return swapStream.toByteArray();
    }

    /**
     * @param url    请求Url
     * @param params 参数map
     * @param file   上传文件file
     * @return FileUploadRespBean
     * @description 上传文件
     */
    public static FileUploadRespBean uploadFile(String url, Map<String, String> params, File file) {
        return uploadFile(url, params, file, FileUploadRespBean.class);
    }

    /** 上传文件，返回解析为 respClass */
    public static <T> T uploadFile(String url, Map<String, String> params, File file, Class<T> respClass) {
        // Declared before the try so the finally block can close the stream and disconnect
        // whatever was opened, even when a later step throws.
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dos = null;
        String endTag = "--";   //数据结束标记
        String lineEnd = "\r\n";   //换行符
        // A fresh random UUID per call serves as the multipart boundary; the same value goes into
        // the Content-Type header and every part delimiter.
        String boundary = UUID.randomUUID().toString();   //边界
        try {
            final String appRequestTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            String secureKey = getSecureKey();
            URL httpUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
            httpURLConnection.setReadTimeout(60 * 1000);
            httpURLConnection.setConnectTimeout(60 * 1000);

            httpURLConnection.setDoInput(true); //允许输入
            httpURLConnection.setDoOutput(true);   // 允许输出
            httpURLConnection.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply arrives as a non-200 code and the method
            // returns null.
            httpURLConnection.setInstanceFollowRedirects(false);

            httpURLConnection.setRequestMethod("POST"); //Post
            httpURLConnection.setRequestProperty("Charset", "UTF-8");  //设置编码
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            httpURLConnection.setRequestProperty("clientType", String.valueOf(1));
            httpURLConnection.setRequestProperty("appRequestTime", appRequestTime);
            httpURLConnection.setRequestProperty("secureKey", secureKey);
            // The signature is derived from the same appRequestTime and secureKey sent in the
            // headers above, each joined with a fixed string, so the timestamp is formatted once
            // and reused for both.
            httpURLConnection.setRequestProperty("signInfo", HMACSHA1.hMacSHA1Encrypt(appRequestTime + secureKey + "YOUR_SIGN_KEY", "YOUR_SIGN_KEY" + secureKey));
            httpURLConnection.setRequestProperty("userId", getUserId());
            httpURLConnection.setRequestProperty("devNo", SmartHomeBaseJsonTask.getDeviceId());
            // This reads the cookie directly, so when the cookie is blank authId is blank even
            // though secureKey holds a random fallback.
            httpURLConnection.setRequestProperty("authId", CookieUtils.getAuthId());

            dos = new DataOutputStream(httpURLConnection.getOutputStream());  // 设置dataos
            /** 构造拼接所有参数 **/
            if (params != null && params.size() != 0) {
                Set<Map.Entry<String, String>> set = params.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    String key = item.getKey();
                    String value = params.get(key);
                    // Each field part is "--boundary", CRLF, its Content-Disposition line, a blank
                    // line, the value and a CRLF.
                    dos.writeBytes(endTag + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                    dos.writeBytes(lineEnd);
                    // URL-encoding turns the value into ASCII, which writeBytes needs because it
                    // keeps only the low byte of each char; "a b" goes out as "a+b". A null value
                    // makes encode throw, and the outer catch returns null.
                    dos.writeBytes(URLEncoder.encode(value, "utf-8"));
                    dos.writeBytes(lineEnd);
                }
            }
            /** 上传文件 **/
            if (file != null) {
                File file1 = new File(file.toURI());
                InputStream inputStream;
                inputStream = new FileInputStream(file1);
                byte[] buffer;
                try {
                    buffer = input2byte(inputStream);
                } finally {
                    inputStream.close();
                }
                String fileName = file.getName();
                String fileType = "";
                try {
                    // The extension is the text after the last dot: "photo.jpg" gives "jpg",
                    // "a.tar.gz" gives "gz", and a name with no dot gives the whole name.
                    fileType = fileName.split("\\.")[fileName.split("\\.").length - 1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dos.write((endTag + boundary + lineEnd).getBytes());
                String timeStamp;
                // Locks the shared formatter, since concurrent uploads would otherwise corrupt its
                // internal state.
                synchronized (mSimpleDateFormat) {
                    timeStamp = mSimpleDateFormat.format(new Date());
                }
                // The server sees a generated name, not the local one: a yyyyMMdd_HHmmssSSS
                // timestamp, "_", a number from 0 to 999, ".", and the extension worked out above.
                dos.writeBytes("Content-Disposition: form-data; name=\"" + URLEncoder.encode("file", "utf-8") + "\";" + " filename=\"" + timeStamp + "_" + mRandom.nextInt(1000) + "." + fileType + "\"" + lineEnd);
                dos.writeBytes(lineEnd);
                dos.write(buffer);
                dos.writeBytes(lineEnd);
            }
            // The closing delimiter "--boundary--" ends the multipart body; without it the server
            // cannot tell where the last part stops.
            dos.writeBytes(endTag + boundary + endTag + lineEnd);
            dos.flush();
            // Fetching the response code completes the request and blocks for up to the 60-second
            // read timeout.
            int responseCode = httpURLConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream inputStream1 = httpURLConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream1, StandardCharsets.UTF_8);
                StringBuilder builder = new StringBuilder();
                int ch;
                while ((ch = reader.read()) != -1) {
                    builder.append((char) ch);
                }
                String result = builder.toString();
                LogX.d(TAG, "result = " + result);
                // The whole body is read as UTF-8 text first, then mapped onto respClass by Gson.
                T respBean = GsonUtils.fromJson(result, respClass);
                inputStream1.close();
                reader.close();
                dos.close();
                return respBean;
            } else {
                LogX.d(TAG, url + "  请求异常，错误代码为： " + httpURLConnection.getResponseCode());
                // Any status other than 200, redirects included, is logged with the URL and
                // returned as null.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogX.d(TAG, url + "  请求异常，错误信息为： " + e.getMessage());
            // Connection, I/O, encoding and parsing failures all end up here and return null
            // instead of propagating.
            return null;
        } finally {
            // Runs on every path, so the output stream is closed and the connection released even
            // after an early return or exception.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
