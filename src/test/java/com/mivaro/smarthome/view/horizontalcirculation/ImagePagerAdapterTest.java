/*
 * Checks the looping banner adapter. It must claim Integer.MAX_VALUE pages, map each position back
 * onto its list of image urls, and pass touches on a page fragment to the listener set on the
 * adapter. The fragment from getItem is attached to the host's content view so it has a view that
 * can receive a touch.
 */
package com.mivaro.smarthome.view.horizontalcirculation;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The looping banner: its pages wrap round the list, and a touch on a page reaches the banner's listener. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerAdapterTest {

    @Test
    public void pagesLoopAndTouchesReachTheListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagePagerAdapter adapter = new ImagePagerAdapter(host.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")));
        final List<Integer> actions = new ArrayList<>();
        adapter.setOnItemTouchListener(new ImageDetailFragment.OnItemTouchListener() {
            @Override
            public void onItemTouchListener(View v, MotionEvent event) {
                actions.add(event.getAction());
            }
        });
        assertEquals(Integer.MAX_VALUE, adapter.getCount());

        // Position 5 over a list of two urls wraps to index 5 % 2 = 1, so the page carries the
        // second url under its url argument.
        ImageDetailFragment page = (ImageDetailFragment) adapter.getItem(5);
        assertEquals("http://127.0.0.1/b.png", page.getArguments().getString("url"));
        // commitNow creates the fragment's view at once, so getView is not null when the touch is
        // sent.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        long now = SystemClock.uptimeMillis();
        page.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN), actions);
    }
}
