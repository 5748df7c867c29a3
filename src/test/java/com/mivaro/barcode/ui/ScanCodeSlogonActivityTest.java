package com.mivaro.barcode.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older slogan page: its only caller (barcode.ui.ScanCodeAnalysis) is left out and made by nothing, so it
 * is opened as its manifest entry lets the system open it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeSlogonActivityTest {

    @Test
    public void theSloganPageShows() {
        ActivityController<ScanCodeSlogonActivity> slogan = Robolectric.buildActivity(ScanCodeSlogonActivity.class).setup();
        assertTrue(slogan.get().getWindow().getDecorView().isShown());
        slogan.pause().stop().destroy();
    }
}
