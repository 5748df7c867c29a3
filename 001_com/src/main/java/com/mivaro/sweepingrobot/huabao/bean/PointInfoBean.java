package com.mivaro.sweepingrobot.huabao.bean;

/** One point of the robot's sweep trail on the map: where it is and its state there (e.g. dirt met). */
public class PointInfoBean {
    private float x;
    private float y;
    private int pointStatus;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getPointStatus() {
        return pointStatus;
    }

    public void setPointStatus(int pointStatus) {
        this.pointStatus = pointStatus;
    }
}
