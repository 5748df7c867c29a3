/*
 * Hosts a device-control web page in a WebView and links it to native screens for renaming,
 * sharing, viewing details of and deleting one smart-home device. onCreate binds the views and
 * calls getData. getData builds the page URL from Intent extras and user data, then posts SUCCEED
 * so that mHandler loads the page on the main thread. The WebViewClient intercepts special URLs to
 * open native activities or read device status. The JS bridge callbacks setNavTitle, setNavLeft
 * and setNavRight reshape the title bar and the "more" menu. mMenuList, filled by setNavRight,
 * decides both which rows getMoreData builds and how onItemClick maps a tapped position, so the
 * two must stay in step. Network replies come back as Handler messages or EventBus events, and a
 * separate flow may show a one-time guide overlay before the floating entrance animation starts.
 */
package com.mivaro.smarthome.ui.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.MenuBean;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.foodmanger.FoodMangerActiviy;
import com.mivaro.smarthome.login.LoginUtils;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.shpushbusinessmodule.bean.AllPushDataEvent;
import com.mivaro.smarthome.ui.cloudrecipes.CloudRecipesActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.ui.recipe.RecipeActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ChangeBangkeStateUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.GetBangkeUrlUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.UrlUtil;
import com.mivaro.smarthome.utils.XXTea;
import com.mivaro.smarthome.utils.guide.GuideUtil;
import org.apache.commons.codec.binary.Base64;
import com.mivaro.smarthome.utils.snsmarthomejsbridge.SnSmarthomeWebviewJsbridge;
import com.mivaro.smarthome.view.DragFloatingActionButton;
import com.mivaro.smarthome.view.popold.PopupWindowManager;
import com.mivaro.tools.SNInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own popup item listener, click listener for the title bar buttons and callback
 * target for the JS bridge, so all three routes end in methods of this class and share its fields.
 */
public class WebViewControlActivity extends SmartHomeBaseActivity implements PopupWindowManager.OnItemClicker, View.OnClickListener, SnSmarthomeWebviewJsbridge.JsCallBack {

    private static final String LOG_TAG = WebViewControlActivity.class.getSimpleName();
    private WebView mWebView;
    private RelativeLayout mBackIV;
    private RelativeLayout mCloseIV;
    private RelativeLayout mMoreIV;
    private TextView mTitleTv;
    private TextView mMenuText;
    private Context mContext;
    private LoadView mDialog;
    private String mUrl;
    /**
     * Message code that makes mHandler load mUrl. getData posts it once, and the offline retry
     * button posts it again.
     */
    private static final int SUCCEED = 546;
    private String mDeviceCategoryName;
    /**
     * Last confirmed device name. It changes only when a rename is stored locally, and it refills
     * the title after a failed rename.
     */
    private String mNickName;
    /**
     * Category code from the "device_category" extra. Its first four characters select the
     * delete-dialog text, and characters four to seven select the bar colour.
     */
    private String mCateGory;
    /**
     * Holds the Base64 form of the encrypted Android ID built in getData, not the device's own id.
     * The floating entrance passes it on as deviceId.
     */
    private String mDeviceId;
    /**
     * Device id from the "mac_id" extra, used by renaming, deletion, sharing, details and the page
     * URL.
     */
    private String mMacId;
    /**
     * The "url_type" extra. "2" selects a remote URL and anything else a local file path. When it
     * is empty or "1", onReceivedError shows no offline panel.
     */
    private String mUrlType;
    private String mIconUrl;
    private String mName;
    private List<View> mGuideViews = new ArrayList<>();
    /**
     * Menu sent by the page through setNavRight. While it is null or empty, the popup falls back
     * to the four built-in rows.
     */
    private List<MenuBean> mMenuList;

    private View mStatusBarView; /*状态栏*/

    //更多功能选项
    private static final String[] moreNames = new String[] {"修改名称", "分享控制权", "设备详情", "删除设备"};
    /**
     * Parallel to moreNames: getMoreData walks moreResIds.length and reads moreNames at the same
     * index, so both arrays need the same length and order. The key switch in getMoreData also
     * picks icons by these fixed positions.
     */
    private static final int[] moreResIds = new int[] {R.drawable.air_more_edit_name_icon, R.drawable.air_more_share_controller_icon, R.drawable.air_more_device_detail_icon, R.drawable.air_more_delete_device_icon};

    /**
     * Request code for the rename screen. onActivityResult acts only on results that carry it.
     */
    public static final int NEW_DEVICE_NAME = 1;
    /**
     * Divisor in initBiuEntrance. The total duration is frames * 1000 / 30, and the frame index is
     * the animated value / 30.
     */
    private static final int ANIM_DURATION_FRAME = 30;
    /**
     * Window handed to ClickUtils.isFastClick so that repeated taps on the service icon in quick
     * succession are dropped.
     */
    private static final int DELAY_TIME = 300;

    /**
     * 标题栏
     */
    private View mTitleView;

    /**
     * Read from the "gwId" and "FamilyId" extras. gwId goes to the detail screen, and mFamilyId
     * goes to room management.
     */
    private String gwId, mFamilyId;
    /**
     * backLogic reads this value: "0" closes the screen at once, and any other value lets the
     * WebView step back first. getDeviceStatus overwrites it from jsbridge status URLs.
     */
    private String mOnlineStatus = "1";     /*onlineStaus:设备在线状态；0为网关离线；1为在线；*/
    private SnSmarthomeWebviewJsbridge webviewJsbridge;
    /**
     * Read in onCreate before getData runs, so it is already set when the remote URL appends it as
     * statusFlag.
     */
    private String statusFlag;        /*控制设备的控制状态*/
    /**
     * "1" shows the title bar and, after loading, the guide on the service icons. "0" hides the
     * title bar. It is read in onCreate and again in getData.
     */
    private String mPanelFlag;

    /**
     * Set when the page requests login.html. onResume clears it and syncs WebView cookies once a
     * user bean exists.
     */
    private boolean isForCookiesLogin;

    /**
     * mBangkeService opens the service page. Both icons are the targets of the guide that mHandler
     * shows after loading when the panel flag is "1".
     */
    private ImageView mBangkeService;
    private ImageView mBangkeCircle;
    private ArrayList<String> skuCodeList;
    /**
     * Together with mCateGory, these feed GetBangkeUrlUtil. modelDesc is read from the
     * "skuCodeList" extra.
     */
    private String categoryCode;
    private String modelDesc;

    /**
     * Created on the first initBiuEntrance call and restarted on later calls. mCurIndex holds the
     * highest frame index the update listener has applied.
     */
    private ValueAnimator mDrawableAnim;
    private int mCurIndex;

    /**
     * Guide overlays are added to and removed from this manager as separate windows, outside the
     * activity's own view tree.
     */
    private WindowManager mWindowManager;

    private DragFloatingActionButton mBiuEntrance;

    /**
     * Assigned at the end of getData. The load itself runs later from mHandler, so this client is
     * in place before the first page starts.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDialog != null) {
                mDialog.hideLoadView();
            }
        }

        // Shows the offline panel only when mUrlType is set, is not "1", and the device has no
        // network. Other errors get no handling here. The panel's retry button is rebound on each
        // such error.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            if (!TextUtils.isEmpty(mUrlType) && !mUrlType.equals("1")) {
                if (!UIHelper.isNetworkConnected(WebViewControlActivity.this)) {
                    final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
                    moreView.setVisibility(View.VISIBLE);
                    Button button = (Button) moreView.findViewById(R.id.no_net_resend);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the device is still offline on tap, the panel simply stays.
                            // Otherwise the loader is hidden, the panel goes away and the page is
                            // reloaded.
                            if (!UIHelper.isNetworkConnected(WebViewControlActivity.this)) {
                                moreView.setVisibility(View.VISIBLE);
                            } else {
                                if (mDialog != null) {
                                    mDialog.hideLoadView();
                                }

                                moreView.setVisibility(View.GONE);
                                // The worker thread only posts SUCCEED. The load itself runs on
                                // the main thread in mHandler.
                                new Thread() {
                                    public void run() {
                                        Message message = mHandler.obtainMessage();
                                        message.what = SUCCEED;
                                        mHandler.sendMessage(message);
                                    }
                                }.start();
                            }
                        }
                    });
                }
            }
        }

        // Checks run in order and the first match wins, using substring contains rather than exact
        // paths. For example, a URL holding both "home.html" and "detail.html" closes the screen.
        // Returning true stops the WebView from loading the URL, and only URLs that match no check
        // return false and load normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && url.contains("home.html")) {
                finish();
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("tel:")) {
                try {
                    // Keeps everything after the first colon and adds "tel:" back, so "tel:12345"
                    // dials 12345. A failed dial is logged, and the URL is still consumed.
                    Uri uri = Uri.parse("tel:" + url.substring(url.indexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    LogX.e(LOG_TAG, String.valueOf(e));
                    return true;
                }
            } else if (!TextUtils.isEmpty(url) && url.contains("foodList.html")) {
                Intent intent = new Intent(mContext, RecipeActivity.class);
                startActivity(intent);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("foodManage.html")) {
                // The Intent carries this action string, but setClass makes the target explicit.
                // The device id travels as "device_id".
                Intent intent = new Intent("com.mivaro.smarthome.foodManger.ACTION");
                intent.putExtra("device_id", mMacId);
                intent.setClass(mContext, FoodMangerActiviy.class);
                startActivity(intent);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("login.html")) {
                // Marks that a login started from this page, so that onResume can sync cookies
                // after the user returns.
                isForCookiesLogin = true;
                ModuleManager.gotoLoginActivity(null);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(SmartHomeUrlsPassport.loginToPassport)) {
                // Shows progress and hands the URL and mHandler to LoginUtils. In mHandler, only
                // the 4387 branch calls hideProgressDialog.
                displayProgressDialog("加载中...");
                LoginUtils.sendAutoLoginRequest(WebViewControlActivity.this, url, mHandler);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("group.html")) {
                TipToast.tip("该功能已删除！");
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("jsbridge://status?")) {
                try {
                    // Reads onlineStatus from the query. Any parse error is logged, and the URL is
                    // still consumed.
                    getDeviceStatus(url);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, String.valueOf(e));
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("jsbridge://gocloundyrecipe?")) {
                Intent intent = new Intent(mContext, CloudRecipesActivity.class);
                intent.putExtra("modelId", mCateGory);
                intent.putExtra("deviceId", mMacId);
                startActivity(intent);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("detail.html")) {
                // Reads deviceId from the URL query. A blank value shows a toast instead of
                // opening the detail screen.
                Bundle data = UrlUtil.getParamsInBundle(url);
                String deviceId = data.getString("deviceId");
                if (StringUtil.isBlank(deviceId)) {
                    ToastUtil.showToast(mContext, "设备id获取失败", Toast.LENGTH_SHORT);
                } else {
                    showDetailActivity(deviceId);
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Given to UnbindDeviceHandler in deleteDeviceRequest. what 1547 is the only code it acts on,
     * which closes this screen. Any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 设备删除成功
            if (msg.what == 1547) {
                close();
            }
        }
    };
    /**
     * Created on the main thread together with the activity, so every message it receives is
     * handled on the UI thread. This includes messages posted from worker threads or network
     * callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCEED:// 加载页面
                    if (mWebView != null) {
                        if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("2")) {
                            SNInstrumentation.loadUrl(mWebView, mUrl);
                        } else {
                            SNInstrumentation.loadUrl(mWebView, "file://" + mUrl);
                        }
                        // The guide targets the service icons and runs only when the title bar is
                        // meant to be shown.
                        if ("1".equals(mPanelFlag)) {
                            GuideUtil.getInstance().showGuide(WebViewControlActivity.this, mBangkeCircle, mBangkeService, R.layout.common_guide_layout, R.id.image_know);
                        }
                    }
                    break;
                case 1540:// 设备名称修改成功
                    Toast.makeText(mContext, "设备名称修改成功", Toast.LENGTH_SHORT).show();
                    // mNickName changes only if the local store updated the row for mMacId. If it
                    // did not, the title is reset to the old name while the success toast is still
                    // shown.
                    if (SmartDeviceManager.getSingleton().updateNickNameByMac(mMacId, msg.obj.toString())) {
                        mNickName = msg.obj.toString();
                    }
                    mTitleTv.setText(mNickName);
                    break;
                case 1541:// 设备名称修改失败
                    // The title goes back to the last confirmed name. msg.obj holds the server
                    // text or a fixed fallback, and if reading it fails a generic failure toast is
                    // shown instead.
                    mTitleTv.setText(mNickName);
                    try {
                        String failMsg = msg.obj.toString();
                        Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 4384 and 4386 are handled the same way: both open the login screen with added
                // Intent flags.
                case 4384:
                    ModuleManager.gotoLoginActivityAddFlags(mContext);
                    break;
                case 4386:
                    ModuleManager.gotoLoginActivityAddFlags(mContext);
                    break;
                // Ends the progress shown for the passport login URL, posts LoginSuccessEvent to
                // subscribers and shows a retry toast.
                case 4387:
                    hideProgressDialog();
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    ToastUtil.showToast(mContext, "操作失败，请重试", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. mTitleView, mTitleTv, mStatusBarView and mDialog must be bound before
     * getData, which sets their text, visibility and colour. getData runs inside a try, so any
     * exception there is logged and the page is not loaded. The JS bridge and the SNNativeClient
     * interface are attached after getData but before the page starts, because getData only queues
     * the load as a message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_webview_control);
        mWindowManager = getWindowManager();
        statusFlag = getIntent().getStringExtra("statusFlag");
        mPanelFlag = getIntent().getStringExtra("panelFlag");

        mContext = this;
        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSwipeBackEnable(ChangeBangkeStateUtil.isSwipeBackEnable());

        initBangkeView();

        // The loading view is drawn over webview_parent. getData shows it for url_type "2", and
        // onPageFinished or the retry button hides it.
        mDialog = new LoadView(mContext, (RelativeLayout) findViewById(R.id.webview_parent));
        mStatusBarView = findViewById(R.id.status_bar_view);
        // The window is full screen, so this placeholder is sized to the real status bar height to
        // keep content out from under the bar.
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams statusParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight);
        mStatusBarView.setLayoutParams(statusParam);

        // The placeholder is removed only when both the panel flag and the status flag are "0".
        if ("0".equals(mPanelFlag) && "0".equals(statusFlag)) {
            mStatusBarView.setVisibility(View.GONE);
        }

        mTitleView = findViewById(R.id.remotecontrol_titlebar_r_layout);
        mTitleTv = (TextView) findViewById(R.id.title_name_tv);
        mMenuText = (TextView) findViewById(R.id.btn_right_menu);
        mBackIV = (RelativeLayout) findViewById(R.id.air_titlebar_back_view);
        mCloseIV = (RelativeLayout) findViewById(R.id.air_titlebar_close_view);
        mMoreIV = (RelativeLayout) findViewById(R.id.air_titlebar_more_view);
        mBiuEntrance = (DragFloatingActionButton) findViewById(R.id.biu_card_button);
        mMoreIV.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);
        mBackIV.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.control_webview);
        // The field takes whatever initWebView returns, and all later setup and loading use that
        // instance.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        WebViewUtil.getInstance().initWebSettings((Activity) mContext, mWebView);
        // Remote debugging of WebView contents is enabled only when the installed app carries the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        try {
            // Cookies are prepared before getData, so they exist when the queued load runs.
            WebViewUtil.getInstance().initCookies(mContext);
            //读取Intent参数并加载页面
            getData();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
        webviewJsbridge = new SnSmarthomeWebviewJsbridge();
        webviewJsbridge.init(WebViewControlActivity.this, mWebView, this);
        // Exposes this activity to page scripts under the name SNNativeClient. On current Android
        // versions, only methods marked @JavascriptInterface, such as setNavigationHiden, can be
        // called from JavaScript.
        mWebView.addJavascriptInterface(this, "SNNativeClient");
        // Runs alongside the page load. getData has already set mCateGory, which is sent as the
        // modelId.
        queryIsShowBiuEntrance();
        mBiuEntrance.setOnClickListener(this);
    }

    /**
     * Cookies are synced only once per login started from the page, and only when a user bean now
     * exists. If no user is present, the flag stays set, and the sync runs on a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (isForCookiesLogin && userBean != null) {
            isForCookiesLogin = false;
            //登录后同步cookies
            WebViewUtil.getInstance().synCookiesForLogin(mContext, mWebView);
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy. EventBus is unregistered afterwards, which
     * stops push and rename events from reaching this instance.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
        ChangeBangkeStateUtil.changeBangkeState();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Binds the two service icons. A tap is ignored if it falls within DELAY_TIME of the previous
     * one. Otherwise the service page opens in the common web activity, with a URL built from the
     * category values that getData filled.
     */
    private void initBangkeView() {
        mBangkeCircle = (ImageView) findViewById(R.id.image_bangke_circle);
        mBangkeService = (ImageView) findViewById(R.id.image_bangke_service);
        mBangkeService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(DELAY_TIME)) {
                    return;
                }
                String url = GetBangkeUrlUtil.getBangkeUrl(categoryCode, mCateGory, modelDesc);
                String bangkeUrl = "mBankeUrl=" + url;
                ModuleManager.goToWebviewCommonActivity(mContext, url, true);
            }
        });
    }

    /**
     * 截取参数
     */
    private void getData() {
        // Reads the Intent extras into fields, builds mUrl in one of two formats chosen by
        // url_type, colours the bars, and queues the load. The title bar's visibility is decided
        // here first, because the title colour is applied only when the bar is visible.
        Intent intent = this.getIntent();
        if (intent != null) {
            mPanelFlag = intent.getStringExtra("panelFlag");
            if ("1".equals(mPanelFlag)) {
                mTitleView.setVisibility(View.VISIBLE);
            } else if ("0".equals(mPanelFlag)) {
                mTitleView.setVisibility(View.GONE);
            }

            String nickName = intent.getStringExtra("mc_name"); //设备昵称
            String category = intent.getStringExtra("device_category");  //设备分类码
            String macId = intent.getStringExtra("mac_id");  //设备唯一标识码
            String userName = ApplicationUtils.getInstance().getUserBean().userId;  //用户ID
            String userLogonId = ApplicationUtils.getInstance().getUserBean().logonId;   //用户登录ID

            // The phone id sent as deviceId is the Android ID, encrypted with XXTea and then
            // Base64-encoded. The same value is kept in mDeviceId.
            String android_id_native = DeviceUtil.getAndroidID(ApplicationUtils.getInstance().getContext());
            String deviceId = Base64.encodeBase64String(XXTea.encrypt(android_id_native, "<XXTEA_KEY>"));//加密后的手机标识

            String h5Path = intent.getStringExtra("h5.path"); //h5文件存储路径
            mUrlType = intent.getStringExtra("url_type"); //H5地址类型
            String pm = ApplicationUtils.getInstance().mPM;
            String modId = null;
            //消息中心推送跳转设备控制，传入modId
            String msg = intent.getStringExtra("msg");
            // A push message, when present, is JSON whose modId goes into the URL. Without it
            // modId stays null, and string concatenation writes the text "null".
            if (!TextUtils.isEmpty(msg)) {
                Gson gson = new Gson();
                PushType1ContentBean pushType1ContentBean = gson.fromJson(msg, PushType1ContentBean.class);
                if (pushType1ContentBean != null) {
                    modId = pushType1ContentBean.getModId();
                }
            }

            categoryCode = intent.getStringExtra("categoryId");
            modelDesc = intent.getStringExtra("skuCodeList");

            this.mNickName = nickName;
            this.mMacId = macId;
            this.mDeviceId = deviceId;
            this.mCateGory = category;
            this.mTitleTv.setText(this.mNickName);
            this.gwId = intent.getStringExtra("gwId");
            this.mFamilyId = intent.getStringExtra("FamilyId");
            String envName = "";
            // envName is "SIT" or "PRE" for those environments and empty otherwise. It is sent as
            // env in the local-file URL.
            if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
                envName = "SIT";
            } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
                envName = "PRE";
            }

            // Only url_type "2" shows the loading view before the load.
            if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("2")) {
                if (mDialog != null) {
                    mDialog.displayLoadView();
                }
                // This branch appends with & directly to h5.path, so that path must already carry
                // a query. "P?a=1" becomes
                // "P?a=1&deviceId=M&userId=U&modelId=C&statusFlag=S&socket=1".
                mUrl = h5Path + "&deviceId=" + macId + "&userId=" + userName + "&modelId=" + category + "&statusFlag=" + this.statusFlag + "&socket=" + 1;


            } else {
                // The local-file branch starts the query itself with "?". The nickname is the only
                // value passed through Uri.encode, so a name such as "A B" is sent as "A%20B".
                mUrl = h5Path + "?" + "mcId=" + macId + "&userId=" + userName + "&userName=" + userLogonId + "&deviceId=" + deviceId + "&modelId=" + category
                        + "&modId=" + modId + "&page=" + Uri.encode(nickName) + "&pm=" + pm + "&env=" + envName + "&https=" + CommonUtils.isHttps(SmartHomeConfig.mHttpsInnerFlag)
                        + "&socket=" + 1;
            }
            //转换url的网络协议
            mUrl = HttpUtil.convertHttp(mUrl);
            // The status bar always takes the category colour. The title bar takes it only if
            // getData left the bar visible.
            setTitleViewColor(category, mStatusBarView);
            if (mTitleView.getVisibility() == View.VISIBLE) {
                setTitleViewColor(category, mTitleView);
            }
            LogX.d(LOG_TAG, "mUrl==>>" + mUrl);
            // Posting SUCCEED moves loading to a later turn of the main thread, after
            // setWebViewClient below has run.
            new Thread() {
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = SUCCEED;
                    mHandler.sendMessage(message);
                };
            }.start();
        }
        // Set outside the Intent check, after the load has been queued.
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 发送删除设备请求
     */
    private void deleteDeviceRequest() {
        // Unbinds the device by mMacId. The reply reaches deleteHandler, and any exception while
        // starting the request is only logged.
        try {
            UnbindReqBean reqBean = new UnbindReqBean();
            reqBean.setMcId(mMacId);
            UnbindDeviceHandler handler = new UnbindDeviceHandler(mContext, deleteHandler);
            handler.startRequest(reqBean);
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * 按用户ID查询本地设备数据
     */
    private List<SmartDeviceInfo> getDeviceList(String userId) {
        // A blank user id yields null, which callers treat the same as an empty device list.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<SmartDeviceInfo> smartDeviceInfoLs = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
        return smartDeviceInfoLs;
    }

    /**
     * Builds popup rows from mMenuList when the page supplied one, choosing each icon by key. A
     * key other than name, share, detail or delete keeps its title but gets no icon here. For
     * example, [{"title":"Rename","key":"name"},{"title":"Help","key":"x"}] gives two rows, and
     * only the first has the edit icon. Without a page menu, the four built-in rows are returned.
     */
    private List<PopupWindowManager.PopListInfo> getMoreData(Context mContext) {
        List<PopupWindowManager.PopListInfo> listMore = new ArrayList<>();
        if (mMenuList != null && mMenuList.size() > 0) {
            for (int i = 0; i < mMenuList.size(); i++) {
                MenuBean menuBean = mMenuList.get(i);
                PopupWindowManager.PopListInfo itemMore = new PopupWindowManager.PopListInfo();
                itemMore.name = menuBean.getTitle();
                if (!TextUtils.isEmpty(menuBean.getKey())) {
                    String itemKey = menuBean.getKey();
                    switch (itemKey) {
                        case "name":
                            itemMore.resId = moreResIds[0];
                            break;
                        case "share":
                            itemMore.resId = moreResIds[1];
                            break;
                        case "detail":
                            itemMore.resId = moreResIds[2];
                            break;
                        case "delete":
                            itemMore.resId = moreResIds[3];
                            break;
                        default:
                            break;
                    }
                }
                listMore.add(itemMore);
            }
        } else {
            for (int i = 0; i < moreResIds.length; i++) {
                PopupWindowManager.PopListInfo itemMore = new PopupWindowManager.PopListInfo();
                itemMore.resId = moreResIds[i];
                itemMore.name = moreNames[i];
                listMore.add(itemMore);
            }
        }
        return listMore;
    }

    private void showMorePopWindow(View moreView) {
        // Rows come from getMoreData, and taps return to onItemClick with the row position.
        RemoteControlMorePopupManager morePopupManager = new RemoteControlMorePopupManager(this, getMoreData(null), null, this);
        morePopupManager.showPop(moreView);
    }

    /**
     * 关闭Activity
     */
    private void close() {
        // Skips finish when the activity is already finishing, so a delete reply that arrives late
        // does not finish it twice.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * With a page menu, position indexes mMenuList and the row's key picks the action, so the row
     * order from getMoreData must match. A row with an empty or unknown key does nothing. Without
     * a page menu, positions 0 to 3 map to the built-in rows in the order of moreNames.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item;
        if (mMenuList != null && mMenuList.size() > 0) {
            MenuBean menuBean = mMenuList.get(position);
            if (!TextUtils.isEmpty(menuBean.getKey())) {
                item = menuBean.getKey();
                switch (item) {
                    case "name":
                        Intent intent = new Intent(this, CommonEditNameActivity.class);
                        intent.putExtra("name", mNickName);
                        intent.putExtra("title", "修改名称");
                        intent.putExtra("hint", "请输入设备名称");
                        // The new name comes back to onActivityResult under NEW_DEVICE_NAME.
                        startActivityForResult(intent, NEW_DEVICE_NAME);
                        break;
                    case "share":
                        SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                        Bundle bundle = new Bundle();
                        bundle.putString("macId", mMacId);
                        bundle.putString("deviceCategory", mCateGory);
                        bundle.putString("deviceName", mNickName);
                        Intent intentShare = new Intent(this, ShareControlActivity.class);
                        intentShare.putExtras(bundle);
                        startActivity(intentShare);
                        break;
                    case "detail":
                        showDetailActivity();
                        break;
                    case "delete":
                        showDeleteDialog();
                        break;
                    default:
                        break;
                }
            }
        } else {//默认弹窗选项
            switch (position) {
                case 0:
                    Intent intent = new Intent(this, CommonEditNameActivity.class);
                    intent.putExtra("name", mNickName);
                    intent.putExtra("title", "修改名称");
                    intent.putExtra("hint", "请输入设备名称");
                    startActivityForResult(intent, NEW_DEVICE_NAME);
                    break;
                case 1:
                    SmartDeviceInfo smartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                    Bundle bundle = new Bundle();
                    bundle.putString("macId", mMacId);
                    bundle.putString("deviceCategory", mCateGory);
                    bundle.putString("deviceName", mNickName);
                    if (smartDeviceInfo != null) {
                        // modelType is added only when the local store knows the device.
                        bundle.putString("modelType", smartDeviceInfo.getModelType());
                    }
                    Intent intentShare = new Intent(this, ShareControlActivity.class);
                    intentShare.putExtras(bundle);
                    startActivity(intentShare);
                    break;
                case 2:
                    showDetailActivity();
                    break;
                case 3:
                    showDeleteDialog();
                    break;
                case 4:
                    com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("007007005");
                    ModuleManager.gotoRoomManagerActivity(this, mFamilyId);
                    break;
                default:
                    break;
            }
        }
    }

    private void showDeleteDialog() {
        // Shows a confirm dialog for deleting this device. Confirming first closes the dialog,
        // then checks the network, and only then sends the unbind request.
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        String message = "确认删除设备吗？";
        View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.delete_dialog_msg);
        if (mCateGory != null) {
            // Only category codes longer than four characters get category-specific text, keyed by
            // their first four characters. For "00130005" the text says the device reconnects
            // after the gateway restarts. Null or shorter codes keep the layout's own text.
            if (mCateGory.length() > 4) {
                String categoryCode = mCateGory.substring(0, 4);
                switch (categoryCode) {
                    case "0013":
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("确认删除？\n（网关重启后，设备将自动连接）");
                        break;
                    case "0021":
                        message = "从列表中删除设备，但不解除绑定关系，可能造成其他账号无法绑定此设备，是否确认删除？";
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        textView.setText(message);
                        break;
                    default:
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(message);
                        break;
                }
            }
        }
        TextView btn_false = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView btn_true = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        btn_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without network, a toast is shown and no request is sent.
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
                    return;
                }
                deleteDeviceRequest();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Looks up the device by mMacId in the current user's local list to fill mName, mIconUrl and
     * mDeviceCategoryName. It then opens the detail screen with deviceId, gwId and ispanel set to
     * true. If the stored "usrId" is missing, the lookup is skipped and the screen still opens.
     */
    private void showDetailActivity() {
        mIconUrl = null;
        mName = null;
        List<SmartDeviceInfo> deviceInfoList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString("usrId", null));
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            for (SmartDeviceInfo deviceInfo : deviceInfoList) {
                if (deviceInfo != null) {
                    if (!TextUtils.isEmpty(mMacId) && mMacId.equals(deviceInfo.getDeviceId())) {
                        /*设置device的详细信息*/
                        mName = deviceInfo.getName();
                        mIconUrl = deviceInfo.getRemotePic();
                        mDeviceCategoryName = deviceInfo.getModelName();
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent(this, DeviceManageDetialsActivity.class);
        intent.putExtra("deviceId", mMacId);
        intent.putExtra("gwId", gwId);
        intent.putExtra("ispanel", true);
        // A failed start is logged instead of crashing the screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    /**
     * Same flow as the no-argument form, but for the id taken from a detail.html URL, which may
     * differ from mMacId.
     */
    private void showDetailActivity(String deviceId) {
        mIconUrl = null;
        mName = null;
        List<SmartDeviceInfo> deviceInfoList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString("usrId", null));
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            for (SmartDeviceInfo deviceInfo : deviceInfoList) {
                if (deviceInfo != null) {
                    if (!TextUtils.isEmpty(deviceId) && deviceId.equals(deviceInfo.getDeviceId())) {
                        /*设置device的详细信息*/
                        mName = deviceInfo.getName();
                        mIconUrl = deviceInfo.getRemotePic();
                        mDeviceCategoryName = deviceInfo.getModelName();
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent(this, DeviceManageDetialsActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("gwId", gwId);
        intent.putExtra("ispanel", true);
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * Called by the page through the bridge. An empty title leaves the current text, which is the
     * nickname set in getData.
     */
    @Override
    public void setNavTitle(String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            mTitleTv.setText(titleName);
        }
    }

    /**
     * Hiding back keeps the button's space and also disables clicks. Hiding close removes it from
     * the layout.
     */
    @Override
    public void setNavLeft(boolean back, boolean close) {
        //设置返回按钮逻辑
        if (back) {
            mBackIV.setVisibility(View.VISIBLE);
            mBackIV.setClickable(true);
        } else {
            mBackIV.setVisibility(View.INVISIBLE);
            mBackIV.setClickable(false);
        }
        if (close) {
            mCloseIV.setVisibility(View.VISIBLE);
        } else {
            mCloseIV.setVisibility(View.GONE);
        }
    }

    @JavascriptInterface
    public void setNavigationHiden(String json) {

    }

    private void getDeviceStatus(String url) throws Exception {
        int index = url.indexOf("?");
        String data = url.substring(index + 1);
        if (!TextUtils.isEmpty(data)) {
            String[] dataArr = data.split("&");
            if (dataArr != null && dataArr.length > 0) {
                for (int i = 0; i < dataArr.length; i++) {
                    String itemData = dataArr[i];
                    if (!TextUtils.isEmpty(itemData)) {
                        String[] itemDataArr = itemData.split("=");
                        if (itemDataArr != null && itemDataArr.length == 2) {
                            String key = itemDataArr[0];
                            String value = itemDataArr[1];
                            if (!TextUtils.isEmpty(key)) {
                                if ("onlineStatus".equals(key)) {
                                    mOnlineStatus = value; /*onlineStatus - 1:设备在线	0:设备离线*/
                                    LogX.d(LOG_TAG, "onlineStatus::" + mOnlineStatus);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * "0" finishes at once. "1" and any other value step back in WebView history, finishing only
     * when there is no history left.
     */
    private void backLogic() {
        if ("1".equals(mOnlineStatus)) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();// 返回上一页面
            } else {
                finish();
            }
        } else if ("0".equals(mOnlineStatus)) {
            finish();
        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();// 返回上一页面
            } else {
                finish();
            }
        }
    }

    /**
     * Only an OK result from the rename screen with a non-blank "back_edit_name" sends a request.
     * Cancelling leaves the name and title untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_DEVICE_NAME && resultCode == RESULT_OK && data != null) {
            String newDeviceName = data.getStringExtra("back_edit_name");
            if (!StringUtil.isBlank(newDeviceName)) {
                sendModifyDeviceName(mMacId, newDeviceName);
            }
        }
    }

    /**
     * 请求设备重命名接口
     */
    private void sendModifyDeviceName(String macId, final String nickName) {// 发net请求
        // The request runs only when the device has network. When offline, a toast appears and the
        // title is not touched.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return;
        }
        String deviceId = macId;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("deviceName", nickName);

        String jsonToRequest = GsonUtils.toJson(paramsMap);

        // Posts {"deviceId":…, "deviceName":…} as JSON. Every outcome ends as an mHandler message:
        // 1540 carrying the new name when responseCode is "0", and 1541 carrying a text otherwise.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, jsonToRequest, true, new DoNetInterFace() {

            @SuppressWarnings("unchecked")
            @Override
            public void getSuccess(String _msg) {
                Message message = mHandler.obtainMessage();
                if (_msg != null) {
                    /*对msg进行解析*/
                    HttpItapigBaseBean<ModifyNameRes> modNameResData = null;
                    try {
                        // A parse failure leaves modNameResData null, which then reports the fixed
                        // retrieval-failure text under 1541.
                        modNameResData = (HttpItapigBaseBean<ModifyNameRes>) GsonUtils.fromJsonObject(_msg, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (modNameResData != null) {
                        String failureCode = modNameResData.getResponseCode();
                        if ("0".equals(failureCode)) {
                            message.what = 1540;
                            message.obj = nickName;
                            mHandler.sendMessage(message);
                        } else {
                            message.what = 1541;
                            message.obj = StringUtil.getNotNullStr(modNameResData.getResponseMsg());
                            mHandler.sendMessage(message);
                        }
                    } else {
                        message.what = 1541;
                        message.obj = "信息获取失败";
                        mHandler.sendMessage(message);
                    }
                } else {
                    message.what = 1541;
                    message.obj = "操作失败";
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void getFail(int stateCode, String msg) {
                Message message = mHandler.obtainMessage();
                message.what = 1541;
                message.obj = "操作失败";
                mHandler.sendMessage(message);
            }
        });
        task.execute();
    }

    /**
     * System back goes through backLogic too, so it behaves the same as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        backLogic();
    }

    /**
     * Dispatches by view id. The more button set here is replaced by setNavRight's own listener
     * once the page sends a menu.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.air_titlebar_more_view) {
            showMorePopWindow(v);
        } else if (viewId == R.id.air_titlebar_back_view) {
            backLogic();
        } else if (viewId == R.id.air_titlebar_close_view) {
            finish();
        } else if (viewId == R.id.biu_card_button) {
            StaticUtils.click("001700010001", "", "");
            // Passes mDeviceId, the encrypted phone id, as deviceId, together with the category
            // code as modelId.
            ARouter.getInstance().build("/biuCardModule/BiuCardListActivity").withString("deviceId", mDeviceId).withString("modelId", mCateGory).navigation();
        }
    }

    /**
     * Driven by JSON from the page. "false" hides both right-side controls. "text" shows a text
     * button whose tap calls the page callback with an empty argument. "menu" shows the more
     * button and rebuilds mMenuList; for example,
     * {"type":"menu","menu":[{"title":"A","key":"delete"}]} yields one row that opens the delete
     * dialog. Any other type changes nothing, and errors are printed, leaving whatever state was
     * already reached.
     */
    @Override
    public void setNavRight(String json, final String callback) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            displayToast("type:" + type);
            switch (type) {
                case "false":
                    mMenuText.setVisibility(View.GONE);
                    mMoreIV.setVisibility(View.GONE);
                    break;
                case "text":
                    mMenuText.setVisibility(View.VISIBLE);
                    mMoreIV.setVisibility(View.GONE);
                    JSONObject textJsonObject = jsonObject.optJSONObject("text");
                    if (textJsonObject != null) {
                        String title = textJsonObject.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            mMenuText.setText(title);
                            mMenuText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webviewJsbridge.JSBridge(callback, "");
                                }
                            });
                        }
                    }
                    break;
                case "menu":
                    mMenuText.setVisibility(View.GONE);
                    mMoreIV.setVisibility(View.VISIBLE);

                    JSONArray menuArray = jsonObject.optJSONArray("menu");
                    // The list is reused and cleared, so each call replaces the previous menu
                    // rather than adding to it. An empty array leaves it empty, and taps on the
                    // more button then do nothing.
                    if (mMenuList == null) {
                        mMenuList = new ArrayList<>();
                    } else {
                        mMenuList.clear();
                    }
                    for (int i = 0; i < menuArray.length(); i++) {
                        JSONObject object = menuArray.getJSONObject(i);
                        MenuBean menuBean = new MenuBean();
                        menuBean.setTitle(object.optString("title"));
                        menuBean.setKey(object.optString("key"));
                        mMenuList.add(menuBean);
                    }
                    // Replaces the listener set in onCreate and adds the non-empty check before
                    // showing the popup.
                    mMoreIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMenuList != null && mMenuList.size() > 0) {
                                showMorePopWindow(v);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现类，响应设备主动上报数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPushReceiveEvent(AllPushDataEvent eventAll) {
        // Runs on the main thread. Every device push is handed to the page's onReceiveDeviceState
        // function, with no filter by device here. Pushes are skipped once the activity is
        // finishing.
        if (isFinishing()) {
            return;
        }
        try {
            webviewJsbridge.JSBridge("onReceiveDeviceState", eventAll.getPushMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        // Only the title changes. mNickName keeps its value, so a later failed rename restores the
        // older name.
        if (event == null) {
            return;
        }
        String currentDeviceName = event.getName();
        mTitleTv.setText(currentDeviceName);
    }

    /**
     * 按设备分类码设置标题栏/状态栏的颜色
     */
    private void setTitleViewColor(String categoryCode, View view) {
        // The colour key is characters four to seven of the category code, so for "0002000312" the
        // key is "0003". Unlisted keys get the default colour, and so do null codes or codes
        // shorter than eight characters, because the substring call throws and the catch applies
        // the default.
        try {
            String deviceModelCode = categoryCode.substring(4, 8);
            if ("0001".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#f35935"));
            } else if ("0002".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0003".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#82ce0b"));
            } else if ("0004".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0005".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0006".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0007".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0008".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0009".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#333333"));
            } else if ("0010".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#6d57d8"));
            } else if ("0011".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0012".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#6d57d8"));
            } else if ("0014".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0016".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0017".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0018".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0019".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0020".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0021".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0022".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            } else if ("0023".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#29cccc"));
            } else if ("0031".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#f35935"));
            } else if ("0032".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#f35935"));
            } else if ("0033".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#f35935"));
            } else if ("0036".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#29cccc"));
            } else if ("0040".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#333333"));
            } else if ("0054".equals(deviceModelCode)) {
                view.setBackgroundColor(Color.parseColor("#f35935"));
            } else {
                view.setBackgroundColor(Color.parseColor("#00b4fa"));
            }
        } catch (Exception e) {
            view.setBackgroundColor(Color.parseColor("#00b4fa"));
        }
    }

    /**
     * isFirstUse is read before the request and defaults to true. Only responseCode "0" with
     * isShow "1" shows anything: the guide overlay chain the first time, and the entrance
     * animation directly afterwards. Every other outcome, including a failed request, hides the
     * button.
     */
    private void queryIsShowBiuEntrance() {
        boolean isFirstUse = ApplicationUtils.getInstance().readPreferencesBoolean("biu_card_guide", true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("modelId", mCateGory);
        String json = GsonUtils.toJson(paramsMap);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryEntranceIfShow, 10, json, true, new DoNetInterFace() {
            @SuppressWarnings("unchecked")
            @Override
            public void getSuccess(String _msg) {
                HttpItapigBaseBean<Map<String, String>> res = null;
                try {
                    res = (HttpItapigBaseBean<Map<String, String>>) (HttpItapigBaseBean<?>) GsonUtils.fromJsonObject(_msg, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBiuEntrance.setVisibility(View.GONE);
                }
                if (res != null && "0".equals(res.getResponseCode())) {
                    Map<String, String> resData = res.getResponseData();
                    if (resData != null) {
                        // String.valueOf turns a missing isShow into "null", which simply fails
                        // the check.
                        if ("1".equals(String.valueOf(resData.get("isShow")))) {
                            if (isFirstUse) {
                                // The flag is saved before the guide appears, so the guide is
                                // shown at most once even if the user leaves it unfinished.
                                ApplicationUtils.getInstance().savePreferencesBoolean("biu_card_guide", false);
                                addGuideViewOne();
                            } else {
                                initBiuEntrance();
                            }
                        } else {
                            mBiuEntrance.setVisibility(View.GONE);
                        }
                    } else {
                        mBiuEntrance.setVisibility(View.GONE);
                    }
                } else {
                    mBiuEntrance.setVisibility(View.GONE);
                }
            }

            @Override
            public void getFail(int stateCode, String msg) {
                mBiuEntrance.setVisibility(View.GONE);
            }
        });
        task.execute();
    }

    /**
     * Plays the button's AnimationDrawable frames by hand through a ValueAnimator. With 12 frames,
     * the duration is 12 * 1000 / 30 = 400 ms, and the animated value runs from 0 to 400. The
     * index is value / 30, and a frame is applied only when the index rises above mCurIndex and
     * stays below 12. When the animation ends, the last frame is set.
     */
    @SuppressLint("NewApi")
    private void initBiuEntrance() {
        mBiuEntrance.setVisibility(View.VISIBLE);
        final AnimationDrawable animDrawable = (AnimationDrawable) mBiuEntrance.getBackground();
        final int length = animDrawable.getNumberOfFrames();
        int duration = length * 1000 / ANIM_DURATION_FRAME;
        if (mDrawableAnim == null) {
            mDrawableAnim = ValueAnimator.ofInt(0, duration);
            mDrawableAnim.setDuration(duration);
            mDrawableAnim.setInterpolator(new LinearInterpolator());
            mDrawableAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int playTime = (Integer) animation.getAnimatedValue();
                    int curIndex = playTime / ANIM_DURATION_FRAME;
                    if (mCurIndex < curIndex && curIndex < length) {
                        mCurIndex = curIndex;
                        mBiuEntrance.setBackground(animDrawable.getFrame(curIndex));
                    }
                }
            });
            mDrawableAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mBiuEntrance.setBackground(animDrawable.getFrame(length - 1));
                }
            });
        }
        mDrawableAnim.start();
    }

    /**
     * First of three overlay steps. Each step's view is added full screen to the WindowManager and
     * recorded in mGuideViews. This step's button ends the whole chain, and its image adds step
     * two on top while step one stays underneath.
     */
    private void addGuideViewOne() {
        View guideOneView = LayoutInflater.from(mContext).inflate(R.layout.card_guide_view_one, null);
        mWindowManager.addView(guideOneView, getParams_2());
        mGuideViews.add(guideOneView);
        TextView guideBtn = (TextView) guideOneView.findViewById(R.id.guide_one_btn);
        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllGuideViews();
                mGuideViews.clear();
            }
        });
        ImageView toNext = (ImageView) guideOneView.findViewById(R.id.guide_one_iv);
        toNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGuideViewTwo();
            }
        });
    }

    /**
     * Step two follows the same pattern: its button ends the chain, and its image adds step three
     * on top.
     */
    private void addGuideViewTwo() {
        View guideTwoView = LayoutInflater.from(mContext).inflate(R.layout.card_guide_view_two, null);
        mWindowManager.addView(guideTwoView, getParams_2());
        mGuideViews.add(guideTwoView);
        TextView guideBtn = (TextView) guideTwoView.findViewById(R.id.guide_two_btn);
        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllGuideViews();
                mGuideViews.clear();
            }
        });
        ImageView toNext = (ImageView) guideTwoView.findViewById(R.id.guide_two_iv);
        toNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGuideViewThree();
            }
        });
    }

    /**
     * Final step. Its only action removes all overlays and starts the entrance animation.
     */
    private void addGuideViewThree() {
        View guideThreeView = LayoutInflater.from(mContext).inflate(R.layout.card_guide_view_three, null);
        mWindowManager.addView(guideThreeView, getParams_2());
        mGuideViews.add(guideThreeView);
        ImageView guideLastIv = (ImageView) guideThreeView.findViewById(R.id.guide_three_iv);
        guideLastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllGuideViews();
                mGuideViews.clear();
            }
        });
    }

    /**
     * Removes every recorded overlay in the order it was added, then starts the entrance
     * animation. Callers clear mGuideViews afterwards, so the same views are not removed twice.
     */
    private void removeAllGuideViews() {
        for (int i = 0; i < ListUtils.getSize(mGuideViews); i++) {
            mWindowManager.removeView(mGuideViews.get(i));
        }
        initBiuEntrance();
    }

    /**
     * Full-screen translucent layout params with the default application window type, used for
     * every guide overlay.
     */
    private WindowManager.LayoutParams getParams_2() {
        WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowManagerParams.format = PixelFormat.TRANSLUCENT;
        return windowManagerParams;
    }
}
