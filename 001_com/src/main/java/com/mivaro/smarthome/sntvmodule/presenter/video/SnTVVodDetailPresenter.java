/*
 * Backs the video detail page. Fetching programme details, fetching the series list for a release
 * year and pushing a play command to a TV each go through VodDetailModel and report back under a
 * UICode pair. The detail and series calls pass their result or failure value to the view, while
 * the push reports only its code.
 */
package com.mivaro.smarthome.sntvmodule.presenter.video;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.VodProgramBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.SeriesResp;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.VodDetailModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;

public class SnTVVodDetailPresenter extends SnTVBasePresenter {
    public interface UICode {
        int GET_PROGRAM_DETAIL_SUCCESS = 1;
        int GET_PROGRAM_DETAIL_FAIL = 2;
        int GET_PROGRAM_SERIES_SUCCESS = 3;
        int GET_PROGRAM_SERIES_FAIL = 4;
        int PUSH_CMD_SUCCESS = 5;
        int PUSH_CMD_FAIL = 6;
    }

    private VodDetailModel mModel;

    public SnTVVodDetailPresenter() {
        mModel = new VodDetailModel();
    }

    public void getProgramDetail(String programId) {
        mModel.getProgramDetail(programId, new IBaseModel.CallBack<VodProgramBean>() {
            @Override
            public void fail(Object value) {
                showView(UICode.GET_PROGRAM_DETAIL_FAIL, value);
            }

            @Override
            public void success(VodProgramBean result) {
                showView(UICode.GET_PROGRAM_DETAIL_SUCCESS, result);
            }
        });
    }

    public void getProgramSeries(String programId, int releaseYear) {
        // releaseYear is forwarded as given, and the series reply reaches the view unchanged.
        mModel.getSeries(programId, releaseYear, new IBaseModel.CallBack<SeriesResp>() {
            @Override
            public void fail(Object value) {
                showView(UICode.GET_PROGRAM_SERIES_FAIL, value);
            }

            @Override
            public void success(SeriesResp result) {
                showView(UICode.GET_PROGRAM_SERIES_SUCCESS, result);
            }
        });
    }

    public void sendCommandToTvRequest(String deviceId, String programId, String itemId, String source, String mediaContentId, String status) {
        // All six strings go to the model in this order. The reply string and any failure value
        // are discarded, so the view learns only whether the push succeeded.
        mModel.sendCommandToTvRequest(deviceId, programId, itemId, source, mediaContentId, status, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object value) {
                showView(UICode.PUSH_CMD_FAIL);
            }

            @Override
            public void success(String result) {
                showView(UICode.PUSH_CMD_SUCCESS);
            }
        });
    }
}
