/*
 * Wraps a native library behind one process-wide instance. The first getInstanceBLNetwork call
 * stores the context, the telephony device ID and the device model. Each requestDispatch then
 * passes its input plus those two strings to the native dispatcher and returns the reply.
 */
package cn.com.broadlink.blnetwork;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class BLNetwork {

    private static Context mconContext;
    private static volatile BLNetwork singleton;
    private static String mIMEIString;
    private static String mNameString;

    static {
        // The native library is loaded when the class initializes, so it is present before any
        // native method runs.
        System.loadLibrary("BLNetwork");
    }



    private  BLNetwork() {

    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock. Only the first
     * call's argument is used, and it must be a Context or the cast throws.
     */
    public static BLNetwork getInstanceBLNetwork(Object conObject) {
        if (singleton == null) {
            synchronized (BLNetwork.class) {
                if (singleton == null) {
                    mconContext  = (Context) conObject;
                    TelephonyManager telephonyManager = (TelephonyManager) ((Context) conObject)
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    mIMEIString = telephonyManager.getDeviceId();
                    mNameString = Build.MODEL;
                    singleton = new BLNetwork();
                }
            }
        }
        return singleton;
    }



    public String requestDispatch(String input) {
        return broadlink_request_dispatch(input, mIMEIString, mNameString);
    }



    native String broadlink_request_dispatch(String input,
            String mIMEIString, String mNameString);




}
