/*
 * Keeps a single shared instance that getInstance creates on first use; the public constructor
 * still allows separate instances, and the class declares no other state or behaviour.
 */
package com.mivaro.smarthome.ui.thirdpartycamera;

public class AnalysisQRCode {

    private final static String TAG = AnalysisQRCode.class.getSimpleName();
    private static AnalysisQRCode instance = null;
    
    
    public AnalysisQRCode(){
        
    }
    public static AnalysisQRCode getInstance() {
        if (instance == null) {
            synchronized (AnalysisQRCode.class) {
                instance = new AnalysisQRCode();
            }
        }
        return instance;
    }
    

}
