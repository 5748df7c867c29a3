/*
 * Runs a Bluetooth LE session with a lock through SnBleManager. scanAndConnect or connectDevice
 * opens the link, and notifycallbk answers the bond or work-key handshake and reports its outcome
 * to Ucbs. Each public command builds a packet with Ta_Data, writes it with SendHex and blocks in
 * WaitforData on msglock. The wait ends when notifycallbk has assembled, decoded and typed a reply
 * into msgtype and msgcontext, or when a timeout or disconnect occurs. These fields, breakall and
 * masterKey are shared between caller and callbacks, so only one command may run at a time.
 * DfuPrepare followed by DfuUpdate, or MCUOTA on its own, replaces firmware.
 */
package com.dralefen.btlock;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dralefen.btlock.ble.BleDefine;
import com.dralefen.btlock.dfu.DfuService;
import com.dralefen.btlock.utils.HexString;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleScanCallback;
import com.mivaro.snblemodule.callback.BleWriteCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Holds the protocol state of one lock connection; results come back either as a returned HashMap
 * with "status" and "message" keys or through the Ta_Callb given to the constructor.
 */
public class Ta_Ble {
    public static String TAG = "";
    public static String TAGS = "TA_BLES";
    public static String TAGST = "TA_BLEST";
    /**
     * Texts stored under the "message" key of result maps: ERROR_SEND when SendHex refuses because
     * breakall is set, ERROR_RCV when WaitforData times out or sees a disconnect, ERROR_JNI when a
     * Ta_Data builder returns null, ERROR_LOOPBREAKED when a waiting loop notices breakall, and
     * ERROR_LOCKRET for some unexpected reply types.
     */
    public static final String ERROR_LOCKRET = "ERROR FROM LOCK";
    public static final String ERROR_RCV = "TIMEOUT OR BLE DISCONNECTTED";
    public static final String ERROR_SEND = "BLE DISCONNECTTED";
    public static final String ERROR_LOOPBREAKED = "LOOP BREAKED";
    public static final String ERROR_MSG_NULL = "";
    public static final String ERROR_JNI = "JNI Malloc failed";
    public static final String ERROR_FUNCTYPEE = "";
    public static final String SDK_VERSION = "";

    /**
     * Values of the "status" key in the result maps built by the command methods.
     */
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_SUCCESS = "SUCCESS";

    /**
     * Receiver of all asynchronous events (connection, handshake codes, enrollment steps, list and
     * log data, OTA progress); it is dereferenced without null checks, so the constructor must
     * receive a non-null callback.
     */
    private Ta_Callb Ucbs = null;
    /**
     * Android context used only to register and unregister the DFU progress listener and to start
     * DfuService.
     */
    private Context LContext = null;
    /**
     * Handshake watchdog: created by startTimer once notifications are enabled, cancelled and
     * cleared by stopTimer as soon as the handshake ends.
     */
    public Timer connectTimer = null;
    public String BLE_MAC_ADDR = "";

    /**
     * Bytes of the current multi-frame reply still expected after the frames already stored; 0
     * means no reply is being assembled, which is also what allows a 0x7E frame to be treated as a
     * control message.
     */
    private int reslen = 0;
    /**
     * Sequence byte (byte 0) of the last decoded reply as set by ProcessHex; reset to 0 on
     * disconnect.
     */
    public int msgseq = 0;
    /**
     * Number of bytes already copied into msgenctext for the reply under assembly, which is the
     * offset where the next frame is appended.
     */
    private int msglen = 0;
    private String msgmessage = new String();
    /**
     * msgtype names the last reply: the hex of bytes 1-2 for decoded replies, "bond" or "auth"
     * during the handshake, "null" right after SendHex and "ALLEND" after a disconnect; command
     * methods compare it to tell whether the awaited reply arrived. msgString keeps the whole
     * decoded reply as hex.
     */
    public String msgtype = new String();
    public String msgString = new String();
    /**
     * msgenctext is the fixed 512-byte buffer that frames are assembled into, and frameFits keeps
     * every append inside it. msgcontext is replaced on each reply, either by Ta_Data.DataDec's
     * result or by a copy of a raw 0x7E frame, and command methods read status and data from it.
     */
    public byte[] msgcontext = new byte[512],msgenctext = new byte[512];
    /**
     * Becomes true when the last frame of a reply has been stored, which triggers decoding at the
     * end of onCharacteristicChanged; SendHex and every 0x7E frame clear it again.
     */
    private Boolean msgready = false;
    /**
     * Eight-byte key used by the work-key handshake and by getTempPassword; filled by the bond
     * handshake or by initPuretownSDK, and null after a non-debug init without a key, which
     * scanAndConnect then refuses.
     */
    private byte[] masterKey = new byte[]{};
    private Lock statelock = new ReentrantLock(true);

    /**
     * Cancellation flag: set by disconnectDevice, breakallop and onDisConnected, cleared by
     * initPuretownSDK, connectDevice and scanAndConnect; while it is set SendHex writes nothing
     * and returns false.
     */
    private Boolean breakall = false;
    /**
     * CONNECT_CMD_BOND when initPuretownSDK was called with debug true; it decides whether
     * scanAndConnect needs masterKey and whether a lock advertising bonding mode may be connected.
     */
    private int Gu32_ConnectCmd = CONNECT_CMD_NORMAL;
    private static final int CONNECT_CMD_NORMAL = 0;
    private static final int CONNECT_CMD_BOND = 1;

    /**
     * Reply timeouts in milliseconds for WaitforData: 72 s for each fingerprint enrollment step,
     * 10 s for each MCUOTA reply, 7 s for all other commands.
     */
    private static final int ENROLL_MAXDELAY = 72000;
    private static final int OTA_MAXDELAY = 10000;
    private static final int DATA_MAXDELAY= 7000;
    private static final int ERROR_RTN_DATALENFAIL= 4;
    private static final int ERROR_RTN_CHKCRCFAIL= 10;
    private static final int ERROR_RTN_NOLOGIN= 12;

    private static final int LEN_POS = 3;
    /**
     * Index of the status byte in a decoded reply. Bytes 1-2 hold the type that ProcessHex turns
     * into msgtype. The two bytes just before DATA_POS are read as a big-endian length in list
     * replies and as tens and units of a step marker in enrollment replies.
     */
    private static final int DATA_POS = 5;


    /**
     * Monitor shared by every instance because it is static: WaitforData waits on it, and
     * notifycallbk, onDisConnected and disconnectDevice call notifyAll on it, so a reply or
     * disconnect on one Ta_Ble also wakes waiters of another.
     */
    private static Object msglock = new Object();
    /**
     * Time of the last notification received or frame sent; SendHex spins until 30 ms have passed
     * since this moment.
     */
    private long msgtime = 0;

    /**
     * Selects how pkg_cmd_0302 and pkg_cmd_0402 are called: SINGLE passes 0 with userlist[0] as
     * the one id, LIST passes 1 with the whole array, ALL passes 2 with no ids.
     */
    public static final int TYPE_DELETE_SINGLE = 0;
    public static final int TYPE_DELETE_LIST = 1;
    public static final int TYPE_DELETE_ALL = 2;
    public static final int senddelay = 1;

    public static final int USERTYPE_FOREVER = 0;
    public static final int USERTYPE_PERIOD = 1;
    public static final int USERTYPE_WEEKRE = 2;
    public static final int USERTYPE_1DAY = 3;
    public static final int USERTYPE_7DAY = 4;

    public static final int CG_ONLY_PROPERTY = 5;

    /**
     * Enrollment progress from the last 0301 or 0305 reply: enrollstate is its status byte and
     * enrollcnt the byte at DATA_POS+2 of a progress step.
     */
    public int enrollcnt,totalecnt;
    public byte enrollstate;

    /**
     * Start time and length in milliseconds of the window that ScanDevice blocks for.
     */
    private long starttime;
    private long timelong;

    public static String BLE_NAME = "";
    /**
     * maclist collects every MAC reported while ScanDevice runs; it is only ever appended to, so
     * addresses from earlier scans and repeated sightings stay in the returned list.
     */
    private List<String> maclist,namelist;
    /**
     * Set by scanAndConnect's onScanning when the wanted MAC shows up, so onScanFinished reports
     * onConnectFail only when the device was never seen.
     */
    private Boolean ScanGetDevice = false;
    /**
     * Device of the latest successful connection; SendHex, DfuPrepare and disconnectDevice all
     * address it.
     */
    public BleDevice gdevice = null;
    /**
     * Handles every notification from the lock. A frame beginning with 0x7E while no reply is
     * being assembled is a control message: a handshake step (0x11), a handshake result (0x12), or
     * a raw reply such as those MCUOTA waits for. Any other frame is a piece of a reply that
     * begins with 0xAA 0x01 and carries its total length in bytes 2-3. Pieces are collected in
     * msgenctext, and once complete the buffer is decoded by Ta_Data.DataDec, typed by ProcessHex
     * and announced with msglock.notifyAll.
     */
    public BleNotifyCallback notifycallbk = new BleNotifyCallback() {
        @Override
        public void onCharacteristicChanged(byte[] data) {
            Log.e(TAG, "[" + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]onCharacteristicChanged: " + HexString.bytesToHexString(data));
            // Updated before any check, so SendHex's 30 ms gap is also measured from the lock's
            // last notification.
            msgtime = System.currentTimeMillis();
            int datalen = data.length;
            // An empty notification is dropped before any index is read.
            if (datalen == 0) {
                Log.e(TAG, "DATA LEN Error ,returning... ");
                return;
            }
            // The reslen == 0 test means a continuation piece that happens to start with 0x7E is
            // still appended as data rather than taken for a control message.
            if (data[0] == 0x7E && reslen == 0) {
                // data[1] is read next, so a single-byte 0x7E frame is dropped here.
                if (datalen <= 1) {
                    Log.e(TAG, "DATA LEN Error ,returning... ");
                    return;
                }
                // Handshake frames are read at data[4] and copied whole into the 512-byte
                // msgenctext, so they must be 5 to 512 bytes long.
                if ((data[1] == 0x11 || data[1] == 0x12) && (datalen <= 4 || datalen > msgenctext.length)) {
                    Log.e(TAG, "DATA LEN Error ,returning... ");
                    return;
                }
                // data[4] selects the handshake step. 0 answers a bond request and 1 a work-key
                // request. 2 (never bonded), 3 and 4 end the handshake and are forwarded to
                // onAuthenFinished as codes 1, 3 and 4.
                if (data[1] == 0x11) {
                    if (data[4] == 0) {
                        //bond replying
                        System.arraycopy(data, 0, msgenctext, 0, datalen);
                        // Each step first acknowledges the frame with pkg_cmd_7E11(0); if breakall
                        // is set, SendHex refuses and the step stops before any key is derived.
                        if (!SendHex(Ta_Data.pkg_cmd_7E11(0))) {
                            Log.e(TAG, "Breaked");
                            return;
                        }
                        // The new masterKey is the first 8 bytes of what Ta_Data.bondDecK1 derives
                        // from the frame, so that result must hold at least 8 bytes; this key
                        // later goes to onBondFinished and to every work-key handshake.
                        byte[] k2 = Ta_Data.bondDecK1(msgenctext);
                        String.format("GET MASTERKEY:%s",HexString.bytesToHexString(k2));
                        masterKey = new byte[8];
                        System.arraycopy(k2, 0, masterKey, 0, 8);
                        String.format("masterkey: (byte)0x%x,(byte)0x%x,(byte)0x%x,(byte)0x%x,(byte)0x%x,(byte)0x%x,(byte)0x%x,(byte)0x%x", masterKey[0], masterKey[1], masterKey[2], masterKey[3], masterKey[4], masterKey[5], masterKey[6], masterKey[7]);
                        // The reply to the lock is computed from the freshly stored key.
                        byte[] msg = Ta_Data.bondEnck2(masterKey);
                        String.format("Back msg:%s" , HexString.bytesToHexString(msg));
                        try {
                            // The 100 ms pause separates the acknowledgement from the reply;
                            // SendHex alone would only keep 30 ms between them.
                            Thread.sleep(100);
                        } catch (Exception e) {
                            Log.e(TAG, "Sleep error");
                        }
                        if (!SendHex(msg)) {
                            Log.e(TAG, "Breaked");
                            return;
                        }
                        // Set only after SendHex, which resets msgtype to "null"; the following
                        // 0x12 result reads it to report through onBondFinished instead of
                        // onAuthenFinished.
                        msgtype = "bond";
                    } else if (data[4] == 1) {
                        //work replying
                        String.format("Get workkey:Len=%d",datalen );
                        System.arraycopy(data, 0, msgenctext, 0, datalen);
                        if (!SendHex(Ta_Data.pkg_cmd_7E11(0))) {
                            Log.e(TAG, "Breaked");
                            return;
                        }
                        String.format("Using masterkey:%s" ,  HexString.bytesToHexString(masterKey));
                        // The work-key step uses whatever masterKey holds, so a bond handshake or
                        // initPuretownSDK with a key must have set it; scanAndConnect checks for a
                        // null key only in normal mode.
                        Ta_Data.handDec(masterKey, msgenctext);
                        byte[] msg = Ta_Data.handEnc(masterKey);
                        String.format("Back msg:%s" ,  HexString.bytesToHexString(msg));
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            Log.e(TAG, "Sleep error");
                        }
                        if (!SendHex(msg)) {
                            Log.e(TAG, "Breaked");
                            return;
                        }
                        // As with "bond", written after the sends so that SendHex's reset does not
                        // erase it.
                        msgtype = "auth";
                    } else if (data[4] == 2) {
                        Log.e(TAG, "Never bonded,Please bond Lock first");
                        // Stopping the timer first keeps the 7 s watchdog from also reporting code
                        // 6 and disconnecting.
                        stopTimer();
                        Ucbs.onAuthenFinished(1);
                    } else if (data[4] == 3) {
                        Log.e(TAG, "锁定中，马上断开。。。");
                        stopTimer();
                        Ucbs.onAuthenFinished(3);
                        SendHex(new byte[]{});
                    } else if (data[4] == 4) {
                        Log.e(TAG, "进入管理员模式，马上断开。。。");
                        stopTimer();
                        Ucbs.onAuthenFinished(4);
                        SendHex(new byte[]{});
                    } else {
                        Log.e(TAG, "ERROR TYPE FROM LOCK:" +  HexString.bytesToHexString(data));
                    }
                } else if (data[1] == 0x12) {
                    // data[4] == 0 means the handshake succeeded. msgtype picks the callback, so
                    // any value other than "bond" is reported as authentication: code 0 on
                    // success, 2 on failure. A failed bond delivers a null key.
                    if (data[4] == 0) {
                        String.format("AUTHEN SUCCESS:%s",msgtype );
                        if (msgtype.equals("bond")) {
                            stopTimer();
                            Ucbs.onBondFinished(true, masterKey);
                        } else {
                            stopTimer();
                            Ucbs.onAuthenFinished(0);
                        }
                    } else {
                        String.format("AUTHEN FAILED:%s",msgtype );
                        if (msgtype.equals("bond")) {
                            stopTimer();
                            Ucbs.onBondFinished(false, null);
                        } else {
                            stopTimer();
                            Ucbs.onAuthenFinished(2);
                        }
                    }
                } else {
                    // Other 0x7E frames are passed on raw: msgcontext becomes an exact-length
                    // copy, and msgtype is set from data[1] without ProcessHex, with types outside
                    // 0x01-0x04 and 0xFF becoming "unknown". Waiters are then woken, and MCUOTA
                    // reads its reply state at index 4 of this copy.
                    msgcontext = new byte[data.length];
                    System.arraycopy(data, 0, msgcontext, 0, data.length);
                    String.format("Get other msg:%d" ,msgcontext[1]);
                    switch (msgcontext[1])
                    {
                        case (byte)0x01:
                            msgtype = "";
                            break;
                        case (byte)0x02:
                            msgtype = "";
                            break;
                        case (byte)0x03:
                            msgtype = "";
                            break;
                        case (byte)0x04:
                            msgtype = "";
                            break;
                        case (byte)0xFF:
                            Log.e(TAG, "Get ERROR Return:" +  HexString.bytesToHexString(msgcontext));
                            msgtype = "";
                            break;
                        default:
                            msgtype = "unknown";
                            break;
                    }
                    // notifyAll may only be called while holding the monitor, hence the
                    // synchronized block.
                    synchronized (msglock) {
                        try {
                            msglock.notifyAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Any 0x7E frame also abandons a partly assembled reply.
                reslen = 0;
                msgready = false;
            } else if (datalen >= 20) { //new packet
                if (data[0] == (byte) 0xaa && data[1] == 1) { //start
                    reslen = getLenHex(data);
                    msgready = false;
                    System.arraycopy(data, 0, msgenctext, 0, 20);
                    msglen = 20;
                } else if (reslen > 20) {
                    // frameFits rejects a piece that would run past the 512-byte buffer and resets
                    // the assembly, so the reply is dropped and the waiting command runs into its
                    // timeout.
                    if (!frameFits(msglen, 20)) {
                        return;
                    }
                    reslen = reslen - 20;
                    msgready = false;
                    System.arraycopy(data, 0, msgenctext, msglen, 20);
                    msglen = msglen + 20;
                } else if (reslen == 20) { //end
                    if (!frameFits(msglen, 20)) {
                        return;
                    }
                    reslen = 0;
                    msgready = true;
                    System.arraycopy(data, 0, msgenctext, msglen, 20);
                    msglen = msglen + 20;
                } else {
                    Log.e(TAG, "INVALID FRAME:[0]" + data[0] + ",[1]" + data[1] + ",reslen:" + reslen);
                    msgready = false;
                }
            } else {
                // A short frame starting 0xAA 0x01 is a complete single-frame reply stored from
                // offset 0; any other short frame is the tail of the current reply. Example: a
                // total of 45 arrives as 20 bytes (reslen 25), then 20 bytes (reslen 5, msglen
                // 40), then a 5-byte piece appended here, making msglen 45.
                if (datalen >= 2) {
                    if (data[0] == (byte) 0xaa && data[1] == 1) { //only one frame
                        reslen = 0;
                        msgready = true;
                        System.arraycopy(data, 0, msgenctext, 0, datalen);
                        msglen = datalen;
                    } else {
                        if (!frameFits(msglen, datalen)) {
                            return;
                        }
                        reslen = 0;
                        msgready = true;
                        System.arraycopy(data, 0, msgenctext, msglen, datalen);
                        msglen = msglen + datalen;
                    }
                } else {
                    if (!frameFits(msglen, datalen)) {
                        return;
                    }
                    reslen = 0;
                    msgready = true;
                    System.arraycopy(data, 0, msgenctext, msglen, datalen);
                    msglen = msglen + datalen;
                }
            }

            // The whole msgenctext is handed to Ta_Data.DataDec; a null result is logged and
            // nobody is woken, so the waiting command fails on its timeout.
            if (msgready == true) {
                msgcontext = Ta_Data.DataDec(msgenctext);
                if (msgcontext == null) {
                    Log.e(TAG, "DEC Error ,returning... ");
                    return;
                }
                String.format("GET DATA FINISHED:%s",HexString.bytesToHexString(msgcontext) );
                // ProcessHex runs in the same synchronized block as notifyAll, so a woken
                // WaitforData, which must reacquire msglock, sees the new msgtype and msgcontext.
                synchronized (msglock) {
                    try {
                        ProcessHex(msgcontext);
                        msglock.notifyAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        @Override
        public void onNotifyFailure(BleException exception) {
            String.format("onNotifyFailure%s", exception);
        }
        @Override
        public void onNotifySuccess() {
            // Notifications are live, so the 7 s handshake watchdog starts here; a handshake
            // outcome in onCharacteristicChanged stops it, otherwise it reports code 6 and
            // disconnects.
            startTimer();
        }
    };
    /**
     * Callbacks for the connection opened by scanAndConnect: on success the device is stored and
     * notifications are enabled, and a disconnect cancels any waiting command and tears down the
     * manager.
     */
    public BleGattCallback connectcallbk = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            Log.e(TAG, "onStartConnect");
        }
        @Override
        public void onConnectFail(final BleDevice gdevice, BleException exception) {
            Log.e(TAG, "onConnectFail");
            Ucbs.onConnectFail();
        }
        @Override
        public void onConnectSuccess(final BleDevice gdevice, BluetoothGatt gatt, int status) {
            Log.e(TAG, "onConnectSuccess");
            Ucbs.onConnectSuccess();
            // Stored before subscribing, because the Runnable and later SendHex calls read the
            // field; the parameter has the same name, hence Ta_Ble.this.
            Ta_Ble.this.gdevice = gdevice;
            // The Runnable is invoked with run(), so the subscription happens synchronously on the
            // callback's own thread rather than on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SnBleManager.getInstance().notify(
                            Ta_Ble.this.gdevice,
                            BleDefine.rwService.toString(),
                            BleDefine.characteristicUuidNotifi.toString(),
                            notifycallbk);
                }
            }).run();
        }
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            Log.e(TAG, "onDisConnected");
            Ucbs.onDisConnected();
            breakall = true;
            msglen = 0;
            msgseq = 0;
            synchronized (msglock) {
                try {
                    msgtype = "ALLEND";
                    msglock.notifyAll();
                } catch (Exception e) {
                    Log.e(TAG, "Sending disconnect msg failed");
                    e.printStackTrace();
                }
            }
            stopTimer();
            SnBleManager.getInstance().destroy();
        }
    };

    /**
     * Callbacks for connectDevice's direct connection: a failure falls back to scanAndConnect with
     * the same MAC, and a disconnect is only reported, leaving breakall and any waiting command
     * untouched.
     */
    public BleGattCallback connectcallbk1 = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            Log.e(TAG, "onStartConnect");
        }
        @Override
        public void onConnectFail(final BleDevice gdevice, BleException exception) {
            Log.e(TAG, "onConnectFail");
            scanAndConnect(gdevice.getMac());
        }
        @Override
        public void onConnectSuccess(final BleDevice gdevice, BluetoothGatt gatt, int status) {
            Log.e(TAG, "onConnectSuccess");
            Ucbs.onConnectSuccess();
            Ta_Ble.this.gdevice = gdevice;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SnBleManager.getInstance().notify(
                            Ta_Ble.this.gdevice,
                            BleDefine.rwService.toString(),
                            BleDefine.characteristicUuidNotifi.toString(),
                            notifycallbk);
                }
            }).run();
        }
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            Log.e(TAG, "onDisConnected");
            Ucbs.onDisConnected();
        }
    };

    /**
     * Turns DFU library events into the DFUFINISHED and DFUERROR fields that DfuUpdate polls: an
     * abort sets DFUERROR 2, an error sets 1, and completion sets DFUFINISHED. Each progress event
     * forwards the percentage and restarts DfuUpdate's 40 s inactivity window.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDfuAborted(String deviceAddress) {
            DFUFINISHED = false;
            DFUERROR = 2;
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            DFUFINISHED = true;
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            DFUFINISHED = false;
            DFUERROR = 1;
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed,
                                      int currentPart, int partsTotal) {
            // The percentage reaches Ucbs as decimal text.
            Ucbs.onBLEOTAprogress(Integer.toString(percent));
            dfustarttime = System.currentTimeMillis();
        }
    };

    /**
     * Only stores the context and callback and creates the scan lists; no Bluetooth work starts
     * until a connect method is called.
     */
    public Ta_Ble(Context context, Ta_Callb callb)
    {
        LContext = context;
        Ucbs = callb;
        maclist = new ArrayList<>();
        namelist = new ArrayList<>();
    }

    /**
     * Maps a reply status byte to text. 0, 1, 3-8, 10 and 13 have their own texts; every other
     * value, including 2, 9, 11 and 12, gives "Unknown reason".
     */
    private String ExplainRetSTATE(byte state)
    {
        switch (state) {
            case 0:
                return "operate successfully";
            case 1:
                return "operate failure";
            case 3:
                return "Parameter error";
            case 4:
                return "Data length error";
            case 5:
                return "Wrong data length";
            case 6:
                return "No user";
            case 7:
                return "Partial operation succeeded";
            case 8:
                return "Intermediate process return";
            case 10:
                return "CRC check error";
            case 13:
                return "Passwd too easy";
            default:
                return "Unknown reason";
        }
    }

    /**
     * Explains the reason byte that follows a status of 1 in add and delete replies: 0 gives "NO
     * SUCH INDEX", 1 and 2 give "NULL RECORD", and other values are echoed in the text.
     */
    private String ExplainRetSTATE2(byte state)
    {
        switch (state) {
            case 0:
                return "NO SUCH INDEX";
            case 1:
            case 2:
                return "NULL RECORD";
            default:
                return "UNKNOWN REASON:" + state;
        }
    }

    /**
     * Types a decoded reply: msgtype becomes the hex text of bytes 1 and 2, which command methods
     * compare with strings such as "0304" (bytes 0x03, 0x04), and msgseq takes byte 0 as a signed
     * value. The reply must have at least three bytes.
     */
    private void ProcessHex(byte[] data)
    {
        msgtype = HexString.bytesToHexString(new byte[]{data[1],data[2]});
        msgseq = data[0];
        msgString = HexString.bytesToHexString(data);
        String.format("Processing data: TYPE:%s,SEQ:%d,CONTEXT:%s",msgtype ,msgseq ,msgString );
    }

    /**
     * Starts a request by clearing the assembly state and setting msgtype to "null", so a reply
     * left from an earlier exchange cannot satisfy the next type check; the reset happens even
     * when breakall then makes it return false. The write callbacks report nothing back, so true
     * only means the write was issued.
     */
    private boolean SendHex(final byte[] data)
    {
        msgready = false;
        msglen = 0;
        reslen = 0;
        msgtype = "null";
        if (breakall == true) {
            Log.e(TAG, "Get break cmd,breaking...");
            return false;
        }
        // keep at least 30ms between two frames
        while (System.currentTimeMillis() - msgtime < 30) {}
        msgtime = System.currentTimeMillis();
        // run() executes the write on the current thread, so the write call has been made before
        // SendHex returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String.format("Writing data:%s" , HexString.bytesToHexString(data) );
                SnBleManager.getInstance().write(
                        gdevice,
                        BleDefine.rwService.toString(),
                        BleDefine.characteristicUuidWrite.toString(),
                        data,true,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite, String exception) {
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                            }
                        });
            }
        }).run();
        return true;
    }

    // waits until data arrives, the timeout expires or the connection is closed
    private boolean WaitforData(long timemax)
    {
        // Any notifyAll on msglock ends the wait early, whatever caused it, so callers check
        // msgtype themselves. A wake counts as a timeout only when the full timemax has elapsed,
        // and "ALLEND" tells a disconnect apart from a reply. Example: with 7000 and a reply after
        // 800 ms it returns true; with no reply it returns false after about 7000 ms.
        long starttime = System.currentTimeMillis();
        synchronized (msglock) {
            try {
                msglock.wait(timemax);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (System.currentTimeMillis() - starttime >= timemax) {
            Log.e(TAG, "Wait message error: time " + (System.currentTimeMillis() - starttime) + "ms too long,returning...");
            return false;
        }
        if (msgtype.equals("ALLEND"))
        {
            Log.e(TAG, "Wait message error: all over");
            return false;
        }
        return true;
    }

    /**
     * Bounds check for appending count bytes at offset into the 512-byte msgenctext; on failure it
     * discards the whole reply under assembly. Example: offset 500 and count 20 give 520 > 512, so
     * it returns false.
     */
    private boolean frameFits(int offset, int count)
    {
        if (offset < 0 || count < 0 || offset + count > msgenctext.length) {
            Log.e(TAG, "FRAME TOO LONG,offset:" + offset + ",len:" + count);
            reslen = 0;
            msglen = 0;
            msgready = false;
            return false;
        }
        return true;
    }

    /**
     * Remaining length of a multi-frame reply: bytes 2 and 3 form a big-endian total, from which
     * this first frame's length is subtracted. Example: 0x01 0x02 gives 258, and a 20-byte start
     * frame leaves 238.
     */
    private int getLenHex(byte[] data)
    {
        int len = (data[2] & 0xFF) * 256 + (data[3] & 0xFF);
        len = len - data.length;
        return len;
    }

    /**
     * Packs a period into 11 bytes. Two 12-digit texts (four-digit year, month, day, hour, minute)
     * become five bytes each, with the year stored minus 2000. The last byte is the zone offset in
     * hours from characters 4-5 of the zone text, negative unless character 3 is '+'. Example:
     * "202403150930" gives 24, 3, 15, 9, 30, and "GMT+08:00" gives 8. Digits are not validated,
     * and shorter texts throw ArrayIndexOutOfBoundsException.
     */
    private byte[] makeSTDTime(String timeStart, String timeEnd, String zone)
    {
        String.format("in time:%s-->%s", timeStart, timeEnd);
        byte[] stdtime = new byte[11];
        byte[] start = timeStart.getBytes();
        stdtime[0] = (byte) ((start[0] - '0') * 1000 + (start[1] - '0') * 100 + (start[2] - '0') * 10 + (start[3] - '0') - 2000);
        stdtime[1] = (byte) ((start[4] - '0') * 10 + (start[5] - '0'));
        stdtime[2] = (byte) ((start[6] - '0') * 10 + (start[7] - '0'));
        stdtime[3] = (byte) ((start[8] - '0') * 10 + (start[9] - '0'));
        stdtime[4] = (byte) ((start[10] - '0') * 10 + (start[11] - '0'));
        byte[] end = timeEnd.getBytes();
        stdtime[5] = (byte) ((end[0] - '0') * 1000 + (end[1] - '0') * 100 + (end[2] - '0') * 10 + (end[3] - '0') - 2000);
        stdtime[6] = (byte) ((end[4] - '0') * 10 + (end[5] - '0'));
        stdtime[7] = (byte) ((end[6] - '0') * 10 + (end[7] - '0'));
        stdtime[8] = (byte) ((end[8] - '0') * 10 + (end[9] - '0'));
        stdtime[9] = (byte) ((end[10] - '0') * 10 + (end[11] - '0'));
        byte[] zonebytes = zone.getBytes();
        int offset = (zonebytes[4] - '0') * 10 + (zonebytes[5] - '0');
        if (zonebytes[3] == '+') {
            stdtime[10] = (byte) offset;
        } else {
            stdtime[10] = (byte) -offset;
        }
        return stdtime;
    }

    /**
     * Same packing for one instant: a 14-digit text (year to second) fills bytes 0-5, the zone
     * offset goes into byte 6, and bytes 7-10 stay zero. Example: "20240315093045" with
     * "GMT-05:00" gives 24, 3, 15, 9, 30, 45, -5.
     */
    private byte[] makeSTDTimePoint(String time, String zone)
    {
        byte[] stdtime = new byte[11];
        byte[] timebytes = time.getBytes();
        stdtime[0] = (byte) ((timebytes[0] - '0') * 1000 + (timebytes[1] - '0') * 100 + (timebytes[2] - '0') * 10 + (timebytes[3] - '0') - 2000);
        stdtime[1] = (byte) ((timebytes[4] - '0') * 10 + (timebytes[5] - '0'));
        stdtime[2] = (byte) ((timebytes[6] - '0') * 10 + (timebytes[7] - '0'));
        stdtime[3] = (byte) ((timebytes[8] - '0') * 10 + (timebytes[9] - '0'));
        stdtime[4] = (byte) ((timebytes[10] - '0') * 10 + (timebytes[11] - '0'));
        stdtime[5] = (byte) ((timebytes[12] - '0') * 10 + (timebytes[13] - '0'));
        byte[] zonebytes = zone.getBytes();
        int offset = (zonebytes[4] - '0') * 10 + (zonebytes[5] - '0');
        if (zonebytes[3] == '+') {
            stdtime[6] = (byte) offset;
        } else {
            stdtime[6] = (byte) -offset;
        }
        return stdtime;
    }

    /**
     * Only sends the 0505 time packet; the caller waits for and reads the reply.
     */
    private boolean synctime(String time, String zone)
    {
        if (!SendHex(Ta_Data.pkg_cmd_0505(makeSTDTimePoint(time, zone)))) {
            Log.e(TAG, "Breaked");
            return false;
        }
        return true;
    }

    //添加用户指纹口令 add modify
    public HashMap<String, String> changeUserFinger(int userid, Boolean isnew, int perm,
                                                   String timeStart, String timeEnd, String dateStart, String dateEnd)
    {
        // Adds (isnew true, 0304) or changes (0305) a fingerprint user; userid is sent as a byte.
        // Adding is a single 7 s exchange. Changing runs an enrollment: the first reply is awaited
        // but not inspected, then 0305 replies are read in a loop, each wait with its own 72 s
        // timeout, until a finish or error marker arrives. Replies of other types are skipped.
        HashMap<String, String> hashMap = new HashMap<String, String>();

        byte[] cmdbackstring;
        if (isnew == true) {
            cmdbackstring = Ta_Data.pkg_cmd_0304(
                    (byte) userid,perm,
                    timeStart.getBytes(),timeEnd.getBytes(),
                    dateStart.getBytes(),dateEnd.getBytes()
            );
            if (cmdbackstring == null) {
                Log.e(TAG, ERROR_JNI);
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_JNI);
                return hashMap;
            }
            if (!SendHex(cmdbackstring)) {
                Log.e(TAG, "1 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message",ERROR_SEND);
                return hashMap;
            }
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "2 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_RCV);
                return hashMap;
            }
            // Status byte 0 is success, 1 is a failure whose reason follows at DATA_POS+1, and
            // anything else is a general error explained by ExplainRetSTATE.
            if (msgtype.equals("0304")) {
                if (msgcontext[DATA_POS + 0] == 0) {
                    hashMap.put("status", STATUS_SUCCESS);
                    hashMap.put("message", ERROR_MSG_NULL);
                } else if (msgcontext[DATA_POS + 0] == 1){
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", "operate failure:"+ExplainRetSTATE2(msgcontext[DATA_POS + 1]) );
                } else {
                    Log.e(TAG, "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS + 0]));
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ExplainRetSTATE(msgcontext[DATA_POS + 0]));
                }
                return hashMap;
            } else {
                // A reply of a different type is reported as a failure with ERROR_MSG_NULL as its
                // message.
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_MSG_NULL);
                return hashMap;
            }
        } else {
            cmdbackstring = Ta_Data.pkg_cmd_0305(perm,
                    (byte) userid,timeStart.getBytes(),timeEnd.getBytes(),
                    dateStart.getBytes(),dateEnd.getBytes());
            if (cmdbackstring == null) {
                Log.e(TAG, ERROR_JNI);
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_JNI);
                return hashMap;
            }
            if (!SendHex(cmdbackstring)) {
                Log.e(TAG, "1 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_SEND);
                return hashMap;
            }
            if (!WaitforData(ENROLL_MAXDELAY)) {
                Log.e(TAG, "2 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_RCV);
                return hashMap;
            }
            int cnt = 0;
            while (true)
            {
                if (!WaitforData(ENROLL_MAXDELAY)) {
                    Log.e(TAG, cnt + 2 + " Early breaking...");
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_RCV);
                    return hashMap;
                }
                // breakallop only sets the flag without waking the waiter, so the flag is noticed
                // here after the next reply; a disconnect is caught earlier because WaitforData
                // sees "ALLEND".
                if (breakall == true) {
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_LOOPBREAKED);
                    return hashMap;
                }

                if (msgtype.equals("0305")) {
                    // Cleared so the same reply is never counted twice.
                    msgtype = "";
                    cnt = cnt + 1;
                    // Step marker built from the two bytes before DATA_POS as tens and units.
                    // Bytes 0x00 0x03 give 3: progress, and the loop continues. 0x00 0x02 give 2:
                    // enrollment finished, with the result in the status byte. 0x00 0x01 give 1:
                    // enrollment failed.
                    int finishmark = msgcontext[DATA_POS - 2] * 10 + msgcontext[DATA_POS - 1];
                    enrollstate = msgcontext[DATA_POS];
                    // Progress: enrollcallback gets the running step count, a not-final flag and
                    // index -1.
                    if (finishmark == 3) {
                        byte idx = msgcontext[DATA_POS + 1];
                        enrollcnt = msgcontext[DATA_POS + 2];
                        String.format("ENROLL [%d]%d ...",idx,enrollcnt );
                        Ucbs.enrollcallback(cnt,true,"",false,-1);
                    }
                    else if (finishmark == 2) {
                        byte idx = msgcontext[DATA_POS +1];
                        String.format("startFingerprintStatus enroll finished:%d",idx );
                        if (enrollstate == 0) {
                            hashMap.put("status", STATUS_SUCCESS);
                            hashMap.put("message", ERROR_MSG_NULL);
                            Ucbs.enrollcallback((cnt), true, "", true, idx);
                        } else if (enrollstate == 1){
                            hashMap.put("status", STATUS_FAILED);
                            hashMap.put("message", "operate failure: "+ExplainRetSTATE2(msgcontext[DATA_POS + 1]) );
                            Ucbs.enrollcallback((cnt), false,
                                    "operate failure: "+ExplainRetSTATE2(msgcontext[DATA_POS + 1]), true,-1);
                        } else {
                            Log.e(TAG, "STATE ERROR:" + ExplainRetSTATE(enrollstate));
                            hashMap.put("status", STATUS_FAILED);
                            hashMap.put("message", ExplainRetSTATE(enrollstate));
                            Ucbs.enrollcallback((cnt), false,
                                    "ENROLL ERROR:" + ExplainRetSTATE(enrollstate) , true,-1);
                        }
                        return hashMap;
                    }
                    else if (finishmark == 1) {
                            hashMap.put("status", STATUS_FAILED);
                            hashMap.put("message", "ENROLL ERROR:" + ExplainRetSTATE(enrollstate));
                            Ucbs.enrollcallback((cnt), false,
                                    "ENROLL ERROR:" + ExplainRetSTATE(enrollstate) , true,-1);
                            return hashMap;
                    }
                    else
                    {
                        Log.e(TAG, "INVALID DATA,CONTINUE...");
                        continue;
                    }
                } else {
                    Log.e(TAG, "CONTINUE...");
                    continue;
                }
            }
        }
    }

    /**
     * Adds (0404) or changes (0405) a password user with its validity times. Adding sends no
     * password text. Changing sends the password bytes with their length cast to a byte, so
     * lengths must stay below 128 to remain positive. Both are single 7 s exchanges, with status
     * byte 0 meaning success.
     */
    public HashMap<String, String> changeUserPSWD(int userid, Boolean isnew, int perm,
                                                   String timeStart, String timeEnd, String dateStart, String dateEnd,String pswd)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        byte[] cmdbackstring;
        if (isnew == true) {
            cmdbackstring = Ta_Data.pkg_cmd_0404((byte) userid,perm,
                    timeStart.getBytes(),timeEnd.getBytes(),
                    dateStart.getBytes(),dateEnd.getBytes()
            );
            if (cmdbackstring == null) {
                Log.e(TAG, ERROR_JNI);
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_JNI);
                return hashMap;
            }
            if (!SendHex(cmdbackstring)) {
                Log.e(TAG, "1 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_SEND);
                return hashMap;
            }
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "2 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_RCV);
                return hashMap;
            }
            if (msgtype.equals("0404")) {
                if (msgcontext[DATA_POS] == 0x00) {
                    byte data = msgcontext[DATA_POS + 1] ;
                    hashMap.put("status",STATUS_SUCCESS);
                    hashMap.put("message",ERROR_MSG_NULL);
                } else {
                    Log.e(TAG, "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                    hashMap.put("status",STATUS_FAILED);
                    hashMap.put("message", "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                }
                return hashMap;
            }

        } else {
            cmdbackstring = Ta_Data.pkg_cmd_0405((byte) userid,(byte)pswd.length(),pswd.getBytes(),
                    perm,timeStart.getBytes(),timeEnd.getBytes(),
                    dateStart.getBytes(),dateEnd.getBytes());
            if (cmdbackstring == null) {
                Log.e(TAG, ERROR_JNI);
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_JNI);
                return hashMap;
            }
            if (!SendHex(cmdbackstring)) {
                Log.e(TAG, "1 Early breaking...");
                hashMap.put("status",STATUS_FAILED);
                hashMap.put("message",ERROR_SEND);
                return hashMap;
            }
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "1 Early breaking...");
                hashMap.put("status",STATUS_FAILED);
                hashMap.put("message",ERROR_RCV);
                return hashMap;
            }
            if (msgtype.equals("0405")) {
                if (msgcontext[DATA_POS] == 0x00) {
                    byte data = msgcontext[DATA_POS + 1] ;
                    hashMap.put("status",STATUS_SUCCESS);
                    hashMap.put("message", ERROR_MSG_NULL);
                } else {
                    Log.e(TAG, "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                }
                return hashMap;
            } else {
                if (msgtype.equals(""))
                {
                    Log.e(TAG, ERROR_LOCKRET + ": " + msgcontext);
                    hashMap.put("message", ERROR_LOCKRET);
                }
                else
                {
                    Log.e(TAG, ERROR_MSG_NULL);
                    hashMap.put("message", ERROR_MSG_NULL);
                }
            }
        }
        // Reached when the reply type matched neither 0404 nor 0405 in its branch.
        hashMap.put("status", STATUS_FAILED);
        hashMap.put("message", "MSG TYPE ERROR");
        return hashMap;
    }

    /**
     * Enrolls a new fingerprint (0301) with the given validity window and reports each step
     * through enrollcallback. Unlike changeUserFinger, no first reply is skipped: every reply is
     * awaited with a 72 s timeout, and 0301 replies use the same step markers. On success "index"
     * holds the slot from DATA_POS+1 as decimal text, which is negative for bytes above 0x7F.
     */
    public HashMap<String, String> startFingerprintStatus(int perm, String timeStart, String timeEnd,
                                                          String dateStart, String dateEnd)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        byte[] cmdbackstring = Ta_Data.pkg_cmd_0301(perm,
                timeStart.getBytes(),timeEnd.getBytes(),
                dateStart.getBytes(),dateEnd.getBytes());
        if (cmdbackstring == null) {
            Log.e(TAG, ERROR_JNI);
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("index", ERROR_MSG_NULL);
            hashMap.put("message", ERROR_JNI);
            return hashMap;
        }
        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("index", ERROR_MSG_NULL);
            hashMap.put("message", ERROR_SEND);
            return hashMap;
        }
        int cnt = 0;
        while (true)
        {
            if (!WaitforData(ENROLL_MAXDELAY)) {
                Log.e(TAG, cnt + 1 + " Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("index", ERROR_MSG_NULL);
                hashMap.put("message", ERROR_RCV);
                return hashMap;
            }
            // A breakallop call is seen only after the next reply arrives; enrollcallback is also
            // told here that the enrollment has ended.
            if (breakall == true) {
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("index", ERROR_MSG_NULL);
                hashMap.put("message", "BREAKED ,PLEASE CHECK BLE CONNECT");
                Ucbs.enrollcallback(cnt, false, "BREAKED ,PLEASE CHECK BLE CONNECT", true, -1);
                return hashMap;
            }

            if (msgtype.equals("0301")) {
                msgtype = "";
                cnt = cnt + 1;
                int finishmark = msgcontext[DATA_POS - 2] * 10 + msgcontext[DATA_POS - 1];
                enrollstate = msgcontext[DATA_POS];
                if (finishmark == 3) {
                    byte idx = msgcontext[DATA_POS + 1];
                    enrollcnt = msgcontext[DATA_POS + 2];
                    String.format("ENROLL [%d]%d ...",idx,enrollcnt );
                    Ucbs.enrollcallback(cnt,true,"",false,-1);
                }
                else if (finishmark == 2) {
                    byte idx = msgcontext[DATA_POS + 1];
                    String.format("startFingerprintStatus enroll finished:%d",idx );
                    // Unlike changeUserFinger, every non-zero status is explained with
                    // ExplainRetSTATE.
                    if (enrollstate == 0) {
                        hashMap.put("status", STATUS_SUCCESS);
                        hashMap.put("index", Integer.toString(idx));
                        hashMap.put("message", ERROR_MSG_NULL);
                        Ucbs.enrollcallback(cnt, true, "", true, idx);
                    } else {
                        hashMap.put("status", STATUS_FAILED);
                        hashMap.put("index", ERROR_MSG_NULL);
                        hashMap.put("message", "ENROLL ERROR:" + ExplainRetSTATE(enrollstate));
                        Ucbs.enrollcallback(cnt, false,
                                "ENROLL ERROR:" + ExplainRetSTATE(enrollstate), true, -1);
                    }
                    return hashMap;
                }
                else if (finishmark == 1) {
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("index", ERROR_MSG_NULL);
                    hashMap.put("message", "ENROLL ERROR:" + ExplainRetSTATE(enrollstate));
                    Ucbs.enrollcallback(cnt, false,
                            "ENROLL ERROR:" + ExplainRetSTATE(enrollstate), true, -1);
                    return hashMap;
                }
                else
                {
                    Log.e(TAG, "INVALID DATA,CONTINUE...");
                }
            } else {
                Log.e(TAG, "CONTINUE...");
            }
        }
    }

    /**
     * Sends 0101 with mode and index cast to bytes and reads one reply; status byte 0 means
     * success.
     */
    public HashMap<String, String> quickUnlock(int mode,int index) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        byte[] cmdbackstring = Ta_Data.pkg_cmd_0101(
                (byte) mode,
                (byte) index
        );
        if (cmdbackstring==null)
        {
            Log.e(TAG, ERROR_JNI);
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_JNI);
            return hashMap;
        }

        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", "ble disconnected");
            return hashMap;
        }

        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", "timeout or ble disconnected");
            return hashMap;
        }

        if (msgtype.equals("0101")) {
            if (msgcontext[DATA_POS] == 0x00) {
                hashMap.put("status", STATUS_SUCCESS);
                hashMap.put("message", " ");
            } else {
                Log.e(TAG, "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ExplainRetSTATE(msgcontext[DATA_POS]));
            }
            return hashMap;
        } else {
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_MSG_NULL);
            return hashMap;
        }
    }

    /**
     * Sends 0508 with the given value and reads one reply; status byte 0 means success.
     */
    public HashMap<String, String> setSafeMode(int openorclose)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        byte[] cmdbackstring = Ta_Data.pkg_cmd_0508(openorclose);

        if (cmdbackstring==null)
        {
            Log.e(TAG, ERROR_JNI);
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_JNI);
            return hashMap;
        }

        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_SEND);
            return hashMap;
        }

        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "2 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_RCV);
            return hashMap;
        }

        if (msgtype.equals("0508")) {
            if (msgcontext[DATA_POS] == 0x00) {
                hashMap.put("status", STATUS_SUCCESS);
                hashMap.put("message", " ");
            } else {
                Log.e(TAG, "STATE ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ExplainRetSTATE(msgcontext[DATA_POS]));
            }
            return hashMap;
        }
        else {
            Log.e(TAG, ERROR_MSG_NULL);
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_MSG_NULL);
            return hashMap;
        }

    }

    /**
     * Sends 0401 carrying the password, its length as a byte, the day count and the date and time
     * limits; on success the slot the lock assigned is returned under "agingId". When sending or
     * waiting fails, the map has no "agingId" key.
     */
    public HashMap<String, String> setAgingPassword(int days,String startDate,String endDate,String starttime,String endtime,String passwd)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        byte[] cmdbackstring;
        cmdbackstring = Ta_Data.pkg_cmd_0401((byte)passwd.length(),passwd.getBytes(),days,startDate.getBytes(),
                endDate.getBytes(),starttime.getBytes(),endtime.getBytes());
        if (cmdbackstring == null) {
            Log.e(TAG, ERROR_JNI);
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_JNI);
            hashMap.put("agingId", ERROR_MSG_NULL);
            return hashMap;
        }
        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_SEND);
            return hashMap;
        }
        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "2 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_RCV);
            return hashMap;
        }

        if (msgtype.equals("0401")) {
            if (msgcontext[DATA_POS] == 0) {
                // The slot is a signed byte, so slots above 127 appear negative in "agingId".
                byte index = msgcontext[DATA_POS + 1];
                String.format("Get index return:%d",index );
                hashMap.put("status", STATUS_SUCCESS);
                hashMap.put("message", ERROR_MSG_NULL);
                hashMap.put("agingId", Integer.toString(index));
                return hashMap;
            } else {
                Log.e(TAG, "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                hashMap.put("message", "ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
            }
        } else {
            if (msgtype.equals(""))
            {
                Log.e(TAG, ERROR_LOCKRET + ": " + msgcontext);
                hashMap.put("message", ERROR_LOCKRET);
            }
            else
            {
                Log.e(TAG, ERROR_MSG_NULL);
                hashMap.put("message", ERROR_MSG_NULL);
            }
        }
        hashMap.put("status", STATUS_FAILED);
        hashMap.put("agingId", ERROR_MSG_NULL);
        return hashMap;
    }

    /**
     * Computes a temporary password locally, without Bluetooth traffic. The seconds between now
     * and begindate are cut into 180 s windows, and the window number and masterKey go to
     * Ta_Data.getTmpPswd; the first 8 returned bytes become the password. "aging" is the seconds
     * left in the current window. Example: 1000 s elapsed gives window 5, and 1000 % 180 = 100, so
     * aging is 80.
     */
    public HashMap<String, String> getTempPassword()
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
        long nowdate = System.currentTimeMillis()/1000;
        long begindate=0;
        try
        {
             begindate = df.parse("").getTime()/1000;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The difference is cast to int before dividing, so it must fit in an int.
        byte[] tmppasswd = Ta_Data.getTmpPswd(masterKey,(int)(nowdate-begindate)/180);
        int update = 180 - (int)(nowdate-begindate)%180;

        if (tmppasswd==null)
        {
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_JNI);
            hashMap.put("passwd", "");
            hashMap.put("aging", Integer.toString(update));
            return hashMap;
        }
        StringBuffer stringbuffer = new StringBuffer();
        // getTmpPswd's result must hold at least 8 bytes; each byte becomes one char.
        for (int x = 0; x < 8; x++){
            stringbuffer.append((char)tmppasswd[x]);
        }
        String.format("Get tmp passwd:%s,[string]%s" , tmppasswd,stringbuffer.toString());
        hashMap.put("status", STATUS_SUCCESS);
        hashMap.put("message", ERROR_MSG_NULL);
        hashMap.put("passwd", stringbuffer.toString());
        hashMap.put("aging", Integer.toString(update));
        return hashMap;
    }

    /**
     * Must run before scanAndConnect; it also clears breakall and always returns 0. debug true
     * selects bond mode and leaves masterKey as it is. Otherwise normal mode is selected and the
     * first 8 bytes of masterk are copied, so it must have at least 8. A null masterk leaves
     * masterKey null, which makes scanAndConnect refuse.
     */
    public int initPuretownSDK(Boolean debug,byte[] masterk)
    {
        breakall = false;
        if (debug == true){
            Gu32_ConnectCmd = CONNECT_CMD_BOND;
        }
        else {
            Gu32_ConnectCmd = CONNECT_CMD_NORMAL;
            if (masterk != null) {
                masterKey = new byte[8];
                System.arraycopy(masterk,0,masterKey,0,8);
                String.format( "init masterkey :" + HexString.bytesToHexString(masterKey) + "from user value:" +  HexString.bytesToHexString(masterk) );
            } else {
                masterKey = null;
            }
        }
        return 0;
    }

    /**
     * Connects straight to macAddr without scanning, with a 3 s connect timeout and two retries 1
     * s apart, using connectcallbk1, whose failure falls back to scanAndConnect. Returns true at
     * once; the outcome arrives through Ucbs.
     */
    public boolean connectDevice(String macAddr)
    {
        breakall = false;
        Ucbs.onStartConnect();
        // These settings apply to the shared SnBleManager instance; scanAndConnect sets its own
        // values before connecting.
        SnBleManager.getInstance().enableLog(true)
                .setReConnectCount(2, 1000)
                .setConnectOverTime(3000)
                .setOperateTimeout(5000);
        SnBleManager.getInstance().connect(macAddr, connectcallbk1);
        return true;
    }

    //主动断开连接
    public void disconnectDevice(String promessage)
    {
        // Ends the session from the app side: breakall blocks sends, and "ALLEND" with notifyAll
        // releases any command blocked in WaitforData. Then the watchdog, scan, notifications and
        // all connections are stopped. breakall stays set until a connect method or
        // initPuretownSDK clears it.
        breakall = true;
        msglen = 0;
        msgseq = 0;

        synchronized (msglock) {
            try {
                msgtype = "ALLEND";
                msglock.notifyAll();
            } catch (Exception e) {
                Log.e(TAG, "Sending disconnect msg failed");
                e.printStackTrace();
            }
        }

        stopTimer();
        SnBleManager.getInstance().cancelScan();
        SnBleManager.getInstance().stopNotify(gdevice,
                BleDefine.rwService.toString(),
                BleDefine.characteristicUuidNotifi.toString());
        SnBleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Blocks the caller for sec seconds in 100 ms sleeps while onScanning appends MACs to maclist,
     * then returns that same list object. sec is widened to long before multiplying, so large
     * values do not overflow; 0 returns at once.
     */
    public List<String> ScanDevice(int sec)
    {
        timelong = sec*1000L;
        starttime = System.currentTimeMillis();
        SnBleManager.getInstance().scan(new BleScanCallback(){
            @Override
            public void onScanFinished(
                    List<BleDevice> scanResultList) {
            }

            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice result) {
                maclist.add(result.getMac());
            }
        });
        while (System.currentTimeMillis() - starttime < timelong) {
            try {
                Thread.sleep( 100);
            }
            catch (Exception e) { e.printStackTrace(); }
            finally {
                SnBleManager.getInstance().cancelScan();
            }
        }
        return maclist;
    }

    //删除多个数据
    public HashMap<String, String> deleteFinger(int deltype, int[] userlist) {

        // Deletes fingerprint users according to deltype; an unknown deltype leaves the packet
        // null and returns "PARAM: UNKNOWN TYPE". SINGLE reads userlist[0], so it needs a
        // non-empty array. Replies are awaited in a loop with 7 s each, and only a 0302 reply ends
        // it.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        byte[] cmdbackstring=null;
        switch (deltype) {
            case TYPE_DELETE_SINGLE:
                cmdbackstring = Ta_Data.pkg_cmd_0302((byte) 0,(byte)1,(byte) userlist[0],null);
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_JNI);
                    return hashMap;
                }
                break;
            case TYPE_DELETE_LIST:
                cmdbackstring = Ta_Data.pkg_cmd_0302((byte) 1,(byte)1,(byte)0,HexString.Arrayinttobyte(userlist));
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_JNI);
                    return hashMap;
                }
                break;
            case TYPE_DELETE_ALL:
                cmdbackstring = Ta_Data.pkg_cmd_0302((byte) 2,(byte)1,(byte)0,null);
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_JNI);
                    return hashMap;
                }
                break;
            default:
                break;
        }

        if (cmdbackstring==null){
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", "PARAM: UNKNOWN TYPE");
            return hashMap;
        }

        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_SEND);
            return hashMap;
        }

        while (true)
        {
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "2 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_RCV);
                return hashMap;
            }
            // When breakallop set the flag, the map is returned without a "message" key.
            if (breakall==true)
            {
                hashMap.put("status", STATUS_FAILED);
                return hashMap;
            }
            if (msgtype.equals("0302"))
            {
                byte type = msgcontext[DATA_POS-2];
                byte idx = msgcontext[DATA_POS-1];
                // Status 0 is success, 1 is a failure whose reason is at DATA_POS+1, and any other
                // value is a general error text.
                if (msgcontext[DATA_POS] == 0) {
                    hashMap.put("status", STATUS_SUCCESS);
                    hashMap.put("message", ERROR_MSG_NULL);
                } else if (msgcontext[DATA_POS] == 1){
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", "operate failure: " + ExplainRetSTATE2(msgcontext[DATA_POS + 1]));
                } else {
                    Log.e(TAG, "STATE ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ExplainRetSTATE(msgcontext[DATA_POS]));
                }
                return hashMap;
            }
            else {
                // Replies of other types are skipped, and the loop waits again with a fresh 7 s
                // timeout.
                Log.e(TAG, ERROR_MSG_NULL);
                hashMap.put("message", ERROR_MSG_NULL);
            }
        }
    }

    /**
     * Same flow as deleteFinger for timed passwords, using 0402; an unknown deltype's text
     * includes the value, and breakall yields ERROR_LOOPBREAKED.
     */
    public HashMap<String, String> deleteAgingPassword(int deltype, int[] userlist) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        byte[] cmdbackstring=null;
        switch (deltype) {
            case TYPE_DELETE_SINGLE:
                cmdbackstring = Ta_Data.pkg_cmd_0402((byte) 0,1,(byte) userlist[0],null);
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_JNI);
                    return hashMap;
                }
                break;
            case TYPE_DELETE_LIST:
                cmdbackstring = Ta_Data.pkg_cmd_0402((byte) 1,1,(byte)0,HexString.Arrayinttobyte(userlist));
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_JNI);
                    return hashMap;
                }
                break;
            case TYPE_DELETE_ALL:
                cmdbackstring = Ta_Data.pkg_cmd_0402((byte) 2,1,(byte)0,null);
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ERROR_JNI);
                    return hashMap;
                }
                break;
            default:
                break;
        }

        if (cmdbackstring==null){
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", "PARAM: UNKNOWN TYPE:" + deltype);
            return hashMap;
        }

        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            hashMap.put("status", STATUS_FAILED);
            hashMap.put("message", ERROR_SEND);
            return hashMap;
        }

        while (true)
        {
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "2 Early breaking...");
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_RCV);
                return hashMap;
            }
            if (breakall==true)
            {
                hashMap.put("status", STATUS_FAILED);
                hashMap.put("message", ERROR_LOOPBREAKED);
                return hashMap;
            }
            if (msgtype.equals("0402"))
            {
                if (msgcontext[DATA_POS] == 0) {
                    hashMap.put("status", STATUS_SUCCESS);
                    hashMap.put("message", ERROR_MSG_NULL);
                } else if (msgcontext[DATA_POS] == 1){
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", "operate failure: " + ExplainRetSTATE2(msgcontext[DATA_POS + 1]));
                } else {
                    Log.e(TAG, "STATE ERROR:" + ExplainRetSTATE(msgcontext[DATA_POS]));
                    hashMap.put("status", STATUS_FAILED);
                    hashMap.put("message", ExplainRetSTATE(msgcontext[DATA_POS]));
                }
                return hashMap;
            }
            else {
                Log.e(TAG, ERROR_MSG_NULL);
                hashMap.put("message", ERROR_MSG_NULL);
            }
        }
    }

    /**
     * Lists fingerprint users in two stages: 0306 returns the id list, then each id is queried
     * with 0303 and turned into a map of index, start and end time, type and week mask. The result
     * goes to onFingerprintDataback, whose third argument is true only when the loop over all ids
     * finished. Any send, wait or status failure stops at once and passes the entries gathered so
     * far with false.
     */
    public Boolean getFingerprintData()
    {
        ArrayList<HashMap<String, String>> userdatalist = new ArrayList<>();
        byte[] cmdbackstring;
        cmdbackstring = Ta_Data.pkg_cmd_0306();

        if (cmdbackstring==null)
        {
            Log.e(TAG, ERROR_JNI);
            Ucbs.onFingerprintDataback(userdatalist,true,false);
            return false;
        }

        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            Ucbs.onFingerprintDataback(userdatalist,true,false);
            return false;
        }

        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "2 Early breaking...");
            Ucbs.onFingerprintDataback(userdatalist,true,false);
            return false;
        }

        if (msgtype.equals("0306")) {
            if ( msgcontext[DATA_POS] != 0) {
                Log.e(TAG, "0306 state error");
                Ucbs.onFingerprintDataback(userdatalist,true,false);
                return false;
            }
            // The length field counts the status byte too, so one is subtracted. Example: length
            // bytes 0x00 0x04 give 3 ids at DATA_POS+1 to DATA_POS+3, since the loop bound
            // DATA_POS-1+userlen+2 equals DATA_POS+userlen+1. Both bytes are read signed, so this
            // holds only while each is below 0x80.
            int userlen = msgcontext[DATA_POS-2]*256 + msgcontext[DATA_POS-1] - 1 ;
            byte[] useridlist = new byte[512];
            // The id list is copied because msgcontext is replaced by each 0303 reply; the copy
            // requires the reply to be at most 512 bytes.
            System.arraycopy(msgcontext, 0, useridlist, 0, msgcontext.length);
            for(int x=DATA_POS+1;x<DATA_POS-1+userlen+2;x++) {
                byte userid = useridlist[x];
                cmdbackstring = Ta_Data.pkg_cmd_0303(useridlist[x]);
                if (cmdbackstring==null)
                {
                    Log.e(TAG, ERROR_JNI);
                    Ucbs.onFingerprintDataback(userdatalist,true,false);
                    return false;
                }
                String.format("Getting index=%d",userid );
                if (!SendHex(cmdbackstring)) {
                    Log.e(TAG, "3 Early breaking...");
                    Ucbs.onFingerprintDataback(userdatalist,true,false);
                    return false;
                }
                if (!WaitforData(DATA_MAXDELAY)) {
                    Log.e(TAG, "4 Early breaking...");
                    Ucbs.onFingerprintDataback(userdatalist,true,false);
                    return false;
                }
                // A reply of any other type adds no entry for this id, and the loop moves on to
                // the next one.
                if (msgtype.equals("0303")) {
                    if (msgcontext[DATA_POS] != 0) {
                        Log.e(TAG, "0303 state error");
                        Ucbs.onFingerprintDataback(userdatalist, true, false);
                        return false;
                    }
                    String rawdata = HexString.bytesToHexString(msgcontext);
                    String timestart = new String();
                    String timeend = new String();
                    String weekdislplay = "0000000";
                    String usertype = new String();

                    // The record type byte at DATA_POS+3 maps 0-4 to the type strings "3", "4",
                    // "1", "2" and "0". Types 0-2 pass start bytes DATA_POS+4..8 and end bytes
                    // DATA_POS+9..13 to the formatter, each starting with a year byte that gets
                    // 2000 added. Type 3 takes a weekday byte at DATA_POS+4 and time bytes
                    // DATA_POS+5..8.
                    switch (msgcontext[DATA_POS + 3]) {
                        case (byte) 0:
                            timestart = String.format("", msgcontext[DATA_POS + 4] + 2000, msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6], msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            timeend = String.format("", msgcontext[DATA_POS + 9] + 2000, msgcontext[DATA_POS + 10], msgcontext[DATA_POS + 11], msgcontext[DATA_POS + 12], msgcontext[DATA_POS + 13]);
                            usertype = "3";
                            weekdislplay = "0000000";
                            break;
                        case (byte) 1:
                            timestart = String.format("", msgcontext[DATA_POS + 4] + 2000, msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6], msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            timeend = String.format("", msgcontext[DATA_POS + 9] + 2000, msgcontext[DATA_POS + 10], msgcontext[DATA_POS + 11], msgcontext[DATA_POS + 12], msgcontext[DATA_POS + 13]);
                            usertype = "4";
                            break;
                        case (byte) 2:
                            timestart = String.format("", msgcontext[DATA_POS + 4] + 2000, msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6], msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            timeend = String.format("", msgcontext[DATA_POS + 9] + 2000, msgcontext[DATA_POS + 10], msgcontext[DATA_POS + 11], msgcontext[DATA_POS + 12], msgcontext[DATA_POS + 13]);
                            usertype = "1";
                            break;
                        case (byte) 3:
                            timestart = String.format("", msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6]);
                            timeend = String.format("", msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            // Ta_Data.getweek expands the weekday byte; its first 7 bytes become
                            // the week mask text, so it must return at least 7 bytes.
                            byte[] cmdbackstring1 = Ta_Data.getweek(msgcontext[DATA_POS + 4]);
                            StringBuffer stringbuffer = new StringBuffer();
                            for (int x1 = 0; x1 < 7; x1++) {
                                stringbuffer.append((char) cmdbackstring1[x1]);
                            }
                            weekdislplay = stringbuffer.toString();
                            usertype = "2";
                            break;
                        case (byte) 4:
                            usertype = "0";
                            weekdislplay = "0000000";
                            timestart = "";
                            timeend = "";
                            break;
                        default:
                            usertype = "UNKNOWN";
                            weekdislplay = "";
                            timestart = "";
                            timeend = "";
                            break;
                    }
                    HashMap<String, String> userdatamap = new HashMap<String, String>();
                    userdatamap.put("index",Integer.toString(userid));
                    userdatamap.put("startTime",timestart);
                    userdatamap.put("endTime",timeend);
                    userdatamap.put("type",usertype);
                    userdatamap.put("",weekdislplay);
                    userdatalist.add(userdatamap);
                }
            }
            // Reached after every id was queried; ids whose reply had another type are simply
            // absent from the list.
            Ucbs.onFingerprintDataback(userdatalist,true,true);
            return true;
        } else {
            Log.e(TAG, ERROR_MSG_NULL);
        }

        Ucbs.onFingerprintDataback(userdatalist,true,false);
        return false;
    }

    /**
     * Same two-stage listing as getFingerprintData for timed passwords: 0406 returns the ids and
     * 0403 fetches each record. The result goes to onAgingDataback with the same record decoding
     * and failure rules.
     */
    public Boolean getAgingData()
    {
        ArrayList<HashMap<String, String>> userdatalist = new ArrayList<>();
        byte[] cmdbackstring;
        cmdbackstring = Ta_Data.pkg_cmd_0406();

        if (cmdbackstring==null)
        {
            Log.e(TAG, ERROR_JNI);
            Ucbs.onAgingDataback(userdatalist,true,false);
            return false;
        }

        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "1 Early breaking...");
            Ucbs.onAgingDataback(userdatalist,true,false);
            return false;
        }

        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "2 Early breaking...");
            Ucbs.onAgingDataback(userdatalist,true,false);
            return false;
        }

        if (msgtype.equals("0406")) {
            // Same length rule as in getFingerprintData: the count excludes the status byte, and
            // both length bytes are read signed.
            int userlen = msgcontext[DATA_POS-2]*256 + msgcontext[DATA_POS-1] - 1 ;
            if ( msgcontext[DATA_POS] != 0) {
                Log.e(TAG, "0406 state error");
                Ucbs.onAgingDataback(userdatalist,true,false);
                return false;
            }
            String.format("Get user num:%s" ,userlen) ;
            byte[] useridlist = new byte[512];
            System.arraycopy(msgcontext, 0, useridlist, 0, msgcontext.length);
            for(int x=DATA_POS+1;x<DATA_POS-1+userlen+2;x++) {
                byte userid = useridlist[x];
                String.format("Getting index:%d,%d" ,x ,useridlist[x]);
                cmdbackstring = Ta_Data.pkg_cmd_0403(useridlist[x]);
                if (cmdbackstring == null) {
                    Log.e(TAG, ERROR_JNI);
                    Ucbs.onAgingDataback(userdatalist,true,false);
                    return false;
                }
                if (!SendHex(cmdbackstring)) {
                    Log.e(TAG, "3 Early breaking...");
                    Ucbs.onAgingDataback(userdatalist,true,false);
                    return false;
                }
                if (!WaitforData(DATA_MAXDELAY)) {
                    Log.e(TAG, "4 Early breaking...");
                    Ucbs.onAgingDataback(userdatalist,true,false);
                    return false;
                }
                if (msgtype.equals("0403")) {
                    if (msgcontext[DATA_POS] != 0) {
                        Log.e(TAG, userid + " 0403 state error");
                        Ucbs.onAgingDataback(userdatalist, true, false);
                        return false;
                    }
                    String rawdata = HexString.bytesToHexString(msgcontext);
                    String timestart = new String();
                    String timeend = new String();
                    String weekdislplay = "0000000";
                    String usertype = new String();
                    String.format("0325 DATA:%s" , HexString.bytesToHexString(msgcontext));
                    switch (msgcontext[DATA_POS + 3]) {
                        case (byte) 0:
                            timestart = String.format("", msgcontext[DATA_POS + 4] + 2000, msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6], msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            timeend = String.format("", msgcontext[DATA_POS + 9] + 2000, msgcontext[DATA_POS + 10], msgcontext[DATA_POS + 11], msgcontext[DATA_POS + 12], msgcontext[DATA_POS + 13]);
                            usertype = "3";
                            weekdislplay = "0000000";
                            break;
                        case (byte) 1:
                            timestart = String.format("", msgcontext[DATA_POS + 4] + 2000, msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6], msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            timeend = String.format("", msgcontext[DATA_POS + 9] + 2000, msgcontext[DATA_POS + 10], msgcontext[DATA_POS + 11], msgcontext[DATA_POS + 12], msgcontext[DATA_POS + 13]);
                            usertype = "4";
                            break;
                        case (byte) 2:
                            timestart = String.format("", msgcontext[DATA_POS + 4] + 2000, msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6], msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            timeend = String.format("", msgcontext[DATA_POS + 9] + 2000, msgcontext[DATA_POS + 10], msgcontext[DATA_POS + 11], msgcontext[DATA_POS + 12], msgcontext[DATA_POS + 13]);
                            usertype = "1";
                            break;
                        case (byte) 3:
                            timestart = String.format("", msgcontext[DATA_POS + 5], msgcontext[DATA_POS + 6]);
                            timeend = String.format("", msgcontext[DATA_POS + 7], msgcontext[DATA_POS + 8]);
                            byte[] cmdbackstring1 = Ta_Data.getweek(msgcontext[DATA_POS + 4]);
                            StringBuffer stringbuffer = new StringBuffer();
                            for (int x1 = 0; x1 < 7; x1++) {
                                stringbuffer.append((char) cmdbackstring1[x1]);
                            }
                            weekdislplay = stringbuffer.toString();
                            usertype = "2";
                            break;
                        case (byte) 4:
                            usertype = "0";
                            weekdislplay = "0000000";
                            timestart = "";
                            timeend = "";
                            break;
                        default:
                            usertype = "UNKNOWN";
                            weekdislplay = "";
                            timestart = "";
                            timeend = "";
                            break;
                    }
                    HashMap<String, String> userdatamap = new HashMap<String, String>();
                    userdatamap.put("index", Integer.toString(userid));
                    userdatamap.put("startTime", timestart);
                    userdatamap.put("endTime", timeend);
                    userdatamap.put("", weekdislplay);
                    userdatamap.put("type", usertype);
                    userdatalist.add(userdatamap);
                }
            }
            Ucbs.onAgingDataback(userdatalist,true,true);
            return true;
        } else {
            Log.e(TAG, ERROR_MSG_NULL);
        }

        Ucbs.onAgingDataback(userdatalist,true,false);
        return false;
    }

    /**
     * Runs two exchanges. First it syncs the lock clock with 0505, built from the current local
     * time and default zone; that reply gives the battery level at DATA_POS+1. Then it sends 050A,
     * whose reply gives the safe-mode byte: 0 means "close", anything else "open". The second
     * exchange always writes "status", so the returned status reflects only that reply.
     */
    public HashMap<String, String> getDeviceStatus()
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The 050A packet is built first, so a builder failure aborts before any Bluetooth
        // traffic.
        byte[] cmdbackstring = Ta_Data.pkg_cmd_050A();

        if (cmdbackstring==null)
        {
            Log.e(TAG, ERROR_JNI);
            hashMap.put("bettery", "null");
            hashMap.put("safeMode", "null");
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }

        Log.e(TAG, "Sync time...");
        Date nowdate = new Date();
        String nowtime = new SimpleDateFormat("").format(nowdate);
        // makeSTDTimePoint reads the sign and hours from characters 3-5 of this name, as laid out
        // in "GMT+08:00".
        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        String.format("Current time:[%s]%s", timezone, nowtime);
        if (!synctime(nowtime, timezone)) {
            Log.e(TAG, "Breaked");
            hashMap.put("bettery", "null");
            hashMap.put("safeMode", "null");
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }

        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "Breaked");
            hashMap.put("bettery", "null");
            hashMap.put("safeMode", "null");
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }
        if (msgtype.equals("0505")) {
            if (msgcontext[DATA_POS-0] == 0){
                // The battery byte is formatted as a signed decimal.
                hashMap.put("bettery", Integer.toString(msgcontext[DATA_POS-0+1]));
                hashMap.put("status", STATUS_SUCCESS);
            }
            else {
                hashMap.put("bettery", "null");
                hashMap.put("status", STATUS_FAILED);
            }
        }
        else {
            Log.e(TAG, ERROR_MSG_NULL);
            hashMap.put("bettery", "null");
            hashMap.put("status", STATUS_FAILED);
        }


        if (!SendHex(cmdbackstring)) {
            Log.e(TAG, "Breaked");
            hashMap.put("bettery", "null");
            hashMap.put("safeMode", "null");
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }

        if (!WaitforData(DATA_MAXDELAY)) {
            Log.e(TAG, "Breaked");
            hashMap.put("bettery", "null");
            hashMap.put("safeMode", "null");
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }

        if (msgtype.equals("")){
            if (msgcontext[DATA_POS-0] == 0){
                if (msgcontext[DATA_POS-0+1] == 0){
                    hashMap.put("safeMode", "close");
                }
                else {
                    hashMap.put("safeMode", "open");
                }
                hashMap.put("status", STATUS_SUCCESS);
            }
            else {
                hashMap.put("safeMode", "null");
                hashMap.put("status", STATUS_FAILED);
            }
        }
        else {
            Log.e(TAG, ERROR_MSG_NULL);
            hashMap.put("safeMode", "null");
            hashMap.put("status", STATUS_FAILED);
        }
        return hashMap;
    }

    /**
     * Only sets breakall: a command blocked in WaitforData is not woken and keeps waiting until a
     * reply or its timeout. Later SendHex calls refuse until a connect method or initPuretownSDK
     * clears the flag.
     */
    public void breakallop()
    {
        breakall = true;
    }

    //获取锁数据记录
    public Boolean getLog()
    {
        // Downloads the lock's records page by page in two phases. 050C pages fill the all-records
        // list with 10-byte records, and 050D pages fill the warning list with 9-byte records.
        // Each page carries a status byte, a record count at DATA_POS+1 and the records from
        // DATA_POS+2; a page with count 0 ends its phase. At the end, warning records are merged
        // into the all-records list, sorted, and both lists go to backWarningLog and backAllLog.
        byte[] cmdbackstring;
        List<HashMap<String, String>> userdatalist = new ArrayList<>();
        List<HashMap<String, String>> userdatalist1 = new ArrayList<>();

        cmdbackstring = Ta_Data.pkg_cmd_050C();
        if (cmdbackstring == null) {
            Log.e(TAG, ERROR_JNI);
            Ucbs.backWarningLog(userdatalist, false);
            Ucbs.backAllLog(userdatalist1, false);
            return false;
        }
        while (true) {
            if (!SendHex(cmdbackstring)) {
                Log.e(TAG, "1 Early breaking...");
                Ucbs.backWarningLog(userdatalist, false);
                Ucbs.backAllLog(userdatalist1, false);
                return false;
            }
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "2 Early breaking...");
                Ucbs.backWarningLog(userdatalist, false);
                Ucbs.backAllLog(userdatalist1, false);
                return false;
            }
            // Breaking here moves on to the 050D phase, whose first SendHex refuses while breakall
            // is set, so the method reports failure there.
            if (breakall == true) {
                break;
            }
            if (msgtype.equals("")) {
                if (msgcontext[DATA_POS + 0] == 0) {
                    // The count is a signed byte, so a page claiming more than 127 records would
                    // give a negative count and add none.
                    byte userlen = msgcontext[DATA_POS + 1];
                    if (userlen==0) {
                        break;
                    }
                    // Record x starts at DATA_POS+2+10x: byte 0 is its type, bytes 1-2 are detail
                    // values kept according to the type, and bytes 3-9 are the time, with 2000
                    // added to the first. Example: record 1 begins at DATA_POS+12, index 17.
                    for (int x = 0; x < userlen; x++) {
                        HashMap<String, String> userdatamap = new HashMap<String, String>();
                        userdatamap.put("type",Integer.toString(msgcontext[DATA_POS + (2) + (10) * x ]) );
                        switch (msgcontext[DATA_POS + (2) + (10) * x ])
                        {
                            case (byte)0x00:
                                userdatamap.put("",Integer.toString(msgcontext[DATA_POS + (3) + (10) * x ])) ;
                                break;
                            case (byte)0x01:
                                userdatamap.put("",Integer.toString(msgcontext[DATA_POS + (3) + (10) * x ])) ;
                                break;
                            case (byte)0x02:
                                userdatamap.put("","");
                                break;
                            case (byte)0x04:
                                userdatamap.put("",Integer.toString(msgcontext[DATA_POS + (3) + (10) * x ] )+ "_"+Integer.toString(msgcontext[DATA_POS + (4) + (10) * x]));
                                break;
                            case (byte)0x07:
                                userdatamap.put("",Integer.toString(msgcontext[DATA_POS + (3) + (10) * x ] )+ "_"+Integer.toString(msgcontext[DATA_POS + (4) + (10) * x]));
                                break;
                            case (byte)0x08:
                                userdatamap.put("action",Integer.toString(msgcontext[DATA_POS + (3) + (10) * x ] ));
                                userdatamap.put("",Integer.toString(msgcontext[DATA_POS + (4) + (10) * x]));
                                break;
                            default:
                                break;
                        }

                        String tmptime = Integer.toString(msgcontext[DATA_POS + (5) + (10) * x ] + 2000)+String.format("",msgcontext[DATA_POS + (6) + (10) * x ])+String.format("",msgcontext[DATA_POS + (7) + (10) * x ])+
                                String.format("",msgcontext[DATA_POS + (8) + (10) * x ])+String.format("",msgcontext[DATA_POS + (9) + (10) * x ])+String.format("",msgcontext[DATA_POS + (10) + (10) * x ])+
                                String.format("",msgcontext[DATA_POS + (11) + (10) * x ]);

                        String.format("Log time:%s" ,tmptime );
                        userdatamap.put("time",tmptime);
                        userdatalist1.add(userdatamap);
                    }

                }
            } else if (msgtype.equals("")) {
                Log.e(TAG, ERROR_MSG_NULL);
            } else {
                Log.e(TAG, ERROR_MSG_NULL + msgtype + ERROR_MSG_NULL + msgtype.equals(""));
            }
        }

        Log.e(TAG, "-----------> log <------------");

        cmdbackstring = Ta_Data.pkg_cmd_050D();
        if (cmdbackstring == null) {
            Log.e(TAG, ERROR_JNI);
            Ucbs.backWarningLog(userdatalist, false);
            Ucbs.backAllLog(userdatalist1, false);
            return null;
        }
        // This loop has no breakall check of its own; SendHex's check ends it.
        while (true) {
            if (!SendHex(cmdbackstring)) {
                Log.e(TAG, "3 Early breaking...");
                Ucbs.backWarningLog(userdatalist, false);
                Ucbs.backAllLog(userdatalist1, false);
                return false;
            }
            if (!WaitforData(DATA_MAXDELAY)) {
                Log.e(TAG, "4 Early breaking...");
                Ucbs.backWarningLog(userdatalist, false);
                Ucbs.backAllLog(userdatalist1, false);
                return false;
            }

            if (msgtype.equals("")) {
                if (msgcontext[DATA_POS + 0] == 0) {
                    byte userlen = msgcontext[DATA_POS + 1];
                    if (userlen==0) {
                        // merge both lists and sort by time
                        userdatalist1.addAll(userdatalist);
                        // Ordering compares the "time" strings character by character; every
                        // record gets a "time" entry, so get never returns null here.
                        Collections.sort(userdatalist1, new Comparator<HashMap<String, String>>() {
                            @Override
                            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                                return o1.get("time").compareTo(o2.get("time"));
                            }
                        });
                        Ucbs.backWarningLog(userdatalist, true);
                        Ucbs.backAllLog(userdatalist1, true);
                        return true;
                    }
                    // Record x starts at DATA_POS+2+9x: byte 0 is the type, byte 1 is the action
                    // value kept for type 0x06, and bytes 2-8 are the time, with 2000 added to the
                    // first. Example: record 2 begins at DATA_POS+20, index 25.
                    for (int x = 0; x < userlen; x++) {
                        HashMap<String, String> userdatamap = new HashMap<String, String>();
                        userdatamap.put("type",Integer.toString(msgcontext[DATA_POS + (2) + (9) * x ]) );
                        switch (msgcontext[DATA_POS + (2) + (9) * x ])
                        {
                            case (byte)0x03:
                                userdatamap.put("action","");
                                break;
                            case (byte)0x05:
                                userdatamap.put("action","");
                                break;
                            case (byte)0x06:
                                userdatamap.put("action",Integer.toString(msgcontext[DATA_POS + (3) + (9) * x ] )) ;
                                break;
                            default:
                                break;
                        }

                        String tmptime = Integer.toString(msgcontext[DATA_POS + (4) + (9) * x ] + 2000)+String.format("",msgcontext[DATA_POS + (5) + (9) * x ])+String.format("",msgcontext[DATA_POS + (6) + (9) * x ])+
                                String.format("",msgcontext[DATA_POS + (7) + (9) * x ])+String.format("",msgcontext[DATA_POS + (8) + (9) * x ])+String.format("",msgcontext[DATA_POS + (9) + (9) * x ])+
                                String.format("",msgcontext[DATA_POS + (10) + (9) * x ]);
                        String.format("Log time:%s",tmptime );
                        userdatamap.put("time", tmptime);
                        userdatamap.put("","");
                        userdatalist.add(userdatamap);
                    }

                }
            } else if (msgtype.equals("")) {
                Log.e(TAG, ERROR_MSG_NULL);
            } else {
                Log.e(TAG, ERROR_MSG_NULL + msgtype);
            }
        }
    }

    /**
     * Checks the key, then scans up to 15 s for macAddr and connects with connectcallbk and a 20 s
     * connect timeout. Advertisement byte 8 can block the connection: 0x02 reports code 4, and
     * 0x01 in normal mode reports code 5, each followed by onConnectFail. Returns true once the
     * scan is started, and the result comes through Ucbs. The scan record must have at least 9
     * bytes.
     */
    public boolean scanAndConnect(String macAddr) {
        breakall = false;
        String.format("" + Gu32_ConnectCmd);
        Ucbs.onStartConnect();

        // Normal mode needs a key for the work-key handshake, so a null masterKey fails at once
        // with code 2.
        if (masterKey==null && Gu32_ConnectCmd==CONNECT_CMD_NORMAL){
            Log.e(TAG, "masterkey = null,connect failed");
            Ucbs.onAuthenFinished(2);
            Ucbs.onConnectFail();
            return false;
        }

        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(15000)
                .build();

        SnBleManager.getInstance().initScanRule(config);

        SnBleManager.getInstance().enableLog(true)
                .setReConnectCount(2, 1000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
        ScanGetDevice = false;
        SnBleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice result) {
                String.format("GET MAC: "+result.getMac() );
                // Exact, case-sensitive string equality, so macAddr must be in the same text form
                // that getMac reports.
                if (result.getMac().equals(macAddr)) {
                    byte[] macserial = result.getScanRecord();
                    String.format("[Broadcast] " + HexString.bytesToHexString(macserial) );
                    ScanGetDevice = true;
                    Log.e(TAG, "Cancel scan...");
                    SnBleManager.getInstance().cancelScan();

                        if (macserial[8] == 0x02) {
                            Log.e(TAG, "进入管理员模式，马上断开。。。");
                            Ucbs.onAuthenFinished(4);
                            Ucbs.onConnectFail();
                            return;
                        }
                        if (Gu32_ConnectCmd==CONNECT_CMD_NORMAL && macserial[8] == 0x01) {
                            Log.e(TAG, "普通连接时，锁端正处于绑定模式，马上断开。。。");
                            Ucbs.onAuthenFinished(5);
                            Ucbs.onConnectFail();
                            return;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        SnBleManager.getInstance().connect(result, connectcallbk);
                }
            }

            @Override
            public void onScanFinished(
                    List<BleDevice> scanResultList) {
                // Only a scan that never saw the device is reported as a failed connection here.
                if (!ScanGetDevice)
                {
                    Ucbs.onConnectFail();
                }
            }
        });
        return true;
    }

    /**
     * Schedules a one-shot task 7000 ms ahead on connectTimer, creating the Timer if needed. If
     * the task runs, the handshake is reported as code 6 and disconnectDevice tears the session
     * down.
     */
    private void startTimer(){
        if (connectTimer == null) {
            connectTimer = new Timer();
        }
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Ucbs.onAuthenFinished(6);
                disconnectDevice("");
            }
        }, 7000);
    }

    /**
     * cancel discards the pending task; the field is nulled because a cancelled Timer cannot
     * schedule again, so the next startTimer creates a fresh one.
     */
    private void stopTimer(){
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    /**
     * Sends 0502 and, on status 0, reads four version strings as single-byte chars: board at
     * DATA_POS+1..4, motor at DATA_POS+5..8, algorithm at DATA_POS+9..14 and BLE at
     * DATA_POS+15..19. The reply must reach index DATA_POS+19. Any failure returns all four as
     * empty strings with FAILED.
     */
    public HashMap<String, String> getDeviceInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        byte[] cmdbackstring;
        cmdbackstring = Ta_Data.pkg_cmd_0502();

        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        StringBuffer sb3 = new StringBuffer();
        StringBuffer sb4 = new StringBuffer();

        SendHex(cmdbackstring);

        if (!WaitforData(DATA_MAXDELAY)) {
            hashMap.put("boardVersion", String.valueOf(""));
            hashMap.put("motorVersion", String.valueOf(""));
            hashMap.put("algoVersion", String.valueOf(""));
            hashMap.put("bleVersion", String.valueOf(""));
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }

        if (msgtype.equals("0502"))
        {
            int msglen = msgcontext[DATA_POS-2]*256 + msgcontext[DATA_POS-1];
            byte state = msgcontext[DATA_POS];
            String.format("get len:%d" ,msglen,"state:%d" ,state);
            if ( state== 0)
            {
                //board
                sb1.append(String.valueOf((char)msgcontext[DATA_POS+1]));
                sb1.append(String.valueOf((char)msgcontext[DATA_POS+2] ));
                sb1.append(String.valueOf((char)msgcontext[DATA_POS+3] ));
                sb1.append(String.valueOf((char)msgcontext[DATA_POS+4] ));
                //motor
                sb2.append(String.valueOf((char)msgcontext[DATA_POS+5]));
                sb2.append(String.valueOf((char)msgcontext[DATA_POS+6] ));
                sb2.append(String.valueOf((char)msgcontext[DATA_POS+7] ));
                sb2.append(String.valueOf((char)msgcontext[DATA_POS+8] ));
                //algo
                sb3.append(String.valueOf((char)msgcontext[DATA_POS+9]));
                sb3.append(String.valueOf((char)msgcontext[DATA_POS+10] ));
                sb3.append(String.valueOf((char)msgcontext[DATA_POS+11] ));
                sb3.append(String.valueOf((char)msgcontext[DATA_POS+12] ));
                sb3.append(String.valueOf((char)msgcontext[DATA_POS+13] ));
                sb3.append(String.valueOf((char)msgcontext[DATA_POS+14] ));
                //ble
                sb4.append(String.valueOf((char)msgcontext[DATA_POS+15]));
                sb4.append(String.valueOf((char)msgcontext[DATA_POS+16] ));
                sb4.append(String.valueOf((char)msgcontext[DATA_POS+17] ));
                sb4.append(String.valueOf((char)msgcontext[DATA_POS+18] ));
                sb4.append(String.valueOf((char)msgcontext[DATA_POS+19] ));
                hashMap.put("boardVersion",(sb1.toString()));
                hashMap.put("motorVersion",(sb2.toString()));
                hashMap.put("algoVersion",(sb3.toString()));
                hashMap.put("bleVersion",(sb4.toString()));
                hashMap.put("status",STATUS_SUCCESS);
                return hashMap;
            }
            else
            {
                Log.e(TAG, "RETURN STATE FAILED");
                hashMap.put("boardVersion", String.valueOf(""));
                hashMap.put("motorVersion", String.valueOf(""));
                hashMap.put("algoVersion", String.valueOf(""));
                hashMap.put("bleVersion", String.valueOf(""));
                hashMap.put("status", STATUS_FAILED);
                return hashMap;
            }
        }
        else {
            Log.e(TAG, "" + msgtype);
            hashMap.put("boardVersion", String.valueOf(""));
            hashMap.put("motorVersion", String.valueOf(""));
            hashMap.put("algoVersion", String.valueOf(""));
            hashMap.put("bleVersion", String.valueOf(""));
            hashMap.put("status", STATUS_FAILED);
            return hashMap;
        }
    }

    /**
     * Converts the MAC text to bytes and lets Ta_Data.makeDfuMac produce the address that
     * DfuUpdate scans for and starts the update on.
     */
    public String getDfuAddr(String mac)
    {
        byte[] btMac = mac.getBytes();
        String btMacDfu = Ta_Data.makeDfuMac(btMac);
        return btMacDfu;
    }
    //dfu
    public Boolean DfuPrepare()
    {
        // First half of a DFU: resets the error state, writes a command to the DFU characteristic
        // of the connected device, and registers mDfuProgressListener, which DfuUpdate unregisters
        // at its end. Returns true without waiting for the write result, which is only logged.
        DFUERROR = 0;
        dfutrycnt = 0;
        SnBleManager.getInstance()
                .write(gdevice,
                BleDefine.dfuService.toString(),
                BleDefine.characteristicUuidDfu.toString(),
                    "".getBytes(),new BleWriteCallback(){
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite, String exception) {
                        Log.e(TAG, "wite data successed : " + " AT+XTDFU");
                    }
                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.e(TAG, "wite data failed : " + " AT+XTDFU");
                    }
                });

        DfuServiceListenerHelper.registerProgressListener( LContext, mDfuProgressListener);
        return true;
    }

    /**
     * Start of DfuUpdate's wait, moved forward by every progress event, so the 40 s limit measures
     * time since the last progress.
     */
    private long dfustarttime = 0;

    private int dfutrycnt;
    private boolean DFUFINISHED = false;

    // 0: no error, 1: dfu error, 2: dfu aborted
    private int DFUERROR = 0;

    /**
     * Second half of a DFU, run after DfuPrepare. It scans for the DFU address; when that appears
     * it cancels the scan and starts DfuService with the zip at Filepath, forced DFU and a packet
     * receipt notification every 12 packets. It then blocks, checking every second, until the
     * listener reports completion or an error, or 40 s pass without progress. Failures go to
     * onBLEOTAFail, and it returns whether the update completed.
     */
    public Boolean DfuUpdate(String MacAddr , String Filepath)
    {
        DFUFINISHED = false;

        String StrDfuMAC = getDfuAddr(MacAddr);
        String DfuMAC = StrDfuMAC;
        String.format("Connect DFU addr:%s", DfuMAC );

        String prepnumber = String.valueOf(12);
        try {
            Integer.parseInt(prepnumber);
        } catch(final NumberFormatException e) {
        }

        SnBleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice result) {
                Log.e(TAG, "Get MAC : " + result.getMac());
                // Exact string equality, so getDfuAddr must yield the same text form as getMac.
                if(result.getMac().equals(DfuMAC)) {
                    SnBleManager.getInstance().cancelScan();
                    Log.e(TAG, "Initiator");
                    // Notification channels exist only from API 26, hence the version check before
                    // creating one.
                    if (Build.VERSION.SDK_INT >= 26) {
                        DfuServiceInitiator.createDfuNotificationChannel(LContext);
                    }
                    final DfuServiceInitiator starter = new DfuServiceInitiator(DfuMAC)
                            .setKeepBond(false).setForceDfu(true)
                            .setPacketsReceiptNotificationsEnabled(true)
                            .setPacketsReceiptNotificationsValue(12)
                            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                    starter.setZip(null, Filepath);
                    Log.e(TAG, "start");
                    // The scan callback returns right after starting the service, while the
                    // polling loop below keeps the caller blocked.
                    starter.start(LContext, DfuService.class);
                }
            }

            @Override
            public void onScanFinished(final List<BleDevice> arg0) {
            }
        });

        dfustarttime = System.currentTimeMillis();

        // The loop ends on completion, on a non-zero DFUERROR, or on timeout; the listener is
        // unregistered in every case.
        while (!DFUFINISHED) {
            if (DFUERROR == 0) {
                if (System.currentTimeMillis() - dfustarttime < 40000) {
                    try {
                        Thread.sleep( 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "DFU TIMEOUT");
                    Ucbs.onBLEOTAFail();
                    break;
                }
            } else {
                Log.e(TAG, "return , dfu ERROR:" + DFUERROR);
                Ucbs.onBLEOTAFail();
                break;
            }
        }

        DfuServiceListenerHelper.unregisterProgressListener(LContext, mDfuProgressListener);
        return DFUFINISHED;
    }

    //ota
    public Boolean MCUOTA(File filestring)
    {
        // Updates the lock's MCU firmware over the normal channel in four steps, each reply waited
        // for up to 10 s. 7E01 opens the update, 7E02 announces file size and chunk count, 7E03
        // sends each 128-byte chunk, and 7E04 sends the checksum. Replies arrive as raw 0x7E
        // frames, and their state byte at DATA_POS-1 (index 4) must be 0. Every failure calls
        // onMCUOTAFail and returns false.
        if(filestring!= null && filestring.isFile()) {
            try {
//-------------------CMD-------------------------------------
                byte[] cmdbackstring = Ta_Data.pkg_cmd_OTA7E01();
                if (!SendHex(cmdbackstring)) {
                    Log.e(TAG, "1 Early breaking...");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (!WaitforData(OTA_MAXDELAY)) {
                    Log.e(TAG, "2 Early breaking...");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (msgtype != "") {
                    Log.e(TAG, "MSG TYPE ERROR");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                String.format("J DATA:%s" , HexString.bytesToHexString(msgcontext));
                if (msgcontext[DATA_POS - 1] != 0x00) {
                    Log.e(TAG, "7E01 BACK STATE ERROR");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                Ucbs.onMCUOTAprogress("0");
//--------------START CMD 7E02-------_-----------------------
                long len = filestring.length();
                int tcnt;
                int realcall = 128;
                if (len % realcall == 0) {
                    tcnt = (int) len / realcall;
                } else {
                    tcnt = (int) (len / realcall + 1);
                }
                cmdbackstring = Ta_Data.pkg_cmd_OTA7E02((int) len, tcnt);
                if (!SendHex(cmdbackstring)) {
                    Log.e(TAG, "3 Early breaking...");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (!WaitforData(OTA_MAXDELAY)) {
                    Log.e(TAG, "4 Early breaking...");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (msgtype != "") {
                    Log.e(TAG, "MSG TYPE ERROR");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (msgcontext[DATA_POS - 1] != 0x00) {
                    Log.e(TAG, "7E02 BACK STATE ERROR");
                    Ucbs.onMCUOTAFail();
                    return false;
                }

                FileInputStream inputStream = new FileInputStream(filestring);
                // fwdata is reused, so after a short final read the bytes past len1 still hold the
                // previous chunk; len1 is passed to pkg_cmd_OTA7E03 together with the buffer.
                byte[] fwdata = new byte[realcall];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len1;
                byte crc = 0;
                int cnt = 0;
                int sentlen = 0;

                while ((len1= inputStream.read(fwdata)) != -1) {
                    bos.write(fwdata,0,len1);
                    String.format("S data: %s", HexString.bytesToHexString(fwdata));
                    if (cnt < tcnt) {
                        // The checksum is updated through Ta_Data.calcrcRT once per chunk and
                        // finally sent with 7E04.
                        crc = Ta_Data.calcrcRT(crc, fwdata[0]);
                    }
//--------------SEND CMD 7E03-------_-----------------------
                    byte[] sendcmd = Ta_Data.pkg_cmd_OTA7E03(len1,cnt,fwdata);
                    String.format("SS data: %s", HexString.bytesToHexString(sendcmd));
                    // Incremented after the frame is built, so pkg_cmd_OTA7E03 numbers chunks from
                    // 0.
                    cnt++;
                    if (!SendHex(sendcmd)) {
                        Log.e(TAG, (cnt + 5) + " Early breaking...");
                        Ucbs.onMCUOTAFail();
                        return false;
                    }
                    if (!WaitforData(OTA_MAXDELAY)) {
                        Log.e(TAG, (cnt + 6) + " Early breaking...");
                        Ucbs.onMCUOTAFail();
                        return false;
                    }
                    if (msgtype != "") {
                        if (msgtype == "") {
                            // resend the same frame, at most twice
                            try {
                                Thread.sleep( 200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "");
                            if (!SendHex(sendcmd)) {
                                Log.e(TAG, cnt + 5 + " Early breaking...");
                                Ucbs.onMCUOTAFail();
                                return false;
                            }
                            if (!WaitforData(OTA_MAXDELAY)) {
                                Log.e(TAG, cnt + 6 + " Early breaking...");
                                Ucbs.onMCUOTAFail();
                                return false;
                            }
                            if (msgtype != "") {
                                try {
                                    Thread.sleep( 300);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e(TAG, "");
                                if (!SendHex(sendcmd)) {
                                    Ucbs.onMCUOTAFail();
                                    return false;
                                }
                                if (!WaitforData(OTA_MAXDELAY)) {
                                    Ucbs.onMCUOTAFail();
                                    return false;
                                }
                                if (msgtype != "") {
                                    Log.e(TAG, "MSG TYPE ERROR:" + HexString.bytesToHexString(msgcontext));
                                    Ucbs.onMCUOTAFail();
                                    return false;
                                }
                            }
                        } else {
                            Log.e(TAG, "MSG TYPE ERROR:" + HexString.bytesToHexString(msgcontext));
                            Ucbs.onMCUOTAFail();
                            return false;
                        }
                    }
                    sentlen += len1;
                    // Progress is an integer percentage of bytes sent. Example: 384 of 1000 bytes
                    // gives 38. len is never 0 here, because an empty file sends no chunks.
                    Ucbs.onMCUOTAprogress(Integer.toString((int) (sentlen * 100 / len)));
                }
                String.format( "Final CRC:" + Integer.toString(crc));
                if (!SendHex(Ta_Data.pkg_cmd_OTA7E04(crc))) {
                    Log.e(TAG, (cnt + 7) + " Early breaking...");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (!WaitforData(OTA_MAXDELAY)) {
                    Log.e(TAG, (cnt + 8) + " Early breaking...");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (msgtype != "") {
                    Log.e(TAG, "MSG TYPE ERROR");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                if (msgcontext[DATA_POS - 1] != 0x00) {
                    Log.e(TAG, "7E04 BACK STATE ERROR");
                    Ucbs.onMCUOTAFail();
                    return false;
                }
                // 100 is reported only after the lock accepted 7E04.
                Ucbs.onMCUOTAprogress("100");
                return true;

            } catch (IOException e) {
                // A read error leads to the failure report after the if block.
                e.printStackTrace();
            }
        }
        else
        {
            // A missing path or a null file fails without any Bluetooth traffic.
            if (filestring!= null)
                Log.e(TAG,"文件不存在！");
            else
                Log.e(TAG,"ERROR : FILE = NULL");

            Ucbs.onMCUOTAFail();
            return false;
        }
        Ucbs.onMCUOTAFail();
        return false;
    }

}
