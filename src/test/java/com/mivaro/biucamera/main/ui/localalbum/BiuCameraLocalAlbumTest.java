/*
 * Covers the local album: the album list, the pager over the session's shots, selection in the
 * grid adapter, and the recording player. The pager and adapter read their shots from
 * WjaCacheSession's albumInfoList singleton, which each test that uses it replaces with a fresh
 * list of temp files made by shot(). The full-album test writes files into /sdcard/BiuCamera/
 * instead, which the album screen is expected to list, and deletes them in a finally block. Slow
 * loads are awaited by polling the main looper; the player test advances the looper clock instead
 * of sleeping.
 */
package com.mivaro.biucamera.main.ui.localalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.biucamera.main.util.WjaCacheSession;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The camera's local album: empty, it says so; its pictures and recordings open to view and play. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraLocalAlbumTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /**
     * Returns a bean whose path is a real, empty temp file with a .mp4 or .jpg suffix that matches
     * the video flag.
     */
    private static WjaLocalAlbumBean shot(boolean video) throws Exception {
        WjaLocalAlbumBean bean = new WjaLocalAlbumBean();
        bean.setPath(File.createTempFile("biu", video ? ".mp4" : ".jpg").getPath());
        bean.setName("biu-1");
        bean.setVideo(video);
        return bean;
    }

    @Test
    public void anEmptyAlbumHidesEditing() throws Exception {
        BiuCameraLocalAibumActivity screen = Robolectric.buildActivity(BiuCameraLocalAibumActivity.class,
                new Intent().putExtra("deviceMac", "biu-1")).setup().get();
        View edit = screen.findViewById(R.id.edit_tv);
        // With no shots on the device, the edit button must end up hidden; the loop waits because
        // the album loads asynchronously.
        for (long end = System.currentTimeMillis() + 20000; edit.getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void aFullAlbumKeepsItsEditAndDeleteInView() throws Exception {
        // Nine shots at four per row, as the later check counts them, make rows of 4, 4 and 1
        // under one day header.
        File dir = new File("/sdcard/BiuCamera/");
        dir.mkdirs();
        File[] shots = new File[9];
        try {
            for (int i = 0; i < shots.length; i++) {
                shots[i] = new File(dir, "20261218test" + i + ".jpeg");
                shots[i].createNewFile();
            }
            BiuCameraLocalAibumActivity screen = Robolectric.buildActivity(BiuCameraLocalAibumActivity.class,
                    new Intent().putExtra("deviceMac", "biu-1")).setup().get();
            android.widget.ListView grid = screen.findViewById(R.id.album_grid);
            // Waits until at least the header and one row are in the list.
            for (long end = System.currentTimeMillis() + 20000; grid.getChildCount() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            screen.findViewById(R.id.edit_tv).performClick();
            ShadowLooper.idleMainLooper();
            // Child 0 is the day's header, and child 1 is the first row, which must hold a full
            // four shots.
            assertEquals(4, ((android.view.ViewGroup) grid.getChildAt(1)).getChildCount()); // under the day's header, four shots a row
            // In edit mode, both the delete button and the edit button must be laid out with a
            // nonzero height.
            assertTrue(screen.findViewById(R.id.delete_button).getHeight() > 0);
            assertTrue(screen.findViewById(R.id.edit_tv).getHeight() > 0);
        } finally {
            for (File shot : shots) {
                // A slot stays null if createNewFile threw before reaching it.
                if (shot != null) shot.delete();
            }
        }
    }

    @Test
    public void theAlbumPagesThroughTheSessionsShots() throws Exception {
        // The list is replaced, not cleared, and holds a picture followed by a recording.
        WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
        WjaCacheSession.getInstance().albumInfoList.add(shot(false));
        WjaCacheSession.getInstance().albumInfoList.add(shot(true));
        ActivityController<BiuCameraLocalAlbumPlayAcivity> controller = Robolectric.buildActivity(BiuCameraLocalAlbumPlayAcivity.class,
                new Intent().putExtra("currentIndex", 1)).setup();
        ViewPager pager = controller.get().findViewById(R.id.wjaVP);
        assertEquals(2, pager.getAdapter().getCount());
        // currentIndex 1 opens the pager on the recording, the second of its two pages.
        assertEquals(1, pager.getCurrentItem());
        // the pages' pictures load in the background (Glide): the screen is closed, so that none lands in a later test
        controller.pause().stop().destroy();
    }

    @Test
    public void aTapOnAPicturesBoxSelectsIt() throws Exception {
        WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
        WjaCacheSession.getInstance().albumInfoList.add(shot(false));
        // The adapter is built from a context alone; the cell at position 0 comes from the
        // one-picture session list set just above.
        WjaLocalAlbumStickyGridAdapter adapter = new WjaLocalAlbumStickyGridAdapter(RuntimeEnvironment.getApplication());
        List<WjaLocalAlbumBean> selected = new ArrayList<>();
        adapter.setOnClickListener(new WjaLocalAlbumStickyGridAdapter.OnClickListener() {
            public void onSelectOperateImage(List<WjaLocalAlbumBean> selectImages) {
                selected.clear();
                selected.addAll(selectImages);
            }

            public void onStartMessageImageActivity(int position) {
            }
        });
        adapter.notifyDataSetChanged(true); // 编辑
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is set up first, so the FrameLayout parent has a context; the cell is then
        // made the content view, which attaches it to a window.
        View cell = adapter.getView(0, null, new FrameLayout(album));
        album.setContentView(cell);
        // Measuring and laying out the cell at 400 by 800 gives the box real bounds; without this,
        // the computed touch point would be 0,0.
        cell.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 400, 800);
        View box = cell.findViewById(R.id.check_box);
        // getLeft and getTop are relative to the box's parent, so this point is the box's centre
        // in the cell's coordinates only while the cell is that parent.
        float x = box.getLeft() + box.getWidth() / 2f, y = box.getTop() + box.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that the cell routes to the
        // box.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click that a view performs on ACTION_UP is posted to the looper, so idling runs it
        // before the selection is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, selected.size());
    }

    @Test
    public void aRecordingOpensInThePlayer() throws Exception {
        WjaLocalAlbumBean video = shot(true);
        // This screen gets the recording through both the bean and a file path extra.
        RecordPlayActivity screen = Robolectric.buildActivity(RecordPlayActivity.class,
                new Intent().putExtra("albumBean", video).putExtra("filePath", video.getPath())).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoView).getVisibility());
        // In portrait, only the screen's own bar shows, and the landscape title bar stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.pb_notlist_title_bar_landscape).getVisibility()); // portrait: its own bar only
    }

    @Test
    public void aRecordingPlaysToItsEnd() throws Exception {
        WjaLocalAlbumBean video = shot(true);
        // a recording of 4.2 s: its movie header (mvhd, timescale 1000) tells the length
        java.nio.ByteBuffer moov = java.nio.ByteBuffer.allocate(36).putInt(36).put("moov".getBytes()).putInt(28).put("mvhd".getBytes());
        java.nio.file.Files.write(new File(video.getPath()).toPath(), moov.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(4200).array());
        // The screen is opened from the bean alone, without the filePath extra.
        RecordPlayActivity screen = Robolectric.buildActivity(RecordPlayActivity.class, new Intent().putExtra("albumBean", video)).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.VideoView player = screen.findViewById(R.id.videoView);
        View play = screen.findViewById(R.id.record_play_loading_play_btn);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        // 4100 ms of looper time is short of the 4200 ms length, so the recording must still be
        // playing.
        ShadowLooper.idleMainLooper(4100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        View controls = screen.findViewById(R.id.mediaController);
        assertEquals(View.GONE, controls.getVisibility()); // hidden after a few seconds
        // Both event times are 0, and the touch lands at point 1,1 of the player.
        player.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, controls.getVisibility()); // a touch on the picture brings it back
        // Another 200 ms takes the clock to 4300 ms, past the end, so playback must stop and the
        // play button must come back.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
