package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC voice SDK (served by no registry): told when a recognizer is ready. */
public interface InitListener {
    void onInit(int code);
}
