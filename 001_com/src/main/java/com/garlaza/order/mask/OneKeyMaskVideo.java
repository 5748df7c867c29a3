/*
 * Wraps one boolean enable flag that is fixed at construction, because there is no setter; it
 * defaults to false.
 */
package com.garlaza.order.mask;

import androidx.annotation.Keep;

public class OneKeyMaskVideo{
    private boolean Enable ;

    @Keep public OneKeyMaskVideo(){}

    public boolean getEnable(){
        return Enable;
    }

    public OneKeyMaskVideo(boolean enable){
        Enable = enable;
    }
}
