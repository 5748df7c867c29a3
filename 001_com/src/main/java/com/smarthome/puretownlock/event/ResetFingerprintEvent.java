/*
 * Carries no data; the event's type alone is the signal.
 */
package com.smarthome.puretownlock.event;

public class ResetFingerprintEvent {

}
