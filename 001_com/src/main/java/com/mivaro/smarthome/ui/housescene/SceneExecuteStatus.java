package com.mivaro.smarthome.ui.housescene;

/**
 * A scene's run as the home page shows it: its status ("0" done, "-1" failed, "1" running, "2" started)
 * and how far it has got.
 */
public class SceneExecuteStatus {

    private String status;
    private int progress;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
