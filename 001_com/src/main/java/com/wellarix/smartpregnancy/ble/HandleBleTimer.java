/*
 * Callbacks to start a countdown, given its length and tick interval, and to stop it.
 */
package com.wellarix.smartpregnancy.ble;

public interface HandleBleTimer {
	
	public void handleTimerStart(long millisInFuture, final long countDownInterval);
	public void handleTimerStop();
	
}
