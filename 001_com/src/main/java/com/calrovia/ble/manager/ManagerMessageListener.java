/*
 * Ties a MessageBase to the PushCentre passed at construction, which is held in the final manager
 * field.
 */
package com.calrovia.ble.manager;

import com.calrovia.ble.message.MessageBase;

public class ManagerMessageListener extends MessageBase {

	public final PushCentre manager;

	public ManagerMessageListener(PushCentre manager) {
		this.manager = manager;
	}

}
