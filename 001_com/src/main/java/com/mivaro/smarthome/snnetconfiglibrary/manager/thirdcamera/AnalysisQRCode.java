/*
 * Holds one lazily created shared instance of an otherwise empty class. getInstance creates it on
 * the first call and returns it afterwards.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera;

public class AnalysisQRCode {
    private static AnalysisQRCode instance = null;
    private static final String TAG = "AnalysisQRCode";

    public static AnalysisQRCode getInstance() {
        if (instance == null) {
            synchronized (AnalysisQRCode.class) {
                instance = new AnalysisQRCode();
            }
        }
        return instance;
    }

}
