package com.mivaro.smarthome.snbasejar;

public final class R {

    private R() {
    }

}
