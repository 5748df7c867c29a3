/*
 * Builds the my tab's message detail activity from an intent with title, detail and push_time
 * extras, checks the title and content views, and taps the title bar's left button to see the
 * activity finishing. Here push_time uses ':' separators and the detail holds plain text, so it
 * should show unchanged.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A message from the message centre shows its title and text, and the back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void theMessageIsShownAndBackCloses() {
        Host.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("title", "设备离线").putExtra("detail", "空调已离线").putExtra("push_time", "2026-12-15 10:30:00");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        assertEquals("设备离线", ((TextView) detail.findViewById(R.id.msg_detail_title_tv)).getText().toString());
        assertEquals("空调已离线", ((TextView) detail.findViewById(R.id.msg_detail_content_tv)).getText().toString());
        detail.findViewById(R.id.btn_left).performClick();
        // isFinishing turns true once finish has been called, though Robolectric does not destroy
        // the activity.
        assertTrue(detail.isFinishing());
    }
}
