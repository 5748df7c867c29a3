/*
 * Shows one health-knowledge topic taken from the launching intent's "topic" extra. onCreate reads
 * the Topic, initView binds the views and attaches mWebViewClient, and initData derives the page
 * and share URLs from the topic id, fills the header and a ShareBean, then starts loading. Loading
 * runs through postData, which sends a SUCCEED message from a worker thread; mWebViewHandler then
 * hides the content and loads the page, and onPageFinished shows the content again, scrolls to the
 * top and dismisses the loading dialog. The topic's read count is raised once per open and
 * broadcast when the screen closes.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi2;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.tools.SNInstrumentation;

import java.io.File;
import java.util.List;

public class HealthKnowledgeDetailActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "HealthKnowledgeDetailActivity";

    /**
     * Message code that mWebViewHandler acts on; any other code is ignored.
     */
    private static final int SUCCEED = 0x222;

    private Context mContext;

    private Intent mIntent;

    private Topic mTopic;

    private RelativeLayout mDetailContent;

    private WebView mWebView;

    private ScrollView mScrollParent;

    private TextView detailTitle;

    private TextView detailTitleLeft;

    private TextView detailTitleRight;

    /**
     * Copied from the topic in onCreate. The header shows this value before doWebSettings
     * increments it, while updateReadCount sends the incremented value: a topic read 10 times
     * shows 10 and broadcasts 11.
     */
    private int mReadCount = 0;

    /**
     * Created lazily by showLoadingDialog and set back to null on dismiss, so each load after a
     * dismiss builds a new dialog.
     */
    private Dialog mDialog;

    private ShareBean mShareContent;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the activity;
     * this is how the worker thread in postData gets the page load back onto that thread.
     */
    private Handler mWebViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SUCCEED:
                    if (mWebView == null || mTopic == null) {
                        return;
                    }
                    // The content stays hidden while the page loads, and onPageFinished makes it
                    // visible again.
                    mDetailContent.setVisibility(View.INVISIBLE);
                    // Loads the topicUrl that initData built from the topic id.
                    SNInstrumentation.loadUrl(mWebView, mTopic.getTopicUrl());
                    break;

                default:
                    break;
            }
        }
    };


    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The scroll is queued to run after this callback instead of inline, so it runs after
            // the visibility change below.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mScrollParent.scrollTo(0, 0);
                }
            });
            mDetailContent.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The offline banner appears only when there is no connection; errors while connected
            // show nothing here.
            if (UIHelper.isNetworkConnected(mContext)) {
                return;
            }

            final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
            moreView.setVisibility(View.VISIBLE);
            Button btn_reOpen = (Button) moreView.findViewById(R.id.no_net_resend);
            // The retry button checks connectivity again. While still offline the banner stays up;
            // otherwise it is hidden and the page is reloaded through postData.
            btn_reOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        moreView.setVisibility(View.VISIBLE);
                        return;
                    }
                    moreView.setVisibility(View.GONE);
                    postData();
                }
            });
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_knowledge_detail);
        mContext = this;
        mIntent = getIntent();
        if (mIntent != null) {
            // Without a topic, initData returns early, nothing is loaded and the share button does
            // nothing.
            mTopic = (Topic) mIntent.getSerializableExtra("topic");
            if (mTopic != null) {
                mReadCount = mTopic.getReadCount();
            }
        }
        initView();
        initData();
    }

    private void initView() {
        RelativeLayout mTitleParent = (RelativeLayout) findViewById(R.id.title_parent);
        mTitleParent.setOnClickListener(this);
        ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        ImageView btn_right = (ImageView) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        mDetailContent = (RelativeLayout) findViewById(R.id.detail_content);
        detailTitle = (TextView) findViewById(R.id.detail_title);
        detailTitleLeft = (TextView) findViewById(R.id.detail_title_left);
        detailTitleRight = (TextView) findViewById(R.id.detail_title_right);
        mScrollParent = (ScrollView) findViewById(R.id.scroll_parent);
        mWebView = (WebView) findViewById(R.id.community_detail);
        // The reference is replaced by what initWebView returns, so the client below is set on
        // that instance.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
    }

    private void initData() {
        if (mTopic == null) {
            return;
        }
        // topicUrl is the page shown on this screen and shareUrl is the link handed to the share
        // screen; both append the topic id as the topicId query parameter.
        String shareDetailUrl = SmartHomeUrlsShWebApi2.shareTopicDetail + "?topicId=" + mTopic.getTopicId();
        mTopic.setTopicUrl(shareDetailUrl);
        String url = SmartHomeUrlsShWebApi2.shareShareTopicDetail + "?topicId=" + mTopic.getTopicId();
        mTopic.setShareUrl(url);


        mShareContent = new ShareBean();
        mShareContent.setWebPageUrl(mTopic.getShareUrl());
        mShareContent.setShareTitle(mTopic.getTopicTiltle());
        mShareContent.setShareContent(mTopic.getTopicAbstract());
        // The share image is the first image's URL; it stays null when the list is null or empty
        // or its first entry is null.
        String imageUrl = null;
        List<Topic.Image> imageList = mTopic.getImages();
        if (imageList != null && imageList.size() > 0) {
            Topic.Image image = imageList.get(0);
            if (image != null) {
                imageUrl = image.getImageUrl();
            }
        }
        mShareContent.setShareImgUrl(imageUrl);

        detailTitle.setText(mTopic.getTopicTiltle());
        String timeString = mTopic.getCreateTime();
        detailTitleLeft.setText(DateUtil.getMessageTime(timeString));
        detailTitleRight.setText(String.valueOf(mReadCount));
        // This must follow initView, because it configures mWebView.
        doWebSettings();
    }

    private void doWebSettings() {
        WebViewUtil.getInstance().initWebSettings( (Activity)mContext, mWebView);
        // Counts this open; the raised value is what updateReadCount broadcasts.
        mReadCount++;
        postData();
    }

    /**
     * Shows the dialog and hands the load to mWebViewHandler. The catch covers failure to start
     * the thread, in which case the dialog is dismissed because onPageFinished will never come.
     */
    private void postData() {
        showLoadingDialog();
        try {
            new Thread() {
                @Override
                public void run() {
                    Message msg = mWebViewHandler.obtainMessage();
                    msg.what = SUCCEED;
                    mWebViewHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.getCommunityDialog(mContext);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    /**
     * Setting the field to null makes the next showLoadingDialog build a new dialog.
     */
    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }



    @Override
    public void onBackPressed() {
        // Routes the back key through goBack, so the web page history is walked before the screen
        // closes.
        goBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            goBack();
        } else if (id == R.id.btn_right) {
            if (mTopic == null) {
                return;
            }
            mIntent = new Intent(mContext, ShareActivity.class);
            mIntent.putExtra("shareContent", mShareContent);
            startActivity(mIntent);
            overridePendingTransition(0, 0);
        } else if (id == R.id.title_parent) {
            // Tapping the title bar scrolls to the top only when CommonUtils.isFastDoubleClick()
            // returns true.
            if (CommonUtils.isFastDoubleClick()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollParent.scrollTo(0, 0);
                    }
                });
            }
        }
    }

    /**
     * Steps back through the WebView history first. Only when there is no history left does it
     * broadcast the read count and finish, so the count is sent once, on leaving.
     */
    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            updateReadCount();
            finish();
        }
    }


    private void updateReadCount() {
        Intent intent = new Intent();
        // The "readCountAdded" extra carries the incremented total, not a difference of 1.
        intent.putExtra("readCountAdded", mReadCount);
        intent.setAction("change");
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView, then deletes the share image directory under
        // ApplicationUtils.BASE_DIR before the superclass teardown.
        mWebView.destroy();
        String mSharePicDir = ApplicationUtils.BASE_DIR + "/image/share/";
        File dir = new File(mSharePicDir);
        FileHelper.delDir(dir);
        super.onDestroy();
    }

}
