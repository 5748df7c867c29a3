/*
 * Tests the cloud-recipe screens in Robolectric. The screens are opened from an appliance control
 * page's jsbridge link. The tests cover collecting and uncollecting a recipe, starting the oven
 * from a recipe, the signed-out and no-recipe cases, retrying a page that failed, and the detail
 * screen's title bar and back button. recipesOf builds the control page and follows its link.
 * tapRow finds a list row by its text and clicks it. pullUp drives the grid's load-more. SignedIn
 * supplies await, which polls for asynchronous results; next, which builds the activity just
 * started; and shown, whose text the tests search for entries ending in "|".
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.mivaro.smarthome.R;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.webview.WebViewControlActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud recipes of an appliance model, as its control page's link opens them, and the user's collected ones. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecipesActivityTest {

    @Before
    public void online() {
        // the screens check the connection first; other tests change it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active before each test, so the screens' connection
        // check passes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The control page of the user's device of that model, and its cloud-recipe link tapped. */
    private static CloudRecipesActivity recipesOf(String model) throws Exception {
        UserBean user = new UserBean();
        user.userId = "cook";
        ApplicationUtils.getInstance().putUserBean(user);
        // The model passed in becomes the device_category extra, and that extra decides which
        // recipes the link opens. mc_name, mac_id, url_type and h5.path fill out the rest of the
        // control page's launch intent.
        Intent panel = new Intent(RuntimeEnvironment.getApplication(), WebViewControlActivity.class).putExtra("mc_name", "烤箱")
                .putExtra("mac_id", "OV-1").putExtra("device_category", model).putExtra("url_type", "2")
                .putExtra("h5.path", "http://127.0.0.1/panel/oven.html?v=1");
        WebViewControlActivity page = Robolectric.buildActivity(WebViewControlActivity.class, panel).setup().get();
        WebView web = page.findViewById(R.id.control_webview);
        // The WebView client is given the jsbridge URL of the page's recipe link. Returning true
        // means the client handled the URL itself by starting the recipes screen, which next(page)
        // then builds.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jsbridge://gocloundyrecipe?"));
        return next(page);
    }

    /** Taps the list or grid row that shows the text, once it shows. */
    private static void tapRow(android.app.Activity screen, String text) throws Exception {
        // A row's text appears only after the list loads, so the helper first waits for the text
        // on the screen.
        await(() -> shown(screen).contains(text + "|"));
        // A breadth-first walk of the whole view tree from the decor view, so the search finds
        // lists inside fragments or nested layouts.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Each row's direct TextView children are joined with "|" after each one, the
                    // same form the wait uses. So the searched text must end a TextView's content:
                    // 戚风蛋糕 matches a row built as 戚风蛋糕|烘焙|, but a row reading 戚风蛋糕卷 gives 戚风蛋糕卷|
                    // and does not match.
                    StringBuilder texts = new StringBuilder();
                    View row = list.getChildAt(i);
                    // Only the row's direct children are read; text nested deeper inside the row
                    // is not seen.
                    if (row instanceof android.view.ViewGroup) {
                        for (int j = 0; j < ((android.view.ViewGroup) row).getChildCount(); j++) {
                            View c = ((android.view.ViewGroup) row).getChildAt(j);
                            texts.append(c instanceof android.widget.TextView ? ((android.widget.TextView) c).getText() + "|" : "");
                        }
                    }
                    if (texts.toString().contains(text + "|")) {
                        // getPositionForView converts the child view back to its adapter position,
                        // which counts header rows. The click therefore reaches the adapter's
                        // listener for that row.
                        list.performItemClick(row, list.getPositionForView(row), 0);
                        return;
                    }
                }
            }
            // An AdapterView is also a ViewGroup, so its children are queued too, and lists nested
            // inside it are searched later.
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Reached when the wait succeeded but no AdapterView row held the text, for example when
        // the text is shown outside any list.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aRecipeOfTheOvenIsCollectedIntoMyRecipesAndUncollectedThere() throws Exception {
        // A user name unique to this run keeps recipes collected in earlier runs out of My
        // recipes.
        SignedIn.user("cook-" + System.nanoTime());
        CloudRecipesActivity recipes = recipesOf("M-OVEN-01");
        // The screen fills asynchronously, so the test waits until both texts are shown before
        // asserting or tapping.
        await(() -> shown(recipes).contains("烧烤|") && shown(recipes).contains("戚风蛋糕|"));
        assertTrue(shown(recipes).contains("烘焙|"));
        tapRow(recipes, "戚风蛋糕");
        // next builds the activity the tap started, so the detail is a real screen the test can
        // drive.
        RecipeDetailActivity detail = next(recipes);
        await(() -> shown(detail).contains("上下火150度烤60分钟|"));
        assertTrue(shown(detail).contains("蛋白打发到硬性发泡|")); // its tips
        detail.findViewById(R.id.collect).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The recipes screen is still open under the detail, so the test taps its touch view to
        // start My recipes.
        recipes.findViewById(R.id.touch).performClick();
        MyRecipesActivity mine = next(recipes);
        await(() -> shown(mine).contains("戚风蛋糕|"));
        assertTrue(shown(mine).contains("鸡蛋、低筋面粉、细砂糖|"));
        ListView list = ((com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView) mine.findViewById(R.id.my_recipes_list)).getRefreshableView();
        // The first recipe row comes right after the pull-to-refresh list's header rows, so its
        // position equals the header count.
        int row = list.getHeaderViewsCount();
        // The test calls the long-click listener directly, with that row as both position and id.
        // It then accepts the delete confirmation dialog the listener opens.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.delete_device_dialog_ok_btn).performClick();
        // Uncollecting the only recipe empties the list, so the no-data view shows while the
        // network error view stays hidden.
        await(() -> mine.findViewById(R.id.no_data_root).getVisibility() == View.VISIBLE);
        assertFalse(shown(mine).contains("戚风蛋糕|"));
        assertEquals(View.GONE, mine.findViewById(R.id.error_net).getVisibility());
    }

    @Test
    public void aRecipesStepStartsTheOvenAndTheRecipeScreensClose() throws Exception {
        SignedIn.user("cook-" + System.nanoTime());
        // Binding OV-1 with model M-OVEN-01 to the signed-in user first gives the start command a
        // device of that model to act on.
        SignedIn.post("https://trade.example/api/trade/shcss/bind", "deviceId=OV-1&modelId=M-OVEN-01&name=烤箱", "application/x-www-form-urlencoded");
        CloudRecipesActivity recipes = recipesOf("M-OVEN-01");
        tapRow(recipes, "烤鸡翅");
        RecipeDetailActivity detail = next(recipes);
        SignedIn.tap(detail, "启动");
        // Starting the oven closes both the detail and the recipe list, so the wait polls both
        // flags.
        await(() -> detail.isFinishing() && recipes.isFinishing()); // the recipe screens close together
        assertTrue(recipes.isFinishing());
        // The device list is fetched back from the cloud to check that the start command reached
        // it: the oven's SN_TEMP now reads 200.
        String devices = SignedIn.post("https://trade.example/open-web/api/v3/list", "", "application/x-www-form-urlencoded").toString();
        assertTrue(devices, devices.contains("\"SN_TEMP\":\"200\""));
    }

    @Test
    public void collectingNeedsASignInAndAModelWithoutRecipesShowsNone() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        ApplicationUtils.getInstance().logonOutWithClearCookie(); // signed out, whoever an earlier test left
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class)
                .putExtra("recipeId", "C102").putExtra("modelId", "M-OVEN-01").putExtra("deviceId", "OV-1");
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, open).setup().get();
        await(() -> shown(detail).contains("黄油曲奇|"));
        // With no one signed in, collecting shows 用户未登录 and leaves the collected count at 0.
        detail.findViewById(R.id.collect).performClick();
        await(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ((android.widget.TextView) detail.findViewById(R.id.recipe_detail_collected_count)).getText().toString());

        // For OVEN01 the cloud returns no recipes, so the screen shows its no-data view and hides
        // the content.
        CloudRecipesActivity none = recipesOf("OVEN01");
        await(() -> none.findViewById(R.id.no_data_root).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.content_root).getVisibility());
        StartEnvironment.end();
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextPullUp() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The recipe calls go through this caller. It is initialised with the application before
        // its server is swapped below.
        com.mivaro.mobile.ebuy.snsdk.net.SuningCaller caller = com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance();
        caller.init(RuntimeEnvironment.getApplication());
        // a recipe cloud whose label holds full pages and is busy the first time page 2 is asked for
        java.util.List<String> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        // An HTTP server on the loopback address answers the recipe requests for this test. Port 0
        // lets the system pick a free port, which getAddress reports later.
        com.sun.net.httpserver.HttpServer cloud = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        cloud.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // The page number is read from the request body by pattern, so it is found whether it
            // is sent as a form field or as JSON: both pageIndex=2 and "pageIndex":2 yield 2.
            java.util.regex.Matcher page = java.util.regex.Pattern.compile("pageIndex\\W*(\\d+)").matcher(body);
            StringBuilder answer = new StringBuilder("{\"code\":\"0\",\"desc\":\"\",\"data\":[");
            // The label request gets one label, 烘焙. Every other request that carries a page number
            // gets a page of recipes.
            if (ex.getRequestURI().getPath().endsWith("queryLabelListByModel.do")) {
                answer.append("{\"labelId\":1,\"labelName\":\"烘焙\"}]}");
            } else if (page.find()) {
                pages.add(page.group(1));
                // Thirty recipes make a full page, so the screen still asks for the next page on a
                // pull-up. Page 1, for example, yields 菜1-0 to 菜1-29.
                for (int i = 0; i < 30; i++) {
                    answer.append(i == 0 ? "" : ",").append("{\"recipeId\":\"").append(page.group(1)).append('-').append(i)
                            .append("\",\"recipeName\":\"菜").append(page.group(1)).append('-').append(i).append("\",\"img\":\"\"}");
                }
                answer.append("]}");
                // The reply becomes a busy error with code 1 only when the pages asked for so far
                // are exactly 1 then 2, that is, on the first request for page 2. The retry makes
                // the list [1, 2, 2] and gets real recipes.
                if (pages.equals(java.util.Arrays.asList("1", "2"))) {
                    answer = new StringBuilder("{\"code\":\"1\",\"desc\":\"服务繁忙\"}");
                }
            }
            byte[] out = answer.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        cloud.start();
        // The caller's server is saved here and restored in finally, so later tests reach their
        // usual server even if this test fails.
        String server = caller.getServer();
        caller.setServer("http://127.0.0.1:" + cloud.getAddress().getPort());
        try {
            CloudRecipesActivity recipes = Robolectric.buildActivity(CloudRecipesActivity.class,
                    new Intent().putExtra("modelId", "M-OVEN-01").putExtra("deviceId", "OV-1")).setup().get();
            await(() -> shown(recipes).contains("菜1-0|"));
            com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView grid = null;
            // The grid lives in the CategoryFragment among the support fragments; the loop keeps
            // the last one it finds.
            for (androidx.fragment.app.Fragment f : recipes.getSupportFragmentManager().getFragments()) {
                grid = f instanceof CategoryFragment ? f.getView().findViewById(R.id.categroy_list) : grid;
            }
            // The first pull-up asks for page 2, which fails with the 服务繁忙 toast. The second
            // pull-up must ask for page 2 again, not page 3.
            pullUp(recipes, grid);
            await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
            pullUp(recipes, grid);
            await(() -> pages.size() == 3);
            // Page 2 appears twice, so the failed request did not advance the page counter.
            assertEquals("[1, 2, 2]", pages.toString());
        } finally {
            caller.setServer(server);
            cloud.stop(0);
        }
    }

    /** The grid scrolled to its end and pulled up there. */
    private static void pullUp(android.app.Activity screen, com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView grid) {
        // Selecting the last item scrolls the grid to its end, so the upward swipe acts at the
        // bottom of the grid.
        grid.getRefreshableView().setSelection(grid.getRefreshableView().getCount() - 1);
        shown(screen);
        com.mivaro.smarthome.start.Start.swipe(grid, "up");
    }

    @Test
    public void aRecipesDetailOpensUnderAClearTitleBarAndBackCloses() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class)
                .putExtra("recipeId", "7").putExtra("modelId", "OVEN01").putExtra("deviceId", "D0001");
        RecipeDetailActivity screen = Robolectric.buildActivity(RecipeDetailActivity.class, open).setup().get();
        // The title view's alpha is exactly 0 when the detail opens.
        assertEquals(0f, screen.findViewById(R.id.title).getAlpha(), 0f);
        screen.findViewById(R.id.back).performClick();
        // Tapping the back view finishes the screen straight away.
        assertEquals(true, screen.isFinishing());
    }
}
