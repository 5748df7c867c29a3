/*
 * Performs the same key agreement over UDP, sending to the device IP at a given port, and stores
 * the hex result on the DeviceInfo2. The request goes out from a fresh DatagramSocket, and replies
 * on that socket are filtered by source address. The reply is checked for an error text and a
 * status byte, then decrypted and verified by PacketCodec with k1 as the key, and finally XORed
 * with k1 to give the key. Once the receive stage begins, the socket is closed on every path, and
 * errors map to SstException codes.
 */
package com.branoro.iot.sdk.local.keyagreement;

import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.local.sst.device.DeviceInfo2;
import com.branoro.iot.sdk.local.sst.device.WifiCredentials;
import com.branoro.iot.sdk.local.sst.exception.SstException;
import com.branoro.iot.sdk.local.sst.util.ByteUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

public class UdpKeyAgreement {

    public PacketCodec codec = new PacketCodec();

    /**
     * Removes the 8-byte header and the 16-byte trailer. An input under 24 bytes would give a
     * negative size, which is why the reply length is checked before this is called; a 29-byte
     * reply yields the 5 bytes that "ERROR" needs.
     */
    public static byte[] stripFrame(byte[] response) {
        byte[] payload = new byte[(response.length - 16 - 8)];
        System.arraycopy(response, 8, payload, 0, payload.length);
        return payload;
    }

    /**
     * A null token returns null before any packet is sent; otherwise the token bytes travel after
     * the header as they are.
     */
    public String getKeyWithToken(DeviceInfo2 deviceInfo, int port) throws SstException {
        String token = deviceInfo.getToken();
        if (token == null) {
            LogUtils2.error("Token is null");
            return null;
        }
        byte[] k1 = ByteUtil.hexToBytes(deviceInfo.getK1());
        byte[] packet = codec.prependHeader(ByteUtil.hexToBytes(token));

        String result = exchangeKeyUdp(packet, deviceInfo, port, k1);
        // Stores the result on the device, including null when the request was null.
        deviceInfo.setKey(result);
        return result;
    }

    public String getKeyWithWifi(WifiCredentials credentials, DeviceInfo2 deviceInfo, int port) throws SstException {
        byte[] k1 = ByteUtil.hexToBytes(deviceInfo.getSalt());
        String verification = codec.buildSignedRequest(credentials.getSsid(), credentials.getPassword(), k1);
        byte[] k1New = new byte[32];
        // The random 32 bytes are both the encrypted payload and the k1 that later decrypts and
        // unmasks the reply.
        new SecureRandom().nextBytes(k1New);
        byte[] packet = codec.encryptPacket(k1New, verification);
        String result = exchangeKeyUdp(packet, deviceInfo, port, k1New);
        deviceInfo.setKey(result);
        return result;
    }

    public final String exchangeKeyUdp(byte[] request, DeviceInfo2 deviceInfo, int port, byte[] k1) throws SstException {
        if (request == null) {
            return null;
        }
        String ip = deviceInfo.getIp();
        DatagramSocket socket = null;
        int localPort;
        boolean sent = false;
        try {
            // The send socket stays open after a successful send and is also used to receive
            // the reply, so the local port is never left unbound.
            socket = new DatagramSocket();
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(ip), port));
            localPort = socket.getLocalPort();
            sent = true;
        } catch (UnknownHostException e) {
            LogUtils2.error("KeyAgreement failed in SstUdpKeyAgreement:" + e.getMessage());
            throw new SstException(112);
        } catch (IOException e) {
            LogUtils2.error("Udp Send failed in SstUdpKeyAgreement:" + e);
            throw new SstException(111);
        } finally {
            // Closed here only when sending failed; after a successful send the socket is reused
            // for receiving and closed by the later finally.
            if (socket != null && !sent) {
                socket.close();
            }
        }
        // The reply is received on the same local port the request was sent from
        DatagramSocket socket2 = socket;
        try {
            // Each receive waits up to 5 seconds; a timeout surfaces as SocketTimeoutException and
            // becomes code 113.
            socket2.setSoTimeout(5000);
            byte[] buffer = new byte[128];
            DatagramPacket receivePacket = new DatagramPacket(buffer, 128);
            long currentTimeMillis = new Date().getTime();
            while (true) {
                socket2.receive(receivePacket);
                // Only packets whose source address string equals the device IP are parsed.
                if (ip.equals(receivePacket.getAddress().getHostAddress())) {
                    byte[] response = Arrays.copyOfRange(receivePacket.getData(), 0, receivePacket.getLength());
                    if (response.length < 24) {
                        throw new SstException(110);
                    }
                    // A device refusal is the plain text ERROR inside the frame; the device's key
                    // is cleared and code 114 is raised.
                    if ("ERROR".equals(new String(stripFrame(response)))) {
                        deviceInfo.setKey(null);
                        throw new SstException(114);
                    }
                    // Byte 5 of the header must be 1 for a key reply, otherwise code 110.
                    if (response[5] != 1) {
                        throw new SstException(110);
                    }
                    // The decrypted plaintext is XORed with k1, so the key is neither value alone;
                    // decodeUdpResponse takes k1's hex form as its decryption key.
                    String key = ByteUtil.bytesToHex(ByteUtil.xor(k1,
                            codec.decodeUdpResponse(receivePacket, ByteUtil.bytesToHex(k1))));
                    LogUtils2.infoWithTag("sstwzs", "getKey done");
                    return key;
                }
                // Packets from other hosts are ignored until the timeout passes
                if (new Date().getTime() - currentTimeMillis > 5000) {
                    throw new SstException(113);
                }
            }
        } catch (SocketException e) {
            String message = "In SstUdpKeyAgreement:" + e;
            throw new SstException(11);
        } catch (IOException e2) {
            String message = "In SstUdpKeyAgreement:" + e2;
            if (e2 instanceof SstException) {
                throw new SstException(((SstException) e2).getErrorCode());
            } else if (e2 instanceof SocketTimeoutException) {
                throw new SstException(113);
            } else {
                throw new SstException(111);
            }
        } finally {
            socket2.close();
        }
    }
}
