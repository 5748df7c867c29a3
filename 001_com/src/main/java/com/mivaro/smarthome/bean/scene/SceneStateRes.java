package com.mivaro.smarthome.bean.scene;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud's answer to a device model's scene-state query: code "0" when usable, the state keys
 * the template screen draws, and the model's Lua script with its version time.
 */
public class SceneStateRes implements Serializable {

    private String code;
    private List<SceneStateKey> keys;
    private String script;
    private String scriptTime;

    public String getCode() {
        return code;
    }

    public List<SceneStateKey> getKeys() {
        return keys;
    }

    public String getScript() {
        return script;
    }

    public String getScriptTime() {
        return scriptTime;
    }
}
