// Stand-in for the Ixralin (idelan) config SDK (vendor jar, not served): the answer to a call.
package com.ixralin.BasicSDK;

public interface ResponseMethod<T> {
    void success(int stateCode, T data);

    void failure(int errorCode);
}
