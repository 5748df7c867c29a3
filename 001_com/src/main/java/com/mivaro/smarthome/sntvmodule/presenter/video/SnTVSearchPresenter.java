/*
 * Backs the programme search screen. Each method forwards its arguments to SnTVSearchModel and
 * reports the reply to the view under its own UICode pair, passing the result bean or the failure
 * value through unchanged. The hot list, the full search and the load-more search wrap the request
 * in showLoading and hideLoading. They hide the indicator in both callbacks, so it closes
 * whichever way the request ends. The keyword-suggestion and program-type calls show no loading
 * state at all.
 */
package com.mivaro.smarthome.sntvmodule.presenter.video;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchDataBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchHotBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchKeyBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVSearchModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;

public class SnTVSearchPresenter extends SnTVBasePresenter {
    /**
     * Each success code is odd and its failure code is the next number; for example, search data
     * uses 5 and 6. GET_HOT_SEARCHL_FAIL is the failure partner of GET_HOT_SEARCH_SUCCESS.
     */
    public interface UICode {
        int GET_HOT_SEARCH_SUCCESS = 1;
        int GET_HOT_SEARCHL_FAIL = 2;
        int GET_HOT_SEARCH_KEY_SUCCESS = 3;
        int GET_HOT_SEARCH_KEY_FAIL = 4;
        int GET_SEARCH_DATA_SUCCESS = 5;
        int GET_SEARCH_DATA_FAIL = 6;
        int GET_PROGRAM_DATA_SUCCESS = 7;
        int GET_PROGRAM_DATA_FAIL = 8;
        int GET_SEARCH_DATA_MORE_SUCCESS = 9;
        int GET_SEARCH_DATA_MORE_FAIL = 10;
    }

    private SnTVSearchModel mModel;

    public SnTVSearchPresenter() {
        mModel = new SnTVSearchModel();
    }

    public void getHotSearchList() {
        //show loading
        showLoading();
        mModel.getHotSearchList(new IBaseModel.CallBack<SearchHotBean>() {
            @Override
            public void fail(Object value) {
                //hide loading
                hideLoading();
                showView(UICode.GET_HOT_SEARCHL_FAIL, value);
            }

            @Override
            public void success(SearchHotBean result) {
                //hide loading
                hideLoading();
                showView(UICode.GET_HOT_SEARCH_SUCCESS, result);
            }
        });
    }

    public void getSearchKeyList(String key) {
        // No loading indicator is shown here, and each reply, whichever key it answers, reaches
        // the view under the same pair of codes.
        mModel.getSearchKeyList(key, new IBaseModel.CallBack<SearchKeyBean>() {
            @Override
            public void fail(Object value) {
                showView(UICode.GET_HOT_SEARCH_KEY_FAIL, value);
            }

            @Override
            public void success(SearchKeyBean result) {
                showView(UICode.GET_HOT_SEARCH_KEY_SUCCESS, result);
            }
        });
    }

    public void getSearchList(String key, String modelId,int pageSize) {
        showLoading();
        // This is the first-page search. getSearchMoreList reports under separate codes, so the
        // view can tell a fresh result set from an appended page.
        mModel.getSearchList(key, modelId,pageSize, new IBaseModel.CallBack<SearchDataBean>() {
            @Override
            public void fail(Object value) {
                //hide loading
                hideLoading();
                showView(UICode.GET_SEARCH_DATA_FAIL, value);
            }

            @Override
            public void success(SearchDataBean result) {
                //hide loading
                hideLoading();
                showView(UICode.GET_SEARCH_DATA_SUCCESS, result);
            }
        });
    }

    public void getSearchMoreList(String keyword, String programTypeId, int pageSize) {
        showLoading();
        // Takes a programTypeId where getSearchList takes a modelId, and reports codes 9 or 10
        // instead of 5 or 6.
        mModel.getSearchMoreList(keyword, programTypeId, pageSize, new IBaseModel.CallBack<SearchDataBean>() {
            @Override
            public void fail(Object value) {
                //hide loading
                hideLoading();
                showView(UICode.GET_SEARCH_DATA_MORE_FAIL, value);
            }

            @Override
            public void success(SearchDataBean result) {
                //hide loading
                hideLoading();
                showView(UICode.GET_SEARCH_DATA_MORE_SUCCESS, result);
            }
        });
    }

    public void getProgramType(String key) {
        // Uses the same SearchDataBean reply type as the search calls but reports under the
        // GET_PROGRAM_DATA codes, without a loading indicator.
        mModel.getProgramType(key, new IBaseModel.CallBack<SearchDataBean>() {
            @Override
            public void fail(Object value) {
                showView(UICode.GET_PROGRAM_DATA_FAIL, value);
            }

            @Override
            public void success(SearchDataBean result) {
                showView(UICode.GET_PROGRAM_DATA_SUCCESS, result);
            }
        });
    }
}
