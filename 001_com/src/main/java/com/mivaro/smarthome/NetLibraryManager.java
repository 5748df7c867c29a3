/*
 * Holds one shared network caller for the app. getSuningCaller returns null until initCaller has
 * run. initCaller configures the caller and installs an error listener. On a not-logged-in error
 * while a user is still recorded, that listener logs out with cookie clearing and opens the login
 * screen.
 */
package com.mivaro.smarthome;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UAUtils;

public class NetLibraryManager
{
	public SuningCaller mCaller;
	
	/**
	 * Holder class: the instance is created when getInstance first reads the field, and JVM class
	 * initialization makes that creation happen once across threads.
	 */
	public static class InnerClass
    {
        private static NetLibraryManager NetLibraryManager = new NetLibraryManager();
        
        private InnerClass()
        {
        }
    }
	
	public static NetLibraryManager getInstance()
	{
		return InnerClass.NetLibraryManager;
	}
	
	public SuningCaller getSuningCaller()
	{
		return mCaller;
	}
	
	public void goLogin( Context mContext) {
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.mivaro.base.login.ui.activity.LoginManageActivity");
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	public void initCaller( final Context context)
	{
		mCaller = SuningCaller.getInstance();
		mCaller.init(context);
		mCaller.setUserAgent(UAUtils.getUserAgentString(context));
		mCaller.setDebug(false);
		mCaller.setOnTaskErrorListener( new SuningCaller.OnTaskErrorListener()
		{
			@Override
			public <T> void onTaskError( SuningNetTask<T> task, SuningNetError error)
			{
				if ( error != null && error.errorType == 3 ) //用户未登陆错误
				{
					LogX.e("mCaller", "the user is not login");
					if ( ApplicationUtils.getInstance().getUserBean() != null )
					{
						ApplicationUtils.getInstance().logonOutWithClearCookie();
						goLogin( context );
					}
				}
				
			}
		});
	}
	
	public void removeCookie()
	{
		SuningCaller.getInstance().removeAllCookies();
	}
}
