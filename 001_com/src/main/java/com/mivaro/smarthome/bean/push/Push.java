/*
 * Pairs an Android Context with a PushInfo; DeviceStateUpdate reads the info's type and content
 * and uses the context to send its broadcast.
 */
package com.mivaro.smarthome.bean.push;

import android.content.Context;

public class Push {
	
	private static final String LOG_TAG = "Push";
	
	public Context context;
	public PushInfo pushInfo;
	public Context getContext() {
		
		return this.context;
	}

	public Push(Context context,PushInfo pushInfo){
		this.context=context;
		this.pushInfo=pushInfo;
	}
	
	public PushInfo getPushInfo() {
		return this.pushInfo;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setPushInfo(PushInfo pushInfo) {
		this.pushInfo = pushInfo;
	}

}
