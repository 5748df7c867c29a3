package com.mivaro.smartclient.virtual.oven;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
