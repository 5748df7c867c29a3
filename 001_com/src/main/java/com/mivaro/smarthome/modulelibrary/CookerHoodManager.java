/*
 * Opens the page registered at ARouterUrl.gotoCookerHoodActivity and hands it five String extras
 * under the key constants declared here. The receiving page must read the same keys to get the
 * device id, mac id, category, name and message.
 */
package com.mivaro.smarthome.modulelibrary;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 烟灶智能联动页面
 */

public class CookerHoodManager {
	/**
	 * 烟灶的mac_id字段的key
	 */
	public static final String COOKERHOOD_MAC_ID = "mac_id";

	/**
	 * 烟灶的mc_name字段的key
	 */
	public static final String COOKERHOOD_MC_NAME_FLAG = "mc_name";

	public static final String COOKERHOOD_MESSAGE_FLAG = "msg";

	public static final String COOKERHOOD_DEVICE_ID = "device_id";
	public static final String COOKERHOOD_DEVICE_CATEGORY = "device_category";

     /**
     * 跳转到绑定烟灶联动主页面
     */
     public static void gotoCookerHoodActivity(String deviceId,String macId, String deviceCategory,String mcName,String msg) {
		 // Every argument is put as an extra, including null ones. The receiver then finds the key
		 // present with a null value.
		 ARouter.getInstance().build(ARouterUrl.gotoCookerHoodActivity)
				 .withString(COOKERHOOD_DEVICE_ID, deviceId)
				 .withString(COOKERHOOD_MAC_ID, macId)
				 .withString(COOKERHOOD_DEVICE_CATEGORY, deviceCategory)
				 .withString(COOKERHOOD_MC_NAME_FLAG, mcName)
				 .withString(COOKERHOOD_MESSAGE_FLAG, msg)
				 .navigation();
    }
}
