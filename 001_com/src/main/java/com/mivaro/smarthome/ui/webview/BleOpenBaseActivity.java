/*
 * Hosts a device control page in a WebView and bridges it to a Bluetooth LE scale or appliance
 * through BleSDK. onCreate binds the title bar and adds a JavaScript interface named WebViewFunc
 * whose calls arrive as messages on bleHandler. getData then builds the page URL from the
 * launching Intent and queues a SUCCEED message so mHandler loads it on the main thread.
 * handleMessage routes page requests (enable Bluetooth, set the device, write, read, notify) into
 * BleSDK, and pushes SDK events back as JavaScript calls such as onEnabledState, onConnectState
 * and readValue. A "more" menu, which the page can replace through setNavRight, offers rename,
 * share, details and delete, with network results coming back through mHandler and deleteHandler.
 */
package com.mivaro.smarthome.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.bleopen.ble.BleSDK;
import com.mivaro.bluetooth.bleopen.jsinterface.BtJavaScriptInterface;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.MenuBean;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.foodmanger.FoodMangerActiviy;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.login.LoginUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.cloudrecipes.CloudRecipesActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.ui.recipe.RecipeActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ChangeBangkeStateUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GetBangkeUrlUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.guide.GuideUtil;
import com.mivaro.smarthome.utils.snsmarthomejsbridge.SnSmarthomeWebviewJsbridge;
import com.mivaro.smarthome.view.dialog.RemoteControlBaseDialog;
import com.mivaro.smarthome.view.popold.PopupWindowManager;
import com.mivaro.tools.SNInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BleOpenBaseActivity extends SmartHomeBaseActivity implements PopupWindowManager.OnItemClicker, View.OnClickListener, SnSmarthomeWebviewJsbridge.JsCallBack {

    /**
     * Tag passed to every LogX call in this activity.
     */
    private static final String LOG_TAG = "BleOpenBaseActivity";

    /**
     * Icons for the default "more" menu, paired by index with moreNames; getMoreData uses them
     * only when the page has supplied no menu, and their order fixes the positions 0 to 3 that
     * onItemClick switches on.
     */
    private static final int[] moreResIds = {
            R.drawable.air_more_edit_name_icon,
            R.drawable.air_more_share_controller_icon,
            R.drawable.air_more_device_detail_icon,
            R.drawable.air_more_delete_device_icon,
    };

    /**
     * Labels for the default menu, one per entry of moreResIds; both arrays must keep the same
     * length because getMoreData indexes them with one counter.
     */
    private static final String[] moreNames = {
            "修改名称",
            "分享控制权",
            "设备详情",
            "删除设备",
    };

    /**
     * 主视图
     */
    private WebView mWebView;
    /**
     * 关掉视图
     */
    private RelativeLayout mCloseIV;
    /**
     * 后退视图
     */
    private RelativeLayout mBackIV;



    /**
     * 更多视图
     */
    private RelativeLayout mMoreIV;
    /**
     * 标题视图
     */
    private TextView mTitleTv;
    /**
     * 菜单视图
     */
    private TextView mMenuText;
    /**
     * title视图
     */
    private View mTitleView;


    /**
     * Created in initData and used by handleMessage, setSNBleGattParam and onDestroy; it stays
     * null until initData runs at the end of onCreate.
     */
    private BleSDK bleSDK = null;


    /**
     * 加载视图
     */
    private LoadView mDialog;
    /**
     * mac Id
     */
    private String mMacId;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 设备品类
     */
    private String mCateGory;
    /**
     * 设备名称
     */
    private String mName;
    /**
     * 设备昵称
     */
    private String mNickName;
    /**
     * 设备品类名
     */
    private String mDeviceCategoryName;
    /**
     * 设备图片
     */
    private String mIconUrl;
    /**
     * Message code that makes mHandler load mUrl into the WebView; getData and the network retry
     * button both post it.
     */
    private static final int SUCCEED = 0X222;


    /**
     * Service button and its circle overlay; the circle is passed to GuideUtil together with the
     * button when the title bar is shown.
     */
    private ImageView mBangkeService;
    private ImageView mBangkeCircle;
    /**
     * webview加载url
     */
    private String mUrl;
    /**
     * webview加载url类型
     */
    private String mUrlType;


    /**
     * 是否为刷新cookies而跳转登录，返回页面时需要同步cookies
     */
    private boolean isForCookiesLogin;


    /**
     * 家庭id
     */
    private String mFamilyId;


    /**
     * Intent extra "panelFlag": "1" shows the title bar and the guide overlay, "0" hides the title
     * bar; any other value leaves the layout's default visibility.
     */
    private String mPanelFlag;
    private String mOnlineStatus = "1";// 是否在线  1在线0不在线
    private String statusFlag;

    /**
     * Menu items sent by the page through setNavRight; while null or empty, the default arrays are
     * used for both building and handling the menu.
     */
    private List<MenuBean> mMenuList;
    /**
     * Minimum gap passed to ClickUtils.isFastClick so repeated taps on the service button open the
     * page only once.
     */
    private static final int DELAY_TIME = 300;
    private String categoryCode;
    private String modelDesc;
    /**
     * Bridge that calls page callbacks by name; setNavRight uses it to report taps on the text
     * menu button.
     */
    private SnSmarthomeWebviewJsbridge webviewJsbridge;

    /**
     * Intercepts navigation inside the WebView, hides the loading view when a page finishes, and
     * shows a retry view on load errors while offline.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            if(mDialog != null) {
                mDialog.hideLoadView();
            }

        }

        // Reacts only when mUrlType is set and is not "1"; pages of type "1" get no retry view.
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            // 无网络时显示重试视图
            if (!TextUtils.isEmpty(mUrlType) && !mUrlType.equals("1")) {
                // The retry view appears only when the device is really offline, so errors that
                // happen while online leave the page as it is.
                if(!UIHelper.isNetworkConnected(BleOpenBaseActivity.this)) {
                    final RelativeLayout moreView = (RelativeLayout)findViewById(R.id.error_net);
                    moreView.setVisibility(View.VISIBLE);
                    Button skip_btn = (Button) moreView.findViewById(R.id.no_net_resend);
                    // A listener is attached on every error; each call replaces the previous one
                    // on the same button, so only one retry action exists.
                    skip_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Checks the network again on tap: still offline keeps the retry view,
                            // online hides it and queues SUCCEED so mHandler reloads mUrl from
                            // scratch.
                            if(!UIHelper.isNetworkConnected(BleOpenBaseActivity.this)) {
                                moreView.setVisibility(View.VISIBLE);
                            } else {
                                if(mDialog != null) {
                                    mDialog.hideLoadView();
                                }
                                moreView.setVisibility(View.GONE);

                                // The thread only posts a message; the actual loadUrl runs on the
                                // main thread inside mHandler.
                                new Thread() {

                                    @Override
                                    public void run() {
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = SUCCEED;
                                        mHandler.sendMessage(msg);
                                    }
                                }.start();

                            }

                        }
                    });
                }
            }


        }

        // Each branch checks the URL in order and the first substring match wins, returning true
        // so the WebView does not load it itself; URLs that match no branch return false and load
        // normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // Any URL containing home.html closes this activity instead of navigating inside the
            // WebView.
            if (!TextUtils.isEmpty(url) && url.contains("home.html")) {
                finish();
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("tel:")) {
                try {
                    // Keeps everything after the first colon and rebuilds a tel: URI; for
                    // "tel:123" the dialer opens with "tel:123" and no call is placed.
                    Uri uri = Uri.parse("tel:" + url.substring(url.indexOf(":") + 1));
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, e + "");
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("foodList.html")) {//智能选菜
                Intent it = new Intent(BleOpenBaseActivity.this, RecipeActivity.class);
                startActivity(it);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("foodManage.html")) {//食物管理
                Intent intent = new Intent("com.mivaro.smarthome.foodManger.ACTION");
                intent.putExtra("device_id", mMacId);
                intent.setClass(BleOpenBaseActivity.this, FoodMangerActiviy.class);
                startActivity(intent);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("login.html")) {
                // Marks that login was started for this page, so onResume copies the new login
                // cookies into the WebView once the user returns.
                isForCookiesLogin = true;
                ModuleManager.gotoLoginActivity(mContext);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(SmartHomeConfig.getInstance().httpToPassportfix)) { //调登录中转页
                displayProgressDialog("加载中...");
                LoginUtils.sendAutoLoginRequest(BleOpenBaseActivity.this, url, mHandler);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("group.html")) {
                TipToast.tip("该功能已删除！");
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("jsbridge://status?")) {
                //设备在线状态
                try {
                    // Parsing errors are caught here so a malformed status URL never crashes
                    // navigation; see getDeviceStatus for the accepted format.
                    getDeviceStatus(url);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, e + "");
                }
                return true;
            }else if(!TextUtils.isEmpty(url) && url.contains("jsbridge://gocloundyrecipe?")){//云食谱
                Intent goCloundyRecipe = new Intent(BleOpenBaseActivity.this, CloudRecipesActivity.class);
                goCloundyRecipe.putExtra("modelId",mCateGory);
                goCloundyRecipe.putExtra("deviceId",mMacId);
                startActivity(goCloundyRecipe);
                return true;
            }

            // Not a special URL, so the WebView loads it itself.
            return false;
        }
    };

    /**
     * Runs on the main thread and handles page loading, login redirects and the rename result; the
     * rename codes 1540 and 1541 are posted by sendModifyDeviceName.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case SUCCEED:
                    if (mWebView != null) {
                        if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("2")) {
                            SNInstrumentation.loadUrl(mWebView, mUrl);
                        } else {
                            SNInstrumentation.loadUrl(mWebView, "file://" + mUrl);
                        }
                        // The guide overlay is shown only with the title bar, because it points at
                        // the service views that live there.
                        if("1".equals(mPanelFlag)){
                            GuideUtil.getInstance().showGuide(BleOpenBaseActivity.this, mBangkeCircle, mBangkeService, R.layout.common_guide_layout,R.id.image_know);
                        }
                    }
                    break;

                // Codes 4384 and 4386 both send the user to the login screen with the same call.
                case 4384:
                    ModuleManager.gotoLoginActivityAddFlags(mContext);
                    break;

                case 4386:
                    ModuleManager.gotoLoginActivityAddFlags(mContext);
                    break;

                case 1540:
                    Toast.makeText(mContext, "设备名称修改成功", Toast.LENGTH_SHORT).show();
                    // The new name arrives in msg.obj; mNickName changes only if the local
                    // database update succeeds, yet the title is reset either way, so a failed
                    // update shows the old name again.
                    boolean isTrue = SmartDeviceManager.getSingleton().updateNickNameByMac(mMacId, msg.obj.toString());
                    if (isTrue) {
                        mNickName = msg.obj.toString();
                    }
                    mTitleTv.setText(mNickName);
                    break;
                case 1541:
                    mTitleTv.setText(mNickName);
                    // Restores the old nickname in the title, then shows the error text from
                    // msg.obj; if obj is null, toString throws and the generic rename-failed toast
                    // is shown instead.
                    try {
                        String val = msg.obj.toString();
                        Toast.makeText(mContext, val, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(mContext, "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Code 4387 hides the progress dialog, posts LoginSuccessEvent on EventBus and
                // tells the user the operation failed.
                case 4387:
                    hideProgressDialog();
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    ToastUtil.showToast(mContext,"操作失败，请重试",Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 设备状态
     *
     * @param url
     */
    private void getDeviceStatus(String url) throws Exception {
        // Takes the query after the first "?"; a URL with no "?" has indexOf -1, so the whole URL
        // is parsed as the query.
        String params = url.substring(url.indexOf("?") + 1);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        String[] aryParams = params.split("&");
        if (aryParams == null || aryParams.length <= 0) {
            return;
        }
        for (int i = 0; i < aryParams.length; i++) {
            String typeAndValue = aryParams[i];
            if (TextUtils.isEmpty(typeAndValue)) {
                continue;
            }
            String[] aryTypeAndValue = typeAndValue.split("=");
            // Pairs without exactly one "=" are skipped, so "onlineStatus=" (one part) and "a=b=c"
            // (three parts) are both ignored.
            if (aryTypeAndValue == null || aryTypeAndValue.length != 2) {
                continue;
            }
            String type = aryTypeAndValue[0];
            String value = aryTypeAndValue[1];
            // If the key repeats, the last occurrence wins because each match overwrites
            // mOnlineStatus.
            if (!TextUtils.isEmpty(type) && "onlineStatus".equals(type)) {
                mOnlineStatus = value;
                LogX.d(LOG_TAG, "onlineStatus::" + mOnlineStatus);
            }
        }
    }

    /**
     * Shared by the system back key and the title bar back button: an offline device ("0") closes
     * the page at once, while "1" or any other value first steps back through the WebView history
     * and closes only when none is left.
     */
    private void backLogic() {
        if ("1".equals(mOnlineStatus)) {//在线
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

        } else if ("0".equals(mOnlineStatus)) {//不在线
            finish();

        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Finishes through mContext, which onCreate sets to this activity, and skips the call if it is
     * already finishing; deleteHandler uses it after a successful unbind.
     */
    private void close() {
        if (mContext != null) {
            if (!(mContext instanceof Activity)) {
                return;
            }
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }

        }
    }

    /**
     * Receives the result of UnbindDeviceHandler; only code 1547 leads to closing the page, and
     * any other result is ignored without feedback.
     */
    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1547) {
                close();
            }
        }
    };

    /**
     * Sends an unbind request for mMacId with deleteHandler as the reply target; errors while
     * building or starting the request are only logged.
     */
    private void deleteDeviceRequest() {

        try {
            UnbindReqBean bean = new UnbindReqBean();
            bean.setMcId(mMacId);
            new UnbindDeviceHandler(mContext, deleteHandler).startRequest(bean);
        } catch (Exception e) {
            LogX.e(LOG_TAG, e + "");
        }
    }

    /**
     * Must run after the title views are bound in onCreate, because it sets their visibility and
     * text; statusFlag also has to be read before this runs, since it goes into the URL.
     */
    private void getData() throws Exception {
        Intent intent = getIntent();
        if (intent != null) {
            // Re-reads panelFlag, which onCreate already stored, and applies it to the title bar
            // now that the view exists.
            mPanelFlag = intent.getStringExtra("panelFlag");
            if("1".equals(mPanelFlag)){
                mTitleView.setVisibility(View.VISIBLE);
            }else if("0".equals(mPanelFlag)){
                mTitleView.setVisibility(View.GONE);
            }
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                PushType1ContentBean pushType1ContentBean = new Gson().fromJson(msg, PushType1ContentBean.class);
                if (pushType1ContentBean != null) {
                    pushType1ContentBean.getModId();
                }
            }
            String mcName = intent.getStringExtra("mc_name");
            String deviceCategory = intent.getStringExtra("device_category");
            String macId = intent.getStringExtra("mac_id");
            // getUserBean is dereferenced directly, so this line needs a current user bean; any
            // exception here is caught and logged by onCreate.
            String userId = ApplicationUtils.getInstance().getUserBean().userId;
            String logonId = ApplicationUtils.getInstance().getUserBean().logonId;
            String path = intent.getStringExtra("h5.path");
            categoryCode = intent.getStringExtra("categoryId");
            modelDesc = intent.getStringExtra("skuCodeList");
            mFamilyId = intent.getStringExtra("FamilyId");
            mUrlType = intent.getStringExtra("url_type");
            final String mCode = ApplicationUtils.getInstance().mPM;
            mNickName = mcName;
            mMacId = macId;
            mCateGory = deviceCategory;
            mTitleTv.setText(mcName);

            // Type "2" shows the loading view and appends the device and user parameters to the
            // given path; other types use the path unchanged.
            if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("2")) {
                if (mDialog != null) {
                    mDialog.displayLoadView();
                }
                mUrl = path + "&deviceId=" + macId + "&userId=" + userId +
                        "&modelId=" + deviceCategory + "&statusFlag=" + statusFlag;

                LogX.d(LOG_TAG, "------mUrl = " + mUrl);
            } else {
                mUrl = path;
            }

            // Every URL, remote or local, passes through HttpUtil.convertHttp before it is stored
            // and loaded.
            mUrl = HttpUtil.convertHttp(mUrl);
            // The title color is set only when the bar is visible, which also keeps
            // setTitleViewColor from running on a hidden bar.
            if (mTitleView.getVisibility() == View.VISIBLE) {
                setTitleViewColor(deviceCategory, mTitleView);
            }
            LogX.d(LOG_TAG, "mUrl==>>" + mUrl);
            // SUCCEED is handled on the main thread only after onCreate returns, so the
            // WebViewClient set below is already in place when the first page loads.
            new Thread() {

                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCEED;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }

        // Runs even without an Intent, so the client that catches special URLs is always
        // installed.
        mWebView.setWebViewClient(mWebViewClient);

    }

    /**
     * 查询设备列表
     *
     * @param userId
     * @return
     */
    private List<SmartDeviceInfo> getDeviceList(String userId) {
        // Returns null for an empty user id; otherwise the result comes straight from the local
        // device database.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
    }


    /**
     * 蓝牙sdk
     */
    private void initData() {
        // Runs at the end of onCreate; an unsupported device only gets a toast and returns before
        // any receiver or listener is set, while bleSDK stays assigned.
        bleSDK = new BleSDK(getApplicationContext());
        if (!bleSDK.isSupport()) {
            Toast.makeText(this, "本机不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果手机蓝牙没打开，提示用户打开蓝牙
        if (!bleSDK.isEnabled()) {
            // Asks the system to turn Bluetooth on; the answer comes back in onActivityResult with
            // REQUEST_ENABLE_BT.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
        // Listens for adapter state changes so the page is told every time the phone's Bluetooth
        // is switched on or off.
        bleSDK.registerBtAdapterStatusReceiver();
        bleSDK.setOnEnabledState(new BleSDK.OnEnabledState() {
            @Override
            public void OnEnabledState(boolean isEnableBlue) {
                // On each change the page first hears "Yes" or "No" through bleHandler, then the
                // SDK is started or stopped to match the adapter.
                if (isEnableBlue) {
                    Toast.makeText(BleOpenBaseActivity.this, "本机蓝牙打开", Toast.LENGTH_SHORT).show();
                    bleHandler.obtainMessage(BtJavaScriptInterface.MSG_MONITOR_BT_ENABLED_STATE, "Yes").sendToTarget();
                    if (bleSDK != null) {
                        bleSDK.initSDK();
                    }
                } else {
                    Toast.makeText(BleOpenBaseActivity.this, "本机蓝牙已断开", Toast.LENGTH_SHORT).show();
                    // 同时让BLE服务停止，等待用户打开系统的蓝牙开关后重新打开服务
                    bleHandler.obtainMessage(BtJavaScriptInterface.MSG_MONITOR_BT_ENABLED_STATE, "No").sendToTarget();
                    if (bleSDK != null) {
                        bleSDK.stopSDK();
                    }
                }
            }
        });
    }


    /**
     * 发送修改名称
     *
     * @param mac_id
     * @param name
     */
    private void sendModifyDeviceName(final String mac_id, final String name) {
        // Offline, the request is not sent and only a toast appears, so mHandler receives no
        // result.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return;
        }

        // Request body is a JSON object with deviceId and deviceName, for example
        // {"deviceId":"M1","deviceName":"Kitchen"}.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", mac_id);
        map.put("deviceName", name);
        final String param = GsonUtils.toJson(map);


        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.rename,// url
                null,// 解析model
                10,// requestCode 区分同一个类中的多次网络请求
                param,// 参数
                true,
                new DoNetInterFace() {

                    // Transport failures post 1541 with a generic failure text, so the title falls
                    // back to the current nickname.
                    @Override
                    public void getFail(int errorCode, String err) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1541;
                        msg.obj = "操作失败";
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void getSuccess(String body) {
                        // Every outcome posts exactly one message: 1540 with the new name when
                        // responseCode is "0", and 1541 with the server message, a parse-failure
                        // text or a generic text otherwise.
                        Message msg = mHandler.obtainMessage();
                        if (null != body) {
                            HttpItapigBaseBean res = null;
                            try {
                                res = GsonUtils.fromJsonObject(body, ModifyNameRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (res != null) {//解析成功
                                // Only the string "0" counts as success; any other code, including
                                // an empty one, becomes 1541 carrying responseMsg.
                                if ("0".equals(res.getResponseCode())) {
                                    msg.what = 1540;
                                    msg.obj = name;
                                    mHandler.sendMessage(msg);
                                } else {
                                    msg.what = 1541;
                                    msg.obj = StringUtil.getNotNullStr(res.getResponseMsg());
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                msg.what = 1541;
                                msg.obj = "信息获取失败";
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            msg.what = 1541;
                            msg.obj = "操作失败";
                            mHandler.sendMessage(msg);
                        }
                    }
                }

        );
        task.execute();

    }

    /**
     * Called when the page sends MSG_JSON_SET_BLE_GATT; the value from the page goes to
     * setSNBleGatt and the SDK is started, and every later listener here replaces the one set by
     * an earlier call.
     */
    private void setSNBleGattParam(String mac){
        LogX.e(LOG_TAG,"setSNBleGatt : "+mac);
        bleSDK.setSNBleGatt(mac);
        bleSDK.initSDK();
        // The connect target is captured from mMacId, the device id from the launching Intent, not
        // from the mac argument.
        final String mAddress = mMacId;

        // --------监听BLE服务状态--------
        bleSDK.setOnInitService(new BleSDK.OnInitService(){
            // Once the BLE service is up, a connection is attempted only if the adapter is still
            // enabled.
            @Override
            public void OnInitService() {
                LogX.e(LOG_TAG,"start connect : "+mAddress);
                // 主动连接
                if (bleSDK.isEnabled()) {
                    bleSDK.connect(mAddress);
                }
            }
        });

        // --------监听连接状态--------
        bleSDK.setOnConnectState(new BleSDK.OnConnectState() {

            // Reports the failure to the page as "failConnect", then starts a new connect right
            // away, so every failure leads to one more attempt.
            private void failConnect() {
                Toast.makeText(BleOpenBaseActivity.this, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
                bleHandler.obtainMessage(BtJavaScriptInterface.MSG_MONITOR_BLE_GATT_STATE, "failConnect").sendToTarget();

                if (bleSDK != null) {
                    bleSDK.connect(mAddress);
                }
            }

            // A link is reported to the page only after its macFilter function accepts this
            // device's local name and advertising data.
            @Override
            public void OnConnectState(boolean isConnected, String localMacFilter,String advData) {
                if (isConnected) {
                    Toast.makeText(BleOpenBaseActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
                    String macFilterString = "BtJavaScriptInterface.MSG_MONITOR_BLE_GATT_STATE  ==  localName:" + localMacFilter;
                    String advDataString = "BtJavaScriptInterface.MSG_MONITOR_BLE_GATT_STATE  ==  adData:" + advData;

                    // JSONObject.quote turns both values into JavaScript string literals with
                    // quotes and backslashes escaped; String.valueOf turns a null into the text
                    // "null" first.
                    mWebView.evaluateJavascript("macFilter(" + JSONObject.quote(String.valueOf(localMacFilter)) + ","
                            + JSONObject.quote(String.valueOf(advData)) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String isOk) {
                            String macFilterOkString =  "BtJavaScriptInterface.MSG_MONITOR_BLE_GATT_STATE  ==  macFilter:" + isOk;
                            try{
                                // evaluateJavascript returns the script's result as JSON, so a
                                // boolean true arrives as "true" and passes, while a returned
                                // string "\"true\"" parses as false and sends nothing.
                                if(Boolean.valueOf(isOk) == true){
                                    bleHandler.obtainMessage(BtJavaScriptInterface.MSG_MONITOR_BLE_GATT_STATE, "successConnect").sendToTarget();
                                }
                            }catch (Exception e){
                            }
                        }
                    });
                } else {
                    failConnect();
                }
            }

            // Tells the page through bleAllowRead() and always returns false to the SDK; the
            // page's reply does not change the return value.
            @Override
            public boolean isCanRead() {
                LogX.i(LOG_TAG, "isCanRead is call ");
                mWebView.loadUrl("javascript:bleAllowRead()");

                return false;
            }

            // Same pattern for writing: calls bleAllowWrite() on the page and always returns
            // false.
            @Override
            public boolean isCanWrite() {
                LogX.i(LOG_TAG, "isCanWrite is call ");
                mWebView.loadUrl("javascript:bleAllowWrite()");
                return false;
            }
        });
        // --------监听称重数据--------
        bleSDK.setOnMeasure(new BleSDK.OnMeasure() {
            // Measurement data goes to the page as a hex string, through bleHandler, and only
            // while the adapter is enabled.
            @Override
            public void OnMeasure(String hex) {
                if (bleSDK.isEnabled()) {
                    bleHandler.obtainMessage(BtJavaScriptInterface.MSG_ON_MEASURE_DATA, hex).sendToTarget();
                }
            }
        });
    }


    /**
     * Only REQUEST_ENABLE_BT is handled: if the user declines, the page gets "No" and the SDK is
     * stopped; an accepted request needs no action here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogX.d(LOG_TAG,"----onActivityResult requestCode="+requestCode+",----resultCode="+resultCode);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode != Activity.RESULT_OK) {
                    LogX.d(LOG_TAG, "------BT not enabled");
                    bleHandler.obtainMessage(BtJavaScriptInterface.MSG_MONITOR_BT_ENABLED_STATE, "No").sendToTarget();
                    if (bleSDK != null) {
                        bleSDK.stopSDK();
                    }
                }
                break;
        }
    }



    /**
     * The system back key follows the same online-status rules as the title bar back button.
     */
    @Override
    public void onBackPressed() {
        backLogic();
    }

    /**
     * Back follows backLogic, close always finishes, and more opens the popup menu; setNavRight
     * may later replace the more button's listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.air_titlebar_more_view:
                showMorePopWindow(view);
                break;
            case R.id.air_titlebar_back_view:
                backLogic();
                break;
            case R.id.air_titlebar_close_view:
                finish();
                break;
        }
    }

    /**
     * The order matters: full screen must be chosen before setContentView, views must be bound
     * before getData, and the Bluetooth SDK is set up last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intentTemp = getIntent();
        // statusFlag is read here because getData later puts it into the page URL.
        statusFlag = intentTemp.getStringExtra("statusFlag");
        mPanelFlag = intentTemp.getStringExtra("panelFlag");
        // Full screen is used only when the title bar is hidden ("0") and statusFlag is also "0";
        // "1" keeps the normal window.
        if ("1".equals(mPanelFlag)) {
            ;
        } else if ("0".equals(mPanelFlag)) {
            if ("0".equals(statusFlag)) {
                fullScreen(this);
            }
        }

        setContentView(R.layout.activity_ble_webview_control);
        setSwipeBackEnable(ChangeBangkeStateUtil.isSwipeBackEnable());
        mContext = this;
        initBangkeView();

        // The loading view is laid over webview_parent and hidden again in onPageFinished.
        mDialog = new LoadView(mContext, ((RelativeLayout) findViewById(R.id.webview_parent)));
        mTitleView = (View) findViewById(R.id.remotecontrol_titlebar_r_layout);
        mTitleTv = (TextView) findViewById(R.id.title_name_tv);
        mMenuText = (TextView) findViewById(R.id.btn_right_menu);
        mBackIV = (RelativeLayout) findViewById(R.id.air_titlebar_back_view);
        mCloseIV = (RelativeLayout) findViewById(R.id.air_titlebar_close_view);
        mMoreIV = (RelativeLayout) findViewById(R.id.air_titlebar_more_view);
        mMoreIV.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);
        mBackIV.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.control_webview);
        // initWebView may return a different instance, so the field is reassigned before any
        // setting or interface is applied.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        //设置WebView属性，能够执行Javascript脚本
        WebViewUtil.getInstance().initWebSettings((Activity)mContext, mWebView);

        //蓝牙
        BtJavaScriptInterface btJsInterface = new BtJavaScriptInterface(getApplicationContext(),bleHandler);
        // Page scripts reach native code as window.WebViewFunc; calls are handed to bleHandler and
        // handled on the main thread in handleMessage.
        mWebView.addJavascriptInterface(btJsInterface,"WebViewFunc");
        // Cookies are set before getData queues the first load; an exception in either step is
        // logged and the rest of onCreate still runs.
        try {
        	WebViewUtil.getInstance().initCookies(mContext);
        	
            getData();
        } catch (Exception e) {
            LogX.e(LOG_TAG, e + "");
        }
        // Registers this activity as JsCallBack, so the page can drive setNavLeft, setNavRight and
        // setNavTitle.
        webviewJsbridge = new SnSmarthomeWebviewJsbridge();
        webviewJsbridge.init(this, mWebView, this);
        //蓝牙sdk
        initData();

    }


    /**
     * The WebView is destroyed first, then the Bluetooth receiver, link and SDK are torn down, and
     * queued bleHandler messages are dropped so none reach the destroyed WebView.
     */
    @Override
    public void onDestroy() {

        if (mWebView != null) {
            mWebView.destroy();
        }

        // bleSDK was created in initData during onCreate, so it is not null here even if Bluetooth
        // was unsupported.
        bleSDK.unregisterBtAdapterStatusReceiver();
        bleSDK.disconnect();
        bleSDK.stopSDK();
        bleHandler.removeCallbacksAndMessages(null);
        ChangeBangkeStateUtil.changeBangkeState();



        super.onDestroy();
    }

    /**
     * Two layouts are handled: a page-supplied menu is matched by each item's key, and the default
     * menu by position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same test as getMoreData, so positions always refer to the list that was shown.
        if (mMenuList != null && mMenuList.size() > 0) {
            MenuBean menu = mMenuList.get(position);
            if (!TextUtils.isEmpty(menu.getKey())) {
                // Keys "name", "detail", "share" and "delete" are recognized; other keys do
                // nothing when tapped.
                switch (menu.getKey()) {
                    case "name":
                        RemoteControlRenameDialog dialog = new RemoteControlRenameDialog(BleOpenBaseActivity.this, R.style.AirDialog,
                                new RemoteControlBaseDialog.OnDialogClicker() {

                                    @Override
                                    public void sureClick(String newName) {
                                        sendModifyDeviceName(mMacId, newName);
                                    }
                                });
                        dialog.show();
                        dialog.setEditText(mNickName);
                        break;
                    case "detail":
                        showDetailActivity();
                        break;
                    case "share":
                        SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                        Bundle bundle = new Bundle();
                        bundle.putString("macId", mMacId);
                        bundle.putString("deviceCategory", mCateGory);
                        bundle.putString("deviceName", mNickName);
                        Intent shareIntent = new Intent(BleOpenBaseActivity.this, ShareControlActivity.class);
                        shareIntent.putExtras(bundle);
                        startActivity(shareIntent);
                        break;
                    case "delete":
                        showDeleteDialog();
                        break;
                }
            }
        } else {
            // Positions follow moreNames: 0 rename, 1 share, 2 details, 3 delete; 4 reports an
            // element number and opens room management for mFamilyId.
            switch (position) {
                case 0: // 修改名称
                    RemoteControlRenameDialog dialog = new RemoteControlRenameDialog(BleOpenBaseActivity.this, R.style.AirDialog,
                            new RemoteControlBaseDialog.OnDialogClicker() {

                                @Override
                                public void sureClick(String newName) {
                                    sendModifyDeviceName(mMacId, newName);
                                }
                            });
                    dialog.show();
                    dialog.setEditText(mNickName);
                    break;
                case 1: // 分享控制权
                    SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                    Bundle bundle = new Bundle();
                    bundle.putString("macId", mMacId);
                    bundle.putString("deviceCategory", mCateGory);
                    bundle.putString("deviceName", mNickName);
                    Intent shareIntent = new Intent(BleOpenBaseActivity.this, ShareControlActivity.class);
                    shareIntent.putExtras(bundle);
                    startActivity(shareIntent);
                    break;
                case 2: // 设备详情
                    showDetailActivity();
                    break;
                case 3: // 删除设备
                    showDeleteDialog();
                    break;
                case 4: // 房间管理
                    StaticUtils.setElementNo("007007005");
                    ModuleManager.gotoRoomManagerActivity(this, mFamilyId);
                    break;
            }
        }
    }


    /**
     * After a login started from login.html, copies the new cookies into the WebView once, only if
     * a user bean now exists, and clears the flag so later resumes skip it.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();

        if (isForCookiesLogin && userBean != null) {
            isForCookiesLogin = false;
            WebViewUtil.getInstance().synCookiesForLogin(mContext, mWebView);
        }


    }

    /**
     * 跳转到设备详情
     */
    private void showDetailActivity() {
        // Both values are cleared first so a previous lookup cannot leak into this one.
        mName = null;
        mIconUrl = null;
        // The user id is read from preferences under "usrId"; a missing id yields a null list and
        // no details screen.
        List<SmartDeviceInfo> list = getDeviceList(ApplicationUtils.getInstance().readPreferencesString("usrId", null));
        if (list != null && list.size() > 0) {
            for (SmartDeviceInfo info : list) {
                if (info == null) {
                    continue;
                }
                // Stops at the first device whose id equals mMacId, copying its name, picture and
                // model name.
                if (!TextUtils.isEmpty(mMacId) && mMacId.equals(info.getDeviceId())) {
                    mName = info.getName();
                    mIconUrl = info.getRemotePic();
                    mDeviceCategoryName = info.getModelName();
                    break;
                }
            }
        }
        // If no device matched, or its name or picture is null, the method returns without opening
        // anything and without notice.
        if (mName == null || mIconUrl == null) {
            return;
        }
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("name", mName);
        intent.putExtra("nickName", mNickName);
        intent.putExtra("iconUrl", mIconUrl);
        intent.putExtra("mcId", mMacId);
        intent.putExtra("deviceCategory", mCateGory);
        intent.putExtra("deviceCategoryName", mDeviceCategoryName);
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogX.e(LOG_TAG, e + "");
        }

    }

    /**
     * 设置标题背景的颜色
     */
    private void setTitleViewColor(String categoryId, View viewById) {
        // categoryId must have at least eight characters, since characters 4 to 7 pick the color;
        // for "00010003xx" the key is "0003", giving #82ce0b, and unlisted keys get #00b4fa.
        String substring = categoryId.substring(4, 8);
        switch (substring) {
            case "0001":
                viewById.setBackgroundColor(Color.parseColor("#f35935"));
                break;
            case "0002":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0003":
                viewById.setBackgroundColor(Color.parseColor("#82ce0b"));
                break;
            case "0004":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0005":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0006":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0007":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0008":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0009":
                viewById.setBackgroundColor(Color.parseColor("#333333"));
                break;
            case "0010":
                viewById.setBackgroundColor(Color.parseColor("#6d57d8"));
                break;
            case "0011":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0012":
                viewById.setBackgroundColor(Color.parseColor("#6d57d8"));
                break;
            case "0014":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0016":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0017":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0018":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0019":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0020":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0021":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0022":
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
            case "0023":
                viewById.setBackgroundColor(Color.parseColor("#29cccc"));
                break;
            case "0031":
                viewById.setBackgroundColor(Color.parseColor("#f35935"));
                break;
            case "0032":
                viewById.setBackgroundColor(Color.parseColor("#f35935"));
                break;
            case "0033":
                viewById.setBackgroundColor(Color.parseColor("#f35935"));
                break;
            case "0036":
                viewById.setBackgroundColor(Color.parseColor("#29cccc"));
                break;
            case "0040":
                viewById.setBackgroundColor(Color.parseColor("#333333"));
                break;
            case "0054":
                viewById.setBackgroundColor(Color.parseColor("#f35935"));
                break;
            default:
                viewById.setBackgroundColor(Color.parseColor("#00b4fa"));
                break;
        }
    }

    /**
     * 显示popupwindow
     */
    private void showMorePopWindow(View view) {
        // The popup lists getMoreData's items and reports taps back to onItemClick on this
        // activity.
        RemoteControlMorePopupManager managerUtil = new RemoteControlMorePopupManager(this, getMoreData(null), null, this);
        managerUtil.showPop(view);
    }

    /**
     * Builds a confirm dialog whose text depends on the first four characters of mCateGory; a
     * category of four characters or fewer, or null, keeps the layout's own text.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View contentView = (View) LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout, null);
        TextView delete_dialog_msg = (TextView) contentView.findViewById(R.id.delete_dialog_msg);

        // Category prefix "0021" gets a left-aligned warning text, "0013" a centered text with a
        // second line, and every other prefix a plain confirm text.
        if (mCateGory != null && mCateGory.length() > 4) {
            if (mCateGory.substring(0, 4).equals("0021")) {
                delete_dialog_msg.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                delete_dialog_msg.setText("从列表中删除设备，但不解除绑定关系，可能造成其他账号无法绑定此设备，是否确认删除？");
            } else if (mCateGory.substring(0, 4).equals("0013")) {
                delete_dialog_msg.setGravity(Gravity.CENTER);
                delete_dialog_msg.setText("确认删除？\n（网关重启后，设备将自动连接）");
            } else {
                delete_dialog_msg.setGravity(Gravity.CENTER);
                delete_dialog_msg.setText("确认删除设备吗？");
            }
        }
        TextView cancle = (TextView) contentView.findViewById(R.id.delete_device_dialog_cancle);
        TextView ok = (TextView) contentView.findViewById(R.id.delete_device_dialog_ok_btn);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm closes the dialog first, then sends the unbind only when online; offline it
        // shows a toast and nothing is sent.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
                    return;
                }

                // 发送删除设备请求
                deleteDeviceRequest();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Returns the same list shape that onItemClick expects: one entry per page menu item, or the
     * four default entries.
     */
    public List<PopupWindowManager.PopListInfo> getMoreData(Context ctx) {
        List<PopupWindowManager.PopListInfo> result = new ArrayList<PopupWindowManager.PopListInfo>();
        //处理json参数中的菜单
        if (mMenuList != null && mMenuList.size() > 0) {
            // Titles come from the page; the icon is chosen by key, and an unrecognized key leaves
            // resId at its default value.
            for (int i = 0; i < mMenuList.size(); i++) {
                MenuBean bean = mMenuList.get(i);
                PopupWindowManager.PopListInfo item = new PopupWindowManager.PopListInfo();
                item.name = bean.getTitle();
                if(!TextUtils.isEmpty(bean.getKey())) {
                    switch (bean.getKey()) {
                        case "name":
                            item.resId = R.drawable.air_more_edit_name_icon;
                            break;
                        case "detail":
                            item.resId = R.drawable.air_more_device_detail_icon;
                            break;
                        case "share":
                            item.resId = R.drawable.air_more_share_controller_icon;
                            break;
                        case "delete":
                            item.resId = R.drawable.air_more_delete_device_icon;
                            break;
                    }
                }
                result.add(item);
            }
        } else {//默认写死
            // Builds the default menu from the parallel arrays, index i giving both icon and
            // label.
            for (int i = 0; i < moreResIds.length; i++) {
                PopupWindowManager.PopListInfo item = new PopupWindowManager.PopListInfo();
                item.resId = moreResIds[i];
                item.name = moreNames[i];
                result.add(item);
            }
        }


        return result;
    }

    /**
     * Called by the page bridge to show or hide the back and close buttons.
     */
    @Override
    public void setNavLeft(boolean isShowBack, boolean isShowShut) {
        if(isShowBack){
            mBackIV.setVisibility(View.VISIBLE);
            mBackIV.setClickable(true);
        }else{
            // The back button becomes INVISIBLE, keeping its space in the title bar, and is also
            // made unclickable.
            mBackIV.setVisibility(View.INVISIBLE);
            mBackIV.setClickable(false);
        }

        if(isShowShut){
            mCloseIV.setVisibility(View.VISIBLE);
        } else{
            // The close button becomes GONE, freeing its space; its clickable state is left
            // unchanged.
            mCloseIV.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the page with JSON such as
     * {"type":"menu","menu":[{"title":"Rename","key":"name"}]}; types "false", "text" and "menu"
     * are handled, any other type changes nothing, and errors are only printed.
     */
    @Override
    public void setNavRight(String json, final String callbackName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            // A toast with the received type is shown on every call, before the type is checked.
            displayToast("type:" + type);
            switch (type) {
                // Type "false" hides both the text button and the more button.
                case "false":
                    mMenuText.setVisibility(View.GONE);
                    mMoreIV.setVisibility(View.GONE);
                    break;
                // Type "text" shows a text button; a tap calls the page callback named by
                // callbackName with an empty argument, and an empty title keeps the old text and
                // listener.
                case "text":
                    mMenuText.setVisibility(View.VISIBLE);
                    mMoreIV.setVisibility(View.GONE);
                    JSONObject text = jsonObject.optJSONObject("text");
                    if(text != null){
                        String title = text.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            mMenuText.setText(title);
                            mMenuText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    webviewJsbridge.JSBridge(callbackName, "");
                                }
                            });
                        }
                    }
                    break;
                // Type "menu" replaces mMenuList with the page's items and shows the more button.
                case "menu":
                    mMenuText.setVisibility(View.GONE);
                    mMoreIV.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = jsonObject.optJSONArray("menu");
                    // The old list is cleared before the new one is filled, so a failure while
                    // filling leaves a shorter list and no stale items.
                    if (mMenuList == null) {
                        mMenuList = new ArrayList<>();
                    } else {
                        mMenuList.clear();
                    }
                    // A missing "menu" array makes jsonArray null, the loop throws, and the catch
                    // block ends the call with the list already cleared.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tempJson = jsonArray.getJSONObject(i);
                        MenuBean bean = new MenuBean();
                        bean.setTitle(tempJson.optString("title"));
                        bean.setKey(tempJson.optString("key"));
                        mMenuList.add(bean);
                    }
                    // Replaces the activity as listener on the more button; from now on the popup
                    // opens only while mMenuList has items.
                    mMoreIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mMenuList != null && mMenuList.size() > 0) {
                                showMorePopWindow(view);
                            }
                        }
                    });
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty title from the page is ignored, so the Intent's device name stays in the title.
     */
    @Override
    public void setNavTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    /**
     * Request code for the system Bluetooth-enable dialog, checked in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 2;//请求打开手机蓝牙

    /**
     * Receives messages from the page's JavaScript interface and from the BLE listeners; created
     * with the activity, so it uses the main thread's looper.
     */
    public final CommonHandler bleHandler = new CommonHandler(this);
    /**
     * Holds the activity only weakly so queued messages do not keep it alive; messages that arrive
     * after it is gone are dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<BleOpenBaseActivity> mActivityReference;

        public CommonHandler(BleOpenBaseActivity activity) {
            mActivityReference = new WeakReference<BleOpenBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get returns null once the activity has been collected, and the message is then
            // ignored.
            BleOpenBaseActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
    /**
     * Every message carries a String in obj; this method either forwards it into BleSDK or into
     * the page as a JavaScript call.
     */
    public void handleMessage(Message msg) {
        String result = null;
        switch (msg.what) {
            // *****************************************************************************  Phone and Ble
            // 打开手机蓝牙
            case BtJavaScriptInterface.MSG_ENABLE_PHONE_BT:
                // 蓝牙的状态
                result = (String) msg.obj;
                // "Yes" turns the adapter on and "No" turns it off; any other value, or a null
                // SDK, does nothing.
                if ("Yes".equals(result)) {
                	if(bleSDK != null) {
                		bleSDK.enable();
                	}
                } else if ("No".equals(result)) {
                	if(bleSDK != null) {
                		bleSDK.disable();
                	}
                }
                break;
            /**
             * 通知H5蓝牙开关状态的改变
             */
            case BtJavaScriptInterface.MSG_MONITOR_BT_ENABLED_STATE:
                // The value is inserted between single quotes, so onEnabledState receives 'Yes' or
                // 'No'.
                result = (String) msg.obj;
                mWebView.loadUrl("javascript:onEnabledState('" + result + "')");//监听蓝牙状态的改变
                break;
            // The page's value selects the device for the SDK; see setSNBleGattParam.
            case BtJavaScriptInterface.MSG_JSON_SET_BLE_GATT:
            	result = (String) msg.obj;
            	// 初始化ble
                setSNBleGattParam(result);
                break;
            // Forwards link results such as "successConnect" and "failConnect" to the page's
            // onConnectState.
            case BtJavaScriptInterface.MSG_MONITOR_BLE_GATT_STATE:
                result = (String) msg.obj;
                mWebView.loadUrl("javascript:onConnectState('" + result + "')");
                break;
            // *****************************************************************************  Ble
            case BtJavaScriptInterface.MSG_WRITE_CHARACTERISTIC_SET_VALUE:
            	// The value is two parts joined by a newline, and writeValue receives them in
            	// order; for "A\nB" it gets "A" and "B", and fewer than two parts means nothing is
            	// written.
            	result = (String) msg.obj;
            	if(!TextUtils.isEmpty(result)) {
            		String[] aCmd = result.split("\n");
            		if(aCmd.length > 1) {
            			bleSDK.writeValue(aCmd[0], aCmd[1]);
            		}
            	}
            	break;
            // The whole value is passed to readValueWithUUID; an empty value is ignored.
            case BtJavaScriptInterface.MSG_READ_CHARACTERISTIC:
            	result = (String) msg.obj;
	            if(!TextUtils.isEmpty(result)) {
	    			bleSDK.readValueWithUUID(result);
	    		}
	            break;
            // Uses the same two-part newline format as writes, passing both parts to notify.
            case BtJavaScriptInterface.MSG_NOTTFY_CHARACTERISTIC:
        		result = (String) msg.obj;
        		if(!TextUtils.isEmpty(result)) {
	    			String[] aData = result.split("\n");
	    			if(aData.length > 1) {
	    				bleSDK.notify(aData[0], aData[1]);
	    			}
	    		}
        		break;
            case BtJavaScriptInterface.MSG_ON_MEASURE_DATA:
            	result = (String) msg.obj;
            	// The hex data from OnMeasure reaches the page as the single-quoted argument of
            	// readValue.
            	mWebView.loadUrl("javascript:readValue('"+result+"')");
            	break;
        }
    }


    /**
     * Binds the service views and opens a common web page built from categoryCode, mCateGory and
     * modelDesc when the service button is tapped.
     */
    private void initBangkeView() {
        mBangkeCircle = (ImageView) findViewById(R.id.image_bangke_circle);
        mBangkeService = (ImageView) findViewById(R.id.image_bangke_service);

        mBangkeService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer together than DELAY_TIME are dropped, so one page opens per burst of
                // taps.
                if (ClickUtils.isFastClick(DELAY_TIME)) {
                    return;
                }
                // categoryCode and modelDesc are set in getData, so a tap before that passes null
                // for both.
                String url = GetBangkeUrlUtil.getBangkeUrl(categoryCode, mCateGory, modelDesc); //根据品类id、modelId获取帮客url
                String mBankeUrl = "mBankeUrl="+url;
                ModuleManager.goToWebviewCommonActivity(mContext, url, true);

            }
        });
    }
}
