/*
 * Callback for a conversion that ends either with the resulting File or with the Exception that
 * stopped it.
 */
package com.mivaro.smarthome.sntvmodule.callback;

import java.io.File;

/**
 * 转换回调接口
 */

public interface IConvertCallback {

    void onSuccess(File response);

    void onFailure(Exception e);

}
