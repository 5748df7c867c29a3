/*
 * Writes a 2048-byte file under AppConstants.CACHE_ROOT_DIR, opens the about screen and taps its
 * cache-clear row. It then polls for up to 20 seconds until the file is gone and the size label
 * reads 0.0M. Each round idles the main looper and sleeps, so a clear that runs off the main
 * thread can finish and post its label update.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Looper;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The about screen (我的 → 关于), under its title: clearing the cache deletes the app's cached files and shows none left. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        Host.start(RuntimeEnvironment.getApplication());
        File cached = new File(AppConstants.CACHE_ROOT_DIR, "img/a.jpg");
        // Creates the img folder so the stream can open the file.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertNull(about.findViewById(R.id.setting_pushmsg_check)); // the settings' rows are not About's

        about.findViewById(R.id.rela_cache_clear).performClick();
        TextView size = about.findViewById(R.id.tv_cache_size);
        long end = System.currentTimeMillis() + 20000;
        // The loop stops early only when both hold, file deleted and label rewritten. Either one
        // alone keeps it polling until the deadline.
        while (System.currentTimeMillis() < end && (cached.exists() || !"0.0M".contentEquals(size.getText()))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After a timeout, these two asserts report which condition was missing.
        assertFalse(cached.exists());
        assertEquals("0.0M", size.getText().toString());
    }
}
