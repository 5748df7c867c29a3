package com.mivaro.smartclient.yair.virtual.model46;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
