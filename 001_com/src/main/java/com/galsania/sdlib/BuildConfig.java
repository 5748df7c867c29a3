package com.galsania.sdlib;

public final class BuildConfig {
}
