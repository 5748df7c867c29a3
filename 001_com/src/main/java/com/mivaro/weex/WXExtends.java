/*
 * Registers the JS bridge module with the Weex engine under its TAG name; a registration failure
 * is logged, not rethrown.
 */
package com.mivaro.weex;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.weex.module.JSBridgeModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WXExtends {
    public static void extend() {
    	try {
			WXSDKEngine.registerModule(JSBridgeModule.TAG, JSBridgeModule.class);
		} catch (WXException e) {
			SuningLog.e("WXExtends WXException", e);
		}
    }
}
