/*
 * Hosts a plug-in activity that lives in an external dex or APK file named by the launching
 * Intent. onCreate copies the intent extras into fields and builds Resources and a Theme over the
 * host and plug-in paths. It then loads the target class through a DexClassLoader cached per path
 * and class name, creates the object, binds it with setProxy and calls its onCreate with a Bundle
 * rebuilt from those extras. Afterwards, the lifecycle, back and result callbacks go to the
 * plug-in first and then to the superclass.
 */
package com.mivaro.smarthome.dynamicload;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.LogX;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyPanelActivity extends SmartHomeBaseActivity {

    private static final String TAG = "ProxyActivity";
    public static final String FROM = "extra.from";
    public static final int FROM_EXTERNAL = 1;
    public static final int FROM_INTERNAL = 0;
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_CLASS = "extra.class";
    public String message;
    public String mMcName;
    public boolean mIsVibrate;
    public String mDeviceId;
    private String mClass;
    private String mDexPath;
    private Resources mResources;
    private Resources.Theme mTheme;
    public String mDeviceCategory;
    private ClassLoader localClassLoader;
    private boolean mIsVirtual = false;
    private String mTemplate;
    private int mPanelStyle;
    public String mMacId;
    private boolean mRegistered;
    private Bundle mBundle;
    private IRemotePanelActivity mRemoteActivity;
    private ClassLoader mClassLoader;
    private AssetManager mAssetManager;
    /**
     * Static, so the cache and the last loader outlive any single proxy instance and are shared by
     * all of them. A cached entry is replaced only when it is stored as null.
     */
    public static DexClassLoader dexClassLoader;
    public static HashMap<String,DexClassLoader> dexClassLoaderHashMap =new HashMap<String,DexClassLoader>();

    @Override
    public ClassLoader getClassLoader() {
        // Returns a new wrapper on each call that asks the current plug-in loader first and falls
        // back to the parent only when that returns null. mClassLoader is read when a class is
        // loaded, not when the wrapper is made.
        return new ClassLoader(super.getClassLoader()) {
            @Override
            public Class<?> loadClass(String className) throws ClassNotFoundException {
                Class<?> clazz = null;
                if (mClassLoader != null) {
                    clazz = mClassLoader.loadClass(className);
                }
                if (clazz == null) {
                    clazz = getParent().loadClass(className);
                }
                if (clazz == null) {
                    LogX.e(TAG, "!!clazz null!!");
                    throw new ClassNotFoundException(className);
                } else {
                    return clazz;
                }
            }
        };
    }

    /**
     * （1）创建AssetManager获取对应外部插件资源
     */
    public void loadResources() {

        try {
            // AssetManager has no public constructor or public addAssetPath, so both are reached
            // by reflection. Any failure is printed and leaves mAssetManager null.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass()
                    .getMethod("addAssetPath", String.class);
            // the host's own resources first (the proxy's frame and theme), the plug-in's over them
            addAssetPath.invoke(assetManager, getPackageResourcePath());
            addAssetPath.invoke(assetManager, mDexPath);
            mAssetManager = assetManager;

        } catch (Exception e) {
            e.printStackTrace();
        }

        Resources superRes = super.getResources();
        // Keeps the host's display metrics and configuration, so plug-in resources resolve for the
        // same screen.
        mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration());
        mTheme = mResources.newTheme();
        // The new theme starts as a copy of the host theme's attributes.
        mTheme.setTo(super.getTheme());
    }

    public AssetManager getAssets() {
        return mAssetManager == null ? super.getAssets() : mAssetManager; // 如果有外部资源，优先外部资源。
    }

    @Override
    public Resources getResources() {
        return mResources == null ? super.getResources() : mResources; // 如果有外部资源，优先外部资源。
    }

    @Override
    public Resources.Theme getTheme() {
        return mTheme == null ? super.getTheme() : mTheme; // 如果有外部Theme，优先外部Theme。
    }

    public void launchTargetActivity() {
        PackageManager pm = getPackageManager();
        // Used only when the intent names no class: the first activity declared in the archive
        // becomes the target. If the archive declares none, nothing is launched.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(mDexPath, PackageManager.GET_ACTIVITIES);
        ActivityInfo[] activities = packageInfo.activities;
        if (activities != null && activities.length > 0) {
            String activityName = activities[0].name;
            mClass = activities[0].name;
            launchTargetActivity(activityName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //  作为中间人中转处理
        if (mRemoteActivity != null) {
            mRemoteActivity.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        //  作为中间人中转处理
        if (mRemoteActivity != null) {
            // A true return means the plug-in consumed the back press, so the default behavior is
            // skipped.
            if (mRemoteActivity.onBackPressedByProxy()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {

        // A recreated instance is not restored: the Activity finishes and the whole process is
        // killed before super.onCreate runs.
        if (savedInstanceState != null) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        super.onCreate(savedInstanceState);
        mDexPath = this.getIntent().getStringExtra(EXTRA_DEX_PATH);
        mClass = getIntent().getStringExtra(EXTRA_CLASS);
        mIsVibrate = this.getIntent().getBooleanExtra("vibrate", false);
        mDeviceId = this.getIntent().getStringExtra("device_id");
        mDeviceCategory = this.getIntent().getStringExtra("device_category");
        mMacId = this.getIntent().getStringExtra("mac_id");
        mIsVirtual = this.getIntent().getBooleanExtra("virtual", false);
        mTemplate = this.getIntent().getStringExtra("template");
        mPanelStyle = this.getIntent().getIntExtra("panel_style",0);
        mBundle = this.getIntent().getExtras();
        // Resources are built before the target is created, so the plug-in's onCreate already sees
        // the merged resources through this proxy.
        loadResources();
        // This class name takes a short path: msg and mc_name are not read, and
        // launchTargetActivity gives it a reduced bundle.
        if (null != mClass && mClass.equals("com.mivaro.smartclient.SimulationClient.OperateSettingActivity")) {
            launchTargetActivity(mClass);
            return;
        }
        message = this.getIntent().getStringExtra("msg");
        mMcName = this.getIntent().getStringExtra("mc_name");
        if (null == mClass) {
            launchTargetActivity();
        } else {
            launchTargetActivity(mClass);
        }
    }

    public void onRestart() {
        if (mRemoteActivity != null) {
            mRemoteActivity.onRestart();
        }
        super.onRestart();
    }

    public void onStart() {
        // In each forwarded lifecycle method, the plug-in callback runs before the superclass's.
        if (mRemoteActivity != null) {
            mRemoteActivity.onStart();
        }
        super.onStart();
    }

    public void onResume() {
        if (mRemoteActivity != null) {
            mRemoteActivity.onResume();
        }
        super.onResume();

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_SCREEN_ON);
        filter1.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter1.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void onPause() {
        if (mRemoteActivity != null) {
            mRemoteActivity.onPause();
        }
        super.onPause();
    }

    public void onStop() {
        if (mRemoteActivity != null) {
            mRemoteActivity.onStop();
        }
        super.onStop();
    }

    public void onDestroy() {
        if (mRemoteActivity != null) {
            mRemoteActivity.onDestroy();
        }
        super.onDestroy();
        LogX.d(TAG, "ProxyActivity--onDestroy");
    }

    public void setRemoteActivity(Object remoteActivity) {
        // 仅限 IRemotePanelActivity 接口的客户端有效
        mRemoteActivity = (IRemotePanelActivity)remoteActivity;
    }

    @TargetApi(14)
    public void launchTargetActivity(String activityName) {
        // Any plugin.dex left in the private "dex" directory is deleted first. The same directory
        // is the optimized output location passed to DexClassLoader.
        File dexOutputDir = this.getDir("dex", 0);
        final String dexOutputPath = dexOutputDir.getAbsolutePath();
        File newDexFile = new File(dexOutputPath+"/"+"plugin.dex");
        if(newDexFile.exists()){
            try {
                newDexFile.delete();
            } catch (Exception e) {

            }
        }
        localClassLoader = getClassLoader();
        // The cache key joins path and class, so "a.apk" and "b.Main" give "a.apk!b.Main", and the
        // same archive opened for another class gets its own loader.
        String loaderKey = mDexPath + "!" + activityName;
        if(!dexClassLoaderHashMap.containsKey(loaderKey)){
            // The parent is the wrapper from getClassLoader, and the null library path means no
            // native library directory is searched for the plug-in.
            dexClassLoader = new DexClassLoader(mDexPath, dexOutputPath, null, localClassLoader);
            dexClassLoaderHashMap.put(loaderKey, dexClassLoader);
        }else{
            dexClassLoader = dexClassLoaderHashMap.get(loaderKey);
            if(dexClassLoader == null){
                dexClassLoaderHashMap.remove(loaderKey);
                dexClassLoader = new DexClassLoader(mDexPath, dexOutputPath, null,
                        localClassLoader);
                dexClassLoaderHashMap.put(loaderKey,dexClassLoader);
            }
        }
        mClassLoader = dexClassLoader;
        try {
            // getConstructor requires a public no-argument constructor. Reflection, cast and
            // onCreate failures are all printed and end with finish().
            setRemoteActivity(mClassLoader.loadClass(activityName).getConstructor().newInstance());
            // bind remote activity with this proxy activity
            mRemoteActivity.setProxy(this, mDexPath);
            Bundle bundle = new Bundle();
            bundle.putInt(FROM, FROM_EXTERNAL);
            bundle.putBoolean("vibrate", mIsVibrate);
            bundle.putBoolean("virtual", mIsVirtual);
            bundle.putCharSequence("device_id", mDeviceId);
            bundle.putCharSequence("device_category", mDeviceCategory);
            // The special class receives only from, vibrate, virtual, device_id and
            // device_category.
            if (mClass != null && mClass.equals("com.mivaro.smartclient.SimulationClient.OperateSettingActivity")) {
                mRemoteActivity.onCreate(bundle);
                return;
            }
            bundle.putCharSequence("msg", message);
            bundle.putCharSequence("mc_name", mMcName);
            bundle.putCharSequence("mac_id", mMacId);
            bundle.putString("template",mTemplate);
            bundle.putInt("panel_style",mPanelStyle);
            // For the custom activity type, device_id is overwritten with the String from the
            // original extras, and title, custom_json and custom_index are added. For the "yangzi"
            // device, nickname, catrgory and deviceId are copied under their own keys.
            if (mBundle != null && mBundle.getString("activity_type") != null && "custom".equals(mBundle.getString("activity_type"))) {
                bundle.putString("device_id", mBundle.getString("device_id"));
                bundle.putString("activity_type", mBundle.getString("activity_type"));
                bundle.putString("title", mBundle.getString("title"));
                bundle.putString("custom_json", mBundle.getString("custom_json"));
                bundle.putInt("custom_index", mBundle.getInt("custom_index"));
            } else if (mBundle != null && "yangzi".equals(mBundle.getString("device"))) {
                bundle.putString("nickname", mBundle.getString("nickname"));
                bundle.putString("catrgory",mBundle.getString("catrgory"));
                bundle.putString("deviceId",mBundle.getString("deviceId"));
            }
            mRemoteActivity.onCreate(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
