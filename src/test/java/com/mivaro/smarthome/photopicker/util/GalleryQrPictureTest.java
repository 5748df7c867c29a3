/*
 * Draws a QR code for a URL into a PNG in the app's cache and points the gallery setting at that
 * file. It then follows the picture from the photo picker's folder list, through loading it as a
 * bitmap, into the local QR decoder, and expects the same URL back. The system property is the
 * state this test shares with HostGallery, so it is cleared after every test.
 */
package com.mivaro.smarthome.photopicker.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.hps.decode2.LocalQRDecoder;
import com.mivaro.hps.instrument.parameters.HPSLocalDecodeParams;
import com.mivaro.scancode.hps.utils.HPSDataConvertUtils;
import com.mivaro.smarthome.start.HostGallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The phone's gallery holds the picture the setting names: the app's photo picker lists it and its scanner reads the QR code in it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryQrPictureTest {

    @After
    public void noPictureSetting() {
        // Clearing the property keeps a later test from starting with this test's picture as the
        // gallery setting.
        System.clearProperty(HostGallery.SETTING);
    }

    @Test
    public void theGallerysQrPictureIsListedAndDecoded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BitMatrix code = new QRCodeWriter().encode("https://example/device?sn=AC-1", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each set module of the 200 by 200 matrix becomes a black pixel and each unset one a
        // white pixel, so the bitmap maps one pixel to each module of the code.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The setting is stored before HostGallery.begin is called, and the listing below expects
        // it to find this file.
        System.setProperty(HostGallery.SETTING, file.getPath());
        HostGallery.begin();

        // Takes the first path in the first folder that GetImagePath lists, so the test relies on
        // the drawn picture being that first entry.
        String listed = new GetImagePath(app).localImgFileList().get(0).getFileContent().get(0);
        // The listed path is loaded again from a file URI, so the decoder works on the file the
        // picker returned rather than on the bitmap drawn in memory.
        Bitmap read = HPSDataConvertUtils.uri2Bitmap(app, Uri.fromFile(new File(listed)));
        String decoded = new LocalQRDecoder().syncDecodeWithImage(new HPSLocalDecodeParams.Builder<Bitmap>().setContext(app).setData(read).build(false)).getData();
        assertEquals("https://example/device?sn=AC-1", decoded);
    }
}
