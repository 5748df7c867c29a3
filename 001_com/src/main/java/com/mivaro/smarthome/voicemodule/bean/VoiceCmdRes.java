/*
 * Read-only holder of a voice-command reply's code and desc; it has getters but no setters.
 */
package com.mivaro.smarthome.voicemodule.bean;

/**
 * 语音指令执行结果：code 为 "0" 表示成功，desc 为说明
 */
public class VoiceCmdRes {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
