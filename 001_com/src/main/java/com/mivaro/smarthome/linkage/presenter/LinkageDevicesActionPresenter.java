/*
 * Loads a household's devices and groups for choosing a linkage action, sorts the devices by
 * family order and hands each result to the view through showView with a UICode. getList keeps the
 * sorted list in devices. popItemClick later filters that list by the group picked in the pop-up,
 * so it shows nothing until getList has delivered. goToActivity turns a tapped device into the
 * next screen, chosen by its cmdShowType and, for type "2", by how many property keys and values
 * it has. When exactly one value remains, it builds the action itself, posts it on EventBus and
 * jumps straight to the edit or scene screen.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionControllersActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionPickerActivity;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.activity.LinkageMutiCommandActivity;
import com.mivaro.smarthome.linkage.adapter.LinkageGroupsPopUpAdapter;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageGroupsBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.linkage.model.LinkageDevicesDataModelImpl;
import com.mivaro.smarthome.linkage.task.resbean.LinkageQueryDeviceInfoResponse;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: LinkageDevicesActionPresenter
 */
public class LinkageDevicesActionPresenter extends BasePresenter<IBaseView> {
    /**
     * Model that runs the device query. getList passes it a callback, and every outcome reaches
     * the view from inside that callback rather than as a return value.
     */
    public LinkageDevicesDataModelImpl mLinkageDevicesDataModelImpl = new LinkageDevicesDataModelImpl();
    /**
     * Last device list delivered by getList, already sorted by order4Family. popItemClick filters
     * this list; with none delivered it finds no devices.
     */
    private List<LinkageDevicesBean> devices;
    
    /**
     * UI 界面刷新代码
     */
    public interface UICode {
        /**
         * 列表无数据
         */
        int LIST_HAS_NO_DATA = 0;
        
        /**
         * 网络错误，任务刷新不成功
         */
        int LIST_NET_ERROR = 1;
        
        /**
         * 设备列表刷新成功
         */
        int LIST_DEVICE_REFRESH_SUCCESS = 2;
        /**
         * 分组列表刷新成功
         */
        int LIST_GROUP_REFRESH_SUCCESS = 3;
        /**
         * 列表加载更多成功
         */
        int LIST_LOADMORE_SUCCESS = 4;
        /**
         * 列表加载更多没有数据
         */
        int LIST_LOADMORE_NO_DATA = 5;
        /**
         * 列表弹窗点击了
         */
        int POP_CLICK = 6;
        
        
    }
    
    /**
     * 获取设备列表数据
     *
     * @param mHouseManageId 家庭ID
     */
    public void getList(String mHouseManageId) {
        // Both callback methods end in showView, so the view learns the outcome only through the
        // UICode it receives.
        mLinkageDevicesDataModelImpl.queryLinkageDevices(mHouseManageId, new IBaseModel.CallBack() {
            @Override
            public void success(Object object) {
                // A null response shows the empty state and sends no group list. The devices field
                // keeps whatever an earlier call stored.
                if (object == null) {
                    showView(UICode.LIST_HAS_NO_DATA, null);
                } else {
                    LinkageQueryDeviceInfoResponse bean = (LinkageQueryDeviceInfoResponse) object;
                    // Stored before the null and empty check, so a null or empty result also
                    // replaces the previous list, and popItemClick then finds no devices.
                    devices = bean.getDevices();
                    if (devices != null && devices.size() > 0) {
                        // Sorts in place by order4Family read as an integer, so "3" comes before
                        // "10" (3 - 10 = -7), not after it as text order would put it. If either
                        // value is null or not a number, the exception is caught and the pair
                        // counts as equal. Because Collections.sort is stable, such devices keep
                        // their server order relative to each other.
                        Collections.sort(devices,new Comparator<LinkageDevicesBean>(){
                            public int compare(LinkageDevicesBean o1, LinkageDevicesBean o2) {
                                try{
                                    int order1= Integer.valueOf(o1.getOrder4Family());
                                    int order2= Integer.valueOf(o2.getOrder4Family());
                                    return order1-order2;
                                }catch(Exception e){
                                    return 0;
                                }
                            }
                        });
                        showView(UICode.LIST_DEVICE_REFRESH_SUCCESS, devices);
                    } else {
                        showView(UICode.LIST_HAS_NO_DATA, null);
                    }
                    // Sent whether or not any devices were found, even when the group list is
                    // null, so the group pop-up is refreshed on every non-null response.
                    List<LinkageGroupsBean> groups = bean.getGroups();
                    showView(UICode.LIST_GROUP_REFRESH_SUCCESS,groups);
                }
                
            }
            
            @Override
            public void fail(Object object) {
                // The failure object is passed through to the view unchanged;
                // LinkageDevicesPresenter passes null in the same case.
                showView(UICode.LIST_NET_ERROR, object);
            }
        });
    }
    
    
    /**
     * 跳转到操作页面
     *
     * @param itemData 操作目录项数据
     */
    public void goToActivity(LinkageDevicesBean itemData) {
        // A null device, a blank cmdShowType or a missing activity ends the call without opening
        // anything.
        if (itemData == null) {
            return;
        }
        if (StringUtil.isBlank(itemData.getCmdShowType())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // "0" hands the whole device to the controllers screen, "1" builds an action bean for the
        // multi-command screen, and "2" resolves the property keys here. Any other cmdShowType
        // opens nothing.
        if ("0".equals(itemData.getCmdShowType())) {
            //跳转多个动作项页面
            Intent mIntent = new Intent(getActivity(), LinkageDeviceActionControllersActivity.class);
            mIntent.putExtra("device", itemData);
            getActivity().startActivity(mIntent);
        } else if ("1".equals(itemData.getCmdShowType())) {
            //跳转到多个属性点列表展示
            LinkageManageActionListBean actionListBean = new LinkageManageActionListBean();
            actionListBean.setDeviceId(StringUtil.getNotNullStr(itemData.getId()));
            actionListBean.setGroupId(StringUtil.getNotNullStr(itemData.getGroupId()));
            actionListBean.setIconUrl(StringUtil.getNotNullStr(itemData.getModelIconUrl()));
            actionListBean.setName(StringUtil.getNotNullStr(itemData.getName()));
            actionListBean.setGroupName(StringUtil.getNotNullStr(itemData.getGroupName()));
            // Every action bean built in this method gets action type 2.
            actionListBean.setActionType(2);
            actionListBean.setCmdShowType(StringUtil.getNotNullStr(itemData.getCmdShowType()));
            
            List<LinkageShModelKeyListBean> shModelKeyList = itemData.getShModelKeyList();
            Intent mIntent = new Intent(getActivity(), LinkageMutiCommandActivity.class);
            mIntent.putExtra("deviceId", StringUtil.getNotNullStr(itemData.getId()));
            mIntent.putExtra("mScript", StringUtil.getNotNullStr(itemData.getScript()));
            mIntent.putExtra("mScriptTime", StringUtil.getNotNullStr(itemData.getScriptTime()));
            mIntent.putExtra("isFromDevicesList", true);//标记从设备列表进入的
            mIntent.putExtra("modelId", StringUtil.getNotNullStr(itemData.getModel()));
            // The cast makes putExtra store the list as a Serializable. It needs the list's
            // runtime class to implement Serializable, or the cast throws ClassCastException.
            mIntent.putExtra("shModelKeyList", (Serializable) shModelKeyList);
            mIntent.putExtra("actionListBean", actionListBean);
            getActivity().startActivity(mIntent);
        } else if ("2".equals(itemData.getCmdShowType())) {
            //直接去属性点列表界面
            List<LinkageShModelKeyListBean> shModelKeyList = itemData.getShModelKeyList();
            // One property key is resolved directly, and several keys are flattened into one value
            // list. An empty key list matches neither branch, so nothing opens.
            if (shModelKeyList.size() == 1) {
                //把数据转换为列表
                //put k value
                LinkageShModelKeyListBean bean = shModelKeyList.get(0);
                // Only this single-key branch puts the property key on the action bean. The
                // multi-key branch leaves it on each KeyValueBean instead.
                LinkageManageActionListBean actionListBean = new LinkageManageActionListBean();
                actionListBean.setDeviceId(StringUtil.getNotNullStr(itemData.getId()));
                actionListBean.setGroupId(StringUtil.getNotNullStr(itemData.getGroupId()));
                actionListBean.setIconUrl(StringUtil.getNotNullStr(itemData.getModelIconUrl()));
                actionListBean.setPropertyId(StringUtil.getNotNullStr(bean.getKey()));
                actionListBean.setName(StringUtil.getNotNullStr(itemData.getName()));
                actionListBean.setGroupName(StringUtil.getNotNullStr(itemData.getGroupName()));
                actionListBean.setActionType(2);
                actionListBean.setCmdShowType(StringUtil.getNotNullStr(itemData.getCmdShowType()));
                
                //type 为 0 或 1 时，按 value 字段数量遍历生成可选值列表
                if ("0".equals(bean.getType()) || "1".equals(bean.getType())) {
                    List<String> values = bean.getV();
                    ArrayList<Object> dataList = new ArrayList();
                    if (!ListUtils.isEmpty(values)) {
                        // One KeyValueBean is built per entry of v, and k and snV are read at the
                        // same index i when they are non-empty. So each of those lists must be at
                        // least as long as v. An empty v leaves dataList empty.
                        for (int i = 0; i < values.size(); i++) {
                            KeyValueBean keyValueBean = new KeyValueBean();
                            List<String> keys = bean.getK();
                            if (!ListUtils.isEmpty(keys)) {
                                keyValueBean.setK(StringUtil.getNotNullStr(keys.get(i)));
                            }
                            
                            if (!ListUtils.isEmpty(values)) {
                                keyValueBean.setV(StringUtil.getNotNullStr(values.get(i)));
                            }
                            List<String> snValues = bean.getSnV();
                            if (!ListUtils.isEmpty(snValues)) {
                                keyValueBean.setSnV(StringUtil.getNotNullStr(snValues.get(i)));
                            }
                            keyValueBean.setType(StringUtil.getNotNullStr(bean.getType()));
                            keyValueBean.setChecked(false);
                            keyValueBean.setPropertyId(StringUtil.getNotNullStr(bean.getKey()));
                            dataList.add(keyValueBean);
                        }
                    }
                    
                    // With exactly one possible value there is nothing to choose, so the action is
                    // finished here. For example, property key "power" with k "1" and v "On" gives
                    // action data "power:1" and description "On".
                    if (dataList.size() == 1) {
                        //完善actionListBean
                        KeyValueBean keyValueBean = (KeyValueBean) dataList.get(0);
                        //动作数据：属性点key:属性点k
                        actionListBean.setActionData(StringUtil.getNotNullStr(keyValueBean.getPropertyId()) + ":" + StringUtil.getNotNullStr(keyValueBean.getK()));
                        //动作描述：属性点v
                        actionListBean.setActionDesc(StringUtil.getNotNullStr(keyValueBean.getV()));
                        // Both branches pass the ChooseActionEvent to EventBus.getDefault().post first.
                        // SceneConstant.isIsFromSceneModule then decides whether the scene detail
                        // screen or LinkageEditActivity opens.
                        if (SceneConstant.isIsFromSceneModule()) {
                            EventBus.getDefault().post(new ChooseActionEvent(actionListBean));
                            ModuleManager.gotoSceneDetailActivity();
                        } else {
                            EventBus.getDefault().post(new ChooseActionEvent(actionListBean));
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LinkageEditActivity.class);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        // Reached with zero or several values. With zero, the command screen still
                        // opens and receives an empty valueList.
                        Intent mIntent = new Intent(getActivity(), LinkageDeviceActionCommandActivity.class);
                        mIntent.putExtra("deviceName", StringUtil.getNotNullStr(itemData.getName()));
                        mIntent.putExtra("controllerName", StringUtil.getNotNullStr(itemData.getName()));
                        mIntent.putExtra("valueList", dataList);
                        mIntent.putExtra("actionListBean", actionListBean);
                        getActivity().startActivity(mIntent);
                    }
                    
                } else if ("2".equals(bean.getType())) {
                    //跳转到滑动条页面
                    KeyValueBean keyValueBean = new KeyValueBean();
                    // The slider screen gets the key's min, max and symbol and sets the value
                    // itself; no action data is filled in here. Key types other than "0", "1" and
                    // "2" open nothing.
                    keyValueBean.setMin(StringUtil.getNotNullStr(bean.getMin()));
                    keyValueBean.setMax(StringUtil.getNotNullStr(bean.getMax()));
                    keyValueBean.setSymbol(StringUtil.getNotNullStr(bean.getSymbol()));
                    Intent mIntent = new Intent(getActivity(), LinkageDeviceActionPickerActivity.class);
                    mIntent.putExtra("unit", StringUtil.getNotNullStr(bean.getUnit()));
                    mIntent.putExtra("controllerName", StringUtil.getNotNullStr(itemData.getName()));
                    mIntent.putExtra("keyValueBean", keyValueBean);
                    mIntent.putExtra("actionListBean", actionListBean);
                    getActivity().startActivity(mIntent);
                }
                
            } else if (shModelKeyList.size() > 1) {
                LinkageManageActionListBean actionListBean = new LinkageManageActionListBean();
                actionListBean.setDeviceId(StringUtil.getNotNullStr(itemData.getId()));
                actionListBean.setGroupId(StringUtil.getNotNullStr(itemData.getGroupId()));
                actionListBean.setIconUrl(StringUtil.getNotNullStr(itemData.getModelIconUrl()));
                actionListBean.setName(StringUtil.getNotNullStr(itemData.getName()));
                actionListBean.setGroupName(StringUtil.getNotNullStr(itemData.getGroupName()));
                actionListBean.setActionType(2);
                actionListBean.setCmdShowType(StringUtil.getNotNullStr(itemData.getCmdShowType()));
                //把数据转换为列表
                ArrayList<Object> dataList = new ArrayList<>();
                // Flattens every value of every non-null key into one list, in key order and then
                // value order. For example, a key with 2 values and another with 3 give 5 entries,
                // each carrying its own property key and name.
                for (int i = 0; i < shModelKeyList.size(); i++) {
                    if (shModelKeyList.get(i) != null) {
                        List<String> keys = shModelKeyList.get(i).getK();
                        List<String> values = shModelKeyList.get(i).getV();
                        String proName = shModelKeyList.get(i).getName();
                        String propertyId = shModelKeyList.get(i).getKey();
                        // A key with a null v adds no entries. Unlike the single-key branch, snV
                        // is not copied here.
                        if (values != null) {
                            for (int j = 0; j < values.size(); j++) {
                                KeyValueBean keyValueBean = new KeyValueBean();
                                if (!ListUtils.isEmpty(keys)) {
                                    keyValueBean.setK(StringUtil.getNotNullStr(keys.get(j)));
                                }
                                if (!ListUtils.isEmpty(values)) {
                                    keyValueBean.setV(StringUtil.getNotNullStr(values.get(j)));
                                }
                                keyValueBean.setPropertyId(StringUtil.getNotNullStr(propertyId));
                                keyValueBean.setName(StringUtil.getNotNullStr(proName));
                                keyValueBean.setType(StringUtil.getNotNullStr(shModelKeyList.get(i).getType()));
                                keyValueBean.setChecked(false);
                                dataList.add(keyValueBean);
                            }
                        }
                        
                    }
                }
                
                // The count is taken across all keys. Two keys where one has a single value and
                // the other has a null v still count as one choice and skip the command screen.
                if (dataList.size() == 1) {
                    //完善actionListBean
                    KeyValueBean keyValueBean = (KeyValueBean) dataList.get(0);
                    //动作数据：属性点key:属性点k
                    actionListBean.setActionData(StringUtil.getNotNullStr(keyValueBean.getPropertyId()) + ":" + StringUtil.getNotNullStr(keyValueBean.getK()));
                    //动作描述：属性点v
                    actionListBean.setActionDesc(StringUtil.getNotNullStr(keyValueBean.getV()));
                    if (SceneConstant.isIsFromSceneModule()) {
                        EventBus.getDefault().post(new ChooseActionEvent(actionListBean));
                        ModuleManager.gotoSceneDetailActivity();
                    } else {
                        EventBus.getDefault().post(new ChooseActionEvent(actionListBean));
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LinkageEditActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else {
                    // Several values, or none at all, open the command screen. With none, it
                    // receives an empty valueList.
                    Intent mIntent = new Intent(getActivity(), LinkageDeviceActionCommandActivity.class);
                    mIntent.putExtra("deviceName", StringUtil.getNotNullStr(itemData.getName()));
                    mIntent.putExtra("controllerName", StringUtil.getNotNullStr(itemData.getName()));
                    mIntent.putExtra("valueList", dataList);
                    mIntent.putExtra("actionListBean", actionListBean);
                    getActivity().startActivity(mIntent);
                }
            }
        }
    }
    
    /**
     * 弹窗item点击事件
     * @param item 被点击的item
     * @param linkageGroupsBean 被选中的分组
     * @param adapter 弹窗列表适配器
     */
    public void popItemClick( BaseViewHolder item, LinkageGroupsBean linkageGroupsBean, LinkageGroupsPopUpAdapter adapter){
        //刷新弹窗item ui
        for (LinkageGroupsBean bean : adapter.getData()) {
            // Clears every pop-up entry first, so only the tapped group stays checked.
            bean.setChecked(false);
        }
        linkageGroupsBean.setChecked(true);
        // The pop-up selection is reported to the view before the device list is rebuilt for that
        // group.
        showView(UICode.POP_CLICK,linkageGroupsBean);
        //刷新设备列表 ui
        List<LinkageDevicesBean> items = new ArrayList<>();
        // Filters the list stored by getList. A null list is treated as empty and ends in
        // LIST_HAS_NO_DATA.
        for (LinkageDevicesBean bean : devices == null ? new ArrayList<LinkageDevicesBean>() : devices) {
            // A group with a null id stands for all devices, ordered by order4Family. Any other
            // group keeps only devices whose groupId equals its id, ordered by order4Group. A
            // device with a null groupId therefore never matches a real group.
            if(linkageGroupsBean.getId()==null){
                items.add(bean);
                // Sorting after each add gives the same final order as one sort at the end. For
                // example, adding orders 5, 2 and 9 yields 2, 5, 9. Values that are not numbers
                // compare as equal, as in getList.
                Collections.sort(items,new Comparator<LinkageDevicesBean>(){
                    public int compare(LinkageDevicesBean o1, LinkageDevicesBean o2) {
                        try{
                            int order1= Integer.valueOf(o1.getOrder4Family());
                            int order2= Integer.valueOf(o2.getOrder4Family());
                            return order1-order2;
                        }catch(Exception e){
                            return 0;
                        }
                    }
                });
            }else if(linkageGroupsBean.getId().equals(bean.getGroupId())){
                items.add(bean);
                Collections.sort(items,new Comparator<LinkageDevicesBean>(){
                    public int compare(LinkageDevicesBean o1, LinkageDevicesBean o2) {
                        try{
                            int order1= Integer.valueOf(o1.getOrder4Group());
                            int order2= Integer.valueOf(o2.getOrder4Group());
                            return order1-order2;
                        }catch(Exception e){
                            return 0;
                        }
                    }
                });
            }
        }
        // An empty filter result shows the empty state rather than an empty list.
        if(!ListUtils.isEmpty(items)){
            showView(UICode.LIST_DEVICE_REFRESH_SUCCESS, items);
        }else {
            showView(UICode.LIST_HAS_NO_DATA, null);
        }
    }
}
