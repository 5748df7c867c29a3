/*
 * Declares getter and setter pairs for three int properties: baseWhat, aspectX and aspectY.
 */
package com.mivaro.wjacamera.view;

public interface IAspect {
    int getBaseWhat();

    void setBaseWhat(int baseWhat);

    int getAspectX();

    void setAspectX(int aspectX);

    int getAspectY();

    void setAspectY(int aspectY);
}
