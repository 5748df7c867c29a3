/*
 * Wraps the shared FastProvisionManipulator behind a lazily created single instance and relays its
 * results to a SuningLinkCallback. startConnection records the caller's callback and starts the
 * run with its own fastProvisionCallback, which forwards each device found and each error. Setup
 * exceptions become error callbacks carrying the exception text, and stopFastProvision passes
 * straight through.
 */
package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

import android.content.Context;

import com.mivaro.smarthome.utils.LogX;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SuningLinkManipulator {
    private static final String TAG = "SuningLinkManipulator";
    private FastProvisionManipulator mFastProvisionManipulator;
    private SuningLinkCallback mSuningLinkCallback;
    private FastProvisionModuleInfo mModuleInfo;
    private static SuningLinkManipulator mSuningLinkManipulator;
    private Context mContext;

    private SuningLinkManipulator() {
        if (mFastProvisionManipulator == null) {
            mFastProvisionManipulator = FastProvisionManipulator.getInstance();
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SuningLinkManipulator getInstence() {
        if (mSuningLinkManipulator == null) {
            mSuningLinkManipulator = new SuningLinkManipulator();
        }
        return mSuningLinkManipulator;
    }

    /**
     * The callback must be stored before the run starts because setup failures are reported
     * through it straight away; it replaces any callback from an earlier call.
     */
    public void startConnection(Context context, String ssid, String psw, SuningLinkCallback callback) {
        mContext = context;
        mSuningLinkCallback = callback;
        try {
            mFastProvisionManipulator.startConnection(context, ssid, psw, fastProvisionCallback);
        } catch (SocketException e) {
            e.printStackTrace();
            checkErrorStatus(e.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            checkErrorStatus(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            checkErrorStatus(e.toString());
        }
    }

    /**
     * Called from the handler inside FastProvisionManipulator, so both methods run on that
     * handler's thread.
     */
    private FastProvisionCallback fastProvisionCallback = new FastProvisionCallback() {
        @Override
        public void onConnectSuccess(FastProvisionModuleInfo moduleInfo) {
            LogX.d(TAG, "fastProvisionCallback onConnectSuccess");
            String mac = moduleInfo.getMac();
            LogX.d(TAG, "fastProvisionCallback mac = " + mac);
            checkSuccessStatus(moduleInfo);
        }

        @Override
        public void onConnectError(String errorCode) {
            LogX.i(TAG, "fastProvisionCallback onConnectError");
            checkErrorStatus(errorCode);
        }
    };

    /**
     * Keeps the latest device found before passing it on.
     */
    private void checkSuccessStatus(FastProvisionModuleInfo moduleInfo) {
        mModuleInfo = moduleInfo;
        mSuningLinkCallback.onConnectSuccess(mModuleInfo);
    }

    private void checkErrorStatus(String error) {
        mSuningLinkCallback.onConnectError(error);
    }

    public void stopFastProvision() {
        if (mFastProvisionManipulator != null) {
            mFastProvisionManipulator.stopFastProvision();
        }
    }
}
