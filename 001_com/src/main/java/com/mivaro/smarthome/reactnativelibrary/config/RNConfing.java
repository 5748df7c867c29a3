/*
 * Holds two mutable static settings: a debug path string and an unpacker flag.
 */
package com.mivaro.smarthome.reactnativelibrary.config;

public class RNConfing {
    public static String DEBUG_PATH = "./index";
    public static boolean UNPACKER = true;
}
