/*
 * Delivers fingerprint-password entries as a list of string maps, along with success and clear
 * flags.
 */
package com.dralefen.btlock.callback;

import java.util.ArrayList;
import java.util.HashMap;

public interface GetFingerprintPasswordCallBack {
    public void onGetFingerprintPassword(ArrayList<HashMap<String, String>> fingerprintPasswordList, boolean isSuccess , boolean isClear);
}
