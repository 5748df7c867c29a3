/*
 * Hosts a Flutter screen inside a native tab and links it to native session data and navigation.
 * onCreateView embeds a FlutterFragment built under the key "serviceFragment". A Handler-posted
 * runnable polls until fragment.D().h() is non-null, and then initMethodChannel registers a
 * dispatcher for calls coming from Flutter. Those calls fetch the user agent, cookies,
 * environment, cache path and login state, open login, web, topic or shop pages, record click
 * data, or pass tab bar status to the host activity. Once Flutter sends "setEventChannel", login
 * and logout events are pushed back to it as loginState maps.
 */
package com.mivaro.servicemodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.servicemodule.FlutterCacheManager;
import com.mivaro.servicemodule.R;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.event.LogoutSuccessEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.activity.TopicDetailActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UAUtils;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceTabFragment extends SuningBaseFragment {
    private FlutterFragment fragment;
    private View view;
    /**
     * Refilled in place by initCookies. dataToFlutter holds this same list object under "cookies",
     * so clearing or adding here changes what the next getNativeInfo reply carries.
     */
    private List<Map> serviceCookies = new ArrayList<>();
    /**
     * Reply payload for getNativeInfo. Each dealDataToFlutter call overwrites its keys, and no key
     * is ever removed.
     */
    private Map<String, Object> dataToFlutter = new HashMap<>();

    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private EventChannel.EventSink mEventSink;
    private MyBaseActivity mActivity;

    /**
     * These channel names must match the ones used on the Flutter side. The method channel carries
     * Flutter-to-native calls, and the event channel carries native-to-Flutter pushes.
     */
    private final String MethodChannel = "com.flutterToNative.smartHome";
    private final String EventChannel = "nativeToFlutterSmartHome";
    /**
     * These are linkType values sent by Flutter. OUTER_LINK and H5_LINK share "0", so
     * dealGoToFunction and the second branch of dealGoToBanner react to the same linkType.
     */
    private final String INNER_LINK = "1";
    private final String OUTER_LINK = "0";
    private final String H5_LINK = "0";
    /**
     * initMethodChannel sets initSuccess, which stops onHiddenChanged from restarting the poll.
     * initFlutter lets the opening "initMethodChannel" message go out once per fragment instance.
     */
    private boolean initSuccess = false;
    private boolean initFlutter = false;
    private Handler mHandler = new Handler();

    // Retries until the Flutter engine is available, then sets up the method channel
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // fragment is assigned only in onCreateView, so while it is null this line throws.
                // The catch then logs and reposts after 100 ms, which keeps the loop polling. If
                // the check simply yields null without throwing, nothing reposts from here.
                if (fragment.D().h() != null && mHandler != null) {
                    initMethodChannel();
                    mHandler.removeCallbacks(mRunnable);
                }
            }catch (Exception e){
                e.printStackTrace();
                LogX.e(TAG,"ERROR");
                mHandler.postDelayed(mRunnable, 100);
            }
        }
    };

    public static ServiceTabFragment newInstance() {
        ServiceTabFragment fragment = new ServiceTabFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initdata();
        // Starts polling right after the payload is first built. If a run comes before
        // onCreateView, the exception path in mRunnable schedules the next try.
        mHandler.post(mRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity is a MyBaseActivity that
        // also implements OnServiceFlutterListener.
        mActivity = (MyBaseActivity) context;
        mOnServiceFlutterListener = (OnServiceFlutterListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flutter, container, false);
        // The engine is requested from FlutterCacheManager under "serviceFragment" before the
        // FlutterFragment is built with the same string, in texture render mode.
        FlutterCacheManager.getInstance().getCacheFlutterEngine(getContext(), "serviceFragment");
        FlutterFragment flutterFragment = io.flutter.embedding.android.FlutterFragment.I("serviceFragment").e(RenderMode.texture).a();
        fragment = flutterFragment;
        // Uses the activity's fragment manager, not a child manager, to replace the contents of
        // flutter_framelayout. commit is asynchronous, so the Flutter fragment may not be attached
        // yet when this view is returned.
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flutter_framelayout, flutterFragment);
        transaction.commit();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding stops the poll. Showing restarts it only while initMethodChannel has not run yet.
        if(hidden){
            if(mHandler != null) mHandler.removeCallbacks(mRunnable);
        } else {
            if(mHandler != null && !initSuccess) mHandler.post(mRunnable);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        // Passes null to the same calls that installed the handlers in initMethodChannel and
        // initEventChannel.
        if (methodChannel != null) methodChannel.e(null);
        if (eventChannel != null) eventChannel.d(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // mEventSink is null before Flutter asks for "setEventChannel" and starts listening, and
        // again after it cancels, so events arriving then are dropped. Otherwise Flutter receives
        // {"loginState":"1"}.
        if (mEventSink != null) {
            Map<String, String> map = new HashMap<>();
            map.put("loginState", "1");
            mEventSink.success(map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutSuccessEvent event) {
        // Same rule as the login handler, but sends {"loginState":"0"}.
        if (mEventSink != null) {
            Map<String, String> map = new HashMap<>();
            map.put("loginState", "0");
            mEventSink.success(map);
        }
    }

    //flutter服务模块引导页
    private OnServiceFlutterListener mOnServiceFlutterListener;

    public interface OnServiceFlutterListener {
        void onShowFlutterGuide();
        void onTabBarStatus(String status);
    }

    public void showServicesGuideView() {
        if (mOnServiceFlutterListener != null)
            mOnServiceFlutterListener.onShowFlutterGuide();
    }

    private void dealTabBarStatus(String status) {
        if (mOnServiceFlutterListener != null)
            mOnServiceFlutterListener.onTabBarStatus(status);
    }

    public void initMethodChannel() {
        LogX.e(TAG, "initMethodChannel");
        // The guide request goes to the host on every call, even when fragment.D() turns out to be
        // null.
        showServicesGuideView();
        // initSuccess is set before the null check, so a null fragment.D() still prevents
        // onHiddenChanged from restarting the poll.
        initSuccess = true;
        if (fragment.D() != null) {
               methodChannel = new MethodChannel(fragment.D().h(), MethodChannel);
                methodChannel.e(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        String method = call.a;
                        Object arguments ;
                        // Only getNativeInfo, getcurrentcity and setEventChannel answer through
                        // result. All other listed methods, and any unlisted method, send no
                        // reply.
                        switch (method){
                            case "getNativeInfo":
                                // Cookies and payload are rebuilt on each request, so Flutter sees
                                // the current cookie store and login state.
                                initdata();
                                result.success(dataToFlutter);
                                break;
                            case "getcurrentcity":
                                result.success(getCurrentCity());
                                break;
                            case "gotoLoginView":
                                ModuleManager.gotoLoginActivity(getContext());
                                break;
                            case "setEventChannel":
                                initEventChannel();
                                result.success("set_success");
                                break;
                            case "gotoFunction":
                                arguments = call.b;
                                if (arguments != null) {
                                    // An unchecked cast: an argument that is not a Map throws
                                    // ClassCastException inside this handler.
                                    Map<String,String> bean = (Map<String,String>)arguments;
                                    dealGoToFunction( bean);
                                }
                                break;

                            case "gotoBanner":
                                arguments = call.b;
                                if (arguments != null) {
                                    Map<String,String> bean = (Map<String,String>)arguments;
                                    dealGoToBanner(bean);
                                }
                                break;

                            case "insertClickData":
                                arguments = call.b;
                                if (arguments != null) {
                                    Map<String,String> bean = (Map<String,String>)arguments;
                                    dealClickData(bean);
                                }else {
                                    LogX.e("insertClickData == null");
                                }
                                break;
                            case "gotoShop":
                                arguments = call.b;
                                if (arguments != null) {
                                    // A non-blank value is opened as a URL in the web view. A
                                    // blank one falls back to dealGoToShop, which takes the mall
                                    // URL from the remote config.
                                    String contentUrl = String.valueOf(arguments);
                                    if (!StringUtil.isBlank(contentUrl)) {
                                        ModuleManager.gotoWebViewCommonActivity(getContext(), contentUrl, true, false, false);
                                    } else {
                                        dealGoToShop();
                                    }
                                }
                                break;
                            case "tabbarStatusHidden":
                                arguments = call.b;
                                if (arguments != null) {
                                    String showTabBar = String.valueOf(arguments);
                                    if (!StringUtil.isBlank(showTabBar)) {
                                        dealTabBarStatus(showTabBar);
                                    }
                                }
                                break;
                        }
                    }
                });
            // Each call to initMethodChannel replaces methodChannel with a new instance.
            // initFlutter still limits the "initMethodChannel"/"success" message to the first
            // setup.
            if (!initFlutter && methodChannel != null) {
                    methodChannel.c("initMethodChannel", "success");
                    initFlutter = true;
            }
        }
    }

    public void dealDataToFlutter(){
        dataToFlutter.put("UserAgent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext().getApplicationContext()));
        dataToFlutter.put("cookies", serviceCookies);
        dataToFlutter.put("enviroment", DebugOrRelease.getDebugOrRelease().toString());
        // Must run while the fragment is attached, because the cache path is read through
        // getContext().
        dataToFlutter.put("filePath", getContext().getCacheDir().getAbsolutePath());

        // Login state is sent as the string "1" when a user bean exists, otherwise "0".
        if(ApplicationUtils.getInstance().getUserBean() != null){
            dataToFlutter.put("isLogined",  "1");
        }else {
            dataToFlutter.put("isLogined",  "0");
        }
        // Only the keys are logged, the map holds session cookies
        if(dataToFlutter != null){
            LogX.e("10000001" + dataToFlutter.keySet());
        }else {
            LogX.e("10000001 null");
        }
    }

    public void initEventChannel(){
        // Runs on every "setEventChannel" request. Each run creates a new EventChannel that
        // replaces the field, with a fresh stream handler.
        eventChannel = new EventChannel(fragment.D().h(), EventChannel);
        eventChannel.d(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                // The sink is kept for the login and logout pushes. onCancel clears it, after
                // which those events are dropped.
                mEventSink = eventSink;
                if(mEventSink != null){
                    LogX.e("eventSink"+mEventSink);
                }else {
                    LogX.e("eventSink null");
                }
            }
            @Override
            public void onCancel(Object o) {
                mEventSink = null;
            }
        });
    }

    public void dealGoToFunction(Map bean) {
        // String.valueOf turns a missing key into "null", which matches no link type. Only "0"
        // opens linkUrl in the web view, and any other type does nothing.
        String linkType = String.valueOf(bean.get("linkType"));
        if (StringUtil.equals(OUTER_LINK, linkType)) {
            ModuleManager.gotoWebViewCommonActivity(getContext(), String.valueOf(bean.get("linkUrl")), true, false, false);
        }
    }

    public void dealGoToBanner(Map bean) {
        String linkType = String.valueOf(bean.get("linkType"));
        // "1" opens TopicDetailActivity with href as topicId, after a blank check that requires
        // href to be a String. "0" opens href in the web view. Any other type is ignored.
        if (StringUtil.equals(INNER_LINK, linkType)) {
            if (StringUtil.isBlank((String) bean.get("href"))) {
                return;
            }
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topicId", String.valueOf(bean.get("href")));
            startActivity(intent);
        } else if (StringUtil.equals(H5_LINK, String.valueOf(bean.get("linkType")))) {
            ModuleManager.gotoWebViewCommonActivity(getContext(), String.valueOf(bean.get("href")), true, false, false);
        }
    }

    public void dealClickData(Map bean) {
        String traceLogCode = String.valueOf(bean.get("clickCode"));
        String dataTrece = "";
        String dataTraceValue = "";
        // A missing elementKey leaves both trace strings empty, so the click is still recorded
        // with only its clickCode.
        Map map = (Map) bean.get("elementKey");
        if(map != null){
            Set<Map.Entry> entrySet = map.entrySet();
            // Each entry overwrites the previous one, so only the last entry in the map's
            // iteration order is sent. For example, {"pos":"3"} yields "pos" and "3".
            for (Map.Entry entry : entrySet) {
                dataTrece = String.valueOf(entry.getKey());
                dataTraceValue =  String.valueOf(entry.getValue());
            }
        }
        StaticUtils.click(traceLogCode, dataTrece, dataTraceValue);
    }

    public void dealGoToShop() {
        // The fail callback is empty, so a failed config fetch opens no page.
        GetConfigManager.getConfig(new GetConfigManager.CallBack() {
            @Override
            public void fail(String error) {
            }

            @Override
            public void success(int responseType, HomeAdvData homeAdvData) {
                if(homeAdvData == null){
                    return;
                }
                String shopUrl = "";
                // A configured mall URL gets noBack=1 appended. Otherwise the fixed fallback URL,
                // which already carries noBack=1, is used.
                if(!TextUtils.isEmpty(homeAdvData.getLink_h5_mall_url())){
                    shopUrl = homeAdvData.getLink_h5_mall_url();
                    shopUrl = addParam(shopUrl,"noBack=1");
                }else {
                    shopUrl = "http://mall.shop-test.example/mall.html?noBack=1";
                }
                ModuleManager.gotoWebViewCommonActivity(getContext(), shopUrl, true, false, false);
            }
        });
    }

    private String addParam(String pageUrl, String param) {
        // Joins with "&" when the URL already has a query and with "?" otherwise. For example,
        // "page?a=1" becomes "page?a=1&noBack=1", and "page" becomes "page?noBack=1".
        return pageUrl.contains("?") ? pageUrl + "&" + param : pageUrl + "?" + param;
    }

    /**
     * 当前城市名，去掉省份前缀和末尾的“市”，默认北京
     *
     * @return
     */
    public String getCurrentCity() {
        // Example: "广东省广州市" drops everything up to the first "省" to give "广州市", then the trailing
        // "市" to give "广州". A null name becomes "北京", which passes through both checks unchanged.
        String mCityName = ApplicationUtils.getInstance().mCityName;
        if (mCityName == null) {
            mCityName = "北京";
        }
        if (mCityName.contains("省")) {
            mCityName = mCityName.substring(mCityName.indexOf("省") + 1);
        }
        if (mCityName.endsWith("市")) {
            mCityName = mCityName.substring(0, mCityName.length() - 1);
        }
        return mCityName;
    }

    /**
     * Called from onCreate and on every getNativeInfo request, so the shared cookie list and
     * payload always reflect the latest store.
     */
    public void initdata(){
        initCookies();
        dealDataToFlutter();
    }

    public void initCookies() {
        // Clearing in place keeps the list shared with dataToFlutter. A new list is created only
        // when the field is null.
        if (serviceCookies == null) {
            serviceCookies = new ArrayList<Map>();
        } else {
            serviceCookies.clear();
        }
        CookieStore httpCookieStore = HttpUtil.getHttpCookieStore();
        if (httpCookieStore != null) {
            List<Cookie> cookies = httpCookieStore.getCookies();
            // Each non-null cookie becomes a map with Domain, Name, Path and Value keys, added in
            // the order the store returns them.
            for (Cookie cookie : cookies) {
                if (cookie != null) {
                    Map map = new HashMap<String, String>();
                    map.put("Domain", cookie.getDomain());
                    map.put("Name", cookie.getName());
                    map.put("Path", cookie.getPath());
                    map.put("Value", cookie.getValue());
                    serviceCookies.add(map);
                }
            }
        } else {
            serviceCookies.clear();
        }
        // A non-blank "ids_r_me" preference is appended after the store's cookies as one more
        // entry for the ".shop-test.example" domain with path "/".
        String c_mac_re = ApplicationUtils.getInstance().readPreferencesString("ids_r_me", "");
        if (!StringUtil.isBlank(c_mac_re)) {
            Map map = new HashMap<String, String>();
            map.put("Domain", ".shop-test.example");
            map.put("Name", "ids_r_me");
            map.put("Path", "/");
            map.put("Value", c_mac_re);
            serviceCookies.add(map);
        }
    }
}
