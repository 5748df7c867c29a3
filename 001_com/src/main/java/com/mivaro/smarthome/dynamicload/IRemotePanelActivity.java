package com.mivaro.smarthome.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen that ProxyPanelActivity hosts: the proxy hands itself over through setProxy, then
 * forwards its lifecycle, results and the back key.
 */
public interface IRemotePanelActivity {

    void setProxy(Activity proxyActivity, String dexPath);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** true when the screen handled the back key itself. */
    boolean onBackPressedByProxy();
}
