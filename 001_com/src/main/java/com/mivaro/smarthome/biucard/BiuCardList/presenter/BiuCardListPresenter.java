/*
 * Sits between the card-list screen and two models: BiuCardListModel loads and runs cards, and
 * CardEditModel deletes a custom card. Results reach the view only through showView with a
 * BIU_CARD_CODE value, plus the card list as data for the two load-success codes. A load reports
 * the recommend section first and then the customize section, each as success or fail on its own.
 */
package com.mivaro.smarthome.biucard.BiuCardList.presenter;

import com.mivaro.smarthome.biucard.BiuCardList.bean.CustomizeAndRecommendBean;
import com.mivaro.smarthome.biucard.BiuCardList.bean.CustomizeCardBean;
import com.mivaro.smarthome.biucard.BiuCardList.bean.RecommendCardBean;
import com.mivaro.smarthome.biucard.BiuCardList.model.BiuCardListModel;
import com.mivaro.smarthome.biucard.model.CardEditModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class BiuCardListPresenter extends BasePresenter<IBaseView> implements IBaseView {

    /**
     * Result codes passed to showView: recommend uses 0 and 2, customize uses 1 and 3, and delete
     * uses 4 and 5. Each pair tells success from failure for one section.
     */
    public interface BIU_CARD_CODE {
        int GET_CUSTOMIZE_CARD_SUCCESS = 1;
        int GET_RECOMMEND_CARD_SUCCESS = 0;
        int GET_CUSTOMIZE_CARD_FAIL = 3;
        int GET_RECOMMEND_CARD_FAIL = 2;
        int DELETE_SUCCESS = 4;
        int DELETE_FAIL = 5;
    }

    /**
     * These fields hold the latest lists taken from a non-null load result. A null result or a
     * failed request leaves the previous lists in place.
     */
    public List<CustomizeCardBean> customizeCardBeans;
    public List<RecommendCardBean> recommendCardBeans;

    public BiuCardListModel mBiuCardListModel;

    public CardEditModel cardEditModel;

    public BiuCardListPresenter() {
        cardEditModel = new CardEditModel();
        mBiuCardListModel = new BiuCardListModel();
    }

    /**
     * 直接执行卡片
     *
     * @param cardId 卡片ID
     */
    public void executeCard(String cardId, String deviceId) {
        if (mBiuCardListModel != null) {
            // Both callbacks are empty, so running a card sends nothing to the view.
            mBiuCardListModel.executeCard(cardId, deviceId, new IBaseModel.CallBack() {
                @Override
                public void success(Object result) {

                }

                @Override
                public void fail(Object error) {

                }
            });
        }
    }

    /**
     * 获取卡片数据
     *
     * @param modelId
     * @param deviceId
     */
    public void getCardList(String modelId, String deviceId) {
        if (mBiuCardListModel != null) {
            mBiuCardListModel.getCardList(modelId, deviceId, new IBaseModel.CallBack<CustomizeAndRecommendBean>() {
                @Override
                public void success(CustomizeAndRecommendBean data) {
                    // Example: a result with two recommend cards and an empty customize list
                    // yields GET_RECOMMEND_CARD_SUCCESS with the two cards, then
                    // GET_CUSTOMIZE_CARD_FAIL with null data.
                    if (data != null) {
                        recommendCardBeans = data.getRecommend();
                        customizeCardBeans = data.getCustomize();
                        if (ListUtils.isEmpty(recommendCardBeans)) {
                            showView(BIU_CARD_CODE.GET_RECOMMEND_CARD_FAIL, null);
                        } else {
                            showView(BIU_CARD_CODE.GET_RECOMMEND_CARD_SUCCESS, recommendCardBeans);
                        }

                        if (ListUtils.isEmpty(customizeCardBeans)) {
                            showView(BIU_CARD_CODE.GET_CUSTOMIZE_CARD_FAIL, null);
                        } else {
                            showView(BIU_CARD_CODE.GET_CUSTOMIZE_CARD_SUCCESS, customizeCardBeans);
                        }
                    } else {
                        // The model sends null for a null response or missing data, and that case
                        // is reported like a request failure for both sections.
                        showView(BIU_CARD_CODE.GET_CUSTOMIZE_CARD_FAIL, null);
                        showView(BIU_CARD_CODE.GET_RECOMMEND_CARD_FAIL, null);
                    }
                }

                @Override
                public void fail(Object error) {
                    showView(BIU_CARD_CODE.GET_CUSTOMIZE_CARD_FAIL, null);
                    showView(BIU_CARD_CODE.GET_RECOMMEND_CARD_FAIL, null);
                }
            });
        }
    }

    /**
     * 删除自定义卡片
     *
     * @param id
     */
    public void deleteCustomCard(String id) {
        if (cardEditModel != null) {
            cardEditModel.deleteCustomCard(id, new IBaseModel.CallBack<String>() {
                @Override
                public void success(String response) {
                    // Delete results carry no data, so the one-argument showView is used.
                    showView(BIU_CARD_CODE.DELETE_SUCCESS);

                }

                @Override
                public void fail(Object error) {
                    showView(BIU_CARD_CODE.DELETE_FAIL);
                }
            });
        }
    }
}
