/*
 * Resolves resources by name or id against the package of SdkContext's application context. When
 * no context is attached, the methods return 0, null or an empty string.
 */
package com.renbenix.sdk.util;

import android.content.res.Resources;

import com.renbenix.sdk.context.SdkContext;

public class ResUtils {

	public static int getResourceId(String name,String type) {
		if(SdkContext.getInstance().context != null){
			// getIdentifier also returns 0 for a name that does not exist, so callers cannot tell
			// that case apart from a missing context.
			return SdkContext.getInstance().context.getResources().getIdentifier(name, type, SdkContext.getInstance().context.getPackageName());
		}
		
		return 0;
	}
	
	public static Resources getResources(){
		
		if(SdkContext.getInstance().context != null){
			return SdkContext.getInstance().context.getResources();
		}
		
		return null;
		
	}
	
	
	public static String getStringById(int id){
		if(getResources() != null ){
			return getResources().getString(id);
			
		}
		
		return "";
	}
	
	
	public static String getStringByName(String name){
		String value ="";
		if(SdkContext.getInstance().context != null){
			int id = SdkContext.getInstance().context.getResources().getIdentifier(name, "string", SdkContext.getInstance().context.getPackageName());
			value= SdkContext.getInstance().context.getResources().getString(id);
		}	
		return value;
	}
	
}
