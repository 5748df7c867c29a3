package com.mivaro.smarthome.kitchenmodule.model.bean;

/** Whether one device of the executable-device chooser is ticked. */
public class DialogSelectedBean {
    private boolean selected;

    public DialogSelectedBean(boolean selected) {
        this.selected = selected;
    }
}
