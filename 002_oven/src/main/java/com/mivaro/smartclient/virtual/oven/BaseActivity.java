/*
 * Lets one screen class run either as a normal activity or as an object driven by a host proxy
 * activity. setProxy points mProxyActivity and that at the proxy. onCreate points both at this
 * only when mFrom is FROM_INTERNAL. Each override compares mProxyActivity with this. When they are
 * equal it uses the Activity's own behaviour. Otherwise it forwards the call to the proxy, or, for
 * lifecycle calls, skips the Activity's handling. Subclasses reach the live window and context
 * through that.
 */
package com.mivaro.smartclient.virtual.oven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.dynamicload.IRemotePanelActivity;

/**
 * The plug-in's base screen. Runs on its own (FROM_INTERNAL) or inside the host's proxy activity
 * (FROM_EXTERNAL, the bundle from the proxy carries FROM): then that and mProxyActivity are the
 * proxy, and content, views and lifecycle go through it.
 */
public class BaseActivity extends Activity implements IRemotePanelActivity {

    public static final String FROM = "extra.from";
    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;
    public static final String PROXY_VIEW_ACTION = "com.ryg.dynamicloadhost.VIEW";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_CLASS = "extra.class";

    public Activity mProxyActivity;
    public Activity that;
    public String mDexPath;
    /**
     * mFrom changes only through the bundle given to onCreate. With no bundle, the screen counts
     * as standalone.
     */
    public int mFrom = FROM_INTERNAL;

    @Override
    public void setProxy(Activity proxyActivity, String dexPath) {
        mProxyActivity = proxyActivity;
        that = proxyActivity;
        mDexPath = dexPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only a FROM value in this bundle can switch to FROM_EXTERNAL. A bundle without the key
        // keeps FROM_INTERNAL.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt(FROM, FROM_INTERNAL);
        }
        // When standalone, the Activity itself is created and becomes its own proxy, so the checks
        // below pick the super calls. When hosted, super.onCreate is skipped and the proxy given
        // to setProxy stays.
        if (mFrom == FROM_INTERNAL) {
            super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = this;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // When hosted, the layout goes into the proxy's window, which is why findViewById also
        // asks the proxy.
        if (mProxyActivity == this) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mProxyActivity == this) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mProxyActivity == this) {
            super.setContentView(view, params);
        } else {
            mProxyActivity.setContentView(view, params);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (mProxyActivity == this) {
            return super.findViewById(id);
        }
        // When hosted, the views live in the proxy's window, so lookups go there.
        return mProxyActivity.findViewById(id);
    }

    @Override
    public void onStart() {
        // Each lifecycle callback reaches super only when standalone. When hosted, the Activity's
        // own handling is skipped and only what a subclass adds runs.
        if (mProxyActivity == this) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (mProxyActivity == this) {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (mProxyActivity == this) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mProxyActivity == this) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mProxyActivity == this) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mProxyActivity == this) {
            super.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mProxyActivity == this) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressedByProxy() {
        // Returns false and takes no back press itself. Subclasses override this to change it.
        return false;
    }

    /** On its own this starts the class; hosted, it asks the host's proxy to load it from mDexPath. */
    public void startActivityForResultByProxy(String className, Bundle bundle, int requestCode) {
        Intent intent;
        if (mProxyActivity == this) {
            // When standalone, this is an explicit intent to className within this package.
            intent = new Intent();
            intent.setClassName(this, className);
        } else {
            // When hosted, this is an implicit intent with PROXY_VIEW_ACTION, limited to the
            // proxy's package. It carries the dex path and class name so the host can load the
            // class.
            intent = new Intent(PROXY_VIEW_ACTION);
            intent.setPackage(mProxyActivity.getPackageName());
            intent.putExtra(EXTRA_DEX_PATH, mDexPath);
            intent.putExtra(EXTRA_CLASS, className);
        }
        // The caller's extras are added after EXTRA_DEX_PATH and EXTRA_CLASS, so a bundle that
        // holds either key overwrites it.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The activity is started from mProxyActivity in both cases, so the result comes back to
        // that activity's onActivityResult.
        mProxyActivity.startActivityForResult(intent, requestCode);
    }
}
