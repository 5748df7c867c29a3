package com.mivaro.behaviorutil.httplib.app;

/** The server environment the behaviour library reports to. */
public enum Env {
    PRD, PRE, XGPRE, SIT
}
