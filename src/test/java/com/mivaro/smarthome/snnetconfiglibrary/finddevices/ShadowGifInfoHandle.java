package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library's native decoder (loaded by GifInfoHandle's static block through ReLinker) has
 * no JVM build: the library is not loaded, its native calls return nothing, and a GIF opens as one
 * blank pixel, so the screens that show an animation run as they are.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws java.io.IOException {
        afd.close(); // the handle reads the file and closes it, as the library's does
    }

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }
}
