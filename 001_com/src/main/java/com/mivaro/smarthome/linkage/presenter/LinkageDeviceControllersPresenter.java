/*
 * Turns a tapped property of a device into a linkage condition. getReceivedDevice stores the
 * device from the intent and must come before goToActivity, which returns early without it.
 * goToActivity fills a condition bean from the device and the property, then branches on the
 * property type. An empty type, "0" or "1" builds a list of choices, applying a single choice at
 * once or opening LinkageDeviceCommandActivity. Type "2" opens the numeric picker, and any other
 * type shows a toast.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceCommandPickerActivity;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseConditionEvent;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 这里获取设备下可以执行的命令列表，并传入到列表的适配器中
 */
public class LinkageDeviceControllersPresenter extends BasePresenter<IBaseView> {
    /**
     * Set by getReceivedDevice; goToActivity does nothing while it is null.
     */
    private LinkageDevicesBean device;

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
     * 获取前一个界面传过来的Bean
     */
    public void getReceivedDevice() {
        // The device is null if the intent lacks it; the view still receives LIST_INIT_STATE with
        // that null.
        device = getActivity().getIntent().getParcelableExtra("device");
        showView(UICode.LIST_INIT_STATE, device);
    }

    public void goToActivity(LinkageShModelKeyListBean item) {
        if (device == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // A fresh bean is built on each tap, so earlier choices are not carried over.
        LinkageManageConditionListBean conditionListBean = new LinkageManageConditionListBean();

        //以下为数据拼接
        conditionListBean.setDeviceId(StringUtil.getNotNullStr(device.getId()));
        conditionListBean.setGroupId(StringUtil.getNotNullStr(device.getGroupId()));
        conditionListBean.setIconUrl(StringUtil.getNotNullStr(device.getModelIconUrl()));

        conditionListBean.setPropertyId(StringUtil.getNotNullStr(item.getKey()));
        conditionListBean.setDeviceName(StringUtil.getNotNullStr(device.getName()));
        conditionListBean.setGroupName(StringUtil.getNotNullStr(device.getGroupName()));

        conditionListBean.setItemType(0);

        // Unlike the action presenter, a null or empty type also takes the choice-list path, since
        // TextUtils.isEmpty is true for null.
        if (TextUtils.isEmpty(item.getType()) || "0".equals(item.getType()) || "1".equals(item.getType())) {
            /**
             * 枚举类型  字符串数型
             */
            List<String> v = item.getV();
            ArrayList<KeyValueBean> beanList = new ArrayList<>();
            if (!ListUtils.isEmpty(v)) {
                // k and snV are read at the same index as v, so each non-empty k or snV list must
                // be at least as long as v, or get(i) throws IndexOutOfBoundsException.
                for (int i = 0; i < v.size(); i++) {
                    KeyValueBean bean = new KeyValueBean();
                    List<String> k = item.getK();
                    if (!ListUtils.isEmpty(k)) {
                        String s = k.get(i);
                        bean.setK(StringUtil.getNotNullStr(s));
                    }
                    if (!ListUtils.isEmpty(v)) {
                        String s = v.get(i);
                        bean.setV(StringUtil.getNotNullStr(s));
                    }
                    List<String> snV = item.getSnV();
                    if (!ListUtils.isEmpty(snV)) {
                        String s = snV.get(i);
                        bean.setSnV(StringUtil.getNotNullStr(s));
                    }

                    // No propertyId is set on these beans; the property stays on the condition
                    // bean and the chosen k alone becomes the condition value.
                    bean.setType(StringUtil.getNotNullStr(item.getType()));
                    bean.setChecked(false);

                    beanList.add(bean);
                }
            }
            //仅有一条时不显示选择界面，直接塞值返回编辑界面
            if (beanList.size() == 1) {
                KeyValueBean bean = beanList.get(0);
                conditionListBean.setConditionValue(StringUtil.getNotNullStr(bean.getK()));
                conditionListBean.setConditionDesc(StringUtil.getNotNullStr(bean.getV()));

                //初始化事件
                ChooseConditionEvent chooseConditionEvent = new ChooseConditionEvent(conditionListBean);
                //发送所选条件数据的事件通知
                EventBus.getDefault().post(chooseConditionEvent);
                Intent intent = new Intent(getContext(), LinkageEditActivity.class);
                startActivity(intent);
            } else {
                // With an empty v this opens the command screen with an empty list, which
                // LinkageDeviceCommandPresenter then reports as LIST_HAS_NO_DATA.
                Intent intent = new Intent(getActivity(), LinkageDeviceCommandActivity.class);
                intent.putExtra("deviceName", StringUtil.getNotNullStr(device.getName()));
                intent.putExtra("controllerName", StringUtil.getNotNullStr(item.getName()));
                intent.putExtra("valueList", beanList);
                intent.putExtra("conditionListBean", conditionListBean);
                getActivity().startActivity(intent);
            }
        } else if ("2".equals(item.getType())) {
            /**
             * 无符号整型
             * */
            KeyValueBean keyValueBean = new KeyValueBean();
            keyValueBean.setMin(StringUtil.getNotNullStr(item.getMin()));
            keyValueBean.setMax(StringUtil.getNotNullStr(item.getMax()));
            keyValueBean.setSymbol(StringUtil.getNotNullStr(item.getSymbol()));

            // The picker receives the bounds and symbol in keyValueBean, plus the unit and the
            // partly filled condition bean.
            Intent intent = new Intent(getActivity(), LinkageDeviceCommandPickerActivity.class);
            intent.putExtra("controllerName", StringUtil.getNotNullStr(item.getName()));
            intent.putExtra("keyValueBean", keyValueBean);
            intent.putExtra("conditionListBean", conditionListBean);
            intent.putExtra("unit", StringUtil.getNotNullStr(item.getUnit()));
            getActivity().startActivity(intent);
        } else {
            // Reached for any type besides empty, "0", "1" and "2", for example "3"; no screen is
            // opened.
            ToastUtil.showToast(getActivity(), "未知类型", Toast.LENGTH_SHORT);
        }
    }
}
