package com.mivaro.widget.bean;

import java.util.List;

/**
 * One device model of the widget command answer: its model id and its power-key mappings.
 */
public class CmdDataBean {
    private String modelId;
    private List<CmdMappingBean> mapping;

    public String getModelId() {
        return modelId;
    }

    public List<CmdMappingBean> getMapping() {
        return mapping;
    }
}
