/*
 * Adds a SearchKeyBean payload to the search reply header, which carries an int code.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import com.mivaro.smarthome.sntvmodule.model.bean.SearchKeyBean;

/**
 * 搜索联想词结果
 */
public class SearchKeyResp extends SearchResp {

    private SearchKeyBean data;

    public SearchKeyBean getData() {
        return data;
    }
}
