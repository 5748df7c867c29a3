/*
 * Wraps a Context and a PushInfo record for handling one push message. savePushInfoToDB inserts
 * the record and stamps it with the generated id, but only after checkVersion allows it.
 */
package com.mivaro.smarthome.push;

import android.content.Context;

import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;

/**
 * Push数据的基类
 */
public class Push {

    private static final String LOG_TAG = Push.class.getSimpleName();
    // 上下文
    protected Context context = null;
    // PushInfo对象
    protected PushInfo pushInfo = null;

    public Push(Context context, PushInfo pushInfo) {
        this.context = context;
        this.pushInfo = pushInfo;
    }

    /**
     * 检查版本
     */
    public boolean checkVersion() {
        // Always true here, so saving is never blocked at this level.
        return true;
    }

    /**
     * 保存PushInfo至DB
     */
    public boolean savePushInfoToDB() {
        // 检查版本
        if (!checkVersion())
            return false;
        // 保存pushInfo
        Long id = DbSingleton.getSingleton().addPushInfo(pushInfo);
        // A negative id means the insert failed; pushInfo keeps its old id.
        if (id < 0) {
            return false;
        }
        pushInfo.setId(id);
        return true;
    }

    /**
     * 返回PushInfo对象
     */
    public PushInfo getPushInfo() {
        return pushInfo;
    }

    /**
     * 设置PushInfo对象
     *
     * @param pushInfo
     */
    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

}
