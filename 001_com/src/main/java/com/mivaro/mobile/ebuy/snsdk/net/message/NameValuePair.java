package com.mivaro.mobile.ebuy.snsdk.net.message;

/** One name and value of a form body or query. */
public interface NameValuePair {
    String getName();

    String getValue();
}
