/*
 * Builds a user media folder named after a camera, holding one JPEG and one empty MP4, then opens
 * the media grid. It checks the order of the items and where each one leads. The grid fills
 * asynchronously, so each wait loop sleeps and idles the main looper until its condition holds or
 * 20 s pass. The recording's intent is only inspected. The picture's intent is used to build the
 * viewer, whose confirmed delete must remove the file.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcImageViewer;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcVideoPlayback;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Config;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The media list shows the camera's pictures and recordings newest first; a picture opens in the viewer, a recording in the player. */
@RunWith(RobolectricTestRunner.class)
public class FgImageListActivityTest {

    @Test
    public void listOpensPicturesInTheViewerAndRecordingsInThePlayer() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // InitUserDir sets Config.UserImageDir for user u1, and the camera's folder is made
        // directly beneath it.
        Config.InitUserDir("rview", "u1");
        File dir = new File(Config.UserImageDir, "门口");
        dir.mkdirs();
        File picture = new File(dir, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture's modification time is pushed far back while the recording keeps the current
        // time. Newest first therefore puts the recording at position 0 and the picture at
        // position 1.
        picture.setLastModified(1_000_000L);
        File recording = new File(dir, "b.mp4");
        recording.createNewFile();

        FgImageListActivity list = Robolectric.buildActivity(FgImageListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.menu_gridView);
        // The wait is for a count of at least 2, not just for an adapter, because an adapter can
        // exist before the background read has filled it.
        for (long end = System.currentTimeMillis() + 20000; (grid.getAdapter() == null || grid.getAdapter().getCount() < 2) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20); // the files are read off the main thread, into a list an earlier screen may have filled
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getAdapter().getCount());

        // performItemClick with a null view still reaches the grid's item click listener for
        // position 0, the recording.
        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(AcVideoPlayback.class.getName(), play.getComponent().getClassName());
        // The player receives the recording's full path in the fileName extra.
        assertEquals(recording.getPath(), play.getStringExtra("fileName"));

        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(list).getNextStartedActivity();
        AcImageViewer viewer = Robolectric.buildActivity(AcImageViewer.class, view).setup().get();
        // The counter stays empty until the viewer has loaded its pictures; "1/1" means it found
        // exactly the one picture.
        for (long end = System.currentTimeMillis() + 20000; ((TextView) viewer.findViewById(R.id.number_photos)).length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.number_photos)).getText().toString());

        // deletePhtos only raises a confirmation dialog; the file goes once the positive button is
        // clicked and the looper has run.
        viewer.deletePhtos();
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
    }
}
