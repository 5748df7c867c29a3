/*
 * Request body for a voice command: the spoken text plus a list of McBean entries, each naming a
 * device by mcId and modelId. No field is checked or defaulted, so both stay null until set.
 */
package com.mivaro.smarthome.voicemodule.bean;

import java.util.List;

public class VoiceCmdReq {
    private List<McBean> mcList;
    private String voiceCmd;

    public List<McBean> getMcList() {
        return mcList;
    }

    public String getVoiceCmd() {
        return voiceCmd;
    }

    public void setMcList(List<McBean> mcList) {
        this.mcList = mcList;
    }

    public void setVoiceCmd(String voiceCmd) {
        this.voiceCmd = voiceCmd;
    }

    /**
     * Static nested class, so entries can be built on their own and added to the list without a
     * VoiceCmdReq instance.
     */
    public static class McBean{
        private String  mcId;
        private String modelId;

        public String getMcId() {
            return mcId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setMcId(String mcId) {
            this.mcId = mcId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }
    }
}
