package com.galsania.avlib.listener;

import com.galsania.avlib.bean.EventMessage;

/** Events of a play or push view: loading shown and hidden, playback ended, and each media event. */
public interface OnVideoViewListener {
    void onPlayComplete();

    void onLoading();

    void onHideLoading();

    void onVideoMessage(EventMessage message);
}
