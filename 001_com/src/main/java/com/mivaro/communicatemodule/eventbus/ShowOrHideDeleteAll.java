package com.mivaro.communicatemodule.eventbus;

/**
 * Show or hide the "delete all" action of the call record list.
 */
public class ShowOrHideDeleteAll {
    private final boolean show;

    public ShowOrHideDeleteAll(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
