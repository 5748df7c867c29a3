/*
 * Base activity for screens with a view and presenter pair. On create, it either triggers an app
 * reload, when the process-wide status flag is not normal, or copies the parent's view and
 * presenter into typed fields. On destroy, it clears Glide's memory cache.
 */
package com.mivaro.smarthome;

import android.os.Bundle;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.hometab.ReloadAppEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.greenrobot.eventbus.EventBus;

public class MyBaseActivity<V extends IBaseView, P extends BasePresenter<V>>
        extends SnBaseActivity
{
	public V baseView;
	public P basePresenter;
	
	// app的两种状态，正常和被杀--重新启动app
	public final static int APP_STATUS_KILLED = 0;
	public final static int APP_STATUS_NORMAL = 1;
	/**
	 * Starts at 0, the Java default, which equals APP_STATUS_KILLED, so onCreate reloads the app
	 * until some code sets this to APP_STATUS_NORMAL.
	 */
	public static int APP_STATUS;
	
	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		// 状态不是正常时重新加载app
		if (APP_STATUS != APP_STATUS_NORMAL)
		{
			super.onCreate(savedInstanceState);
			reLoadApp();
			// Returns before the fields below are copied.
			return;
		}
		super.onCreate(savedInstanceState);
		try {
			basePresenter = (P) super.basePresenter;
			baseView = (V) super.baseView;
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		GlideApp.get(this).clearMemory();
		
	}
	
	public void reLoadApp()
	{
		// 发送事件出去
		EventBus.getDefault().post(new ReloadAppEvent());
		ApplicationUtils.getInstance().reLoadApp();
	}
}
