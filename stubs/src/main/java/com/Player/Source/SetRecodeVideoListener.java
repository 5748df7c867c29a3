// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

import android.graphics.Bitmap;

public interface SetRecodeVideoListener {
    void record(boolean recording, Bitmap firstFrame);

    /** Recording ended: whether a file was written, and its name. */
    void finish(boolean written, String name);
}
