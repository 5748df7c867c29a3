/*
 * Search results as six lists of SecondCategoryVideoListItemBean, one named all and five named per
 * group, each filled by Gson from the JSON key matching its field name.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Gson leaves any list whose key is absent as null, so callers must null-check every getter,
	 * not just all.
	 */
	private List<SecondCategoryVideoListItemBean> all;

	/**
	 * No code here links all to the five group lists; whether all repeats their items depends only
	 * on the server's response. Setters store the given list without copying it.
	 */
	private List<SecondCategoryVideoListItemBean> cartoon;
	
	private List<SecondCategoryVideoListItemBean> movie;
	
	private List<SecondCategoryVideoListItemBean> sport;
	
	private List<SecondCategoryVideoListItemBean> zongyi;
	
	private List<SecondCategoryVideoListItemBean> tv;

    public List<SecondCategoryVideoListItemBean> getAll() {
        return all;
    }

    public void setAll(List<SecondCategoryVideoListItemBean> all) {
        this.all = all;
    }

    public List<SecondCategoryVideoListItemBean> getCartoon() {
        return cartoon;
    }

    public void setCartoon(List<SecondCategoryVideoListItemBean> cartoon) {
        this.cartoon = cartoon;
    }

    public List<SecondCategoryVideoListItemBean> getMovie() {
        return movie;
    }

    public void setMovie(List<SecondCategoryVideoListItemBean> movie) {
        this.movie = movie;
    }

    public List<SecondCategoryVideoListItemBean> getSport() {
        return sport;
    }

    public void setSport(List<SecondCategoryVideoListItemBean> sport) {
        this.sport = sport;
    }

    public List<SecondCategoryVideoListItemBean> getZongyi() {
        return zongyi;
    }

    public void setZongyi(List<SecondCategoryVideoListItemBean> zongyi) {
        this.zongyi = zongyi;
    }

    public List<SecondCategoryVideoListItemBean> getTv() {
        return tv;
    }

    public void setTv(List<SecondCategoryVideoListItemBean> tv) {
        this.tv = tv;
    }

	
}
