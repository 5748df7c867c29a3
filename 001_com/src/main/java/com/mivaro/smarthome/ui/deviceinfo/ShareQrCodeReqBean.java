package com.mivaro.smarthome.ui.deviceinfo;

/** The body of the share-QR-code request (ShareQrCodeHandler sends it as JSON). */
public class ShareQrCodeReqBean {
}
