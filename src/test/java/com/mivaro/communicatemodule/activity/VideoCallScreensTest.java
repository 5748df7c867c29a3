package com.mivaro.communicatemodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.smarthome.config.SmartHomeConfig;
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

import java.util.ArrayList;

/**
 * The video-call screens: the contacts/records screen asks for consent first, a contact's page,
 * picking members, an incoming call and an outgoing call. The call service answers nothing here, so
 * each call step that needs it takes its failure path.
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
        SnRtc.getInstance().release();
    }

    private static void waitFor(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void recordsAskForConsentAndRefusingShowsNoRecords() {
        CommunicateActivity activity = Robolectric.buildActivity(CommunicateActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_msg);
        assertTrue(message.getText().toString().startsWith("该功能由海信提供"));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_device_dialog_cancle).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rv_call_record).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete_all).getVisibility());
    }

    @Test
    public void contactPageSplitsTheNumberAndAsksForCameraBeforeACall() {
        ContactEntity contact = new ContactEntity();
        contact.setNick("小王");
        contact.setPhone("13900002222");
        contact.setUser_account("u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra(ContactDetailActivity.INTENT_CONTACT, contact);
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        assertEquals("139 0000 2222", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        activity.findViewById(R.id.bg_video).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_msg);
        assertTrue(message.getText().toString().contains("相机、麦克风权限"));
    }

    @Test
    public void memberSearchShowsItsClearButton() {
        AddChatMembersActivity activity = Robolectric.buildActivity(AddChatMembersActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.member_name_view);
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
        activity.findViewById(R.id.invite_reject_view).performClick();
        assertFalse(activity.isFinishing());
        waitFor(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outgoingCallShowsTheCalleeAndLeavesWhenTheCallPushFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatVideoActivity.class)
                .putExtra(ChatVideoActivity.IS_MAIN_CALL, true).putExtra(ChatVideoActivity.USER_NICK, "小王")
                .putExtra(ChatVideoActivity.CHANNEL_NAME, "room1").putExtra(ChatVideoActivity.UID, 7L)
                .putExtra(ChatVideoActivity.TOKEN, "t");
        ChatVideoActivity activity = Robolectric.buildActivity(ChatVideoActivity.class, intent).setup().get();
        assertEquals("小王", ((TextView) activity.findViewById(R.id.call_name_view)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_root_view).getVisibility());
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.grid_layout)).getChildCount());
        waitFor(activity);
        assertTrue(activity.isFinishing());
    }
}
