package com.mivaro.smarthome;

import android.content.Context;
import android.content.Intent;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.view.LinkProgressNewDialog;

/**
 * The base of the app's plain (non-MVP) screens: the dialog manager, the no-data and no-network
 * views, the title bar helpers, toasts, swipe-back, getActivity and the permission checks and
 * requests of SnBaseActivity, which its subclasses call; as a MyBaseActivity it reloads the app when
 * it was killed, and the tabs' fragments take it as their host.
 */
public class SmartHomeBaseActivity extends MyBaseActivity {

    /** The screen itself, which the older screens read as their context. */
    public Context context = this;

    /** Opens the sign-in screen; toWhere says where to go on after it, as AfterServiceActivity hands it. */
    public void toLoginActivity(int toWhere) {
        toLoginActivity(toWhere, null);
    }

    /** The same, with the page (an after-sales query URL) to open after signing in. */
    public void toLoginActivity(int toWhere, String url) {
        Intent intent = new Intent(this, LoginManageActivity.class);
        intent.putExtra("toWhere", toWhere);
        if (url != null) {
            intent.putExtra("query_as_order_url", url);
        }
        startActivity(intent);
    }
    // The older add-device screens (ui.findDevices): the bind progress dialog, made on first use
    // and reused; cancelling it or its running out calls setProgressCancel.
    public LinkProgressNewDialog linkProgressNewDialog;

    /** Shows the bind progress for the dialog's own 80 seconds. */
    public void showBindProgressNew() {
        showBindProgressNew(0);
    }

    /** Shows the bind progress; maxTime (seconds, when above 0) applies when the dialog is made. */
    public void showBindProgressNew(int maxTime) {
        if (isFinishing()) return;
        DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
        if (linkProgressNewDialog == null) {
            linkProgressNewDialog = new LinkProgressNewDialog(this);
            if (maxTime > 0) {
                linkProgressNewDialog.setMaxTime(maxTime);
            }
            linkProgressNewDialog.setOnProgressListener(new LinkProgressNewDialog.OnProgressListener() {
                @Override
                public void onProgressCancel(boolean isPop) {
                    setProgressCancel(isPop);
                }
            });
        }
        linkProgressNewDialog.show();
    }

    /** The user cancelled the bind progress (true) or it ran out (false). */
    protected void setProgressCancel(boolean cancel) {
    }

    public void hideBindProgressNew() {
        if (!isFinishing() && linkProgressNewDialog != null) {
            linkProgressNewDialog.dismiss();
        }
    }

    /** That version's fail page, with the text it shows (failDesc); the failure is reported first. */
    public void goBindFailNew(String deviceName, String failDesc, String deviceModel, String deviceId,
                              String failType, String failReason, String errorType) {
        DeviceBindResultManager.getInstance().reportBindFailLog(this, deviceModel, deviceId, failType, failReason,
                errorType, "", "");
        startActivity(new Intent(this, com.mivaro.smarthome.ui.findDevices.BindFailActivity.class)
                .putExtra("deviceName", deviceName).putExtra("failDesc", failDesc).putExtra("failReason", failReason)
                .putExtra("modelId", deviceModel).putExtra("deviceId", deviceId));
    }

    /** Success with no model type or protocol to report. */
    public void goBindSuccessNew(String deviceName, String deviceModel, String deviceId) {
        goBindSuccessNew(deviceName, deviceModel, deviceId, "", "");
    }
}
