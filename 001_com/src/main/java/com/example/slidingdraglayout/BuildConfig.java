package com.example.slidingdraglayout;

public final class BuildConfig {
}
