// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
// One request to the device stand-in: 4-byte function id, 4-byte length, payload; reply: 4-byte length, payload.
package com.Player.Source;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public final class DeviceCall {
    private DeviceCall() {}

    /** The reply bytes, or null when the device cannot be reached or breaks off. */
    public static byte[] call(int port, int funcId, byte[] data) {
        Socket s = DeviceLink.open(port, 3000);
        if (s == null) return null;
        try (Socket c = s) {
            c.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(c.getOutputStream());
            out.writeInt(funcId);
            out.writeInt(data == null ? 0 : data.length);
            if (data != null) out.write(data);
            out.flush();
            DataInputStream in = new DataInputStream(c.getInputStream());
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return reply;
        } catch (IOException e) {
            return null;
        }
    }
}
