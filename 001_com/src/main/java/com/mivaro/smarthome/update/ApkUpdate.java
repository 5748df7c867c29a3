/*
 * Asks Upgrade to check for a newer APK and waits for the reply on a main-thread handler. The
 * reply's data object becomes an UpdateBean, and the manager package's update dialog is opened
 * with it.
 */
package com.mivaro.smarthome.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.controler.upgrade.Upgrade;
import com.mivaro.smarthome.push.Push;

import org.json.JSONObject;

/**
 * The app-update push (type 3): asks the cloud for the latest client and, when it answers with one,
 * shows it through the update dialog (manager.update.ApkUpdate).
 */
public class ApkUpdate {

    private final Push push;

    public ApkUpdate(Push push) {
        this.push = push;
    }

    public void apkUpdate() {
        // A main-looper handler builds the dialog on the UI thread; the reply must carry this same
        // 1005 as its what to be handled below.
        Upgrade.getInstance().checkAndUpgradeApk(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1005 || msg.arg1 != 1006) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(String.valueOf(msg.obj)).getJSONObject("data");
                    UpdateBean bean = new Gson().fromJson(data.toString(), UpdateBean.class);
                    new com.mivaro.smarthome.manager.update.ApkUpdate(push.getContext(), bean, true).apkUpdate(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1005);
    }
}
