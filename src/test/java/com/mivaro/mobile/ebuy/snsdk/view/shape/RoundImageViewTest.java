package com.mivaro.mobile.ebuy.snsdk.view.shape;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rounded image view shows the image last set, also after its size changes. */
@RunWith(RobolectricTestRunner.class)
public class RoundImageViewTest {

    @Test
    public void aPlaceholderSetAfterABitmapStaysWhenTheSizeChanges() {
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        view.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        ColorDrawable placeholder = new ColorDrawable(Color.GRAY); // as a loader sets while the next image loads
        view.setImageDrawable(placeholder);
        view.layout(0, 0, 200, 200);
        assertSame(placeholder, view.getDrawable());
    }
}
