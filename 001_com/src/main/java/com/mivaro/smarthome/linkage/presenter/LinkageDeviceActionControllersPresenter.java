/*
 * Lists the controllable properties of a device while a linkage action is being built.
 * getReceivedDevice stores the device from the intent and must come before goToActivity, which
 * returns early without it. goToActivity fills an action bean from the device and the tapped
 * property, then branches on the property type. Types "0" and "1" build a list of choices and
 * either finish at once or open the choice screen. Type "2" opens the numeric picker. Any other
 * type, including an empty one, does nothing.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionPickerActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkageDeviceActionControllersPresenter extends BasePresenter<IBaseView> {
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
        LinkageManageActionListBean actionListBean = new LinkageManageActionListBean();

        //以下为数据拼接
        actionListBean.setDeviceId(StringUtil.getNotNullStr(device.getId()));
        actionListBean.setGroupId(StringUtil.getNotNullStr(device.getGroupId()));
        actionListBean.setIconUrl(StringUtil.getNotNullStr(device.getModelIconUrl()));

        actionListBean.setPropertyId(StringUtil.getNotNullStr(item.getKey()));
        actionListBean.setName(StringUtil.getNotNullStr(device.getName()));
        actionListBean.setGroupName(StringUtil.getNotNullStr(device.getGroupName()));

        // Action type 2 marks a device command, against 1 for scenes in the scene chooser.
        actionListBean.setActionType(2);
        actionListBean.setCmdShowType(StringUtil.getNotNullStr(device.getCmdShowType()));

        // Types "0" and "1" share the choice-list path; a null or empty type matches no branch
        // here.
        if ("0".equals(item.getType()) || "1".equals(item.getType())) {
            /**
             * 枚举类型  字符串数型
             */
            List<String> v = item.getV();
            ArrayList<KeyValueBean> beanList = new ArrayList<>();
            if (!ListUtils.isEmpty(v)) {
                // k and snV are read at the same index as v, so each non-empty k or snV list must
                // be at least as long as v, or get(i) throws IndexOutOfBoundsException. Example: v
                // ["Off","On"] with k ["0","1"] gives two beans, ("0","Off") and ("1","On").
                for (int i = 0; i < v.size(); i++) {
                    KeyValueBean bean = new KeyValueBean();
                    if (!ListUtils.isEmpty(item.getK())) {
                        String k = item.getK().get(i);
                        bean.setK(StringUtil.getNotNullStr(k));
                    }
                    if (!ListUtils.isEmpty(item.getV())) {
                        String value = item.getV().get(i);
                        bean.setV(StringUtil.getNotNullStr(value));
                    }
                    if (!ListUtils.isEmpty(item.getSnV())) {
                        String snV = item.getSnV().get(i);
                        bean.setSnV(StringUtil.getNotNullStr(snV));
                    }

                    bean.setType(StringUtil.getNotNullStr(item.getType()));
                    // The raw key is stored here so that
                    // LinkageDeviceActionCommandPresenter.setValue can build "propertyId:k" from
                    // the chosen bean.
                    bean.setPropertyId(item.getKey());
                    bean.setChecked(false);
                    beanList.add(bean);
                }
            }



            // Only a single choice reached from the scene module skips the list. Example: key
            // "power", k ["1"], v ["On"] gives actionData "power:1" and description "On". A single
            // choice reached from elsewhere still opens the list screen.
            if (beanList.size() == 1 && SceneConstant.isIsFromSceneModule()) {
                KeyValueBean bean = beanList.get(0);
                String propertyId = StringUtil.getNotNullStr(bean.getPropertyId());
                String value = StringUtil.getNotNullStr(bean.getK());
                String actionData = propertyId + ":" + value;
                actionListBean.setActionData(actionData);
                actionListBean.setActionDesc(StringUtil.getNotNullStr(bean.getV()));
                ChooseActionEvent chooseActionEvent = new ChooseActionEvent(actionListBean);
                EventBus.getDefault().post(chooseActionEvent);
                ModuleManager.gotoSceneDetailActivity();
            } else {
                // LinkageDeviceActionCommandPresenter reads "valueList" and "actionListBean" from
                // these extras; isMulti and position are not set, so it takes false and 0.
                Intent intent = new Intent(getActivity(), LinkageDeviceActionCommandActivity.class);
                intent.putExtra("deviceName", StringUtil.getNotNullStr(device.getName()));
                intent.putExtra("controllerName", StringUtil.getNotNullStr(item.getName()));
                intent.putExtra("valueList", beanList);
                intent.putExtra("actionListBean", actionListBean);
                getActivity().startActivity(intent);
            }
        } else if ("2".equals(item.getType())) {
            /**
             * 无符号整型
             * */
            KeyValueBean keyValueBean = new KeyValueBean();
            // The bounds and symbol stay text here; the picker screen receives them in
            // keyValueBean along with the unit.
            keyValueBean.setMin(StringUtil.getNotNullStr(item.getMin()));
            keyValueBean.setMax(StringUtil.getNotNullStr(item.getMax()));
            keyValueBean.setSymbol(StringUtil.getNotNullStr(item.getSymbol()));
            keyValueBean.setPropertyId(item.getKey());

            Intent intent = new Intent(getActivity(), LinkageDeviceActionPickerActivity.class);
            intent.putExtra("unit", StringUtil.getNotNullStr(item.getUnit()));
            intent.putExtra("controllerName", StringUtil.getNotNullStr(item.getName()));
            intent.putExtra("keyValueBean", keyValueBean);
            intent.putExtra("actionListBean", actionListBean);
            getActivity().startActivity(intent);
        }
    }
}
