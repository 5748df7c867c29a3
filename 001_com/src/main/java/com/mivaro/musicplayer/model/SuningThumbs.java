/*
 * Holds large, medium and small thumbnail strings, each null until its setter runs. In the shown
 * adapters only getSmallThumb is read, as the image source passed to ImageLoaderUtil.
 */
package com.mivaro.musicplayer.model;

public class SuningThumbs {
    private String mLargeThumb;
    private String mMediumThumb;
    private String mSmallThumb;

    public String getLargeThumb() {
        return mLargeThumb;
    }

    public void setLargeThumb(String largeThumb) {
        this.mLargeThumb = largeThumb;
    }

    public String getMediumThumb() {
        return mMediumThumb;
    }

    public void setMediumThumb(String mediumThumb) {
        this.mMediumThumb = mediumThumb;
    }

    public String getSmallThumb() {
        return mSmallThumb;
    }

    public void setSmallThumb(String smallThumb) {
        this.mSmallThumb = smallThumb;
    }
}
