/*
 * Sits between the card edit screen and CardEditModel. Each public method forwards its argument to
 * the model and turns the callback result into a showView call tagged with a UICode constant. A
 * successful configuration query becomes a sequence of add-row events, one for each recognised
 * config entry in list order. These are followed by a delete row and a bottom block.
 */
package com.mivaro.smarthome.biucard.presenter;

import com.mivaro.smarthome.biucard.bean.CardConfigBean;
import com.mivaro.smarthome.biucard.model.CardEditModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class CardEditPresenter extends BasePresenter<IBaseView> {
    private CardEditModel mCardEditModel;

    public CardEditPresenter() {
        mCardEditModel = new CardEditModel();
    }

    public void queryCardConfig(String modelId) {
        mCardEditModel.queryCardProperties(modelId, new IBaseModel.CallBack<List<CardConfigBean>>() {
            @Override
            public void success(List<CardConfigBean> cardConfigBeen) {
                addConfigView(cardConfigBeen);
            }

            @Override
            public void fail(Object obj) {
                showView(UICode.FAIL, "FAIL");
            }
        });
    }

    private void addConfigView(List<CardConfigBean> cardConfigBeen) {
        for (int n = 0; n < ListUtils.getSize(cardConfigBeen); n++) {
            CardConfigBean cardConfigBean = cardConfigBeen.get(n);
            if (cardConfigBean != null) {
                // Branches are tried in order and the first match wins: tap "1" gives a name
                // field, tap "2" gives an enum text row, and tap "0" is split by type. For tap "0"
                // with type "1", the mode view is chosen only when the first enum entry has a
                // non-blank unselected icon. Example: tap "0", type "1", first enum entry without
                // an icon goes to ADD_FUNCTION_EDIT_VIEW. Null entries and entries with any other
                // tap or type add no row.
                if ("1".equals(cardConfigBean.getTap())) {//名称
                    showView(UICode.ADD_TEXT_EDIT_VIEW, cardConfigBean);
                } else if ("2".equals(cardConfigBean.getTap())) {//图标或背景
                    showView(UICode.ADD_ENUM_TEXT_VIEW, cardConfigBean);
                } else if ("0".equals(cardConfigBean.getTap()) && "1".equals(cardConfigBean.getType())
                        && cardConfigBean.getEnumData() != null && !cardConfigBean.getEnumData().isEmpty()
                        && cardConfigBean.getEnumData().get(0) != null
                        && StringUtil.isNotBlank(cardConfigBean.getEnumData().get(0).getUnselectedIcon())) {//模式
                    showView(UICode.ADD_MODE_EDIT_VIEW, cardConfigBean);
                } else if ("0".equals(cardConfigBean.getTap()) && "2".equals(cardConfigBean.getType())) {//滑动选择
                    showView(UICode.ADD_SLIDER_BAR_VIEW, cardConfigBean);
                } else if (("0".equals(cardConfigBean.getTap()) && "1".equals(cardConfigBean.getType()))
                        || ("0".equals(cardConfigBean.getTap()) && "0".equals(cardConfigBean.getType()))) {//单选多选
                    showView(UICode.ADD_FUNCTION_EDIT_VIEW, cardConfigBean);
                }
            }
        }
        // The delete row and bottom block are sent after the loop and only when the query
        // succeeded; a failed query emits FAIL alone.
        showView(UICode.ADD_DELETE_TEXT_VIEW, null);
        showView(UICode.ADD_BOTTOM_BLOCK, null);
    }

    public void addCustomCard(String jsonObject) {
        IBaseModel.CallBack<String> callBack = new IBaseModel.CallBack<String>() {
            @Override
            public void success(String s) {
                // s is the model's constant "SUCCESS", and on failure obj is the constant "FAIL".
                showView(UICode.ADD_CARD_SUCCESS, s);
            }

            @Override
            public void fail(Object obj) {
                showView(UICode.ADD_CARD_FAIL, obj);
            }
        };
        mCardEditModel.addCustomCard(jsonObject, callBack);
    }

    public void editCustomCard(String jsonObject) {
        mCardEditModel.editCustomCard(jsonObject, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String s) {
                showView(UICode.EDIT_CARD_SUCCESS, s);
            }

            @Override
            public void fail(Object obj) {
                showView(UICode.EDIT_CARD_FAIL, obj);
            }
        });
    }

    /**
     * The argument is passed to the model as customId and wrapped there into {"customId": ...}. A
     * JSON string passed here would therefore be sent nested as that field's string value.
     */
    public void deleteCustomCard(String jsonObject) {
        mCardEditModel.deleteCustomCard(jsonObject, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String s) {
                showView(UICode.DELETE_CARD_SUCCESS, s);
            }

            @Override
            public void fail(Object obj) {
                showView(UICode.DELETE_CARD_FAIL, obj);
            }
        });
    }

    /**
     * Event codes passed to showView, each distinct: FAIL is -1 for a failed configuration query,
     * and the rest run from 0 to 12.
     */
    public interface UICode {
        int FAIL = -1;
        int ADD_ENUM_TEXT_VIEW = 0x00;
        int ADD_TEXT_EDIT_VIEW = 0x01;
        int ADD_MODE_EDIT_VIEW = 0x02;
        int ADD_SLIDER_BAR_VIEW = 0x03;
        int ADD_FUNCTION_EDIT_VIEW = 0x04;
        int ADD_DELETE_TEXT_VIEW = 0x05;
        int ADD_BOTTOM_BLOCK = 0x06;
        int ADD_CARD_FAIL = 0x07;
        int ADD_CARD_SUCCESS = 0x08;
        int EDIT_CARD_FAIL = 0x09;
        int EDIT_CARD_SUCCESS = 0x0A;
        int DELETE_CARD_FAIL = 0x0B;
        int DELETE_CARD_SUCCESS = 0x0C;
    }
}
