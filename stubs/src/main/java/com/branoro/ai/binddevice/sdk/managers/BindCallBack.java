// Stand-in for the vendor's device-bind SDK (com.branoro.ai.binddevice.sdk, in no registry): the
// callback its calls answer on, with the result or an error code and a bundle whose "msg" tells why.
package com.branoro.ai.binddevice.sdk.managers;

import android.os.Bundle;

public interface BindCallBack<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, Bundle errorInfo);
}
