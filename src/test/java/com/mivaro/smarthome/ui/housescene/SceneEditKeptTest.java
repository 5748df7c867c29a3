/*
 * Checks that edits made in the scene editor survive a round trip through the cloud. The first
 * test creates a manual scene through the cloud API, opens it in the editor with type 1, feeds in
 * a new name as the settings page would return it, saves, and reads the list back. The second
 * creates a timed scene, loads the full scene data into the scene-list fragment, taps its row, and
 * builds the editor from the intent that tap started to see its title and time. Each test signs in
 * a new user and marks them as the family admin before any screen opens.
 */
package com.mivaro.smarthome.ui.housescene;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.post;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.fragment.MineSceneFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A saved scene renamed in its editor and saved: the cloud keeps the new name and its tasks; a saved timed scene reopens with its time. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditKeptTest {

    @Test
    public void aRenamedSceneIsKeptByTheCloud() throws Exception {
        // A name unique to this run keeps the cloud's scene list for this user empty before the
        // scene below is created.
        SignedIn.user("scene-edit-" + System.nanoTime());
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        String family = SignedIn.family("我的家");
        String web = SmartHomeConfig.getInstance().httpBaseShCssWeb;
        // The cmd field is JSON text escaped inside the JSON body, so the cloud stores it as the
        // string {"SN_POWER":"0"} with cmdDesc 关.
        post(web + "scene/createScene.do", "{\"sceneName\":\"回家\",\"familyId\":\"" + family + "\",\"sceneContentList\":[{\"mcId\":\"AC-1\","
                + "\"mcName\":\"挂式空调\",\"actionType\":\"2\",\"cmd\":\"{\\\"SN_POWER\\\":\\\"0\\\"}\",\"cmdDesc\":\"关\"}]}", "application/json");
        // The first saved scene, serialized back to JSON, is turned into a SceneBean with Gson,
        // giving the editor the same data a list tap would hand it.
        String saved = post(web + "scene/querySceneList.do", "{}", "application/json").getJSONArray("data").getJSONObject(0).toString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneNewModifyActivity.class)
                .putExtra("data", new Gson().fromJson(saved, SceneBean.class)).putExtra("type", 1).putExtra("familyId", family);
        SceneNewModifyActivity editor = Robolectric.buildActivity(SceneNewModifyActivity.class, open).setup().get();
        // Request code 400 with a back_edit_name extra stands in for the settings page coming back
        // with a new name, so the rename skips that page.
        editor.onActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("back_edit_name", "回家开冷气"));
        tap(editor, "保存");
        // The editor finishes only once the save has answered, so waiting for isFinishing keeps
        // the cloud read below from racing the save.
        await(editor::isFinishing);

        JSONObject kept = post(web + "scene/querySceneList.do", "{}", "application/json").getJSONArray("data").getJSONObject(0);
        // The editor's visible text is the failure message, which shows what the page held if the
        // rename was lost.
        assertEquals(shown(editor), "回家开冷气", kept.getString("sceneName"));
        // The task's cmdDesc must still be 关, which shows that saving a rename leaves the existing
        // tasks as they were.
        assertEquals("关", kept.getJSONArray("sceneContentList").getJSONObject(0).getString("cmdDesc"));
    }

    @Test
    public void aSavedTimedSceneReopensFromTheListWithItsTitleAndTime() throws Exception {
        SignedIn.user("scene-timed-" + System.nanoTime());
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        String family = SignedIn.family("我的家");
        String web = SmartHomeConfig.getInstance().httpBaseShCssWeb;
        // timerExpression T,06,07,255 holds the hour and minute the reopened editor must show as
        // 06:07.
        post(web + "scene/createScene.do", "{\"sceneName\":\"早起暖屋\",\"timerExpression\":\"T,06,07,255\",\"familyId\":\"" + family + "\",\"sceneContentList\":"
                + "[{\"mcId\":\"AC-1\",\"mcName\":\"挂式空调\",\"actionType\":\"2\",\"cmd\":\"{\\\"SN_POWER\\\":\\\"1\\\"}\",\"cmdDesc\":\"开\"}]}", "application/json");
        // queryAllScene answers with an object, unlike querySceneList's array, and that object is
        // what SceneData is built from.
        String all = post(web + "scene/queryAllScene.do", "{}", "application/json").getJSONObject("data").toString();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineSceneFragment list = new MineSceneFragment();
        // commitNow attaches the fragment at once, so its views exist before updateUi fills them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The second argument is left null; the list is filled only from the cloud's scene data.
        list.updateUi(new Gson().fromJson(all, SceneData.class), null);
        tap(host, "早起暖屋");
        // The row tap starts the editor through the host activity, and the started intent is read
        // back from it to build that editor.
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        SceneNewModifyActivity editor = Robolectric.buildActivity(SceneNewModifyActivity.class, open).setup().get();
        // The timed scene must reopen with its own title and its time shown as 06:07 with the
        // every-day label.
        assertTrue(shown(editor), shown(editor).contains("自动执行场景|") && shown(editor).contains("定时 06:07|每天|"));
    }
}
