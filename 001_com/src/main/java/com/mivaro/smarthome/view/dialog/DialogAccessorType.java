/*
 * Names the four accessor kinds that DialogManager.hideCustomDialog can hide.
 */
package com.mivaro.smarthome.view.dialog;

/**
 * Dialog标记类型
 */
public enum DialogAccessorType {
    /** 进度框*/
    PROGRESSACCESSOR,
    /** 提示框*/
    ALERTACCESSOR,
    MESSAGEACCESSOR,
    LISTACCESSOR
}
