/*
 * Declares a class with no fields or methods, so it holds no state and performs no requests.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

public class VideoRecordSendModel {

}
