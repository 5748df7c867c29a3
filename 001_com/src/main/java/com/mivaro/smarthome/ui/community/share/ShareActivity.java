/*
 * Shows a pop-up share panel that sends one piece of content to SMS, the clipboard, two WeChat
 * targets, QQ Zone or QQ friends. Launch data arrives as a serialized ShareBean under
 * "shareContent" and an origin tag under "isFrom". The share image is downloaded on a background
 * thread. The origin tag decides which rows are shown and which ShareUtil overload each click
 * uses. onResume raises the six rows in three staggered pairs. close() drops them again and
 * finishes the activity 500 ms later. The click handler, Back and the backdrop tap all end through
 * close(), except where a share branch deliberately leaves the panel open.
 */
package com.mivaro.smarthome.ui.community.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.share.ShareUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The Class ShareActivity.
 */
@Route(path = "/app/share/ShareActivity")
public class ShareActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /**
     * The m context.
     */
    private Context mContext;

    /**
     * The m share bean.
     */
    private ShareBean mShareBean;

    /**
     * The m share icon.
     */
    private Bitmap mShareIcon;

    /**
     * The m share Title.
     */
    private String shareTitle;

    /**
     * The m share content.
     */
    private String shareContent;

    /**
     * The m web url.
     */
    private String webpageUrl;

    /**
     * The img url.
     */
    private String imgUrl;

    /**
     * The is from.
     */
    private String mIsFrom;

    /**
     * The m share weixin friend view.
     */
    private LinearLayout mShareWeixinFriendView;

    /**
     * The m share weixin time line view.
     */
    private LinearLayout mShareWeixinTimeLineView;

    /**
     * The m share qq zone view.
     */
    private LinearLayout mShareQQZoneView;

    /**
     * The m share qq friend view.
     */
    private LinearLayout mShareQQFriendView;

    /**
     * The m share sms view.
     */
    private LinearLayout mShareSMSView;

    /**
     * The m share copy link view.
     */
    private LinearLayout mShareCopyLinkView;

    /**
     * The m shadow view.
     */
    private RelativeLayout mShadowView;

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.SmartHomeBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView runs, because initView looks up every row, icon
        // and label by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initData has to run before initView, because initView reads mIsFrom to decide whether
        // the SMS and copy-link rows are hidden.
        initData();
        initView();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.SmartHomeBaseActivity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // This Activity reference is what start(), close(), the network checks and the WeChat
        // dialogs use as their Context.
        mContext = this;
        Intent intent = null;
        // Any exception while reading extras is only printed. mShareBean then stays null and the
        // panel can only be dismissed.
        try {
            intent = getIntent();
            if (intent != null) {
                mShareBean = (ShareBean) intent.getSerializableExtra("shareContent");
                mIsFrom = intent.getStringExtra("isFrom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no bean there is no image download and no WeChat API setup. onClick will then react
        // only to the backdrop.
        if (mShareBean == null) {
            return;
        }

        // The download runs off the main thread. mShareIcon stays null until it finishes, so a
        // WeChat or QQ Zone tap in the default branches before then passes whatever value the
        // field holds at that moment.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String urlIconString = mShareBean.getShareImgUrl();
                mShareIcon = ShareUtil.url2Bitmap(urlIconString);

            }
        }).start();

        ShareUtil.getWXApi(this);
    }

    /**
     * Inits the view.
     */
    private void initView() {
        // Only the icon ImageViews receive clicks. The enclosing LinearLayout rows found below are
        // used for the animations and for hiding rows.
        ImageView shareWeixinFriendImageView = (ImageView) findViewById(R.id.share_weixin_friend);
        shareWeixinFriendImageView.setOnClickListener(this);
        ImageView shareWeixinTimeLineImageView = (ImageView) findViewById(R.id.share_weixin_timeline);
        shareWeixinTimeLineImageView.setOnClickListener(this);
        ImageView shareSmsView = (ImageView) findViewById(R.id.share_sms);
        shareSmsView.setOnClickListener(this);
        ImageView shareQzoneView = (ImageView) findViewById(R.id.share_qq_zone);
        shareQzoneView.setOnClickListener(this);
        ImageView shareQQfriendView = (ImageView) findViewById(R.id.share_qq_friend);
        shareQQfriendView.setOnClickListener(this);
        ImageView shareCopyLinkView = (ImageView) findViewById(R.id.share_copylink);
        shareCopyLinkView.setOnClickListener(this);
        // The full-screen root acts as a backdrop: tapping outside the icons reaches onClick with
        // id root_view and closes the panel.
        mShadowView = (RelativeLayout) findViewById(R.id.root_view);
        mShadowView.setOnClickListener(this);

        mShareWeixinFriendView = (LinearLayout) findViewById(R.id.share_weixin_friend_view);
        mShareWeixinTimeLineView = (LinearLayout) findViewById(R.id.share_weixin_timeline_view);
        mShareSMSView = (LinearLayout) findViewById(R.id.share_sms_view);
        mShareQQZoneView = (LinearLayout) findViewById(R.id.share_qq_zone_view);
        mShareQQFriendView = (LinearLayout) findViewById(R.id.share_qq_friend_view);
        mShareCopyLinkView = (LinearLayout) findViewById(R.id.share_copylink_view);

        TextView shareFriendText = (TextView) findViewById(R.id.share_weixin_friend_text);
        TextView shareTimeLineText = (TextView) findViewById(R.id.share_weixin_timeline_text);
        TextView smsText = (TextView) findViewById(R.id.share_sms_text);
        TextView qqZoneShareText = (TextView) findViewById(R.id.share_qq_zone_text);
        TextView qqFriendShareText = (TextView) findViewById(R.id.share_qq_friend_text);
        TextView copyLinkText = (TextView) findViewById(R.id.share_copylink_text);

        // Each icon is paired with its own label so both dim together while a finger is down on
        // the icon.
        updateViewAlpha(shareWeixinFriendImageView, shareFriendText);
        updateViewAlpha(shareWeixinTimeLineImageView, shareTimeLineText);
        updateViewAlpha(shareSmsView, smsText);
        updateViewAlpha(shareQzoneView, qqZoneShareText);
        updateViewAlpha(shareQQfriendView, qqFriendShareText);
        updateViewAlpha(shareCopyLinkView, copyLinkText);

        // For the "other" origin, every share path sends only the image URL, so the SMS and
        // copy-link rows, which send text, are removed from the layout.
        if ("other".equals(mIsFrom)) {
            mShareSMSView.setVisibility(View.GONE);
            mShareCopyLinkView.setVisibility(View.GONE);
        }
    }

    /**
     * ImageView的半透明效果.
     * 
     * @param imageView
     *            the image view
     * @param textView
     *            the text view
     */
    private void updateViewAlpha(final ImageView imageView, final TextView textView) {

        // The alpha resets on ACTION_UP or ACTION_CANCEL; any other action leaves it at the last value set.
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Pressing dims the icon and its label to 60% opacity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imageView.setAlpha(0.6f);
                    textView.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    imageView.setAlpha(1.0f);
                    textView.setAlpha(1.0f);
                }
                // Returning false leaves the touch unconsumed, so the OnClickListener on the same
                // ImageView still fires onClick after the release.
                return false;
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back to the panel from another app replays the
        // rise animation.
        start();
    }

    /**
     * 分享列表开始弹出动画.
     */
    private void start() {

        // A tension of 1 lets each row slightly overshoot its resting place before settling.
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1);

        // One Animation instance is shared by the two rows of a pair so they move in step. The
        // pairs get 400, 500 and 600 ms, giving the stagger: WeChat friend with QQ Zone, timeline
        // with QQ friend, then SMS with copy link.
        Animation upAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.share_up);
        upAnimation1.setInterpolator(overshootInterpolator);
        upAnimation1.setDuration(400);
        mShareWeixinFriendView.invalidate();
        mShareWeixinFriendView.startAnimation(upAnimation1);
        mShareQQZoneView.invalidate();
        mShareQQZoneView.startAnimation(upAnimation1);

        Animation upAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.share_up);
        upAnimation2.setInterpolator(overshootInterpolator);
        upAnimation2.setDuration(500);
        mShareWeixinTimeLineView.invalidate();
        mShareWeixinTimeLineView.startAnimation(upAnimation2);
        mShareQQFriendView.invalidate();
        mShareQQFriendView.startAnimation(upAnimation2);

        Animation upAnimation3 = AnimationUtils.loadAnimation(mContext, R.anim.share_up);
        upAnimation3.setInterpolator(overshootInterpolator);
        upAnimation3.setDuration(600);
        mShareSMSView.invalidate();
        mShareSMSView.startAnimation(upAnimation3);
        mShareCopyLinkView.invalidate();
        mShareCopyLinkView.startAnimation(upAnimation3);
    }

    /**
     * 分享列表以开时回落消失动画.
     */
    private void close() {

        // The drop uses the same pairing, with durations of 400, 450 and 500 ms. fillAfter keeps
        // each row at its end position instead of snapping back while the activity waits to
        // finish.
        Animation upAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.share_down);
        upAnimation1.setDuration(400);
        upAnimation1.setFillAfter(true);
        mShareWeixinFriendView.invalidate();
        mShareWeixinFriendView.startAnimation(upAnimation1);
        mShareQQZoneView.invalidate();
        mShareQQZoneView.startAnimation(upAnimation1);

        Animation upAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.share_down);
        upAnimation2.setDuration(450);
        upAnimation2.setFillAfter(true);
        mShareWeixinTimeLineView.invalidate();
        mShareWeixinTimeLineView.startAnimation(upAnimation2);
        mShareQQFriendView.invalidate();
        mShareQQFriendView.startAnimation(upAnimation2);

        Animation upAnimation3 = AnimationUtils.loadAnimation(mContext, R.anim.share_down);
        upAnimation3.setDuration(500);
        upAnimation3.setFillAfter(true);
        mShareSMSView.invalidate();
        mShareSMSView.startAnimation(upAnimation3);
        mShareCopyLinkView.invalidate();
        mShareCopyLinkView.startAnimation(upAnimation3);

        // The Handler is created on the calling (main) thread. The 500 ms delay equals the longest
        // drop duration, so finish() runs as the last pair lands. overridePendingTransition(0, 0)
        // suppresses the window exit animation.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }

        }, 500);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish at once; the activity ends only through
        // close()'s delayed finish after the drop animation.
        close();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        LogX.d("ShareActivity", "onActivityResult resultCode" + resultCode);
        // Any returning result, whatever its request or result code, ends the panel immediately
        // and without the drop animation.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // 获取需要分享的Bean
        if (mShareBean == null) {
            // Without a bean, only the backdrop does anything; taps on the share icons are
            // ignored.
            if (view.getId() == R.id.root_view) {
                close();
            }
            return;
        }
        // The strings are re-read from the bean on every click. Null or empty values become "", so
        // the concatenations below never contain the text "null".
        shareContent = mShareBean.getShareContent();
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "";
        }
        shareTitle = mShareBean.getShareTitle();
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "";
        }
        webpageUrl = mShareBean.getWebPageUrl();
        // The empty check comes after convertHttp, so whatever that call returns for a missing URL
        // is still normalised to "".
        webpageUrl = HttpUtil.convertHttp(webpageUrl);
        if (TextUtils.isEmpty(webpageUrl)) {
            webpageUrl = "";
        }
        imgUrl = mShareBean.getShareImgUrl();
        imgUrl = HttpUtil.convertHttp(imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }

        int id = view.getId();
        if (id == R.id.share_sms) {
            // 短信分享
            ShareUtil.shareToSMS(this, "" + shareTitle + " " + shareContent + " " + webpageUrl);
            // Each branch records its own element number through StaticUtils before closing.
            StaticUtils.setElementNo("008002007");
            close();
        } else if (id == R.id.share_copylink) {
            // 复制链接分享
            ShareUtil.shareToCopyLink(this, "" + webpageUrl);
            StaticUtils.setElementNo("008002006");
            // The activity report "shareArticle" is sent by the copy-link branch and both WeChat
            // branches, but not by the SMS or QQ branches.
            UserActiveReport.userActiveReport("shareArticle");
            close();
        } else if (id == R.id.share_weixin_friend) {
            // 微信好友分享
            if (!UIHelper.isNetworkConnected(mContext)) {
                // When offline, the WeChat and QQ branches show a toast and return, leaving the
                // panel open.
                Toast.makeText(mContext, R.string.network_withoutnet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The first callback, on the reject button, is empty, so the panel stays open. Only
            // the accept callback shares, reports and closes.
            CommonDialog.showDialog(mContext, "即将跳转至微信", "", "",
                    "不同意", "同意", new DialogInterface() {

                        @Override
                        public void invoke(Object... args) {
                        }
                    }, new DialogInterface() {

                        @Override
                        public void invoke(Object... args) {
                            UserActiveReport.userActiveReport("shareArticle");
                            if ("other".equals(mIsFrom)) {
                                // Both WeChat branches make the same three-way choice by origin
                                // and differ only in the last argument: "0" here, "1" for the
                                // timeline.
                                ShareUtil.shareToWeiXin(mContext, imgUrl, "0");
                            } else if ("WeightHonorShareActivity".equals(mIsFrom)) {
                                // The WeightHonorShareActivity origin ignores the downloaded icon
                                // and decodes a bundled drawable on every tap as the thumbnail.
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.drarebex_weixin_share_img);
                                ShareUtil.shareToWeiXin(mContext, shareTitle,
                                        shareContent, bitmap, webpageUrl, "0");
                            } else {
                                ShareUtil.shareToWeiXin(mContext, shareTitle,
                                        shareContent, mShareIcon, webpageUrl, "0");
                            }
                            StaticUtils.setElementNo("008002002");
                            // The qualifier is needed because this code sits inside an anonymous
                            // DialogInterface, where this would refer to the callback object.
                            ShareActivity.this.close();
                        }
                    }
            );
        } else if (id == R.id.share_weixin_timeline) {
            // 微信朋友圈分享
            if (!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            CommonDialog.showDialog(mContext, "即将跳转至微信", "", "",
                    "不同意", "同意", new DialogInterface() {

                        @Override
                        public void invoke(Object... args) {
                        }
                    }, new DialogInterface() {

                        @Override
                        public void invoke(Object... args) {
                            if ("other".equals(mIsFrom)) {
                                ShareUtil.shareToWeiXin(mContext, imgUrl, "1");
                            } else if ("WeightHonorShareActivity".equals(mIsFrom)) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.drarebex_weixin_share_img);
                                ShareUtil.shareToWeiXin(mContext, shareTitle, shareContent,
                                        bitmap, webpageUrl, "1");
                            } else {
                                ShareUtil.shareToWeiXin(mContext, shareTitle, shareContent,
                                        mShareIcon, webpageUrl, "1");
                            }
                            StaticUtils.setElementNo("008002003");
                            UserActiveReport.userActiveReport("shareArticle");
                            ShareActivity.this.close();
                        }
                    }
            );
        } else if (id == R.id.share_qq_zone) {
            // QQ空间分享
            if (!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The QQ branches share straight away, without the confirmation dialog the WeChat
            // branches use.
            if ("other".equals(mIsFrom)) {
                ShareUtil.shareToQzone(this, imgUrl);
            } else if ("WeightHonorShareActivity".equals(mIsFrom)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.drarebex_weixin_share_img);
                // Only the WeightHonorShareActivity paths pass qqShareListener. The other QQ
                // overloads get no listener from this class.
                ShareUtil.shareToQzone(this, shareTitle, shareContent, bitmap, webpageUrl, qqShareListener);
            } else {
                ShareUtil.shareToQzone(this, shareTitle, shareContent, mShareIcon, webpageUrl);
            }
            StaticUtils.setElementNo("008002005");
            // For WeightHonorShareActivity the panel is left open; it then ends through
            // onActivityResult, Back or a backdrop tap.
            if (!"WeightHonorShareActivity".equals(mIsFrom)) {
                close();
            }
        } else if (id == R.id.share_qq_friend) {
            // QQ好友分享
            if (!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if ("other".equals(mIsFrom)) {
                ShareUtil.shareToQQfriends(this, imgUrl);
            } else if ("WeightHonorShareActivity".equals(mIsFrom)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.drarebex_weixin_share_img);
                ShareUtil.shareToQQfriends(this, shareTitle, shareContent, bitmap, webpageUrl, qqShareListener);
            } else {
                // Unlike the default QQ Zone branch, which passes the downloaded bitmap, the
                // default QQ friends branch passes the image URL string.
                ShareUtil.shareToQQfriends(this, shareTitle, shareContent, imgUrl, webpageUrl);
            }
            StaticUtils.setElementNo("008002004");
            if (!"WeightHonorShareActivity".equals(mIsFrom)) {
                close();
            }
        } else if (id == R.id.root_view) {
            // shadowview
            close();
        }
    }

    /** The qq share listener. */
    private IUiListener qqShareListener = new IUiListener() {
        // Each callback only logs. Cancel, success and error all leave the activity's state and
        // lifetime unchanged.
        @Override
        public void onCancel() {
            LogX.d("qqShareListener", "onCancel");
        }

        @Override
        public void onComplete(Object response) {
            LogX.d("qqShareListener", "onComplete");
        }

        @Override
        public void onError(UiError e) {
            LogX.d("qqShareListener", "onError");
        }
    };
}
