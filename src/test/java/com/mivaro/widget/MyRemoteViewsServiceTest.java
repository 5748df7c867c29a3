/*
 * Checks the scene grid factory of MyRemoteViewsService through its static state. The test fills
 * MyRemoteViewsFactory.mList with two scenes and sets the static position to the executed one. It
 * then reads the count, inflates each cell's RemoteViews, and checks an index past the end and the
 * count after onDestroy.
 */
package com.mivaro.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's scene grid: one cell per scene, the last executed one covered by its result mark. */
@RunWith(RobolectricTestRunner.class)
public class MyRemoteViewsServiceTest {

    @Test
    public void sceneCellsShowTheNameAndMarkOnlyTheExecutedScene() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteViewsService service = Robolectric.buildService(MyRemoteViewsService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // mList is static, so it is cleared before adding; this keeps the count at exactly 2.
        MyRemoteViewsFactory.mList.clear();
        for (String name : new String[]{"回家", "离家"}) {
            SceneBean scene = new SceneBean();
            scene.setSceneName(name);
            scene.setSceneIconUrl("{}1");
            scene.setSceneId(7L);
            MyRemoteViewsFactory.mList.add(scene);
        }
        // Position 1 is the second scene, 离家, so only cell 1 should show the cover image and cell
        // 0 keeps it hidden.
        MyRemoteViewsFactory.position = 1;
        assertEquals(2, factory.getCount());

        FrameLayout parent = new FrameLayout(app);
        View first = factory.getViewAt(0).apply(app, parent);
        View second = factory.getViewAt(1).apply(app, parent);
        assertEquals("回家", ((TextView) first.findViewById(R.id.widget_list_item_tv)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.widget_list_item_cover_im).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.widget_list_item_cover_im).getVisibility());
        // Index 2 equals the count, one past the last scene, and yields null instead of a view.
        RemoteViews outOfRange = factory.getViewAt(2);
        assertEquals(null, outOfRange);
        // After onDestroy the shared list is asserted empty, so the count is 0.
        factory.onDestroy();
        assertEquals(0, factory.getCount());
    }
}
