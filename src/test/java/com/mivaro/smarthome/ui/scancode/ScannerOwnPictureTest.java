package com.mivaro.smarthome.ui.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceDiscernActivity;
import com.mivaro.smarthome.start.SignedIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two scanners stacked (the add-device one under the TV's): only the one that opened the picker reads the picked picture. */
@RunWith(RobolectricTestRunner.class)
public class ScannerOwnPictureTest {

    @Test
    public void onlyThePickingScannerReadsThePicture() throws Exception {
        SignedIn.user("scan-" + System.nanoTime()); // the host's media player plays the scanner's beep
        com.mivaro.hps.entrance.HPSConfigure.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication()); // as the application does
        CaptureActivity below = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        CaptureActivity top = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        top.gotoPhotoPickerActivity();
        shadowOf(top).getNextStartedActivity(); // the picker
        File plain = new File(top.getCacheDir(), "plain.png"); // a picture with no code in it
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(plain)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPickerEvent picked = new PhotoPickerEvent();
        picked.setRequestCode(234);
        picked.setImagePathList(List.of(plain.getPath()));
        EventBus.getDefault().post(picked);
        Intent[] read = new Intent[1];
        SignedIn.await(() -> (read[0] = shadowOf(top).getNextStartedActivity()) != null);
        assertEquals(DeviceDiscernActivity.class.getName(), read[0].getComponent().getClassName()); // no code: the discern page
        long end = System.currentTimeMillis() + 2000; // the scanner below, if it read the picture too, would be as quick
        SignedIn.await(() -> System.currentTimeMillis() > end || shadowOf(below).peekNextStartedActivity() != null);
        assertNull(shadowOf(below).getNextStartedActivity());
    }
}
