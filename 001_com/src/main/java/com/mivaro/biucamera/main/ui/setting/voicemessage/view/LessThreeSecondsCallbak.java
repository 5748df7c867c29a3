/*
 * Single-method callback that delivers one boolean flag to its listener.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.view;

public interface LessThreeSecondsCallbak {
    void less(boolean less);
}
