package com.mivaro.smarthome.start;

import com.qq.beamzhang.jni.TvnetControl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The TV-box remote's native network library (libucon-tvnet, loaded by TvnetControl's static
 * block), which has no JVM build: the library is not loaded and its native calls do nothing, as a
 * network where no TV box answers the search. The remote's Java side runs as it is.
 */
@Implements(TvnetControl.class)
public class ShadowTvnetControl {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
