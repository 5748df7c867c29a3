/*
 * Wraps a list of Family objects under the customConfig property, and the setter stores the
 * caller's list by reference.
 */
package com.mivaro.kuda.common.bean;

import java.util.List;

@SuppressWarnings("unused")
public class FamilyCustomConfig {
	
	private List<Family> customConfig;

	public List<Family> getCustomConfig() {
		return customConfig;
	}

	public void setCustomConfig(List<Family> customConfig) {
		this.customConfig = customConfig;
	}
	
}
