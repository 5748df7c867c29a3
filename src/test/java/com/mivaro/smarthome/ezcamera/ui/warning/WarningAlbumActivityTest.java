/*
 * Opens the alarm list for one device and waits for its toast, which must end with (99991) when
 * the camera cloud fails. Two EZAlarmInfo objects are then rebuilt from hand-written parcels and
 * passed to EZMessageImageActivity with curPos 1, and its title must count the pages.
 */
package com.mivaro.smarthome.ezcamera.ui.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.videogo.openapi.bean.EZAlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A third-party camera's alarm messages: the list says when the camera cloud fails; a message opens at its place. */
@RunWith(RobolectricTestRunner.class)
public class WarningAlbumActivityTest {

    @Test
    public void offlineListSaysSoAndMessagePagesCount() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent list = new Intent(RuntimeEnvironment.getApplication(), WarningAlbumActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "C12345678");
        Robolectric.buildActivity(WarningAlbumActivity.class, list).setup();
        // Polls up to 20 seconds, idling the main looper every 50 ms, until any toast appears.
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(99991)"));

        ArrayList<EZAlarmInfo> alarms = new ArrayList<>();
        for (String id : new String[]{"a1", "a2"}) {
            // Each alarm gets its own parcel, filled field by field.
            Parcel p = Parcel.obtain();
            p.writeString(id);
            p.writeString("Door");
            p.writeString("");
            p.writeString("2024-05-01 12:00:00");
            p.writeInt(0);
            // Rewinds to the start, or createFromParcel would read past the written data.
            p.setDataPosition(0);
            alarms.add(EZAlarmInfo.CREATOR.createFromParcel(p));
        }
        Intent pages = new Intent(RuntimeEnvironment.getApplication(), EZMessageImageActivity.class)
                .putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_INFO", alarms).putExtra("curPos", 1);
        EZMessageImageActivity screen = Robolectric.buildActivity(EZMessageImageActivity.class, pages).setup().get();
        // curPos 1 is zero-based, so the title shows 2 out of the 2 alarms.
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }
}
