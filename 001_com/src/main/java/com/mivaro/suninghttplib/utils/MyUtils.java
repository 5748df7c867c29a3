/*
 * Lazily created singleton that owns the app's OkHttp client and sends GET, form, JSON and
 * multipart requests through it, plus a blocking multipart upload over HttpURLConnection. init
 * must run first: it stores the flags, binds mainHandler to the main looper, builds a cookie jar
 * persisted through SuningHttpSDK's context, and builds the client with timeouts, the logging
 * interceptor and that jar. Each OkHttp request goes through operationRequest, which lets
 * SuningHttpSDK add headers, enqueues the call, posts failures to the main thread and hands
 * cookies and the raw response to the NetInterCallback.
 */
package com.mivaro.suninghttplib.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.biucommonlib.config.BiuCameraEnvConfig;
import com.mivaro.suninghttplib.app.SuningHttpSDK;
import com.mivaro.suninghttplib.callback.NetInterCallback;
import com.mivaro.suninghttplib.cookie.ClearableCookieJar;
import com.mivaro.suninghttplib.cookie.PersistentCookieJar;
import com.mivaro.suninghttplib.cookie.persistence.SharedPrefsCookiePersistor;
import com.mivaro.suninghttplib.request.RequestParams;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class MyUtils {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile MyUtils instance = null;

    /**
     * In seconds; initBuilder applies it to all three timeouts, including on each rebuild through
     * setOkHttpClientBuilderCookiejar.
     */
    private int defaultTimeOut = 10;
    private boolean isEncode;
    private Handler mainHandler = new Handler();
    /**
     * A default client until init replaces it with one built from clientBuilder; requests sent
     * before then have no cookie jar, logging interceptor or custom timeouts.
     */
    public OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Null until init; setTimeOutSeconds checks for this and skips the rebuild while it is null.
     */
    private OkHttpClient.Builder clientBuilder;
    public boolean isShowLogByEveryEnv;
    //自动管理cookie的
    public ClearableCookieJar cookieJar;
    public SharedPrefsCookiePersistor mSharedPrefsCookiePersistor;

    private final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private MyUtils() {

    }

    /**
     * Sets both flags before initBuilder runs, because setHttpLogInterceptor reads
     * isShowLogByEveryEnv while the client is built.
     */
    public void init(boolean isEncode, boolean isShowLogByEveryEnv) {
        this.isEncode = isEncode;
        this.isShowLogByEveryEnv = isShowLogByEveryEnv;
        // Binding to the main looper lets the failure path in operationRequest, and any callback
        // that uses this handler, run on the UI thread whichever thread called init.
        mainHandler = new Handler(Looper.getMainLooper());
        // The cookie jar must exist before initBuilder installs it, and SuningHttpSDK must already
        // hold its context.
        initCookieJar();
        initBuilder();
    }

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static MyUtils getInstance() {
        if (instance == null) {
            synchronized (MyUtils.class) {
                if (instance == null) {
                    instance = new MyUtils();
                }
            }
        }
        return instance;
    }



    // cookie jar 初始化
    public void initCookieJar() {
        mSharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(SuningHttpSDK.getInstance().mContext);
        cookieJar = new PersistentCookieJar(mSharedPrefsCookiePersistor);
    }

    /**
     * Rebuilds mOkHttpClient with the new timeouts. Before init this does nothing.
     */
    public void setTimeOutSeconds(int timeOut) {
        if (clientBuilder != null) {
            // Changing the shared builder keeps the logging interceptor and cookie jar on the new
            // client. A later setOkHttpClientBuilderCookiejar makes a fresh builder and drops back
            // to defaultTimeOut.
            clientBuilder.connectTimeout(timeOut, TimeUnit.SECONDS);
            clientBuilder.readTimeout(timeOut, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeOut, TimeUnit.SECONDS);
            mOkHttpClient = clientBuilder.build();
        }
    }

    public boolean isEncode() {
        return isEncode;
    }

    private void initBuilder() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(defaultTimeOut, TimeUnit.SECONDS);
        clientBuilder.readTimeout(defaultTimeOut, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(defaultTimeOut, TimeUnit.SECONDS);
        // Installed as a network interceptor, so it logs what actually goes on the wire, once for
        // each network hop.
        clientBuilder.addNetworkInterceptor(setHttpLogInterceptor());
        // Cookies set by responses are stored in the persistent jar and sent back on later
        // requests from this client.
        clientBuilder.cookieJar(cookieJar);
        // Lets redirects move between HTTPS and HTTP.
        clientBuilder.followSslRedirects(true);
        mOkHttpClient = clientBuilder.build();
    }

    public void setOkHttpClientBuilderCookiejar() {
        // Throws away the old jar, persistor and builder and builds all of them afresh, then a new
        // client; timeouts return to defaultTimeOut.
        clientBuilder = null;
        mSharedPrefsCookiePersistor = null;
        cookieJar = null;
        initCookieJar();
        initBuilder();
    }


    private HttpLoggingInterceptor setHttpLogInterceptor() {

        /**
         * Interceptor.Logger  httplog拦截器的
         */
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            // One buffer per thread, so lines from concurrent calls do not interleave.
            private final ThreadLocal<StringBuffer> mMessage = new ThreadLocal<StringBuffer>() {
                @Override
                protected StringBuffer initialValue() {
                    return new StringBuffer();
                }
            };

            @Override
            public void log(String message) {
                // 请求或者响应开始
                try {
                    // A line that starts a POST or GET request clears this thread's buffer, so
                    // each exchange is logged as one block; other methods do not reset it.
                    if (message.startsWith("--> POST") || message.startsWith("--> GET")) {
                        mMessage.get().setLength(0);
                    }
                    // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
                    if ((message.startsWith("{") && message.endsWith("}"))
                            || (message.startsWith("[") && message.endsWith("]"))) {
                        message = JsonUtil.formatJson(JsonUtil.decodeUnicode(message));
                    }
                    mMessage.get().append(message.concat("\n"));
                    // 响应结束
                    if (message.startsWith("<-- END HTTP")) {
                        // The accumulated block is written once, when the end-of-response line
                        // arrives.
                        Log.d("HttpLog", mMessage.get().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // BODY logs headers and bodies, while NONE turns the interceptor off. The flag forces
        // logging on; without it, only the PRD environment turns logging off.
        if (isShowLogByEveryEnv) {// 开关打开，就显示网络log
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            if (BiuCameraEnvConfig.Env.PRD == SuningHttpSDK.getInstance().mEnv) {
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            } else {
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
        }

        return logInterceptor;
    }


    /**
     * get请求
     */
    public void onGet(String realUrl, String params, NetInterCallback callback) {
        // params is appended as is after "?": base plus a=1&b=2 becomes base?a=1&b=2, and null
        // params sends realUrl unchanged.
        String urlWithParams = "";
        if (params != null) {
            urlWithParams = realUrl + "?" + params;
        } else {
            urlWithParams = realUrl;
        }
        Request.Builder builder = new Request.Builder().url(urlWithParams);
        operationRequest(builder, callback);
    }


    /**
     * post表单请求
     */
    public void onPostFormBody(String url, RequestParams params, NetInterCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Null params or an empty urlParams still sends a POST, with an empty form body.
        if (params != null) {
            if (params.urlParams != null && !params.urlParams.isEmpty()) {
                for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        RequestBody formBody = formBuilder.build();
        Request.Builder builder = new Request.Builder().url(url).post(formBody);
        operationRequest(builder, callback);
    }

    private void operationRequest(Request.Builder requestBuilder, final NetInterCallback callback) {
        // Headers have to go onto the builder before build(), because the built Request cannot be
        // changed.
        SuningHttpSDK.getInstance().setHead(callback, requestBuilder);
        // The callback gets the handler so it can move its own work onto the main thread.
        callback.setMainHandler(mainHandler);
        Request request = requestBuilder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures are reported on the main thread; the IOException itself is not
                // passed on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Runs on OkHttp's callback thread, not through mainHandler. The cookie list is
                // delivered before the response, and the response goes to parseResponse without
                // being closed here.
                callback.onCookie(handleCookie(response));
                callback.parseResponse(response);
            }
        });
    }

    private ArrayList<String> handleCookie(Response response) {
        ArrayList<String> arr = new ArrayList<String>();
        // A null response yields an empty list, never null.
        if (response == null) {
            return arr;
        }
        Headers headers = response.headers();
        int size = headers.size();
        if (size > 0) {
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                // Header names are compared case-insensitively; each Set-Cookie value is added on
                // its own, in header order, duplicates included.
                if (name.equalsIgnoreCase("Set-Cookie")) {
                    String values = headers.value(i);
                    Log.e("===cookie====" + i, "headers.name(i)===" + name);
                    arr.add(values);
                }
            }
        }
        return arr;
    }


    /**
     * post json请求
     */
    public void onPostJson(String url, String json, NetInterCallback callback) {
        // Null or empty json becomes "", so null never reaches RequestBody.create.
        json = TextUtils.isEmpty(json) ? "" : json;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The terminalType header is set here, on top of whatever setHead adds in
        // operationRequest.
        Request.Builder builder = new Request.Builder().url(url).header("terminalType", "BOTAI_ANDROID").post(RequestBody.create(JSON, json));
        operationRequest(builder, callback);
    }

    /**
     * post混合请求
     */
    public void onPostMultipartBody(String url, RequestParams param, NetInterCallback callback) {
        MultipartBody.Builder mulitipartBuilder = new MultipartBody.Builder();
        mulitipartBuilder.setType(MultipartBody.FORM);
        if (param != null) {
            // When param is given, fileParams must not be null. File values become octet-stream
            // parts, String values become parts with no content type, and values of any other type
            // are skipped.
            Set<Map.Entry<String, Object>> set = param.fileParams.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                if (entry.getValue() instanceof File) {
                    mulitipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                            RequestBody.create(FILE_TYPE, (File) entry.getValue()));
                } else if (entry.getValue() instanceof String) {
                    mulitipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                            RequestBody.create(null, (String) entry.getValue()));
                }
            }
        }
        RequestBody requestBody = mulitipartBuilder.build();
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        operationRequest(requestBuilder, callback);
    }


    /**
     * After the first proceed, a non-GET request whose final URL differs from the one requested is
     * sent again to that final URL, keeping its original method and body. GET requests, and
     * requests that were not redirected, return the first response.
     */
    public class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl requestUrl = request.url();
            Response response = chain.proceed(request);
            if (requestUrl.equals(response.request().url()) || request.method().equals("GET")) {
                return response;
            }
            request = request.newBuilder().url(response.request().url()).build();
            return chain.proceed(request);
        }
    }

    /**
     * 上传文件
     */
    public String upLoadFile(String urlStr, HashMap<String, Object> params) {
        // Blocking: the whole upload runs on the calling thread, so Android will not allow it on
        // the main thread. Returns the response text, or "" if anything throws.
        final int READ_STREAM_BYTES = 1024;
        // 50,000 ms, used as both the connect and the read timeout.
        int TIME_OUT = 100 * 500;
        String result = "";
        // 输入流以分界线开头,以末尾 "--"+BOUNDARY+"--\r\n" 结束
        final String BOUNDARY = "---------------------------" + UUID.randomUUID().toString();
        String PREFIX = "--", LINE_END = "\r\n", CONTENT_TYPE = "multipart/form-data",
                CHARSET = "UTF-8";
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(TIME_OUT); // read timeout
            conn.setConnectTimeout(TIME_OUT); // connect timeout
            conn.setUseCaches(false); // Post方式不能缓存,需手动设置为false
            conn.setRequestMethod("POST");              // 设置请求方式
            conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            conn.setRequestProperty("Charset", CHARSET);  // UTF-8 编码
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";" + "boundary=" + BOUNDARY);  // multipart/form-data 文件格式
            conn.setRequestProperty("appRequestTime", "");
            conn.setRequestProperty("clientType", "1");
            conn.setRequestProperty("secureKey", "");
            conn.setRequestProperty("signInfo", "");
            conn.setRequestProperty("userId", "");
            conn.setRequestProperty("devNo", "");
            conn.setRequestProperty("authId", "");
            // Opening the output stream starts the request, so every header has to be set above
            // this line.
            dos = new DataOutputStream(conn.getOutputStream());

            // A null map throws here, is caught below and yields "". An empty map writes no parts
            // and no closing boundary.
            if (!params.isEmpty()) {
                // 第一次循环，将字符串类型值通过表单形式放入
                Set<String> strKeys = params.keySet();
                Iterator it = strKeys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = params.get(key);
                    // The first pass writes each non-null value that is not a File as a text
                    // field, using toString() and the platform default charset. Files are written
                    // in the second pass, so text fields always come before them.
                    if (value != null && !(value instanceof File)) {
                        dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
                        // cd is the Content-Disposition prefix of a named form field; the key and
                        // the closing quote follow it.
                        String cd = "C" + "o"
                                + "n" + "t"
                                + "e" + "n"
                                + "t" + "-"
                                + "D" + "i"
                                + "s" + "p"
                                + "o" + "s"
                                + "i" + "t"
                                + "i" + "o"
                                + "n" + ":"
                                + " " + "f"
                                + "o" + "r"
                                + "m" + "-"
                                + "d" + "a"
                                + "t" + "a"
                                + ";" + " "
                                + "n" + "a"
                                + "m" + "e"
                                + "=" + "\"";
                        dos.writeBytes(cd);
                        dos.write(key.getBytes());
                        dos.writeBytes(String.valueOf("\"") + LINE_END);
                        dos.writeBytes(LINE_END);
                        dos.write(value.toString().getBytes());
                        dos.writeBytes(LINE_END);
                    }
                }
                // 第二次循环，将文件放入
                Set<String> uriKeys = params.keySet();
                Iterator url_it = uriKeys.iterator();
                while (url_it.hasNext()) {
                    String key = (String) url_it.next();
                    Object value = params.get(key);
                    if (value != null && value instanceof File) {
                        File filePath = (File) value;
                        dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
                        // Each file part is sent under the field name file, whatever its map key,
                        // with the file's own name as the filename.
                        String content = "Co"
                                + "ntent-Disposition: form-data; name=\"file\"; filename=\"";
                        dos.writeBytes(content);
                        dos.write(filePath.getName().getBytes());
                        dos.writeBytes(String.valueOf("\"") + LINE_END);

                        String contenttype = "Content-Type: application/octet-stream";
                        dos.writeBytes(contenttype + LINE_END);
                        dos.writeBytes(LINE_END);
                        FileInputStream fis = new FileInputStream(filePath);
                        try {
                            byte[] buffer = new byte[READ_STREAM_BYTES];
                            int count = 0;
                            // 读取文件
                            while ((count = fis.read(buffer)) != -1) {
                                dos.write(buffer, 0, count);
                            }
                        } finally {
                            // The file stream is closed even when a read or write fails.
                            fis.close();
                        }
                        dos.writeBytes(LINE_END);
                        dos.flush();
                    }
                }
                // 结束分界线
                dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
                dos.writeBytes(LINE_END);
                dos.flush();
            }
            InputStream is = null;
            try {
                // getResponseCode sends the body and waits for the status. Any status other than
                // 200 is read from the error stream, which can be null, and then result stays "".
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                }
                if (is != null) {
                    // 读取响应
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line;
                    StringBuffer response = new StringBuffer();
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a body of several lines comes back
                        // joined into one line.
                        response.append(line);
                    }
                    result = response.toString();
                    reader.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The output stream and the connection are released on every path, including after an
            // exception.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
