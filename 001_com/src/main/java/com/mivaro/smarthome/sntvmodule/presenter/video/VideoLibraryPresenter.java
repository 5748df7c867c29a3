/*
 * Backs the video library page through SnTVVideoLibraryModel. requestSecondCategory loads the
 * sub-categories of a category, and requestVideoList loads one page of programmes matching the
 * filter arguments. The video-list reply is reported as a first-page or a later-page result
 * depending on pageNo, so the view can tell a reload from a load-more.
 */
package com.mivaro.smarthome.sntvmodule.presenter.video;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoCategoryListBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoLibProgramBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVVideoLibraryModel;
import com.mivaro.smarthome.utils.NumFormatUtils;

import java.util.List;

public class VideoLibraryPresenter extends BasePresenter<IBaseView> {
    public interface UICode {
        int GET_CATEGORY_SUCCESS = 1;
        int GET_CATEGORY_FAIL = 2;
        int GET_VIDEO_LIST_SUCCESS = 3;
        int GET_VIDEO_LIST_FAIL = 4;
        int GET_VIDEO_MORE_LIST_SUCCESS = 5;
        int GET_VIDEO_MORE_LIST_FAIL = 6;
    }

    private SnTVVideoLibraryModel mSnTVVideoLibraryModel = new SnTVVideoLibraryModel();

    public void requestSecondCategory(String categoryId) {
        // The category reply or failure value is passed to the view unchanged under the
        // GET_CATEGORY codes.
        mSnTVVideoLibraryModel.requestSecondCategory(categoryId, new IBaseModel.CallBack<VideoCategoryListBean>() {
            @Override
            public void fail(Object value) {
                showView(UICode.GET_CATEGORY_FAIL, value);
            }

            @Override
            public void success(VideoCategoryListBean result) {
                showView(UICode.GET_CATEGORY_SUCCESS, result);
            }
        });
    }

    /**
     * The filter strings go to the model as given. pageNo stays a string here and is parsed only
     * to choose the result code.
     */
    public void requestVideoList(final String pageNo, final String categoryId, final String quYu, final String year, final String type, final String sort, final String contentId, final String paymentId) {
        mSnTVVideoLibraryModel.requestVideoList(pageNo, categoryId, quYu, year, type, sort, contentId, paymentId, new IBaseModel.CallBack<List<VideoLibProgramBean>>() {
            @Override
            public void fail(Object value) {
                // Pages at or below 1 use the first-page codes; for example, "1" gives
                // GET_VIDEO_LIST_FAIL and "3" gives GET_VIDEO_MORE_LIST_FAIL. The success callback
                // below follows the same split.
                if (NumFormatUtils.stringToInt(pageNo) <= 1) {
                    showView(UICode.GET_VIDEO_LIST_FAIL, value);
                } else {
                    showView(UICode.GET_VIDEO_MORE_LIST_FAIL, value);
                }
            }

            @Override
            public void success(List<VideoLibProgramBean> result) {
                if (NumFormatUtils.stringToInt(pageNo) <= 1) {
                    showView(UICode.GET_VIDEO_LIST_SUCCESS, result);
                } else {
                    showView(UICode.GET_VIDEO_MORE_LIST_SUCCESS, result);
                }
            }
        });
    }
}
