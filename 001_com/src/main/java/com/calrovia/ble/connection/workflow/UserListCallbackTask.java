/*
 * Runnable that delivers the PairingSession's collected user list to its session listener once. It
 * logs the list first, then replaces it with a new empty list so the next batch starts from
 * nothing. A null or empty list produces only a warning message, and the listener is not called.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.core.log.level.MessageLevel;

import java.util.ArrayList;
import java.util.List;

public class UserListCallbackTask implements Runnable {

	public final PairingSession owner;

	public UserListCallbackTask(PairingSession owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Null is tested before size(), so size() is never called on a null list.
		if (PairingSession.getUserList(owner) == null || PairingSession.getUserList(owner).size() == 0) {
			String message = "failed to callback device user list,is null." + PairingSession.getUserList(owner);
			PairingSession.sendCommand(owner, PairingSession.buildCommandWithSecret(owner,PairingSession.getDeviceId(owner), message, MessageLevel.Warning_Message, null, true));
			return;
		}
		// The listener receives this copy, so replacing the session's list afterwards does not
		// touch what the listener holds.
		List<WeightUserInfo> deviceUserList = new ArrayList<WeightUserInfo>(PairingSession.getUserList(owner));
		String message = "callback device user list:" + PairingSession.getUserList(owner).toString();
		PairingSession.sendCommand(owner, PairingSession.buildCommandWithSecret(owner,PairingSession.getDeviceId(owner), message, MessageLevel.Warning_Message, null, true));
		PairingSession.getSessionListener(owner).onUserListReceived(PairingSession.getDeviceId(owner), deviceUserList);
		PairingSession.setUserList(owner, new ArrayList<WeightUserInfo>());
	}

}
