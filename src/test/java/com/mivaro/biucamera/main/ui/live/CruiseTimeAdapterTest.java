/*
 * Checks that CruiseTimeAdapter binds a cruise time and reports its deletion, using two times,
 * 8:05 and 9:30. The row at position 1 must show the zero-padded "09:30", and its delete must
 * report the name 巡航时间2 with the hour and minute as plain numbers.
 */
package com.mivaro.biucamera.main.ui.live;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlaza.order.preset.CuriseTime;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A cruise time row shows its name and time, and its swipe menu's 删除 asks to delete that time. */
@RunWith(RobolectricTestRunner.class)
public class CruiseTimeAdapterTest {

    @Test
    public void aRowsDeleteNamesItsTime() {
        CruiseTimeAdapter adapter = new CruiseTimeAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new CuriseTime(8, 5), new CuriseTime(9, 30))));
        List<String> asked = new ArrayList<>();
        // The listener records name, hour and minute as a string; hour and minute are printed
        // without padding, so 9:30 appears as "9:30".
        adapter.setOnDeleteListener((name, hour, minute) -> asked.add(name + " " + hour + ":" + minute));
        // The view holder is created and bound by direct calls with a bare FrameLayout parent, so
        // no RecyclerView is needed.
        CruiseTimeAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("09:30", ((TextView) row.itemView.findViewById(R.id.biucamera_tv_time)).getText().toString());
        row.itemView.findViewById(R.id.biucamera_rl_delete).performClick();
        assertEquals(Arrays.asList("巡航时间2 9:30"), asked);
    }
}
