/*
 * Exercises the fat scale's main screen, its member pages, the health cards, the history delete
 * dialog, the title menu and the family member list. Tests that need members first store them at
 * the cloud through addMember over HTTP, and mainWithMembers then opens DrarebexMainActivity and
 * polls until its pager holds both. Each of these tests passes its own device address to
 * mainWithMembers. The other tests feed their screens directly through refresh or sendMsg.
 */
package com.mivaro.bluetooth.commonfatscale.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.activity.FamilyMembersActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HealthActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HistoryActivity;
import com.mivaro.bluetooth.commonfatscale.adapter.HealthAdapter;
import com.mivaro.bluetooth.commonfatscale.adapter.UserInfoFragmentAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.view.HistoryDelDataDialog;
import com.mivaro.bluetooth.commonfatscale.view.LoadUserProgressDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.senssunfatscale2.activity.DrarebexMainActivity;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.bluetooth.senssunfatscale2.view.more.widget.dialog.AlertTwoButtonDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** The fat scale's pages and dialogs, reached from its main screen as a user taps through it. */
@RunWith(RobolectricTestRunner.class)
public class FatScalePagesTest {

    /**
     * The context has to be set before any activity is built. The signed-in user and the enabled
     * adapter have to be in place before the main screen starts.
     */
    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * ownerId doubles as the serial number. A blank ownerId gives a member without an id, as the
     * member-delete test needs.
     */
    private static UserInfo member(String ownerId, String name) {
        UserInfo u = new UserInfo();
        u.setOwnerId(ownerId);
        u.setSerialNum(ownerId);
        u.setNickName(name);
        u.setHeight("170");
        u.setBirthday("1990-01-01");
        u.setData1("62.4");
        u.setData2("20.5");
        return u;
    }

    /** A member added at the cloud as the new-member screen adds one. */
    public static void addMember(String mac, String serial, String name) throws Exception {
        // Opens a connection to the addMeaSureUser path of the server CloudServer.start() returns.
        // setDoOutput makes HttpURLConnection send it as a POST with a form-encoded body.
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.start() + "/sh/sh-web/v2/bluetooth/addMeaSureUser").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The values are joined without URL encoding, so they must not contain characters such
            // as & or =.
            out.write(("serialId=" + mac + "&serialNum=" + serial + "&nickName=" + name + "&gender=0&height=170&birthday=1990-01-01")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Getting the input stream sends the request and waits for the answer, and an error status
        // throws an IOException here. The stream is closed without reading the body.
        c.getInputStream().close();
    }

    /** The scale's screen once it has loaded the two members the cloud keeps for it. */
    private static DrarebexMainActivity mainWithMembers(String mac) throws Exception {
        // Bob has serial 2, and the member-page test expects him at page index 1.
        addMember(mac, "1", "Ann");
        addMember(mac, "2", "Bob");
        DrarebexMainActivity screen = Robolectric.buildActivity(DrarebexMainActivity.class, new Intent()
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", mac).putExtra("device_category", "0026003600010000")).setup().get();
        // Polls every 50 ms for up to 20 seconds until the pager has two pages. On timeout the
        // screen is returned anyway, and the caller's count assertion fails.
        for (long end = System.currentTimeMillis() + 20000; screen.mFragmentStatePagerAdapter.getCount() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    /**
     * Unlike a plain reading, it also sets an id.
     */
    private static HistoryData day(String id, String weight, String time) {
        HistoryData d = new HistoryData();
        d.setId(id);
        d.setData1(weight);
        d.setData2("20.0");
        d.setReportTimeStr(time);
        return d;
    }

    @Test
    public void memberPagesFollowTheLoadAndOpenTheTappedFigure() throws Exception {
        DrarebexMainActivity screen = mainWithMembers("C8:FD:19:00:01:01");
        // the members load behind the loading dialog, which the answer closes
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadUserProgressDialog));
        // The first check finds the loading dialog among all dialogs ever shown; this one requires
        // that none of them is still showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadUserProgressDialog && d.isShowing()));
        UserInfoFragmentAdapter pages = screen.mFragmentStatePagerAdapter;
        assertEquals(2, pages.getCount());
        // finishUpdate commits the adapter's fragment transaction, and idling the looper lets the
        // fragment create its view, so getView is not null below.
        FatScaleUserInfoFragment bob = (FatScaleUserInfoFragment) pages.instantiateItem(screen.mViewPagerUsersInfo, 1);
        pages.finishUpdate(screen.mViewPagerUsersInfo);
        ShadowLooper.idleMainLooper();
        bob.getView().findViewById(R.id.llayout_zhifang).performClick();
        Intent health = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthActivity.class.getName(), health.getComponent().getClassName());
        // The body-fat row starts HealthActivity with pageIndex 2 and the member of the tapped
        // page.
        assertEquals(2, health.getIntExtra("pageIndex", 0));
        assertEquals("Bob", ((UserInfo) health.getParcelableExtra(HealthActivity.DRAREBEX_USER_KEY)).getNickName());
        bob.getView().findViewById(R.id.rlayout_weight_trendcy).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void healthCardsWithoutAValueAreEmptyCards() {
        HistoryData data = day("7", "62.4", "2026-12-03 08:00:00");
        data.setData3("55.0");
        // The fourth value is "0", so one card after the first has no value and should be a
        // HealthEmptyFragment.
        data.setData4("0");
        data.setData5("3.1");
        data.setData6("1500");
        data.setData7("8");
        UserInfo user = member("7", "Ann");
        HealthActivity screen = Robolectric.buildActivity(HealthActivity.class, new Intent()
                .putExtra(HealthActivity.HISTORY_DATA_KEY, data).putExtra(HealthActivity.DRAREBEX_USER_KEY, user)).setup().get();
        HealthAdapter cards = screen.indexAdapter;
        assertTrue(cards.getItem(0) instanceof HealthFragment);
        int empty = -1;
        // The search starts at 1 because card 0 is the HealthFragment checked above, and it stops
        // at the first empty card.
        for (int i = 1; i < cards.getCount() && empty < 0; i++) {
            if (cards.getItem(i) instanceof HealthEmptyFragment) {
                empty = i;
            }
        }
        assertTrue(empty > 0);
        // Moving the pager there without smooth scrolling, then idling, lets the pager create that
        // page, so instantiateItem hands back a fragment with a view.
        screen.indexView.setCurrentItem(empty, false);
        ShadowLooper.idleMainLooper();
        Fragment page = (Fragment) cards.instantiateItem(screen.indexView, empty);
        assertTrue(page instanceof HealthEmptyFragment);
        assertTrue(((TextView) page.getView().findViewById(R.id.tip)).getText().toString().startsWith("提示"));
    }

    @Test
    public void historyAsksBeforeDeletingTheChosenDay() {
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("userinfo", member("7", "Ann"))).setup().get();
        // Two readings on two different days, newest first, each with its own id.
        screen.refresh(new ArrayList<>(Arrays.asList(day("r2", "61.0", "2026-12-03 08:00:00"), day("r1", "60.0", "2026-12-02 08:00:00"))));
        ShadowLooper.idleMainLooper();
        // The weight history is the HistoryFragment placed in the R.id.weight container.
        HistoryFragment weight = (HistoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.weight);
        weight.getView().findViewById(R.id.del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof HistoryDelDataDialog);
        assertEquals("确定删除该条数据吗？", ((TextView) ask.findViewById(R.id.air_message_tv)).getText().toString());
        // Cancelling closes the dialog; nothing is asserted about the data.
        ask.findViewById(R.id.air_dialog_cancel_tv).performClick();
        assertFalse(ask.isShowing());
    }

    @Test
    public void titleMenuRenamesOrDeletesTheScale() throws Exception {
        DrarebexMainActivity screen = mainWithMembers("C8:FD:19:00:01:02");
        TitleFragment title = (TitleFragment) screen.getSupportFragmentManager().findFragmentById(R.id.icomeon_main_title);
        Thread.sleep(1100); // past the fast-tap guard
        title.getView().findViewById(R.id.touch).performClick();
        // The menu is the content of the last popup window the application showed.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.air_pop_more_listview);
        // Position 0 opens the rename dialog, 3 the delete dialog and 4 the family members screen;
        // each tap passes the position as the row id too.
        menu.performItemClick(null, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof AirModifyNameDialog);
        // the base dialog reads the screen's width, and the dialog takes four fifths of it
        assertEquals(((AirBaseDialog) rename).mScreenWidth * 4 / 5, rename.findViewById(R.id.air_dialog_root_view).getLayoutParams().width);
        assertTrue(((AirBaseDialog) rename).mScreenWidth > 0);
        EditText name = rename.findViewById(R.id.air_modify_name_edit);
        // The field starts with the device name the main screen got as mc_name.
        assertEquals("体脂秤", name.getText().toString());
        name.setText(""); // an empty name can't be confirmed
        assertFalse(rename.findViewById(R.id.air_dialog_ok_tv).isEnabled());
        // The same menu view is tapped again below without reopening the popup.
        rename.findViewById(R.id.air_dialog_cancel_tv).performClick();

        menu.performItemClick(null, 3, 3);
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(delete instanceof AirDeleteDeviceDialog);
        delete.findViewById(R.id.air_dialog_cancel_tv).performClick();
        assertFalse(delete.isShowing());
        // Cancelling the delete leaves the main screen open.
        assertFalse(screen.isFinishing());

        menu.performItemClick(null, 4, 4);
        assertEquals(FamilyMembersActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAMemberWithoutAnIdIsRefused() throws Exception {
        // The model and device ids are set before the screen is built, which gets no intent extras
        // here.
        ActionConstants.MODEL_ID = "0026003600010000";
        ActionConstants.MAC_ID = "C8:FD:19:00:01:05";
        FamilyMembersActivity screen = Robolectric.buildActivity(FamilyMembersActivity.class).setup().get();
        // Twenty rounds of 50 ms give the load about one second.
        for (int i = 0; i < 20; i++) { // the cloud's (empty) member list comes first
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        UserInfoList list = new UserInfoList();
        list.setData(new ArrayList<>(Arrays.asList(member("", "Ann"))));
        // sendMsg with code 13 gives the screen a list of one member whose ownerId is blank.
        screen.sendMsg(list, 13);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_right).performClick(); // 编辑
        android.widget.GridView grid = screen.findViewById(R.id.drarebex_family_gridview);
        // The grid's adapter is asked for row 0 directly, and the delete icon in that row is
        // tapped.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.omiya_family_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AlertTwoButtonDialog);
        ask.findViewById(R.id.alert_ok_btn).performClick();
        // The blank id is caught when OK is tapped: a toast appears and the dialog closes.
        assertEquals("id不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isShowing());
    }
}
