/*
 * Delivers a list of aging-password entries as string maps, along with success and clear flags.
 */
package com.dralefen.btlock.callback;

import java.util.ArrayList;
import java.util.HashMap;

public interface GetAgingPasswordCallBack {
    public void onGetAgingPassword(ArrayList<HashMap<String, String>> agingPasswordList, boolean isSuccess , boolean isClear);
}
