package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.mivaro.standin.rn.HostCatalystInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native 0.59.10's ReactInstanceManager, the host of a React Native instance
 * (build/android.py leaves the AAR's class out for this one). The real one starts a JavaScript
 * engine and the native bridge through JNI libraries the JVM doesn't have. This one does the
 * host's Java side: it builds the ReactApplicationContext, registers the packages' native modules
 * (the AAR's NativeModuleRegistryBuilder) on a {@link HostCatalystInstance}, tells the listeners
 * the context is ready, and passes the activity lifecycle on to the context. No bundle runs.
 */
public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mBundle;
    private final NativeModuleCallExceptionHandler mExceptionHandler;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final DevSupportManager mDevSupportManager = new DisabledDevSupportManager();
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String bundle,
                         LifecycleState initialLifecycleState, NativeModuleCallExceptionHandler exceptionHandler) {
        mApplication = application;
        mPackages = packages;
        mBundle = bundle;
        mLifecycleState = initialLifecycleState;
        mExceptionHandler = exceptionHandler;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** Builds the context on the UI thread (the real one uses a background thread, then posts). */
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupReactContext(createReactContext());
            }
        });
    }

    private ReactApplicationContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        if (mExceptionHandler != null) {
            context.setNativeModuleCallExceptionHandler(mExceptionHandler);
        }
        NativeModuleRegistryBuilder registry = new NativeModuleRegistryBuilder(context, this);
        for (ReactPackage reactPackage : mPackages) {
            try {
                registry.processPackage(reactPackage);
            } catch (LinkageError e) {
                // A package whose modules need what the JVM lacks (e.g. the core package's image
                // pipeline natives) is left out of the host; the app's own packages still register.
                android.util.Log.w("ReactInstanceManager", "package left out: " + reactPackage.getClass().getName(), e);
            }
        }
        HostCatalystInstance instance = new HostCatalystInstance(registry.build(), mExceptionHandler);
        context.initializeWithInstance(instance);
        instance.loadScriptFromFile(mBundle, mBundle, false);
        instance.initialize();
        return context;
    }

    private void setupReactContext(ReactContext context) {
        mCurrentReactContext = context;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        for (ReactRootView rootView : new ArrayList<>(mAttachedRootViews)) {
            rootView.removeAllViews();
            rootView.runApplication(context);
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public void attachRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        rootView.removeAllViews();
        if (mCurrentReactContext != null) {
            rootView.runApplication(mCurrentReactContext);
        }
    }

    public void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    /** With no JavaScript to handle it, back goes to the activity, as the real one does when JS doesn't. */
    public void onBackPressed() {
        if (mCurrentActivity != null) {
            mCurrentActivity.finish();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null && mCurrentActivity != null) {
            mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void showDevOptionsDialog() {
        mDevSupportManager.showDevOptionsDialog();
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
    }
}
