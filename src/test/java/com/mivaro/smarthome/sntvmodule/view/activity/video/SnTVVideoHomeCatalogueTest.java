/*
 * Three tests open the video home for a newly bound TV. Each signs in a fresh user, binds the TV
 * with a nested extraInfo JSON, and releases the DeviceInfoManager singleton before opening the
 * home with the TV's id. The first adds two catalogue programmes of different types, checks each
 * row against its cards, opens a card's programme page and pushes it to the TV. The second checks
 * that rebinding rows keeps their cards unchanged. The third replaces the presenter's model with
 * one that returns a fixed response whose first screen is empty.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoMainRes;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVVideoMainAdapter;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.OttCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Video on demand of a bound TV: its media account and codes lead to the catalogue's home, a row a type, whose card opens the programme, which is pushed to that TV. */
@RunWith(RobolectricTestRunner.class)
public class SnTVVideoHomeCatalogueTest {

    @Test
    public void theHomeListsEachTypesProgrammesAndACardOpensItsPage() throws Exception {
        SignedIn.user("vod-" + System.nanoTime());
        String tv = "TV" + System.nanoTime();
        // extraInfo is a JSON string inside the JSON body, hence the escaped quotes.
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\""
                + SignedIn.family("Home") + "\",\"extraInfo\":\"{\\\"cid\\\":\\\"110043\\\",\\\"appplt\\\":\\\"atv\\\",\\\"appid\\\":\\\"biutv\\\"}\"}");
        // Two programmes of two types, so the home should build at least two rows.
        OttCatalog.get().addProgram("701", "雪山来信", "电视剧", "2", "内地", "古装", 2020, "雪山下的信。", List.of("李青"), 4);
        OttCatalog.get().addProgram("702", "雪夜行", "电影", "1", "内地", "动作", 2021, "一夜的路。", List.of("王月"), 1);

        com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager.getInstance().release(); // no TV left by another screen
        SnTVVideoMainActivity home = Robolectric.buildActivity(SnTVVideoMainActivity.class, new Intent().putExtra("deviceId", tv)).setup().get();
        RecyclerView rows = home.findViewById(R.id.content_rv);
        // The rows load asynchronously; two items means one per programme type.
        SignedIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        StringBuilder listed = new StringBuilder(); // each row's type and its programmes' cards (the last block is the row's type)
        // Each row adds its screen name and a colon, then the first element title of each of its
        // blocks followed by a comma, for example "电视剧:雪山来信,…,".
        for (Object row : ((SnTVVideoMainAdapter) rows.getAdapter()).getData()) {
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean screen = (VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean) row;
            listed.append(screen.getScreen_name()).append(':');
            for (VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean block : screen.getList_navigation_block()) {
                // get(0) assumes that every block has at least one element.
                listed.append(block.getList_block_element().get(0).getElement_title()).append(',');
            }
        }
        // The series row with its card must come before the film row with its card.
        assertTrue(listed.toString(), listed.toString().matches("电视剧:.*雪山来信,.*电影:.*雪夜行,.*"));
        // The card's title is read from adapter row 0, block 0, which is the card the home renders
        // first.
        SignedIn.tap(home, firstCard(rows)); // the card opens its programme's page
        // The programme page that the tap started.
        SnTVVodDetailActivity page = SignedIn.next(home);
        // The programme page loads asynchronously and is ready once it shows the card's title.
        SignedIn.await(() -> SignedIn.shown(page).contains(firstCard(rows) + "|"));
        assertTrue(SignedIn.shown(page).contains(firstCard(rows) + "|"));
        Thread.sleep(500); // the fast-click guard drops a tap within half a second of the card's
        SignedIn.tap(page, "在电视上播放"); // pushed to the TV the video page was opened for
        // The push toast arrives asynchronously, so it is awaited before it is asserted.
        SignedIn.await(() -> "已推送到电视".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertEquals("已推送到电视", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowKeepsItsCardsWhenTheHomeIsShownAgain() throws Exception {
        SignedIn.user("vod-" + System.nanoTime());
        String tv = "TV" + System.nanoTime();
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\""
                + SignedIn.family("Home") + "\",\"extraInfo\":\"{\\\"cid\\\":\\\"110043\\\",\\\"appplt\\\":\\\"atv\\\",\\\"appid\\\":\\\"biutv\\\"}\"}");
        // A single series programme gives the series row one card.
        OttCatalog.get().addProgram("703", "雪原归人", "电视剧", "2", "内地", "古装", 2022, "雪原上的人。", List.of("李青"), 2);
        com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager.getInstance().release();
        SnTVVideoMainActivity home = Robolectric.buildActivity(SnTVVideoMainActivity.class, new Intent().putExtra("deviceId", tv)).setup().get();
        RecyclerView rows = home.findViewById(R.id.content_rv);
        SignedIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // The lazy group takes the text from "|电视剧|" up to the first "更多|" after it; for example
        // "…|电视剧|雪原归人|更多|…" gives "雪原归人|".
        String cards = SignedIn.shown(home).replaceAll(".*\\|电视剧\\|(.*?)更多\\|.*", "$1"); // the row's cards
        assertTrue(cards, cards.contains("雪原归人|"));
        // Two rebinds, each followed by shown so that the rows are drawn again.
        for (int i = 0; i < 2; i++) { // the rows bound again, as after scrolling away and back
            rows.getAdapter().notifyDataSetChanged();
            SignedIn.shown(home);
        }
        // The same extraction must give the same text, so rebinding neither drops nor repeats
        // cards.
        org.junit.Assert.assertEquals(cards, SignedIn.shown(home).replaceAll(".*\\|电视剧\\|(.*?)更多\\|.*", "$1"));
    }

    @Test
    public void aFirstScreenWithNoCardsHidesTheBannerAndShowsTheRows() throws Exception {
        SignedIn.user("vod-" + System.nanoTime());
        String tv = "TV" + System.nanoTime();
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\""
                + SignedIn.family("Home") + "\",\"extraInfo\":\"{\\\"cid\\\":\\\"110043\\\",\\\"appplt\\\":\\\"atv\\\",\\\"appid\\\":\\\"biutv\\\"}\"}");
        com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager.getInstance().release();
        SnTVVideoMainActivity home = Robolectric.buildActivity(SnTVVideoMainActivity.class, new Intent().putExtra("deviceId", tv)).setup().get();
        // The model is replaced after setup, so the first load has already run with the original
        // model; getDetail below queries again through this one.
        home.getPresenter().mSnTVVideoMainModel = new com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVVideoMainModel() {
            @Override
            public void queryMainData(com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel.CallBack<VideoMainRes> callBack) {
                // the first screen (the banner's) has no blocks; the TV series screen has a card and its type
                callBack.success(com.mivaro.smarthome.utils.GsonUtils.fromJson("{\"data\":{\"list_navigation_page\":[{\"list_navigation_screen\":["
                        + "{\"screen_name\":\"推荐\",\"list_navigation_block\":[]},{\"screen_name\":\"电视剧\",\"list_navigation_block\":["
                        + "{\"list_block_element\":[{\"element_title\":\"雪山来信\"}]},"
                        + "{\"list_block_element\":[{\"link_package\":{\"action_para\":{\"program_type_id\":\"2\"}}}]}]}]}]}}", VideoMainRes.class));
            }
        };
        // Loads again through the replaced model.
        home.getPresenter().getDetail(tv);
        RecyclerView rows = home.findViewById(R.id.content_rv);
        android.view.View banner = home.findViewById(R.id.sn_tv_video_banner);
        // Waits for the banner to hide and for at least one row from the series screen.
        SignedIn.await(() -> banner.getVisibility() == android.view.View.GONE && rows.getAdapter().getItemCount() >= 1);
        org.junit.Assert.assertEquals(android.view.View.GONE, banner.getVisibility());
        assertTrue(SignedIn.shown(home), SignedIn.shown(home).contains("雪山来信|"));
        // Released again so this test's TV does not stay in the singleton for later tests.
        com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager.getInstance().release();
    }

    /** The first card of the first row, which the home shows. */
    private static String firstCard(RecyclerView rows) {
        // Has no bounds checks: it throws if the first row has no blocks or its first block has no
        // elements.
        return ((SnTVVideoMainAdapter) rows.getAdapter()).getData().get(0).getList_navigation_block().get(0).getList_block_element().get(0).getElement_title();
    }
}
