package com.mivaro.pptv.bean;

import java.io.Serializable;

/**
 * The base of the video server's reply envelopes (HomeBean, DetailBean, SearchResultBean ...);
 * each subclass holds its own "data".
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
