/*
 * One sub-category entry parsed by Gson, with five string fields read from JSON keys of the same
 * names.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

public class SecondCategoryItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Gson matches these names letter for letter, so renaming categroyId or any subCategroy field
	 * stops it from being filled unless an annotation keeps the old key. Ids stay strings and
	 * compare with equals.
	 */
	private String categroyId;
	private String subCategroyId;
	private String subCategroyDisplayName;
	private String subCategroyName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategroyId() {
		return categroyId;
	}

	public void setCategroyId(String categroyId) {
		this.categroyId = categroyId;
	}

	public String getSubCategroyId() {
		return subCategroyId;
	}

	public void setSubCategroyId(String subCategroyId) {
		this.subCategroyId = subCategroyId;
	}

	public String getSubCategroyDisplayName() {
		return subCategroyDisplayName;
	}

	public void setSubCategroyDisplayName(String subCategroyDisplayName) {
		this.subCategroyDisplayName = subCategroyDisplayName;
	}

	public String getSubCategroyName() {
		return subCategroyName;
	}

	public void setSubCategroyName(String subCategroyName) {
		this.subCategroyName = subCategroyName;
	}

}
