/*
 * Holds one process-wide ReactInstanceManager behind a lazily created singleton. loadRN builds or
 * rebuilds it: it picks a downloaded bundle if one exists, else the packaged asset, registers the
 * packages, destroys any previous manager and starts context creation in the background. When the
 * context is ready, mEventListener sets finishRN and runs the queued InitRNSuccess callbacks.
 * waitForRNInit runs a callback at once if the context is ready, or queues it otherwise. A native
 * module exception sends the user to the home tab, finishes the RN activities and reloads.
 */
package com.mivaro.smarthome.reactnativelibrary.utils;

import android.app.Application;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeReactPackage;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.rnlib.bean.PanelConstant;
import com.mivaro.smarthome.rnlib.utils.CheckUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.io.File;

/**
 * @desc 单例模式>>管理ReactNativeHost
 */

@SuppressWarnings("all")
public class ReactNativeHostUtils {
    /**
     * Null until loadRN first runs, and replaced on every reload, so callers should fetch it again
     * rather than keep an old reference.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactNativeReactPackage mReactNativeReactPackage = new ReactNativeReactPackage();
    /**
     * 标记reactContext是否缓存成功
     */
    private boolean finishRN = false;
    /**
     * 等待RN初始化完成的回调队列
     */

    private ReactNativeHostWaitQueue mQueue = new ReactNativeHostWaitQueue();

    /**
     * The instance is created when getInstance first touches this holder, and the JVM's class
     * initialization makes that creation happen once.
     */
    public static class LazyHolder {
        private static ReactNativeHostUtils instance = new ReactNativeHostUtils();

        private LazyHolder() {
        }
    }

    public static ReactNativeHostUtils getInstance() {
        return LazyHolder.instance;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }


    public ReactNativeReactPackage getmReactNativeReactPackage() {
        return mReactNativeReactPackage;
    }

    public void loadRN() {
        // Reset so that waitForRNInit calls made during a reload are queued until the new context
        // is ready.
        finishRN = false;
        //清空加载过的脚本文件
        ScriptLoadUtil.clearLoadedRecord();
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication((Application) SnSdkManager.getInstance().getContext());


        String code = "0000999900010000";
        // The version stored under the key code + ":version_num" selects which downloaded
        // directory CheckUtil resolves.
        String version = PanelConstant.getString((Application) SnSdkManager.getInstance().getContext(), code + ":version_num");

        String baseRemotePath = CheckUtil.getRemoteRNPath((Application) SnSdkManager.getInstance().getContext(), code, version) + "/";
        String obj = baseRemotePath + "index.android64.bundle";

        // Uses <remote path>/index.android64.bundle when that file exists on disk, else the asset
        // of the same name packaged in the app.
        if (new File(obj).exists()) {
            builder.setJSBundleFile(obj);
        } else {
            builder.setBundleAssetName("index.android64.bundle");
        }

        builder.addPackage(new MainReactPackage())
                .addPackage(mReactNativeReactPackage)
                .addPackage(new PickerViewPackage())
                .addPackage(new RNFetchBlobPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(new SvgPackage())
                .addPackage(new RNCWebViewPackage())
                .addPackage(new NetInfoPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        // Recovery order: open the home tab, close every RN activity, then rebuild
                        // through loadRN on the UI queue thread. loadRN destroys the failed
                        // manager.
                        ModuleManager.gotoSmartHomeTabActivity(mReactInstanceManager.getCurrentReactContext());
                        RNActivityManager.finishAllActivity();
                        mReactInstanceManager.getCurrentReactContext().runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                //加载RN
                                ReactNativeHostUtils.getInstance().loadRN();
                            }
                        });

                    }
                });
        // The listener is removed before destroy so the old manager cannot drain the queue. The
        // old manager must be destroyed before its replacement is assigned.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.removeReactInstanceEventListener(mEventListener);
            mReactInstanceManager.destroy();
        }
        mReactInstanceManager = builder.build();
        mReactInstanceManager.addReactInstanceEventListener(mEventListener);
        // Returns at once; completion arrives later in mEventListener.onReactContextInitialized.
        mReactInstanceManager.createReactContextInBackground();
    }

    private ReactInstanceManager.ReactInstanceEventListener mEventListener = new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
            // Set before draining, so callbacks that call waitForRNInit again run immediately
            // instead of being queued.
            finishRN = true;
            if (!mQueue.QueueEmpty()) {
                while (!mQueue.QueueEmpty()) {
                    // Entries that are not InitRNSuccess are dequeued and discarded.
                    Object ob = mQueue.deQueue();
                    if (ob instanceof InitRNSuccess) {
                        InitRNSuccess success = (InitRNSuccess) ob;
                        success.doFinish();
                    }
                }
            }
        }
    };

    private ReactNativeHostUtils() {
    }

    public void setFinishRN(boolean finishRN) {
        // Setting true without a ready context makes later waitForRNInit calls run their callbacks
        // immediately.
        this.finishRN = finishRN;
    }

    public void waitForRNInit(InitRNSuccess success) {
        // Example: callbacks A and B arrive while loading, wait in mQueue and run when the
        // listener drains it. A callback arriving afterwards runs synchronously on the caller's
        // thread.
        if (finishRN) {
            success.doFinish();
        } else {
            mQueue.enQueue(success);
        }
    }
}
