/*
 * Serializable wrapper around a list of BindUserBean. The fixed serialVersionUID of 1 keeps stored
 * forms readable while the fields stay unchanged.
 */
package com.mivaro.smarthome.bean.share;

import java.io.Serializable;
import java.util.ArrayList;

public class BindUserListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<BindUserBean> data;
	public ArrayList<BindUserBean> getData() {
		return data;
	}
	public void setData(ArrayList<BindUserBean> data) {
		this.data = data;
	}
}
