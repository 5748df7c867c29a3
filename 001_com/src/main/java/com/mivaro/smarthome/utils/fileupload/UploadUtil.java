/*
 * Uploads one file as a multipart/form-data POST and returns the JSON response parsed into a
 * FileResBean. The body is a single part whose field name comes from imageFile, streamed from disk
 * and closed by a final boundary. The response is read only on HTTP 200, and the bean is returned
 * only when its code is "0"; any other outcome, including any exception, returns null.
 */
package com.mivaro.smarthome.utils.fileupload;

import android.util.Log;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 *
 * 上传文件的方法类
 */
public class UploadUtil {
    private static final String TAG = "UploadUtil";
    private static final int TIME_OUT = 10 * 1000; //超时时间
    private static final String CHARSET = "utf-8"; //设置编码
    public UploadUtil() {
    }
    public static FileResBean uploadFile(String actionUrl, File uploadFile,String imageFile) {
        // A fresh random boundary per call; it must match the Content-Type header and every
        // delimiter line in the body.
        String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; //内容类型
        FileResBean fileResBean = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx status ends in the null result.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            conn.connect();
            // With no file, no body is written and no response is read, so null is returned.
            if (uploadFile != null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\""+imageFile+"\"; filename=\"" + uploadFile.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset="+CHARSET+LINE_END);
                sb.append(LINE_END);
                // The part header is encoded with the platform default charset; the file is then
                // copied in 1024-byte chunks.
                dos.write(new String(sb.toString()).getBytes());                InputStream is = new FileInputStream(uploadFile);
                try {
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        dos.write(bytes, 0, len);
                    }
                } finally {
                    is.close();
                }
                dos.write(LINE_END.getBytes());
                // The closing delimiter is the boundary with -- on both sides, which ends the
                // multipart body.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX+LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                dos.close();
                /**
                 * 获取响应码 200=成功
                 * 当响应成功，获取响应的流
                 */
                int res = conn.getResponseCode();
                Log.e(TAG, "getResponseCode = " + res);
                if (res == 200) {
                    InputStream input = conn.getInputStream();

                    InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                    int ch;
                    StringBuffer result = new StringBuffer();
                    // Decodes the body as UTF-8 one char at a time before handing the whole text
                    // to Gson.
                    while ((ch = reader.read()) != -1) {
                        result.append((char) ch);
                    }
                    reader.close();
                    Log.e(TAG, "result = " + result.toString());

                    fileResBean = new Gson().fromJson(result.toString(), FileResBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return from the catch block.
                conn.disconnect();
            }
        }
        if (fileResBean!= null&&fileResBean.getCode().equals("0")) {
            return fileResBean;
        } else {
            return null;
        }
    }
}
