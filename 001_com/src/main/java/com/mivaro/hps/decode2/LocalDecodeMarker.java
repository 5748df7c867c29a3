package com.mivaro.hps.decode2;

/**
 * 为了方便{@link LocalQRDecoder.LocalDecodeTask#LocalDecodeTask(Bitmap, LocalDecodeMarker)}的调用而设置的专属类型
 */
public class LocalDecodeMarker {}
