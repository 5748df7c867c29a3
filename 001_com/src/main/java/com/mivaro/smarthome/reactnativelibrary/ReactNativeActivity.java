/*
 * Hosts a React Native device panel. onCreate reads the launch extras, then either reuses the
 * shared React instance manager with a remote script file loaded into it, or builds a local
 * manager. It then starts the root view with props built from the device's state list, an optional
 * parsed script and an optional Lua mutex result. A 500 ms poll keeps the loading dialog up until
 * a React marker records the load end. EventBus handlers refresh the props on status pushes and
 * name changes, and warn on unbinding. A network query may reveal a floating card button, preceded
 * once by up to three stacked window-manager guide overlays.
 */
package com.mivaro.smarthome.reactnativelibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.reactnativelibrary.config.RNConfing;
import com.mivaro.smarthome.reactnativelibrary.event.DevicesStatusPushEvent;
import com.mivaro.smarthome.reactnativelibrary.live.LiveModule;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.reactnativelibrary.utils.CommonJSONParser;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.reactnativelibrary.utils.ScriptLoadUtil;
import com.mivaro.smarthome.reactnativelibrary.utils.TimeRecordUtil;
import com.mivaro.smarthome.rnlib.utils.LuaFactory;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.DragFloatingActionButton;
import com.mivaro.smarthome.view.dialog.NetworkErrorDialog;
import com.mivaro.smarthome.virtual.VirtualActivity;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * Router-reachable activity. onCreate, onResume, onPause and onActivityResult return early when
 * the instance is a VirtualActivity, so such subclasses get only the base lifecycle from them.
 */
@Route(path = "/reactnativelibrary/activity/ReactNativeActivity")
public class ReactNativeActivity extends SnBaseActivity {
    /**
     * Loading dialog. It is nulled on dismiss, so a later showLoadingDialog builds a fresh one.
     */
    private Dialog mDialog;
    /**
     * Script file evaluated in the shared instance by loadScript; the same string also serves as
     * the module id.
     */
    private String mRemoteFilePath;
    private String mDeviceId;
    /**
     * Unbind events and edited-name results are matched or reported against this id, not
     * mDeviceId.
     */
    private String mMacId;
    /**
     * mModelId and mModelType are both read from the same "rn_moudle_id" extra; mModelType is only
     * used as the fallback module name.
     */
    private String mModelId;
    private String mModelType;
    private final String TAG = ReactNativeActivity.class.getSimpleName();
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    /**
     * Taken from the ReactNativeHostUtils singleton, so every panel shares this package; its live
     * module follows this activity's resume and pause.
     */
    public ReactNativeReactPackage mReactNativeReactPackage;
    /**
     * Single listener that receives onActivityResult calls carrying non-null data; setting a new
     * one replaces the old.
     */
    public RNActivityResultListener mResultListener;
    private String mName;
    /**
     * Module name passed to startReactApplication: the "path" extra, else the model type, else a
     * fixed value for the main page with panel type 4.
     */
    private String mPath;
    private DragFloatingActionButton dragFloatingActionButton;
    /**
     * Used twice in initDragButtonView: as a divisor of frames times 1000 for the total duration,
     * and as milliseconds per frame when picking the frame index.
     */
    private static final int ANIM_DURATION_FRAME = 30;
    /**
     * Built once on the first initDragButtonView call and restarted on later calls.
     */
    private ValueAnimator mDrawableAnim;
    private String mMessage;
    private String mFamilyId;
    /**
     * Last frame applied by the update listener. initViews sets it to -1, and it only moves
     * forward, so each frame is set once.
     */
    private int mCurIndex;
    //悬浮窗处理逻辑
    public WindowManager mWindowManager;
    /**
     * Value 4 is the only type that copies state entries into top-level props and handles status
     * pushes.
     */
    public int panelType;
    public String scriptPath;
    public String mutexPath;
    private NetworkErrorDialog mNetworkErrorDialog;
    /**
     * Kept so each status push can resend the same script with the new state.
     */
    public String resultJsonScript;
    /**
     * The Lua "mutex" value loaded at start and called again on every status push while the mutex
     * file exists.
     */
    public LuaValue luafunc;
    /**
     * When true, onDestroy asks the host to load the main-page React content again, and panel type
     * 4 uses the fixed module name.
     */
    public boolean IS_MAIN_PAGE = false;
    /**
     * Drives the loading poll. onDestroy clears its queue and nulls it, so a pending check stops.
     */
    private Handler mHandler = new Handler();
    private final int OVERLAY_PERMISSION_REQ_CODE = 1;
    /**
     * Guide overlays currently attached to the window manager. removeAllView detaches them, and
     * every caller then clears the list.
     */
    public ArrayList<View> views = new ArrayList<>();
    private boolean isFirstUse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof VirtualActivity) {
            return;
        }
        // Status bar flags are applied before the content view is set.
        changeStatusBarTextColor();
        setContentView(R.layout.reactnative_main);
        mWindowManager = getWindowManager();
        // Registered here and removed in onDestroy via RNActivityManager.finishActivity(this).
        RNActivityManager.addActivity(this);
        setSwipeBackEnable(false);
        // Must precede initViews, because doDebug and doUnPacker read mPath, mMessage, panelType
        // and the file paths, and doDebug adds mReactNativeReactPackage, all filled here.
        getIntentData();
        initViews();
        // Start of the "RNLoad" interval. markerListener sets its end, and the poll below
        // dismisses the dialog once isFinished reports it.
        TimeRecordUtil.setStartTime("RNLoad");
        ReactMarker.addListener(markerListener);
        checkAndShowPageLoadingTimeCost();
        showLoadingDialog();
    }

    /**
     * Guards against stacking unbind alerts. It is set when the alert opens and cleared only when
     * its button is tapped.
     */
    public boolean isAlter = false;

    /**
     * Reposts itself every 500 ms until "RNLoad" has an end time. Content that appears at 1.2 s is
     * therefore noticed by the check at 1.5 s, which dismisses the dialog.
     */
    private void checkAndShowPageLoadingTimeCost() {
        Log.e("RNAsyncLoader", "checkAndShowPageLoadingTimeCost");
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TimeRecordUtil.isFinished("RNLoad")) {
                    dismissLoadingDialog();
                } else {
                    checkAndShowPageLoadingTimeCost();
                }
            }
        }, 500);
    }

    /**
     * Repeated calls do nothing after the first, because the field is nulled.
     */
    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof VirtualActivity) {
            return;
        }
        if (mReactInstanceManager != null) {
            // Moves a manager started in BEFORE_RESUME (see doDebug) into the resumed state each
            // time the activity comes forward.
            mReactInstanceManager.onHostResume(this);
        }
        LiveModule liveModule = mReactNativeReactPackage.getmLiveModule();
        if (liveModule != null) {
            // The live module gets both a resume and an appear call, but only a pause on onPause.
            liveModule.onResume();
            liveModule.onAppear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof VirtualActivity) {
            return;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
        LiveModule liveModule = mReactNativeReactPackage.getmLiveModule();
        if (liveModule != null) {
            liveModule.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        ReactMarker.removeListener(markerListener);
        // Removing every callback cancels a queued poll, and nulling the handler makes any check
        // still running return early.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        RNActivityManager.finishActivity(this);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }

        if (mReactRootView != null) {
            // Unmounts this panel's app from its root view, including when the manager is the
            // shared one from ReactNativeHostUtils.
            mReactRootView.unmountReactApplication();
        }
        if (IS_MAIN_PAGE) {//如果是首页，则需要恢复首页RN
            ReactNativeHostUtils.getInstance().loadRN();
        }
    }

    /**
     * With a manager, the back press goes to it instead of the default activity handling. super
     * runs only when no manager was set up.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options dialog instead of the default menu
        // handling, whenever a manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Wires the card button, starts the React app by one of two paths, then queries whether the
     * card entry should be shown.
     */
    private void initViews() {
        mCurIndex = -1;
        mReactRootView = (ReactRootView) findViewById(R.id.rn_rootview);
        dragFloatingActionButton = findViewById(R.id.biu_card_button);
        dragFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a click with a fixed event code before navigating with this panel's
                // device and model ids.
                StaticUtils.click("001700010001", "", "");
                ARouter.getInstance()
                        .build("/biuCardModule/BiuCardListActivity")
                        .withString("deviceId", mDeviceId)
                        .withString("modelId", mModelId)
                        .navigation();
            }
        });
        // In production with the upload flag equal to 1, the shared instance is always used. In
        // every other environment RNConfing.UNPACKER picks between the shared instance and a
        // locally built manager.
        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD) && DebugOrRelease.YUNJI_UPLOAD_PRD == 1) {
            doUnPacker();
        } else {
            if (RNConfing.UNPACKER) {
                doUnPacker();
            } else {
                doDebug();
            }
        }
        // Runs after the React app has started. The button's visibility is settled only when the
        // network reply arrives.
        initDragButton();
    }

    /**
     * Shows the unbind alert once, when the event's id is non-empty and equals mMacId. Confirming
     * resets isAlter and navigates to the smart-home tab activity; any exception is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        try {
            if (!TextUtils.isEmpty(event.getDeviceid()) && TextUtils.equals(event.getDeviceid(), mMacId) && !isAlter) {
                isAlter = true;
                displayAlertDialog("设备已被解绑", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAlter = false;
                        ModuleManager.gotoSmartHomeTabActivity(getApplicationContext());
                    }
                });
            }

        } catch (Exception e) {
            LogX.e(TAG, "onDeleteDeviceEvent Exception ===" + e.toString());
        }
    }


    //状态推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSNSStatusPushEvent(DevicesStatusPushEvent event) {
        Bundle bundles = getIntent().getExtras();
        if (event != null && panelType == 4) {
            Bundle stateBundle = event.getBundle();
            LogX.e(TAG, "onSNSStatusPushEvent panelType ===" + panelType);
            if (!TextUtils.isEmpty(mutexPath) && new File(mutexPath).exists()) {
                // Calls the cached luafunc, so the mutex file must have loaded at start. Every
                // value in the pushed bundle must be a String for the cast in getMutexResult.
                String luaResult = getMutexResult(luafunc, event.getBundle());
                LogX.e(TAG, "onSNSStatusPushEvent luaResult==" + luaResult);
                stateBundle.putString("mutex", luaResult);
            }
            stateBundle.putString("script", resultJsonScript);
            if (bundles != null) {
                bundles.putString("rn_reqconfig", getRNEnv());
                bundles.putString("rn_device_info", event.getMsg());
                bundles.putAll(stateBundle);
                // Writes the merged values back to the intent, so the next push and later
                // getExtras calls start from them.
                getIntent().putExtras(bundles);
            }
            if (mReactRootView != null) {
                mReactRootView.setAppProperties(bundles);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        // Ignores a null event. A name applies only when it is non-empty and the event's device id
        // equals mDeviceId.
        if (event == null) {
            return;
        }
        String curName = event.getName();
        if (!TextUtils.isEmpty(curName) && getmDeviceId().equals(event.getDeviceId())) {
            try {
                setmName(curName);
                // 通知 RN 设备名称改变了
                ReactNativeHostUtils.getInstance().getmReactNativeReactPackage().getmTitleModule().sendEvent("editNameOK", curName);
                ReactNativeHostUtils.getInstance().getmReactNativeReactPackage().getmTitleModule().sendEvent("titleUpdate", curName);
                if (mReactRootView != null) {
                    Bundle bundlesOld = mReactRootView.getAppProperties();
                    if (bundlesOld != null) {
                        // 更新 RN 的 bundle， rn_title 是设备名称
                        bundlesOld.putString("rn_title", curName);
                        // 更新 RN 的 bundle， rn_reqconfig 是 RN 服务的环境
                        bundlesOld.putString("rn_reqconfig", getRNEnv());
                        mReactRootView.setAppProperties(bundlesOld);
                        getIntent().putExtras(bundlesOld);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a separate manager: the asset bundle name, the JS main module path, the shared
     * package plus fixed third-party packages, and developer support off. Its state starts at
     * BEFORE_RESUME, so onResume advances it.
     */
    private void doDebug() {
        ReactInstanceManagerBuilder reactInstanceManagerBuilder = ReactInstanceManager.builder()
                .setApplication(getApplication());
        reactInstanceManagerBuilder.setBundleAssetName("index.android64.bundle");
        reactInstanceManagerBuilder.setJSMainModulePath(RNConfing.DEBUG_PATH)
                .addPackage(new MainReactPackage())
                .addPackage(mReactNativeReactPackage)
                .addPackage(new PickerViewPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(new RNFetchBlobPackage())
                .addPackage(new SvgPackage())
                .addPackage(new RNCWebViewPackage())
                .addPackage(new NetInfoPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
        mReactInstanceManager = reactInstanceManagerBuilder.build();
        if (TextUtils.isEmpty(mPath)) {
            mPath = mModelType;
        }
        // From here on the props are built exactly as in doUnPacker; a change to one should be
        // mirrored in the other.
        Bundle bundles = getIntent().getExtras();
        bundles.putString("rn_reqconfig", getRNEnv());
        JSONArray stateSet = null;
        HashMap<String, String> devInfoMap = new HashMap<>();
        try {
            // mMessage must hold a "stateSet" array of objects with "state" and "value". A parse
            // failure or missing array is logged, keeping only entries read before it; duplicate
            // states keep the last value.
            JSONObject jsonObject = new JSONObject(mMessage);
            stateSet = jsonObject.optJSONArray("stateSet");
            for (int i = 0; i < stateSet.length(); i++) {
                JSONObject obj = stateSet.optJSONObject(i);
                if (panelType == 4) {
                    // Example: {"state":"power","value":"1"} becomes the top-level prop power="1"
                    // for panel type 4, and "power":"1" in devInfoMap for every type.
                    bundles.putString(obj.optString("state"), obj.optString("value"));
                }
                devInfoMap.put(obj.optString("state"), obj.optString("value"));
            }
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
        // Replaces the raw "rn_device_info" message with the flattened state map, e.g.
        // {"power":"1"}.
        bundles.putString("rn_device_info", GsonUtils.toJson(devInfoMap));
        if (!TextUtils.isEmpty(scriptPath) && new File(scriptPath).exists()) {
            String readText = readTextFile(scriptPath);
            // The file text is parsed by CommonJSONParser and reserialized; the result is also
            // kept for status pushes.
            resultJsonScript = GsonUtils.toJson(CommonJSONParser.parse(readText));
            LogX.e(TAG, "resultJsonScript==" + resultJsonScript);
            bundles.putString("script", resultJsonScript);
        }
        if (!TextUtils.isEmpty(mutexPath) && new File(mutexPath).exists()) {
            luafunc = readLuaFile(new File(mutexPath));
            // The mutex function is first called with the initial state map; later pushes reuse
            // luafunc.
            String luaResult = getMutexResult(luafunc, devInfoMap);
            bundles.putString("mutex", luaResult);
        }
        if (panelType == 4) {
            //如果是首页的话，则传固定信息
            if (IS_MAIN_PAGE) {
                // Fixed module name for the main page, overriding path and model type.
                mPath = "0000000000000000";
            }
        }
        if (mReactRootView != null) {
            mReactRootView.startReactApplication(mReactInstanceManager, mPath, bundles);
        }
    }

    /**
     * Reuses the host's manager. loadScript evaluates the remote file in it before
     * startReactApplication runs module mPath.
     */
    private void doUnPacker() {
        mReactInstanceManager = ReactNativeHostUtils.getInstance().getReactInstanceManager();
        loadScript();
        if (TextUtils.isEmpty(mPath)) {
            mPath = mModelType;
        }
        Bundle bundles = getIntent().getExtras();
        bundles.putString("rn_reqconfig", getRNEnv());
        JSONArray stateSet = null;
        HashMap<String, String> devInfoMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(mMessage);
            stateSet = jsonObject.optJSONArray("stateSet");
            for (int i = 0; i < stateSet.length(); i++) {
                JSONObject obj = stateSet.optJSONObject(i);
                if (panelType == 4) {
                    bundles.putString(obj.optString("state"), obj.optString("value"));
                }
                devInfoMap.put(obj.optString("state"), obj.optString("value"));
            }
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
        Log.e(TAG, "map==" + GsonUtils.toJson(devInfoMap));
        bundles.putString("rn_device_info", GsonUtils.toJson(devInfoMap));
        if (!TextUtils.isEmpty(scriptPath) && new File(scriptPath).exists()) {
            String readText = readTextFile(scriptPath);
            resultJsonScript = GsonUtils.toJson(CommonJSONParser.parse(readText));
            LogX.e(TAG, "resultJsonScript==" + resultJsonScript);
            bundles.putString("script", resultJsonScript);
        }
        if (!TextUtils.isEmpty(mutexPath) && new File(mutexPath).exists()) {
            luafunc = readLuaFile(new File(mutexPath));
            String luaResult = getMutexResult(luafunc, devInfoMap);
            bundles.putString("mutex", luaResult);
        }
        if (panelType == 4) {
            //如果是首页的话，则传固定信息
            if (IS_MAIN_PAGE) {
                mPath = "0000000000000000";
            }
        }
        Log.e(TAG, "moduleName====" + mPath);
        if (mReactRootView != null) {
            mReactRootView.startReactApplication(mReactInstanceManager, mPath, bundles);
        }
    }

    /**
     * The package is fetched even when the intent has no extras. Absent keys leave the fields
     * null, panel_type defaults to 0 and is_main_page to false.
     */
    private void getIntentData() {
        mReactNativeReactPackage = ReactNativeHostUtils.getInstance().getmReactNativeReactPackage();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mDeviceId = getIntent().getExtras().getString("rn_device_id");
            mMacId = getIntent().getExtras().getString("rn_mac_id");
            mModelId = getIntent().getExtras().getString("rn_moudle_id");
            mModelType = getIntent().getExtras().getString("rn_moudle_id");
            mName = getIntent().getExtras().getString("rn_title");
            mMessage = getIntent().getExtras().getString("rn_device_info");
            mPath = getIntent().getExtras().getString("path");
            mRemoteFilePath = getIntent().getExtras().getString("rn_remote_file_path");
            mFamilyId = getIntent().getExtras().getString("rn_family_id");
            mutexPath = getIntent().getExtras().getString("mutex_path");
            scriptPath = getIntent().getExtras().getString("script_path");
            panelType = getIntent().getExtras().getInt("panel_type", 0);
            IS_MAIN_PAGE = getIntent().getExtras().getBoolean("is_main_page", false);
        }
        if (mReactNativeReactPackage == null) {
            return;
        }
        BaseMoudle baseMoudle = mReactNativeReactPackage.getmTitleModule();
        if (baseMoudle != null) {
            // Hands the ids and title to the shared title module so its later events and edits
            // refer to this panel.
            baseMoudle.init(mDeviceId, mModelId, mModelType, mName, mFamilyId);
        }
    }

    private void loadScript() {
        // Uses the host's manager rather than mReactInstanceManager, which doUnPacker has just set
        // to the same instance.
        CatalystInstance catalystInstance = ScriptLoadUtil.getCatalystInstance(ReactNativeHostUtils.getInstance().getReactInstanceManager());
        String moduleId = mRemoteFilePath;
        ScriptLoadUtil.loadScriptFromFile(moduleId, catalystInstance, mRemoteFilePath, false);
    }

    /**
     * Reads the file as UTF-8 and joins lines with no separator, so line breaks are dropped. On
     * error the stack trace is printed and the text read so far is returned, possibly empty.
     */
    public String readTextFile(String path) {
        LogX.e(TAG, "readTextFile begin time ==" + new Date());
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        try {
            File file = new File(path);
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "readTextFile end time ==" + new Date());
        return sb.toString();
    }

    /**
     * 读取lua文件，获取文件内的通用互斥表数据
     */
    private LuaValue readLuaFile(File file) {
        LuaValue globals = null;
        LuaValue mutexvalue = null;
        try {
            FileReader reader = new FileReader(file);
            // The whole chunk is loaded through LuaFactory, and only its global "mutex" is
            // returned. getMutexResult calls that value, so it is expected to be a function. An
            // IOException yields null.
            globals = LuaFactory.getInstance().getLua(reader, file.getName());
            reader.close();
            LogX.e("===suoliya===", "globals==" + globals.toString());
            mutexvalue = globals.get("mutex");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mutexvalue;
    }

    /**
     * 获取Lua函数返回值，返回值中通用互斥表对数据，填回到panelType为4的详情页中
     */
    private String getMutexResult(LuaValue mutexvalue, HashMap<String, String> map) {
        // Copies every entry into a fresh Lua table of string keys and values, e.g. {"power":"1"}
        // becomes {power="1"}, then calls the mutex function with it and converts the result.
        LuaValue luaTable = new LuaTable();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            luaTable.set(entry.getKey(), entry.getValue());
        }
        LuaValue luaValue = mutexvalue.call(luaTable);
        return getJsonStringFromLuaValue(luaValue);
    }

    private String getMutexResult(LuaValue mutexvalue, Bundle bundle) {
        LuaValue luaTable = new LuaTable();
        // Every key of the pushed bundle is copied; a non-String value makes the cast throw.
        for (String key : bundle.keySet()) {
            luaTable.set(key, (String) bundle.get(key));
        }
        LuaValue luaValue = mutexvalue.call(luaTable);
        return getJsonStringFromLuaValue(luaValue);
    }

    /**
     * 将lua类型转换成json字符串
     */
    private String getJsonStringFromLuaValue(LuaValue luaValue) {
        // Expects a table of tables. A null result gives "", and any non-table result gives "{}".
        // Each outer value is cast to LuaTable, so a non-table entry throws.
        Map<String, Object> map = new HashMap<>();
        if (luaValue == null) {
            return "";
        }
        if (luaValue.istable()) {
            LuaTable table = (LuaTable) luaValue;
            LuaValue[] keys = table.keys();
            for (LuaValue lv : keys) {
                LuaTable table1 = (LuaTable) table.get(lv);
                // list_s is shared by every table-valued field of one outer entry and is cleared
                // after each one, so each array holds only its own elements.
                ArrayList<String> list_s = new ArrayList<>();
                Map<String, Object> stateMap = new HashMap<>();
                LuaValue[] keys1 = table1.keys();
                for (LuaValue lv1 : keys1) {
                    // Inner values passing isstring() are copied as text, inner tables become
                    // arrays of their values' text, and anything else is dropped. Example:
                    // {fan={mode="off",levels={"1","2"}}} gives
                    // {"fan":{"mode":"off","levels":["1","2"]}}.
                    if (table1.get(lv1).isstring()) {
                        stateMap.put(lv1.tojstring(), table1.get(lv1).tojstring());
                    } else if (table1.get(lv1).istable()) {
                        LuaTable table2 = (LuaTable) table1.get(lv1);
                        LuaValue[] keys2 = table2.keys();
                        for (LuaValue lv2 : keys2) {
                            list_s.add(table2.get(lv2).tojstring());
                        }
                        stateMap.put(lv1.tojstring(), list_s.toArray());
                        list_s.clear();
                    }
                }
                map.put(lv.tojstring(), stateMap);
            }
        }
        Log.e("===suoliya===", "lua result=" + GsonUtils.toJson(map));
        return GsonUtils.toJson(map);
    }

    /**
     * Posts the model id to the entry query. Only a response whose responseData.isShow reads
     * exactly "1" as a string reveals the button through addView. A failure hides it; any other
     * reply leaves it as the layout set it.
     */
    public void initDragButton() {
        Map<String, String> params = new HashMap<>();
        params.put("modelId", mModelId);
        String jsonString = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.queryEntranceIfShow, null, 10, jsonString, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                LogX.e(TAG, "Success ==" + result);
                if (result != null) {
                    HttpItapigBaseBean cardListBaseBean = GsonUtils.fromJsonObject(result, Map.class);
                    if (cardListBaseBean != null) {
                        Map<String, String> responseData = (Map<String, String>) cardListBaseBean.getResponseData();
                        if (responseData != null && String.valueOf(responseData.get("isShow")).equals("1")) {
                            addView();
                        }
                    }
                }
            }

            @Override
            public void getFail(int errorCode, String msg) {
                dragFloatingActionButton.setVisibility(View.GONE);
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * Makes the button visible and steps its frames by hand. The background must be an
     * AnimationDrawable, and each frame drawable in turn replaces it.
     */
    private void initDragButtonView() {
        dragFloatingActionButton.setVisibility(View.VISIBLE);
        AnimationDrawable animDrawable = (AnimationDrawable) dragFloatingActionButton.getBackground();
        final int length = animDrawable.getNumberOfFrames();
        // Example: 10 frames give 10*1000/30 = 333 ms. The value v selects frame v/30, so frame 9
        // shows at v=270, and indexes 10 and 11 are ignored by the length check.
        int duration = length * 1000 / ANIM_DURATION_FRAME;
        if (mDrawableAnim == null) {
            mDrawableAnim = ValueAnimator.ofInt(0, duration);
            mDrawableAnim.setDuration(duration);
            mDrawableAnim.setInterpolator(new LinearInterpolator());
            mDrawableAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int duration = (int) animation.getAnimatedValue();
                    int curIndex = duration / ANIM_DURATION_FRAME;
                    if (mCurIndex < curIndex && curIndex < length) {
                        mCurIndex = curIndex;
                        dragFloatingActionButton.setBackground(animDrawable.getFrame(curIndex));
                    }
                }
            });

            mDrawableAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Pins the last frame when the animation ends.
                    dragFloatingActionButton.setBackground(animDrawable.getFrame(length - 1));
                }
            });
        }
        mDrawableAnim.start();
    }

    /**
     * Full-screen transparent layout for guide overlays; no window type is set, so the
     * LayoutParams default applies.
     */
    private WindowManager.LayoutParams getParams_2() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }


    /**
     * 移除所有指引view
     */
    private void removeAllView(ArrayList<View> v) {
        if (!ListUtils.isEmpty(v)) {
            for (int i = 0; i < v.size(); i++) {
                mWindowManager.removeView(v.get(i));
            }
        }
        initDragButtonView();
    }

    /**
     * add first view
     */
    public void addView() {
        // The preference defaults to true and is set to false as soon as the first guide is added,
        // so the guides show at most once even if not finished.
        isFirstUse = ApplicationUtils.getInstance().readPreferencesBoolean("biu_card_guide", true);
        if (isFirstUse) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.card_guide_view_one, null);
            mWindowManager.addView(view, getParams_2());
            views.add(view);
            ApplicationUtils.getInstance().savePreferencesBoolean("biu_card_guide", false);
            TextView btn_1 = view.findViewById(R.id.guide_one_btn);
            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipping from the first guide removes it and starts the button animation.
                    removeAllView(views);
                    views.clear();
                }
            });
            ImageView iv = view.findViewById(R.id.guide_one_iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addViewTwo();
                }
            });
        } else {
            initDragButtonView();
        }
    }

    /**
     * add two view
     */

    public void addViewTwo() {
        // Stacks the second guide over the first without removing it; both stay in views until
        // removeAllView.
        View viewTwo = LayoutInflater.from(mContext).inflate(R.layout.card_guide_view_two, null);
        mWindowManager.addView(viewTwo, getParams_2());
        views.add(viewTwo);
        TextView btn_2 = viewTwo.findViewById(R.id.guide_two_btn);
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllView(views);
                views.clear();
            }
        });
        ImageView iv2 = viewTwo.findViewById(R.id.guide_two_iv);
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addViewThree();
            }
        });

    }

    /**
     * add three view
     */
    public void addViewThree() {
        // The third guide's image is its only exit, and it removes all three stacked guides.
        View viewThree = LayoutInflater.from(mContext).inflate(R.layout.card_guide_view_three, null);
        mWindowManager.addView(viewThree, getParams_2());
        views.add(viewThree);
        ImageView iv3 = viewThree.findViewById(R.id.guide_three_iv);
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllView(views);
                views.clear();
            }
        });
    }

    /**
     * Global marker listener that ignores tag and instance id, so content appearing in any React
     * instance ends both "viewAction" and "RNLoad" and releases the loading poll.
     */
    private ReactMarker.MarkerListener markerListener = new ReactMarker.MarkerListener() {
        @Override
        public void logMarker(ReactMarkerConstants markerConstants, @Nullable String tag, int instanceId) {
            if (markerConstants == ReactMarkerConstants.CONTENT_APPEARED) {
                TimeRecordUtil.setEndTime("viewAction");
                TimeRecordUtil.setEndTime("RNLoad");
                // 打印完整耗时
                TimeRecordUtil.printTimeInfo("viewAction");
                TimeRecordUtil.printTimeInfo("RNLoad");
            }
        }
    };

    /**
     * Lets other code receive this activity's results; the owner registers through
     * setActivityResultListener.
     */
    public interface RNActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public void setActivityResultListener(RNActivityResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this instanceof VirtualActivity) {
            return;
        }
        // requestCode 为 1 时，data 中带回修改后的设备名称
        if (requestCode == 1 && data != null) {
            String outputValue = data.getStringExtra("back_edit_name");

            LogX.e("back_edit_name", outputValue);
            if (TextUtils.isEmpty(outputValue)) {
                return;
            }
            ReactNativeHostUtils.getInstance().getmReactNativeReactPackage().getmTitleModule()
                    .editNameOK(outputValue, getmMacId());
        }
        if (data != null && mResultListener != null) {
            mResultListener.onResult(requestCode, resultCode, data);
        }
        // Always forwarded when not returned early, which requires mReactInstanceManager to have
        // been set by initViews.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmFamilyId() {
        return mFamilyId;
    }

    public String getmMacId() {
        return mMacId;
    }

    public void setmMacId(String mMacId) {
        this.mMacId = mMacId;
    }

    public String getmModelId() {
        return mModelId;
    }

    public void setmModelId(String mModelId) {
        this.mModelId = mModelId;
    }

    public String getmName() {
        return mName;
    }

    /**
     * Also used by the name-change handler; it does not touch the React props itself.
     */
    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    //获取RN接口链路的参数环境参数
    private String getRNEnv() {
        //处理RN预发和中间区分
        String env;
        if (SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())) {
            env = "PRE";
        } else {
            env = DebugOrRelease.getDebugOrRelease().toString();
        }
        return env;
    }

    @Override
    public void noNetwork() {
        // Base-class hook for lost connectivity; a failure to show the dialog is printed and not
        // rethrown.
        super.noNetwork();
        try {
            showNetworkErrorDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created once and reused. Icon, text and confirm action are set after each
     * show, and confirming only dismisses it.
     */
    private void showNetworkErrorDialog() throws Exception {
        if (mNetworkErrorDialog == null) {
            mNetworkErrorDialog = new NetworkErrorDialog(this, R.style.versionDialog);
        }
        if (!mNetworkErrorDialog.isShowing()) {
            mNetworkErrorDialog.show();
            mNetworkErrorDialog.setIconViewResource(R.drawable.icon_net_error);
            mNetworkErrorDialog.setContentViewText("网络连接不可用");
            mNetworkErrorDialog.setConfirmViewText("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetworkErrorDialog.dismiss();
                }
            });
        }
    }

    /**
     * The dialog comes from DialogUtils on first use and is shown again on later calls until
     * dismissLoadingDialog nulls it.
     */
    private void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.getCommunityDialog(this);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    /**
     * Applies only on API 21 and up. A string Color.parseColor rejects throws, which is caught and
     * logged, leaving the color unchanged.
     */
    public void setStatusBarColor(String hexString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (null != window) {
                try {
                    window.setStatusBarColor(Color.parseColor(hexString));
                } catch (Exception e) {
                    LogX.easyE(TAG, "setStatusBarColor | e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * On API 23 and up, the current flags are logged and then replaced by layout-stable plus
     * fullscreen, which clears a light-status-bar flag, over a transparent bar. API 21–22 gets a
     * black bar; older versions are left alone.
     */
    public void setStatusBarTransparent() {
        Window window = getWindow();
        if (null == window) {
            LogX.easyE(TAG, "setStatusBarTransparent | window is null.");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            LogX.easyD(TAG, "setStatusBarTransparent | currentFlag:" + ui);
            ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(ui);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Called from onCreate. On API 23 and up it lays content under a transparent bar and asks for
     * dark status icons; API 21–22 falls back to a black bar.
     */
    public void changeStatusBarTextColor() {
        Window window = getWindow();
        if (null == window) {
            LogX.easyE(TAG, "changeStatusBarTextColor | window is null.");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            if (null == decor) {
                LogX.easyE(TAG, "changeStatusBarTextColor | decorView is null.");
                return;
            }
            int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
    }
}
