package com.mivaro.smarthome.bean.sceneCmd;

import com.mivaro.smarthome.bean.PushType1ContentBean;

public class SceneCmdFactory {

    public enum DeviceType {
        AIR_CONDITIONING,   /*空调*/
        OVEN                /*烤箱*/
    }

    /**
     * Always builds a ScenePushType1ContentBean, so callers may cast the result to add scene
     * commands.
     */
    public static PushType1ContentBean create(String modId) {
        PushType1ContentBean bean = new ScenePushType1ContentBean();
        bean.setModId(modId);
        return bean;
    }

    /**
     * Builds the command bean of the device type, so callers may cast it to add that type's commands.
     */
    public static PushType1ContentBean create(String modId, DeviceType type) {
        PushType1ContentBean bean = type == DeviceType.OVEN ? new OvenPushType1ContentBean() : new AirConditionPushType1ContentBean();
        bean.setModId(modId);
        return bean;
    }
}
