/*
 * Builds the detail rows for ServiceDeviceDetailActivity from fixed sample values and hands them
 * to the view through showView, with status passed through as the display type.
 */
package com.mivaro.servicemodule.presenter;

import com.mivaro.servicemodule.bean.ServiceDetailBean;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

import java.util.ArrayList;
import java.util.List;

public class ServiceDeviceDetailPresenter extends BasePresenter<IBaseView> {
    public void queryDevieInfo(final int status){
        List<ServiceDetailBean> items = new ArrayList<>();
        String[] titles = {"家电名称","家电品牌","家电型号","购买时间","订单编号"};
        //0默认 1网络错误 2重新加载
        String[] des = {"大金空调（Whirlpool）1.5匹变频空调惠而浦（Whirlpool）1.5匹变频空调",
                "大金", "Kwgf/UF 8802MF" , "2022-04-25 11:15","9082765091983291"};
        if (status == 2){
            des = new String[]{"惠而浦空调（Whirlpool）1.5匹变频空调惠而浦（Whirlpool）1.5匹变频空调",
                    "大金豪华版", "Kwgf/UF 9802MF" , "2022-04-25 13:15","9082765091983451"};
        }
        // The loop bound comes from des but titles is read at the same index, so both arrays need
        // equal length; i becomes each bean's index, which ServiceDetailAdapter uses to place the
        // copy button and the shadow.
        for (int i = 0; i< des.length;i++){
            ServiceDetailBean bean = new ServiceDetailBean();
            bean.index = i;
            bean.setTitle(titles[i]);
            bean.setInfo(des[i]);
            items.add(bean);
        }
        showView(status,items);
    }
}
