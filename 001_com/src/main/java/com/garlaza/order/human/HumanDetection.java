/*
 * Wraps one boolean enable flag for human detection, which is false until it is set.
 */
package com.garlaza.order.human;

import androidx.annotation.Keep;

public class HumanDetection{
    private boolean Enable ;

    @Keep public HumanDetection(){}

    public boolean getEnable(){
        return Enable;
    }

    public void setEnable(boolean enable){
        Enable = enable;
    }

    public HumanDetection(boolean enable){
        Enable = enable;
    }
}
