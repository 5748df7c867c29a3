/*
 * Contract for a plug-in activity driven by a host proxy. The host passes itself and the plug-in
 * path to setProxy, then relays its own Activity lifecycle, memory, window, touch and key
 * callbacks through the matching methods.
 */
package com.mivaro.smarthome.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IRemoteActivityPlus {

    void setProxy(Activity proxyActivity, String dexPath);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onTouchEvent(MotionEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onRestart();

    void onLowMemory();

    void onTrimMemory(int level);

    void onContentChanged();

    void onWindowFocusChanged(boolean hasFocus);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

}
