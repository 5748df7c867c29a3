/*
 * Runs several of the app's server-backed jobs end to end under Robolectric. Each test first signs
 * in a user whose name ends in System.nanoTime(), so the records and orders it counts belong to
 * that test alone. It then either sends a net task through run or calls the trade and post
 * helpers, and checks the JSON that comes back. run turns the task's listener callback into a
 * blocking call by polling with await. The update check also depends on the cloud.app.version
 * system property, which is set and cleared around a single request.
 */
package com.mivaro.smarthome.mytabmodule;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.family;
import static com.mivaro.smarthome.start.SignedIn.post;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.simplepay.model.OrderList;
import com.mivaro.simplepay.net.OrderListQueryTask;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.upgrade.HttpCheckAndUpgradeApkTask;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The my tab's update check, feedback records and orders, the room list's save, the discover tab's articles and the hot recipes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class MyTabServicesJobsTest {

    /**
     * Returns the result data as a string, or the literal "failed" when the result is not a
     * success. Failure needs a non-null value because await only stops once the slot is filled. A
     * "failed" answer then breaks the caller's JSON or Gson parsing, which fails the test.
     */
    private static String run(SuningNetTask<?> task) throws InterruptedException {
        // A one-element array because the anonymous listener can only capture effectively final
        // locals, yet it must write the result back.
        Object[] got = new Object[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                got[0] = result.isSuccess() ? String.valueOf(result.getData()) : "failed";
            }
        });
        task.execute();
        await(() -> got[0] != null);
        return (String) got[0];
    }

    @Test
    public void updateCheckAnswersTheHeldVersionAndANewerOneASettingGives() throws Exception {
        SignedIn.user("update-" + System.nanoTime());
        HttpCheckAndUpgradeApkTask same = new HttpCheckAndUpgradeApkTask(true);
        same.setHeadersTypeAndParamBody(3, "");
        JSONObject held = new JSONObject(run(same));
        assertEquals("0", held.getString("code"));
        // While this property is set, the check reports "999" as latestVersionCode, as the next
        // assertion shows.
        System.setProperty("cloud.app.version", "999,9.9.9");
        try {
            HttpCheckAndUpgradeApkTask newer = new HttpCheckAndUpgradeApkTask(true);
            newer.setHeadersTypeAndParamBody(3, "");
            assertEquals("999", new JSONObject(run(newer)).getJSONObject("data").getString("latestVersionCode"));
        } finally {
            System.clearProperty("cloud.app.version");
        }
        // The first answer was taken before the property existed, so this shows that "999" comes
        // from the setting and not from the default.
        assertTrue(!held.getJSONObject("data").getString("latestVersionCode").equals("999"));
    }

    @Test
    public void feedbackRecordsReadTheReportsPicturesAsAListAndAnEmptyReportIsRefused() throws Exception {
        SignedIn.user("feedback-" + System.nanoTime());
        // A report with an empty errorMsg is refused with responseCode "1" and adds no record: the
        // list read below holds one entry, the second report.
        assertEquals("1", trade("reportFeedbackQuestionnaire", "{\"errorMsg\":\"\"}").getString("responseCode"));
        trade("reportFeedbackQuestionnaire", "{\"errorMsg\":\"绑定失败\",\"imgUrls\":\"a.jpg,b.jpg\"}");
        JSONArray records = trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData");
        // The anonymous TypeToken subclass keeps the generic List<FeedbackRecordBean> type that
        // Gson needs to build the beans.
        List<FeedbackRecordBean> list = new Gson().fromJson(records.toString(), new TypeToken<List<FeedbackRecordBean>>() { }.getType());
        assertEquals(1, list.size());
        // The comma-separated imgUrls "a.jpg,b.jpg" reads back as a two-entry list. With no videos
        // sent, videoUrls comes back as an empty list that size() can be called on.
        assertEquals(2, list.get(0).getImgUrls().size());
        assertEquals(0, list.get(0).getVideoUrls().size());
    }

    @Test
    public void orderListIsEmptyUntilAnOrderIsMade() throws Exception {
        SignedIn.user("orders-" + System.nanoTime());
        OrderListQueryTask task = new OrderListQueryTask(1, 20);
        task.setHeadersTypeAndParamBody(3, "");
        // A freshly signed-in user has no orders, so the first page of up to 20 is empty.
        assertEquals(0, new Gson().fromJson(run(task), OrderList.class).getData().size());
    }

    @Test
    public void savedRoomListKeepsExactlyItsRoomsInItsOrder() throws Exception {
        SignedIn.user("rooms-" + System.nanoTime());
        String id = family("家");
        String[] ids = new String[3];
        String[] names = {"客厅", "主卧", "书房"};
        // Creates three rooms in the family and keeps their ids in the same order as names, so
        // ids[0] is 客厅 and ids[1] is 主卧.
        for (int i = 0; i < 3; i++) {
            ids[i] = trade("createGroup", "{\"familyId\":\"" + id + "\",\"groupName\":\"" + names[i] + "\"}").getJSONObject("responseData").getString("id");
        }
        // 书房 deleted in edit mode, 主卧 moved to the top: sn counts down from the top row
        trade("sortRoom", "{\"familyId\":\"" + id + "\",\"groups\":[{\"groupId\":\"" + ids[1] + "\",\"sn\":2},{\"groupId\":\"" + ids[0] + "\",\"sn\":1}]}");
        // Only the two rooms sent to sortRoom remain, and the higher sn comes first: 主卧 (sn 2) is
        // ahead of 客厅 (sn 1), and 书房, left out, is gone.
        JSONArray groups = trade("queryGroupInfo", "{\"familyId\":\"" + id + "\"}").getJSONObject("responseData").getJSONArray("groups");
        assertEquals(2, groups.length());
        assertEquals("主卧", groups.getJSONObject(0).getString("name"));
        assertEquals("客厅", groups.getJSONObject(1).getString("name"));
    }

    @Test
    public void discoverTabListsTheHeldArticlesAndHotRecipesComeFromTheBook() throws Exception {
        SignedIn.user("discover-" + System.nanoTime());
        // Page 1 of the discover list with up to 10 rows and an empty categoryId. The server's
        // held article must appear in contentList.
        JSONObject page = post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzNew.do",
                "{\"categoryId\":\"\",\"contentPageIndex\":1,\"contentRowsOfPage\":10}", "application/json").getJSONObject("data");
        assertTrue(page.getJSONArray("contentList").toString().contains("空调省电的五个习惯"));
        // The hot-recipe address drops "shcss-web/" from the same base URL and takes a
        // form-encoded body. The answer's common_getHotRecipe array must hold exactly two entries.
        JSONObject hot = post(SmartHomeConfig.getInstance().httpBaseShCssWeb.replace("shcss-web/", "") + "apps/client/open_api.php",
                "method=common_getHotRecipe&p1=1&p2=2", "application/x-www-form-urlencoded");
        assertEquals(2, hot.getJSONArray("common_getHotRecipe").length());
    }
}
