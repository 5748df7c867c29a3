/*
 * Sends account login, email registration and device binding requests as JSON POSTs to one cloud
 * endpoint and reports the outcome through an HttpCallBackListener. Each public method checks its
 * inputs and builds an envelope of namespace, a fresh requestId from getUUID and version 1. It
 * then enqueues the call on a newly created OkHttpClient, so the method returns at once. The reply
 * is parsed on OkHttp's background thread: a parsed reply goes to callBackSuccess with the server
 * status, while transport failures and unparseable bodies go to callBackFail.
 */
package syledex.orvibo.com.config.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Every operation posts to this one URL; the server tells them apart only by the namespace
     * field in the body.
     */
    private static final String ORVIBO_OPEN_URL ="https://open-api.smarthome.example/smart-home365";

    public static void loginOrvibo(String account, String password, String clientId, String clientSecret, String authentication, final HttpCallBackListener httpCallBackListener) {
        // A null or empty account or password returns before any network work, so the listener is
        // never called; a missing authentication below does the same.
        if (account == null || "".equals(account) || password == null || "".equals(password)) {
            return;
        }
        if (authentication == null || "".equals(authentication)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("namespace", "Account.Login");
            // A new requestId is generated on every call, so two logins with the same credentials
            // still send distinct bodies.
            jsonObject.put("requestId", getUUID());
            jsonObject.put("version", 1);
            JSONObject user = new JSONObject();
            user.put("account", account);
            user.put("password", password);
            user.put("clientId", clientId);
            user.put("clientSecret", clientSecret);
            // The login payload nests all credentials under a user object rather than at the top
            // level.
            user.put("authentication", authentication);
            jsonObject.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType json = MediaType.parse("application/json; charset=utf-8");

        String msg = jsonObject.toString();

        //建立请求
        final Request request = new Request.Builder()
                .url(ORVIBO_OPEN_URL)
                .post(RequestBody.create(json, msg))
                .build();
        //建立连接，准备
        OkHttpClient okHttpClient = new OkHttpClient();

        // The request is enqueued rather than executed, so loginOrvibo returns before any callback
        // and both callbacks run on OkHttp's dispatcher thread; a listener that touches UI must
        // switch threads itself.
        final Call call = okHttpClient.newCall(request);

        //放到调度器中等待执行
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no connection or a timeout arrive here, and only the
                // exception message is passed on.
                if (httpCallBackListener != null && e != null) {
                    httpCallBackListener.callBackFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no listener the response is closed unread.
                if (httpCallBackListener != null && response != null) {
                    // If the body is not JSON or lacks a field, the JSONException is printed and
                    // the listener hears through callBackFail instead of callBackSuccess.
                    int state = 0;
                    int errorCode = 0;
                    String msg = "";
                    LoginSuccessResult loginSuccessResult = null;
                    try {
                        //请求结果
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // A status of 0 means success; any other value makes the method read
                        // errorCode and errorMsg instead of tokenInfo.
                        state = jsonObject.getInt("status");
                        if (state != 0) {
                            errorCode = jsonObject.getInt("errorCode");
                            msg = jsonObject.getString("errorMsg");
                        } else {
                            // getString coerces the field to text, so tokenInfo reaches Gson as
                            // JSON whether the server sends it as a nested object or as a string.
                            String tokenInfo = jsonObject.getString("tokenInfo");
                            loginSuccessResult = new Gson().fromJson(tokenInfo, LoginSuccessResult.class);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        httpCallBackListener.callBackFail(e.getMessage());
                        return;
                    }
                    // callBackSuccess also carries server-side errors: a reply with status 3 and
                    // an error code arrives as (3, code, message, null), so the listener must
                    // check state before using the result.
                    httpCallBackListener.callBackSuccess(state, errorCode, msg, loginSuccessResult);
                } else if (response != null) {
                    response.close();
                }
            }
        });

    }

    public static void register(String email, String password, String userName, String authorization, final HttpCallBackListener httpCallBackListener) {
        // Login's rule applies here too: a missing email, password or authorization means no
        // request and no callback.
        if (email == null || "".equals(email) || password == null || "".equals(password)) {
            return;
        }
        if (authorization == null || "".equals(authorization)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("namespace", "Account.EmailRegister");
            jsonObject.put("requestId", getUUID());
            jsonObject.put("version", 1);
            JSONObject user = new JSONObject();
            user.put("email", email);
            // The code field is always the fixed text 0000, never a value from the caller.
            user.put("code", "0000");
            user.put("password", password);
            user.put("userName", userName);
            // The authorization argument goes out under the key authentication, the same key the
            // login payload uses.
            user.put("authentication", authorization);
            jsonObject.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType json = MediaType.parse("application/json; charset=utf-8");

        String msg = jsonObject.toString();

        //建立请求
        final Request request = new Request.Builder()
                .url(ORVIBO_OPEN_URL)
                .post(RequestBody.create(json, msg))
                .build();

        //建立连接，准备
        OkHttpClient okHttpClient = new OkHttpClient();
        final Call call = okHttpClient.newCall(request);
        //放到调度器中等待执行
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBackListener != null && e != null) {
                    httpCallBackListener.callBackFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (httpCallBackListener != null && response != null) {
                    int state = 0;
                    int errorCode = 0;
                    String msg = "";
                    try {
                        //请求结果
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);

                        state = jsonObject.getInt("status");
                        if (state != 0) {
                            errorCode = jsonObject.getInt("errorCode");
                            msg = jsonObject.getString("errorMsg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        httpCallBackListener.callBackFail(e.getMessage());
                        return;
                    }
                    // Registration yields no result object, so the fourth argument is always null
                    // and only state, errorCode and msg carry information.
                    httpCallBackListener.callBackSuccess(state, errorCode, msg, null);
                } else if (response != null) {
                    response.close();
                }
            }
        });
    }

    public static void bindDevice(String uid, String accessToken, final HttpCallBackListener httpCallBackListener) {
        // Binding needs no account credentials, only an access token and the device uid; both must
        // be non-empty or nothing is sent.
        if (uid == null || "".equals(uid) || accessToken == null || "".equals(accessToken)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("namespace", "Device.Bind");
            jsonObject.put("requestId", getUUID());
            jsonObject.put("version", 1);

            // Unlike login and register, accessToken and uid sit at the top level of the envelope,
            // not inside a user object.
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("uid", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType json = MediaType.parse("application/json; charset=utf-8");

        String msg = jsonObject.toString();

        //建立请求
        final Request request = new Request.Builder()
                .url(ORVIBO_OPEN_URL)
                .post(RequestBody.create(json, msg))
                .build();

        //建立连接，准备
        OkHttpClient okHttpClient = new OkHttpClient();
        final Call call = okHttpClient.newCall(request);
        //放到调度器中等待执行
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBackListener != null && e != null) {
                    httpCallBackListener.callBackFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (httpCallBackListener != null && response != null) {
                    int state = 0;
                    int errorCode = 0;
                    String msg = "";
                    BindSuccssResult bindSuccssResult = null;
                    try {
                        //请求结果
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);

                        state = jsonObject.getInt("status");

                        if (state != 0) {
                            errorCode = jsonObject.getInt("errorCode");
                            msg = jsonObject.getString("errorMsg");
                        } else {
                            // The bind reply reuses the tokenInfo field name, and here it is
                            // parsed into BindSuccssResult.
                            String taskToken = jsonObject.getString("tokenInfo");
                            bindSuccssResult = new Gson().fromJson(taskToken, BindSuccssResult.class);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        httpCallBackListener.callBackFail(e.getMessage());
                        return;
                    }
                    httpCallBackListener.callBackSuccess(state, errorCode, msg, bindSuccssResult);


                } else if (response != null) {
                    // With no listener the response is closed unread, which releases its
                    // connection.
                    response.close();
                }
            }
        });
    }


    public static String getUUID() {
        // Removing the four hyphens from the 36-character UUID text leaves 32 hex digits.
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }

}
