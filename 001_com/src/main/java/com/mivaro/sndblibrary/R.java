package com.mivaro.sndblibrary;

public final class R {

    private R() {
    }
}
