/*
 * Exercises the video-call screens against a started CloudServer, with TipToast set up before and
 * the SnRtc singleton released after every test. callAccount signs a user in, uploads with the
 * authorize flag and waits until the HAIXIN_USER_ACCOUNT preference holds that user id, which the
 * tests treat as the call account being made. Background replies reach the screens only when
 * waitFor idles the main looper. Because NightModeSwitch, RoomManager, SnSPUtils and the
 * fast-click guard keep state across tests, several tests reset or wait them out first.
 */
package com.mivaro.communicatemodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.bean.CallRecord;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.RoomManager;
import com.mivaro.communicatemodule.manager.UploadUserInfoManager;
import com.mivaro.communicatemodule.service.HaiXinServiceImpl;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.videochatsdk.SnRtc;
import com.mivaro.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The video-call screens against the cloud stand-in's call service: consent makes the call account, a
 * contact's page starts a call, a call's record is listed, picking members, an incoming call rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallScreensTest {

    @Before
    public void setUp() {
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
    }

    @After
    public void releaseSdk() {
        // Clears the state the SnRtc singleton holds, so the next test's call starts fresh.
        SnRtc.getInstance().release();
    }

    /**
     * Polls every 50 ms for up to 20 seconds, idling the main looper each time; on timeout it
     * returns and leaves the failure to the caller's assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Signs userId in and lets the call service make its call account, as the consent does. */
    private static void callAccount(String userId, String phone) throws InterruptedException {
        UserBean user = new UserBean();
        user.userId = userId;
        user.nickName = "nick" + userId;
        user.logonId = phone;
        SnSdkManager.getInstance().setUserBean(user);
        // The account counts as made once the preference read below equals userId.
        UploadUserInfoManager.uploadUserInfo(UploadUserInfoManager.FLAG_AUTHORIZE);
        waitFor(() -> userId.equals(SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "")));
    }

    @Test
    public void consentMakesTheCallAccount() throws Exception {
        UserBean user = new UserBean();
        user.userId = "7001";
        user.logonId = "13900007001";
        // A user with no call account yet, so the screen opens with the consent dialog.
        SnSdkManager.getInstance().setUserBean(user);
        CommunicateActivity activity = Robolectric.buildActivity(CommunicateActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_msg);
        assertTrue(message.getText().toString().startsWith("该功能由海信提供"));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_device_dialog_ok_btn).performClick();
        // After consent the authorize flag is set, the account preference holds 7001, and the call
        // record list is hidden because a new account has no records.
        waitFor(() -> CommunicateManager.getInstance().isAuthorizeCommunicate());
        assertEquals("7001", SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", ""));
        waitFor(() -> activity.findViewById(R.id.rv_call_record).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_call_record).getVisibility());
    }

    @Test
    public void inNightModeTheScreenOpensDark() {
        NightModeSwitch.getInstance().setOpenNightMode(true);
        long now = System.currentTimeMillis(); // the night runs from an hour ago to an hour ahead
        // Only hour and minute are kept: run at 10:15, the night is saved as 09:15 to 11:15.
        NightModeSwitch.getInstance().saveStartTime(new SimpleDateFormat("HH:mm").format(new Date(now - 3600000)));
        NightModeSwitch.getInstance().saveEndTime(new SimpleDateFormat("HH:mm").format(new Date(now + 3600000)));
        try {
            CommunicateActivity activity = Robolectric.buildActivity(CommunicateActivity.class).setup().get();
            assertEquals(Color.BLACK, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        } finally {
            // The switch is stored in a singleton, so it is turned off even when the assertion
            // fails, else later screens would open dark too.
            NightModeSwitch.getInstance().setOpenNightMode(false);
        }
    }

    @Test
    public void contactPageCallsAndTheCallIsRecorded() throws Exception {
        // Both accounts are made in order; since callAccount signs its user in, 7003 is left
        // signed in and calls 7002.
        callAccount("7002", "13900007002");
        callAccount("7003", "13900007003");
        ContactEntity contact = new ContactEntity();
        contact.setNick("小王");
        contact.setPhone("13900007002");
        contact.setUser_account("7002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra(ContactDetailActivity.INTENT_CONTACT, contact);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        // The phone number is shown in groups of 3, 4 and 4: 13900007002 becomes 139 0000 7002.
        assertEquals("139 0000 7002", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        // Without camera and microphone permission the first tap shows only the permission dialog.
        detail.findViewById(R.id.bg_video).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_msg);
        assertTrue(message.getText().toString().contains("相机、麦克风权限"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Thread.sleep(600); // past the fast-click guard
        detail.findViewById(R.id.bg_video).performClick();
        // The call starts asynchronously, so the test waits until an activity start has been
        // recorded.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        ChatVideoActivity video = Robolectric.buildActivity(ChatVideoActivity.class, call).setup().get();
        assertEquals("小王", ((TextView) video.findViewById(R.id.call_name_view)).getText().toString());
        // While the call rings the grid holds a single view.
        assertEquals(1, ((RelativeLayout) video.findViewById(R.id.grid_layout)).getChildCount());
        // A one-element array lets the callback lambda store the list it receives.
        List<CallRecord>[] records = new List[1];
        CallManager.queryAddressList(list -> records[0] = list);
        waitFor(() -> records[0] != null && !records[0].isEmpty());
        assertEquals("7002", records[0].get(0).getUserAccount());
        // The record names the callee 7002, and its isCall value is "1".
        assertEquals("1", records[0].get(0).getIsCall());
        assertFalse(video.isFinishing());
    }

    @Test
    public void memberSearchShowsItsClearButton() {
        AddChatMembersActivity activity = Robolectric.buildActivity(AddChatMembersActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.member_name_view);
        // Typing shows the clear button; clearing empties the field, hides the button again and
        // leaves btn_filter disabled.
        name.setText("王");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.member_name_delete_view).getVisibility());
        activity.findViewById(R.id.member_name_delete_view).performClick();
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.member_name_delete_view).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_filter).isEnabled());
    }

    @Test
    public void rejectingAnIncomingCallClosesItAfterThePush() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatInviteActivity.class)
                .putExtra(ChatInviteActivity.USER_NICK, "小王").putExtra(ChatInviteActivity.CHANNEL_NAME, "room1");
        ChatInviteActivity activity = Robolectric.buildActivity(ChatInviteActivity.class, intent).setup().get();
        assertEquals("小王", ((TextView) activity.findViewById(R.id.name_view)).getText().toString());
        Thread.sleep(600); // past the fast-click guard another test's tap may have set
        activity.findViewById(R.id.invite_reject_view).performClick();
        // Rejecting doesn't close the screen at once; it finishes only after the background push
        // completes, which waitFor lets through.
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushedCallForThisAccountOpensTheInvite() {
        // The saved account 7004 appears in the message's receive_users, so the call is meant for
        // this user.
        SnSPUtils.getInstance().savePreferencesString("HAIXIN_USER_ACCOUNT", "7004");
        RoomManager.getInstance().setInvited(false); // no invite or call left open by another test
        RoomManager.getInstance().setInRoom(false);
        HaiXinServiceImpl service = new HaiXinServiceImpl();
        service.init(RuntimeEnvironment.getApplication());
        // A type 3001 message whose action is call should open the invite screen for channel
        // room2.
        service.onMessageReceive("{\"type\":\"3001\",\"customDict\":{\"action\":\"call\",\"user_nick\":\"小王\","
                + "\"user_account\":\"7005\",\"user_accid\":\"10009\",\"channel_name\":\"room2\",\"receive_users\":[\"7004\"]}}");
        // The invite is started from the application context, so the application shadow records it
        // rather than an activity's.
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("room2", invite.getStringExtra(ChatInviteActivity.CHANNEL_NAME));
    }
}
