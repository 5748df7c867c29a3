/*
 * Shows a weekly health report page in a WebView and lets the user share it with a server-issued
 * share id. onCreate reads the owner, device and model ids from the intent. initView sets up the
 * WebView and calls postData, which posts SUCCEED to mWebViewHandler so the page at mShareUrl
 * loads. Pressing share serializes the owner's week data from FatScaleBaseMainActivity's static
 * map and sends it with ShareContentTask. parseShareContentResp then posts the id or a failure to
 * mHandler, and handleMessage opens ShareActivity. The id is cached in mShareId, so later presses
 * skip the request.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mivaro.bluetooth.commonfatscale.httptask.ShareContentTask;
import com.mivaro.bluetooth.icomeonfatscale.bean.ShareContentId;
import com.mivaro.bluetooth.icomeonfatscale.bean.WeekSummary;
import com.mivaro.bluetooth.senssunfatscale2.utils.StaticConstants;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.tools.SNInstrumentation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 *描述：健康热门分享 *
 */
public class WeightHonorShareActivity extends SmartHomeBaseActivity implements View.OnClickListener,
        Handler.Callback {
    /**
     * Id set on the share task and compared in its callback, so only this request's result is
     * handled.
     */
    public static final int ShareContentTaskID = 1000;
    /**
     * QUERY_SHARE_ID and FAIL_CONNECT are handled by mHandler (handleMessage below); SUCCEED is
     * handled only by mWebViewHandler.
     */
    private static final int QUERY_SHARE_ID = 13;
    private static final int SUCCEED = 546;//成功码
    public static final int FAIL_CONNECT = 44;
    private static final int QUERY_WEEK_SUCCESS = 14;
    public static final String TAG = "WeightHonorShareActivity";
    private Context mContext;
    private Intent mIntent;
    private WebView mWebView;
    private ShareBean mShareContent;
    private Dialog mDialog; // 加载动画
    private String mOwnerId = null;
    private String mNickName = "";
    private String mShareId; // 分享ID
    private String mShareUrl = null;
    private String modelId = null;// 型号ID
    private String mcId = null;// 设备ID
    private String mUrlPath = null;
    private Handler mHandler = null;

    /**
     * Created during field initialization on the activity's thread, so the page load it performs
     * runs on that thread's looper.
     */
    private Handler mWebViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCEED:
                    //加载分享页面
                    if (mWebView != null) {
                        LogX.i(TAG, "mShareUrl = "+mShareUrl);
                        // mShareUrl is read when the message is handled, not when it is posted, so
                        // the URL built later in initData is the one used.
                        SNInstrumentation.loadUrl(mWebView, mShareUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止加载框
     */
    private void dismissLoadingDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
            // Clearing the field makes the next showLoadingDialog build a new dialog instead of
            // reusing a dismissed one.
            mDialog = null;
        }
    }

    /**
     * 生成分享ID
     *
     * @param shareContent
     */
    private void doShareContentRequest(String shareContent) {
        ShareContentTask shareContentTask = new ShareContentTask();
        shareContentTask.setId(ShareContentTaskID);
        shareContentTask.setHeadersTypeAndParamBody(2, shareContent);
        shareContentTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (ShareContentTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String loginResponse = (String) result.getData();
                        parseShareContentResp(loginResponse);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + result.getErrorCode() + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        // Network failure reports the error message, but handleMessage shows the
                        // same generic toast for every FAIL_CONNECT.
                        sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                    }
                }
            }
        });
        shareContentTask.execute();
    }

    private void doWebSettings() {
        WebViewUtil.getInstance().initWebSettings((Activity) mContext, mWebView);
        WebViewUtil.getInstance().initCookies(mContext);
        // postData must follow initWebSettings and initCookies, so the page loads with the
        // configured settings and cookies.
        postData();
    }

    /**
     * 参数组装
     *
     * @param data
     */
    private void getShareId(WeekSummary.DataEntity data) {
        Map<String, String> map = new HashMap<>();
        // The week data is serialized first and stored as a string value, so the request body
        // nests it as escaped JSON text, e.g. {"content":"{...}","ownerId":"42"}.
        String content = new Gson().toJson(data);
        map.put("content", content);
        map.put("ownerId", mOwnerId);
        if (HttpUtil.isNetworkConnected()) {
            doShareContentRequest(new Gson().toJson(map));
        } else {
            // Without a network, the dialog shown by the share click is closed and no request or
            // message follows, so no toast appears.
            dismissLoadingDialog();
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {//如果有上一个页面则返回上一个页面
                mWebView.goBack();
                return;
            }
        }
        finish();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mShareContent = new ShareBean();
        if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            // The SIT build adds env=SIT to the query; in any environment other than SIT or PRD,
            // mShareUrl stays null.
            mShareUrl = "https://share.example/004400360001.html" + "?ownerId=" + mOwnerId + "&mcId="
                    + mcId + "&modelId=" + modelId + "&env=" + "SIT";
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
            mShareUrl = "https://share.example/004400360001.html" + "?ownerId=" + mOwnerId + "&mcId="
                    + mcId + "&modelId=" + modelId;
        }

        // This is the base URL; startShare later appends the share id before handing the bean to
        // ShareActivity.
        mShareContent.setWebPageUrl(mShareUrl);
        mShareContent.setShareContent("一周一报，健康知道，可以称出健康的秤。");
        mShareContent.setShareTitle("健康报告");
    }

    /**
     * 初始化布局
     */
    private void initView() {
        RelativeLayout mTitleParent = (RelativeLayout) findViewById(R.id.title_parent);
        mTitleParent.setOnClickListener(this);

        ImageView mBack = (ImageView) findViewById(R.id.btn_left);
        mBack.setOnClickListener(this);

        TextView mTitle = (TextView) findViewById(R.id.txt_title);// 标题
        mTitle.setText("健康周报");

        ImageView mShare = (ImageView) findViewById(R.id.btn_right);
        mShare.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.community_detail);
        // initWebView returns the view to use, so the field is reassigned before the client is
        // attached.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        // Clearing the cache makes each opening fetch the report page again rather than showing a
        // stored copy.
        mWebView.clearCache(true);

        doWebSettings();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the dialog that postData opened, once the page finishes loading.
            dismissLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // The error view is shown only when the device is offline; its retry button calls
            // postData again once a connection exists, or keeps the view visible.
            if (!UIHelper.isNetworkConnected(mContext)) {
                final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);//无网络提示
                moreView.setVisibility(View.VISIBLE);
                Button resendBtn = (Button) moreView.findViewById(R.id.no_net_resend);
                resendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UIHelper.isNetworkConnected(mContext)) {
                            moreView.setVisibility(View.GONE);
                            postData();
                        } else {
                            moreView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    };

    /**
     * 解析分享ID返回值
     */
    private void parseShareContentResp(String result) {
        Gson gson = new Gson();
        ShareContentId shareResult;
        try {
            shareResult = gson.fromJson(result, ShareContentId.class);
        } catch (JsonParseException e) {
            shareResult = null;
        }
        if (shareResult != null) {
            if ("0".equals(shareResult.getCode())) {// 返回有数据
                sendMsg(shareResult.getData(), QUERY_SHARE_ID);
            } else {
                sendMsg(shareResult.getMsg(), FAIL_CONNECT);// 那么，显示异常
            }
        } else {
            sendMsg(null, FAIL_CONNECT);
        }
    }

    /**
     * 加载分享页面
     */
    private void postData() {
        showLoadingDialog();
        try {
            // The thread only posts a message; the actual loadUrl runs later on mWebViewHandler's
            // thread.
            new Thread() {
                public void run() {
                    Message msgHandler = mWebViewHandler.obtainMessage();
                    msgHandler.what = SUCCEED;
                    mWebViewHandler.sendMessage(msgHandler);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        // Reuses the existing dialog when present; dismissLoadingDialog nulls it, so after a
        // dismiss a new one is created.
        if (mDialog == null) {
            mDialog = DialogUtils.getCommunityDialog(mContext);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    /**
     * 分享
     */
    private void startShare() {
        mIntent = new Intent(mContext, ShareActivity.class);
        // mShareUrl already contains a query string, so the id is joined with "&"; the bean's URL
        // is rewritten on every share.
        mShareContent.setWebPageUrl(mShareUrl + "&id=" + mShareId); // 生成共享ID后
        mIntent.putExtra("shareContent", mShareContent);
        mIntent.putExtra("isFrom", TAG);
        startActivity(mIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case QUERY_SHARE_ID:
                dismissLoadingDialog();
                // Skips opening another activity or toasting when this activity is already
                // finishing.
                if (!isFinishing()) {
                    if (msg.obj != null) {
                        mShareId = (String) msg.obj;
                        // An empty id is stored in mShareId but opens nothing, and the next click
                        // will request a new id.
                        if(!TextUtils.isEmpty(mShareId)) {
                            startShare();
                        }
                    }
                }
                break;
            case FAIL_CONNECT:
                dismissLoadingDialog();
                if (!isFinishing()) {
                    displayToast("分享失败！");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            case R.id.btn_right:
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036019);
                // Week data comes from a static map keyed by owner id; if no entry exists and no
                // id is cached, the click does nothing.
                WeekSummary.DataEntity data = FatScaleBaseMainActivity.mUserWeekDataMap.get(mOwnerId);
                // A share id obtained earlier is reused, so the server is asked at most once per
                // successful share id.
                if (!TextUtils.isEmpty(mShareId)) {  //优化：如果已经生成过了 不再重新生成 直接使用
                    startShare();
                } else {
                    if (data != null) {
                        showLoadingDialog();
                        getShareId(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_honor_share);
        mContext = this;
        mIntent = getIntent();
        if (mIntent != null) {
            mOwnerId = mIntent.getStringExtra("measureUserId"); // 已经是 String
            mNickName = mIntent.getStringExtra("nickName");
            mcId = mIntent.getStringExtra("mac_id");
            modelId = mIntent.getStringExtra("model_id");
            mUrlPath = mIntent.getStringExtra("url_path");
        }
        // mHandler must exist before any network result can call sendMsg.
        mHandler = new Handler(WeightHonorShareActivity.this);

        initView();
        // initData runs after initView has posted the load message, but the handler runs only
        // after onCreate returns, so mShareUrl is ready by then.
        initData();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView before the activity's own teardown; the share image directory under
        // BASE_DIR is then deleted.
        mWebView.destroy();
        // 删除分享生成的图片
        String imageDir = ApplicationUtils.BASE_DIR + "/image/share/";
        File dir = new File(imageDir);
        FileHelper.delDir(dir);
        super.onDestroy();
    }

    public void sendMsg(Object obj, int type) {
        // Routes both task results to handleMessage on the thread that owns mHandler.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
}
