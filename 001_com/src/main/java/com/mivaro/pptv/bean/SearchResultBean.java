/*
 * Gson target for the search response, with the grouped result lists nested under data beside
 * BaseBean's members.
 */
package com.mivaro.pptv.bean;

public class SearchResultBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private SearchResultDataBean data;

    public SearchResultDataBean getData() {
        return data;
    }

    public void setData(SearchResultDataBean data) {
        this.data = data;
    }

	
}
