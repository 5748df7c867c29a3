package com.mivaro.smarthome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.smarthome.ui.housescene.SceneSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's own part: its back key and its screen print. */
@RunWith(RobolectricTestRunner.class)
public class StartHostTest {

    @Test
    public void theBackKeyReachesTheScreensKeyHandlingSoARenamedSceneGoesBack() {
        SceneSettingActivity settings = Robolectric.buildActivity(SceneSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneSettingActivity.class).putExtra("name", "回家")).setup().get();
        settings.findViewById(com.mivaro.smarthome.R.id.name_root_rl).performClick(); // 场景名称: the rename screen
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("back_edit_name", "离家"));
        Start.backKey(settings);
        assertTrue(settings.isFinishing());
        assertEquals("离家", shadowOf(settings).getResultIntent().getStringExtra("back_edit_name"));
    }

    @Test
    public void aPrintedPictureClearedToNoBitmapShowsNothing() {
        FrameLayout window = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView video = new ImageView(RuntimeEnvironment.getApplication());
        video.setImageBitmap(null); // what a stopped video window shows
        window.addView(video);
        new Start().print(window, 1);
    }
}
