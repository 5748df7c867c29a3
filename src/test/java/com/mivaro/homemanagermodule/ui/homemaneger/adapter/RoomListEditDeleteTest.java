/*
 * Builds a room list adapter over two rooms, one with flag "0" and the default room with flag "1",
 * and switches it to edit mode with changeStyle. It then binds one view holder first to position 0
 * and then to position 1. The delete image must have a click listener after the first bind and
 * none after the second, so rebinding a holder must clear the listener the earlier room set.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.smarthome.app.SuningBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The room list's edit mode: a row reused for the default room keeps no delete action of the room it showed before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class RoomListEditDeleteTest {

    @Test
    public void theDefaultRoomsDeleteImageDeletesNothingInAReusedRow() {
        List<RoomBean> rooms = new ArrayList<>();
        for (String[] r : new String[][] {{"g1", "阳台", "0"}, {"g0", "默认房间", "1"}}) {
            RoomBean room = new RoomBean();
            room.setId(r[0]);
            room.setName(r[1]);
            room.setFlag(r[2]);
            rooms.add(room);
        }
        // The item callback does nothing and the handler posts to the main looper; only binding is
        // exercised.
        RoomRecyclerListAdapter adapter = new RoomRecyclerListAdapter(RuntimeEnvironment.getApplication(), holder -> { },
                new Handler(Looper.getMainLooper()));
        adapter.setData(rooms);
        // Called before any bind, so both binds happen in edit mode.
        adapter.changeStyle();
        // The FrameLayout only serves as the parent the row is inflated against; view type 0.
        RoomRecyclerListAdapter.ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // The normal room's row gets a delete action.
        assertTrue(row.delete_img.hasOnClickListeners());
        adapter.onBindViewHolder(row, 1); // 阳台 deleted: its row now shows the default room
        assertFalse(row.delete_img.hasOnClickListeners());
    }
}
