/*
 * Drives the fingerprint detail screen: it reports UI codes to the view, tracks a user-started
 * lock reconnect, and carries out deletion. Delete chain: onConfirmDeleteClick either starts the
 * delete service at once or first connects the lock and waits in handleConnectionStatus. The
 * resulting DeleteFingerprintEvent reaches handleDeleteFingerprintEvent through the activity; on
 * success submit reports the change to the server, and getAllPasswords then fetches the list,
 * posts a refresh and sends DELETE_SUCCESS. A failed report or fetch sends LOCK_SUCCESS_NET_ERROR.
 * init must run before the other methods, because they read macId and the record it stores.
 */
package com.smarthome.puretownlock.fingerprint;

import android.text.TextUtils;
import android.util.Log;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.DeleteFingerprintEvent;
import com.smarthome.puretownlock.event.FingerprintRefreshEvent;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.smarthome.puretownlock.password.PuretownPasswordModel;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.EventBus;

public class FingerprintDetailPresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * Used for the report and list calls; destroy releases it and sets it to null.
     */
    private PuretownPasswordModel mPuretownPasswordModel = new PuretownPasswordModel();

    /**
     * Set only by user-started connects. While it is true, the next status string is read as that
     * attempt's result rather than as a routine connection change.
     */
    private boolean isReconnect;//蓝牙锁是否重连接
    /**
     * Marks that a successful reconnect should continue straight into deleting the fingerprint.
     */
    private boolean isReConnectForDeleteFinger;//由于删除指纹而重连接
    private String macId;
    private PuretownPasswordInfo puretownPasswordInfo;

    /**
     * Codes sent through showView and handled in FingerprintDetailActivity.showView; each name has
     * its own value, from 1 to 12.
     */
    public interface UICode {
        int RECONNECT_LOCK_START = 1;// 重连开始
        int RECONNECT_LOCK_SUCCESS_THEN_DELETE = 2; // 重连成功，然后删除指紋
        int RECONNECT_LOCK_FAIL = 3;// 重连失败
        int IS_ADMIN = 4; //管理员
        int IS_COMMON_USER = 5; //普通用户
        int LOCK_CONNECTED = 6;// 蓝牙锁已连接
        int LOCK_DISCONNECTED = 7;// 蓝牙锁断开连接
        int DELETE_SUCCESS = 8; // 上报成功，删除指紋 并拉取新列表成功
        int LOCK_SUCCESS_NET_ERROR = 9; //上报失败 提示用户联网
        int PASSWORD_OUT_OF_TIME = 10;  //密码过期
        int RECONNECT_LOCK_SUCCESS = 11; //重连成功不删除指紋
        int DELETING_FINGERPRINT = 12; //删除指纹中

    }

    private void getAllPasswords(final String familyId, String lockId, String userId) {
        // If any id is empty the method returns without emitting a code, so the screen stays open
        // with no result shown.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(lockId) || TextUtils.isEmpty(userId)) {
            return;
        }
        mPuretownPasswordModel.getAdminFingerprint(familyId, lockId, userId, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object args) {
                showView(FingerprintDetailPresenter.UICode.LOCK_SUCCESS_NET_ERROR);
            }

            @Override
            public void success(String data) {
                    // Posts a refresh to listeners, then DELETE_SUCCESS, which makes the activity
                    // finish.
                    EventBus.getDefault().post(new FingerprintRefreshEvent());
                    showView(FingerprintDetailPresenter.UICode.DELETE_SUCCESS);
            }

        });
    }

    private void submit(final PuretownPasswordInfo info, final String opType) {
        // The family id comes from the application singleton; if it is empty, a toast is shown and
        // nothing is reported.
        final String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }

        // Fixed values per the inline notes: type "2" marks a fingerprint and syole "1" marks
        // online; opType comes from the caller, and the delete path passes "3".
        final String type = "2"; //指纹
        final String syole = "1"; //在线
        mPuretownPasswordModel.reportData(info, type, opType, syole, macId, familyId, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object args) {
                Log.e(TAG, "上报失败");
                showView(FingerprintDetailPresenter.UICode.LOCK_SUCCESS_NET_ERROR);
            }

            @Override
            public void success(String data) {
                try {
                    Log.e(TAG, "上报成功" + data);
                    String userId = "";
                    // The user id is read only when the host activity is a
                    // FingerprintDetailActivity; otherwise it stays empty and the flow stops after
                    // logging. Exceptions are caught so they do not escape the callback.
                    if (null != getActivity() && getActivity() instanceof FingerprintDetailActivity) {
                        userId = ((FingerprintDetailActivity) getActivity()).commonGetUserId();
                    }
                    if (TextUtils.isEmpty(userId)) {
                        LogX.e(TAG, "用户ID异常");
                        return;
                    }
                    getAllPasswords(familyId, macId, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroy() {
        if (null != mPuretownPasswordModel) {
            mPuretownPasswordModel.destroy();
            mPuretownPasswordModel = null;
        }
    }

    /**
     * Example: tapping delete while disconnected sets both flags. When "onConnectSuccess" arrives,
     * isReconnect is cleared. With no network the delete flag is cleared and
     * RECONNECT_LOCK_SUCCESS is sent; with a network THEN_DELETE is sent and the delete service
     * starts with the record's agingId. "onConnectFail" or "onDisConnected" clears both flags and
     * reports failure. Other strings are ignored during a reconnect, leaving both flags set.
     */
    public void handleConnectionStatus(String connectionStatus) {
        if (isReconnect) {
            if ("onConnectSuccess".equals(connectionStatus)) {
                isReconnect = false;
                if (isReConnectForDeleteFinger) {
                    if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                        TipToast.tip("网络异常，请稍后重试");
                        isReConnectForDeleteFinger = false;
                        showView(UICode.RECONNECT_LOCK_SUCCESS);
                        return;
                    }
                    showView(UICode.RECONNECT_LOCK_SUCCESS_THEN_DELETE);
                    isReConnectForDeleteFinger = false;
                    String agingId = puretownPasswordInfo.getAgingId();
                    PuretownIntentService.startPuretownService(getContext(), "delete_fingerprint", agingId);
                } else {
                    showView(UICode.RECONNECT_LOCK_SUCCESS);
                }
            } else if ("onConnectFail".equals(connectionStatus) || "onDisConnected".equals(connectionStatus)) {
                isReconnect = false;
                isReConnectForDeleteFinger = false;
                showView(UICode.RECONNECT_LOCK_FAIL);
                TipToast.tip("蓝牙锁重连失败");
            }
        } else {
            // Outside a reconnect only home admins get connection codes, and any string other than
            // "onConnectSuccess" counts as disconnected.
            if ("onConnectSuccess".equals(connectionStatus)) {
                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    showView(UICode.LOCK_CONNECTED);
                }
            } else {
                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    showView(UICode.LOCK_DISCONNECTED);
                }
            }
        }
    }

    public void handleDeleteFingerprintEvent(DeleteFingerprintEvent event) {
        if (event == null) {
            TipToast.tip(getContext().getResources().getString(R.string.puretown_delete_fail_retry_later));
            return;
        }
        // Only the exact status "SUCCESS" moves on to the server report; a null event, an empty
        // status or any other value shows the retry toast.
        String status = event.getStatus();
        if (TextUtils.isEmpty(status)) {
            TipToast.tip(getContext().getResources().getString(R.string.puretown_delete_fail_retry_later));
        } else if ("SUCCESS".equals(status)) {
            TipToast.tip("锁端删除指纹成功");
            submit(puretownPasswordInfo, "3");
        } else { // 删除失败
            TipToast.tip(getContext().getResources().getString(R.string.puretown_delete_fail_retry_later));
        }
    }

    /**
     * Called from onCreate and again for each refreshed record.
     */
    public void init(String lockId, PuretownPasswordInfo itemBean) {
        this.macId = lockId;
        this.puretownPasswordInfo = itemBean;
    }

    public void initView() {
        // Order matters: the role code comes first, then connection, and expiry last, so the
        // expired styling overrides the admin colours.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            showView(FingerprintDetailPresenter.UICode.IS_ADMIN);
        } else {
            showView(FingerprintDetailPresenter.UICode.IS_COMMON_USER);
        }

        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            showView(UICode.LOCK_CONNECTED);
        } else {
            showView(UICode.LOCK_DISCONNECTED);
        }

        if(PuretownTimeUtils.isPwdOutOfTime(puretownPasswordInfo)){
            showView(UICode.PASSWORD_OUT_OF_TIME);
        }
    }

    public void onConfirmDeleteClick() {
        // Checks run in this order: network, a non-empty agingId, then lock connection. When the
        // lock is not connected and Bluetooth is off, a toast is shown and no flag is set.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }

        if (null != getContext() && null != getActivity()) {
            String agingId = puretownPasswordInfo.getAgingId();
            if (TextUtils.isEmpty(agingId)) {
                TipToast.tip("删除密码编号不能为空");
                return;
            }
            if (SnPuretownLockSDK.getInstance().isLockConnected()) {
                showView(UICode.DELETING_FINGERPRINT);
                PuretownIntentService.startPuretownService(getContext(), "delete_fingerprint", agingId);
            } else {
                if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
                    TipToast.tip(getActivity().getResources().getString(R.string.puretown_bluetooth_disabled));
                    return;
                }
                // Both flags are set before connect, so the status callback knows to continue into
                // deletion.
                isReconnect = true;
                isReConnectForDeleteFinger = true;
                showView(UICode.RECONNECT_LOCK_START);
                SnPuretownLockSDK.getInstance().connect(macId);

            }
        }
    }

    /**
     * Reconnect only: isReConnectForDeleteFinger is not set here, so a successful connect ends
     * with RECONNECT_LOCK_SUCCESS.
     */
    public void onReconnectButtonClick() {
        if (null != getContext() && null != getActivity()) {
            if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
                TipToast.tip(getActivity().getResources().getString(R.string.puretown_bluetooth_disabled));
                return;
            }
            SnPuretownLockSDK.getInstance().connect(macId);
            isReconnect = true;
            showView(UICode.RECONNECT_LOCK_START);
        }
    }

    public void resetFingerPrint() {
        // Copies the record into a PuretownCommonPwdBean, turning null fields into non-null
        // strings through getNotNullStr and setting propertyOnly to false. It then opens
        // FingerprintInputActivity with true, null, that bean and the mac id.
        PuretownCommonPwdBean fingerprintData = new PuretownCommonPwdBean();
        fingerprintData.setIndex(StringUtil.getNotNullStr(puretownPasswordInfo.getAgingId()));
        fingerprintData.setStartTime(StringUtil.getNotNullStr(puretownPasswordInfo.getStartTime()));
        fingerprintData.setEndTime(StringUtil.getNotNullStr(puretownPasswordInfo.getEndTime()));
        fingerprintData.setType(StringUtil.getNotNullStr(puretownPasswordInfo.getType()));
        fingerprintData.setPropertyOnly(false);
        fingerprintData.setZone(StringUtil.getNotNullStr(puretownPasswordInfo.getZone()));
        fingerprintData.setWeekTime(StringUtil.getNotNullStr(puretownPasswordInfo.getWeek()));
        FingerprintInputActivity.gotoFingerprintInputActivity(getContext(),true,null,fingerprintData,macId);
    }
}
