/*
 * An empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.mivaro.smarthome.sntvmodule.model.event;

public class UpdateAddressEvent {
}
