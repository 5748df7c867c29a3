/*
 * Application subclass that lets the host app override the push settings held in static
 * PushIConstants fields, and start or stop ServerPushService.
 */
package com.ixralin.app.push;

import android.app.Application;
import android.content.Intent;

import com.ixralin.Charset.StringUtils;

public class PushApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * A zero int or an empty string keeps the current value, so callers pass 0 or "" for settings
	 * they leave unchanged; the static fields apply across the whole process.
	 */
	public void setPushAppParameter(int icon, String apptitle, String address, int port, String appId, String corpId, String key)
	{
		if (icon != 0) {
			PushIConstants.PushIcon = icon;
		}
		if (!StringUtils.isEmpty(apptitle)) {
			PushIConstants.PushAppTitle = apptitle;
		}
		if (!StringUtils.isEmpty(address)) {
			PushIConstants.PushAddress = address;
		}
		if (port != 0) {
			PushIConstants.PushPort = port;
		}
		if (!StringUtils.isEmpty(appId)) {
			PushIConstants.PushAppId = appId;
		}
		if (!StringUtils.isEmpty(corpId)) {
			PushIConstants.PushCorpId = corpId;
		}
		if (!StringUtils.isEmpty(key)) {
			PushIConstants.PushKey = key;
		}
	}

	public void openPush() {
		// Starts the service only when ServerPushService.isEanbled allows it; closePush stops it
		// without any check.
		if (ServerPushService.isEanbled(this)) {
			Intent mIntent = new Intent(this, ServerPushService.class);
			startService(mIntent);
		}		
	}
	
	public void closePush()
	{
		Intent mIntent = new Intent(this, ServerPushService.class);
		stopService(mIntent);
	}

}
