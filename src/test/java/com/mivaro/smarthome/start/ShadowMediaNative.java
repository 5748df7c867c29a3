package com.mivaro.smarthome.start;

import com.galsania.avlib.basemedia.MediaNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the camera SDK's native media library (libbasemedia, loaded by MediaNative's
 * static block), which has no JVM build: the library is not loaded and its native calls return
 * nothing (0, null, false), as a camera that never answers. The SDK's Java side runs as it is.
 */
@Implements(MediaNative.class)
public class ShadowMediaNative {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
