/*
 * An empty class with no fields or methods, so instances hold no state.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

public class ImageSendModel {
}
