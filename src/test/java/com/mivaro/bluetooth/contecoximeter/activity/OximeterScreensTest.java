/*
 * Builds several of the oximeter's other screens and the blood-pressure tips screen under
 * Robolectric, each test on its own. The history test sets a server and waits for the cloud's
 * answer to close its loading dialog; the help and tips tests set nothing up. The 更多 test seeds
 * the home tab's device lists and saves them. It then opens the title's menu twice through more,
 * which sleeps 1100 ms of SystemClock before each tap. Finally it checks the intents the share and
 * details items start.
 */
package com.mivaro.bluetooth.contecoximeter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.contecihealth.activity.ContecUserTipsActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The oximeter's history pages by month, its help page backs out, its 更多 shares and details it; the blood-pressure tips unfold. */
@RunWith(RobolectricTestRunner.class)
public class OximeterScreensTest {

    @Test
    public void historyGoesBackAMonth() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // Captured before the screen is built. Together with last, taken after the click, it
        // brackets the moment the screen read its month.
        Calendar before = Calendar.getInstance();
        RecordHistoryActivity screen = Robolectric.buildActivity(RecordHistoryActivity.class,
                new Intent().putExtra("macId", "00:11:22:33:44:55")).setup().get();
        // img_left moves the shown month one back.
        screen.findViewById(R.id.img_left).performClick();
        String shown = ((TextView) screen.findViewById(R.id.txt_time)).getText().toString();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        before.add(Calendar.MONTH, -1); // the screen may have opened in the month before this one
        // The label format is yyyy年MM月. Calendar.add rolls the year too, so month 03 becomes 02 of
        // the same year, and January becomes December of the year before.
        assertTrue(shown, shown.equals(new SimpleDateFormat("yyyy年MM月").format(last.getTime()))
                || shown.equals(new SimpleDateFormat("yyyy年MM月").format(before.getTime())));
        // the month's records are asked of the cloud: its answer closes the loading dialog here, not in the next test
        com.mivaro.smarthome.start.SignedIn.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpBacksOut() {
        // Built with no intent and no server set.
        HelpTipActivity screen = Robolectric.buildActivity(HelpTipActivity.class).setup().get();
        screen.findViewById(R.id.back_root).performClick();
        // isFinishing being true shows that back_root's click called finish.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tipsFromTheScianScaleShowTheArrhythmiaItemAndUnfold() {
        // With isFrom set to Scian, the fourth tip row is visible.
        ContecUserTipsActivity screen = Robolectric.buildActivity(ContecUserTipsActivity.class,
                new Intent().putExtra("isFrom", "Scian")).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_tips_rLayout04).getVisibility());
        // The first tap unfolds tv01 and the second folds it again, so the row toggles.
        screen.findViewById(R.id.user_tips_rLayout01).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_tips_tv01).getVisibility());
        screen.findViewById(R.id.user_tips_rLayout01).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.user_tips_tv01).getVisibility());
    }

    @Test
    public void moreSharesControlAndShowsTheDetailsOfTheMeterTheHomeTabListed() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        com.mivaro.smarthome.bean.UserBean user = new com.mivaro.smarthome.bean.UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().savePreferencesString("usrId", "u1");
        com.google.gson.Gson gson = new com.google.gson.Gson(); // the home tab's list, as the cloud answers it, into the device store
        // The device id SpO2 is also the mac_id extra below, and the share intent carries it back
        // as macId.
        com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment.deviceList = List.of(gson.fromJson(
                "{\"id\":\"SpO2\",\"model\":\"0041004400010000\",\"name\":\"血氧仪\",\"modelIconUrl\":\"\",\"status\":{}}", com.mivaro.smarthome.bean.devicemodel.Device.class));
        com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment.deviceProductList = List.of(gson.fromJson(
                "{\"modelId\":\"0041004400010000\",\"modelName\":\"血氧仪\"}", com.mivaro.smarthome.bean.devicemodel.DeviceProduct.class));
        // Called directly with a null intent, so the store holds the device before the screen is
        // built.
        new com.mivaro.base.hometabmodule.service.SaveDeviceToDBService().onHandleIntent(null);
        OximeterMainActivity screen = Robolectric.buildActivity(OximeterMainActivity.class, new Intent()
                .putExtra("mc_name", "血氧仪").putExtra("mac_id", "SpO2").putExtra("device_category", "0041004400010000")).setup().get();
        android.widget.ListView more = more(screen);
        more.performItemClick(more, 1, 1); // 分享控制权
        Intent share = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.fragment.ShareControlActivity", share.getComponent().getClassName());
        assertEquals("SpO2", share.getStringExtra("macId"));
        // The menu is opened afresh through another timed tap before the second item is picked.
        more = more(screen);
        more.performItemClick(more, 2, 2); // 设备详情
        Intent details = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity", details.getComponent().getClassName());
        assertEquals("血氧仪", details.getStringExtra("name"));
    }

    /** The title's 更多 tapped: its menu. */
    private static android.widget.ListView more(OximeterMainActivity screen) {
        android.os.SystemClock.sleep(1100); // not a double tap
        // touch is the view tapped for the title's 更多. The list is taken from the latest popup
        // Robolectric recorded.
        screen.findViewById(R.id.touch).performClick();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.air_pop_more_listview);
    }
}
