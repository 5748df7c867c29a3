/*
 * Keeps the push timeout pending only while the phone rings, and forwards each call state change
 * to PushCentre's push handler as arg1 6.
 */
package com.calrovia.ble.manager;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateHandler extends PhoneStateListener {
	public final PushCentre manager;

	public PhoneStateHandler(PushCentre manager) {
		this.manager = manager;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Every change cancels the pending timeout first. Ringing restarts it for 60 * 1000 =
		// 60000 ms, so leaving the ringing state before then stops it from firing.
		PushCentre.getPushHandler(manager).removeCallbacks(PushCentre.getPushTimeoutTask(manager));
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			PushCentre.getPushHandler(manager).postDelayed(PushCentre.getPushTimeoutTask(manager), 60 * 1000);
		}
		Message msg = PushCentre.getPushHandler(manager).obtainMessage();
		msg.obj = incomingNumber;
		msg.arg2 = state;
		msg.arg1 = 6;
		PushCentre.getPushHandler(manager).sendMessage(msg);
	}

}
