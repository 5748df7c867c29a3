/*
 * Adds a SearchDataBean payload to the search reply header, which carries an int code.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import com.mivaro.smarthome.sntvmodule.model.bean.SearchDataBean;

/**
 * 搜索结果
 */
public class SearchDataResp extends SearchResp {

    private SearchDataBean data;

    public SearchDataBean getData() {
        return data;
    }
}
