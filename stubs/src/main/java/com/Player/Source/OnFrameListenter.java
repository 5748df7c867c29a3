// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public interface OnFrameListenter {
    void onFrameDisplay(int width, int height, byte[] y, byte[] u, byte[] v, byte[] rgb);

    void onFrameYUVDisplay(byte[] yuv, int width, int height);
}
