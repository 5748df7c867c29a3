/*
 * Puts exactly one followed drama into the video database and opens MineActivity. It checks that
 * the list has one row with that drama's title. It then clicks the title bar's right view and
 * expects the delete button to become visible.
 */
package com.mivaro.pptv.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.db.dao.MyDramaInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 我的 lists the followed dramas from the video database; the title button turns on deleting. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void followedDramaListedAndDeleteMode() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyDramaInfo info = new MyDramaInfo();
        info.setDramaId("d1");
        info.setTitle("Drama One");
        info.setTotalNum("10");
        info.setUpdateNum("10");
        info.setWatchNum("0");
        // The database keeps rows between runs, so every followed drama is deleted first. This
        // lets the count of 1 hold whatever earlier tests inserted.
        for (MyDramaInfo old : PptvDbSingleton.getSingleton().queryMyDramaList()) {
            PptvDbSingleton.getSingleton().delMyDramaByDramaId(old.getDramaId());
        }
        PptvDbSingleton.getSingleton().insertMyDrama(info);

        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Runs any work queued on the main looper during setup before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(android.R.id.list);
        // The list is measured and laid out before it is read. The row is then built straight from
        // the adapter with no recycled view, so the title can be read without scrolling.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Drama One", ((TextView) row.findViewById(R.id.drama_title)).getText().toString());

        activity.findViewById(R.id.titlebar_right_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drama_delete_btn).getVisibility());
    }
}
