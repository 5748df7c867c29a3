/*
 * Unpacks the call's intent extras once into public fields; any missing extra leaves its field
 * null.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.app.PendingIntent;
import android.content.Intent;

/** A registration call the app sent to the push service (PushManager.register/unregister/...Tags). */
public class MethodMsg {
    public String mMethod;
    public String mPackageName;
    public String mAppId;
    public String mUserId;

    public MethodMsg(Intent intent) {
        mMethod = intent.getStringExtra("method");
        mAppId = intent.getStringExtra("app_id");
        mUserId = intent.getStringExtra("user_id");
        // mPackageName is the package that created the "app" PendingIntent, and stays null when
        // that extra is absent.
        PendingIntent app = intent.getParcelableExtra("app");
        if (app != null) {
            mPackageName = app.getCreatorPackage();
        }
    }
}
