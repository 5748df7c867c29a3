/*
 * Hosts a React Native page in a ReactRootView. onCreate reads the "path" and device-info extras
 * and finishes when path is blank; initViews then either reuses the shared ReactInstanceManager
 * from ReactNativeHostUtils and loads the asset bundle named after path into it, or builds a new
 * manager with a fixed package list. Both routes add the environment name and device info to the
 * intent extras and start the module named path with them as initial properties. Lifecycle, back,
 * menu-key and activity-result events are forwarded to the manager, and onDestroy deregisters the
 * activity and unmounts the root view.
 */
package com.mivaro.smarthome.virtual;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeReactPackage;
import com.mivaro.smarthome.reactnativelibrary.config.RNConfing;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.reactnativelibrary.utils.ScriptLoadUtil;
import com.mivaro.smarthome.reactnativelibrary.utils.ViewUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

/**
 * Hosts a React Native page whose bundle name is taken from the "path" intent extra.
 */
@Route(path = "/reactnativelibrary/activity/VirtualActivity")
public class VirtualActivity extends ReactNativeActivity {
    private final String TAG = VirtualActivity.class.getSimpleName();
    /**
     * Either the shared manager or one built in doVirutalDebug; it stays null when onCreate
     * finishes early, which the null checks in the lifecycle methods cover.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    /**
     * Taken from ReactNativeHostUtils in getIntentData and added to the manager built in
     * doVirutalDebug.
     */
    public ReactNativeReactPackage mReactNativeReactPackage;
    private String path;
    /**
     * Derived as path + ".android.bundle", so path "light" gives "light.android.bundle";
     * loadVirtualScript loads this asset.
     */
    private String assetsName;
    /**
     * Device-info extra as returned by StringUtil.getNotNullStr, put back into the launch bundle
     * under rn_device_info.
     */
    private String message;
    private final int OVERLAY_PERMISSION_REQ_CODE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.reactnative_main);
        // Registered here and removed again in onDestroy.
        RNActivityManager.addActivity(this);
        setSwipeBackEnable(false);
        // Must run before the blank check because it is what sets path.
        getIntentData();
        if (StringUtil.isBlank(path)) {
            TipToast.tip("pid is null");
            finish();
            return;
        }
        if (StringUtil.isBlank(path)) {
            TipToast.tip("pid is null");
            finish();
            return;
        }
        initViews();
    }

    private void getIntentData() {
        mReactNativeReactPackage = ReactNativeHostUtils.getInstance().getmReactNativeReactPackage();
        if (null != getIntent() && null != getIntent().getExtras()) {
            // Read only when the intent carries extras; otherwise path stays null and onCreate
            // finishes.
            message = StringUtil.getNotNullStr(getIntent().getExtras().getString("rn_device_info"));
            path = getIntent().getExtras().getString("path");
            assetsName = path + ".android.bundle";
        }

    }

    private void doVirutalDebug() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(getApplication());
        // Builds a separate manager from index.android64.bundle with the JS main module path from
        // RNConfing.DEBUG_PATH, developer support off and an initial state of RESUMED.
        builder.setBundleAssetName("index.android64.bundle");
        builder.setJSMainModulePath(RNConfing.DEBUG_PATH).addPackage(new MainReactPackage()).addPackage(mReactNativeReactPackage)
                .addPackage(new PickerViewPackage())
                .addPackage(new RNFetchBlobPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(new SvgPackage())
                .addPackage(new RNCWebViewPackage())
                .addPackage(new NetInfoPackage())
                .setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED);
        mReactInstanceManager = builder.build();
        Bundle bundle = getIntent().getExtras();
        // The intent extras become the module's initial properties, with path used as the module
        // name.
        bundle.putString("rn_reqconfig", getRNEnv());
        bundle.putString("rn_device_info", message);
        mReactRootView.startReactApplication(mReactInstanceManager, path, bundle);
    }

    private String getRNEnv() {
        // XZPRE is reported as "PRE"; any other environment is sent as its toString value.
        if (SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())) {
            return "PRE";
        }
        return DebugOrRelease.getDebugOrRelease().toString();
    }

    private void doVirutalUnPacker() {
        mReactInstanceManager = ReactNativeHostUtils.getInstance().getReactInstanceManager();
        // Loads the page bundle into the shared manager's catalyst instance before the root view
        // starts the module named path.
        loadVirtualScript();
        Bundle bundle = getIntent().getExtras();
        bundle.putString("rn_reqconfig", getRNEnv());
        bundle.putString("rn_device_info", message);
        mReactRootView.startReactApplication(mReactInstanceManager, path, bundle);
    }

    private void initViews() {
        // Looked up before either branch because both start the application on this root view.
        mReactRootView = (ReactRootView) findViewById(R.id.rn_rootview);
        // The shared manager is used when the environment is PRD with YUNJI_UPLOAD_PRD equal to 1,
        // or when RNConfing.UNPACKER is set; otherwise a new manager is built.
        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD) && DebugOrRelease.YUNJI_UPLOAD_PRD == 1) {
            doVirutalUnPacker();
        } else if (RNConfing.UNPACKER) {
            doVirutalUnPacker();
        } else {
            doVirutalDebug();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so native modules inside the React instance receive them too.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // While a manager exists, back presses go to the React instance instead of the
            // activity default.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            // The menu key opens the developer options dialog and is consumed here.
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This null check covers the early finish in onCreate, where no manager or root view was
        // set.
        if (null != mReactInstanceManager) mReactInstanceManager.onHostPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mReactInstanceManager) mReactInstanceManager.onHostResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deregisters the activity before the manager is told the host is gone and the root view
        // is unmounted.
        RNActivityManager.finishActivity(this);
        if (null != mReactInstanceManager) {
            mReactInstanceManager.onHostDestroy(this);

        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }


    private void loadVirtualScript() {
        // Gets the manager from ReactNativeHostUtils again, the same instance doVirutalUnPacker
        // stored in mReactInstanceManager.
        ScriptLoadUtil.loadScriptFromAsset(this, ScriptLoadUtil.getCatalystInstance(ReactNativeHostUtils.getInstance().getReactInstanceManager()), assetsName, false);
    }


    /**
     * Returns the module name from the intent, or null when the intent had no extras.
     */
    public String getPath() {
        return path;
    }
}
