/*
 * Wraps the fast provisioning singleton behind its own lazily created singleton and relays results
 * to the caller's link callback. startConnection stores that callback and starts a run with the
 * internal fastProvisionCallback. fastProvisionCallback forwards success through
 * checkSuccessStatus and errors through checkErrorStatus. An exception thrown while starting is
 * reported the same way as an error.
 */
package com.mivaro.smarthome.fastprovision;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.FastProvisionModuleInfo;

import android.content.Context;

import com.mivaro.smarthome.utils.LogX;

public class SuningLinkManipulator {

    private static final String TAG = "SuningLinkManipulator";

    private Context mContext;

    private SuningLinkCallback mSuningLinkCallback;

    private FastProvisionModuleInfo mModuleInfo;//快速配置返回的mac等信息
    
    private static SuningLinkManipulator mSuningLinkManipulator = null;

    private FastProvisionManipulator mFastProvisionManipulator;

    private SuningLinkManipulator() {
        if (mFastProvisionManipulator == null) {
            mFastProvisionManipulator = FastProvisionManipulator.getInstance();
        }

    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one wrapper and one
     * stored callback.
     */
    public static SuningLinkManipulator getInstence() {
        if (mSuningLinkManipulator == null) {
            mSuningLinkManipulator = new SuningLinkManipulator();
        }
        return mSuningLinkManipulator;
    }

    public void startConnection(Context context, String ssid, String pwd,
                         SuningLinkCallback mSuningLinkCallback) {
        this.mContext = context;
        // The stored callback is invoked without a null check when results arrive, so it must be
        // non-null.
        this.mSuningLinkCallback = mSuningLinkCallback;
        try {
            mFastProvisionManipulator.startConnection(
            		context, ssid, pwd,
                         fastProvisionCallback);        	
		} catch (Exception e) {
			 e.printStackTrace();
			 // Only failures thrown synchronously land here; socket and timeout errors arrive
			 // through fastProvisionCallback.
			 checkErrorStatus(e.toString());
		}
    }

    private FastProvisionCallback fastProvisionCallback = new FastProvisionCallback() {

        @Override
        public void onConnectSuccess(FastProvisionModuleInfo moduleInfo) {
            LogX.d(TAG, "fastProvisionCallback onConnectSuccess");
            LogX.d(TAG, "fastProvisionCallback mac = " + moduleInfo.getMac());
            checkSuccessStatus(moduleInfo);
            
        }

        @Override
        public void onConnectError(String error) {
            LogX.i(TAG, "fastProvisionCallback onConnectError");
            checkErrorStatus(error);
        }
    };

    public void stopFastProvision() {
        if (mFastProvisionManipulator != null) {
            mFastProvisionManipulator.stopFastProvision();
        }
    }
    

    private void checkSuccessStatus(FastProvisionModuleInfo moduleInfo) {
    	// Keeps the most recent module found; when several devices reply, this holds the last one
    	// reported.
    	mModuleInfo = moduleInfo;
        mSuningLinkCallback.onConnectSuccess(mModuleInfo);
    }
    
    private void checkErrorStatus(String error) {
        mSuningLinkCallback.onConnectError(error);
    }

}
