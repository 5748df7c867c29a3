/*
 * Drives the main screen for one device: it loads pages of stored readings, renames or deletes the
 * device, and fetches the user list, each through BloodMainModel. Every outcome is turned into one
 * of the UiCode values and passed to the view with showView, and each action has its own success
 * and failure codes. For the reading list it also works out the paging state the view needs for
 * the next request, namely the row key of the last item and whether another page may follow.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.presenter;

import android.content.Context;

import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPMainDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.model.BloodMainModel;

import java.util.List;

public class BloodMainPresenter extends BasePresenter<IBaseView> {
    private BloodMainModel mBloodMainModel;

    public BloodMainPresenter(Context context) {
        mBloodMainModel = new BloodMainModel(context);
    }

    /**
     * 加载血压数据
     */
    @SuppressWarnings("unchecked")
    public void requestBloodPressureData(String mcId, String date, String rowKey, int page, final int size) {
        // size is final because the callback compares the returned item count against it.
        mBloodMainModel.requestBloodMainData(mcId, date, rowKey, size, page, new IBaseModel.CallBack<BPMainDataBean>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.LIST_NET_ERROR, o);
            }

            @Override
            public void success(BPMainDataBean bpMainDataBean) {
                if (bpMainDataBean != null) {
                    List<HistoryDataBean> list = bpMainDataBean.getHistoryDataBeanList();
                    // Stays empty when the list is null or empty or its last item is null, so a
                    // following request would carry an empty row key.
                    String lastRowKey = "";
                    if (list != null && list.size() > 0) {
                        HistoryDataBean bean = list.get(list.size() - 1);
                        if (bean != null) {
                            lastRowKey = bean.getRowkey();
                        }
                    }
                    bpMainDataBean.setRowKey(lastRowKey);
                    // The next-page flag is set only when the page came back full. With size 20,
                    // 20 items give true and 13 give false, and a last page of exactly 20 items is
                    // also marked true.
                    if (list != null && list.size() == size) {
                        bpMainDataBean.setHasNextPage(true);
                    } else {
                        bpMainDataBean.setHasNextPage(false);
                    }
                    showView(UiCode.LIST_SUCCESS, bpMainDataBean);
                } else {
                    // A null result is reported as LIST_NO_DATA with no payload, not as a network
                    // error.
                    showView(UiCode.LIST_NO_DATA, null);
                }
            }
        });
    }

    /**
     * 修改设备名称
     */
    @SuppressWarnings("unchecked")
    public void requestChangeDeviceName(Device device, final String newName) {
        mBloodMainModel.requestChangeDeviceName(device, newName, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.EDIT_NAME_FAIL, o);
            }

            @Override
            public void success(String s) {
                // A null name from the model is treated as a failed rename.
                if (s != null) {
                    showView(UiCode.EDIT_NAME_SUCCESS, s);
                } else {
                    showView(UiCode.EDIT_NAME_FAIL, s);
                }
            }
        });
    }

    /**
     * 删除设备
     */
    @SuppressWarnings("unchecked")
    public void requestDeleteDevice(Device device) {
        mBloodMainModel.requestDeleteDevice(device, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.DELETE_DEVICE_FAIL, o);
            }

            @Override
            public void success(String s) {
                // The success string is passed through without a null check.
                showView(UiCode.DELETE_DEVICE_SUCCESS, s);
            }
        });
    }

    /**
     * @param mcId 获取用户的信息
     */
    @SuppressWarnings("unchecked")
    public void requestUserInfo(String mcId) {
        mBloodMainModel.requestUserInfo(mcId, new IBaseModel.CallBack<List<BPUserInfoBean>>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.GET_FAIL, o);
            }

            @Override
            public void success(List<BPUserInfoBean> list) {
                showView(UiCode.GET_SUCCESS, list);
            }
        });
    }

    /**
     * UI状态码
     */
    public interface UiCode {
        /**
         * Codes 0 to 8 are distinct here but overlap with the UiCode values of the other
         * presenters, so a view must compare them against this interface.
         */
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_SUCCESS = 2;
        int EDIT_NAME_SUCCESS = 3;
        int EDIT_NAME_FAIL = 4;
        int DELETE_DEVICE_SUCCESS = 5;
        int DELETE_DEVICE_FAIL = 6;
        int GET_SUCCESS = 7;
        int GET_FAIL = 8;
    }
}
