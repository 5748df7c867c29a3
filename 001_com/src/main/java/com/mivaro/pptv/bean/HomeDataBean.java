/*
 * Holds the home payload as six independent VideoBean lists, which Gson fills from JSON keys
 * spelled exactly like the field names, such as homeSlid and homeTv.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A key missing from the response leaves its list null, not empty, so check each getter's
	 * result before iterating. Setters keep the caller's list reference rather than copying it.
	 */
	private List<VideoBean> homeSlid;
	private List<VideoBean> homeCartoon;
	private List<VideoBean> homeMovie;
	private List<VideoBean> homeSports;
	private List<VideoBean> homeZongyi;
	private List<VideoBean> homeTv;

	public List<VideoBean> getHomeSlid() {
		return homeSlid;
	}

	public void setHomeSlid(List<VideoBean> homeSlid) {
		this.homeSlid = homeSlid;
	}

	public List<VideoBean> getHomeCartoon() {
		return homeCartoon;
	}

	public void setHomeCartoon(List<VideoBean> homeCartoon) {
		this.homeCartoon = homeCartoon;
	}

	public List<VideoBean> getHomeMovie() {
		return homeMovie;
	}

	public void setHomeMovie(List<VideoBean> homeMovie) {
		this.homeMovie = homeMovie;
	}

	public List<VideoBean> getHomeSports() {
		return homeSports;
	}

	public void setHomeSports(List<VideoBean> homeSports) {
		this.homeSports = homeSports;
	}

	public List<VideoBean> getHomeZongyi() {
		return homeZongyi;
	}

	public void setHomeZongyi(List<VideoBean> homeZongyi) {
		this.homeZongyi = homeZongyi;
	}

	public List<VideoBean> getHomeTv() {
		return homeTv;
	}

	public void setHomeTv(List<VideoBean> homeTv) {
		this.homeTv = homeTv;
	}

}
