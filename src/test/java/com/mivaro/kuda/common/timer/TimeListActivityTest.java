package com.mivaro.kuda.common.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.ListView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.CustomConfigUtils;
import com.mivaro.kuda.common.bean.ResultBean;
import com.mivaro.kuda.common.bean.ResultCommonBean;
import com.mivaro.kuda.common.timer.edit.TimeEditActivity;
import com.mivaro.kuda.common.timer.main.TimeListActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The watch's alarm list: the add row opens the alarm editor for a result. */
@RunWith(RobolectricTestRunner.class)
public class TimeListActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addRowOpensTheEditor() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        TimeListActivity a = Robolectric.buildActivity(TimeListActivity.class).setup().get();
        a.findViewById(R.id.foot_add_family_phone_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TimeEditActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void deletingTheAddRowRemovesNoAlarm() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        ActionConstants.MAC_ID = "W-33"; // this test's own watch: the list its delete sends is kept for no other
        TimeListActivity a = Robolectric.buildActivity(TimeListActivity.class).setup().get();
        a.handleMessage(Message.obtain(null, 12, // the watch's two alarms, as the query answers
                "{\"deviceCustomConfig\":[{\"code\":\"alert\",\"customConfig\":\"{\\\"alarm\\\":[{\\\"hour\\\":\\\"7\\\"},{\\\"hour\\\":\\\"8\\\"}]}\"}]}"));
        ListView rows = a.findViewById(R.id.list_view);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2); // the add row, then 删除 and 确定
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_device_dialog_ok_btn).performClick();
        ResultCommonBean ok = new ResultCommonBean();
        ok.setResult(new ResultBean());
        ok.getResult().setCode("2000");
        a.handleMessage(Message.obtain(null, 14, ok));
        assertEquals(3, rows.getCount()); // both alarms and the add row
        a.finish(); // the list's own query, answered late, is then dropped, not cached
        CustomConfigUtils.getInstance().getmAlarmConfigList().clear(); // no alarms cached for the tests after this one
        ActionConstants.MAC_ID = null; // no watch for the tests after this one
    }
}
