/*
 * Opens a camera through HPSInstrument's decoding on a Robolectric surface and gives its
 * parameters zoom support with a maximum of 30 and a zoom of 0. It then checks that restartPreview
 * with 3000 keeps the zoom at 0. The pause and closeDriver calls at the start and the end release
 * any camera left open, since the camera is reached through a shared controller instance.
 */
package com.mivaro.hps.entrance;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HPSInstrumentTest {

    @Test
    public void restartingThePreviewAfterADelayLeavesTheZoomAlone() {
        Application app = RuntimeEnvironment.getApplication();
        HPSInstrument.init(app);
        HPSInstrument.pause(); // no camera left from an earlier test
        HPSInstrument.closeDriver();
        // The callback does nothing; the call is made only for the camera it opens.
        HPSInstrument.decodeWithCamera(null, new SurfaceView(app).getHolder(), app, new HPSDecodeCallback<String>() {
            @Override
            public void onDecodeSuccess(HPSResponseBean<String> responseBean) {
            }

            @Override
            public void onDecodeFailed(HPSResponseBean responseBean) {
            }
        });
        // The camera is reached through the controller's camera manager after decodeWithCamera has
        // opened it.
        Camera camera = CameraController.getInstance().getCameraManager().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        // Zoom support and its maximum are set under their raw keys before setZoom, and
        // setParameters stores them so that getParameters returns them later.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        parameters.setZoom(0);
        camera.setParameters(parameters);

        HPSInstrument.restartPreview(3000);
        // The zoom is read back from the camera right after restartPreview returns.
        assertEquals(0, camera.getParameters().getZoom());
        HPSInstrument.pause();
        HPSInstrument.closeDriver();
    }
}
