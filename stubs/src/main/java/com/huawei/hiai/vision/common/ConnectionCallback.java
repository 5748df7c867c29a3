package com.huawei.hiai.vision.common;

/** Stands in for the Huawei HiAI SDK's ConnectionCallback: told when the vision service binds or drops. */
public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}
