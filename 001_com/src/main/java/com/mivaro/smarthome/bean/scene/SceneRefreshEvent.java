/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.mivaro.smarthome.bean.scene;

public class SceneRefreshEvent {
}
