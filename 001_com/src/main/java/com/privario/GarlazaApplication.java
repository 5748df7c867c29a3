/*
 * Initializes the ClientCore singleton with this application when the app process is created.
 */
package com.privario;

import android.app.Application;

import com.Player.web.websocket.ClientCore;

public class GarlazaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ClientCore.getInstance().init(this);
    }
}
