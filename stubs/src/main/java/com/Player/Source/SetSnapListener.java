package com.Player.Source;

public interface SetSnapListener {
    /** ok, the picture's file path, and the picture. */
    void finish(boolean ok, String path, android.graphics.Bitmap bitmap);
}
