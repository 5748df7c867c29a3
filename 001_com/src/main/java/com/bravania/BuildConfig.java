package com.bravania;

public final class BuildConfig {
}
