/*
 * Wraps a JSON-over-HTTP client for one account server, found through a lookup step.
 * isServerConnected runs first inside every request method: it asks NetTool for a reachable IP for
 * serverUrl, posts a lookup request (code 41001) there and, on a reply whose h.e is 200, stores
 * bestServerUrl and bestWSServer. Once bestServerUrl is non-empty, later calls skip the lookup and
 * post straight to it. Each request method builds its JSON through TextRequest, sends it through
 * httpPost and parses the reply with TextResponse or fastjson. Most request methods return null on
 * failure; sendRequst returns "".
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class PostClient1 {
    /**
     * Host given to NetTool.HostConnectable for the lookup; an empty value makes isServerConnected
     * fail at once.
     */
    public String serverUrl = "";
    /**
     * Filled by setBestServerUrl; while it is non-empty, isServerConnected returns true without
     * any network call.
     */
    public String bestServerUrl  = "";
    public String bestWSServer = "";
    /**
     * Reset to 0 at the start of each lookup; holds h.e when the lookup reply is parsed but h.e is
     * not 200.
     */
    public int returnState = 0;
    public static int TIME_OUT = 10000;
    /**
     * Single shared instance handed out by getInstanse.
     */
    public static PostClient1 postClient = null;
    public String userName;
    public String password;
    public int clientType;
    public String clientKey;
    public ResponseServer1 responseServer;

    /**
     * Builds a new client on each call: HTTP/1.1, UTF-8 content, expect-continue, port 80 for http
     * and 443 for https, over a thread-safe connection manager.
     */
    public static HttpClient getHttpClient() {
        try {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            return new DefaultHttpClient(conMgr, params);
        }catch (Exception e){
        }
        // If building the configured client throws, a plain client with default params is
        // returned, so callers never get null.
        return new DefaultHttpClient(new BasicHttpParams());
    }

    /**
     * Only the first call's serverUrl is used; later calls return the existing instance and ignore
     * the argument (use setServerUrl to change it).
     */
    public static PostClient1 getInstanse(String serverUrl){
        if (postClient == null)
            postClient = new PostClient1(serverUrl);
        return postClient;
    }

    public PostClient1(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setPara(String userName, String password, String clientKey){
        this.userName = userName;
        this.password = password;
        this.clientKey = clientKey;
    }

    public void setServerUrl(String serverUrl){
        this.serverUrl = serverUrl;
    }

    public ResponseCommon Login(String userName, String password, String languageCode, int socketIndex, String clientUUid, String clientModule){
        if (!isServerConnected()) {
            LogOut.e("serverUrl",  "未连接服务器");
            return null;
        }
        // The first argument is the request code passed to TextRequest; each request method uses
        // its own fixed code.
        String requestjson = TextRequest.login(202, userName, password, languageCode, socketIndex, clientUUid, clientModule);
        LogOut.i("Login", "requestjson:" + requestjson);
        String responseString = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(responseString)){
            LogOut.d("Login", ":" + responseString);
            return TextResponse.responseWithNoData(responseString);
        }
        return null;
    }

    public com.Player.web.response.ResponseDevState getDevState(String userName, List<String> deviceList){
        if (!isServerConnected()) {
            LogOut.e("serverUrl",  "未连接服务器");
            return null;
        }
        String requestjson = TextRequest.getDevStateContent(237, userName, deviceList);
        LogOut.i("getDevState", "requestjson:" + requestjson);
        String responseString = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(responseString)){
            LogOut.d("getDevState", ":" + responseString);
            return JSON.parseObject(responseString, com.Player.web.response.ResponseDevState.class);
        }
        return null;
    }

    /**
     * Only some parameters reach the request; the rest are fixed here (1, 0, false, two empty
     * strings).
     */
    public ResponseCommon setMobilePush(int tid, String userName, int AppId, String MobileUUID, int Platform,
                                        String MobilePhone, String MobileModel, int LoginLanguage) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl",  "未连接服务器");
            return null;
        }
        String requestjson = TextRequest.setUserPush(279, tid, MobileUUID, AppId, Platform, MobilePhone, userName, 1,0,false,"","",MobileModel,LoginLanguage);
        LogOut.i("Login", "requestjson:" + requestjson);
        String responseString = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(responseString)){
            LogOut.d("Login", ":" + responseString);
            return TextResponse.responseWithNoData(responseString);
        }
        return null;
    }

    /**
     * Sends an already built JSON string as is. It returns "" rather than null when the lookup
     * fails or the reply is empty.
     */
    public String sendRequst(String request){
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return"";
        }

        LogOut.i("sendRequst", this.bestServerUrl + "->requestjson:" + request);
        String responseString = httpPost(bestServerUrl, request);
        if (!TextUtils.isEmpty(responseString)){
            LogOut.d("sendRequst", ":" + responseString);
            return responseString;
        }
        return "";
    }

    public ResponseQueryUserInfo  queryUserInfo(String userName, String password, int socketIndex, String UUID){
        if (!isServerConnected()) {
            LogOut.e("serverUrl",  "未连接服务器");
            return null;
        }
        String requestjson = TextRequest.queryUserInfo(208, userName, password, socketIndex, UUID);
        LogOut.i("Login", "requestjson:" + requestjson);
        String responseString = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(responseString)){
            LogOut.d("Login", ":" + responseString);
            return TextResponse.queryUserInfo(responseString);
        }
        return null;
    }

    /**
     * Unlike Login, this parses the reply directly into ResponseCommon with fastjson.
     */
    public ResponseCommon  resetPassword(String userName, String newPassword){
        if (!isServerConnected()) {
            LogOut.e("serverUrl",  "未连接服务器");
            return null;
        }
        String requestjson = TextRequest.resetPasswordContent(212, userName, newPassword);
        LogOut.i("resetPassword", "requestjson:" + requestjson);
        String responseString = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(responseString)){
            LogOut.d("resetPassword", ":" + responseString);
            return JSON.parseObject(responseString, ResponseCommon.class);
        }
        return null;
    }

    /**
     * Posts json as a UTF-8 body and returns the body as text. It returns "" on a null response or
     * an IOException; other exceptions are not caught here.
     */
    public String httpPost(String serverUrl, String json) {
        final HttpPost postRequest;
        HttpClient httpClient = null;
        try {
            postRequest = new HttpPost(serverUrl);
            StringEntity input = new StringEntity(json, "UTF-8");
            postRequest.setEntity(input);
            httpClient = getHttpClient();
            // Both the connect and read timeouts are 20000 ms, so one call can block for about 20
            // s at each stage.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
            HttpResponse response = httpClient.execute(postRequest);
            if (response == null)
                return "";

            HttpEntity resEntity = response.getEntity();
            // 获取输入流
            InputStream is = null;
            try {
                is = resEntity.getContent();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        is));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine drops line terminators, so a body of several lines comes back joined
                // with no separators.
                while ((line = in.readLine()) != null) {

                    buffer.append(line);

                }
                return buffer.toString();

            } catch (IOException e) {

                e.printStackTrace();

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            // Each call creates its own client, so its connection manager is shut down here
            // whatever the outcome.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    /**
     * Returns true at once when bestServerUrl is cached; otherwise it performs the blocking
     * lookup, so it must not run on a thread that cannot block.
     */
    public boolean isServerConnected(){

        if (!TextUtils.isEmpty(bestServerUrl))
            return true;
        if (TextUtils.isEmpty(serverUrl)){
            LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
            return false;
        }
        returnState = 0;
        // Port 8888 is only passed to NetTool here; the lookup itself is posted to
        // WebRequest.aPort.
        String serverIP = NetTool.HostConnectable(serverUrl, 8888);//获取服务器IP

        if (TextUtils.isEmpty(serverIP)) {
            LogOut.e("serverUrl", "没有解析到可用IP地址");
            return false;
        }

        String item = TextRequest.getServer1(41001, userName, password, clientType, clientKey);
        LogOut.d("serverUrl", "查询最优服务器：" + item);
        // The lookup goes to the resolved IP, not to serverUrl, on path /garlaza_api.
        String result = httpPost(WebRequest.HTTP + serverIP + ":" + WebRequest.aPort + "/garlaza_api", item);
        if (TextUtils.isEmpty(result)){//联网失败
            return false;
        }
        LogOut.d("serverUrl", "查询最优服务器返回：" + result);
        responseServer = TextResponse.getServer1(41001, result);
        if (responseServer == null){
            return false;
        }
        // Only a reply with both b and h present and h.e == 200 counts as success; for example h.e
        // = 401 sets returnState to 401 and returns false.
        if (responseServer.b == null || responseServer.h == null || responseServer.h.e != 200) {
            if(responseServer.h != null){
                returnState = responseServer.h.e;
            }
            return false;
        }
        // If the chosen field in b is empty, setBestServerUrl leaves bestServerUrl empty, so the
        // next call runs the lookup again.
        setBestServerUrl(responseServer);
        // The WebSocket address always uses ws with auth_ip and aPort, even when USER_HTTPS picks
        // the TLS domain for HTTP.
        bestWSServer = "ws://" + responseServer.b.auth_ip + ":" + WebRequest.aPort + "/garlaza_ws_api";
        return true;
    }

    public String getServerUrl(){
        return serverUrl;
    }

    /**
     * With USER_HTTPS it builds HTTPS + ssl_domain + ":" + ssl_port; otherwise HTTP + auth_ip +
     * ":" + aPort. An empty source field keeps the old value.
     */
    public void setBestServerUrl(ResponseServer1 responseServer){
        if (responseServer == null)
            return;
        if (responseServer.b == null)
            return;
        if (WebRequest.USER_HTTPS) {
            if (!TextUtils.isEmpty(responseServer.b.ssl_domain))
                this.bestServerUrl = WebRequest.HTTPS + responseServer.b.ssl_domain + ":" + responseServer.b.ssl_port + "/garlaza_api";
        } else {
            if (!TextUtils.isEmpty(responseServer.b.auth_ip))
                this.bestServerUrl = WebRequest.HTTP + responseServer.b.auth_ip + ":" + WebRequest.aPort + "/garlaza_api";
        }
        LogOut.d("getServer", "bestServerUrl=" + responseServer.b.ssl_domain + ",bestWSServer=" + bestWSServer);
    }
}
