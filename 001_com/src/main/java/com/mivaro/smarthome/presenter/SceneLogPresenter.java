/*
 * Loads the home's scene run log through SceneLogModel, one page per call, starting from the time
 * the caller passes, and reports each outcome through a showView code. getSceneLog checks the
 * network first and tells apart a first page, an empty log and a failure. getSceneLogMore has no
 * network check and reports either a further page or the end of the log. Results are dropped while
 * no view is attached.
 */
package com.mivaro.smarthome.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mvpmodel.SceneLogModel;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.List;

/**
 * The scene diary's presenter: loads the first page and further pages of the home's scene runs.
 * showView codes: 1 first page, 5 next page, 3 nothing recorded, 4 no network, 6 no further page.
 */
public class SceneLogPresenter extends BasePresenter<IBaseView> {

    public static final int FIRST_PAGE = 1;
    public static final int NO_DATA = 3;
    public static final int NO_NET = 4;
    public static final int MORE_PAGE = 5;
    public static final int NO_MORE = 6;

    private final SceneLogModel mModel = new SceneLogModel();

    /**
     * baseView may hold no view once the screen is gone; then the code is not delivered.
     */
    private void show(int code, Object data) {
        if (baseView != null && baseView.get() != null) {
            baseView.get().showView(code, data);
        }
    }

    public void getSceneLog(String startTime) {
        // When offline no request is made.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            show(NO_NET, null);
            return;
        }
        mModel.getSceneLog(startTime, new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                // A reply that is not a List, or an empty list, counts as nothing recorded.
                if (o instanceof List && !((List<?>) o).isEmpty()) {
                    show(FIRST_PAGE, o);
                } else {
                    show(NO_DATA, null);
                }
            }

            @Override
            public void fail(Object o) {
                // Every failure is reported as no network, whatever its cause.
                show(NO_NET, null);
            }
        });
    }

    /**
     * No network check here. A failure maps to NO_MORE, so going offline ends paging rather than
     * showing the no-network state.
     */
    public void getSceneLogMore(String startTime) {
        mModel.getSceneLogMore(startTime, new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                // an empty page answers null and leaves the rows as they are
                if (o != null) {
                    show(MORE_PAGE, o);
                } else {
                    show(NO_MORE, null);
                }
            }

            @Override
            public void fail(Object o) {
                show(NO_MORE, null);
            }
        });
    }
}
