package com.facebook.react.bridge;

/**
 * Stand-in for React Native 0.59.10's Arguments (build/android.py leaves the AAR's class out): the
 * real one makes the bridge's maps and arrays in native memory (WritableNativeMap/Array, JNI).
 * Here they are the AAR's plain Java ones, which the stand-in bridge (HostCatalystInstance) keeps.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
