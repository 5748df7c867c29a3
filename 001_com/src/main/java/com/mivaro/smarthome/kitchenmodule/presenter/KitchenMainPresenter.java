/*
 * Backs the kitchen main screen with two independent asynchronous fetches, the linkage list and
 * the banner, and turns each result into a UICode for the view. It also supplies the meal tab
 * titles and picks a starting tab from the clock. The two fetches share no state and may complete
 * in either order.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.model.bean.BannerBean;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.model.http.FunnyKitchenModel;
import com.mivaro.smarthome.kitchenmodule.model.http.RecipesModel;
import com.mivaro.smarthome.kitchenmodule.model.http.SmartKitchenModel;

import java.util.ArrayList;
import java.util.Calendar;

public class KitchenMainPresenter extends BasePresenter<IBaseView> {
    public SmartKitchenModel mSmartKitchenModel;
    public FunnyKitchenModel mFunnyKitchenModel;
    public RecipesModel mRecipesModel;

    public KitchenMainPresenter() {
        mSmartKitchenModel = new SmartKitchenModel();
        mFunnyKitchenModel = new FunnyKitchenModel();
        mRecipesModel = new RecipesModel();
    }

    /**
     * 查询智能厨房的信息
     */
    public void getSmartKitchenData() {
        mSmartKitchenModel.getSmartKitchenData(new IBaseModel.CallBack<LinkageBean>() {
            @Override
            public void fail(Object error) {
                // error may be null here, because the cached-fallback path reports fail(null).
                showView(UICode.SMARTKITCHEN_LIST_FAIL, error);
            }

            @Override
            public void success(LinkageBean data) {
                showView(UICode.SMARTKITCHEN_LIST_SUCCESS, data);
            }
        });
    }

    /**
     * 获取趣味厨房的图片信息
     */
    public void getFunnyKitchenBannerData() {
        mFunnyKitchenModel.getFunnyKitchenBannerData(new IBaseModel.CallBack<BannerBean>() {
            @Override
            public void fail(Object error) {
                showView(UICode.FUNNYITCHEN_LIST_FAIL, error);
            }

            @Override
            public void success(BannerBean data) {
                showView(UICode.FUNNYKITCHEN_LIST_SUCCESS, data);
            }
        });
    }

    /**
     * 获取推荐食谱的三个标签
     *
     * @return
     */
    public ArrayList getRecipesTitles() {
        return mRecipesModel.getRecipesTitles();
    }

    /**
     * 根据当前时间返回应该定位的页面的位置
     *
     * @return
     */
    public int getTabPositionByTime() {
        // Uses the device's local hour: 9 to 13 gives 1, 14 to 20 gives 2, and 0 to 8 or 21 to 23
        // gives 0. For example, 13:59 gives 1 and 14:00 gives 2.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 9 && hour < 14) {
            return 1;
        } else if (hour >= 14 && hour < 21) {
            return 2;
        }
        return 0;
    }

    /**
     * The codes skip 2, so view code should compare against these constants rather than assume
     * consecutive values.
     */
    public interface UICode {
        int SMARTKITCHEN_LIST_SUCCESS = 0;//查询智能厨房列表成功
        int SMARTKITCHEN_LIST_FAIL = 1;//查询智能厨房列表失败

        int FUNNYKITCHEN_LIST_SUCCESS = 3;//查询趣味厨房列表成功
        int FUNNYITCHEN_LIST_FAIL = 4;//查询趣味厨房列表失败
    }
}
