/*
 * Loads the diamond history through MyDiamondModel and turns each callback into a UICode passed to
 * showView, so the attached view reacts to codes rather than to the model. getDiamondHistory
 * fetches the first page and can send two codes for one success. getDiamondHistoryMore fetches a
 * later page from a given position. A failure from either request is reported as LIST_NET_ERROR.
 */
package com.mivaro.smarthome.userlevelmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.userlevelmodule.bean.DiamondWithPointBean;
import com.mivaro.smarthome.userlevelmodule.model.MyDiamondModel;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

/**
 * <p>
 * Description 我的钻石详情
 */
public class MyDiamondPresenter extends BasePresenter<IBaseView> {

    /**
     * Values sent as the first argument to showView; each one names a single outcome of a request,
     * and the two success codes that carry a bean pass it as the second argument.
     */
    public interface UICode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int GET_DIAMOND_SUCCESS = 2;
        int GET_DIAMOND_SUCCESS_NUMBER = 3;
        int GET_DIAMOND_MORE_SUCCESS = 4;
    }

    public MyDiamondModel myDiamondModel;
    public MyDiamondPresenter(){
        myDiamondModel = new MyDiamondModel();
    }

    /**
     * 获取钻石流水
     */
    public void getDiamondHistory(){
        if (myDiamondModel != null){
            myDiamondModel.getDiamondHistory(new IBaseModel.CallBack<DiamondWithPointBean>() {
                @Override
                public void success(DiamondWithPointBean diamondWithPointBean) {
                    /**获取钻石总数的展示*/
                    showView(UICode.GET_DIAMOND_SUCCESS_NUMBER,diamondWithPointBean);
                    // The total count is always sent first. Then a non-empty points list is sent
                    // as GET_DIAMOND_SUCCESS, and otherwise LIST_NO_DATA is sent, so a successful
                    // request can still end in the no-data state.
                    if (!ListUtils.isEmpty(diamondWithPointBean.getPointsList())){
                        LogX.d(TAG,"success: GET_DIAMOND_SUCCESS");
                        showView(UICode.GET_DIAMOND_SUCCESS,diamondWithPointBean);
                    }else {
                        LogX.d(TAG,"success: LIST_NO_DATA");
                        showView(UICode.LIST_NO_DATA);
                    }
                }

                @Override
                public void fail(Object message) {
                    showView(UICode.LIST_NET_ERROR);
                }
            });
        }
    }

    /**
     * 获取更多钻石流水
     * @param currentPosition
     */
    public void getDiamondHistoryMore(int currentPosition){
        if (myDiamondModel != null){
            // currentPosition goes to the model unchanged so it can pick the next page. A null
            // bean on success sends nothing at all. A non-null bean is sent as
            // GET_DIAMOND_MORE_SUCCESS without checking whether its list is empty.
            myDiamondModel.getDiamondHistoryMore(new IBaseModel.CallBack<DiamondWithPointBean>() {
                @Override
                public void success(DiamondWithPointBean diamondWithPointBean) {
                    if (diamondWithPointBean != null){
                        showView(UICode.GET_DIAMOND_MORE_SUCCESS,diamondWithPointBean);
                    }
                }

                @Override
                public void fail(Object message) {
                    showView(UICode.LIST_NET_ERROR);
                }
            },currentPosition);
        }
    }
}
