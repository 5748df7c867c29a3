package com.mivaro.smarthome.linkage.task.resbean;

import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;

import java.util.List;

/**
 * responseData of the command query of one device model: its keys (commands) and the model's script.
 */
public class LinkageShModelKeyModelRes {
    private List<LinkageShModelKeyListBean> shModelKey;
    private String script;
    private String scriptTime;

    public List<LinkageShModelKeyListBean> getShModelKey() {
        return shModelKey;
    }

    public String getScript() {
        return script;
    }

    public String getScriptTime() {
        return scriptTime;
    }
}
