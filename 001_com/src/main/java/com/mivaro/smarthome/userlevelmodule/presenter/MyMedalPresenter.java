/*
 * Requests the user's medals through MyMedalModel and maps the result onto three view codes sent
 * with showView. A medal bean shows the medals, a null bean shows the no-data state, and a failed
 * request shows the network error.
 */
package com.mivaro.smarthome.userlevelmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.userlevelmodule.bean.MedalReturnBean;
import com.mivaro.smarthome.userlevelmodule.model.MyMedalModel;

/**
 * <p>
 * Description     徽章页面的获取数据
 */

public class MyMedalPresenter extends BasePresenter<IBaseView> {

    public interface UICode{
        //无数据
        int LIST_NO_DATA = 0;
        //联网失败
        int LIST_NET_ERROR = 1;
        //徽章显示
        int LIST_SHOW_MEDAL = 2;

    }

    private MyMedalModel model;
    public MyMedalPresenter(){
        model = new MyMedalModel();
    }

    /**
     * 获取并显示徽章
     */
    public void getModelList() {
        // If the model is missing, LIST_NET_ERROR is sent without making any request, so the view
        // gets the same state as for a failed request.
        if(model != null) {
            model.requestMedal(new IBaseModel.CallBack<MedalReturnBean>() {
                @Override
                public void success(MedalReturnBean medalListbean) {
                    // A null bean on success is treated as the no-data case; the bean's contents
                    // are not checked here.
                    if(medalListbean != null) {
                        // 徽章
                        showView(UICode.LIST_SHOW_MEDAL, medalListbean);
                    } else
                        //无数据
                        showView(UICode.LIST_NO_DATA);
                }

                @Override
                public void fail(Object message) {
                    //联网失败
                    showView(UICode.LIST_NET_ERROR);
                }
            });
        } else {
            //联网失败
            showView(UICode.LIST_NET_ERROR);
        }
    }
}
