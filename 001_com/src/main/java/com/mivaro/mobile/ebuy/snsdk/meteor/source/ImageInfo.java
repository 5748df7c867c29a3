package com.mivaro.mobile.ebuy.snsdk.meteor.source;

/**
 * The outcome of one image request.
 */
public class ImageInfo {
    private final boolean loadSuccess;

    public ImageInfo(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }
}
