/*
 * Push content bean that gathers scene commands as name/value state entries in the state
 * collection it inherits. The string constants name the commands, and the int constants list
 * air-conditioner mode and fan-speed codes together with their highest values.
 */
package com.mivaro.smarthome.bean.sceneCmd;

import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

public class ScenePushType1ContentBean extends PushType1ContentBean {

    public static final String SCENE_CMD_POWER = "ScenePower";
    public static final String SCENE_CMD_TEMP = "SceneTemp";
    public static final String SCENE_CMD_MODE = "SceneMode";
    public static final String SCENE_CMD_SLEEP = "SceneSleep";
    public static final String SCENE_CMD_SPEED = "SceneSpeed";

    public static final int AC_MODE_AUTO = 0;
    public static final int AC_MODE_COOL = 1;
    public static final int AC_MODE_DEHUMID = 2;
    public static final int AC_MODE_WIND = 3;
    public static final int AC_MODE_HEAT = 4;
    /**
     * Highest mode code, the same value as AC_MODE_HEAT.
     */
    public static final int AC_MAX_MODE = 4;

    public static final int AC_SPEED_AUTO = 0;
    /**
     * Speed codes do not rise with strength: HIGH is 1 and LOW is 3, so compare them by name, not
     * by size.
     */
    public static final int AC_SPEED_SLEEPING = 4;
    public static final int AC_SPEED_LOW = 3;
    public static final int AC_SPEED_MID = 2;
    public static final int AC_SPEED_HIGH = 1;
    public static final int AC_MAX_WIND_SPEED = 4;

    /*设置场景命令*/
    public void setSceneCmd(String name, String value) {
        // Each call builds a fresh entry and adds it through getStateSet(), whose collection comes
        // from the parent class.
        DeviceStateBean bean = new DeviceStateBean();
        bean.setState(name);
        bean.setValue(value);
        getStateSet().add(bean);
    }

}
