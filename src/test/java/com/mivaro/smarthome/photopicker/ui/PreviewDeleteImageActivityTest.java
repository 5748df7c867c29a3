/*
 * Opens the photo preview with two paths, taps delete, then clicks the confirmation dialog's
 * button and checks that the page counter goes from 1/2 to 1/1. That result shows the shown photo
 * was removed and the other photo kept.
 */
package com.mivaro.smarthome.photopicker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The photo preview: deleting the shown photo, once confirmed, leaves the others. */
@RunWith(RobolectricTestRunner.class)
public class PreviewDeleteImageActivityTest {

    @Test
    public void aConfirmedDeleteRemovesTheShownPhoto() {
        Host.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewDeleteImageActivity.class)
                .putStringArrayListExtra("photo_paths", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        PreviewDeleteImageActivity preview = Robolectric.buildActivity(PreviewDeleteImageActivity.class, intent).setup().get();
        TextView title = preview.findViewById(R.id.title);
        // The counter reads current page over total: the first of two photos shows as 1/2.
        assertEquals("1/2", title.getText().toString());

        preview.findViewById(R.id.delete).performClick();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the word, ignoring case. The loop below
        // therefore clicks only views whose whole text equals the label, so a title or message
        // that merely contains the word is not clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if ("删除".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // Idling the main looper runs any work the confirm click posted before the counter is
        // read.
        ShadowLooper.idleMainLooper();

        // One photo is left, so the preview shows it as page 1 of 1.
        assertEquals("1/1", title.getText().toString());
    }
}
