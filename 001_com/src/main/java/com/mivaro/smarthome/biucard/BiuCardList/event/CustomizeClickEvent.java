/*
 * Empty class with no fields or methods, so an instance carries no data of its own.
 */
package com.mivaro.smarthome.biucard.BiuCardList.event;

public class CustomizeClickEvent {
}
