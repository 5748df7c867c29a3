/*
 * Builds search URLs on UrlConstans.VIDEO_SEARCH_KEY_URL and the hot-search URL, runs each as a
 * MyNetWorkWithJsonParamsTask and turns the JSON reply into a bean for an IBaseModel.CallBack.
 * Program and keyword searches parse the whole body with GsonUtils and pass its data on when
 * isSuccess holds. The hot search first checks success with SearchResp, then hands the raw text to
 * delJson, which pulls out a nested object by hand. Network failures and unsuccessful replies give
 * a fixed retry message, while exceptions in parsing give a separate one. The class holds no
 * state.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import android.net.Uri;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchDataBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchHotBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchKeyBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.SearchDataResp;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.SearchKeyResp;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.SearchResp;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnTVSearchModel {

    public void getProgramType(String keyWord, final IBaseModel.CallBack<SearchDataBean> callBack) {
        // The query fixes page 1, searchType 1, pageSize 10 and a list of four program types. Only
        // the keyword passes through Uri.encode, so a keyword such as "a b" is sent as kw=a%20b
        // and stays a single parameter.
        String url = UrlConstans.VIDEO_SEARCH_KEY_URL + "&page=1&searchType=1&contentType=0,1,2&pageSize=10&kw=" + Uri.encode(keyWord)
                + "&programType=电影,电视剧,少儿,综艺";
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                // The network error text is discarded, and callers only see the fixed message.
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d("XXX", "IP content:" + content);
                    SearchDataResp response = GsonUtils.fromJson(content, SearchDataResp.class);
                    // When isSuccess is false, fail is called, so the caller still gets a reply
                    // for this request.
                    if (response != null && response.isSuccess()) {
                        SearchDataBean bean = response.getData();
                        callBack.success(bean);
                    } else {
                        callBack.fail("获取失败，请重试");
                    }
                } catch (Exception e) {
                    // Exceptions raised while reading the reply get a message different from the
                    // one in getFail, so the two paths can be told apart.
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }

    public void getSearchList(String keyWord, String programType, int index, final IBaseModel.CallBack<SearchDataBean> callBack) {
        // index is the page number and pageSize is 12, so page 2 covers results 13 to 24. As in
        // getProgramType, only the keyword passes through Uri.encode, and programType is added as
        // given.
        String url = UrlConstans.VIDEO_SEARCH_KEY_URL + "&searchType=1&contentType=0,1,2&pageSize=12&page=" + index + "&kw=" + Uri.encode(keyWord)
                + "&programType=" + programType;
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d("XXX", "IP content:" + content);
                    SearchDataResp response = GsonUtils.fromJson(content, SearchDataResp.class);
                    // As in getProgramType, an unsuccessful response calls fail.
                    if (response != null && response.isSuccess()) {
                        SearchDataBean bean = response.getData();
                        callBack.success(bean);
                    } else {
                        callBack.fail("获取失败，请重试");
                    }
                } catch (Exception e) {
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }

    public void getSearchKeyList(String keyWord, final IBaseModel.CallBack<SearchKeyBean> callBack) {
        // This query uses searchType=2, not the 1 used by the content searches, and its reply is
        // read as SearchKeyResp instead of SearchDataResp.
        String url = UrlConstans.VIDEO_SEARCH_KEY_URL + "&page=1&searchType=2&contentType=0,1,2&pageSize=10&kw=" + Uri.encode(keyWord);
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d("XXX", "IP content:" + content);
                    SearchKeyResp response = GsonUtils.fromJson(content, SearchKeyResp.class);
                    if (response != null && response.isSuccess()) {
                        SearchKeyBean bean = response.getData();
                        callBack.success(bean);
                    } else {
                        callBack.fail("获取失败，请重试");
                    }
                } catch (Exception e) {
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }

    public void getHotSearchList(final IBaseModel.CallBack<SearchHotBean> callBack) {
        // The hot-search URL is used as it is, with no parameters added.
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(UrlConstans.VIDEO_HOT_SEARCH_URL, null
                , 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d("XXX", "IP content:" + content);
                    SearchResp response = GsonUtils.fromJson(content, SearchResp.class);
                    // SearchResp serves only to test isSuccess. delJson then reads the nested data
                    // again from the raw text.
                    if (response != null && response.isSuccess()) {
                        delJson(content, callBack);
                    } else {
                        callBack.fail("获取失败，请重试");
                    }
                } catch (Exception e) {
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }

    public void getSearchMoreList(String keyWord, String programType, int index, final IBaseModel.CallBack<SearchDataBean> callBack) {
        // The URL and parsing are the same as in getSearchList, so both return the same
        // SearchDataBean shape for a given keyword, type and page.
        String url = UrlConstans.VIDEO_SEARCH_KEY_URL + "&searchType=1&contentType=0,1,2&pageSize=12&page=" + index + "&kw=" + Uri.encode(keyWord)
                + "&programType=" + programType;

        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d("XXX", "IP content:" + content);
                    SearchDataResp response = GsonUtils.fromJson(content, SearchDataResp.class);
                    if (response != null && response.isSuccess()) {
                        SearchDataBean bean = response.getData();
                        callBack.success(bean);
                    } else {
                        callBack.fail("获取失败，请重试");
                    }
                } catch (Exception e) {
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }

    /**
     * Reads data.list_navigation_page[0].list_navigation_screen[0] and maps that object onto a
     * SearchHotBean. callBack.success is called only when every level exists and both arrays are
     * non-empty; in every other case, and when a JSONException is caught, the method returns
     * without calling callBack.
     */
    private void delJson(String content, final IBaseModel.CallBack<SearchHotBean> callBack) {
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject jData = jo.optJSONObject("data");
            // Each level is checked with has or length before it is read, so the path is followed
            // only as deep as the reply goes.
            if (jData != null && jData.has("list_navigation_page")) {
                JSONArray array = jData.optJSONArray("list_navigation_page");
                if (array.length() > 0) {
                    JSONObject jit = array.optJSONObject(0);
                    if (jit != null && jit.has("list_navigation_screen")) {
                        JSONArray jsonArray = jit.optJSONArray("list_navigation_screen");
                        if (jsonArray.length() > 0) {
                            JSONObject arrOne = jsonArray.optJSONObject(0);
                            // The selected object is turned back into text so that GsonUtils can
                            // map it onto SearchHotBean.
                            SearchHotBean bean = GsonUtils.fromJson(arrOne.toString(), SearchHotBean.class);
                            callBack.success(bean);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are only printed, and no callback follows.
            e.printStackTrace();
        }
    }
}
