package com.huawei.hiai.vision.visionkit.face;

/**
 * Bean class of a face compare result.
 */


public class FaceCompareResult {
}
