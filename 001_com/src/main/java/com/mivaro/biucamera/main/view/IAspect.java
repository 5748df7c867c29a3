/*
 * Declares getters and setters for three integers: aspect x, aspect y and a base-what value.
 */
package com.mivaro.biucamera.main.view;

public interface IAspect {
    public int getBaseWhat();
    public int getAspectX();
    public int getAspectY();

    public void setAspectX(int aspectX);
    public void setAspectY(int aspectY);
    public void setBaseWhat(int baseWhat);
}
