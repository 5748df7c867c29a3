package com.mivaro.smarthome.videochatsdk;

public final class R {
    private R() {
    }
}
