package cn.drarebex.ble.sdk;

/**
 * Stand-in for the scale vendor SDK's command frames (cn.drarebex.ble.sdk, not served by any
 * registry). A frame is 9 bytes: header, command, user serial (or date fields), ..., checksum.
 * The command bytes are the ones the scale acknowledges with (BleGrowConnectService: 50 add user,
 * 51 delete user, 52 select user, 60 set date, 61 shallow sync, 6A deep sync); the header byte
 * 0xFD is this stand-in's choice. The service fills in serial and checksum before each write.
 */
public class BluetoothBuffer {

    public static byte[] GrowAddUserBuffer = frame(0x50);
    public static byte[] GrowDeleUserBuffer = frame(0x51);
    public static byte[] GrowSeleUserBuffer = frame(0x52);
    public static byte[] GrowSynchronizeDateBuffer = frame(0x60);
    public static byte[] GrowDataShallowBuffer = frame(0x61);
    public static byte[] GrowDataDeepBuffer = frame(0x6A);

    private static byte[] frame(int command) {
        return new byte[] {(byte) 0xFD, (byte) command, 0, 0, 0, 0, 0, 0, (byte) command};
    }
}
