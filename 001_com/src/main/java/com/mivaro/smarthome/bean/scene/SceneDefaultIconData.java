/*
 * Holds a large and a small scene icon URL and is Serializable. It declares no serialVersionUID,
 * so the JVM computes one from the class shape.
 */
package com.mivaro.smarthome.bean.scene;

import java.io.Serializable;

public class SceneDefaultIconData implements Serializable{
	private String sceneIconUrl;
	private String smallIconUrl;
    public String getSceneIconUrl() {
        return sceneIconUrl;
    }
    public String getSmallIconUrl() {
        return smallIconUrl;
    }
    public void setSceneIconUrl(String sceneIconUrl) {
        this.sceneIconUrl = sceneIconUrl;
    }
    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }
	
}
