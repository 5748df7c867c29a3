/*
 * Declares two intent action string constants, one for success and one for exit.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

public interface ConstantsSDK {
    String INTENT_ACTION_SUCCESS = "com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS";
    String INTENT_ACTION_EXIT = "com.mivaro.smarthome.purchasesdk.intent.action.EXIT";
}
