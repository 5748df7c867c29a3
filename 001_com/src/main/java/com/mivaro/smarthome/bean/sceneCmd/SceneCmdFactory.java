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
}
