package com.mivaro.smarthome.ezcamera.ui.album;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ezcamera.util.Constants;
import com.mivaro.smarthome.utils.TipToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The third-party camera's local album lists the captures saved in its folder (pictures and videos, not other files). */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void listsTheSavedCaptures() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        File dir = new File(Constants.ALBUM_DIR);
        dir.mkdirs();
        for (String name : new String[]{"20240501120000.jpg", "20240502090000.mp4", "notes.txt"}) {
            new FileOutputStream(new File(dir, name)).close();
        }

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.findViewById(R.id.edit_tv).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_tv).getVisibility());
        android.widget.Adapter adapter = ((android.widget.AdapterView<?>) activity.findViewById(R.id.album_grid)).getAdapter();
        java.util.Set<String> items = new java.util.TreeSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AlbumBean) {
                items.add(((AlbumBean) adapter.getItem(i)).getPath());
            }
        }
        assertEquals("[20240501120000.jpg, 20240502090000.mp4]", items.toString());
    }
}
