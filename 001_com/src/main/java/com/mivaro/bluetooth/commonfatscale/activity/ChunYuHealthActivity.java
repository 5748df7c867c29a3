/*
 * Opens a partner health site in a WebView after first fetching a login signature from the server.
 * The start needs a "userInfo" extra; the user id is the colon-stripped MAC_ID joined to the owner
 * id with "_". A QueryChunYuSignTask posts this id and a seconds timestamp; its result is parsed
 * and sent through MyHandler back to the activity. On success, a login URL built from the same id,
 * timestamp and returned sign is loaded; on failure, a retry panel appears. A loading dialog
 * covers the span from the request until the page finishes loading or the request fails.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.StrDataResBean;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryChunYuSignTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.tools.SNInstrumentation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ChunYuHealthActivity extends Activity implements View.OnClickListener{

    private WebView mWebView;
    private String loadUrl;
    private String macId;
    private UserInfo userInfo;
    /**
     * Seconds since the epoch as a string. The same value goes into the signature request and into
     * the URL's atime parameter, so it must stay unchanged between the two, and retries reuse it.
     */
    private String requestTime = null;

    private static final String TAG = "ChunYuHealthActivity";

    private static final int MSG_QUERY_CHUNYU_SIGN_SUCCESS = 700;

    private static final String CHUNYU_LOGIN = "cooperation/wap/login/?";

    private RelativeLayout titleParent;
    private ImageView btnLeft;
    public static final int QueryChunYuSignTaskID = 1000;
    public static final int FAIL_CONNECT = 44;


    private Dialog mDialog;
    /**
     * Created on the main thread with the activity, so its messages are handled on the main
     * thread. It holds the activity only weakly, so messages that arrive after the activity is
     * collected are dropped.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_chunyu_health);

        Intent intent = getIntent();
        if(intent != null) {
            userInfo =  intent.getParcelableExtra("userInfo");
        }
        if(userInfo == null) {
            // Without userInfo the owner id needed for the request and URL is unavailable, so the
            // activity ends before any view is set up.
            finish();
            return;
        }
        macId = ActionConstants.MAC_ID;
        // Colons are removed, so a value like "AA:BB" becomes "AABB" before being used in ids.
        macId = macId.replace(":","");
        initViews();
        initData();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        // The partner user id is macId + "_" + ownerId, for example "AABB_7". The URL later
        // repeats this exact string as user_id.
        queryChunYuSign(macId+"_"+userInfo.getOwnerId(),requestTime);
        showLoadingDialog();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleParent = (RelativeLayout) findViewById(R.id.title_parent);
        btnLeft = (ImageView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.webview_chunyu);
        // The returned WebView replaces the field, so later calls use whatever initWebView
        // returns.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        WebViewUtil.getInstance().initWebSettings(this, mWebView);
        // This client is what dismisses the loading dialog when the page finishes.
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 页面请求失败，提供重试按钮提供重试
     * @param activity
     * @param wv 请求结果需要显示的webview
     */
    private void initNetRetry(final Activity activity, final WebView wv) {
        final RelativeLayout moreView = (RelativeLayout) activity.findViewById(R.id.error_net);
        // The shared error_net panel is shown for failed signature requests; its button is rebound
        // here to repeat the request.
        moreView.setVisibility(View.VISIBLE);

        Button reload = (Button) moreView.findViewById(R.id.no_net_resend);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so that only one request starts per click burst.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                moreView.setVisibility(View.GONE);
                // The original requestTime is reused, so the timestamp in the request matches the
                // one later placed in the URL.
                queryChunYuSign(macId+"_"+userInfo.getOwnerId(),requestTime);
                showLoadingDialog();
            }
        });

    }


    /**
     * 查询春雨的签名
     */
    private void queryChunYuSign(String userId,String requestTime){
        // Gson serialises the map to a JSON object with keys partnerUserId and aTime, which
        // becomes the request body.
        Map params = new HashMap<String, String>();
        params.put("partnerUserId",userId);
        params.put("aTime",requestTime);
        String body = new Gson().toJson(params);
        QueryChunYuSignTask task = new QueryChunYuSignTask();
        task.setId(QueryChunYuSignTaskID);
        task.setHeadersTypeAndParamBody(2, body);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task // 回传该任务对象，易于获取相关信息
                    , SuningNetResult result) {

                // Results are accepted only for the task id set above.
                if(QueryChunYuSignTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String responses = (String) result.getData();
                        parseQueryChunYuSignResp(responses);
                    } else {//其他错误类型
                        LogX
                                .d(TAG, "----result.getErrorCode()=" + result.getErrorCode()
                                        + ",----result.getErrorMessage()="
                                        + result.getErrorMessage());
                        // The error text is carried in obj, but the FAIL_CONNECT branch of
                        // handleMessage does not read it.
                        sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                    }
                }
            }
        });
        task.execute();
    }

    private void parseQueryChunYuSignResp(String responses) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // A null parse result, for example from a null body, falls through to the failure branch
        // below.
        StrDataResBean responseResult = gson.fromJson(responses, StrDataResBean.class);
        if (responseResult != null) {
             // The server's code is compared as the string "0"; any other code, including null,
             // counts as failure.
             if ("0".equals(responseResult.getCode() )) {
                sendMsg(responseResult, MSG_QUERY_CHUNYU_SIGN_SUCCESS);
            } else {
                sendMsg(responseResult.getMsg(), FAIL_CONNECT);
            }
        } else {
            sendMsg(null, FAIL_CONNECT);
        }
    }



    public void sendMsg(Object obj, int what) {
        // obtainMessage reuses a pooled Message bound to this handler.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case FAIL_CONNECT:
                // Shows the retry panel and removes the loading dialog, so the user can start the
                // request again.
                initNetRetry(this,mWebView);
                dismissLoadingDialog();
                break;
            case MSG_QUERY_CHUNYU_SIGN_SUCCESS:
                StrDataResBean responseResult = (StrDataResBean) msg.obj ;
                String sigin = responseResult.getData();
                // With an empty sign no page is loaded; the dialog is dismissed only by
                // onPageFinished or the failure branch.
                if(!TextUtils.isEmpty(sigin)){
                    // With macId "AABB", owner 7, time 1000 and sign "s", the query becomes
                    // user_id=AABB_7&atime=1000&partner=PARTNER_ID&sign=s, appended after the
                    // configured base URL and login path.
                    loadUrl = SmartHomeConfig.getInstance().chunyuUrlString+CHUNYU_LOGIN+"user_id="+macId+"_"+userInfo.getOwnerId()
                            +"&atime="+requestTime+"&partner="+"PARTNER_ID"
                            +"&sign="+sigin;
                    LogX.d(TAG, "loadUrl = "+loadUrl);
                    SNInstrumentation.loadUrl(mWebView, loadUrl);
                }
                break;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient(){
        // 页面加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            // dismissLoadingDialog tolerates a null dialog, so repeated page-finished callbacks
            // are harmless.
            dismissLoadingDialog();
        }

        // 出错时
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // The panel appears only when the device is offline. Its button here re-checks
            // connectivity and hides the panel, without reloading the page.
            if (!UIHelper.isNetworkConnected(ChunYuHealthActivity.this)) {
                final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
                moreView.setVisibility(View.VISIBLE);

                Button reload = (Button) moreView.findViewById(R.id.no_net_resend);
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UIHelper.isNetworkConnected(ChunYuHealthActivity.this)) {
                            moreView.setVisibility(View.VISIBLE);
                        } else {
                            moreView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };


    public static class MyHandler extends Handler {
        private final WeakReference<ChunYuHealthActivity> mActivityReference;

        public MyHandler (ChunYuHealthActivity activity) {
            mActivityReference = new WeakReference<ChunYuHealthActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            // get() returns null once the activity has been collected; the message is then
            // ignored.
            ChunYuHealthActivity ahca = mActivityReference.get();
            if (ahca != null) {
                ahca.handleMessage(msg);
            }

        }
    }

    private void showLoadingDialog() {
        // The dialog is created lazily. Because dismiss clears the field, the next show builds a
        // fresh dialog.
        if (mDialog == null) {
            mDialog = DialogUtils.getCommunityDialog(this);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                goBack();
                break;
        }
    }

    private void goBack() {
        // The back button walks the WebView history first and closes the activity only when there
        // is no earlier page.
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
