/*
 * Covers the house scene screens for a user "u1" on the server from CloudServer.start(). Before
 * each test, a scene "回家" is added through Scene and the test waits for the Handler reply. The
 * manager list must end with that scene followed by the add tile, and the index must open the
 * manager and close itself. The all-scenes page must list at least one scene as unselected, and
 * the device picker must show its title.
 */
package com.mivaro.smarthome.ui.housescene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The house scene screens: the manager lists the user's scenes, the index opens it, "all" sorts them by home page. */
@RunWith(RobolectricTestRunner.class)
public class HouseSceneScreensTest {

    /**
     * This version polls every 50 ms for up to 20 seconds and asserts at the end, so a wait that
     * runs out fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void signedInWithAScene() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        // Only the user ID is filled in, which is enough for the scene calls here.
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().setmCurrentFamilyId(null); // the user's scenes, not those of a family an earlier test left current
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        SceneBean scene = new SceneBean();
        scene.setSceneName("回家");
        // The flag is an array so the Handler's lambda can change it.
        final boolean[] added = {false};
        // The Handler's callback sets the flag only when the reply message carries an object.
        Scene.getInstance().addScene(scene, new Handler(Looper.getMainLooper(), m -> added[0] = m.obj != null), 1);
        await(() -> added[0]);
    }

    @Test
    public void theManagerListsTheScenesAndTheAddTile() throws Exception {
        SceneManagerActivity a = Robolectric.buildActivity(SceneManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.scene_list);
        await(() -> list.getAdapter().getItemCount() >= 2); // the cloud keeps the scenes of earlier tests
        // The list adapter is a SwipeAdapterWrapper, so it is unwrapped to reach SceneAdapter's
        // data.
        List<SceneBean> shown = ((SceneAdapter) ((SwipeAdapterWrapper) list.getAdapter()).getOriginAdapter()).getDatas();
        assertEquals("回家", shown.get(shown.size() - 2).getSceneName()); // the newest scene, before the add tile
        // The add tile is the last entry and carries scene ID -1.
        assertEquals(-1L, (long) shown.get(shown.size() - 1).getSceneId());
    }

    @Test
    public void theIndexOpensTheManager() {
        SceneIndexActivity a = Robolectric.buildActivity(SceneIndexActivity.class).setup().get();
        a.findViewById(R.id.scene_enter).performClick();
        assertEquals(SceneManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the manager also finishes the index screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSceneOffTheHomePageIsListedAsUnselected() throws Exception {
        SceneAllActivity a = Robolectric.buildActivity(SceneAllActivity.class).setup().get();
        RecyclerView unselected = a.findViewById(R.id.un_select_recycle_list);
        // The wait asserts by itself, so nothing more is checked here.
        await(() -> unselected.getAdapter() != null && unselected.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void theDevicePickerOpens() {
        SceneSelectDeviceActivity a = Robolectric.buildActivity(SceneSelectDeviceActivity.class).setup().get();
        assertEquals("选择设备", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }
}
