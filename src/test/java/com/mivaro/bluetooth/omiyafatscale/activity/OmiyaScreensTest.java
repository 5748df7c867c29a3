/*
 * Builds several secondary Omiya screens directly from intents and checks one behaviour for each.
 * History finishes when there is no user, and the health pager opens at the given position. The
 * family edit label toggles, the tips screen shows its figures and folds, and the gallery shows a
 * weight and closes. A shared DrarebexUser fixture stands in for a member wherever a screen needs
 * one, and no server is started.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.sdk.BodyMeasure;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Omiya scale's history, item details, family, tips and user gallery. */
@RunWith(RobolectricTestRunner.class)
public class OmiyaScreensTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a new member, so no test sees another test's changes.
     */
    private static DrarebexUser user() {
        DrarebexUser user = new DrarebexUser();
        user.setName("Ann");
        user.setSex(0);
        user.setAge("1990-05-01");
        user.setHeight(165);
        user.setSerialNum(1);
        return user;
    }

    @Test
    public void historyClosesWithoutAUser() {
        // create() alone is enough here: with no user extra, the screen is already finishing after
        // onCreate.
        assertTrue(Robolectric.buildActivity(OmiyaHistoryActivity.class, new Intent()).create().get().isFinishing());
        // With flag 1 and a user, the same screen stays open through setup.
        OmiyaHistoryActivity screen = Robolectric.buildActivity(OmiyaHistoryActivity.class,
                new Intent().putExtra("flag", 1).putExtra("user", user())).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void healthOpensAtTheTappedItem() {
        HistoryData data = new HistoryData();
        data.setData1(560);
        data.setData2(250);
        OmiyaHealthActivity screen = Robolectric.buildActivity(OmiyaHealthActivity.class, new Intent()
                .putExtra("history_data", data).putExtra("drarebex_user", user()).putExtra("position", 1)).setup().get();
        // The pager starts at the position extra, which here is the second card.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.index)).getCurrentItem());
    }

    @Test
    public void familyEditToggles() {
        OmiyaFamilyActivity screen = Robolectric.buildActivity(OmiyaFamilyActivity.class).setup().get();
        TextView edit = screen.findViewById(R.id.omiya_family_edit);
        edit.performClick();
        // The first click changes the label, and the second click restores it.
        assertEquals("取消", edit.getText().toString());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
    }

    @Test
    public void tipsShowTodaysFiguresAndFold() {
        OmiyaUserTipsActivity screen = Robolectric.buildActivity(OmiyaUserTipsActivity.class, new Intent()
                .putExtra("sex", 1).putExtra("height", 170).putExtra("weight", 60.5f)).setup().get();
        // Height 170 and weight 60.5f come back with their units appended, and the float keeps its
        // one decimal.
        assertEquals("170cm", ((TextView) screen.findViewById(R.id.today_height)).getText().toString());
        assertEquals("60.5kg", ((TextView) screen.findViewById(R.id.today_weight)).getText().toString());
        screen.findViewById(R.id.data_point).performClick();
        // Clicking the data point hides the data area.
        assertEquals(View.GONE, screen.findViewById(R.id.data).getVisibility());
    }

    @Test
    public void galleryShowsTheMeasuredWeight() {
        BodyMeasure measure = new BodyMeasure();
        measure.setWeightKg(625);
        OmiyaUserGalleryActivity screen = Robolectric.buildActivity(OmiyaUserGalleryActivity.class,
                new Intent().putExtra("data", measure)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.omiya_weight).getVisibility());
        // The reading 625 appears as 62, so the weight view shows only the whole-number part.
        assertEquals("62", ((TextView) screen.findViewById(R.id.omiya_weight_data)).getText().toString());
        screen.findViewById(R.id.omiya_user_close).performClick();
        // The close button finishes the gallery.
        assertTrue(screen.isFinishing());
    }
}
