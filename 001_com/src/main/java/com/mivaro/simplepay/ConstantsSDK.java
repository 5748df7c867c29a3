/*
 * Declares the intent action strings that name the purchase SDK's exit and success events.
 */
package com.mivaro.simplepay;

public interface ConstantsSDK {
    // action
    public static final String INTENT_ACTION_EXIT = "com.mivaro.smarthome.purchasesdk.intent.action.EXIT";
    public static final String INTENT_ACTION_SUCCESS = "com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS";

}
