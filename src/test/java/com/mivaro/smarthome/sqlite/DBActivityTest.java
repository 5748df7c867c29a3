/*
 * Clicks the first button in DBActivity's layout and checks that the latest toast reads 1.
 */
package com.mivaro.smarthome.sqlite;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBActivityTest {

    @Test
    public void buttonShowsToast() {
        DBActivity activity = Robolectric.buildActivity(DBActivity.class).setup().get();
        android.view.ViewGroup root = activity.findViewById(android.R.id.content);
        // The button is found by position, as the first child of the LinearLayout at the root of
        // the content view, so reordering that layout breaks this lookup.
        Button button = (Button) ((LinearLayout) root.getChildAt(0)).getChildAt(0);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
