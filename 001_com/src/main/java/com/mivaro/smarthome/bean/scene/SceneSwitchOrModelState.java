package com.mivaro.smarthome.bean.scene;

/**
 * One option of a switch or mode row in the scene-state template: its shown name, whether it can
 * be chosen, and whether it is chosen.
 */
public class SceneSwitchOrModelState {

    private String name;
    private boolean enable;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
