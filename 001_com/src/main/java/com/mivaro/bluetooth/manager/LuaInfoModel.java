package com.mivaro.bluetooth.manager;

/** Reply of the Lua script query: the id of the current script, which names its file (id + ".lua"). */
public class LuaInfoModel {
    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
