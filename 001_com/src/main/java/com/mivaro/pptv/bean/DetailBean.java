package com.mivaro.pptv.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail reply: the title's data, its episode numbers (dramas, anime) and its episodes by year and month (variety).
 */
public class DetailBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private DataBean data;
    private ArrayList<String> seqList;
    private List<YearEpisodeBean> details;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ArrayList<String> getSeqList() {
        return seqList;
    }

    public void setSeqList(ArrayList<String> seqList) {
        this.seqList = seqList;
    }

    public List<YearEpisodeBean> getDetails() {
        return details;
    }

    public void setDetails(List<YearEpisodeBean> details) {
        this.details = details;
    }
}
