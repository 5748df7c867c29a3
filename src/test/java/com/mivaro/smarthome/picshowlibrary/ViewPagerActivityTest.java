/*
 * Starts the picture viewer with three URLs and a start position of 1, and checks that the counter
 * reads 2/3. It then turns the pager to the last page and checks that the counter reads 3/3.
 */
package com.mivaro.smarthome.picshowlibrary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The picture viewer opens at the picture it was given and counts the pages as the user turns them. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void opensAtThePictureGivenAndCountsPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png",
                        "http://127.0.0.1/b.png", "http://127.0.0.1/c.png")))
                .putExtra("position", 1);
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.num_tv);
        // The counter is one-based: zero-based position 1 of the three URLs shows as 2/3.
        assertEquals("2/3", count.getText().toString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling the main looper lets work posted by the page change run before the counter is
        // read again.
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", count.getText().toString());
    }
}
