/*
 * Serializable holder of a notification's settings; of these, PushManager.NotifyMessage reads the
 * ticker text and the activity class to open.
 */
package com.ixralin.app.push;

import java.io.Serializable;

public class PushNotificationBuilder implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = -3535246670057133145L;
	/**
	 * The constructor does not set mIcon, so it stays 0; mCallClass is public and also backs
	 * getNotifyClass.
	 */
	public int mIcon = 0;
	public Class<?> mCallClass = null;
	
	private String mCorpId		= "";	//对应公司,corpId为此公司的ID
	private String mAppId		= "";	//p2p组件的AppId
	private String mCorpKey		= "";	//p2p组件的AppKey
	private String mLogo		= "";
	private String mPackName	= "";
	private String mTickerText	= "";

	/**
	 * The argument order differs from the field order: corpKey comes third and the activity class
	 * last.
	 */
	public PushNotificationBuilder(String corpId, String appId, String corpKey, String packName,
			String tickerText, String logo, Class<?> cls) 
	{
		mCorpId 		= corpId;
		mAppId 			= appId;
		mCorpKey    	= corpKey;
		mCallClass		= cls;
		mPackName		= packName;
		mLogo 			= logo;
		mTickerText		= tickerText;
	}
	
	public String getTickerText() {
		return mTickerText;
	}
	
	public String getLogo() {
		return mLogo;
	}
	
	public String getPackName() {
		return mPackName;
	}
	
	public String getAppId() {
		return mAppId;
	}
	
	public String getCorpId() {
		return mCorpId;
	}
	
	public String getCorpKey() {
		return mCorpKey;
	}
	
	public Class<?> getNotifyClass() {
		return mCallClass;
	}

}
