package com.mivaro.biucamera.main.ui.seereplay.playback.fragment.bean;

/**
 * The day picked on the memory card's calendar ("yyyy-MM-dd"), posted to the card playback page.
 */
public class SelectCardData {
    private final String timeStr;

    public SelectCardData(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
