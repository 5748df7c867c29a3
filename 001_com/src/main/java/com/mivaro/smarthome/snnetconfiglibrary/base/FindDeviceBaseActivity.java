/*
 * Base activity for device-binding screens that shows one of two progress dialogs while a bind
 * runs. Each show method records the bind start time in DeviceBindResultManager, creates its
 * dialog on first use and reuses it afterwards. A cancel from either dialog is forwarded to
 * setProgressCancel, which does nothing here and can be overridden by subclasses.
 * hideBindProgressNew dismisses whichever dialogs exist.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.view.LinkProgressNewDialog;

public abstract class FindDeviceBaseActivity extends MyBaseActivity {
    /**
     * Created on first show and kept for the activity's life, so later calls reuse the same
     * instance.
     */
    public LinkProgressNewDialog linkProgressNewDialog;
    public LinkProgressNewDialogV2 linkProgressNewDialogV2;


    public void showBindProgressNew(int $MaxTime) {
        // A finishing activity gets no dialog and no new start time.
        if (isFinishing()) return;
        // The start time is reset on every call, even when an existing dialog is only shown again.
        DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
        if (linkProgressNewDialog == null) {
            linkProgressNewDialog = new LinkProgressNewDialog(this);
            // Max time is applied only when the dialog is created; later calls' $MaxTime values
            // are ignored.
            linkProgressNewDialog.setMaxTime($MaxTime);
            linkProgressNewDialog.setOnProgressListener(new LinkProgressNewDialog.OnProgressListener() {
                @Override
                public void onProgressCancel(boolean isPop) {
                    setProgressCancel(isPop);
                }
            });
            linkProgressNewDialog.show();
        } else {
            // An already visible dialog is dismissed and shown again rather than left as is.
            if (linkProgressNewDialog.isShowing()) {
                linkProgressNewDialog.dismiss();
                linkProgressNewDialog.show();
            } else {
                linkProgressNewDialog.show();
            }
        }


    }

    /**
     * 取消设置。 在{@link #showBindProgressNew(int)}后有效
     *
     * @param cancel true：取消
     */
    public void setProgressCancel(boolean cancel) {

    }

    public void hideBindProgressNew() {
        if (isFinishing()) return;
        // Each dismiss is wrapped on its own, so a failure on the V2 dialog still lets the older
        // dialog be dismissed.
        try {
            if (linkProgressNewDialogV2 != null) {
                linkProgressNewDialogV2.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (linkProgressNewDialog != null) {
                linkProgressNewDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showBindProgressNewV2(int $MaxTime, String bindType) {
        if (isFinishing()) return;
        DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
        if (linkProgressNewDialogV2 == null) {
            // bindType, like max time, only takes effect on first creation.
            linkProgressNewDialogV2 = new LinkProgressNewDialogV2(this, bindType);
            linkProgressNewDialogV2.setMaxTime($MaxTime);
            linkProgressNewDialogV2.setOnProgressListener(new LinkProgressNewDialogV2.OnProgressListener() {
                @Override
                public void onProgressCancel(boolean isPop) {
                    setProgressCancel(isPop);
                }
            });
            linkProgressNewDialogV2.show();
        } else {
            if (linkProgressNewDialogV2.isShowing()) {
                linkProgressNewDialogV2.dismiss();
                linkProgressNewDialogV2.show();
            } else {
                linkProgressNewDialogV2.show();
            }
        }


    }

    public void showBindProgressNewV2(int $MaxTime) {
        if (isFinishing()) return;
        DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
        if (linkProgressNewDialogV2 == null) {
            // Same as the two-argument version with an empty bind type. If the V2 dialog already
            // exists, the type it was built with stays.
            linkProgressNewDialogV2 = new LinkProgressNewDialogV2(this, "");
            linkProgressNewDialogV2.setMaxTime($MaxTime);
            linkProgressNewDialogV2.setOnProgressListener(new LinkProgressNewDialogV2.OnProgressListener() {
                @Override
                public void onProgressCancel(boolean isPop) {
                    setProgressCancel(isPop);
                }
            });
            linkProgressNewDialogV2.show();
        } else {
            if (linkProgressNewDialogV2.isShowing()) {
                linkProgressNewDialogV2.dismiss();
                linkProgressNewDialogV2.show();
            } else {
                linkProgressNewDialogV2.show();
            }
        }


    }

}
