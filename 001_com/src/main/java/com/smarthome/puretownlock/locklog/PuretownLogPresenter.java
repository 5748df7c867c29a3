/*
 * Clears a lock's logs in two steps. deleteLogs first asks the server to clear them through
 * PuretownMainModel.reportData, and the local database copy is removed only after the server
 * reports success. On success it also shows a toast and posts a DeleteLogEvent on the default
 * EventBus so other screens can refresh. Admins and non-admins take different server user types
 * and different local delete paths. init must be called first because every path uses macId.
 */
package com.smarthome.puretownlock.locklog;

import android.text.TextUtils;

import com.smarthome.puretownlock.event.DeleteLogEvent;
import com.smarthome.puretownlock.home.PuretownMainModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.EventBus;

public class PuretownLogPresenter<T extends IBaseView> extends BasePresenter<T> {

    private String macId;
    private String pid;


    public void init(String macId, String pid) {
        this.macId = macId;
        this.pid = pid;
    }

    /**
     * Picks the server user type from the admin state: "2" for the home admin and "3" for anyone
     * else.
     */
    public void deleteLogs() {
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            deleteAdminNetLogs("2");
        } else {
            deleteAdminNetLogs("3");
        }
    }

    /**
     * Removes every local log row for this macId through PuretownManager, whoever wrote it.
     */
    public void deleteAdminLocalLogs() {

        PuretownManager.getInstance().deleteAdminLocalAllLog(macId);
    }

    public void deleteNotAdminLocalLogs() {

        String userId = "";
        // The user id can only come from a PuretownLogActivity host. Any other host, or no
        // activity at all, leaves the id empty, and the method then logs an error and deletes
        // nothing.
        if (getActivity() == null) {
            userId = "";
        } else if (getActivity() instanceof PuretownLogActivity) {
            userId = ((PuretownLogActivity) getActivity()).commonGetUserId();
        } else {
            userId = "";
        }
        if (TextUtils.isEmpty(userId)) {
            LogX.e(TAG, "用户ID异常");
            return;
        }
        PuretownManager.getInstance().deleteNotAdminLog(userId, macId);
    }


    public void deleteAdminNetLogs(String userType) {
        PuretownMainModel puretownMainModel = new PuretownMainModel();
        // Calls reportData with macId, "0", the user type and two empty strings. Its reply decides
        // whether local logs are touched at all.
        puretownMainModel.reportData(macId, "0", userType, "", "", new IBaseModel.CallBack<String>() {

            @Override
            public void fail(Object fail) {
                // On failure only a toast and a log line follow, so the local logs stay as they
                // were.
                TipToast.tip("清空日志失败");
                LogX.e("System", fail + "");
            }

            @Override
            public void success(String data) {
                LogX.e("System", data);
                // Admin state is read again when the reply arrives rather than reused from
                // deleteLogs, so the local delete follows the state at that moment.
                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    deleteAdminLocalLogs();
                } else {
                    deleteNotAdminLocalLogs();
                }
                TipToast.tip("清空日志成功");
                // The true flag is posted only after the local delete has run, so listeners that
                // reload will not see the cleared rows.
                DeleteLogEvent event = new DeleteLogEvent(true);
                EventBus.getDefault().post(event);
            }
        });

    }


}
