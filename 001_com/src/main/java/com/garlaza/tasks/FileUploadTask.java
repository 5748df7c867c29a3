/*
 * Sends a multipart/form-data POST over HttpURLConnection and returns the whole response body as
 * one string. The body is written in a fixed order: text parameters first, then each file, then
 * the closing boundary. Every part is delimited by one BOUNDARY value made once when the class
 * loads, so all requests from the process share it. Before connecting, headers carry a request
 * timestamp and an HMAC-SHA256 signature that getSign builds from the URL path, that same
 * timestamp and the caller's requestBody string. If a callback is given, it also hears the
 * outcome.
 */
package com.garlaza.tasks;

import android.text.TextUtils;

import com.mivaro.suninghttplib.utils.HMACSHA256;
import com.garlaza.BiuSdkConfig;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传任务
 */
public class FileUploadTask {
    /**
     * 换行
     */
    private static final String LINE_END = "\r\n";
    /**
     * 两个—号
     */
    private static final String PREFIX = "--";
    /**
     * 分割线
     */
    private static final String BOUNDARY = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");

    /**
     * Builds the text url=<path>&requestTime=<ms>&data=<body> and strips every space, LF and CR,
     * then takes its HMAC-SHA256 under a fixed key. For example, path /a b, time 5 and data x give
     * the signed text url=/ab&requestTime=5&data=x. A null data is concatenated as the text null.
     */
    private static String getSign(String url,long requestTime,String data){
        String imeiSign = "";
        String path = "url="+url+"&requestTime="+requestTime+"&data="+data;
        // Because whitespace is stripped, two bodies that differ only in spaces or line breaks get
        // the same signature.
        path = path.replaceAll(" ", "");
        path = path.replaceAll("\n", "");
        path = path.replaceAll("\r", "");

        imeiSign = HMACSHA256.sha256_HMAC(path,"<GS_SIGN_SECRET>");

        return imeiSign;
    }

    /**
     * params and files may each be null. requestBody is only used for the signature and is not
     * written to the stream. Any exception from setup, writing or reading is rethrown wrapped in a
     * new Exception.
     */
    public static String sendRequest(String urlPath, Map<String, String> params,
                                     Map<String, File> files,String requestBody,ICallBack iCallBack) throws Exception {

        HttpURLConnection conn = null;
        BufferedReader reader = null;
        OutputStream os = null;
        StringBuffer response  = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();

            // 使用 URL 连接进行输出 。
            conn.setDoOutput(true);
            // 使用 URL 连接进行输入。
            conn.setDoInput(true);
            // 忽略缓存
            conn.setUseCaches(false);
            // 链接超时。
            conn.setConnectTimeout(60*1000);
            // 读取结果超时。
            conn.setReadTimeout(60*1000);
            // 提交模式。GET或POST
            conn.setRequestMethod("POST");
            // 请求参数。
            conn.setRequestProperty("Accept", "*/*");
            // 设置连接提示。
            conn.setRequestProperty("Connection", "keep-alive");
            // 设置浏览器信息。
            conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            // 编码格式
            conn.setRequestProperty("Charset", "UTF-8");
            // 二进制流数据
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Read once, so that the requestTime header and the signed text carry exactly the same
            // millisecond value.
            long requestTime = System.currentTimeMillis();
            conn.setRequestProperty("requestTime", String.valueOf(requestTime));
            conn.setRequestProperty("clientType", "1");
            conn.setRequestProperty("userId",BiuSdkConfig.getUserId());
            conn.setRequestProperty("terminalType","SHCSS_ANDROID");
            String sign = getSign(new URL(urlPath).getPath(),requestTime,requestBody);
            conn.setRequestProperty("gsSign",sign);

            // 添加连接。
            conn.connect();
            // 使用 OutputStream，准备向 URL 写入。
            os = new DataOutputStream(conn.getOutputStream());
            //写入请求参数
            writeParams(params, os);
            //写入请求文件
            if (files != null) {
                // Files always follow every text parameter. writeFile also ignores an empty map,
                // so a missing or empty map adds nothing to the body.
                writeFile(files,os);
            }

            // The closing delimiter is --BOUNDARY-- plus CRLF. Every part already ends in CRLF, so
            // this starts on its own line. With no params and no files, the body is only this
            // line.
            String endTarget = PREFIX + BOUNDARY + PREFIX + LINE_END;
            os.write(endTarget.getBytes());
            os.flush();

            // response输出
            InputStream inputStream = null;
            // Only status 200 reads the normal stream. Any other status, including other 2xx
            // codes, reads the error stream, so an error body is still collected and returned.
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
            } else {
                inputStream = conn.getErrorStream();
            }
            reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            String line = "";
            response = new StringBuffer();
            // readLine strips line terminators, so a multi-line reply is joined with no separator
            // between its lines.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            String string = response.toString();
            // The callback is judged only by the body and not by the status code: a non-empty body
            // goes to onSuccess, an empty one to onFailed. It runs before the connection and
            // streams are closed.
            if(iCallBack != null) {
                if(!TextUtils.isEmpty(string)) {
                    iCallBack.onSuccess(string);
                }else {
                    iCallBack.onFailed("上传失败");
                }
            }
        } catch (Exception e) {
            throw new Exception(e);
        }finally {
            // The cleanup order is: disconnect, then close the output stream, then close the
            // reader. An IOException from any step is rethrown wrapped.
            try {
                if (conn != null) {
                    conn.disconnect();
                }

                if (os != null) {
                    os.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                throw new Exception(e);
            }
        }

        return response.toString();
    }

    /**
     * 写入文件
     */
    private static void writeFile(Map<String, File> files, OutputStream os) throws Exception {
        String log = "";
        try {
            log = "请求上传文件部分:\n";
            if (files != null && !files.isEmpty()) {
                // Each non-null file becomes one part with these pieces in order: boundary line,
                // Content-Disposition with the map key as field name and the file's own name as
                // filename, octet-stream type, a blank line, the raw bytes, then CRLF. Entries
                // with a null file are skipped without writing anything.
                for (Map.Entry<String, File> fileEntry : files.entrySet()) {
                    if (fileEntry.getValue() == null) {
                        continue;
                    }
                    StringBuilder fileSb = new StringBuilder();
                    fileSb.append(PREFIX);
                    fileSb.append(BOUNDARY);
                    fileSb.append(LINE_END);
                    /**
                     * 这里重点注意：
                     * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                     * filename是文件的名字，包含后缀名的 比如:abc.png
                     */

                    fileSb.append("Content-Disposition: form-data; name=\""+fileEntry.getKey()+"\"; filename=\""+fileEntry.getValue().getName()
                            + "\"");
                    fileSb.append(LINE_END);
                    fileSb.append("Content-Type:").append("application/octet-stream").append(LINE_END);
                    fileSb.append("Content-Transfer-Encoding: 8bit").append(LINE_END);
                    fileSb.append(LINE_END);
                    // getBytes() uses the platform default charset, which also applies to the
                    // filename in the header.
                    os.write(fileSb.toString().getBytes());

                    // The file is copied in 1024-byte chunks. The finally closes the file stream
                    // even if a write to the connection fails partway.
                    InputStream is = new FileInputStream(fileEntry.getValue());
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }

                    // This CRLF ends the part, so the next boundary or the closing delimiter
                    // starts on a new line.
                    os.write(LINE_END.getBytes());
                    os.flush();
                    // log keeps adding each file's header text, so each print shows the headers of
                    // all files written so far, but never the file bytes.
                    log += fileSb.toString();
                    System.out.println(log);
                }
            } else {
                log = "请求上传文件部分:\n";
                log += "空";
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 写入请求参数
     */
    private static void writeParams(Map<String, String> params, OutputStream os) throws Exception {
        String log = "";
        try {
            // All parameter parts are built in one buffer and written in a single call. Each part
            // is: boundary line, Content-Disposition with the key, a text/plain UTF-8 type, a
            // blank line, the value, then CRLF. A null value is written as the text null.
            if (params != null && !params.isEmpty()) {
                StringBuilder paramSb = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    paramSb.append(PREFIX);
                    paramSb.append(BOUNDARY);
                    paramSb.append(LINE_END);
                    paramSb.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"");
                    paramSb.append(LINE_END);
                    paramSb.append("Content-Type: text/plain; charset=utf-8");
                    paramSb.append(LINE_END);
                    paramSb.append("Content-Transfer-Encoding: 8bit");
                    paramSb.append(LINE_END);
                    paramSb.append(LINE_END);
                    paramSb.append(param.getValue());
                    paramSb.append(LINE_END);
                }

                // On Android, getBytes() defaults to UTF-8, which matches the charset declared in
                // each part's header.
                os.write(paramSb.toString().getBytes());
                os.flush();
                log = "请求参数部分:\n";
                log += paramSb.toString();
                // The printed text holds every parameter name and value as sent.
                System.out.println(log);
            } else {
                log = "请求参数部分:\n";
                log += "空";
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
