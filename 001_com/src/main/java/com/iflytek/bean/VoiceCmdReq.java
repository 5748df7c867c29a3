/*
 * Holds a voice command plus a list of device entries, each pairing an mcId with a modelId, as
 * plain getters and setters that JSON mapping can read and fill; the field comments show one
 * sample entry.
 */
package com.iflytek.bean;

import java.util.List;

/**
 * 场景和设备控制合并接口请求
 */

public class VoiceCmdReq {
    /**
     * mcList : [{"mcId":"3001110","modelId":"ZNJJSQ1129"}]
     * voiceCmd : 打开净化器
     */

    private String voiceCmd;
    /**
     * Each element names one device by mcId and modelId; the setter stores the given list
     * reference as is.
     */
    private List<McBean> mcList;

    public List<McBean> getMcList() {
        return mcList;
    }

    public void setMcList(List<McBean> mcList) {
        this.mcList = mcList;
    }

    public String getVoiceCmd() {
        return voiceCmd;
    }

    public void setVoiceCmd(String voiceCmd) {
        this.voiceCmd = voiceCmd;
    }

    /**
     * Static, so an entry can be created or deserialized without an enclosing VoiceCmdReq.
     */
    public static class McBean {
        /**
         * mcId : 3001110
         * modelId : ZNJJSQ1129
         */

        private String mcId;
        private String modelId;

        public String getMcId() {
            return mcId;
        }

        public void setMcId(String mcId) {
            this.mcId = mcId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }
    }

}
