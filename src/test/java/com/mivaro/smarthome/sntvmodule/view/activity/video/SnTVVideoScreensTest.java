/*
 * Drives the TV module's video-on-demand screens under Robolectric, against the server from
 * CloudServer.start() and a seeded program catalogue. Robolectric records started activities
 * instead of launching them, so each test builds the next screen from the recorded Intent. tap
 * waits out the click debounce and returns that Intent, and await polls the main looper until
 * asynchronous loads settle.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.FilmTagBean;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVMainActivity;
import com.mivaro.smarthome.sntvmodule.view.dialog.ActorDialog;
import com.mivaro.smarthome.sntvmodule.view.dialog.DescDialog;
import com.mivaro.smarthome.sntvmodule.view.dialog.SeriesDialog;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.OttCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The TV's video on demand: its home, the search with a tab a type, the library of a type, a program's page. */
@RunWith(RobolectricTestRunner.class)
public class SnTVVideoScreensTest {

    @Before
    public void setUp() {
        // Static state outlives a single test, so before each test the app status, toast helper,
        // server address and router are set again.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        ARouter.init(RuntimeEnvironment.getApplication());
        List<String> cast = List.of("甲", "乙", "丙", "丁", "戊", "己", "庚");
        // Only 101 and 102 have 山海 in their titles. One is a 电视剧 (type 2) and one a 电影 (type 1),
        // which gives the search its two tabs. 101 and 103 are the two type-2 programs the library
        // lists. 101 is opened by the detail test and gets the 800-character text from
        // repeat(400).
        OttCatalog.get().addProgram("101", "山海长歌", "电视剧", "2", "内地", "古装", 2020, "剧情".repeat(400), cast, 10);
        OttCatalog.get().addProgram("102", "山海之外", "电影", "1", "内地", "动作", 2021, "一部电影", cast, 1);
        OttCatalog.get().addProgram("103", "长河", "电视剧", "2", "香港", "都市", 2019, "另一部剧", cast, 3);
    }

    /**
     * Clicks the view and runs what the click posted to the main looper. It then takes the next
     * Intent Robolectric recorded, or null if the click started no activity, and removes that
     * Intent from the record.
     */
    private static Intent tap(Activity activity, int view) throws InterruptedException {
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one
        activity.findViewById(view).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks every 100 ms for at most 20 s, idling the main looper each round so results from
     * background work reach the views. A condition that is already true returns at once, and a
     * timeout fails the final assertion.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void videoCardOpensTheVideoHomeWhoseSearchBarOpensSearch() throws Exception {
        Intent tv = new Intent().putExtra("pid", "TV01").putExtra("deviceId", "AA:BB").putExtra("deviceName", "TV");
        SnTVMainActivity main = Robolectric.buildActivity(SnTVMainActivity.class, tv).setup().get();
        Intent home = tap(main, R.id.sn_tv_dianbo_rl);
        assertEquals(SnTVVideoMainActivity.class.getName(), home.getComponent().getClassName());
        // The device id goes on with its colons removed, so AA:BB becomes AABB.
        assertEquals("AABB", home.getStringExtra("deviceId"));
        SnTVVideoMainActivity video = Robolectric.buildActivity(SnTVVideoMainActivity.class, home).setup().get();
        assertEquals(SnTVSearchActivity.class.getName(), tap(video, R.id.root_layout_search).getComponent().getClassName());
    }

    @Test
    public void searchGivesATabForEachTypeFound() throws Exception {
        SnTVSearchActivity search = Robolectric.buildActivity(SnTVSearchActivity.class).setup().get();
        EditText word = search.findViewById(R.id.et_search);
        word.setText("山海");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pages = search.findViewById(R.id.vp_content);
        // Two pages: 山海 matches one 电视剧 and one 电影, and the drama tab comes first.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("电视剧", pages.getAdapter().getPageTitle(0).toString());
        // the first tab's page lists what was found of its type
        Fragment page = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SnTVSearchFragment).findFirst().get();
        RecyclerView found = page.getView().findViewById(R.id.search_result_con);
        // One result, since 101 is the only drama whose title holds 山海.
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void libraryListsTheProgramsOfItsType() throws Exception {
        FilmTagBean drama = new FilmTagBean();
        drama.setTagName("电视剧");
        drama.setProgramTypeId("2");
        List<FilmTagBean> tags = new ArrayList<>(List.of(drama));
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SnTVVideoLibraryActivity.gotoVideoLibraryActivity(host, tags, 0); // as the video home's "more" does
        // The library is built from this recorded Intent, so it receives whatever
        // gotoVideoLibraryActivity put there for the tag list and position 0.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SnTVVideoLibraryActivity library = Robolectric.buildActivity(SnTVVideoLibraryActivity.class, next).setup().get();
        Fragment page = library.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SnTVVideoLibraryFragment).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.content_recyclerview);
        // the two dramas of the catalogue, below the filter header
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void programPageOpensItsDescriptionActorsAndEpisodes() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SnTVVodDetailActivity.start(host, "101");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SnTVVodDetailActivity detail = Robolectric.buildActivity(SnTVVodDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.text_program_title);
        // The title shows that program 101 has loaded, and the series link must be visible before
        // it is tapped.
        await(() -> "山海长歌".equals(title.getText().toString()));
        await(() -> detail.findViewById(R.id.text_series_more).getVisibility() == android.view.View.VISIBLE);

        // Each tap sleeps first, so the three taps take at least 1.8 s. The dialogs are fragments,
        // not activities, so the returned Intents go unused.
        tap(detail, R.id.text_desc_more);
        tap(detail, R.id.text_actor_more);
        tap(detail, R.id.text_series_more);
        // Dialog fragments are committed asynchronously, so pending transactions are run before
        // the fragment list is read.
        detail.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> shown = detail.getSupportFragmentManager().getFragments();
        assertTrue(shown.stream().anyMatch(f -> f instanceof DescDialog));
        assertTrue(shown.stream().anyMatch(f -> f instanceof ActorDialog));
        assertTrue(shown.stream().anyMatch(f -> f instanceof SeriesDialog));
    }
}
