/*
 * Routes decoded device packets into the pairing workflow kept on a PairingConnection, covering
 * registration, login/auth, bind, unbind, settings and ack packets. The handler holds no state of
 * its own: flow state, result codes, auth data and the pending command queue all live on the
 * shared session and are reached through its static helpers. Most callbacks first cancel the
 * session's resend task, then check packet verification. They then either store a result code,
 * advance the flow through setCurrentFlow or processFlowStatic, or reply with
 * sendWriteRequestStatic, where true confirms the packet and false reports a CRC failure.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.logging.core.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.handler.AckResult;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.device.command.PendingCommand;
import com.calrovia.ble.protocol2.CommandType;
import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.util.ByteUtils;

import java.util.Collection;

public class PedometerProtocolHandler extends DataListener {

    /**
     * Session that every callback reads and mutates; final, so the handler stays tied to one
     * connection for its lifetime.
     */
    public final PairingConnection session;

    public PedometerProtocolHandler(PairingConnection session) {
        this.session = session;
    }

    @Override
    public void onMeasureData(String protocolKey, DevicePacket dataPacket) {
        if (dataPacket != null) {
            // The command version is recorded before the verification check, so even a packet that
            // fails CRC updates the paired address.
            PairingConnection.setPairedAddress(session, dataPacket.getCommandVersion());
            String commandId = dataPacket.getCommand();
            // A reply has arrived, so the pending resend must not fire.
            PairingConnection.cancelResendTaskRun(session);
            if (dataPacket.isVerified()) {
                int cmdValue = Integer.parseInt(commandId, 16);
                if (cmdValue == PacketProfile.DEVICE_REGISTE_RESULT.getCommndValue()) {
                    PairingConnection.sendWriteRequestStatic(session, true);
                    // A register result is only parsed in RECEIVE_REGISTER_RESULT; in
                    // WRITE_REGISTER the current flow is re-applied and the payload is skipped.
                    if (PairingConnection.getFlowState(session) != CommandType.RECEIVE_REGISTER_RESULT) {
                        if (PairingConnection.getFlowState(session) == CommandType.WRITE_REGISTER) {
                            PairingConnection.setCurrentFlow(session, PairingConnection.getCurrentFlow(session));
                            return;
                        }
                        // Any other state is reported to the session as a warning tagged with the
                        // device MAC address.
                        String str9 = "Error! failed to receive registe data err! reason currentWorkingflow err," + PairingConnection.getFlowState(session);
                        PairingConnection.sendPacket(session, PairingConnection.createRequest(session, PairingConnection.getDeviceInfo(session).getMacAddress(), str9, MessageLevel.Warning_Message, null, true));
                        return;
                    }
                    // The result code comes from ByteUtils.subString(data, 8), decoded from hex to
                    // bytes and then to an int; the same decoding is used for bind, unbind and ack
                    // status.
                    String content = ByteUtils.subString(dataPacket.getData(), 8);
                    int resultValue = ByteUtils.bytesToInt(ByteUtils.hexToBytes(content));
                    PairingConnection.setRegisterResultCode(session, resultValue);
                } else if (cmdValue == PacketProfile.DEVICE_A6_BIND_RESULT.getCommndValue()) {
                    String content2 = ByteUtils.subString(dataPacket.getData(), 8);
                    int resultValue2 = ByteUtils.bytesToInt(ByteUtils.hexToBytes(content2));
                    // The bind result is stored before the flow checks, so it is kept even when
                    // the flow does not advance.
                    PairingConnection.setAuthResultCode(session, resultValue2);
                    if (PairingConnection.getFlowState(session) == CommandType.WRITE_BIND_NOTICE) {
                        PairingConnection.setCurrentFlow(session, PairingConnection.getCurrentFlow(session));
                    }
                    if (PairingConnection.getFlowState(session) == CommandType.RECEIVE_BIND_RESULT) {
                        // Only in RECEIVE_BIND_RESULT does a bind result drive the workflow to its
                        // next step.
                        PairingConnection.processFlowStatic(session, PairingConnection.getCurrentFlow(session));
                        return;
                    }
                } else if (cmdValue == PacketProfile.DEVICE_A6_SETTING_CALLBACK.getCommndValue()) {
                    // A settings callback moves the flow on to waiting for the bind result and
                    // confirms receipt, the same as onSettingResponse.
                    PairingConnection.setCurrentFlow(session, CommandType.RECEIVE_BIND_RESULT);
                    PairingConnection.sendWriteRequestStatic(session, true);
                    return;
                } else if (cmdValue == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue()) {
                    String content3 = ByteUtils.subString(dataPacket.getData(), 8);
                    int resultValue3 = ByteUtils.bytesToInt(ByteUtils.hexToBytes(content3));
                    // The unbind result is stored through setBindResultCode and is always
                    // confirmed, whatever the flow state.
                    PairingConnection.setBindResultCode(session, resultValue3);
                    if (PairingConnection.getFlowState(session) == CommandType.WRITE_UNBIND_NOTICE) {
                        PairingConnection.setCurrentFlow(session, PairingConnection.getCurrentFlow(session));
                    }
                    PairingConnection.sendWriteRequestStatic(session, true);
                    return;
                } else {
                    // Verified packets with any other command value are ignored and get no reply.
                    return;
                }
                return;
            }
            Logger2.log(this, "Error! failed to receive data packet...reason crc error.", 1);
            // A negative write request asks the device to deal with the corrupt packet.
            PairingConnection.sendWriteRequestStatic(session, false);
        }
    }

    @Override
    public void onBatchComplete(String str, Collection collection) {
        // Packets reaching this batch callback are not processed; they are only logged.
        if (collection != null) {
            Logger2.log(this, "PedometerProtocolHandler Warning....receive untreated packet" + collection.toString(), 3);
        }
    }

    @Override
    public void onLoginRequest(String str, DevicePacket dataPacket) {
        if (dataPacket != null) {
            // The raw login packet is stored on the session, and its command version is read back
            // from that stored copy.
            PairingConnection.setWriteCallback(session, dataPacket);
            PairingConnection.setPairedAddress(session, PairingConnection.getWriteCallback(session).getCommandVersion());
            PairingConnection.cancelResendTaskRun(session);
            if (dataPacket.isVerified()) {
                Logger2.log(this, "receive login request package=" + dataPacket.toString(), 3);
                // The auth code is characters 4 to 15 of the data string, 12 characters in all;
                // data shorter than 16 characters makes substring throw.
                PairingConnection.setAuthCode(session, dataPacket.getData().substring(4, 16));
                // The XOR key is derived from the auth code and device address and stored on the
                // device info for later traffic.
                String xorKey = PairingConnection.computeXorKey(session, PairingConnection.getAuthCode(session), PairingConnection.getDeviceAddress(session));
                PairingConnection.getDeviceInfo(session).setXorKey(xorKey);
                PairingConnection.setBindPending(session, true);
                // In RECEIVE_AUTH the request is only confirmed; in RECEIVE_REGISTER_RESULT the
                // flow advances; other states do nothing more.
                if (PairingConnection.getFlowState(session) == CommandType.RECEIVE_AUTH) {
                    PairingConnection.sendWriteRequestStatic(session, true);
                    return;
                } else if (PairingConnection.getFlowState(session) == CommandType.RECEIVE_REGISTER_RESULT) {
                    PairingConnection.processFlowStatic(session, PairingConnection.getCurrentFlow(session));
                    return;
                } else {
                    return;
                }
            }
            Logger2.log(this, "Error,failed to receive auth request packet...reason crc error", 1);
            PairingConnection.sendWriteRequestStatic(session, false);
            return;
        }
        Logger2.log(this, "Error ,failed to parse login request package=" + dataPacket, 3);
        // A null login packet ends the session as cancelled with a FAIL workflow result.
        PairingConnection.failAndDisconnect(session, DisconnectStatus.CANCEL, WorkflowResult.FAIL);
    }

    @Override
    public void onAck(String str, DevicePacket dataPacket) {
        PairingConnection.cancelResendTaskRun(session);
        CommandType currentFlow = PairingConnection.getFlowState(session);
        // In any of the three receive-result states an ack is out of place, so it is logged and
        // dropped.
        if (currentFlow == CommandType.RECEIVE_REGISTER_RESULT || currentFlow == CommandType.RECEIVE_BIND_RESULT || currentFlow == CommandType.RECEIVE_UNBIND_RESULT) {
            Logger2.log(this, "Error,receive flow , can not receive ack...", 1);
            return;
        }
        String content = ByteUtils.subString(dataPacket.getData(), 8);
        int status = ByteUtils.bytesToInt(ByteUtils.hexToBytes(content));
        if (AckResult.SUCCESS.getValue() == status) {
            // On success the acknowledged head is removed, and the new head (null if the queue is
            // now empty) is handed to handleQueuedPacket.
            PairingConnection.getPendingPackets(session).poll();
            PairingConnection.handleQueuedPacket(session, (PendingCommand) PairingConnection.getPendingPackets(session).peek());
            // In WRITE_USER_INFO the flow is not advanced on each ack.
            if (PairingConnection.getFlowState(session) != CommandType.WRITE_USER_INFO) {
                PairingConnection.processFlowStatic(session, PairingConnection.getCurrentFlow(session));
            }
        } else if (AckResult.FAIL.getValue() == status) {
            // On failure the head stays queued and is handled again, so the same command is
            // resent.
            PairingConnection.handleQueuedPacket(session, (PendingCommand) PairingConnection.getPendingPackets(session).peek());
            Logger2.log(this, "Error,failed to ack packet...resend command", 1);
        } else {
            Logger2.log(this, "Error,ack packet state ..." + status, 1);
        }
    }

    @Override
    public void onSettingResponse(String str, DevicePacket dataPacket) {
        PairingConnection.cancelResendTaskRun(session);
        // A verified setting confirmation moves the flow to waiting for the bind result and
        // confirms receipt.
        if (dataPacket.isVerified()) {
            Logger2.log(this, "receive setting confirm package=" + dataPacket.toString(), 3);
            PairingConnection.setCurrentFlow(session, CommandType.RECEIVE_BIND_RESULT);
            PairingConnection.sendWriteRequestStatic(session, true);
            return;
        }
        Logger2.log(this, "Error,failed to receive auth request packet...reason crc error", 1);
        PairingConnection.sendWriteRequestStatic(session, false);
    }
}
