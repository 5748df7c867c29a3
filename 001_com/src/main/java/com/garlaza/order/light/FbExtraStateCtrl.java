/*
 * Carries two int values, PlayVoiceTip and ison, which only the two-argument constructor sets and
 * which @Keep getters read back.
 */
package com.garlaza.order.light;

import androidx.annotation.Keep;

public class FbExtraStateCtrl {
    private int PlayVoiceTip;
    private int ison;

    public FbExtraStateCtrl() {}

    @Keep
    public int getIson() {
        return ison;
    }
    @Keep
    public int getPlayVoiceTip() {
        return PlayVoiceTip;
    }

    @Keep
    public FbExtraStateCtrl(int playVoiceTip, int ison) {
        PlayVoiceTip = playVoiceTip;
        this.ison = ison;
    }
}
