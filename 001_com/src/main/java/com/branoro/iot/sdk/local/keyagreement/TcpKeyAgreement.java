/*
 * Runs a key agreement with a device over an already connected TcpSocket and records the resulting
 * hex key in KeyStore2 under that socket. There are two entry points, and both build the request
 * through PacketCodec. One uses the device token and its stored k1; the other encrypts a fresh
 * random 32-byte value under a key derived from the Wi-Fi credentials and the device salt. Both
 * hand the request and their k1 to exchangeKeyTcp, which writes it, reads a fixed 72-byte reply
 * and lets ResponseDecoder turn it into the key. Socket and decode failures become SstException
 * codes, some after a 3-second pause.
 */
package com.branoro.iot.sdk.local.keyagreement;

import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.local.sst.TcpSocket;
import com.branoro.iot.sdk.local.sst.crypto.ResponseDecoder;
import com.branoro.iot.sdk.local.sst.device.DeviceInfo2;
import com.branoro.iot.sdk.local.sst.device.KeyStore2;
import com.branoro.iot.sdk.local.sst.device.WifiCredentials;
import com.branoro.iot.sdk.local.sst.exception.SstException;
import com.branoro.iot.sdk.local.sst.util.ByteUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Arrays;

public class TcpKeyAgreement {

    public PacketCodec codec = new PacketCodec();

    /**
     * Returns null without touching the socket when the device or its token is missing; k1 is the
     * device's stored hex value decoded to bytes.
     */
    public String getKeyWithToken(DeviceInfo2 deviceInfo, TcpSocket tcpSocket) throws SstException {
        if (deviceInfo == null) {
            LogUtils2.error("device is null");
            return null;
        }
        String token = deviceInfo.getToken();
        if (token == null) {
            LogUtils2.error("Token is null");
            return null;
        }
        byte[] k1 = ByteUtil.hexToBytes(deviceInfo.getK1());
        LogUtils2.infoWithTag(" sstwzs", "doKeyAgree  ip:" + deviceInfo.getIp() +" udpid:"+deviceInfo.getUdpId());
        byte[] request = codec.prependHeader(ByteUtil.hexToBytes(token));
        if (request == null) {
            return null;
        }
        String key = exchangeKeyTcp(request, k1, tcpSocket,deviceInfo);
        // Keyed by the socket, so later lookups for this connection find the agreed key.
        KeyStore2.getInstance().putKey(tcpSocket, key);
        return key;
    }

    public String getKeyWithWifi(WifiCredentials credentials, DeviceInfo2 deviceInfo, TcpSocket tcpSocket) throws SstException {
        // The device salt is hex-decoded before the null check and serves only to derive the
        // request's encryption key.
        byte[] k1 = ByteUtil.hexToBytes(deviceInfo.getSalt());
        if (credentials == null || credentials.getSsid() == null || credentials.getPassword() == null || k1 == null) {
            return null;
        }
        String sign = codec.buildSignedRequest(credentials.getSsid(), credentials.getPassword(), k1);
        LogUtils2.verbose("doKeyAgree wifi String k computed");
        byte[] randomKey = new byte[32];
        // The random value is both the encrypted payload and the k1 later given to the response
        // decoder, so the device's reply is interpreted against it.
        new SecureRandom().nextBytes(randomKey);
        String key = exchangeKeyTcp(codec.encryptPacket(randomKey, sign), randomKey, tcpSocket,deviceInfo);
        KeyStore2.getInstance().putKey(tcpSocket, key);
        LogUtils2.debugWithTag("sstwzs", "doKeyAgree wifi key set");
        return key;
    }

    // 通过 TCP 发送请求并解析设备返回的 key
    public final String exchangeKeyTcp(byte[] request, byte[] k1, TcpSocket tcpSocket,DeviceInfo2 deviceInfo2) throws SstException {
        try {
            tcpSocket.getOutputStream().write(request);
            // The 5-second timeout is set after the write and bounds each blocking read below.
            tcpSocket.setSoTimeout(5000);
            LogUtils2.debug("getKeyTcp 0 start tcpSocket:" + tcpSocket);
            LogUtils2.debug("getKeyTcp data length:" + request.length);
            byte[] buffer = new byte[128];
            // Reads until 72 bytes have arrived. A reply that ends with fewer bytes fails with
            // code 11.
            int length = 0;
            int n;
            // Requesting at most 72 - length bytes per read leaves any data past the 72-byte reply
            // unread in the stream.
            while (length < 72 && (n = tcpSocket.getInputStream().read(buffer, length, 72 - length)) > 0) {
                length += n;
            }
            LogUtils2.debugWithTag("sstwzs", "getKeyTcp 1  len:" + length);
            if (length < 72) {
                throw new SstException(11);
            }
            byte[] key = new ResponseDecoder().decodeKeyResponse(Arrays.copyOfRange(buffer, 0, length), deviceInfo2,tcpSocket,k1);
            return ByteUtil.bytesToHex(key);
        } catch (SocketException e) {
            sleep();
            LogUtils2.error("getKeyTcp KEYAGREEMENT_FAIL tcpSocket:" + tcpSocket);
            throw new SstException(11);
        } catch (IOException e) {

            if (e instanceof SstException){
                SstException sstException =(SstException)e;
                LogUtils2.error("getKeyTcp SstException："+sstException.getErrorCode()+" tcpSocket:" + tcpSocket);
                sleep();
                throw new SstException(sstException.getErrorCode());
            }else if(e instanceof SocketTimeoutException){
                LogUtils2.error("getKeyTcp RECVTIMEOUT tcpSocket:" + tcpSocket);
                throw new SstException(113);
            }else{
                LogUtils2.error("Write or Read failed in SstTcpKeyAgreement" + e);
                throw new SstException(111);
            }


        }
    }

    /**
     * Blocks the calling thread for 3 seconds; an interrupt only ends the wait early and is
     * printed, not rethrown.
     */
    public final void sleep() {
        LogUtils2.debug("mySleep "+3000);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
