package com.mivaro.smarthome.linkage.eventmodel;

import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;

/**
 * Posted when the user has picked a task (scene, device command or delay) for a linkage rule or a scene.
 */
public class ChooseActionEvent {
    private LinkageManageActionListBean model;

    public ChooseActionEvent(LinkageManageActionListBean model) {
        this.model = model;
    }

    public LinkageManageActionListBean getModel() {
        return model;
    }
}
