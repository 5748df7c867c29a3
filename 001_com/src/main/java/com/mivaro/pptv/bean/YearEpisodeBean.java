/*
 * Middle level of the detail reply's episode tree: DetailBean.details lists years, each year lists
 * MonthEspideBean months, and each month lists EpisodeBean episodes.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The episodes of one year of a variety show, by month.
 */
public class YearEpisodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the reply's text; an unset list or year stays null.
     */
    private String year;
    private List<MonthEspideBean> monthEspide;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<MonthEspideBean> getMonthEspide() {
        return monthEspide;
    }

    public void setMonthEspide(List<MonthEspideBean> monthEspide) {
        this.monthEspide = monthEspide;
    }
}
