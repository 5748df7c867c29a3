/*
 * Looks up one third-party platform's grant state by name and reports the outcome through a
 * ThirdPlatAuthCallback method. The ThirdPlatModel is created on first use and then reused, and
 * each call starts a fresh list request.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.snnetconfiglibrary.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.ThirdPlatModel;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * 获取第三方平台授权信息控制类
 *
 */

public class ThirdPlatController {

    private ThirdPlatModel thirdPlatModel;
    private static final String TAG = "ThirdPlatController";

    /**
     * 根据第三方平台名称获取授权状态
     *
     * @param thirdPlatName 第三方平台名称
     */
    public void requestAuthStatus(final String thirdPlatName,
                                  final ThirdPlatAuthCallback callback) {
        if (thirdPlatModel == null) {
            thirdPlatModel = new ThirdPlatModel();
        }
        thirdPlatModel.requestThirdPlatList(thirdPlatName, new IBaseModel.CallBack<List<ThirdPlatManagerBean.DataBean>>() {
            @Override
            public void success(List<ThirdPlatManagerBean.DataBean> dataBeans) {
                // An empty list reports failure without any scan.
                if (ListUtils.isEmpty(dataBeans)) {
                    callback.onThirdPlatFail("数据异常");
                    return;
                }
                // Only the first non-null entry decides. An isGrant of 1 means authorized, any
                // other value means unauthorized, and later entries are ignored. For entries
                // [null, grant 0, grant 1] the result is unauthorized.
                for (ThirdPlatManagerBean.DataBean dataBean : dataBeans) {
                    if (dataBean != null) {
                        if (dataBean.getIsGrant() == 1) {
                            callback.onThirdPlatAuthorized(dataBean);
                        } else {
                            callback.onThirdPlatUnauthorized(dataBean);
                        }
                        return;
                    }
                }
                // Reached only when every entry is null.
                callback.onThirdPlatFail("未获取到该平台");
            }

            @Override
            public void fail(Object data) {
                // The callback fires before the raw failure data is logged.
                callback.onThirdPlatFail("获取失败");
                LogX.easyE(TAG, "fail | data:" + data);
            }
        });
    }
    /**
     * Results of requestAuthStatus: one of the two grant outcomes with the matching entry, or a
     * failure with a fixed message.
     */
    public interface ThirdPlatAuthCallback {
        void onThirdPlatAuthorized(ThirdPlatManagerBean.DataBean thirdPlatManagerBean);

        void onThirdPlatUnauthorized(ThirdPlatManagerBean.DataBean thirdPlatManagerBean);

        void onThirdPlatFail(String errorMsg);
    }
}
