/*
 * Fetches banner data with one asynchronous request and reports either the parsed BannerBean or a
 * failure message through the caller's callback. The public method only delegates to the private
 * builder, which attaches the response checks to the task's callbacks before starting it.
 */
package com.mivaro.smarthome.kitchenmodule.model.http;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.kitchenmodule.model.bean.BannerBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

public class FunnyKitchenModel {
    /**
     * Holds the task from the latest call; each call replaces it, so only the most recent request
     * stays referenced here.
     */
    public MyNetWorkWithJsonParamsTask bannerTask;

    /**
     * 获取banner图片
     */
    private void sendAdRequest(final IBaseModel.CallBack<BannerBean> listCallBack) {
        //请求接口返回数据
        bannerTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO + "?type=6", null, 7, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int status, String mString) {
                // 获取失败的回调
                listCallBack.fail("获取失败");
            }

            @Override
            public void getSuccess(String mString) {
                // 获取数据成功的回调
                LogX.e("趣味厨房banner", "result:" + mString);
                // Success needs all three: the body parses, the code is non-null, and it equals
                // the string "0"; every other outcome, transport failure included, reaches fail
                // with the same message.
                BannerBean bannerBeans = GsonUtils.fromJson(mString, BannerBean.class);
                if (bannerBeans != null) {
                    if (bannerBeans.getCode() != null && "0".equals(bannerBeans.getCode())) {
                        listCallBack.success(bannerBeans);
                    } else {
                        listCallBack.fail("获取失败");
                    }
                } else {
                    listCallBack.fail("获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        bannerTask.execute();
    }

    /**
     * 获取趣味厨房banner
     *
     * @param back
     */
    public void getFunnyKitchenBannerData(IBaseModel.CallBack<BannerBean> back) {
        sendAdRequest(back);
    }
}
