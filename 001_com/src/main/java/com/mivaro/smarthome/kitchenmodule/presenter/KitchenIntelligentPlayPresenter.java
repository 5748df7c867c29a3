/*
 * Drives the linkage screen from the JSON cached by SmartKitchenModel. initData parses the cached
 * text, and the banner, condition and execute queries then send that LinkageBean, or one entry of
 * it, to the view under a UICode. Creating a linkage goes through IntelligentPlayModel, and a
 * successful save is posted on the default EventBus before the view is updated.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.model.http.IntelligentPlayModel;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.eventmodel.SaveLinkageEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class KitchenIntelligentPlayPresenter extends BasePresenter<IBaseView> {
    /**
     * Null until initData parses cached JSON; each query method does nothing while it is null.
     */
    private LinkageBean linkageBean;

    /**
     * 创建智能场景联动
     *
     * @param mLinkageManageConfigListBean
     */
    public void createIntelligentPlayLinkage(final LinkageManageConfigListBean mLinkageManageConfigListBean) {
        new IntelligentPlayModel().createIntelligentPlayLinkage(mLinkageManageConfigListBean, new IBaseModel.CallBack() {
            @Override
            public void fail(Object error) {
                showView(UICode.SHOW_CREATE_LINKAGE_FAIL, error);
            }

            @Override
            public void success(Object data) {
                // The event carries the submitted configuration, not the returned data, and is
                // posted before the view is told.
                SaveLinkageEvent saveLinkageEvent = new SaveLinkageEvent(mLinkageManageConfigListBean);
                EventBus.getDefault().post(saveLinkageEvent);
                showView(UICode.SHOW_CREATE_LINKAGE_SUCCESS, data);

            }
        });
    }

    public void getBannerData() {
        if (linkageBean != null) {
            showView(UICode.SHOW_BANNER, linkageBean);
        }
    }

    /**
     * 查询触发条件
     */
    public void getCondition(int position) {
        if (linkageBean != null && linkageBean.getLinkages() != null) {
            // position must be a valid index into the linkages list, because get is called without
            // a range check here; a null entry sends nothing.
            LinkageBean.LinkagesBean linkagesBean = linkageBean.getLinkages().get(position);
            if (linkagesBean != null) {
                showView(UICode.SHOW_CONDITION, linkagesBean);
            }
        }
    }

    /**
     * 查询执行结果
     */
    public void getExecute(int position) {
        if (linkageBean != null && linkageBean.getLinkages() != null) {
            LinkageBean.LinkagesBean linkagesBean = linkageBean.getLinkages().get(position);
            if (linkagesBean != null) {
                showView(UICode.SHOW_EXECUTE, linkagesBean);
            }
        }
    }


    public void initData() {
        // The literal key equals SmartKitchenModel.LINKAGE_PLAY_GET_JSON, so this reads what the
        // kitchen fetch last cached; an empty value leaves linkageBean unchanged.
        String json = ApplicationUtils.getInstance().readPreferencesString("linkage_play_get_json", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse exception is caught and leaves the earlier linkageBean in place; a
                // successful parse pushes the banner at once, provided the result is non-null.
                linkageBean = GsonUtils.fromJson(json, LinkageBean.class);
                getBannerData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface UICode {
        int SHOW_CONDITION = 0;
        int SHOW_EXECUTE = 1;
        int SHOW_BANNER = 2;
        int SHOW_CREATE_LINKAGE_SUCCESS = 3;
        int SHOW_CREATE_LINKAGE_FAIL = 4;
    }

}
