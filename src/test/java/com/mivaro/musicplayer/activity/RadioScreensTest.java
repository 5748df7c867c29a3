/*
 * Seeds the content server's catalog once for the class, then drives the radio screens under
 * Robolectric. The catalog holds one category, one channel and two programs. The first test opens
 * category 7, waits for its album list to fill, and clicks the only album. It then replays the
 * captured intent into the channel detail activity and checks that activity's title and program
 * count. The second test sends an album link through ModuleManager and checks which activity it
 * would open and with which extra. Both screens load their lists asynchronously, so waitFor polls
 * while it pumps the main looper.
 */
package com.mivaro.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.R;
import com.mivaro.standin.QtContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The radio screens over the content stand-in: a category's albums, then an album's programs.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioScreensTest {

    /**
     * Runs once before both tests. The entries live in the server singleton, so both tests see the
     * same catalog.
     */
    @BeforeClass
    public static void catalog() {
        QtContentServer server = QtContentServer.get();
        // The IDs chain together: category 7 holds channel 101, and channel 101 holds programs
        // 1001 and 1002. The intent extras and the expected counts of 1 album and 2 programs below
        // all rest on these values.
        server.addCategory(7, "Music");
        server.addChannel(7, 101, "Morning Songs", "songs to wake up to");
        server.addProgram(101, 1001, "First song", 180, "http://127.0.0.1/1001.mp3");
        server.addProgram(101, 1002, "Second song", 240, "http://127.0.0.1/1002.mp3");
    }

    /**
     * Checks the condition every 20 ms for up to 20 seconds and idles the main looper each round
     * so queued work can run. On timeout it returns without failing, which leaves the assertions
     * that follow to report it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void categoryListsItsAlbumsAndAnAlbumListsItsPrograms() throws InterruptedException {
        // APP_STATUS is a static field, so the value set here stays for later tests in the same
        // process.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelCategoryActivity.class)
                .putExtra("tabId", 7).putExtra("tabName", "Music");
        ChannelCategoryActivity category = Robolectric.buildActivity(ChannelCategoryActivity.class, intent).setup().get();
        RecyclerView albums = category.findViewById(R.id.recyclerview_channel_category);
        waitFor(() -> albums.getAdapter().getItemCount() > 0);
        assertEquals("Music", ((TextView) category.findViewById(R.id.title_category)).getText().toString());
        assertEquals(1, albums.getAdapter().getItemCount());

        // A RecyclerView creates view holders only after measure and layout. Without these two
        // calls, findViewHolderForAdapterPosition would return null.
        albums.measure(1080, 1920);
        albums.layout(0, 0, 1080, 1920);
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_qt_item_inner).performClick();
        // Robolectric records the started activity instead of launching it. The recorded intent is
        // read back here and used below to build the detail screen.
        Intent detail = shadowOf(category).getNextStartedActivity();
        assertEquals(101, detail.getIntExtra("channelId", -1));

        ChannelDetailActivity album = Robolectric.buildActivity(ChannelDetailActivity.class, detail).setup().get();
        RecyclerView programs = album.findViewById(R.id.content_rv);
        TextView title = album.findViewById(R.id.title_copy);
        // The detail screen's adapter may still be null when this runs, so null is checked before
        // the count. The title text also fills in asynchronously.
        waitFor(() -> programs.getAdapter() != null && programs.getAdapter().getItemCount() >= 2
                && title.getText().length() > 0);
        assertNotNull(programs.getAdapter());
        assertEquals("Morning Songs", title.getText().toString());
        assertEquals(2, programs.getAdapter().getItemCount());
    }

    @Test
    public void anAlbumLinkOpensThatAlbum() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // The router is initialized before gotoAdSwitcher is called. The link carries albumId=101,
        // and the started intent is expected to carry the same number as channelId.
        ModuleManager.gotoAdSwitcher(RuntimeEnvironment.getApplication(), 1, "audioAlbum?albumId=101");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("channelId", -1));
    }
}
