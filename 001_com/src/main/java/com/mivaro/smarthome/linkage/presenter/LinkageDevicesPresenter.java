/*
 * Loads a household's devices for choosing a linkage condition and opens the screen that matches
 * the tapped device. getList sorts the devices by order4Family and reports them to the view
 * through showView; nothing is kept between calls. goToActivity builds a condition bean when the
 * device has one property key. With a single possible value, it completes the condition itself,
 * posts a ChooseConditionEvent and opens the edit screen. Otherwise it passes the bean to a value
 * or slider screen, and devices with several keys go to the controllers screen.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceCommandPickerActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceControllersActivity;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseConditionEvent;
import com.mivaro.smarthome.linkage.model.LinkageDevicesDataModelImpl;
import com.mivaro.smarthome.linkage.task.resbean.LinkageQueryDeviceInfoResponse;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: LinkageDevicesPresenter
 */
public class LinkageDevicesPresenter extends BasePresenter<IBaseView> {
    /**
     * Model that runs the device query. Results come back only through the callback that getList
     * passes to it.
     */
    public LinkageDevicesDataModelImpl mLinkageDevicesDataModelImpl = new LinkageDevicesDataModelImpl();
    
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
         * 列表刷新成功
         */
        int LIST_REFRESH_SUCCESS = 2;
        /**
         * 列表加载更多成功
         */
        int LIST_LOADMORE_SUCCESS = 3;
        /**
         * 列表加载更多没有数据
         */
        int LIST_LOADMORE_NO_DATA = 4;
        
        
    }
    
    /**
     * 获取设备列表数据
     *
     * @param mHouseManageId 家庭ID
     */
    public void getList(String mHouseManageId) {
        // Each callback method ends in showView, so the view learns the outcome only from the
        // UICode it receives.
        mLinkageDevicesDataModelImpl.queryLinkageDevices(mHouseManageId, new IBaseModel.CallBack() {
            @Override
            public void success(Object object) {
                if (object == null) {
                    showView(UICode.LIST_HAS_NO_DATA, null);
                } else {
                    LinkageQueryDeviceInfoResponse bean = (LinkageQueryDeviceInfoResponse) object;
                    // Kept in a local variable, so each call replaces what the view shows and
                    // nothing is stored for later filtering.
                    List<LinkageDevicesBean> devices = bean.getDevices();
                    if (devices != null && devices.size() > 0) {
                        // Sorts numerically by order4Family, so "3" comes before "10". Null or
                        // non-numeric values compare as equal and keep their server order, because
                        // Collections.sort is stable.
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
                        showView(UICode.LIST_REFRESH_SUCCESS, devices);
                    } else {
                        showView(UICode.LIST_HAS_NO_DATA, null);
                    }
                }
                
            }
            
            @Override
            public void fail(Object object) {
                // A failure reaches the view as LIST_NET_ERROR with no payload; the failure object
                // is dropped.
                showView(UICode.LIST_NET_ERROR, null);
            }
        });
    }
    
    
    /**
     * 跳转到操作页面
     *
     * @param itemData 操作目录项数据
     */
    public void goToActivity(LinkageDevicesBean itemData) {
        // itemData and its key list must be non-null, since both are used without a check.
        List<LinkageShModelKeyListBean> shModelKeyList = itemData.getShModelKeyList();
        // One key is resolved here, and several keys go to the controllers screen. An empty key
        // list opens nothing.
        if (shModelKeyList.size() == 1) {
            //跳转值页面
            //put k value
            LinkageShModelKeyListBean bean = shModelKeyList.get(0);
            LinkageManageConditionListBean conditionListBean = new LinkageManageConditionListBean();
            conditionListBean.setDeviceId(StringUtil.getNotNullStr(itemData.getId()));
            conditionListBean.setGroupId(StringUtil.getNotNullStr(itemData.getGroupId()));
            conditionListBean.setIconUrl(StringUtil.getNotNullStr(itemData.getModelIconUrl()));
            conditionListBean.setPropertyId(StringUtil.getNotNullStr(bean.getKey()));
            conditionListBean.setDeviceName(StringUtil.getNotNullStr(itemData.getName()));
            conditionListBean.setGroupName(StringUtil.getNotNullStr(itemData.getGroupName()));
            // Item type 0 marks a device condition built from a single property key; both the
            // value and slider branches carry this bean forward.
            conditionListBean.setItemType(0);
            
            //type 为 0 或 1 时，按 value 字段数量遍历生成可选值列表
            if ("0".equals(bean.getType()) || "1".equals(bean.getType())) {
                List<String> values = bean.getV();
                ArrayList<Object> dataList = new ArrayList();
                if (!ListUtils.isEmpty(values)) {
                    // One KeyValueBean is built per entry of v, and k and snV are read at the same
                    // index. So when k and snV are non-empty, they must be at least as long as v.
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
                        // No property key is set on these values, because the condition bean
                        // already holds it.
                        dataList.add(keyValueBean);
                    }
                }
                
                // With one possible value there is nothing to choose. For example, k "1" and v
                // "On" give condition value "1" and description "On", which are posted before the
                // edit screen opens.
                if (dataList.size() == 1) {
                    //完善conditionListBean
                    KeyValueBean keyValueBean = (KeyValueBean) dataList.get(0);
                    conditionListBean.setConditionValue(StringUtil.getNotNullStr(keyValueBean.getK()));
                    conditionListBean.setConditionDesc(StringUtil.getNotNullStr(keyValueBean.getV()));
                    
                    EventBus.getDefault().post(new ChooseConditionEvent(conditionListBean));
                    Intent intent = new Intent(getContext(), LinkageEditActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent mIntent = new Intent(getActivity(), LinkageDeviceCommandActivity.class);
                    mIntent.putExtra("deviceName", StringUtil.getNotNullStr(itemData.getName()));
                    mIntent.putExtra("controllerName", StringUtil.getNotNullStr(itemData.getName()));
                    // With no values, the valueList extra is left out entirely, so the command
                    // screen finds no such extra instead of an empty list.
                    if (dataList.size() > 0) {
                        mIntent.putExtra("valueList", dataList);
                    }
                    mIntent.putExtra("conditionListBean", conditionListBean);
                    getActivity().startActivity(mIntent);
                }
                
            } else if ("2".equals(bean.getType())) {
                //跳转到滑动条页面
                KeyValueBean keyValueBean = new KeyValueBean();
                // The slider screen receives the key's range and symbol and picks the value
                // itself. Key types other than "0", "1" and "2" open nothing.
                keyValueBean.setMin(StringUtil.getNotNullStr(bean.getMin()));
                keyValueBean.setMax(StringUtil.getNotNullStr(bean.getMax()));
                keyValueBean.setSymbol(StringUtil.getNotNullStr(bean.getSymbol()));
                Intent mIntent = new Intent(getActivity(), LinkageDeviceCommandPickerActivity.class);
                mIntent.putExtra("controllerName", StringUtil.getNotNullStr(itemData.getName()));
                mIntent.putExtra("keyValueBean", keyValueBean);
                mIntent.putExtra("conditionListBean", conditionListBean);
                mIntent.putExtra("unit", StringUtil.getNotNullStr(bean.getUnit()));
                getActivity().startActivity(mIntent);
            }
            
        } else if (shModelKeyList.size() > 1) {
            //跳转到控制器页面
            Intent mIntent = new Intent(getActivity(), LinkageDeviceControllersActivity.class);
            // The whole device is passed on, so the controllers screen chooses among its keys.
            mIntent.putExtra("device", itemData);
            getActivity().startActivity(mIntent);
        }
    }
}
