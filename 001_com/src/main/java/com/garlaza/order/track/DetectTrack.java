/*
 * Holds tracking settings as ints for enable, sensitivity and return time, which the
 * three-argument constructor sets together; only Enable has a getter.
 */
package com.garlaza.order.track;

import androidx.annotation.Keep;

@Keep
public class DetectTrack{
    private int Enable;
    private int Sensitivity;
    private int ReturnTime;

    @Keep
    public DetectTrack(){}

    public int getEnable(){
        return Enable;
    }

    public DetectTrack(int enable, int sensitivity, int returnTime){
        Enable = enable;
        Sensitivity = sensitivity;
        ReturnTime = returnTime;
    }
}
