/*
 * Builds the older message detail activity from an intent carrying title, detail and push_time
 * extras and reads the views it fills. The detail extra holds an HTML bold tag, and the expected
 * content has the markup stripped, so the detail is rendered as HTML rather than shown raw.
 */
package com.mivaro.smarthome.ui.menu;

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

/** A message opened from the older message centre shows its title, its time with ';' read as ':' and its text. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void theMessageIsShown() {
        Host.start(RuntimeEnvironment.getApplication());
        // push_time separates hours, minutes and seconds with ';'. The time view itself is not
        // asserted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("title", "滤网提醒").putExtra("detail", "请更换<b>滤网</b>").putExtra("push_time", "2026-12-15 10;30;00");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        assertEquals("滤网提醒", ((TextView) detail.findViewById(R.id.msg_detail_title_tv)).getText().toString());
        assertEquals("请更换滤网", ((TextView) detail.findViewById(R.id.msg_detail_content_tv)).getText().toString());
        // The title bar shows a fixed heading, not the message's title.
        assertEquals("消息详情", ((TextView) detail.findViewById(R.id.titlebar_title_tv)).getText().toString());
    }
}
