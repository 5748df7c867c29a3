/*
 * Puts two empty .jpg files in the album folder of one camera mac, opens the album screen for that
 * mac and reads WjaCacheSession's list, which the screen fills from that folder. The list is
 * checked for its size, its order with the later file name first, and the date text of its first
 * entry. A click on a grid cell must open the player at that cell's position within the same two
 * items.
 */
package com.mivaro.wjacamera.ui.localalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.util.WjaCacheSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** A Wja camera's local album lists the captures saved for that camera, newest first; a tapped one opens in its player. */
@RunWith(RobolectricTestRunner.class)
public class WjaLocalAlbumActivityTest {

    /**
     * Shared setup: creates the files, clears the cached list and opens the screen, then waits for
     * the list to be loaded.
     */
    private static WjaLocalAlbumActivity openAlbum() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        File dir = new File(WjaCamera.ALBUM_DIR + "A1B2C3D4E5F6/");
        dir.mkdirs();
        for (String name : new String[]{"20240501120000.jpg", "20240502090000.jpg"}) {
            // The files only need to exist; opening and closing a stream creates each one empty.
            new FileOutputStream(new File(dir, name)).close();
        }
        // Cleared so a list left from an earlier test cannot meet the wait below.
        WjaCacheSession.getInstance().albumInfoList = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaLocalAlbumActivity.class).putExtra("deviceMac", "A1B2C3D4E5F6");
        WjaLocalAlbumActivity screen = Robolectric.buildActivity(WjaLocalAlbumActivity.class, open).setup().get();
        // Polls up to 100 times, 25 ms each (about 2.5 s), running main-looper tasks until two
        // entries are listed. On timeout it returns anyway, and the callers' assertions then fail.
        for (int i = 0; i < 100 && (WjaCacheSession.getInstance().albumInfoList == null
                || WjaCacheSession.getInstance().albumInfoList.size() < 2); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void listsTheCamerasCapturesNewestFirst() throws Exception {
        openAlbum();
        assertEquals(2, WjaCacheSession.getInstance().albumInfoList.size());
        // The file whose name sorts later comes first, which is the order the test name calls
        // newest first.
        assertEquals("20240502090000.jpg", WjaCacheSession.getInstance().albumInfoList.get(0).getName());
        assertEquals("2024年05月02日", WjaCacheSession.getInstance().albumInfoList.get(0).getTime());
    }

    @Test
    public void aTappedCaptureOpensInThePlayerAtItsPlace() throws Exception {
        WjaLocalAlbumActivity album = openAlbum();
        // Read by reflection, so a cell can be made without laying out the grid.
        WjaLocalAlbumStickyGridAdapter adapter = ReflectionHelpers.getField(album, "mAdapter");
        // Position 1 is the second entry, the earlier file.
        adapter.getView(1, null, album.findViewById(R.id.album_grid)).performClick();
        WjaLocalAlbumPlayActivity player = Robolectric.buildActivity(WjaLocalAlbumPlayActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager pager = player.findViewById(R.id.wjaVP);
        // The player starts on the tapped entry's index within the full list of two.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
    }
}
