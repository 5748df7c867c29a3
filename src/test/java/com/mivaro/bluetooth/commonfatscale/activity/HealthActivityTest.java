/*
 * Opens HealthActivity with a HistoryData of seven values and a UserInfo, both passed as intent
 * extras, then checks how many cards its adapter holds and whether its pager reacts to a touch.
 * open builds the intent for each case, and swipes probes the pager with a single down event. The
 * test runs three inputs through these two helpers and ends by closing one of the screens.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fat scale's health cards: one fixed card without a body-fat value or from the Heth scale, seven swipeable ones otherwise. */
@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * The fat argument goes into both the reading's second value and the user's second value, so
     * both sources agree. isFrom is put as a string extra, and passing null makes it read back as
     * null.
     */
    private HealthActivity open(String fat, String isFrom) {
        HistoryData data = new HistoryData();
        String[] values = {"62.4", fat, "55.0", "45.0", "3.1", "1500", "8"};
        data.setData1(values[0]);
        data.setData2(values[1]);
        data.setData3(values[2]);
        data.setData4(values[3]);
        data.setData5(values[4]);
        data.setData6(values[5]);
        data.setData7(values[6]);
        UserInfo user = new UserInfo();
        user.setData2(fat);
        Intent intent = new Intent().putExtra(HealthActivity.HISTORY_DATA_KEY, data)
                .putExtra(HealthActivity.DRAREBEX_USER_KEY, user).putExtra("isFrom", isFrom);
        return Robolectric.buildActivity(HealthActivity.class, intent).setup().get();
    }

    /**
     * The pager counts as swipeable if it intercepts or consumes the down event. If both handlers
     * return false the pager ignores touches, which the test expects for the one-card cases.
     */
    private static boolean swipes(HealthActivity a) {
        // A down event at x 10, y 10, with down time and event time both 0 and no meta state.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        return a.indexView.onInterceptTouchEvent(down) || a.indexView.onTouchEvent(down);
    }

    @Test
    public void cardCountAndSwipingFollowTheBodyFatValueAndTheSource() {
        HealthActivity full = open("20.5", null);
        assertEquals(7, full.indexAdapter.getCount());
        assertTrue(swipes(full));

        // A body-fat value of "0" counts as missing and leaves a single card.
        HealthActivity noFat = open("0", null);
        assertEquals(1, noFat.indexAdapter.getCount());
        assertFalse(swipes(noFat));

        // The body-fat value is present here, so the source name alone cuts the count to one.
        HealthActivity heth = open("20.5", "HethMainActivity");
        assertEquals(1, heth.indexAdapter.getCount());
        assertFalse(swipes(heth));

        heth.findViewById(R.id.close).performClick();
        assertTrue(heth.isFinishing());
    }
}
