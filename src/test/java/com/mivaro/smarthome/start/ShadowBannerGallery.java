package com.mivaro.smarthome.start;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.smarthome.view.ADVGallery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's ad strip (the recipe page's banner), which its screen's timer turns with a right key: on a phone the Gallery
 * slides to the next picture in frames as the clock moves, and lands on it. This host's clock stands still between
 * frames, so the slide here takes no time: it lands on the next picture in its first frame, and the screen's selection
 * listener follows. robolectric.properties names this shadow for the start and the tests.
 */
@Implements(ADVGallery.class)
public class ShadowBannerGallery extends ShadowAbsSpinner {

    @RealObject
    private ADVGallery gallery;

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
        Shadow.invokeConstructor(ADVGallery.class, gallery, ClassParameter.from(Context.class, context), ClassParameter.from(AttributeSet.class, attrs));
        gallery.setAnimationDuration(0);
    }
}
