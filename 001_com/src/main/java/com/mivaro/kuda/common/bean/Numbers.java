/*
 * Pairs a Family object with two string fields, family_type and family_sort. The snake_case
 * property names are used as they stand, and every value passes through its setter and getter
 * unchanged.
 */
package com.mivaro.kuda.common.bean;

public class Numbers {
    private String family_type;
    private String family_sort;
    private Family family;

    public String getFamily_type() {
        return family_type;
    }

    public void setFamily_type(String family_type) {
        this.family_type = family_type;
    }

	public String getFamily_sort() {
		return family_sort;
	}

	public void setFamily_sort(String family_sort) {
		this.family_sort = family_sort;
	}

	public Family getFamily() {
		return family;
	}

	public void setFamily(Family family) {
		this.family = family;
	}
}
