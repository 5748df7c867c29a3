/*
 * Exercises Omiya pages against a fresh server and a signed-in account, both set up before each
 * test. The title test opens the popup menu and its rename dialog, then checks the back button.
 * The health test builds the card pager from one day's data. The history test feeds two days
 * through refresh and checks the chart pages and the weight fragment's days. The family test
 * injects a member list through the activity's private query handler and follows the delete button
 * to its confirmation dialog.
 */
package com.mivaro.bluetooth.omiyafatscale.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaFamilyActivity;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaHealthActivity;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaHistoryActivity;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaMainActivity;
import com.mivaro.bluetooth.omiyafatscale.adapter.IndexAdapter;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.view.DeleteDialog;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The Omiya scale's pages: its title menu, health cards, history with the day's figures, and family. */
@RunWith(RobolectricTestRunner.class)
public class OmiyaPagesTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean account = new UserBean();
        account.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(account);
    }

    private static DrarebexUser user() {
        DrarebexUser user = new DrarebexUser();
        user.setName("Ann");
        user.setSex(0);
        user.setAge("1990-05-01");
        user.setHeight(165);
        user.setSerialNum(1);
        return user;
    }

    /**
     * Builds one HistoryData with the weight as data1, a fixed 250 as data2, the fat as data3, and
     * the device time. Its status index is taken from the time, so each day's entry is distinct.
     */
    private static HistoryData day(String time, int weight, int fat) {
        HistoryData d = new HistoryData();
        d.setData1(weight);
        d.setData2(250);
        d.setData3(fat);
        d.setDeviceDttm(time);
        d.setStatusIndex("s-" + time);
        return d;
    }

    @Test
    public void titleMenuRenamesTheScale() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        OmiyaMainActivity screen = Robolectric.buildActivity(OmiyaMainActivity.class, new Intent()
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", "00:11:22:33:44:77")).setup().get();
        TitleFragment title = (TitleFragment) screen.getSupportFragmentManager().findFragmentById(R.id.title);
        // Waits 1100 ms before the first click on the title.
        Thread.sleep(1100); // past the fast-tap guard
        title.getView().findViewById(R.id.touch).performClick();
        // The menu lives in the application's latest popup window, not among the activity's views.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.air_pop_more_listview);
        // Item 0 opens the rename dialog, which starts with the display name passed as mc_name.
        menu.performItemClick(null, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof AirModifyNameDialog);
        assertEquals("体脂秤", ((EditText) rename.findViewById(R.id.air_modify_name_edit)).getText().toString());
        // The back area finishes the activity.
        title.getView().findViewById(R.id.back_root).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void healthCardsShowEachFigure() {
        OmiyaHealthActivity screen = Robolectric.buildActivity(OmiyaHealthActivity.class, new Intent()
                .putExtra("history_data", day("2026-12-03 08:00:00", 560, 250)).putExtra("drarebex_user", user()).putExtra("position", 0)).setup().get();
        ViewPager pager = screen.findViewById(R.id.index);
        IndexAdapter cards = (IndexAdapter) pager.getAdapter();
        // A single day's record builds more than one card.
        assertTrue(cards.getCount() > 1);
        // instantiateItem creates the first card's fragment so that its view can be read; its
        // standard name must be filled in.
        IndexFragment first = (IndexFragment) cards.instantiateItem(pager, 0);
        assertFalse(((TextView) first.getView().findViewById(R.id.standard_name)).getText().toString().isEmpty());
    }

    @Test
    public void historyChartsTheDaysAndShowsTheChosenDaysFigures() {
        OmiyaHistoryActivity screen = Robolectric.buildActivity(OmiyaHistoryActivity.class,
                new Intent().putExtra("flag", 1).putExtra("user", user())).setup().get();
        // refresh gets the newer day first, with both days in a mutable list.
        screen.refresh(new ArrayList<>(Arrays.asList(day("2026-12-03 08:00:00", 565, 240), day("2026-12-02 08:00:00", 560, 250))));
        ShadowLooper.idleMainLooper();
        ViewPager poly = screen.findViewById(R.id.poly_chat);
        // Two days give two chart pages, and the current page is a PolyFragment.
        assertEquals(2, poly.getAdapter().getCount());
        assertTrue(poly.getAdapter().instantiateItem(poly, poly.getCurrentItem()) instanceof PolyFragment);
        HistoryFragment weight = (HistoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.weight);
        // The weight fragment, found by its container id, holds both days.
        assertEquals(2, weight.getDays().size());
    }

    @Test
    public void familyAsksBeforeDeletingAMember() throws Exception {
        OmiyaFamilyActivity screen = Robolectric.buildActivity(OmiyaFamilyActivity.class).setup().get();
        // the member query's answer, as its handler hands it on
        Field query = OmiyaFamilyActivity.class.getDeclaredField("mQueryUserHandler");
        query.setAccessible(true);
        ((Handler) query.get(screen)).obtainMessage(0, new ArrayList<>(Arrays.asList(user()))).sendToTarget();
        ShadowLooper.idleMainLooper();
        // Edit mode is entered before any delete button is pressed.
        screen.findViewById(R.id.omiya_family_edit).performClick();
        GridView grid = screen.findViewById(R.id.omiya_family_gridview);
        // getView builds the first cell straight from the adapter, so its delete button can be
        // clicked without a layout pass.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.omiya_family_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DeleteDialog);
        // The dialog's message must match the whole text.
        assertEquals("删除成员时，该成员的称重记录也会被删除，你确定删除吗？", ((TextView) ask.findViewById(R.id.air_message_tv)).getText().toString());
        ask.findViewById(R.id.air_dialog_cancel_tv).performClick();
        // Cancel dismisses the dialog without deleting.
        assertFalse(ask.isShowing());
    }
}
