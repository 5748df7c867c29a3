/*
 * Serializable bundle of push registration data, passed by PushManager.startWork to
 * ServerPushService as the "appInfo" intent extra.
 */
package com.ixralin.app.push;

import java.io.Serializable;

public class PushAppInfo implements Serializable {
	public String	mAppId 		= "";
	public String	mCorpId 	= "";
	public String 	mSign		= "";
	public String 	mDefLogo	= "";
	public String 	mPackageName= "";
	
	/**
	 * The key parameter is stored as mCorpId, and the parameter order differs from the field
	 * order.
	 */
	public PushAppInfo(String appId, String key, String sign, String packname, String defLogo) {
		mAppId		= appId;
		mCorpId		= key;
		mDefLogo	= defLogo;
		mPackageName= packname;
		mSign		= sign;
	}

}
