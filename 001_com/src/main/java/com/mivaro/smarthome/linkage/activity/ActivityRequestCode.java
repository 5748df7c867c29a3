/*
 * Holds the shared request code value 300 under CHOOSE_TIME.
 */
package com.mivaro.smarthome.linkage.activity;

public class ActivityRequestCode {
    public static int CHOOSE_TIME = 300;


}
