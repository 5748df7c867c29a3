/*
 * Checks the device fault screen. A type-4 push stored for the signed-in user is listed. The right
 * title button, once confirmed in a dialog, deletes the listed pushes and shows the empty layout.
 * The database is shared across tests, so the user's old pushes are removed before the single push
 * is added, which makes the count of 1 exact.
 */
package com.mivaro.smarthome.ui.cloudhome;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device fault messages: listed from the pushes kept, all deleted on request. */
@RunWith(RobolectricTestRunner.class)
public class FaultActivityTest {

    @Test
    public void listsTheFaultPushesAndDeletesThem() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.userId = "u7";
        ApplicationUtils.getInstance().putUserBean(user);
        PushInfo fault = new PushInfo();
        // The push is type 4 and belongs to u7, the user put in just above, so it falls among that
        // user's pushes the screen lists.
        fault.setType(4);
        fault.setUserId("u7");
        fault.setContent("{\"mcId\":\"m1\",\"errorCode\":\"E1\",\"errorMsg\":\"滤网堵塞\"}");
        fault.setReceivedTime(new Date());
        for (PushInfo old : DbSingleton.getSingleton().getAllPushInfoForDeviceMaintain("u7")) { // pushes earlier tests stored
            DbSingleton.getSingleton().deletePushInfo(old);
        }
        DbSingleton.getSingleton().addPushInfo(fault);

        FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        a.findViewById(R.id.btn_right).performClick();
        // The delete button only opens a confirmation dialog. The test takes the latest dialog and
        // presses its OK button to carry out the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_device_dialog_ok_btn).performClick();
        // After the delete, the same adapter reports zero rows and the no-fault layout is shown
        // instead.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_device_error_layout).getVisibility());
    }
}
