/*
 * Runnable posted on the connection's handler that logs a resend and passes the head of the
 * pending-packet queue back to handleQueuedPacket. peek leaves the command in the queue, so it can
 * be resent again until it is removed elsewhere; with an empty queue, null is passed on.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.connection.queue.PendingCommand;

public class ResendTask implements Runnable {
    public final PairingConnection manager;

    public ResendTask(PairingConnection m) {
        this.manager = m;
    }

    @Override
    public void run() {
        PairingConnection.sendPacket(manager, PairingConnection.createRequest(manager, PairingConnection.getDeviceAddress(this.manager), "resend write command", MessageLevel.Warning_Message, null, true));
        PairingConnection.handleQueuedPacket(this.manager, (PendingCommand) PairingConnection.getPendingPackets(this.manager).peek());
    }
}
