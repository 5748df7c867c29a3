/*
 * Click callback with optional arguments; the CommonDialog helpers call it with none.
 */
package com.mivaro.smarthome.view.commonDialog;

public interface DialogInterface {
    void invoke(Object... args);
}
