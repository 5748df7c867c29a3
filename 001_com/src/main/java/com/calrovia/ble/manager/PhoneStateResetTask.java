/*
 * Logs the call state that PushCentre currently holds as a warning, then forces it back to
 * CALL_STATE_IDLE. The log comes first so that it records the state being discarded.
 */
package com.calrovia.ble.manager;

import android.telephony.TelephonyManager;

import com.calrovia.ble.core.log.level.MessageLevel;

public class PhoneStateResetTask implements Runnable {
	public final PushCentre manager;

	public PhoneStateResetTask(PushCentre manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		PushCentre.sendTask(
				manager,
				PushCentre.createTaskWithListener(manager, null,
						"reset phone state:" + PushCentre.getCallState(manager), MessageLevel.Warning_Message, null, true));
		PushCentre.setCallState(manager, TelephonyManager.CALL_STATE_IDLE);
	}
}
