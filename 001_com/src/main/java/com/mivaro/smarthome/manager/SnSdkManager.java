/*
 * Process-wide holder for the SDK context, the user, the current family id and the location picked
 * on the device-add page. init must run first: it stores the context and initialises SnSPUtils
 * with it, and DeviceManager reads this context to open its database. The key is not held here;
 * getKey and setKey pass straight through to SmartHomeTaskManager.
 */
package com.mivaro.smarthome.manager;

import android.content.Context;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;
import com.mivaro.smarthome.utils.SnSPUtils;

/**
 * 保存SDK全局的上下文、用户及家庭信息
 */
public class SnSdkManager {
    private SnSdkManager (){}
    public static SnSdkManager getInstance() {
        return InnerClass.snsdkManager;
    }
    public static class InnerClass {
        private static SnSdkManager snsdkManager = new SnSdkManager();

        private InnerClass() {}
    }

    /**
     * These fields are public and can be written directly. Unlike init, setContext replaces the
     * context without reinitialising SnSPUtils.
     */
    public Context context;
    public UserBean userBean;
    /**
     * Stays null until setmCurrentFamilyId is called; nothing here derives it.
     */
    private String mCurrentFamilyId;//当前的家庭ID
    private String mLocationProvinceName;//设备添加页获取的省
    private String mLocationCityName;//设置添加页面获取的市
    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void init(Context context){
        this.context = context;
        SnSPUtils.getInstance().init(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads and writes go to SmartHomeTaskManager, so both managers always see the same key.
     */
    public String getKey() {
        return SmartHomeTaskManager.getInstance().getKey();
    }

    public void setKey(String key) {
        SmartHomeTaskManager.getInstance().setKey( key);
    }
    public String getmCurrentFamilyId() {
        return mCurrentFamilyId;
    }

    public void setmCurrentFamilyId(String mCurrentFamilyId) {
        this.mCurrentFamilyId = mCurrentFamilyId;
    }

    public String getmLocationProvinceName() {
        return mLocationProvinceName;
    }

    public void setmLocationProvinceName(String mLocationProvinceName) {
        this.mLocationProvinceName = mLocationProvinceName;
    }

    public String getmLocationCityName() {
        return mLocationCityName;
    }

    public void setmLocationCityName(String mLocationCityName) {
        this.mLocationCityName = mLocationCityName;
    }
}
