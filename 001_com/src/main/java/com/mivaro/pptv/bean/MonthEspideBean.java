/*
 * Pairs a month label with that month's episodes; both are plain values set from the reply, and a
 * list the reply omits stays null rather than empty.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The episodes of one month of a variety show.
 */
public class MonthEspideBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String month;
    /**
     * The list object is stored as given, so changes made to it elsewhere show through this
     * getter.
     */
    private List<EpisodeBean> episodeList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<EpisodeBean> getEpisodeList() {
        return episodeList;
    }

    public void setEpisodeList(List<EpisodeBean> episodeList) {
        this.episodeList = episodeList;
    }
}
