/*
 * Adds a named scene through the scene controller against a CloudServer started for the test,
 * reads it back, runs it, runs an unknown one, then opens the history screen and expects the scene
 * there. Each request names a what code from 1 to 4 and await takes the matching answer, so each
 * step waits for the one before it.
 */
package com.mivaro.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryModel;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.standin.CloudServer;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A scene that was run shows up in the execution history; a scene the cloud doesn't know is refused. */
@RunWith(RobolectricTestRunner.class)
public class SceneExecuteHistoryActivityTest {

    private final List<Message> answers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original once handleMessage
            // returns.
            answers.add(Message.obtain(msg));
        }
    };

    /**
     * Returns and removes the first collected answer with this what code, idling the main looper
     * every 50 ms so posted answers arrive, and fails after 20 seconds.
     */
    private Object await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            for (Message m : answers) {
                if (m.what == what) {
                    // The return follows the removal at once, so the for-each never iterates past
                    // the changed list.
                    answers.remove(m);
                    return m.obj;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer " + what);
    }

    @Test
    public void aRunSceneIsListedInTheHistory() throws Exception {
        SmartHomeConfig.setServer(CloudServer.start());
        SceneBean scene = new SceneBean();
        scene.setSceneName("回家");
        Scene.getInstance().addScene(scene, handler, 1);
        assertNotNull(await(1));
        Scene.getInstance().querySceneList(handler, 2);
        @SuppressWarnings("unchecked")
        List<SceneBean> list = (List<SceneBean>) await(2);
        // The last entry is taken as the scene just added, and the name check confirms it.
        SceneBean stored = list.get(list.size() - 1);
        assertEquals("回家", stored.getSceneName());

        Scene.getInstance().executeScene(stored, handler, 3);
        assertEquals("0", ((SceneExecuteRes) await(3)).getCode());
        SceneBean unknown = new SceneBean();
        unknown.setSceneId(-1L);
        Scene.getInstance().executeScene(unknown, handler, 4);
        // Id -1 is unknown to the server, so code 1 is expected where the stored scene gave 0.
        assertEquals("1", ((SceneExecuteRes) await(4)).getCode());

        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        SceneExecuteHistoryActivity a = Robolectric.buildActivity(SceneExecuteHistoryActivity.class).setup().get();
        ExpandableListView rows = ((PullToRefreshExpandableListView) a.findViewById(R.id.history_list)).getRefreshableView();
        // The history loads asynchronously, so this waits up to 20 seconds for a first group
        // before reading group 0.
        for (long end = System.currentTimeMillis() + 20000; rows.getExpandableListAdapter().getGroupCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        SceneExecuteHistoryModel first = (SceneExecuteHistoryModel) rows.getExpandableListAdapter().getGroup(0);
        assertEquals("回家", first.getSceneName());
        // With rows present, the empty-history view should be hidden.
        assertEquals(View.GONE, a.findViewById(R.id.empty_history).getVisibility());
    }
}
