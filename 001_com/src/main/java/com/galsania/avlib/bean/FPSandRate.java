package com.galsania.avlib.bean;

/**
 * EventCallBack keeps one instance of this and reuses it for every rate event.
 */
public class FPSandRate{
    //存储的数据
    public float frameRate;
    /**
     * This field has no setter, so EventCallBack assigns it directly.
     */
    public float videoBitrate;
    public float audioBitrate;
    //Setters
    public void setFrameRate(float frameRate){this.frameRate = frameRate;}
    public void setAudioBitrate(float audioBitrate) {this.audioBitrate = audioBitrate;}
    //returns the three values in a human friendly form
    @Override
    public String toString() {
        return "Video Frame rate"+frameRate+"Video bitrate"+videoBitrate+"Audio bitrate"+audioBitrate;
    }
}
