/*
 * Launches PushActivity with a JSON message extra and a time. It checks that the title bar reads
 * the message heading and that the left title-bar text closes the page.
 */
package com.ixralin.app.push;

import android.content.Intent;
import android.widget.TextView;

import com.ixralin.app.Util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    @Test
    public void showsPushMessageAndBackCloses() {
        Intent intent = new Intent().putExtra("extra", "{\"t\":\"1\",\"c\":\"door opened\"}").putExtra("time", "08:15");
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();

        // Views are found by resource name through ResourceUtil, so the names must match the
        // layout's ids.
        TextView title = activity.findViewById(ResourceUtil.getId(activity, "title_text"));
        assertEquals("消息", title.getText().toString());

        activity.findViewById(ResourceUtil.getId(activity, "left_text")).performClick();
        assertTrue(activity.isFinishing());
    }
}
