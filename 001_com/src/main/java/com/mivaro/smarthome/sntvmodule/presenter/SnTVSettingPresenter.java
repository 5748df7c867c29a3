/*
 * Handles address, payment and contract requests for the current device. Each method calls
 * SnTVAddressModel or SnTVPayModel and turns the callback into showView with a UICode, using the
 * deviceId inherited from SnTVBasePresenter. Only getAddress checks that id with checkInit. The
 * pay calls send whatever deviceId holds, and signContract and cancelContract send no id.
 * requestPayInfo is the only call wrapped in showLoading and hideLoading.
 */
package com.mivaro.smarthome.sntvmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.SignContractBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVAddressModel;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVPayModel;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class SnTVSettingPresenter extends SnTVBasePresenter {
    public SnTVPayModel mModel = new SnTVPayModel();
    public SnTVAddressModel mSnTVAddressModel = new SnTVAddressModel();

    public void getAddress() {
        // Returns without any showView call when no device id is known, since checkInit has
        // already shown the toast.
        if (checkInit() == false) {
            return;
        }
        mSnTVAddressModel.getAddressList(deviceId, new IBaseModel.CallBack<List<SnTVAddressBean>>() {
            @Override
            public void success(List<SnTVAddressBean> list) {
                if (ListUtils.getSize(list) > 0) {
                    SnTVAddressBean select = null;
                    // Takes the first non-null entry marked selected and skips null entries.
                    for (int i = 0; i < ListUtils.getSize(list); i++) {
                        if (list.get(i) != null && list.get(i).isSelect()) {
                            select = list.get(i);
                            break;
                        }
                    }
                    if (select != null) {//有已选的地址
                        showView(UICode.SHOW_SELECT_ADDRESS_VIEW, select);
                    } else {//有地址 无已选地址
                        // A list with no selected entry and an empty list both show the same code,
                        // which leaves the user to pick an address manually.
                        showView(UICode.SHOW_NO_SELECT_ADDRESS_VIEW);
                    }
                } else {//无地址
                    showView(UICode.SHOW_NO_SELECT_ADDRESS_VIEW);
                }
            }

            @Override
            public void fail(Object o) {
                showView(UICode.GET_DEVICE_LIST_FAIL, o);
            }
        });
    }

    public void requestPayInfo() {
        // The loading indicator is hidden in both callbacks, so each request must answer exactly
        // once to clear it.
        showLoading();
        mModel.requestPayInfo(deviceId, new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object o) {
                hideLoading();
                showView(UICode.REQUEST_PAY_INFO_SUCCESS, o);
            }

            @Override
            public void fail(Object o) {
                hideLoading();
                showView(UICode.REQUEST_PAY_INFO_FAIL, o);
            }
        });
    }

    public void setPayInfo(int payType, int payMode) {
        mModel.setPayInfo(deviceId, payType, payMode, new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object o) {
                showView(UICode.SET_PAY_INFO_SUCCESS, o);
            }

            @Override
            public void fail(Object o) {
                showView(UICode.SET_PAY_INFO_FAIL, o);
            }
        });
    }

    public void signContract() {
        mModel.signContract(new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object o) {
                try {
                    // A result that is not a SignContractBean shows nothing at all, so the view
                    // stays as it was.
                    if (o instanceof SignContractBean) {
                        SignContractBean bean = (SignContractBean) o;
                        // Code "0" passes the bean's data on as the signing URL. Code "7003" maps
                        // to SIGN_CONTRACT_ALREADY, and any other code maps to
                        // REQUEST_SIGN_URL_FAIL with no payload.
                        if ("0".equals(bean.getCode())) {
                            showView(UICode.REQUEST_SIGN_URL_SUCCESS, bean.getData());
                            LogX.e("XXX", "url = " + bean.getData());
                        } else if ("7003".equals(bean.getCode())) {
                            showView(UICode.SIGN_CONTRACT_ALREADY);
                        } else {
                            showView(UICode.REQUEST_SIGN_URL_FAIL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the other failure branch, this one passes the original result object
                    // to the view.
                    showView(UICode.REQUEST_SIGN_URL_FAIL, o);
                }
            }

            @Override
            public void fail(Object o) {
                showView(UICode.REQUEST_SIGN_URL_FAIL, o);
            }
        });
    }

    public void cancelContract() {
        mModel.cancelContract(new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object o) {
                showView(UICode.CANCEL_CONTRACT_SUCCESS, o);
            }

            @Override
            public void fail(Object o) {
                showView(UICode.CANCEL_CONTRACT_FAIL, o);
            }
        });
    }

    public void querySignContractStatus() {
        mModel.querySignContractStatus(deviceId, new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object o) {
                showView(UICode.QUERY_STATUS_SUCCESS, o);
            }

            @Override
            public void fail(Object o) {
                showView(UICode.QUERY_STATUS_FAIL, o);
            }
        });
    }

    /**
     * The view tells outcomes apart only by these numbers, so each must stay unique within this
     * interface.
     */
    public interface UICode {
        /**
         * 获取地址列表失败
         */
        int GET_DEVICE_LIST_FAIL = 0;
        /**
         * 获取设备地址列表，手动选择
         */
        int SHOW_NO_SELECT_ADDRESS_VIEW = 1;
        /**
         * 1.有默认地址设置 展示默认地址
         */
        int SHOW_SELECT_ADDRESS_VIEW = 2;

        int REQUEST_PAY_INFO_SUCCESS = 3;
        int REQUEST_PAY_INFO_FAIL = 4;
        int SET_PAY_INFO_SUCCESS = 5;
        int SET_PAY_INFO_FAIL = 6;
        int REQUEST_SIGN_URL_SUCCESS = 7;
        int REQUEST_SIGN_URL_FAIL = 8;
        int CANCEL_CONTRACT_SUCCESS = 9;
        int CANCEL_CONTRACT_FAIL = 10;
        int SIGN_CONTRACT_ALREADY = 11;
        int QUERY_STATUS_SUCCESS = 12;
        int QUERY_STATUS_FAIL = 13;
    }

    /**
     * The implicit super() call has already loaded deviceId from DeviceInfoManager through init.
     */
    public SnTVSettingPresenter() {
    }

    public SnTVSettingPresenter(String deviceId) {
        // Replaces the id loaded by the base constructor. If the value is blank, checkInit later
        // looks the id up again.
        this.deviceId = deviceId;
    }
}
