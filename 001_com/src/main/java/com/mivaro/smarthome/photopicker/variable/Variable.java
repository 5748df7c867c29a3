/*
 * Process-wide mutable statics; DESITY defaults to 1.0, and WIDTH and HEIGHT default to 0.
 */
package com.mivaro.smarthome.photopicker.variable;

public class Variable {

    public static float DESITY = 1.0F;
    public static int WIDTH;
    public static int HEIGHT;
}
