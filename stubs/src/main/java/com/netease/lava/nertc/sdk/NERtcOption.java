package com.netease.lava.nertc.sdk;

/** Stands in for the NetEase NERtc SDK's NERtcOption: a settings/data holder the app passes through. */
public class NERtcOption {
    public int logLevel;
}
