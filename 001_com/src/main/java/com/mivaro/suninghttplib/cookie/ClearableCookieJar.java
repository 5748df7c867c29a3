package com.mivaro.suninghttplib.cookie;

import okhttp3.CookieJar;

/**
 * A cookie jar whose cookies can be thrown away: the session ones, or all.
 */
public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
