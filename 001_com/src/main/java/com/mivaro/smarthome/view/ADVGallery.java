package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The ad strip: a Gallery of ad pictures that its screen turns page by page (onKeyDown with
 * KEYCODE_DPAD_RIGHT on a timer) and whose clicks and selection the screen listens to.
 */
public class ADVGallery extends Gallery {

    public ADVGallery(Context context) {
        super(context);
    }

    public ADVGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
