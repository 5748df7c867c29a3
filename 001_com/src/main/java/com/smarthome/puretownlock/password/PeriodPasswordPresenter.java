/*
 * Loads the period passwords of one lock through PuretownManager and picks one of eight list codes
 * from admin role, Bluetooth connection and whether the list is empty. It also tracks a reconnect
 * started from the error tip. init must be called before queryPeriodPasswordData. itemBeanList
 * keeps the last loaded list so handleConnectionStatus can redraw it without querying again.
 * isReconnect is set by onReconnectButtonClick and cleared once a status ends that attempt.
 */
package com.smarthome.puretownlock.password;

import android.text.TextUtils;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

public class PeriodPasswordPresenter<T extends IBaseView> extends BasePresenter<T> {
    /**
     * Last loaded list; reused by handleConnectionStatus to redraw the view when the connection
     * changes.
     */
    private List<PuretownPasswordInfo> itemBeanList;
    private String macId;
    /**
     * True from a reconnect tap until a success, disconnect or connect-fail status arrives.
     */
    private boolean isReconnect;

    public void init(String macId) {
        this.macId = macId;
        itemBeanList = new ArrayList<>();
    }

    public void queryPeriodPasswordData(boolean isLoadCache) {
        // With a blank macId no UI code is sent at all, only a toast.
        if (StringUtil.isBlank(macId)) {
            TipToast.tip("设备地址为空");
            return;
        }
        if (isLoadCache) {
            if (ListUtils.isEmpty(itemBeanList)) {
                itemBeanList = new ArrayList<>();
            } else {
                itemBeanList.clear();
            }
        }
        String userId = "";
        // Admins load by mac id alone; other users also need a user id from the host activity.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            itemBeanList = PuretownManager.getInstance().getPasswordList(macId, "1");
        } else {
            if (null != getActivity() && getActivity() instanceof PuretownPwdManagerActivity) {
                userId = ((PuretownPwdManagerActivity) getActivity()).commonGetUserId();
            }
            // Without a user id the list is left empty, so the view shows the no-data state.
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                itemBeanList = new ArrayList<>();
            } else {
                itemBeanList = PuretownManager.getInstance().getPasswordList(macId, userId, "1");
            }
        }

        // Connection state is read from the SDK when the query runs. The list code goes out first,
        // then LOCK_CONNECTED or LOCK_DISCONNECTED to hide loading and set the tip text.
        boolean isConnected = SnPuretownLockSDK.getInstance().isLockConnected();
        showDifferentView(isConnected,itemBeanList);
        if (isConnected) {
            showView(UICode.LOCK_CONNECTED);
        } else {
            showView(UICode.LOCK_DISCONNECTED);
        }
    }

    private void showDifferentView(boolean isConnected,List<PuretownPasswordInfo> dataList) {
        // A null list counts as empty, so a no-data code is sent with a null object.
        boolean isListNotEmpty = dataList != null && dataList.size() > 0;

        boolean isHomeAdmin = HomeAdminManager.getInstance().isHomeAdmin();
        // For example, an admin with the lock disconnected and three passwords gets code 2
        // (HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA) with the list.
        if (isHomeAdmin) {
            if (isConnected) {
                if (isListNotEmpty) {
                    showView(UICode.HOME_ADMIN_LOCK_CONNECTED_LIST_GET_DATA, dataList);
                } else {
                    showView(UICode.HOME_ADMIN_LOCK_CONNECTED_LIST_NO_DATA,null);
                }
            } else {
                if (isListNotEmpty) {
                    showView(UICode.HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA, dataList);
                } else {
                    showView(UICode.HOME_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA,null);
                }
            }
        } else {
            if (isConnected) {
                if (isListNotEmpty) {
                    showView(UICode.HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_GET_DATA, dataList);
                } else {
                    showView(UICode.HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_NO_DATA,null);
                }
            } else {
                if (isListNotEmpty) {
                    showView(UICode.HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA, dataList);
                } else {
                    showView(UICode.HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA,null);
                }
            }
        }
    }

    public void handleConnectionStatus(String status) {
        // Any status other than "onConnectSuccess" is treated as not connected when the list is
        // redrawn.
        boolean isConnected = "onConnectSuccess".equals(status);
        showDifferentView(isConnected,itemBeanList);
        if (isReconnect) {
            if (isConnected) {
                isReconnect = false;
                showView(UICode.RECONNECT_LOCK_SUCCESS);
            } else {
                // During a reconnect, only "onDisConnected" and "onConnectFail" end the attempt as
                // failed; any other status keeps isReconnect set and sends no reconnect code.
                if ("onDisConnected".equals(status)) {
                    isReconnect = false;
                    showView(UICode.RECONNECT_LOCK_FAIL);
                } else if ("onConnectFail".equals(status)) {
                    isReconnect = false;
                    showView(UICode.RECONNECT_LOCK_FAIL);
                }
            }
        } else {
            if (isConnected) {
                showView(UICode.LOCK_CONNECTED);
            } else {
                showView(UICode.LOCK_DISCONNECTED);
            }
        }
    }

    public void onReconnectButtonClick() {
        // Without a context or activity the tap does nothing, so no connect is started and
        // isReconnect stays unchanged.
        if (null == getContext() || null == getActivity()) {
            return;
        }
        // With Bluetooth off, only a toast is shown and no connect is attempted.
        if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
            TipToast.tip(getActivity().getResources().getString(R.string.puretown_bluetooth_disabled));
            return;
        }
        SnPuretownLockSDK.getInstance().connect(macId);
        isReconnect = true;
        showView(UICode.RECONNECT_LOCK_START);
    }

    /**
     * Null items and a missing activity are ignored, so there is no navigation.
     */
    public void onItemClick(PuretownPasswordInfo itemBean) {

        if (itemBean == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        PasswordDetailActivity.gotoPasswordDetailActivity(getActivity(), macId, itemBean);
    }

    /**
     * The fragment's showView switches on these values: 0 to 7 are list states, 8 to 10 are
     * reconnect steps, and 11 and 12 report the plain connection state.
     */
    public interface UICode {
        int HOME_ADMIN_LOCK_CONNECTED_LIST_GET_DATA = 0;//管理员连接成功
        int HOME_ADMIN_LOCK_CONNECTED_LIST_NO_DATA = 1;
        int HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA = 2;//管理员未连接
        int HOME_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA = 3;
        int HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_GET_DATA = 4;//普通用户
        int HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_NO_DATA = 5;
        int HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA = 6;
        int HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA = 7;
        int RECONNECT_LOCK_START = 8;
        int RECONNECT_LOCK_SUCCESS = 9;
        int RECONNECT_LOCK_FAIL = 10;
        int LOCK_CONNECTED = 11;
        int LOCK_DISCONNECTED = 12;
    }
}
