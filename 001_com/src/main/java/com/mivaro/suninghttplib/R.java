package com.mivaro.suninghttplib;

public final class R {

    private R() {
    }
}
