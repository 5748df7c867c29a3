package com.example.flutter_module;

public final class BuildConfig {
}
