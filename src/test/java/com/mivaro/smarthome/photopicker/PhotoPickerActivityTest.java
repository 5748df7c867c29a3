/*
 * Runs with SuningBaseApplication as the application and checks that the photo picker and its
 * preview screen stay in step. The picker opens with two photos already selected out of an allowed
 * three, and its preview button starts PreviewImageActivity. After the preview's first photo is
 * unticked and the preview finishes, the main looper is idled, and the picker's counters must drop
 * from 2 to 1.
 */
package com.mivaro.smarthome.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.photopicker.ui.PhotoPickerActivity;
import com.mivaro.smarthome.photopicker.ui.PreviewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The photo picker: its preview screen unticks a picked photo and the picker's counts follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class PhotoPickerActivityTest {

    @Test
    public void previewUntickSyncsThePicker() {
        // the launcher (InitialActivity) marks the app as started normally
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // With allow_count 3 and two selected paths, the preview button shows the 2 selected and
        // the finish button shows 2 of the allowed 3.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("request_code", 1)
                .putExtra("allow_count", 3)
                .putExtra("is_multi_photo", true)
                .putStringArrayListExtra("selected_photos", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, open).setup();
        TextView preview = picker.get().findViewById(R.id.preview);
        TextView finish = picker.get().findViewById(R.id.finish);
        assertEquals("预览(2)", preview.getText().toString());
        assertEquals("完成(2/3)", finish.getText().toString());

        preview.performClick();
        Intent next = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), next.getComponent().getClassName());

        // The preview is built from the intent the picker started, so it gets whatever the picker
        // put in it.
        ActivityController<PreviewImageActivity> previewScreen = Robolectric.buildActivity(PreviewImageActivity.class, next).setup();
        CheckBox tick = previewScreen.get().findViewById(R.id.preview_check);
        assertTrue(tick.isChecked());
        // 1/2 marks the first of the two selected photos, which opens ticked.
        assertEquals("1/2", ((TextView) previewScreen.get().findViewById(R.id.preview_title)).getText().toString());
        tick.performClick();
        assertFalse(tick.isChecked());
        previewScreen.get().finish();
        // Idling the main looper after the preview finishes lets posted work run before the
        // picker's counters are read.
        ShadowLooper.idleMainLooper();

        assertEquals("预览(1)", preview.getText().toString());
        assertEquals("完成(1/3)", finish.getText().toString());
    }
}
