package com.huawei.hiai.vision.visionkit.face;

/**
 * Face attribute information.
 */

public class FaceAttributesInfo {
}
