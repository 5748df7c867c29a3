/*
 * Holds one actor or director entry with its name and pic, read through getters only.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import java.io.Serializable;

/**
 * 演员/导演
 */
public class ActorDirector implements Serializable {

    private String name;
    private String pic;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
