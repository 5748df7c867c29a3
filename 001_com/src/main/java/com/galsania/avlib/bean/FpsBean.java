package com.galsania.avlib.bean;

/** Frame rates reported by the media engine: the stream's own and the one being shown. */
public class FpsBean {
    private int orginFps;
    private int currentFps;

    public int getOrginFps() { return orginFps; }

    public void setOrginFps(int orginFps) { this.orginFps = orginFps; }

    public int getCurrentFps() { return currentFps; }

    public void setCurrentFps(int currentFps) { this.currentFps = currentFps; }
}
