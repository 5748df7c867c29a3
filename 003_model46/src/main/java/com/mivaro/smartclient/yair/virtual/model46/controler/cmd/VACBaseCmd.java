/*
 * Base for air-conditioner commands. Each shown subclass constructor validates its argument, fills
 * pushType1ContentBeanCmd with one state/value pair, and edits newStateBean with that change's
 * linked effects. sendCmd then serializes the new state, the old state and the command with Gson.
 * It broadcasts all three, plus the device id, in one Intent.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.LogX;

/**
 * 带节能的循环变频柜机控制指令基类类<br/>
 * 及所有带节能的循环变频柜机控制指令相关的方法属性接口全部在此类中
 */
public abstract class VACBaseCmd {

    private static final String LOG_TAG = VACBaseCmd.class.getSimpleName();

    public static final String CMD_POWER = "Power";// 电源

    public static final String CMD_QUERY = "Query";// 查询

    public static final String CMD_MODE = "Mode";// 模式

    public static final String CMD_SETTEMP = "SetTemp";// 设置温度

    public static final String CMD_WINDSPEED = "WindSpeed";// 风速

    public static final String CMD_HAIRDEFLECTOR = "HAirDeflector";// 左右送风
    public static final String CMD_VAIRDEFLECTOR = "VAirDeflector";// 上下送风

    public static final String CMD_TIMINGON = "TimingOn";// 定时开关机

    public static final String CMD_TIMINGOFF = "TimingOff";// 定时开关机

    public static final String CMD_SLEEP = "Sleep";// 睡眠

    public static final String CMD_ECO = "ECO";// 节能

    public static final String CMD_EHEATING = "EHeating";// 辅电加热

    public static final String CMD_KEY26 = "Key26";// 一键恢复26度

    public static final String CMD_LIGHT = "Light"; // 显示灯

    public static final String CMD_TURBO = "Turbo"; // 涡轮

    protected PushType1ContentBean pushType1ContentBeanCmd;

    protected Gson gson = new Gson();

    protected String cmdType;

    protected VACStateBean oldStateBean;

    protected VACStateBean newStateBean;

    /**
     * Both beans are built from state. Subclasses edit newStateBean and fill
     * pushType1ContentBeanCmd in their constructors, before sendCmd runs.
     */
    public VACBaseCmd(VACStateBean state) {
        super();

        // A null state fails here with IllegalArgumentException before any subclass check runs.
        if (state == null) {
            throw new IllegalArgumentException();
        }
        oldStateBean = new VACStateBean(state);
        newStateBean = new VACStateBean(state);
    }

    /*
     * 在发送指令之间，需要执行完 各子类实现模式联动状态更改
     */

    public boolean sendCmd(Context context) {

        // Both states go out in their PushType1ContentBean form: the new state under
        // device_state_set, the previous one under device_state_set_old. The device id is read
        // from the old bean, which the shown subclasses leave untouched.
        PushType1ContentBean pushType1ContentBeanNewState = newStateBean.getPushType1ContentBean();
        String newStateJson = gson.toJson(pushType1ContentBeanNewState);
        PushType1ContentBean pushType1ContentBeanOldState = oldStateBean.getPushType1ContentBean();
        String oldStateJson = gson.toJson(pushType1ContentBeanOldState);
        Intent intent = new Intent("com.mivaro.smarthome.client.virtual");
        intent.putExtra("device_state_set", newStateJson);
        intent.putExtra("device_state_set_old", oldStateJson);
        String cmdJson = gson.toJson(pushType1ContentBeanCmd);
        intent.putExtra("device_cmd_set", cmdJson);
        intent.putExtra("smartDeviceId", oldStateBean.getDeviceId());

        LogX.d(LOG_TAG, "DEVICE_STATE_SET:" + newStateJson);
        LogX.d(LOG_TAG, "DEVICE_STATE_SET_OLD:" + oldStateJson);
        LogX.d(LOG_TAG, "DEVICE_CMD_SET:" + cmdJson);
        LogX.d(LOG_TAG, "SMART_DEVICE_ID:" + oldStateBean.getDeviceId());
        // Always returns true; a failure inside sendBroadcast would surface as an exception, not
        // as false.
        context.sendBroadcast(intent);

        return true;
    }

    public VACStateBean getOldStateBean() {
        return oldStateBean;
    }

    /**
     * These setters replace bean references after construction. pushType1ContentBeanCmd was filled
     * from the constructor argument, so it does not follow such replacements.
     */
    public void setOldStateBean(VACStateBean oldStateBean) {
        this.oldStateBean = oldStateBean;
    }

    public VACStateBean getNewStateBean() {
        return newStateBean;
    }

    public void setNewStateBean(VACStateBean newStateBean) {
        this.newStateBean = newStateBean;
    }

}
