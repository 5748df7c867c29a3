/*
 * Holds an opened Camera with its index, facing and orientation in degrees, all fixed at
 * construction; the index is used only by toString.
 */
package com.mivaro.hps.entrance;

import android.hardware.Camera;

/**
 * An opened camera: the camera, which way it faces and its orientation in degrees.
 */
public class HPSOpenCamera {
    private final int index;
    private final Camera camera;
    private final HPSCameraFacing facing;
    private final int orientation;

    public HPSOpenCamera(int index, Camera camera, HPSCameraFacing facing, int orientation) {
        this.index = index;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public HPSCameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        // Gives, for index 0 and orientation 90, "Camera #0 : " followed by the facing, then
        // ",90".
        return "Camera #" + index + " : " + facing + ',' + orientation;
    }
}
