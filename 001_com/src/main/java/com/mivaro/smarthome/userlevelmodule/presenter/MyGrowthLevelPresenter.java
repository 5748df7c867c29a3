/*
 * Loads the user's growth level and then the growth task list through MyGrowthLevelModel, and
 * reports each outcome to the view as a UICode through showView. getUserLevel chains into
 * getUserTask, so the task request starts only after the level request has answered with data or
 * with "noData". If the level request fails in any other way, it reports LIST_NET_ERROR and no
 * task request is made. getUserTask can also be called on its own.
 */
package com.mivaro.smarthome.userlevelmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.userlevelmodule.bean.GetUserLevelBean;
import com.mivaro.smarthome.userlevelmodule.bean.TaskByTypeBean;
import com.mivaro.smarthome.userlevelmodule.model.MyGrowthLevelModel;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * <p>
 * Description 成长等级首页展示
 */

public class MyGrowthLevelPresenter extends BasePresenter<IBaseView> {

    private MyGrowthLevelModel myGrowthLevelModel;
    public MyGrowthLevelPresenter(){
        myGrowthLevelModel = new MyGrowthLevelModel();
    }

    public interface UICode{
        int LIST_NET_ERROR = 1;
        int GET_USER_LEVEL_SUCCESS = 2;
        int GET_TASK_SUCCESS = 3;
        int SHOW_LEVEL_UP = 4;//是否升级弹框显示
        int USER_LEVEL_NO_DATA = 5;
        int TASK_NO_DATA = 6;
    }

    /**
     * 获取用户等级
     */
    public void getUserLevel(){
        if (myGrowthLevelModel != null){
            myGrowthLevelModel.getUserLevel(new IBaseModel.CallBack<GetUserLevelBean>() {
                @Override
                public void success(GetUserLevelBean getUserLevelBean) {
                    // On success the codes go out in this order: the level itself, then
                    // SHOW_LEVEL_UP only when getLevelUpFlag equals "1", then the task request.
                    // Any other flag value, such as "0", shows no dialog.
                    showView(UICode.GET_USER_LEVEL_SUCCESS,getUserLevelBean);
                    /**接下来获取升级弹框显示*/
                    if (StringUtil.equals(getUserLevelBean.getLevelUpFlag(),"1")){
                        showView(UICode.SHOW_LEVEL_UP,getUserLevelBean);
                    }
                    /**获取成长任务*/
                    getUserTask();
                }

                @Override
                public void fail(Object message) {
                    // The failure message is compared as text, so only a message whose
                    // String.valueOf is exactly "noData" counts as an empty level. A null message
                    // becomes "null" and is treated as a network error.
                    if (StringUtil.equals("noData",String.valueOf(message))){
                        showView(UICode.USER_LEVEL_NO_DATA);
                        /**获取成长任务*/
                        getUserTask();
                    }else {
                        showView(UICode.LIST_NET_ERROR);
                    }
                }
            });
        }
    }

    /**
     * 获取成长任务
     */
    public void getUserTask(){
        if (myGrowthLevelModel != null){
            myGrowthLevelModel.getUserTask(new IBaseModel.CallBack<List<TaskByTypeBean>>() {
                @Override
                public void success(List<TaskByTypeBean> taskByTypeBeans) {
                    // The list is passed on as it was received, with no emptiness check here. Only
                    // the "noData" failure sends TASK_NO_DATA.
                    showView(UICode.GET_TASK_SUCCESS,taskByTypeBeans);
                }

                @Override
                public void fail(Object message) {
                    if (StringUtil.equals("noData",String.valueOf(message))){
                        showView(UICode.TASK_NO_DATA);
                    }else {
                        showView(UICode.LIST_NET_ERROR);
                    }
                }
            });
        }
    }

}
