/*
 * Presenter for the multi-command screen of one device action. It fetches device state, turns a
 * tapped command either into a direct result or into a follow-up picker screen, and writes the
 * chosen commands back. getReceivedDevice must run first: gotoNextActivity and updateDeviceStatue
 * both read and change the stored action bean. Without that bean, gotoNextActivity returns
 * silently. Command types "0" and "1" become lists of selectable values, and type "2" becomes a
 * numeric picker. Both picker launches use STATE_CODE as the request code so their results can be
 * told apart.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionPickerActivity;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.activity.LinkageMutiCommandActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.bean.LinkageStatusBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.linkage.model.LinkageMutiCommandModelImpl;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LinkageMutiCommandPresenter extends BasePresenter<IBaseView> {

    /**
     * Request code for both startActivityForResult calls in gotoNextActivity.
     */
    public static final int STATE_CODE = 2000;
    public LinkageMutiCommandModelImpl linkageMutiCommandModel;
    /**
     * Stored by getReceivedDevice. The type "2" branch and updateDeviceStatue change it in place
     * before passing it on.
     */
    private LinkageManageActionListBean actionListBean;
    private List<LinkageShModelKeyListBean> shModelKey;

    public interface UICode {
        int LIST_HAS_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_INIT_STATE = 2;
        int DEVICES_STATE_SUCCESS = 3;
        int DEVICES_STATE_ERROR = 4;
    }

    public LinkageMutiCommandPresenter() {
        linkageMutiCommandModel = new LinkageMutiCommandModelImpl();
    }

    //获取当前设备状态
    public void getDevicesStatus(String suid, String vendor) {
        linkageMutiCommandModel.getDevicesStatus(suid, vendor, new IBaseModel.CallBack<LinkageStatusBean>() {
            @Override
            public void success(LinkageStatusBean linkageStatusBean) {
                // The state bean is handed to the view as-is; a failure sends DEVICES_STATE_ERROR
                // with no error detail.
                showView(UICode.DEVICES_STATE_SUCCESS, linkageStatusBean);
            }


            @Override
            public void fail(Object error) {
                showView(UICode.DEVICES_STATE_ERROR, null);
            }
        });
    }

    /**
     * 子菜单界面传过来的顺联设备对象
     *
     * @param model
     */
    public void getReceivedDevice(LinkageManageActionListBean model) {
        actionListBean = model;
    }

    /**
     * 多命令列表点击item，按命令类型回传结果或跳转选择界面
     */
    public void gotoNextActivity(int position, LinkageShModelKeyListBean model) {
        if (getActivity() == null) {
            return;
        }
        // Returns without feedback when either the tapped command or the stored action bean is
        // missing.
        if (model == null || actionListBean == null) {
            return;
        }

        if ("0".equals(model.getType()) ||
                "1".equals(model.getType())) {
            //切换
            List<String> modelV = model.getV();
            // One KeyValueBean is built per entry of V. K, V and SnV are read at the same index,
            // so they are treated as parallel lists. A bean is checked when the command's status
            // equals its value, with nulls compared as empty strings. For example, status "1" with
            // V ["0","1"] checks only the second bean.
            List<KeyValueBean> valueList = new ArrayList<>();
            if (!ListUtils.isEmpty(modelV)) {
                for (int i = 0; i < modelV.size(); i++) {
                    KeyValueBean bean = new KeyValueBean();
                    if (!ListUtils.isEmpty(model.getK())) {
                        bean.setK(StringUtil.getNotNullStr(model.getK().get(i)));
                    }
                    if (!ListUtils.isEmpty(model.getV())) { //实际上是v值
                        if (StringUtil.getNotNullStr(model.getStatus()).equals(StringUtil.getNotNullStr(model.getV().get(i)))) {
                            bean.setChecked(true);
                        } else {
                            bean.setChecked(false);
                        }
                        bean.setV(StringUtil.getNotNullStr(model.getV().get(i)));
                    }
                    if (!ListUtils.isEmpty(model.getSnV())) {
                        bean.setSnV(StringUtil.getNotNullStr(model.getSnV().get(i)));
                    }
                    bean.setType(StringUtil.getNotNullStr(model.getType()));
                    bean.setPropertyId(model.getKey());
                    valueList.add(bean);
                }
            }
            // With exactly one option there is nothing to choose. Its K is returned straight to
            // the activity's resultHandler, which requires the activity to be a
            // LinkageMutiCommandActivity. An empty V gives zero options and takes the else branch,
            // opening the picker with an empty list.
            if (valueList.size() == 1) {
                String k = StringUtil.getNotNullStr(valueList.get(0).getK());
                Intent intent = new Intent();
                intent.putExtra("backActionListBean",
                        actionListBean);
                intent.putExtra("backValue", k);
                intent.putExtra("position", position);
                intent.putExtra("mValue",
                        StringUtil.getNotNullStr(model.getName()));
                ((LinkageMutiCommandActivity) getActivity()).resultHandler(intent);
            } else {
                Intent intent = new Intent(getActivity(), LinkageDeviceActionCommandActivity.class);
                intent.putExtra("deviceName", StringUtil.getNotNullStr(actionListBean.getName()));
                intent.putExtra("controllerName", StringUtil.getNotNullStr(model.getName()));
                intent.putExtra("valueList", (Serializable) valueList);
                intent.putExtra("actionListBean", actionListBean);
                intent.putExtra("position", position);
                intent.putExtra("isMulti", true);
                getActivity().startActivityForResult(intent, STATE_CODE);
            }
        } else if ("2".equals(model.getType())) {
            //数值调节
            KeyValueBean bean = new KeyValueBean();
            bean.setMin(StringUtil.getNotNullStr(model.getMin()));
            bean.setMax(StringUtil.getNotNullStr(model.getMax()));
            bean.setSymbol(StringUtil.getNotNullStr(model.getSymbol()));
            actionListBean.setActionData(StringUtil.getNotNullStr(model.getValue()));
            Intent intent = new Intent(getActivity(), LinkageDeviceActionPickerActivity.class);
            intent.putExtra("unit", StringUtil.getNotNullStr(model.getUnit()));
            intent.putExtra("key", StringUtil.getNotNullStr(model.getKey()));
            intent.putExtra("controllerName", StringUtil.getNotNullStr(model.getName()));
            intent.putExtra("keyValueBean", bean);
            intent.putExtra("actionListBean", actionListBean);
            intent.putExtra("isMulti", true);
            intent.putExtra("position", position);
            getActivity().startActivityForResult(intent, STATE_CODE);
        }
    }


    /**
     * 知道选中的多个动作
     *
     * @param shModelKeyListBean
     */
    public void updateDeviceStatue(boolean isChecked, Map<String, String> map, List<LinkageShModelKeyListBean> shModelKeyListBean) {
        // Any exception in the body is logged with TAG and swallowed, so the caller never sees a
        // failure.
        try {
            if (getActivity() == null) {
                return;
            }
            // When isChecked is false, the activity is simply finished and nothing is written
            // back.
            if (isChecked) {
                //回写结果
                List<LinkageShModelKeyListBean> value = new ArrayList<>();
                // An empty command list returns without finishing the screen.
                if (ListUtils.isEmpty(shModelKeyListBean)) {
                    return;
                }
                // Only the map's emptiness is read, not its entries. A non-empty map writes every
                // bean in the list, while an empty map writes just the first.
                if (!map.isEmpty()) { //说明有一个或者多个是被选中的
                    value.addAll(shModelKeyListBean);
                } else { //什么都没选中,，默认是按下
                    value.addAll(shModelKeyListBean.subList(0, 1));
                }

                StringBuffer action_data = new StringBuffer();
                StringBuffer action_desc = new StringBuffer();
                // Joins actionData and actionDesc, each followed by a comma, skipping null beans;
                // data "a" and "b" gives "a,b,".
                for (int i = 0; i < value.size(); i++) {
                    if (value.get(i) != null) {
                        action_data.append(value.get(i).getActionData() + ",");
                        action_desc.append(value.get(i).getActionDesc() + ",");
                    }
                }
                // Drops the trailing comma, so "a,b," becomes "a,b".
                action_data = new StringBuffer(action_data.toString().substring(0, action_data.length() - 1));
                action_desc = new StringBuffer(action_desc.toString().substring(0, action_desc.length() - 1));

                actionListBean.setActionData(action_data.toString());

                actionListBean.setActionDesc(action_desc.toString());

                // Both branches post the same ChooseActionEvent with the updated bean before
                // navigating. They differ only in the destination: the scene detail screen through
                // ModuleManager, or LinkageEditActivity.
                if (SceneConstant.isIsFromSceneModule()) {
                    //场景跳转
                    EventBus.getDefault().post(new ChooseActionEvent(actionListBean));
                    ModuleManager.gotoSceneDetailActivity();

                } else {
                    EventBus.getDefault().post(new ChooseActionEvent(actionListBean));
                    Intent intent = new Intent();
                    //回写选的设备
                    intent.setClass(getActivity(), LinkageEditActivity.class);
                    getActivity().startActivity(intent);
                }
            } else {
                getActivity().finish();
            }

        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }

    }

}
