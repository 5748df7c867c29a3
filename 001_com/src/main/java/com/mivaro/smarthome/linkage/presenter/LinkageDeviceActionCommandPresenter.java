/*
 * Drives the screen where one value of a device property is chosen as a linkage action.
 * getReceivedData must run first: it reads the action bean, the value list, the isMulti flag and
 * the position from the launching intent and gives the list to the view. setValue writes the
 * chosen value into that bean. It either returns the bean through setResult when isMulti is set,
 * or posts a ChooseActionEvent and opens the scene detail or linkage edit screen.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkageDeviceActionCommandPresenter extends BasePresenter<IBaseView> {
    /**
     * Extra keys under which setValue returns the updated bean and the chosen k to the calling
     * activity.
     */
    public static final String BACK_ACTION_LIST_BEAN = "backActionListBean";
    public static final String BACK_VALUE = "backValue";

    /**
     * Set only by getReceivedData; setValue does nothing while it is null.
     */
    private LinkageManageActionListBean actionListBean;
    private boolean isMulti;
    private int position;

    public interface UICode {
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

    public void getReceivedData() {
        if (getActivity() != null) {
            actionListBean = getActivity().getIntent().getParcelableExtra("actionListBean");
            List<KeyValueBean> valueBeanList = (List<KeyValueBean>) getActivity().getIntent().getSerializableExtra("valueList");
            // Missing extras default to false and 0, so a caller that sets neither gets the event
            // path in setValue.
            this.isMulti = getActivity().getIntent().getBooleanExtra("isMulti", false);
            this.position = getActivity().getIntent().getIntExtra("position", 0);
            // The list is passed on as read, so it may be null if the intent had no "valueList".
            showView(UICode.LIST_INIT_STATE, valueBeanList);
        }
    }

    /**
     * 给bean赋值------被识别出来的bean
     *
     * @param keyValueBean
     */
    public void setValue(KeyValueBean keyValueBean, String value) {
        if (keyValueBean == null) {
            return;
        }
        if (actionListBean == null) {
            return;
        }
        // Example: propertyId "power", k "1", v "On" gives backValue "1", actionData "power:1" and
        // action description "On".
        String backValue = StringUtil.getNotNullStr(keyValueBean.getK());

        String k = StringUtil.getNotNullStr(keyValueBean.getPropertyId());
        String v = StringUtil.getNotNullStr(keyValueBean.getK());
        String actionData = k + ":" + v;
        actionListBean.setActionData(actionData);
        actionListBean.setActionDesc(StringUtil.getNotNullStr(keyValueBean.getV()));

        // The bean is already updated at this point, even when no activity is attached and nothing
        // is sent.
        if (getActivity() == null) {
            return;
        }
        // The multi path returns the bean together with the row position and the raw value
        // argument, so the caller can put the result back in the right row.
        if (isMulti) {
            Intent intent = new Intent();
            intent.putExtra(BACK_ACTION_LIST_BEAN, actionListBean);
            intent.putExtra(BACK_VALUE, backValue);
            intent.putExtra("position", position);
            intent.putExtra("mValue", value);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // Both paths post the same event first, and only the next screen differs: scene detail
            // when started from the scene module, otherwise LinkageEditActivity.
            if (SceneConstant.isIsFromSceneModule()) {
                ChooseActionEvent chooseActionEvent = new ChooseActionEvent(actionListBean);
                EventBus.getDefault().post(chooseActionEvent);
                ModuleManager.gotoSceneDetailActivity();
            } else {
                ChooseActionEvent chooseActionEvent = new ChooseActionEvent(actionListBean);
                EventBus.getDefault().post(chooseActionEvent);
                Intent intent = new Intent();
                intent.setClass(getActivity(), LinkageEditActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }
}
