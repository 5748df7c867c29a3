package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for React Native 0.59.10's ReactRootView, the view a page's React application renders
 * into (build/android.py leaves the AAR's class out). The real one measures and lays out through
 * the UIManager, whose layout engine (Yoga) is a JNI library; this one keeps the module name and
 * properties and attaches to the stand-in host, and stays empty, as no JavaScript renders here. Once the
 * host's context is ready it runs the application (AppRegistry.runApplication) and reports its content as
 * having appeared (ReactMarker CONTENT_APPEARED), as the real view does when the first content is added.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (mReactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
    }

    /** Runs the page's application on the host's instance; no bundle renders, so its content is reported at once. */
    void runApplication(com.facebook.react.bridge.ReactContext context) {
        com.facebook.react.bridge.WritableMap params = com.facebook.react.bridge.Arguments.createMap();
        params.putDouble("rootTag", getId());
        context.getCatalystInstance().getJSModule(com.facebook.react.modules.appregistry.AppRegistry.class).runApplication(mJSModuleName, params);
        final String module = mJSModuleName;
        com.facebook.react.bridge.UiThreadUtil.runOnUiThread(new Runnable() { // as the first view arrives from the bridge, later
            @Override
            public void run() {
                com.facebook.react.bridge.ReactMarker.logMarker(com.facebook.react.bridge.ReactMarkerConstants.CONTENT_APPEARED, module, getId());
            }
        });
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        mAppProperties = appProperties;
    }
}
