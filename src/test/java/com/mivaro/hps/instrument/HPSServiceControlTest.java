/*
 * Checks the HPS service registry end to end under Robolectric. A QR bitmap made by the encode
 * service is fed back through the local decode service and must give back its content and format.
 * A plain white bitmap must give a decode error code, and asking the registry for a class it does
 * not serve must throw. setUp initialises HPSConfigure with the test application before each test,
 * so both services run against a configured singleton.
 */
package com.mivaro.hps.instrument;

import android.app.Application;
import android.graphics.Bitmap;

import com.mivaro.hps.entrance.HPSBarcodeFormat;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.HPSSpaceLevel;
import com.mivaro.hps.instrument.parameters.HPSEncodeParams;
import com.mivaro.hps.instrument.parameters.HPSLocalDecodeParams;
import com.mivaro.hps.instrument.services.HPSEncodeService;
import com.mivaro.hps.instrument.services.HPSLocalDecodeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HPSServiceControlTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HPSConfigure.getInstance().init(app);
    }

    /**
     * Shared by both decode tests: wraps the bitmap in local-decode params, with the test
     * application as context, and decodes it synchronously through the registry.
     */
    private HPSResponseBean<String> decode(Bitmap bitmap) {
        HPSLocalDecodeParams<Bitmap> params = new HPSLocalDecodeParams.Builder<Bitmap>().setContext(app).setData(bitmap).build(false);
        return HPSServiceControl.getInstance().getService(HPSLocalDecodeService.class).syncDecodeWithImage(params);
    }

    @Test
    public void encodedQrCodeDecodesBackToItsContent() {
        HPSEncodeParams params = new HPSEncodeParams.Builder().setContent("mivaro://device/42").setSize(300)
                .setSpaceLevel(HPSSpaceLevel.M).build(false);
        HPSResponseBean<Bitmap> image = HPSServiceControl.getInstance().getService(HPSEncodeService.class).syncCreateQRCode(params);
        assertNotNull(image.getData());

        HPSResponseBean<String> result = decode(image.getData());
        assertEquals("mivaro://device/42", result.getData());
        assertEquals(HPSBarcodeFormat.QR_CODE, result.getFormat());
    }

    @Test
    public void blankImageGivesTheDecodeError() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // An all-white 200x200 bitmap holds no dark modules to find, so decoding cannot succeed
        // and the response code is checked instead of the data.
        blank.eraseColor(0xffffffff);
        assertEquals("9999", decode(blank).getCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownServiceIsRefused() {
        // Decoder is not a service the registry hands out, so getService must reject it with
        // IllegalArgumentException rather than return something.
        HPSServiceControl.getInstance().getService(com.mivaro.hps.decode.base.Decoder.class);
    }
}
