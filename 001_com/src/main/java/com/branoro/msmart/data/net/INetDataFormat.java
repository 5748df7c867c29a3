/*
 * Server packet header constants; the encrypt bit 0x01 and the sign bit 0x10 combine in one byte.
 */
package com.branoro.msmart.data.net;

public interface INetDataFormat {

    public byte NO_ENCRYPT_FLAG = 0x00;
    public byte CURRENT_ENCRYPT_FLAG = 0x01;

    public byte NO_DIGITAL_FLAG = 0x00;
    public byte CURRENT_DIGITAL_SIGN_FLAG = 0x10;

    public byte CURRENT_PROTOCOL_VERSION = 0x01;

}
