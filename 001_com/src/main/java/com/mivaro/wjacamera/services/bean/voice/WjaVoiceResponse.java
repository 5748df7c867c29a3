/*
 * A response with only a data part, whose single field is the volume.
 */
package com.mivaro.wjacamera.services.bean.voice;

import java.io.Serializable;

/**
 * The camera's speaker volume (/v3/voice/get_voice), kept as text.
 */
public class WjaVoiceResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Text, so using it as a number needs parsing, which fails on a non-numeric value.
         */
        private String volume;

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }
}
