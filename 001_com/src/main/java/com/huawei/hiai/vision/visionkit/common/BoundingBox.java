package com.huawei.hiai.vision.visionkit.common;

/**
 * Bean class of Bounding Box, which is a rectangle on an image.
 */
public class BoundingBox {
}
