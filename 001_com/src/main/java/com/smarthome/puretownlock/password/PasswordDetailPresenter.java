/*
 * Holds the state and decisions behind the password detail screen and reports them to its view
 * only as UICode integers through showView. Deleting a password runs as a chain: the confirm click
 * sends a delete_password request to PuretownIntentService, reconnecting to the lock by MAC id
 * first when it is not connected. The lock's DeleteAgingPasswordEvent then triggers submit, which
 * reports the deletion to the server, and its success triggers getAllPasswords, which posts a
 * refresh event and closes the screen. Two flags, isReconnect and isReConnectForDelete, carry a
 * reconnect request across to the next connection status event. init must run before the delete
 * and reconnect paths, which read the stored MAC id and password.
 */
package com.smarthome.puretownlock.password;

import android.text.TextUtils;
import android.widget.Toast;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeleteAgingPasswordEvent;
import com.smarthome.puretownlock.event.PeriodPasswordRefreshEvent;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class PasswordDetailPresenter<T extends IBaseView> extends BasePresenter<T> {

    private PuretownPasswordModel mPuretownPasswordModel;
    private PuretownPasswordInfo puretownPasswordInfo;
    private String macId;
    /**
     * Set when a connect was requested from this screen, so the next success, fail or disconnect
     * status is treated as that attempt's result; cleared when one of those arrives.
     */
    private boolean isReconnect;
    /**
     * Set only together with isReconnect by onConfirmDeleteClick, so a successful reconnect
     * continues into the delete request.
     */
    private boolean isReConnectForDelete;

    public PasswordDetailPresenter() {
        mPuretownPasswordModel = new PuretownPasswordModel();
    }

    /**
     * Codes the view switches on in showView; the values are identifiers only and do not follow
     * the order of the flow.
     */
    public interface UICode {
        /**
         * 重连成功，再删除密码
         */
        int RECONNECT_LOCK_SUCCESS_THEN_DELETE = 2;
        /**
         * 管理员视图
         */
        int IS_ADMIN = 4;
        /**
         * 普通用户视图
         */
        int IS_COMMON_USER = 5;
        /**
         * 锁连接状态
         */
        int LOCK_CONNECTED = 6;
        /**
         * 锁断开连接状态
         */
        int LOCK_DISCONNECTED = 7;
        /**
         * 删除密码成功，关闭页面
         */
        int DELETE_SUCCESS = 8;
        /**
         * 锁端删除成功，联网同步失败
         */
        int LOCK_SUCCESS_NET_ERROR = 9;
        /**
         * 密码已过期，不允许进行编辑删除等
         */
        int PASSWORD_OUT_OF_TIME = 10;
        /**
         * 重连中状态
         */
        int RECONNECT_LOCK_START = 1;
        /**
         * 重连成功状态
         */
        int RECONNECT_LOCK_SUCCESS = 11;
        /**
         * 重连失败状态
         */
        int RECONNECT_LOCK_FAIL = 3;
        /**
         * 删除密码中
         */
        int DELETING_PASSWORD = 12;
    }


    /**
     * Called from the activity's onDestroy; the model is nulled after its own destroy.
     */
    public void destroy() {
        if (mPuretownPasswordModel != null) {
            mPuretownPasswordModel.destroy();
            mPuretownPasswordModel = null;
        }
    }


    /**
     * 获取此门锁下所有密码
     *
     * @param familyId
     * @param uuid
     * @param uid
     */
    public void getAllPasswords(String familyId, String uuid, String uid) {
        // Missing ids return silently, so no view code is sent and the screen stays open.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(uid)) {
            return;
        }
        mPuretownPasswordModel.getAdminPeriodPassword(familyId, uuid, uid, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                // A successful fetch is the last step of a delete: other screens are told to
                // refresh through EventBus and the view is closed with DELETE_SUCCESS.
                EventBus.getDefault().post(new PeriodPasswordRefreshEvent());
                showView(UICode.DELETE_SUCCESS);
            }

            @Override
            public void fail(Object message) {
                // The lock has already removed the password at this point, so the failure is shown
                // as lock success with a network error rather than as a failed delete.
                showView(UICode.LOCK_SUCCESS_NET_ERROR);
            }
        });
    }

    /**
     * 蓝牙连接事件
     *
     * @param connectionStatusEvent
     */
    public void handleConnectionStatus(ConnectionStatusEvent connectionStatusEvent) {
        if (connectionStatusEvent == null) {
            LogX.e(TAG, "ConnectionStatusEvent事件为空");
            return;
        }
        String connectStatus = connectionStatusEvent.getConnected();
        // Only success, fail and disconnect end a reconnect attempt; any other status leaves both
        // flags set and waits for the next event.
        if (isReconnect) {
            if ("onConnectSuccess".equals(connectStatus)) {
                isReconnect = false;
                if (isReConnectForDelete) {
                    // Example: tapping delete while disconnected sets both flags; on
                    // onConnectSuccess with no network, the delete is dropped and the screen is
                    // shown as simply reconnected.
                    if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                        TipToast.tip("网络异常，请稍后重试");
                        isReConnectForDelete = false;
                        showView(UICode.RECONNECT_LOCK_SUCCESS);
                        return;
                    }
                    // Same request as the connected path in onConfirmDeleteClick, sent once the
                    // link is up.
                    showView(UICode.RECONNECT_LOCK_SUCCESS_THEN_DELETE);

                    isReConnectForDelete = false;
                    String agingId = puretownPasswordInfo.getAgingId();
                    PuretownIntentService.startPuretownService(getContext(), "delete_password",
                            agingId);
                } else {
                    showView(UICode.RECONNECT_LOCK_SUCCESS);
                }
            } else if ("onConnectFail".equals(connectStatus)
                    || "onDisConnected".equals(connectStatus)) {
                isReconnect = false;
                isReConnectForDelete = false;
                showView(UICode.RECONNECT_LOCK_FAIL);
                TipToast.tip("蓝牙锁重连失败");
            }
        } else {
            // Outside a reconnect, connection changes only update the tip for home admins; a
            // common user's view is left unchanged.
            if ("onConnectSuccess".equals(connectStatus)) {
                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    showView(UICode.LOCK_CONNECTED);
                }
            } else {
                // Any status other than onConnectSuccess, not only a disconnect, counts as
                // disconnected here.
                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    showView(UICode.LOCK_DISCONNECTED);
                }
            }
        }

    }


    /**
     * 处理删除密码事件的返回值
     *
     * @param deleteAgingPasswordEvent
     */
    public void handleDeleteAgingPasswordEvent(DeleteAgingPasswordEvent deleteAgingPasswordEvent) {
        if (deleteAgingPasswordEvent == null) {
            TipToast.tip(getContext().getResources().getString(R.string.puretown_delete_fail_retry_later));
            return;
        }
        // Only the exact status SUCCESS goes on to the server report; a null event, an empty
        // status or any other status all show the same retry-later toast.
        String status = deleteAgingPasswordEvent.getStatus();
        if (TextUtils.isEmpty(status))
            TipToast.tip(getContext().getResources().getString(R.string.puretown_delete_fail_retry_later));
        else {
            if ("SUCCESS".equals(status)) {
                LogX.e(TAG, "锁端删除成功");
                // The lock has removed the password; submit now records that on the server, and
                // its outcome decides between DELETE_SUCCESS and LOCK_SUCCESS_NET_ERROR.
                submit(puretownPasswordInfo, "3");
            } else
                TipToast.tip(getContext().getResources().getString(R.string.puretown_delete_fail_retry_later));
        }

    }

    /**
     * 初始化数据
     *
     * @param macId
     * @param puretownPasswordInfo
     */
    public void init(String macId, PuretownPasswordInfo puretownPasswordInfo) {
        this.macId = macId;
        this.puretownPasswordInfo = puretownPasswordInfo;
    }

    /**
     * 根据用户身份、锁连接状态和密码有效期展示视图
     */
    public void initView() {
        // Order matters: the expiry code must follow IS_ADMIN so that its disabling of the edit
        // button is not undone by the listener set there.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            showView(UICode.IS_ADMIN);
        } else {
            showView(UICode.IS_COMMON_USER);
        }
        // Unlike handleConnectionStatus, this initial connection code is sent for every user, not
        // only admins.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            showView(UICode.LOCK_CONNECTED);
        } else {
            showView(UICode.LOCK_DISCONNECTED);
        }
        if (PuretownTimeUtils.isPwdOutOfTime(puretownPasswordInfo)) {
            showView(UICode.PASSWORD_OUT_OF_TIME);
        }
    }

    /**
     * 点击确定删除按钮后
     */
    public void onConfirmDeleteClick() {
        // Network is checked up front since the chain ends in a server report and a refresh, and
        // without them the flow would end in LOCK_SUCCESS_NET_ERROR.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        if (getContext() == null || getActivity() == null) {
            return;
        }
        String agingId = puretownPasswordInfo.getAgingId();
        // An empty agingId stops here; it is the id sent with the lock's delete request.
        if (TextUtils.isEmpty(agingId)) {
            ToastUtil.showToast(getContext(), "删除密码编号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            showView(UICode.DELETING_PASSWORD);
            PuretownIntentService.startPuretownService(getContext(), "delete_password",
                    agingId);
        } else {
            // With Bluetooth off only a toast is shown and no flags are set, so no reconnect
            // result is awaited.
            if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
                TipToast.tip(getActivity().getResources().getString(R.string.puretown_bluetooth_disabled));
                return;
            }
            // Flags are set before connect so the resulting status event is routed to the
            // reconnect-for-delete branch.
            isReconnect = true;
            isReConnectForDelete = true;
            showView(UICode.RECONNECT_LOCK_START);
            SnPuretownLockSDK.getInstance().connect(macId);
        }
    }


    /**
     * 重连
     */
    public void onReconnectButtonClick() {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        // Plain reconnect from the error tip: only isReconnect is set, so a success just clears
        // the tip without deleting.
        if (SnPuretownLockSDK.getInstance().isBleEnabled()) {
            SnPuretownLockSDK.getInstance().connect(macId);
            isReconnect = true;
            showView(UICode.RECONNECT_LOCK_START);
        } else {
            TipToast.tip(getActivity().getResources().getString(R.string.puretown_bluetooth_disabled));
        }
    }

    /**
     * 锁端删除成功后通知服务器
     *
     * @param bean
     * @param deleteStatus 密码删除状态
     */
    public void submit(PuretownPasswordInfo bean, String deleteStatus) {
        // Without a current family id nothing is reported and only a toast is shown.
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }

        mPuretownPasswordModel.reportData(bean, "1", deleteStatus, "1",
                macId, familyId, new IBaseModel.CallBack<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            LogX.e(TAG, "上报成功" + data);
                            String uid = "";
                            // The user id is read from the hosting activity; any other host or an
                            // empty id stops the chain after a log, without sending a view code.
                            if (getActivity() != null && getActivity() instanceof PasswordDetailActivity) {
                                uid = ((PasswordDetailActivity)getActivity()).commonGetUserId();
                            }
                            if (TextUtils.isEmpty(uid)) {
                                LogX.e(TAG, "用户ID异常");
                                return;
                            }
                            getAllPasswords(familyId, macId, uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(Object message) {
                        LogX.e(TAG, "上报失败");
                        // A report failure is shown the same way as a failed refresh, since the
                        // lock side has already succeeded.
                        showView(UICode.LOCK_SUCCESS_NET_ERROR);
                    }
                });
    }
}
