/*
 * Starts and stops the media SDK for the whole process. initSDKNewDomain sets up the toast helper,
 * turns on SDK logging and initializes the SDK with a replaced set of server endpoints; unInitSDK
 * shuts it down. Both catch Exception and Error alike, so an SDK failure never reaches the caller,
 * and init failures are logged.
 */
package com.mivaro.wjacamera.util;

import android.app.Application;
import android.util.Log;

import com.mivaro.wjacamera.util.toast.WjaTipToast;
import com.galsania.avlib.basemedia.MediaControl;

public class WjaSDKManager {

    private static WjaSDKManager instance;

    private static final String TAG = "WjaSDKManager";

    public static WjaSDKManager getInstance() {
        if (instance == null) {
            synchronized (WjaSDKManager.class) {
                instance = new WjaSDKManager();
            }
        }
        return instance;
    }

    public void initSDKNewDomain(Application application) {

        try {
            WjaTipToast.init(application);
            MediaControl.getInstance().setIsShowLog(true);
            // changeServer swaps the default endpoints for two host and port pairs plus an
            // authentication URL before initialize uses them.
            MediaControl.Server sMediaServer = MediaControl.Server.DEFAULT.changeServer("pp-sn.galsania.net", 4755,
                    "turn-sn.galsania.net", 3478, "https://paas-auth-sn.galsania.net/test.cgi");
            MediaControl.getInstance().initialize(application,sMediaServer);
        } catch (Exception e) {
            String message = "SDK初始化Exception:"+e.getMessage();
            Log.e(TAG, message, e);
        }catch (Error e) {
            String message = "SDK初始化Error:"+e.getMessage();
            Log.e(TAG, message, e);
        }
    }

    public void unInitSDK() {

        try {
            MediaControl.getInstance().unInitialize();
        } catch (Exception e) {
            String message = "unInitSDK反初始化Exception:"+e.getMessage();
        }catch (Error e) {
            String message = "unInitSDK反初始化Error:"+e.getMessage();
        }
    }
}
