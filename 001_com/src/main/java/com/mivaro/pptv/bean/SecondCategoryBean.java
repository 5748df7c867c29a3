/*
 * Gson target for the sub-category response, where data is a JSON array parsed into
 * SecondCategoryItemBean entries.
 */
package com.mivaro.pptv.bean;

import java.util.List;

public class SecondCategoryBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private List<SecondCategoryItemBean> data;

	public List<SecondCategoryItemBean> getData() {
		return data;
	}

	public void setData(List<SecondCategoryItemBean> data) {
		this.data = data;
	}

}
