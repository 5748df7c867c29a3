/*
 * Seeds the camera album folder with an empty picture, an empty video and a text file, opens
 * AlbumActivity, and polls until its adapter is set, because the listing arrives asynchronously.
 * Tests read the grid's items, or tap one and build ShowBigImageActivity from the started intent.
 * For the video, its play button is followed into RecordPlayActivity. ARouter, TipToast and
 * APP_STATUS are static and set before the activity is built.
 */
package com.mivaro.smarthome.ezcamera.ui.album;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ezcamera.util.Constants;
import com.mivaro.smarthome.utils.TipToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The third-party camera's local album lists the captures saved in its folder (pictures and videos, not other files); a tapped one shows large, a video plays. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private static AlbumActivity openAlbum() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        File dir = new File(Constants.ALBUM_DIR);
        dir.mkdirs();
        // Names follow the yyyyMMddHHmmss pattern that the large view turns into its time text;
        // notes.txt checks that other extensions are left out.
        for (String name : new String[]{"20240501120000.jpg", "20240502090000.mp4", "notes.txt"}) {
            new FileOutputStream(new File(dir, name)).close();
        }

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Polls for up to 20 seconds, sleeping 50 ms and running posted and delayed UI tasks each
        // round. After a timeout the activity is returned anyway, and the test's asserts fail.
        for (long end = System.currentTimeMillis() + 20000; ReflectionHelpers.getField(activity, "mAdapter") == null && System.currentTimeMillis() < end; ) { // the listing has come
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idle();
        }

        return activity;
    }

    @Test
    public void listsTheSavedCaptures() throws Exception {
        AlbumActivity activity = openAlbum();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_tv).getVisibility());
        android.widget.Adapter adapter = ((android.widget.AdapterView<?>) activity.findViewById(R.id.album_grid)).getAdapter();
        java.util.Set<String> items = new java.util.TreeSet<>();
        // Items of other types in the sticky grid are skipped. The TreeSet sorts the paths, so the
        // expected string does not depend on grid order.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AlbumBean) {
                items.add(((AlbumBean) adapter.getItem(i)).getPath());
            }
        }
        assertEquals("[20240501120000.jpg, 20240502090000.mp4]", items.toString());
    }

    /**
     * Walks the adapter until a path matches, so an absent name runs past the end and throws.
     * Building and clicking that row's view starts ShowBigImageActivity, which is then built from
     * the captured intent.
     */
    private static ShowBigImageActivity openLarge(AlbumActivity album, String name) {
        AlbumStickyGridAdapter adapter = ReflectionHelpers.getField(album, "mAdapter");
        int position = 0;
        while (!name.equals(((AlbumBean) adapter.getItem(position)).getPath())) {
            position++;
        }
        adapter.getView(position, null, album.findViewById(R.id.album_grid)).performClick();
        return Robolectric.buildActivity(ShowBigImageActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTappedCaptureOpensLargeAtItsPlace() throws Exception {
        ShowBigImageActivity large = openLarge(openAlbum(), "20240501120000.jpg");
        ViewPager pager = large.findViewById(R.id.vp);
        // Both captures are pages, and the current page is the tapped picture.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("20240501120000.jpg", ((java.util.List<AlbumBean>) ReflectionHelpers.getField(large, "mAlbumList")).get(pager.getCurrentItem()).getPath());
    }

    @Test
    public void aVideoShownLargePlaysItsFile() throws Exception {
        ShowBigImageActivity large = openLarge(openAlbum(), "20240502090000.mp4");
        // Idling lets the pager create its page views before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = large.findViewById(R.id.vp);
        // Only attached pages are children, so the video page is found by its time text, which is
        // derived from the file name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ("2024-05-02 09:00:00".equals(((TextView) page.findViewById(R.id.photo_time)).getText().toString())) {
                page.findViewById(R.id.record_play_loading_play_btn).performClick();
            }
        }
        RecordPlayActivity player = Robolectric.buildActivity(RecordPlayActivity.class, shadowOf(large).getNextStartedActivity()).setup().get();
        // The player's VideoView holds the full path, album folder plus file name, in its private
        // mUri.
        assertEquals(Constants.ALBUM_DIR + "20240502090000.mp4", org.robolectric.util.ReflectionHelpers.getField(player.findViewById(R.id.video_view), "mUri").toString());
    }
}
