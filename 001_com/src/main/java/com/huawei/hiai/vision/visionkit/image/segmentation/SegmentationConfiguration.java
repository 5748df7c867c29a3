package com.huawei.hiai.vision.visionkit.image.segmentation;

/**
 *
 * Segmentation configuration info.
 *
 */

public class SegmentationConfiguration {

    /**
     * Represent the segment way.
     */
    public int a = -1;
}
