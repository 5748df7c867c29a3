/*
 * Drives the screen where a value of a device property is chosen as a linkage condition.
 * getReceivedData reads the condition bean and the choice list from the intent and picks the path
 * by list size. An empty or missing list reports no data, a single choice is applied at once
 * through setValue, and a longer list is shown. setValue writes the choice into the bean, posts a
 * ChooseConditionEvent and opens LinkageEditActivity.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseConditionEvent;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkageDeviceCommandPresenter extends BasePresenter<IBaseView> {

    /**
     * Set only by getReceivedData; setValue does nothing while it is null, so getReceivedData must
     * be called first.
     */
    private LinkageManageConditionListBean conditionListBean;

    public static interface UICode {
        /**
         * 列表无数据
         */
        int LIST_HAS_NO_DATA = 0;
        /**
         * 一级界面网络连接失败
         */
        int LIST_NET_ERROR = LIST_HAS_NO_DATA + 1;
        /**
         * 对应activity界面初始化
         */
        int LIST_INIT_STATE = LIST_NET_ERROR + 1;
    }

    /**
     * 获取前一个界面传过来的  beanlist和控件名称
     */
    public void getReceivedData() {
        //从上个获取展示时的那个 bean 中拿值
        conditionListBean = getActivity().getIntent().getParcelableExtra("conditionListBean");
        // Unchecked cast of the "valueList" extra, which LinkageDeviceControllersPresenter fills
        // with KeyValueBean items.
        List<KeyValueBean> valueBeanList = (List<KeyValueBean>) getActivity().getIntent().getSerializableExtra("valueList");
        //如果仅仅有一条数据就有默认值直接赋值，无需进入列表activity
        if (valueBeanList == null || valueBeanList.size() <= 0) {
            //告诉activity没有数据
            showView(UICode.LIST_HAS_NO_DATA, valueBeanList);
        } else if (valueBeanList.size() == 1) {
            // A single entry is applied without the view ever receiving LIST_INIT_STATE.
            setValue(valueBeanList.get(0));
        } else {
            showView(UICode.LIST_INIT_STATE, valueBeanList);
        }
    }

    /**
     * 给bean赋值------被识别出来的bean
     *
     * @param keyValueBean
     */
    public void setValue(KeyValueBean keyValueBean) {
        if (conditionListBean == null) {
            return;
        }
        if (keyValueBean == null) {
            return;
        }

        //将得到的值赋值给条件bean
        conditionListBean.setConditionValue(StringUtil.getNotNullStr(keyValueBean.getK()));
        conditionListBean.setConditionDesc(StringUtil.getNotNullStr(keyValueBean.getV()));

        //初始化事件
        ChooseConditionEvent chooseConditionEvent = new ChooseConditionEvent(conditionListBean);
        //发送所选条件数据的事件通知
        EventBus.getDefault().post(chooseConditionEvent);

        //所有信息全部获取完毕，跳转到编辑界面
        Intent intent = new Intent();
        // Unlike the action flow, the condition value is the bare k: k "1" and v "On" give
        // condition value "1" and description "On".
        intent.setClass(getActivity(), LinkageEditActivity.class);
        getActivity().startActivity(intent);
    }
}
