/*
 * Wraps one shared OkHttp client for the app, plus a separate blocking multipart upload built on
 * HttpURLConnection. init stores the flags, binds result delivery to the main looper, builds a
 * cookie jar saved in shared preferences and then builds the client; until init runs, calls go
 * through a plain default client. onGet, onPostFormBody, onPostJson and onPostMultipartBody each
 * fill a Request.Builder and hand it to operationRequest. operationRequest lets SuningHttpSDK add
 * headers, then enqueues the call. Failures are posted to the main thread, while Set-Cookie values
 * and the raw response go to the callback on the OkHttp worker thread.
 */
package com.mivaro.suninghttplib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.suninghttplib.app.SuningHttpSDK;
import com.mivaro.suninghttplib.callback.NetInterCallback;
import com.mivaro.suninghttplib.cookie.ClearableCookieJar;
import com.mivaro.suninghttplib.cookie.PersistentCookieJar;
import com.mivaro.suninghttplib.cookie.persistence.SharedPrefsCookiePersistor;
import com.mivaro.suninghttplib.request.RequestParams;

import com.mivaro.suninghttplib.utils.JsonUtil;
import com.mivaro.suninghttplib.utils.LogUtils;
import com.mivaro.suninghttplib.utils.ParamsInterceptor;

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

/**
 * @Package com.mivaro.suninghttplib
 */
public class SuningHttpUtils {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile SuningHttpUtils instance;
    public boolean isShowLogByEveryEnv;
    /**
     * Kept after initBuilder so setTimeOutSeconds can rebuild the client; it is null until init
     * runs.
     */
    private OkHttpClient.Builder clientBuilder;
    /**
     * In seconds, and applied to the connect, read and write timeouts alike.
     */
    private int defaultTimeOut = 10;//链接超时时长x秒
    /**
     * Bound to the looper of the thread that creates the singleton; init replaces it with a
     * main-looper handler.
     */
    private Handler mainHandler = new Handler();
    /**
     * Replaced on every rebuild, so calls already enqueued keep using the client they started on.
     */
    public OkHttpClient mOkHttpClient;
    private boolean isEncode;
    /**
     * Content type sent for File parts in onPostMultipartBody.
     */
    private final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    public ClearableCookieJar cookieJar;
    public SharedPrefsCookiePersistor mSharedPrefsCookiePersistor;

    private SuningHttpUtils() {
        // Lets requests run before init, though without cookies, logging or ParamsInterceptor.
        mOkHttpClient = new OkHttpClient();
    }

    public static SuningHttpUtils getInstance() {
        if (instance == null) {
            synchronized (SuningHttpUtils.class) {
                if (instance == null) {
                    instance = new SuningHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(boolean isEncode, boolean isShowLogByEveryEnv) {
        this.isEncode = isEncode;
        this.isShowLogByEveryEnv = isShowLogByEveryEnv;
        // Everything later posted through this handler, failures and the handler given to
        // callbacks, runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Must run before initBuilder, because the builder attaches whatever cookieJar holds at
        // that moment.
        initCookieJar();
        initBuilder();
    }

    public void initCookieJar() {
        // Needs SuningHttpSDK's context to be set already; stored cookies survive app restarts.
        mSharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(SuningHttpSDK.getInstance().mContext);
        cookieJar = new PersistentCookieJar(mSharedPrefsCookiePersistor);
    }

    /**
     * 客户端初始化
     */
    private void initBuilder() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(defaultTimeOut, TimeUnit.SECONDS);
        clientBuilder.readTimeout(defaultTimeOut, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(defaultTimeOut, TimeUnit.SECONDS);
        // As a network interceptor it logs each request as actually sent, including redirect hops
        // and the cookie headers added by the jar.
        clientBuilder.addNetworkInterceptor(setHttpLogInterceptor());
        clientBuilder.cookieJar(cookieJar);
        clientBuilder.followSslRedirects(true);//重定向
        // An application interceptor, so it runs once per call, ahead of the network interceptors.
        clientBuilder.addInterceptor(new ParamsInterceptor());
        mOkHttpClient = clientBuilder.build();
    }

    /**
     * Throws away the current cookie store and builds a fresh jar and client. Timeouts go back to
     * defaultTimeOut, because a new builder replaces any value from setTimeOutSeconds.
     */
    public void setOkHttpClientBuilderCookiejar() {
        clientBuilder = null;
        mSharedPrefsCookiePersistor = null;
        cookieJar = null;
        initCookieJar();
        initBuilder();
    }

    public boolean isEncode() {
        return isEncode;
    }

    /**
     * OkHttp Log 拦截器
     *
     * @return
     */
    private HttpLoggingInterceptor setHttpLogInterceptor() {
        // Gathers the lines of one exchange and prints them as a single block instead of line by
        // line.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            // Collects the lines of one exchange, with one buffer per thread. It is cleared only
            // when a POST or GET request line starts.
            private final ThreadLocal<StringBuffer> mMessage = new ThreadLocal<StringBuffer>() {
                @Override
                protected StringBuffer initialValue() {
                    return new StringBuffer();
                }
            };

            @Override
            public void log(String message) {
                try {
                    // One buffer per thread, because the dispatcher runs calls in parallel and a
                    // shared buffer would mix their lines.
                    StringBuffer buffer = mMessage.get();

                    // Only POST and GET start lines clear the buffer, so lines from exchanges
                    // using other methods add onto the previous contents.
                    if (message.startsWith("--> POST") || message.startsWith("--> GET")) {
                        buffer.setLength(0);
                    }
                    // A line wrapped in braces or brackets, e.g. {"a":1}, has its unicode escapes
                    // decoded and is pretty-printed before buffering.
                    if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {
                        message = JsonUtil.formatJson(JsonUtil.decodeUnicode(message));
                    }
                    buffer.append(message.concat("\n"));
                    // 请求或者响应结束，打印整条日志
                    if (message.startsWith("<-- END HTTP")) {
                        LogUtils.d("HttpLoggingInterceptor", buffer.toString());
                    }
                } catch (Exception e) {
                    // Any error is swallowed so logging can never fail the call.
                    e.printStackTrace();
                }
            }
        });
        //可以设置请求过滤的水平,body,basic,headers
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    /**
     * cookie
     *
     * @param response
     * @return
     */
    private ArrayList<String> handleCookie(Response response) {
        // Never returns null: a null response or one with no Set-Cookie headers gives an empty
        // list.
        ArrayList<String> list = new ArrayList<>();
        if (response != null) {
            Headers headers = response.headers();
            if (headers.size() > 0) {
                for (int i = 0; i < headers.size(); i++) {
                    // The name check ignores case, and each Set-Cookie header becomes its own
                    // entry, in header order.
                    if (headers.name(i).equalsIgnoreCase("Set-Cookie")) {
                        // 不在日志中输出cookie的值
                        Log.e("===cookie====" + i, "headers.value(i)===" + "***");
                        list.add(headers.value(i));
                    }
                }

            }
        }
        return list;
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void onGet(String url, RequestParams params, NetInterCallback callback) {
        if (params != null) {
            url = url + "?" + params.getUrlParamString();
        }
        // An invalid URL makes OkHttp throw IllegalArgumentException here, on the caller's thread,
        // before anything is enqueued.
        Request.Builder request = new Request.Builder().url(url);
        operationRequest(request, callback);
    }

    /**
     * post 代码执行
     */
    public void onPostFormBody(String url, Map<String, Object> headers,
                               RequestParams requestParams, final NetInterCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Only urlParams go into the form; fileParams is ignored here.
        if (requestParams != null && requestParams.urlParams != null && !requestParams.urlParams.isEmpty()) {
            for (Map.Entry<String, String> entry : requestParams.urlParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }

        }
        FormBody formBody = builder.build();
        // appendHeader adds terminalType only when the headers map is non-empty.
        Request.Builder requestBuilder = new Request.Builder().headers(appendHeader(headers))
                .addHeader("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8")
                .url(url).post(formBody);
        operationRequest(requestBuilder, callback);
    }

    /**
     * post 代码执行
     */
    public void onPostJson(String url, String requestParams, final NetInterCallback callback) {
        RequestBody body;
        if (TextUtils.isEmpty(requestParams)) {
            // A null or empty string becomes "", so the request is sent with an empty JSON body.
            requestParams = "";
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        body = RequestBody.create(JSON, requestParams);
        // header() replaces any earlier terminalType value; operationRequest may still add more
        // headers.
        Request.Builder request = new Request.Builder().url(url).header("terminalType", "BOTAI_ANDROID");
        request.post(body);
        operationRequest(request, callback);
    }

    public void onPostMultipartBody(String url, RequestParams params, final NetInterCallback callback) {
        //创建requestBody构造器
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, with a boundary generated by OkHttp.
        builder.setType(MultipartBody.FORM);
        //添加表单内容
        if (params != null) {
            // fileParams must not be null; values that are neither File nor String are skipped
            // silently.
            for (Map.Entry<String, Object> entry : params.fileParams.entrySet()) {
                if (entry.getValue() instanceof File) {
                    builder.addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"" + entry.getKey() + "\""),
                            RequestBody.create(FILE_TYPE, (File) entry.getValue()));
                } else if (entry.getValue() instanceof String) {
                    builder.addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"" + entry.getKey() + "\""),
                            RequestBody.create(null, (String) entry.getValue()));
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
        operationRequest(requestBuilder, callback);
    }

    /**
     * 设置公共头并发起异步请求
     *
     * @param requestBuilder
     * @param callback
     */
    private void operationRequest(Request.Builder requestBuilder, final NetInterCallback callback) {
        // Common headers are added just before the request is built, so they go on every request
        // type.
        SuningHttpSDK.getInstance().setHead(callback, requestBuilder);
        // Gives the callback the main-thread handler, since onResponse below runs on a background
        // thread.
        callback.setMainHandler(mainHandler);
        // Asynchronous: this returns at once, and the result arrives on an OkHttp dispatcher
        // thread.
        mOkHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Failures are moved to the main thread; the IOException is not passed to the
                // callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Cookies are delivered before the body is parsed, both still on the worker
                // thread.
                callback.onCookie(handleCookie(response));
                callback.parseResponse(response);
            }
        });
    }

    /**
     * Blocking, so it must run off the main thread. It returns the body text, or "" if any step
     * fails before the body has been read in full.
     */
    public String upLoadFile(String url, HashMap<String, Object> params) {
        String result = "";
        // A random boundary makes it very unlikely that the marker appears inside file contents.
        String BOUNDARY = "---------------------------" + UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        try {
            URL urlPath = new URL(url);
            connection = (HttpURLConnection) urlPath.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // 50-second timeouts, independent of the OkHttp client's settings.
            connection.setReadTimeout(50000);
            connection.setConnectTimeout(50000);
            connection.setUseCaches(false); // 不允许使用缓存
            connection.setRequestMethod("POST");// 模拟 表单传输
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";" + "boundary=" + BOUNDARY);
            // These headers are sent with empty values.
            connection.setRequestProperty("appRequestTime", "");
            connection.setRequestProperty("clientType", "1");
            connection.setRequestProperty("secureKey", "");
            connection.setRequestProperty("signInfo", "");
            connection.setRequestProperty("userId", "");
            connection.setRequestProperty("devNo", "");
            connection.setRequestProperty("authId", "");
            dos = new DataOutputStream(connection.getOutputStream());
            // With an empty map no multipart content is written, not even the closing boundary.
            if (!params.isEmpty()) {
                //构造text参数
                Set<String> paramKeys = params.keySet();
                // Text fields are written in a first pass and files in a second; order within each
                // pass follows HashMap iteration and is not fixed.
                for (String key : paramKeys) {
                    Object value = params.get(key);
                    if (value == null || value instanceof File) {
                        continue;
                    }
                    /*
                     * 一个分界线+ 个换行符 Content-Disposition: 表示信息 form-data;
                     * formdata 表示有文件和 name=" " 其中的是键值 再一个换行符 然后是键值中的信息 再一个换行符 一个分界线 -- 一个换行符
                     * -
                     */
                    dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
                    dos.writeBytes("Co" + "nt"+ "en" + "t-Dispo" + "sition: form-d" + "ata; name=\"");
                    // getBytes uses the platform charset, whereas writeBytes keeps only the low
                    // byte of each char, so only the key and value can carry non-ASCII text
                    // intact.
                    dos.write(key.getBytes());
                    dos.writeBytes("\"" + LINE_END);
                    dos.writeBytes(LINE_END);
                    dos.write(value.toString().getBytes());
                    dos.writeBytes(LINE_END);
                }

                //构造file参数
                for (String key : paramKeys) {
                    Object value = params.get(key);
                    // Skips nulls and non-files, which the first pass has already written.
                    if (value == null || !(value instanceof File)) {
                        continue;
                    }
                    File file = (File) value;
                    StringBuffer strBuf = new StringBuffer();
                    // 分割线
                    dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
                    //这里的name是表示的字段名，filename表示的是文件名
                    strBuf.append("Content-Disposition: form-data; name=\"" + "file\"; filename=" + "\"");
                    //获取文件名
                    dos.writeBytes(strBuf.toString());
                    // The field name is always "file" whatever the map key is; only the filename
                    // comes from the File.
                    dos.write(file.getName().getBytes());
                    dos.writeBytes("\"" + LINE_END);

                    strBuf = new StringBuffer();
                    strBuf.append("Co" + "nt" + "en"+ "t-" + "Type: ").append("applicatio" + "n/octe" + "t-stream").append(LINE_END);
                    dos.writeBytes(strBuf.toString());
                    dos.writeBytes(LINE_END);

                    // A missing file throws here, and the outer catch turns that into an empty
                    // result.
                    FileInputStream fis = new FileInputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    try {
                        while ((len = fis.read(buffer)) != -1) {
                            dos.write(buffer, 0, len);
                        }
                    } finally {
                        // Closed in finally so the file handle is freed even if writing to the
                        // socket fails.
                        fis.close();
                    }
                    dos.writeBytes(LINE_END);
                    dos.flush();
                }
                // The closing delimiter is the boundary with "--" on both sides.
                dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
                dos.writeBytes(LINE_END);
                dos.flush();
            }
            StringBuilder sb = null;
            InputStream in = null;
            try {
                // Reading the status code is what sends the request; for non-200 replies the error
                // stream is read, so an error body is returned as the result too.
                if (connection.getResponseCode() == 200) {
                    in = connection.getInputStream();
                } else {
                    in = connection.getErrorStream();
                }
                if (in != null) {
                    BufferedReader ReaderTest = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    sb = new StringBuilder();
                    String line = null;
                    // readLine drops line breaks, so a multi-line body is returned as one joined
                    // line.
                    while ((line = ReaderTest.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                    ReaderTest.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            dos.close();
        } catch (Exception e) {
            // Every failure is printed and swallowed; the caller sees only the returned string.
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                // Releases the connection whether or not the upload succeeded.
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * 添加参数
     *
     * @param params
     * @return
     */
    private RequestBody appendBody(Map<String, Object> params) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value is sent as an empty field, e.g. {"a": null} gives "a=".
                String value = "";
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
                bodyBuilder.add(entry.getKey(), value);
            }
        }
        return bodyBuilder.build();
    }

    /**
     * 添加头
     *
     * @param params
     * @return
     */
    private Headers appendHeader(Map<String, Object> params) {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Unlike appendBody, a null value throws NullPointerException here.
                headerBuilder.add(entry.getKey(), entry.getValue().toString());
            }
            // Added only when at least one header was given; add() appends, so a caller-supplied
            // terminalType ends up sent twice.
            headerBuilder.add("terminalType", "BOTAI_ANDROID");//这条公用
        }
        return headerBuilder.build();
    }

    /**
     * 设置连接超时
     *
     * @param connectTime
     */
    public void setTimeOutSeconds(int connectTime) {
        // Does nothing before init, since clientBuilder is still null then.
        if (clientBuilder != null) {
            clientBuilder.connectTimeout(connectTime, TimeUnit.SECONDS);
            clientBuilder.readTimeout(connectTime, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(connectTime, TimeUnit.SECONDS);
            mOkHttpClient = clientBuilder.build();
        }
    }

    /**
     * 非GET请求被重定向时，用重定向后的url重新发起请求
     */
    public class RedirectInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();//获取request
            HttpUrl requestUrl = request.url();//获取原始请求的url
            Response response = chain.proceed(request);//发起请求，返回response
            HttpUrl newUrl = response.request().url();//获取实际请求的url
            // A call whose final URL differs from the original was redirected. For any method
            // except GET, the original request, with its method, headers and body, is sent again
            // to the final URL. E.g. POST /a answered by 302 to /b, which OkHttp follows as GET
            // /b, is then re-sent as POST /b.
            if (!requestUrl.equals(newUrl) && !request.method().equals("GET")) {//重定向请求
                Request newRequest = request.newBuilder().url(newUrl).build();
                response = chain.proceed(newRequest);
            }
            return response;
        }

    }
}
