/*
 * Holds one goods category as a code and its description, together with the list of
 * ServiceModelBean entries that belong to it; the getters and setters pass references straight
 * through.
 */
package com.mivaro.afterservice.model.order;

import com.mivaro.afterservice.model.ServiceModelBean;

import java.io.Serializable;
import java.util.List;

public class AsSubCommTypeBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String cmmdtyCtgry;
	
	private String cmmdtyCtgryDesc;
	
	/**
	 * The setter keeps the caller's list instance rather than a copy.
	 */
	private List<ServiceModelBean> serviceModeInfoList;

	public String getCmmdtyCtgry() {
		return cmmdtyCtgry;
	}

	public void setCmmdtyCtgry(String cmmdtyCtgry) {
		this.cmmdtyCtgry = cmmdtyCtgry;
	}

	public String getCmmdtyCtgryDesc() {
		return cmmdtyCtgryDesc;
	}

	public void setCmmdtyCtgryDesc(String cmmdtyCtgryDesc) {
		this.cmmdtyCtgryDesc = cmmdtyCtgryDesc;
	}

	public List<ServiceModelBean> getServiceModeInfoList() {
		return serviceModeInfoList;
	}

	public void setServiceModeInfoList(List<ServiceModelBean> serviceModeInfoList) {
		this.serviceModeInfoList = serviceModeInfoList;
	}
	
	
}
