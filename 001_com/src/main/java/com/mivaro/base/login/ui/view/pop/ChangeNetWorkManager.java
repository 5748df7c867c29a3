/*
 * A single shared instance, built lazily through the holder class on the first getInstance call,
 * shows a popup list of four environment names. The popup reports clicks back to this object. The
 * clicked position picks a LoginEnv, which is stored and then broadcast through
 * LoginListenersManager. The starting environment is whatever LoginConfigManage reports when the
 * instance is first built.
 */
package com.mivaro.base.login.ui.view.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.base.login.LoginListenersManager;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.manage.LoginEnv;

import java.util.ArrayList;
import java.util.List;

public class ChangeNetWorkManager implements PopupWindowManager.OnItemClicker{
	
	private LoginEnv env;

	private ChangeNetWorkManager() {
		env = LoginConfigManage.getInstance().getEnv();
	}
	
	/**
	 * The JVM initializes this holder on first access, which gives a single, lazily created
	 * instance.
	 */
	public static class InnerClass{
		private static ChangeNetWorkManager changeNetWorkManager = new ChangeNetWorkManager();

		private InnerClass() {
		}
	}
	
	public static ChangeNetWorkManager getInstance(){
		return InnerClass.changeNetWorkManager;
	}
	
	public void setEnv(LoginEnv env) {
		this.env = env;
	}

	/**
	 * The label order here must stay in step with the position switch in onItemClick. No resId is
	 * set, so it keeps the default 0.
	 */
	private static List<PopupWindowManager.PopListInfo> getMoreData(Context context){
		List<PopupWindowManager.PopListInfo> myDatas = new ArrayList<PopupWindowManager.PopListInfo>();
		for (int i = 0; i < 4; i++) {
			PopupWindowManager.PopListInfo listInfo = new PopupWindowManager.PopListInfo();
			switch (i) {
			case 0:
				listInfo.name = "sit";
				break;
			case 1:
				listInfo.name = "pre";
				break;
			case 2:
				listInfo.name = "prd";
				break;
			case 3:
				listInfo.name = "xzpre";
				break;
			default:
				break;
			}
			myDatas.add(listInfo);
		}
		return myDatas;
	}

	public void changeEnv(LoginEnv env)
	{
		setEnv(env);
		LoginListenersManager.getInstance().environmentChanged(env);
	}
	
	/**
	 * Mapping: 0 goes to SIT, 1 to PREN, 2 to PRD and 3 to PRE. Any other position does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			changeEnv(LoginEnv.SIT);
			break;
		case 1:
			changeEnv(LoginEnv.PREN);
			break;
		case 2:
			changeEnv(LoginEnv.PRD);
			break;
		case 3:
			changeEnv(LoginEnv.PRE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the list without the first-row icon.
	 */
	public void showPop(Activity activity, View parentView) {
		MorePopManager popManager = new MorePopManager(activity, getMoreData(activity), this, false, false);
		popManager.showPop(parentView);
	}


}
