/*
 * Loads the native mp3lame library when the class initializes, and declares one native method that
 * returns a string.
 */
package com.mivaro.lamelib;

public class NativeLib {

    static {
        System.loadLibrary("mp3lame");
    }

    public native String stringFromJNI();
}
