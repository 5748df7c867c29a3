/*
 * Builds and parses the framed packets of a key agreement exchange. Requests are an 8-byte header
 * from buildHeader, followed either by a raw token (prependHeader) or by a ciphertext plus a hash
 * of its plaintext (encryptPacket); buildSignedRequest derives the hex key used for that
 * encryption. For replies, the code checks the minimum length, cuts away the framing and decrypts
 * the payload with a hex key through the shared CryptoEngine. The plaintext, joined to the hash
 * carried in the frame, must pass HashUtil.verify before it is returned.
 */
package com.branoro.iot.sdk.local.keyagreement;

import android.util.Log;

import java.net.DatagramPacket;
import java.util.Arrays;

public class PacketCodec {
    public com.branoro.iot.sdk.local.sst.crypto.CryptoEngine cipher = com.branoro.iot.sdk.local.sst.crypto.CryptoEngine.getInstance();

    // Hash of ssid + password + salt, as a hex string
    public String buildSignedRequest(String ssid, String password, byte[] salt) throws com.branoro.iot.sdk.local.sst.exception.SstException {
        // Bytes use the platform default charset, and ssid and password are joined without a
        // separator, so "ab"+"c" and "a"+"bc" produce the same hash for the same salt.
        byte[] bytes = (ssid + password).getBytes();
        byte[] combined = new byte[(bytes.length + salt.length)];
        System.arraycopy(bytes, 0, combined, 0, bytes.length);
        System.arraycopy(salt, 0, combined, bytes.length, salt.length);
        return com.branoro.iot.sdk.local.sst.util.ByteUtil.bytesToHex(com.branoro.iot.sdk.local.sst.crypto.HashUtil.hash(combined));
    }

    // 8-byte frame header
    public final byte[] buildHeader() {
        byte[] magic = {-125, 112};
        byte[] flagBytes = {32, 0};
        byte[] lengthBytes = {0, 64};
        byte[] header = new byte[8];
        // Bytes 0-1 come from magic, 2-3 from lengthBytes and 4-5 from flagBytes; bytes 5-7 end up
        // zero, so every call returns the same eight bytes.
        System.arraycopy(magic, 0, header, 0, 2);
        System.arraycopy(lengthBytes, 0, header, 2, 2);
        System.arraycopy(flagBytes, 0, header, 4, 2);
        header[5] = 0;
        header[6] = 0;
        header[7] = 0;
        return header;
    }

    /**
     * Checks a UDP reply and returns its plaintext. For the minimum 88-byte datagram the
     * ciphertext is bytes 8-39, the hash is bytes 40-71, and the last 16 bytes are not read.
     */
    public byte[] decodeUdpResponse(DatagramPacket datagramPacket, String key) throws com.branoro.iot.sdk.local.sst.exception.SstException {
        // Only the received length counts; stale bytes left in the packet buffer beyond it are
        // ignored.
        byte[] data = Arrays.copyOfRange(datagramPacket.getData(), 0, datagramPacket.getLength());
        if (data.length < 88) {
            Log.e("kagreement", "udp 报文长度错误");
            throw new com.branoro.iot.sdk.local.sst.exception.SstException(115);
        }
        byte[] payload = stripUdpFrame(data);
        byte[] hashFromUdpResponse = Arrays.copyOfRange(data, 40, data.length - 16);
        byte[] combined = new byte[64];
        byte[] decrypted = this.cipher.decrypt(payload, com.branoro.iot.sdk.local.sst.util.ByteUtil.hexToBytes(key));
        // The plaintext plus the 32 hash bytes must fit the 64-byte buffer, so at most 32
        // plaintext bytes are accepted; a shorter plaintext leaves zero bytes at the end of
        // combined.
        if (decrypted == null || decrypted.length + 32 > combined.length) {
            throw new com.branoro.iot.sdk.local.sst.exception.SstException(115);
        }
        System.arraycopy(decrypted, 0, combined, 0, decrypted.length);
        System.arraycopy(hashFromUdpResponse, 0, combined, decrypted.length, 32);
        // verify sees the plaintext followed by the hash, so a change in either part makes the
        // reply fail with code 115.
        if (com.branoro.iot.sdk.local.sst.crypto.HashUtil.verify(combined)) {
            return decrypted;
        }
        Log.e("kagreement", "udp hash校验失败");
        throw new com.branoro.iot.sdk.local.sst.exception.SstException(115);
    }

    /**
     * Returns null for null input so callers can stop early; otherwise the token bytes follow the
     * header unchanged.
     */
    public byte[] prependHeader(byte[] k1Request) {
        if (k1Request == null) {
            return null;
        }
        byte[] header = buildHeader();
        byte[] result = new byte[header.length + k1Request.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(k1Request, 0, result, header.length, k1Request.length);
        return result;
    }

    /**
     * The frame is the header, then the ciphertext of k2 under the key decoded from the hex sign,
     * then the hash of the plaintext k2, so the receiver can check what it decrypted.
     */
    public byte[] encryptPacket(byte[] k2, String sign) throws com.branoro.iot.sdk.local.sst.exception.SstException {
        byte[] header = buildHeader();
        byte[] hash = com.branoro.iot.sdk.local.sst.crypto.HashUtil.hash(k2);
        byte[] encrypted = cipher.encrypt(k2, com.branoro.iot.sdk.local.sst.util.ByteUtil.hexToBytes(sign));
        byte[] packet = new byte[header.length + encrypted.length + hash.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(encrypted, 0, packet, header.length, encrypted.length);
        System.arraycopy(hash, 0, packet, header.length + encrypted.length, hash.length);
        return packet;
    }

    /**
     * Drops the 8-byte header and the last 48 bytes (32 then 16). The caller must first ensure the
     * data is long enough, as decodeUdpResponse does with its 88-byte check.
     */
    public final byte[] stripUdpFrame(byte[] data) {
        return Arrays.copyOfRange(data, 8, (data.length - 32) - 16);
    }

    /**
     * The TCP counterpart of decodeUdpResponse, with no 16-byte trailer. A 72-byte frame gives
     * ciphertext at bytes 8-39 and the hash from byte 40, of which only the first 32 bytes are
     * used.
     */
    public byte[] decodeTcpPacket(byte[] data, String key) throws com.branoro.iot.sdk.local.sst.exception.SstException {
        String log3 = "收到的Tcp报文为：" + com.branoro.iot.sdk.local.sst.util.ByteUtil.bytesToHex(data);
        if (data == null || data.length < 72) {
            throw new com.branoro.iot.sdk.local.sst.exception.SstException(115);
        }
        byte[] trimmedPayload = stripTcpFrame(data);
        byte[] decrypted = cipher.decrypt(trimmedPayload, com.branoro.iot.sdk.local.sst.util.ByteUtil.hexToBytes(key));
        String log4 = "收到的明文为：" + com.branoro.iot.sdk.local.sst.util.ByteUtil.bytesToHex(decrypted);
        byte[] hash = Arrays.copyOfRange(data, 40, data.length);
        byte[] combined = new byte[64];
        if (decrypted == null || decrypted.length + 32 > combined.length) {
            throw new com.branoro.iot.sdk.local.sst.exception.SstException(115);
        }
        System.arraycopy(decrypted, 0, combined, 0, decrypted.length);
        System.arraycopy(hash, 0, combined, decrypted.length, 32);
        if (com.branoro.iot.sdk.local.sst.crypto.HashUtil.verify(combined)) {
            return decrypted;
        }
        throw new com.branoro.iot.sdk.local.sst.exception.SstException(115);
    }

    /**
     * Keeps everything between the 8-byte header and the trailing 32 bytes; for a 72-byte frame
     * that is 32 bytes.
     */
    public final byte[] stripTcpFrame(byte[] data) {
        return Arrays.copyOfRange(data, 8, data.length - 32);
    }
}
