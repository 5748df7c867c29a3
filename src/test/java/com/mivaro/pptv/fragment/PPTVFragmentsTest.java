/*
 * Tests the video pages that live in fragments, each one hosted by a real activity or by a bare
 * FragmentActivity. Before each test, setUp starts the server, initializes the player SDK and the
 * image loader, and adds sub-category s2 with video f1. Most tests open an activity and then use
 * find to search the fragment tree, including child managers, for the page they need. They then
 * poll with await until the page's adapter reaches the expected count. The last two tests host a
 * single fragment directly and check the intent it starts or the dialog it ends in.
 */
package com.mivaro.pptv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixraren.core.ControllerManager;
import com.ixraren.core.RemoteDevice;
import com.mivaro.pptv.activity.DetailActivity;
import com.mivaro.pptv.activity.MineActivity;
import com.mivaro.pptv.activity.PPTVHomeActivity;
import com.mivaro.pptv.activity.SearchActivity;
import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.db.dao.MyHistroyInfo;
import com.mivaro.pptv.ppcontroller.DiscoveryFragment;
import com.mivaro.pptv.ppcontroller.PPConnectErrorDialog;
import com.mivaro.pptv.ppcontroller.PPConnectProgressDialog;
import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.VideoCatalog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** The video screens' pages: a category's videos, a drama's episodes, the history, the search results, the box search. */
@RunWith(RobolectricTestRunner.class)
public class PPTVFragmentsTest {

    /**
     * Runs before every test, so the server is started again and the catalog entries are added
     * again each time. The image loader is initialized only once per process.
     */
    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        PlayControlManager.initSdk(RuntimeEnvironment.getApplication()); // as the video home does first
        if (!ImageLoader.getInstance().isInited()) { // the app's start does it
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // Video f1 is placed under "2" and "s2" with the count 3. The category page expects one
        // item for this sub-category, and the episode grid expects three items.
        VideoCatalog.get().addSubCategory("2", "s2", "古装");
        VideoCatalog.get().addVideo("f1", "2", "s2", "Palace Drama", 3, "http://127.0.0.1/f1.m3u8");
    }

    /**
     * Polls every 100 ms for up to 20 seconds while idling the main looper. It asserts the
     * condition at the end, so a timeout fails here.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first fragment of type shown in fm or in any fragment below it, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Searches depth first: each fragment is tested, then its children are searched before the
        // next sibling. The first match wins.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are searched below, because a fragment that is not attached to
            // a host has no usable child manager.
            T below = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (below != null) {
                return below;
            }
        }
        return null;
    }

    @Test
    public void categoryPageListsTheVideosOfItsSubCategory() throws Exception {
        PPTVHomeActivity home = Robolectric.buildActivity(PPTVHomeActivity.class).setup().get();
        home.switchCategory(1); // 电视剧
        // The category page appears asynchronously. The test first waits for the fragment to
        // exist, then waits for its grid to fill.
        await(() -> find(home.getSupportFragmentManager(), CategoryItemFragment.class) != null);
        CategoryItemFragment page = find(home.getSupportFragmentManager(), CategoryItemFragment.class);
        await(() -> {
            // The content view is a PullToRefreshGridView, and the AdapterView inside it comes
            // from getRefreshableView. The view stays null until the fragment has created it.
            AdapterView<?> grid = page.getView() == null ? null : ((com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView)
                    page.getView().findViewById(R.id.content)).getRefreshableView();
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        });
    }

    @Test
    public void dramaPageOffersItsEpisodesInAGrid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.ActivityParamKey.ID, "f1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The episode grid fragment appears only once the details for f1 have loaded. Its 3 items
        // match the count given to f1 in setUp.
        await(() -> find(detail.getSupportFragmentManager(), GridViewSelectionFragment.class) != null);
        GridViewSelectionFragment episodes = find(detail.getSupportFragmentManager(), GridViewSelectionFragment.class);
        await(() -> episodes.getView() != null && ((AdapterView<?>) episodes.getView().findViewById(R.id.pptv_grid_layout)).getAdapter() != null
                && ((AdapterView<?>) episodes.getView().findViewById(R.id.pptv_grid_layout)).getAdapter().getCount() == 3);
        AdapterView<?> grid = episodes.getView().findViewById(R.id.pptv_grid_layout);
        assertEquals(3, grid.getAdapter().getCount());
        // The grid is expected to sit beside a DetailSelectionFragment somewhere in the same
        // fragment tree.
        assertNotNull(find(detail.getSupportFragmentManager(), DetailSelectionFragment.class));
    }

    @Test
    public void varietyPageListsItsEpisodesByMonth() throws Exception {
        // Video z1 is added under "3" with 2 episodes. Its page is expected to use the list-style
        // selection fragment instead of the grid.
        VideoCatalog.get().addVideo("z1", "3", "s3", "Variety Night", 2, "http://127.0.0.1/z1.m3u8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.ActivityParamKey.ID, "z1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        await(() -> find(detail.getSupportFragmentManager(), ListViewSelectionFragment.class) != null);
        ListViewSelectionFragment episodes = find(detail.getSupportFragmentManager(), ListViewSelectionFragment.class);
        await(() -> episodes.getView() != null && ((ListView) episodes.getView().findViewById(R.id.pptv_listview_layout)).getAdapter() != null
                && ((ListView) episodes.getView().findViewById(R.id.pptv_listview_layout)).getAdapter().getCount() == 2);
        ListView rows = episodes.getView().findViewById(R.id.pptv_listview_layout);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void historyTabListsWhatWasPlayed() {
        // Clears every history row first, so the count of 1 below reflects only the row inserted
        // here.
        for (MyHistroyInfo old : PptvDbSingleton.getSingleton().queryMyHistroyList()) {
            PptvDbSingleton.getSingleton().delMyHistroyByDramaId(old.getDramaId());
        }
        MyHistroyInfo played = new MyHistroyInfo(); // as the detail page keeps it when an episode plays
        played.setDramaId("f1");
        played.setTitle("Palace Drama");
        played.setPlayVdType("2");
        played.setPlayParentId("f1");
        played.setPlaySeq("2");
        played.setPlayTitle("Palace Drama 2");
        played.setTotalTime("0");
        played.setWatchTime("0");
        PptvDbSingleton.getSingleton().insertMyHistroy(played);

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Switches to the second tab. After the looper idles, the history fragment is looked up
        // through find because it may be nested under another fragment.
        mine.findViewById(R.id.tab_2).performClick();
        ShadowLooper.idleMainLooper();
        MyHistroyFragment history = find(mine.getSupportFragmentManager(), MyHistroyFragment.class);
        ListView list = history.getView().findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void suggestionTappedShowsTheSearchResults() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.input)).setText("Palace");
        // The suggestions fragment's list is found by walking its view tree right after the text
        // is set. The wait on the next line then lets the list's adapter fill.
        ListView words = list(search.getSupportFragmentManager().findFragmentById(R.id.think).getView());
        await(() -> words.getAdapter() != null && words.getAdapter().getCount() == 1);
        // Clicks the first suggestion at position 0 with ID 0. The results fragment is then
        // expected to be visible and the suggestions fragment hidden.
        words.performItemClick(words.getAdapter().getView(0, null, words), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.result).isVisible());
        assertTrue(!search.getSupportFragmentManager().findFragmentById(R.id.think).isVisible());
    }

    /**
     * Returns the first ListView found in a depth-first walk of the view tree, or null if there is
     * none. For a view that is not a ViewGroup, the loop ends at once.
     */
    private static ListView list(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void adSlideWithoutParentOpensItsOwnVideo() {
        // nothing in the app shows this slide (the home's ad pager builds its own views); hosted as a pager would
        com.mivaro.pptv.bean.VideoBean video = new com.mivaro.pptv.bean.VideoBean();
        video.setVdId("f1");
        // A parentId of "0" is the case the test name calls without parent. The click is expected
        // to open the slide's own vdId, "f1".
        video.setParentId("0");
        video.setTitle("Palace Drama");
        video.setImg("");
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("video", video);
        HomeAdItemFragment slide = new HomeAdItemFragment();
        slide.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so getView is already non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
        slide.getView().performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f1", next.getStringExtra(DetailActivity.ActivityParamKey.ID));
    }

    @Test
    public void boxThatCannotBeReachedEndsInTheErrorDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Robolectric's connectivity service report a connected Wi-Fi network, so code that
        // checks the network before connecting goes on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ControllerManager.getInstance().init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment discovery = new DiscoveryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
        int closed;
        // Binding to port 0 on loopback gets a free port. Try-with-resources closes the socket, so
        // connections to that port are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort(); // nothing listens there once closed
        }
        // a box answering the search
        discovery.onDeviceFinderResponse(new RemoteDevice("Box", InetAddress.getLoopbackAddress(), closed, "00:22", "1", "box", 0, ""));
        ListView boxes = discovery.getView().findViewById(R.id.pp_device_list);
        boxes.performItemClick(boxes.getAdapter().getView(0, null, boxes), 0, 0);
        // The progress dialog is expected to be showing right after the click, before any waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PPConnectProgressDialog);
        // Polls for up to 20 seconds and advances the main looper by one second each round. This
        // delivers messages delayed by up to that long, until the error dialog becomes the latest
        // one shown.
        for (long end = System.currentTimeMillis() + 20000; !(ShadowDialog.getLatestDialog() instanceof PPConnectErrorDialog) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof PPConnectErrorDialog);
        assertTrue(error.isShowing());
    }
}
