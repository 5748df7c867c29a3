package com.mivaro.shlinepush.manage;

/**
 * Environment choice. These constants hold no host data themselves.
 */
public enum PushEnv {
    SIT,//SIT线后拼
    XZPRE,//XZ线前拼
    PRD,//线上
    XGPRE//XGPRE前拼上报
    }
