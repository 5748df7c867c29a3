package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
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

    /**
     * The timer's page turn (KEYCODE_DPAD_RIGHT) selects the next picture at once, which the screen's selection listener
     * follows; the Gallery's own turn is a slide whose frames never end where the clock stands still between them (the
     * JVM host).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getCount() > 1) {
            setSelection(getSelectedItemPosition() + 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
