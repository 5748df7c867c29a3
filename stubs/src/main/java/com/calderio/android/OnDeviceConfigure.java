// Stand-in for the Calderio SDK's configuration callback (vendor jar, not served): onSuccess gets
// the MAC the device answered with.
package com.calderio.android;

public interface OnDeviceConfigure<T> {
    void onSuccess(String mac);

    void onException(Exception ex);
}
