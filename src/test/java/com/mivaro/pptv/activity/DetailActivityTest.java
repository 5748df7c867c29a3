/*
 * Opens DetailActivity for a given title ID against a cloud server and checks what the screen
 * shows. A known video shows its title, and following it writes it to the database. A title from
 * the catalog's data file shows its actor line. An unknown ID ends with the error view visible and
 * the top view gone. The open helper repeats the same setup before each launch in a fixed order:
 * app status, server, player SDK, image loader. The await helper then polls until the asynchronous
 * load has landed.
 */
package com.mivaro.pptv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.pptv.db.PptvDbSingleton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.VideoCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A title's page shows its details and follows it; a title the server doesn't know ends in the load-failure view. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void detailsShownAndFollowed() throws Exception {
        // Registers v1 so that the server can answer the detail request for it with the title
        // "Drama One".
        VideoCatalog.get().addVideo("v1", "2", "s1", "Drama One", 3, "http://127.0.0.1/v1.m3u8");
        DetailActivity activity = open("v1");
        TextView title = activity.findViewById(R.id.detail_title);
        await(() -> "Drama One".contentEquals(title.getText()));
        assertEquals("Drama One", title.getText().toString());
        // The follow has to be stored by the time the click returns, because the database is read
        // on the next line without any waiting.
        activity.findViewById(R.id.add_drama_btn).performClick();
        assertTrue(PptvDbSingleton.getSingleton().isHaveMyDramaByDramaId("v1"));
    }

    @Test
    public void aTitleOfTheDataFileShowsItsActors() throws Exception {
        VideoCatalog.get().load(); // as the start serves it
        DetailActivity activity = open("v501");
        TextView actors = activity.findViewById(R.id.detail_actor);
        // The wait checks only the names suffix, and the full string is asserted next, so the
        // label before the names is checked too.
        await(() -> actors.getText().toString().endsWith("林青/周远"));
        assertEquals("主演: 林青/周远", actors.getText().toString());
    }

    @Test
    public void unknownTitleShowsNoData() throws Exception {
        DetailActivity activity = open("no-such-title");
        View error = activity.findViewById(R.id.error_net);
        // The error view shows only after the failed request comes back, so it is polled. Once it
        // is visible, the top detail view is expected to be GONE.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.detail_top_view).getVisibility());
    }

    private static DetailActivity open(String id) {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Points the app config at the server returned by CloudServer.start(). This runs on every
        // call to open.
        SmartHomeConfig.setServer(CloudServer.start());
        PlayControlManager.initSdk(RuntimeEnvironment.getApplication()); // as the video home does before
        // ImageLoader is a process-wide singleton, and init is called only when it has not been
        // initialized yet. This keeps repeated opens in the same run from initializing it a second
        // time.
        if (!ImageLoader.getInstance().isInited()) { // the app's start does it (IHaiXinService.initImageLoader)
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.ActivityParamKey.ID, id);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Polls every 100 ms for up to 20 seconds while idling the main looper. It ends with an
     * assertion, so a timeout fails the test right here.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
