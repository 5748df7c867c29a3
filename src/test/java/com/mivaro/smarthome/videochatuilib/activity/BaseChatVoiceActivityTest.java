package com.mivaro.smarthome.videochatuilib.activity;

import static org.junit.Assert.assertTrue;

import com.mivaro.smarthome.videochatsdk.SnRtc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A voice call with no room to join says so and closes instead of showing a call that can't connect. */
@RunWith(RobolectricTestRunner.class)
public class BaseChatVoiceActivityTest {

    @After
    public void releaseSdk() {
        SnRtc.getInstance().release();
    }

    @Test
    public void callWithoutRoomClosesWithFailure() {
        BaseChatVoiceActivity activity = Robolectric.buildActivity(BaseChatVoiceActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加入房间失败"));
        assertTrue(activity.isFinishing());
    }
}
