package com.mivaro.smarthome.linkage.bean;

/**
 * A room (group) of the home in the device pickers' room filter; checked marks the one shown.
 */
public class LinkageGroupsBean {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
