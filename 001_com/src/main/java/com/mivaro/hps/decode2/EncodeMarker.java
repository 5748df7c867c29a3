package com.mivaro.hps.decode2;

/**
 * 为了方便{@link QRCodeEncoder.EncodeTask#EncodeTask(HPSEncodeParams, EncodeMarker)}的调用而设置的专属类型
 */
public class EncodeMarker {}
