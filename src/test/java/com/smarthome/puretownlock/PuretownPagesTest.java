/*
 * Opens the lock's secondary pages the way their callers do. A static start method is called with
 * a plain host activity, and opened builds the page from the intent the host was asked to start.
 * Each test then clicks or posts events and checks the toast, dialog, result or next page. setUp
 * marks the app as running, makes the user a home admin, sets the app context and tip toast, and
 * installs a user bean with an id. Tests that need stored passwords insert them through
 * PuretownManager under this file's own mac.
 */
package com.smarthome.puretownlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.smarthome.puretownlock.bind.PuretownBindByOtherActivity;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.smarthome.puretownlock.event.SetFingerPrintEvent;
import com.smarthome.puretownlock.fingerprint.CreateOrModifyFingerprintActivity;
import com.smarthome.puretownlock.fingerprint.FingerprintDetailActivity;
import com.smarthome.puretownlock.fingerprint.FingerprintInputActivity;
import com.smarthome.puretownlock.fingerprint.FingerprintSuccessActivity;
import com.smarthome.puretownlock.locklog.PuretownLogActivity;
import com.smarthome.puretownlock.locklog.PuretownLogFragment;
import com.smarthome.puretownlock.password.CreateOrModifyPwdActivity;
import com.smarthome.puretownlock.password.EditPasswordActivity;
import com.smarthome.puretownlock.password.PasswordDetailActivity;
import com.smarthome.puretownlock.password.PeriodPasswordFragment;
import com.smarthome.puretownlock.password.PuretownPwdManagerActivity;
import com.smarthome.puretownlock.password.SelectPasswordBelongToForYTActivity;
import com.smarthome.puretownlock.settings.FirmwareUpdateActivity;
import com.smarthome.puretownlock.time.PuretownTimeActivity;
import com.smarthome.puretownlock.time.PuretownTimeTwoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Bluetooth lock's other pages, opened as the pages before them open them. */
@RunWith(RobolectricTestRunner.class)
public class PuretownPagesTest {

    private static final String MAC = "AA:BB:CC:00:11:44";
    /**
     * A bare activity built again before each test; pages are launched from it, so its shadow
     * holds what the test asked to start.
     */
    private Activity host;

    @Before
    public void launched() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        UserBean member = new UserBean();
        member.userId = "u7";
        SnSdkManager.getInstance().setUserBean(member);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The page the last call asked for, built and shown. */
    private <T extends Activity> T opened(Class<T> page) {
        // getNextStartedActivity removes the intent it returns, so each launch can be opened only
        // once.
        return Robolectric.buildActivity(page, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Every row made here belongs to this mac, with aging id 1 and the same owner. The type
     * decides which list shows it: 2 in the fingerprint list, 1 among period passwords.
     */
    private static PuretownPasswordInfo password(String type, String name) {
        PuretownPasswordInfo p = new PuretownPasswordInfo();
        p.setMac(MAC);
        p.setPwdType(type);
        p.setAgingId("1");
        p.setName(name);
        p.setAttributionUserName("Dad");
        return p;
    }

    /**
     * Searches a view tree depth first for a TextView whose text contains the given text, stopping
     * at the first match. Dialog texts are found this way without knowing their view ids.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void boundByAnotherSaysSoAndClosesOnConfirm() {
        PuretownBindByOtherActivity.goToPuretownBindByOtherActivity(host);
        PuretownBindByOtherActivity page = opened(PuretownBindByOtherActivity.class);
        page.findViewById(R.id.puretown_confirm).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewFingerprintGoesOnToRecordingWhichHoldsBack() {
        // No password bean is passed; the input button must finish this page and start the
        // recording page.
        FingerprintSuccessActivity.gotoFingerprintSuccessActivity(host, null, MAC);
        FingerprintSuccessActivity success = opened(FingerprintSuccessActivity.class);
        success.findViewById(R.id.puretown_fingerprint_input).performClick();
        assertTrue(success.isFinishing());
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals(FingerprintInputActivity.class.getName(), next.getComponent().getClassName());

        FingerprintInputActivity input = Robolectric.buildActivity(FingerprintInputActivity.class, next).setup().get();
        // The recording page's instruction must already be in place when the page opens.
        assertTrue(((TextView) input.findViewById(R.id.tv_input)).getText().toString().contains("秒内完成锁端指纹的录入"));
        input.onBackPressed(); // nothing is being recorded: no fingerprint was handed on
        assertTrue(input.isFinishing());
    }

    @Test
    public void fingerprintDetailShowsItAndTheAdminMayEditIt() {
        // setUp left the admin flag on, so the detail page shows the name and its right button
        // opens the edit page.
        FingerprintDetailActivity.gotoFingerprintDetailActivity(host, MAC, password("2", "Right thumb"));
        FingerprintDetailActivity page = opened(FingerprintDetailActivity.class);
        assertEquals("Right thumb", ((TextView) page.findViewById(R.id.tv_detail_name)).getText().toString());
        page.findViewById(R.id.btn_right_tv).performClick();
        assertEquals(CreateOrModifyFingerprintActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordsDetailOffersNoEditingToAMember() {
        // Turning the admin flag off must hide both editing and deleting on the detail page.
        HomeAdminManager.getInstance().setHomeAdminFlag(false);
        PasswordDetailActivity.gotoPasswordDetailActivity(host, MAC, password("1", "Nanny"));
        PasswordDetailActivity page = opened(PasswordDetailActivity.class);
        assertEquals("Nanny", ((TextView) page.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_right_tv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_pwd_detail_delete).getVisibility());
    }

    @Test
    public void aPasswordMustBeSixToTwelveDigits() {
        // Request code 3 and an empty starting password. Five digits are refused with a dialog and
        // the page stays open. Six digits are accepted and returned as back_edit_password with
        // RESULT_OK.
        EditPasswordActivity.startActivityWithResult(host, 3, "");
        EditPasswordActivity page = opened(EditPasswordActivity.class);
        EditText field = page.findViewById(R.id.et_puretown_password);
        field.setText("12345");
        page.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        field.setText("135792");
        page.findViewById(R.id.btn_right_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("135792", shadowOf(page).getResultIntent().getStringExtra("back_edit_password"));
    }

    @Test
    public void theTimePagesHandBackTheirTimes() {
        // The custom page gets two twelve-digit stamps and shows the start split with slashes, a
        // space and a colon. Confirming without changes returns the end stamp as given.
        PuretownTimeActivity.startActivityWithResult(host, 1, false, "202601010800", "202601022130", null);
        PuretownTimeActivity custom = opened(PuretownTimeActivity.class);
        assertEquals("2026/01/01 08:00", ((TextView) custom.findViewById(R.id.tv_time_begin)).getText().toString());
        custom.findViewById(R.id.tv_confirm).performClick();
        assertEquals("202601022130", shadowOf(custom).getResultIntent().getStringExtra("back_end_time"));

        // The second page gets a start that is already formatted and no end. The missing end shows
        // as unset, and confirming returns the start as given.
        PuretownTimeTwoActivity.startActivityWithResult(host, 2, false, "2026/01/01 08:00", null, null);
        PuretownTimeTwoActivity two = opened(PuretownTimeTwoActivity.class);
        assertEquals("未设置", ((TextView) two.findViewById(R.id.tv_time_end)).getText().toString());
        two.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2026/01/01 08:00", shadowOf(two).getResultIntent().getStringExtra("back_start_time"));
    }

    @Test
    public void backFromUnchangedTimesClosesWithoutAsking() throws Exception {
        PuretownTimeActivity.startActivityWithResult(host, 1, false, "202601010800", "202601022130", null);
        PuretownTimeActivity custom = opened(PuretownTimeActivity.class);
        Thread.sleep(1000); // past the fast-click guard
        // With nothing changed, the back button finishes the page at once and no confirmation
        // dialog stops it.
        custom.findViewById(R.id.btn_left).performClick();
        assertTrue(custom.isFinishing());
    }

    @Test
    public void aRecordedFingerprintStaysRecordedWhenTheCountdownEnds() {
        // The bean posted as recorded is the same one the page was opened with, index 3.
        PuretownCommonPwdBean thumb = new PuretownCommonPwdBean();
        thumb.setIndex("3");
        FingerprintInputActivity.gotoFingerprintInputActivity(host, false, thumb, null, MAC);
        ActivityController<FingerprintInputActivity> input =
                Robolectric.buildActivity(FingerprintInputActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        EventBus.getDefault().post(new ConnectionStatusEvent("onConnectSuccess")); // recording starts
        SetFingerPrintEvent recorded = new SetFingerPrintEvent();
        recorded.setStatus("SUCCESS");
        recorded.setFingerPrintBean(thumb);
        EventBus.getDefault().post(recorded);
        // Seventy-three seconds of looper time run the recording countdown past its end, yet the
        // success dialog must still be the latest dialog.
        idle(73);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "指纹录入成功"));
        // Pause, stop and destroy close the page so it does not stay running after the test.
        input.pause().stop().destroy();
    }

    @Test
    public void firmwareUpdateWithoutTheLocksVersionCloses() {
        // Opened directly with only the mac and no version known for it, the page shows a toast
        // and finishes during setup.
        FirmwareUpdateActivity page = Robolectric.buildActivity(FirmwareUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirmwareUpdateActivity.class).putExtra("mac", MAC)).setup().get();
        assertEquals("无法获取固件信息", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLogPagesShowNoRecordsAndClearingAsksFirst() {
        PuretownLogActivity page = Robolectric.buildActivity(PuretownLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PuretownLogActivity.class).putExtra("mac_id", MAC)).setup().get();
        idle(1);
        // The page must host two log fragments, both empty for this mac, and its right button must
        // ask for confirmation before clearing.
        int logs = 0;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof PuretownLogFragment) logs++;
        assertEquals(2, logs);
        assertTrue(shows(page.getWindow().getDecorView(), "暂时没有任何记录"));
        page.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否确认清空全部日志"));
    }

    @Test
    public void periodPasswordsOfTheLockAreListed() {
        // A type 1 row for this mac must be listed by the period-password fragment, which is found
        // among the page's fragments.
        PuretownManager.getInstance().insertPasswordInfo(password("1", "Cleaner"));
        PuretownPwdManagerActivity page = Robolectric.buildActivity(PuretownPwdManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PuretownPwdManagerActivity.class).putExtra("mac_id", MAC)).setup().get();
        idle(1);
        PeriodPasswordFragment period = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof PeriodPasswordFragment) period = (PeriodPasswordFragment) f;
        assertNotNull(period);
        assertEquals(1, ((RecyclerView) period.getView().findViewById(R.id.password_data_list)).getAdapter().getItemCount());
    }

    @Test
    public void choosingAnOwnerNeedsAFamily() {
        // An empty current family id makes the picker show a toast during setup instead of loading
        // members.
        ApplicationUtils.getInstance().setmCurrentFamilyId("");
        Robolectric.buildActivity(SelectPasswordBelongToForYTActivity.class).setup();
        assertEquals("家庭编号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPasswordNeedsItsDigitsFirst() throws Exception {
        // Create mode, with no existing password.
        CreateOrModifyPwdActivity.goToCreateOrModifyPwdActivity(host, true, null, MAC);
        CreateOrModifyPwdActivity page = opened(CreateOrModifyPwdActivity.class);
        Thread.sleep(600); // past the fast-click guard
        // Confirming before any digits are entered shows a toast; idle(0) runs the work already
        // queued without moving the clock.
        page.findViewById(R.id.tv_create_modify_confirm).performClick();
        idle(0);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The password row must open the digit editor.
        page.findViewById(R.id.rl_create_modify_password).performClick();
        assertEquals(EditPasswordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
