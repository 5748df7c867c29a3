package com.mivaro.bluetooth;

import java.io.OutputStream;

/** A classic-Bluetooth device screen: handed each chunk TraditionalBluetoothChatService reads, it answers on out. */
public interface IBluetoothChat {

    void write(byte[] data, int size, OutputStream out) throws Exception;
}
