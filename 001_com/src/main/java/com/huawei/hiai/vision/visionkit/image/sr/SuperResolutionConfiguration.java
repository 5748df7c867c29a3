package com.huawei.hiai.vision.visionkit.image.sr;

/**
 *
 * Super resolution image configuration.
 * Scale is scaling scale.
 * quality is image quality.
 *
 */

public class SuperResolutionConfiguration {

    /**
     * Scaling scale.
     */
    @com.google.gson.annotations.SerializedName(value = "scale")
    public float a;

    /**
     * Image quality.
     */
    @com.google.gson.annotations.SerializedName(value = "quality")
    public int b;

    /**
     * Defaults are a scale of 1 and a quality of 30.
     */
    public SuperResolutionConfiguration() {
        a = 1;
        b = 30;
    }

    /**
     * This is function for scaling and quality
     *
     * @param scaleOriginal scaling scale
     * @param qualityOriginal image quality
     */
    public SuperResolutionConfiguration(float scaleOriginal, int qualityOriginal) {
        // Both values are stored as passed, with no range check on the scale or the quality.
        a = scaleOriginal;
        b = qualityOriginal;
    }
}
