/*
 * Handles parsed packets from a pedometer during pairing and drives the handshake through
 * PedometerSession's static helpers. Every non-null packet is stored as the last packet and header
 * before its CRC is checked; packets that fail the CRC are then only logged. A login request moves
 * the flow from SET_INDICATE_FOR_CHARACTERISTICS on to WRITE_AUTH_RESPONSE. Random-number and
 * pair-confirm packets either advance the flow and call the pairing callback, or set a received
 * flag when they arrive before the flow is waiting for them.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol2.CommandType;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.util.ByteUtils;

import java.util.Collection;

public class PedometerProtocolHandler2 extends DataListener {

    /**
     * All handshake state is read from and written into this session; the handler keeps nothing of
     * its own.
     */
    public final PedometerSession session;

    public PedometerProtocolHandler2(PedometerSession session) {
        this.session = session;
    }

    @Override
    public void onRawMessage(String mac, String packet) {

    }

    @Override
    public void onLoginRequest(String mac, DevicePacket value) {
        // A login request that failed to parse ends the session at once with CANCEL and code -1.
        if (value == null) {
            Logger2.log(this, "Error ,failed to parse login request package=" + value, 3);
            PedometerSession.disconnectDevice(this.session, DisconnectStatus.CANCEL, -1);
            return;
        }
        // The packet and header are recorded before the CRC check, so even a corrupt packet
        // becomes the last one seen.
        PedometerSession.setLastPacket(this.session, value);
        PedometerSession.setLastHeader(this.session, PedometerSession.getLastPacket(this.session).getHeader());
        if (!value.isCrcValid()) {
            Logger2.log(this, "Error,failed to receive auth request packet...reason crc error", 1);
            return;
        }
        Logger2.log(this, "receive login request package=" + value.toString(), 3);
        // The flag is set whatever the current step is. The flow only advances below if the
        // service is ready and the step is SET_INDICATE_FOR_CHARACTERISTICS.
        PedometerSession.setLoginRequestReceived(this.session, true);
        if (PedometerSession.isServiceReady(this.session)
                && PedometerSession.getFlowState(this.session) == CommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
            // After advancing, any next step other than WRITE_AUTH_RESPONSE disconnects with
            // CANCEL and code 3; otherwise that step runs straight away.
            PedometerSession.setFlowState(this.session, PedometerSession.moveToNextFlow(this.session));
            if (PedometerSession.getFlowState(this.session) != CommandType.WRITE_AUTH_RESPONSE) {
                PedometerSession.disconnectDevice(this.session, DisconnectStatus.CANCEL, 3);
                return;
            } else {
                PedometerSession.executeFlow(this.session, PedometerSession.getFlowState(this.session));
                return;
            }
        }
    }

    @Override
    public void onUntreatedPackets(String mac, Collection data) {
        // Untreated packets are only logged and have no effect on the flow.
        if (data != null) {
            Logger2.log(this, "PedometerProtocolHandler Warning....receive untreated packet" + data.toString(), 3);
        }
    }

    @Override
    public void onDataPacket(String mac, DevicePacket packet) {
        if (packet != null) {
            PedometerSession.setLastPacket(this.session, packet);
            Logger2.log(this, "receive data package=" + packet.toString(), 3);
            PedometerSession.setLastHeader(this.session, packet.getHeader());
            String deviceName = packet.getCommand();
            if (packet.isCrcValid()) {
                // The command field is read as hex, so "A1" becomes 161, and is then compared with
                // the PacketProfile command values. A command that is not valid hex throws
                // NumberFormatException here.
                int command = Integer.parseInt(deviceName, 16);
                if (command == PacketProfile.PEDOMETER_PAIRING_RANDOM.getCommndValue()) {
                    // The random number begins after the session's packet prefix plus two more
                    // characters. With a prefix of length 6 the substring starts at index 8; that
                    // hex is turned into bytes and decoded.
                    String strRandom = packet.getSourceData().substring(PedometerSession.getPacketPrefix(this.session).length() + 2);
                    PedometerSession.setRandomNumber(this.session, ByteUtils.decodeBytes(ByteUtils.hexToBytes(strRandom)));
                    // The number is stored first. It is passed on through onPairingRequest only
                    // when the flow is waiting for it; otherwise only the received flag records
                    // its early arrival.
                    if (PedometerSession.getFlowState(this.session) == CommandType.RECEIVE_RANDOM_NUMBER) {
                        PedometerSession.setFlowState(this.session, PedometerSession.moveToNextFlow(this.session));
                        PedometerSession.printActionLog(this.session, PedometerSession.buildActionLog(this.session, PedometerSession.getDeviceAddress(this.session), "call back paired request random number", MessageLevel.Pair_Results, null, true));
                        PedometerSession.getPairingCallback(this.session).onPairingRequest(PedometerSession.getDeviceInfo(this.session).getMacAddress(), OperationCommand.CMD_RANDOM_NUMBER);
                    } else {
                        PedometerSession.setRandomNumberReceived(this.session, true);
                    }
                } else if (command == PacketProfile.PEDOMETER_PAIRING_CONFIRM.getCommndValue()) {
                    // Same pattern as the random number: advance the flow and call
                    // onPairingConfirm when that step is current, otherwise only set the received
                    // flag.
                    if (PedometerSession.getFlowState(this.session) == CommandType.RECEIVE_CONFIRM_PAIR) {
                        PedometerSession.setFlowState(this.session, PedometerSession.moveToNextFlow(this.session));
                        PedometerSession.printActionLog(this.session, PedometerSession.buildActionLog(this.session, PedometerSession.getDeviceAddress(this.session), "call back paired confirm", MessageLevel.Pair_Results, null, true));
                        PedometerSession.getPairingCallback(this.session).onPairingConfirm(PedometerSession.getDeviceInfo(this.session).getMacAddress());
                    } else {
                        PedometerSession.setPairConfirmReceived(this.session, true);
                    }
                }
            } else {
                // A CRC failure is logged, but the corrupt packet stays recorded as the last
                // packet and header.
                Logger2.log(this, "Error! failed to receive data packet...reason crc error.", 1);
            }
        }
    }
}
