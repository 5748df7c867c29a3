/*
 * Backs a Bluetooth lock's fingerprint list screen by choosing which list state and which
 * connection message to send to the view. init stores the lock's mac id and an empty list.
 * queryFingerprintData then loads entries from PuretownManager, by mac id for admins or by mac id
 * plus the host's user id for members. It picks one of eight list states from admin role,
 * connection and emptiness, then sends a connected or disconnected code. handleConnectionStatus
 * redraws from the cached itemBeanList whenever the SDK reports a status. isReconnect, set by
 * onReconnectButtonClick, sends the next result to the RECONNECT codes instead of the LOCK codes.
 */
package com.smarthome.puretownlock.fingerprint;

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

public class FingerprintManagerPresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * Replaced as a whole by each query and reused by handleConnectionStatus, so a status change
     * redraws without querying again; it is null until init runs.
     */
    private List<PuretownPasswordInfo> itemBeanList;

    /**
     * Used both as the SDK connect target and as the PuretownManager lookup key; if it is blank,
     * queryFingerprintData stops at its toast.
     */
    private String macId;
    //是否是重新连接
    private boolean isReconnect;

    /**
     * 初始化
     * @param macId
     */
    public void init(String macId) {
        this.macId = macId;
        // Starting with an empty list means a status that arrives before the first query draws a
        // no-data state instead of reading null.
        itemBeanList = new ArrayList<PuretownPasswordInfo>();
    }

    /**
     * item点击事件
     * @param passwordBean
     */
    public void onItemClick(PuretownPasswordInfo passwordBean) {
        if (passwordBean == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        FingerprintDetailActivity.gotoFingerprintDetailActivity(getActivity(), macId, passwordBean);
    }

    public void onReconnectButtonClick() {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        // The Bluetooth check runs before connect, and isReconnect is set only after connect is
        // requested, so a refused attempt leaves results on the automatic path.
        if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
            TipToast.tip(getActivity().getResources().getString(R.string.puretown_bluetooth_disabled));
            return;
        }
        SnPuretownLockSDK.getInstance().connect(macId);

        // The connect result comes back later through handleConnectionStatus, which reads this
        // flag to pick the reconnect codes.
        isReconnect = true;
        showView(UICode.RECONNECT_LOCK_START);
    }

    /**
     * 展示不同界面
     * @param isLinked
     * @param itemBeanList
     */
    private void showDifferentView(boolean isLinked, List<PuretownPasswordInfo> itemBeanList) {
        // A null list and an empty list both count as empty, and every empty state passes null to
        // showView instead of the list.
        boolean isEmpty = itemBeanList == null || itemBeanList.size() <= 0;
        // For example, an admin whose lock is unlinked and has 3 entries gets
        // HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA (2) together with the list.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            if (isLinked) {//锁链接成功
                if (!isEmpty) {// 链接成功，有数据
                    showView(UICode.HOME_ADMIN_LOCK_CONNECTED_LIST_GET_DATA, itemBeanList);
                } else {// 链接成功，无数据:显示空页面
                    showView(UICode.HOME_ADMIN_LOCK_CONNECTED_LIST_NO_DATA, null);
                }
            } else {//未链接
                if (!isEmpty) {// 未链接，有数据
                    showView(UICode.HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA, itemBeanList);
                } else {// 未链接，没有数据:显示空数据
                    showView(UICode.HOME_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA, null);
                }
            }
        } else {//家庭成员：
            if (isLinked) {//锁链接成功
                if (!isEmpty) {// 链接成功，有数据
                    showView(UICode.HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_GET_DATA, itemBeanList);
                } else {// 链接成功，无数据:显示空页面
                    showView(UICode.HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_NO_DATA, null);
                }
            } else {//未链接
                if (!isEmpty) {// 未链接，有数据
                    showView(UICode.HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA, itemBeanList);
                } else {// 未链接，没有数据:显示空数据
                    showView(UICode.HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA, null);
                }
            }
        }
    }

    /**
     * 处理连接状态
     * @param status
     */
    public void handleConnectionStatus(String status) {
        // Only the exact string onConnectSuccess counts as linked; any other status, including
        // null, draws the unconnected list.
        boolean isConnectSuccess = "onConnectSuccess".equals(status);
        //先刷新界面
        showDifferentView(isConnectSuccess, itemBeanList);
        // While reconnecting, any status other than the three named ones leaves the flag set and
        // shows no reconnect code, so a later status can still end the attempt.
        if (isReconnect){
            //这是手动点击按钮触发的连接结果
            if (isConnectSuccess){//连接成功
                isReconnect = false;
                showView(UICode.RECONNECT_LOCK_SUCCESS);
            }else if ("onDisConnected".equals(status)){//断开连接
                isReconnect = false;
                showView(UICode.RECONNECT_LOCK_FAIL);
            }else if ("onConnectFail".equals(status)){//连接失败
                isReconnect = false;
                showView(UICode.RECONNECT_LOCK_FAIL);
            }
        } else {
            //这是自动触发的连接结果
            if (isConnectSuccess) {
                showView(UICode.LOCK_CONNECTED);
            } else {
                showView(UICode.LOCK_DISCONNECTED);
            }
        }
    }

    /**
     * 查询指纹数据
     */
    public void queryFingerprintData(boolean needClear) {
        // A blank mac id shows a toast and leaves both the list and the view unchanged.
        if (StringUtil.isBlank(macId)) {
            TipToast.tip("设备地址为空");
            return;
        }
        if (needClear) {
            if (!ListUtils.isEmpty(itemBeanList)) {
                itemBeanList.clear();
            } else {
                itemBeanList = new ArrayList<>();
            }
        }
        String userId = "";
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            // 管理员获取指纹列表
            itemBeanList = PuretownManager.getInstance().getPasswordList(macId,
                    "2");
        } else {
            if (getActivity() != null && getActivity() instanceof FingerprintManagerActivity) {
                userId = ((FingerprintManagerActivity) getActivity()).commonGetUserId();
            }
            // A non-admin's user id comes only from a hosting FingerprintManagerActivity. With
            // another host or an empty id, the list is left empty, so the view shows the no-data
            // state.
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                itemBeanList = new ArrayList<>();
            } else {
                // 家庭成员获取指纹列表
                itemBeanList = PuretownManager.getInstance().getPasswordList(macId,
                        userId, "2");
            }
        }
        // The connection state comes straight from the SDK here, not from the last status string
        // that handleConnectionStatus received.
        boolean isConnected = SnPuretownLockSDK.getInstance().isLockConnected();
        showDifferentView(isConnected, itemBeanList);
        if (isConnected){
            showView(UICode.LOCK_CONNECTED);
        }else {
            showView(UICode.LOCK_DISCONNECTED);
        }
    }

    /**
     * Codes 0 to 7 follow the formula (member ? 4 : 0) + (unconnected ? 2 : 0) + (empty ? 1 : 0).
     * For example, a member with a connected lock and no entries gives 4 + 0 + 1 = 5, which is
     * HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_NO_DATA.
     */
    public interface UICode{
        /**
         * 管理员页面，连接成功，有指纹数据
         */
        int HOME_ADMIN_LOCK_CONNECTED_LIST_GET_DATA = 0;
        /**
         * 管理员页面，连接成功，没有指纹数据
         */
        int HOME_ADMIN_LOCK_CONNECTED_LIST_NO_DATA = 1;
        /**
         * 管理员页面：未连接，有指纹数据
         */
        int HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA = 2;
        /**
         * 管理员页面：未连接，没有指纹数据
         */
        int HOME_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA = 3;
        /**
         * 非管理员页面：连接成功，有指纹数据
         */
        int HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_GET_DATA = 4;
        /**
         * 非管理员页面：连接成功，无指纹数据
         */
        int HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_NO_DATA = 5;
        /**
         * 非管理员页面，未连接，有指纹数据
         */
        int HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA = 6;
        /**
         * 非管理员页面，未连接，无指纹数据
         */
        int HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA = 7;
        /**
         * 开始重新连接设备
         */
        int RECONNECT_LOCK_START = 8;
        /**
         * 重新连接设备成功
         */
        int RECONNECT_LOCK_SUCCESS = 9;
        /**
         * 重新连接设备失败
         */
        int RECONNECT_LOCK_FAIL = 10;

        /**
         * These two codes follow the list state after every query and after every automatic status
         * result.
         */
        int LOCK_CONNECTED = 11;
        int LOCK_DISCONNECTED = 12;
    }
}
