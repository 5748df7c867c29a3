/*
 * Takes the menu item list out of an outer bean and hands it to the view with a UI code, and
 * passes item taps to a click manager bound to the current activity. A non-empty list is stored in
 * menuInfoList before it is shown, and an empty or null list sends LIST_NO_DATA with a null
 * payload.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.mytabmodule.util.MyItemClickManager;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

/**
 * 智能家时，页面中项列表Presenter
 */
public class CommonTabItemPresenter extends BasePresenter <IBaseView>{

    /**
     * 从列表数据bean中取出菜单项并刷新页面
     *
     * @param bean 列表数据bean
     */
    public void getItemListData(MyMenuOuterBean bean) {
        // With no activity or no bean, nothing is sent, so the view keeps whatever it showed last.
        if(getActivity() == null){
            return;
        }
        if(bean == null){
            return;
        }
        List<MyMenuInfoBean> list = null;
        if (!ListUtils.isEmpty(bean.getMenuInfoList())) {
            list = bean.getMenuInfoList();
            menuInfoList = list;
            showView(UICode.LIST_GET_DATA, list);
        }else{
            showView(UICode.LIST_NO_DATA, list);
        }
    }

    /**
     * Holds the last non-empty list received; an empty result later does not clear it.
     */
    private List <MyMenuInfoBean> menuInfoList;

    /**
     * item点击事件
     * @param item 列表项中的item子项
     * @param position position
     */
    public void onItemClick(MyMenuInfoBean item, int position) {
        if(item == null){
            return;
        }
        // The activity is set on the manager before every click, so the manager always works with
        // the activity that hosts this presenter.
        MyItemClickManager.getInstance()
                .setContext(getActivity())
                .onItemClick(item, position);
    }

    /**
     * Codes sent through showView: 1 means a list came with the call, 0 means it was empty.
     */
    public interface UICode {
        /**
         * 获取列表数据
         */
        int LIST_GET_DATA = 1;
        /**
         * 无列表数据
         */
        int LIST_NO_DATA = 0;
    }
}
