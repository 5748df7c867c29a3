/*
 * Stores a scene named 离家 through the scene controller and opens the scene list screen. It waits
 * until that name appears in the rows, then taps the row. It checks that the captured intent
 * targets AddSceneActivity and that building that screen from the intent fills the name field with
 * the scene's name.
 */
package com.mivaro.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older scene list shows the cloud's scenes; a tap opens the older edit screen on that scene. */
@RunWith(RobolectricTestRunner.class)
public class SceneListActivityTest {

    @Test
    public void aStoredSceneIsListedAndOpensForEditing() throws Exception {
        SmartHomeConfig.setServer(CloudServer.start());
        SceneBean scene = new SceneBean();
        scene.setSceneName("离家");
        // A one-element array lets the handler lambda set the flag that the wait loop reads.
        boolean[] added = new boolean[1];
        Scene.getInstance().addScene(scene, new Handler(Looper.getMainLooper(), m -> added[0] = true), 1);
        for (long end = System.currentTimeMillis() + 20000; !added[0] && System.currentTimeMillis() < end; ) { // stored before the list asks for it
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        SceneListActivity list = Robolectric.buildActivity(SceneListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.scene_listview);
        // Stays -1 until a matching row is found, and the loop keeps the last matching row if the
        // name occurs more than once.
        int last = -1;
        for (long end = System.currentTimeMillis() + 20000; last < 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // The adapter is checked for null on every pass, since the list may not have one set
            // before it loads.
            for (int r = 0; rows.getAdapter() != null && r < rows.getAdapter().getCount(); r++) {
                if ("离家".equals(((SceneBean) rows.getAdapter().getItem(r)).getSceneName())) {
                    last = r;
                }
            }
        }
        rows.performItemClick(null, last, last);
        ShadowLooper.idleMainLooper();
        // Robolectric records the start rather than launching it, so the intent is read back here
        // and used to build the editor below.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddSceneActivity.class.getName(), edit.getComponent().getClassName());

        AddSceneActivity editor = Robolectric.buildActivity(AddSceneActivity.class, edit).setup().get();
        assertEquals("离家", ((EditText) editor.findViewById(R.id.scene_name_et)).getText().toString());
    }
}
