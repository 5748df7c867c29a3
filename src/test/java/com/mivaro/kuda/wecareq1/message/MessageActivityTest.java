/*
 * Writes reminder-message files for two watches and sets ActionConstants.MAC_ID to one of them. It
 * then opens MessageActivity and polls its list until the adapter has items or 20 seconds pass.
 * Only the file named after the current MAC_ID with "_message" appended is expected to be read, so
 * the count must be 2 and not 3.
 */
package com.mivaro.kuda.wecareq1.message;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The watch's reminder messages: the ones kept for this watch are listed when the page opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keptMessagesOfThisWatchAreListed() {
        // MAC_ID is static and chooses the file; it also stays set for tests that run later in the
        // same process.
        ActionConstants.MAC_ID = "860000000000003";
        // A JSON array of two messages, each with a createTime in epoch milliseconds and its warn
        // text.
        FileHelper.write(RuntimeEnvironment.getApplication(), "860000000000003_message",
                "[{\"createTime\":1700000000000,\"warn\":\"吃药\"},{\"createTime\":1700000600000,\"warn\":\"喝水\"}]");
        // A file for a different watch, with one message; if it were listed too, the count would
        // be 3.
        FileHelper.write(RuntimeEnvironment.getApplication(), "860000000000004_message", "[{\"createTime\":1,\"warn\":\"x\"}]");
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // the file is read off the main thread
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end; ) {
            // Each pass sleeps 20 ms and then idles the main looper, so a result posted back from
            // the background read can reach the adapter. The loop ends once the count is nonzero,
            // when the deadline passes, or on interrupt.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
        }
        // If the adapter is still empty at the deadline, the test fails here as well.
        assertEquals(2, list.getAdapter().getCount());
    }
}
