/*
 * Supports the address search screen. getData shows the city to search in, search looks up places
 * by city and keyword, and getInnerPoi turns a chosen external place into an internal PoiInfoBean.
 * A successful getInnerPoi finishes the Activity with RESULT_OK and the bean under the poiInfoBean
 * extra, so the caller must start this screen for a result.
 */
package com.mivaro.smarthome.sntvmodule.presenter.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.OutPoiInfoListBean;
import com.mivaro.smarthome.sntvmodule.model.bean.PoiInfoBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVAddressModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class SnTVAddressSearchPresenter extends SnTVBasePresenter {

    /**
     * Extra key for the PoiInfoBean in the result Intent; the caller must read the result with
     * this same string.
     */
    public static final String poiInfoBean = "poiInfoBean";
    private SnTVAddressModel mSnTVAddressModel = new SnTVAddressModel();

    /**
     * Picks the city in three steps: first the live location city name, then the saved location
     * preference, which defaults to the bundled Beijing string, then the literal Beijing text if
     * both earlier steps are blank.
     */
    private void getNowAddress() {
        String address = ApplicationUtils.getInstance().mLocationCityName;
        if (StringUtil.isBlank(address)) {
            address = ApplicationUtils.getInstance().readPreferencesString(AppConstants.LOACTION_INFO, getActivity().getResources().getString(R.string.beijing_city));
        }
        if (StringUtil.isBlank(address)) {
            address = "北京";
        }
        showView(UICode.SHOW_NOW_CITY, address);
    }

    public void getData() {
        getNowAddress();
    }


    /**
     * 获取内部poi
     */
    public void getInnerPoi(OutPoiInfoListBean outPoiInfoListBean) {
        if (!checkInit()) {
            return;
        }
        mSnTVAddressModel.getInnerPoi(deviceId, outPoiInfoListBean, new IBaseModel.CallBack<PoiInfoBean>() {
            @Override
            public void success(PoiInfoBean data) {
                // A null result is handled like a failure: the user sees the same toast and the
                // screen stays open.
                if (data != null) {
                    // The keyboard is hidden before the screen finishes so that it is not left
                    // showing.
                    AppUtils.hideInputMethod(getActivity());
                    Intent intent = new Intent();
                    intent.putExtra(poiInfoBean, data);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();

                } else {
                    TipToast.tip("当前地址附近无苏宁小店，请选择其他地址");

                }
            }

            @Override
            public void fail(Object data) {
                TipToast.tip("当前地址附近无苏宁小店，请选择其他地址");

            }
        });
    }

    /**
     * 搜索地点
     */
    public void search(String region, String keyword) {
        // Both inputs are checked before any request; an empty region or keyword shows a prompt
        // toast and sends nothing.
        if (TextUtils.isEmpty(region)) {
            TipToast.tip("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            TipToast.tip("请输入关键字");
            return;
        }
        mSnTVAddressModel.search(region, keyword, new IBaseModel.CallBack<List<OutPoiInfoListBean>>() {
            @Override
            public void success(List<OutPoiInfoListBean> list) {
                // A non-empty list goes to SHOW_SEARCH_RESULT and an empty one to
                // NO_SEARCH_RESULT, and both codes carry the list.
                if (ListUtils.getSize(list) > 0) {
                    showView(UICode.SHOW_SEARCH_RESULT, list);
                } else {
                    showView(UICode.NO_SEARCH_RESULT, list);
                }
            }

            @Override
            public void fail(Object data) {
                showView(UICode.SEARCH_RESULT_FAIL, data);
            }
        });

    }

    public interface UICode {
        int SAVE_ADDRESS_SUCCESS = 1001;
        int SAVE_ADDRESS_FAIL = 1002;
        int SHOW_NOW_CITY = 1003;
        int SHOW_SEARCH_RESULT = 1004;
        int NO_SEARCH_RESULT = 1005;
        int SEARCH_RESULT_FAIL = 1006;
    }
}
