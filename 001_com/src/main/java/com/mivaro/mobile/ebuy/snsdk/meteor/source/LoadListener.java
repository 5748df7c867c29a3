package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.view.View;

/**
 * Told when an image request of the booster ends, with or without the image.
 */
public interface LoadListener {
    void onLoadCompleted(View view, ImageInfo imageInfo);
}
