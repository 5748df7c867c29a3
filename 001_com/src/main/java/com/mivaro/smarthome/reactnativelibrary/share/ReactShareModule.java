/*
 * Exposes a React Native module named ReactShareModule whose JavaScript-callable methods forward
 * text to ShareUtil, using the React context kept from construction.
 */
package com.mivaro.smarthome.reactnativelibrary.share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.rnlib.utils.ShareUtil;

public class ReactShareModule extends ReactContextBaseJavaModule {

	private ReactContext mReactContext;

	public ReactShareModule(ReactApplicationContext reactContext) {
		super(reactContext);
		mReactContext = reactContext;
	}

	@Override
	public String getName() {
		return "ReactShareModule";
	}

	@ReactMethod
	public void shareTextToWxFriend(String shareText) {
	}

	@ReactMethod
	public void shareTextToCopyLink(String shareText) {

		// Passes the stored context, the given text and two fixed message strings to ShareUtil.
		ShareUtil.shareToCopyLink(mReactContext, shareText, "临时密码已复制", "复制内容为空");
	}
}
