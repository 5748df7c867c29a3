/*
 * Fetches second-level video categories and pages of video programs. Each reply's code is checked
 * through BaseResponseData before the raw text goes to OttJsonUtil for the typed result.
 * requestSecondCategory creates a fresh task on every call. requestVideoList keeps its task in the
 * mTask field and cancels the previous one before it starts another, so a newer list request
 * cancels the one before it. Both report to an IBaseModel.CallBack.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.BaseResponseData;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoCategoryListBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoLibProgramBean;
import com.mivaro.smarthome.sntvmodule.util.OttJsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class SnTVVideoLibraryModel {
    private static final String TAG = "SnTVVideoLibraryModel";
    /**
     * Holds the most recent requestVideoList task so that the next call can cancel it;
     * requestSecondCategory never touches it.
     */
    private MyNetWorkWithJsonParamsTask mTask;

    public void requestSecondCategory(String programTypeId, final IBaseModel.CallBack<VideoCategoryListBean> callBack) {
        String url = UrlConstans.VIDEO_LIBRARY_CATEGORY_URL + "&programTypeId=" + programTypeId;

        MyNetWorkWithJsonParamsTask mTaskRequestSecondCategory = new MyNetWorkWithJsonParamsTask(url, null,
                7, null, true, new DoNetInterFace() {

            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "content:" + content);
                try {
                    BaseResponseData response = OttJsonUtil.toObject(content, BaseResponseData.class);
                    // Only code 1000 counts as success. The same text is then parsed a second time
                    // by parseSecondCategoryList.
                    if (response != null && 1000 == response.getCode()) {
                        VideoCategoryListBean response_article = OttJsonUtil.parseSecondCategoryList(content);
                        callBack.success(response_article);
                    }else {
                        callBack.fail("数据获取失败");
                    }
                } catch (Exception e) {
                    callBack.fail("数据获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTaskRequestSecondCategory.execute();
    }

    public void requestVideoList(String page, String size, String programTypeName, String orderFlag, String areas, String tags
            , String year, String timeType, final IBaseModel.CallBack<List<VideoLibProgramBean>> callBack) {

        // The old task must be cancelled before mTask is reassigned, because once mTask points at
        // the new task the earlier one can no longer be reached.
        if (mTask != null) {
            mTask.cancel();
        }

        // All filters are joined as given. Page 1, size 20 and programTypeName X give
        // ...&contentType=0&programType=X&...&page=1&pageSize=20, and empty values still send
        // their keys.
        String url = UrlConstans.VIDEO_LIBRARY_LIST_URL
                + "&contentType=0&programType=" + programTypeName
                + "&orderFlag=" + orderFlag
                + "&areas=" + areas
                + "&tags=" + tags
                + "&year=" + year
                + "&timeTypeId=" + timeType
                + "&page=" + page
                + "&pageSize=" + size;

        mTask = new MyNetWorkWithJsonParamsTask(url, null,
                7, null, true, new DoNetInterFace() {

            @Override
            public void getFail(int requestCode, String errMsg) {
                // Network failures pass errMsg through unchanged, unlike the fixed message used
                // for bad codes and parse errors.
                callBack.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "content:" + content);
                try {
                    BaseResponseData response = OttJsonUtil.toObject(content, BaseResponseData.class);
                    if (response != null && 1000 == response.getCode()) {
                        List<VideoLibProgramBean> list = OttJsonUtil.parseVideoLibProgramList(content);
                        callBack.success(list);
                    }else {
                        callBack.fail("数据获取失败");
                    }
                } catch (Exception e) {
                    callBack.fail("数据获取失败");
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
}
