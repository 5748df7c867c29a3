/*
 * Holds the status bar height in a mutable static int that stays 0 until assigned.
 */
package com.mivaro.smarthome.app;

public class AppInfo {
    public static int statusBarHeight;
}
