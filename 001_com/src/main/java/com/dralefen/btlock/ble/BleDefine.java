/*
 * Defines the lock's BLE protocol vocabulary: frame header bytes, ACK result codes, GATT service
 * and characteristic UUIDs, and command codes. It also offers static helpers that pad outgoing hex
 * payloads, slice fields out of upper-cased ACK hex strings, and convert text to and from UTF-8
 * hex through HexString. Every value is handled as a hex string, two characters per byte. Each
 * public helper screens blank input with StringUtil.isBlank before it slices or converts anything.
 * The class holds no state and cannot be instantiated.
 */
package com.dralefen.btlock.ble;

import android.util.Log;

import com.dralefen.btlock.utils.HexString;
import com.dralefen.btlock.utils.StrConvertUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.nio.charset.Charset;
import java.util.UUID;

public class BleDefine {

    /**
     * Commands, ACKs and the command terminator all use the byte AA, and isACKFailed builds its
     * expected prefix from ACK_Header.
     */
    public  static final String    CMD_Header                                         = "AA";
    public  static final String    ACK_Header                                         = "AA";
    public  static final String    CMD_End                                            = "AA";
    public  static final String    CMD_DATA_Header                                    = "A8";
    public  static final String    ACK_DATA_Header                                    = "8A";

    /**
     * This result byte follows the ACK header, and isACKFailed looks for ACK_Header +
     * ACK_Response_Failed, that is, an ACK that begins with AA31.
     */
    public  static final String    ACK_Response_Successed                             = "30";
    public  static final String    ACK_Response_Failed                                = "31";

    public  static final String    SKEY_HEADER                                        = "0880";
    public  static final String    SKEY_USER_NORMAL                                   = "1234";// 非管理员普通用户
    public  static final String    SKEY_USER_MANAGER                                  = "5678";
    public  static final String    CMD_Parameter                                      = "0000";
    /**
     * This class reads it only as CMD_DATA_MAX_LEN / 30, which gives the 28-character (14-byte)
     * width that cmdHexData pads to.
     */
    public  static final int       CMD_DATA_MAX_LEN                                   = 840;

    public  static final String    BLANK_CHAR                                         = "00";

    /**
     * The 16-bit identifiers such as 5320 are expanded into the Bluetooth base UUID form
     * 0000xxxx-0000-1000-8000-00805f9b34fb, while the DFU entries use a full 128-bit UUID.
     */
    public  static final UUID      rwService                                          = UUID.fromString("00005320-0000-1000-8000-00805f9b34fb");
    public  static final UUID      dfuService                                         = UUID.fromString("7f510004-b5a3-f393-e0a9-e50e24dcca9e");

    public  static final UUID      characteristicUuidWrite                            = UUID.fromString("00005322-0000-1000-8000-00805f9b34fb");
    public  static final UUID      characteristicUuidNotifi                           = UUID.fromString("00005321-0000-1000-8000-00805f9b34fb");
    public  static final UUID      characteristicUuidDfu                              = UUID.fromString("7f510006-b5a3-f393-e0a9-e50e24dcca9e");
    public  static final UUID      characteristicUuidRead                             = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    /**
     * Every command code is COMMAND_BASE plus an offset, rendered by Integer.toHexString, and the
     * _Done variants also add COMMAND_BASE_ADDH to set the high bit, e.g. 0x15 + 0x80 = 0x95. All
     * codes here fall between 0x11 and 0xA6, so toHexString always yields exactly two digits.
     */
    public  static final Integer   COMMAND_BASE                                       = 0x10;
    public  static final Integer   COMMAND_BASE_ADDH                                  = 0x80;
    /**
     * Codes without toUpperCase keep toHexString's lower case. That makes no difference for 0x11
     * to 0x18, because they contain only digits.
     */
    public  static final String    COMMAND_LOCK_LOGIN                                 = Integer.toHexString(COMMAND_BASE + 0x01);// 0x11
    public  static final String    COMMAND_GET_MAC_ADDR                               = Integer.toHexString(COMMAND_BASE + 0x02);// 0x12
    public  static final String    COMMAND_SET_RTC                                    = Integer.toHexString(COMMAND_BASE + 0x03);// 0x13
    public  static final String    COMMAND_SET_SEED_B                                 = Integer.toHexString(COMMAND_BASE + 0x04);// 0x14
    public  static final String    COMMAND_SET_SKEY                                   = Integer.toHexString(COMMAND_BASE + 0x05);// 0x15
    public  static final String    COMMAND_SET_SKEY_Done                              = Integer.toHexString(COMMAND_BASE + 0x05 + COMMAND_BASE_ADDH);// 0x95
    public  static final String    COMMAND_GET_BAT                                    = Integer.toHexString(COMMAND_BASE + 0x06);// 0x16
    public  static final String    COMMAND_GET_LOCK_Version                           = Integer.toHexString(COMMAND_BASE + 0x07);// 0x17
    public  static final String    COMMAND_GET_LOCK_FIRMS                             = Integer.toHexString(COMMAND_BASE + 0x08);// 0x18


    // set local password
    public  static final String    COMMAND_SET_LOCAL_PASSWORD                         = Integer.toHexString(COMMAND_BASE + 0x0d).toUpperCase(); //0x1d
    /**
     * 0x1D + 0x80 = 0x9D, which is upper-cased to "9D".
     */
    public  static final String    COMMAND_SET_LOCAL_PASSWORD_Done                    = Integer.toHexString(COMMAND_BASE + 0x0d + COMMAND_BASE_ADDH).toUpperCase();

    //get local password  list
    public  static final String    COMMAND_GET_LOCAL_PASSWORD_list                    = Integer.toHexString(COMMAND_BASE + 0x0e).toUpperCase(); //0x1e
    /**
     * 0x1E + 0x80 = 0x9E, giving "9E".
     */
    public  static final String    COMMAND_GET_LOCAL_PASSWORD_list_Done               = Integer.toHexString(COMMAND_BASE + 0x0e + COMMAND_BASE_ADDH).toUpperCase();

    //delete select local password
    public  static final String    COMMAND_DEL_SELECT_LOCAL_PASSWORD                  = Integer.toHexString(COMMAND_BASE + 0x0f).toUpperCase(); //0x1f

    //set local  fingerprint
    public  static final String    COMMAND_SET_FINGER                                 = Integer.toHexString(COMMAND_BASE + 0x10).toUpperCase(); //0x20
    /**
     * 0x20 + 0x80 = 0xA0, giving "A0".
     */
    public  static final String    COMMAND_SET_FINGER_DONE                            = Integer.toHexString(COMMAND_BASE + 0x10 + COMMAND_BASE_ADDH).toUpperCase();


    public  static final String    COMMAND_DEL_SELECT_FINGER_PASSWORD                 = Integer.toHexString(COMMAND_BASE + 0x11).toUpperCase(); //0x21

    public  static final String    COMMAND_GET_FINGER_LIST                            = Integer.toHexString(COMMAND_BASE + 0x12).toUpperCase(); //0x22
    /**
     * 0x22 + 0x80 = 0xA2, giving "A2".
     */
    public  static final String    COMMAND_GET_FINGER_LIST_DONE                       = Integer.toHexString(COMMAND_BASE + 0x12 + COMMAND_BASE_ADDH).toUpperCase();

    public  static final String    COMMAND_GET_SEED_C                                 = Integer.toHexString(COMMAND_BASE + 0x13);// 0x23
    public  static final String    COMMAND_SET_PASSWORD_PACKAGE                       = Integer.toHexString(COMMAND_BASE + 0x16);// 0x26
    /**
     * 0x26 + 0x80 = 0xA6, giving "A6". The base code on the line above is left in toHexString's
     * case, which is all digits here.
     */
    public  static final String    COMMAND_SET_PASSWORD_PACKAGE_Done                  = Integer.toHexString(COMMAND_BASE + 0x16 + COMMAND_BASE_ADDH).toUpperCase();

    public  static final String    COMMAND_GET_LOG                                    = Integer.toHexString(COMMAND_BASE + 0x1c).toUpperCase(); //0x2c

    /**
     * 0x10 + 0x0A = 0x1A, and because toUpperCase is not applied, the string is the lower-case
     * "1a".
     */
    public  static final String    COMMAND_DEL_LOG 									  = Integer.toHexString(COMMAND_BASE + 0x0a);
    public  static final String    COMMAND_RESET_RTC 								  = Integer.toHexString(COMMAND_BASE + 0x18); //0x28

    //Unbind
    public  static final String	   COMMAND_RESET_DONE        						  = Integer.toHexString(COMMAND_BASE + 0x1F); //0x2f

    //Bind Done
    public  static final String    COMMAND_BIND_DONE							 	  = Integer.toHexString(COMMAND_BASE + 0x20); //0x30

    public  static final String    COMMAND_SET_ADMINISTRATOR_PASSWORD                 = Integer.toHexString(COMMAND_BASE + 0x21).toUpperCase(); //0x31

    /**
     * The constructor is private because the class carries only constants and static helpers.
     */
    private BleDefine() {
    }

    /**
     * Right-pads a command payload with '0' to 28 characters (CMD_DATA_MAX_LEN / 30). For example,
     * "11" becomes "11" followed by 26 zeros, and blank input becomes 28 zeros. Input that is
     * already 28 characters or longer is returned as is and never truncated.
     */
    public static String cmdHexData(String hexStr) {

        if (StringUtil.isBlank(hexStr)) {
            hexStr = "";
        }

        if (hexStr.length() == CMD_DATA_MAX_LEN / 30) {
            return hexStr;
        }

        StringBuffer sb = new StringBuffer(hexStr);
        while (sb.length() < (CMD_DATA_MAX_LEN / 30)) {
            sb.append('0');
        }

        return sb.toString();
    }

    /**
     * Uses the same padding rule as cmdHexData, but to a fixed 36 characters (18 bytes), and
     * longer input passes through unchanged.
     */
    public static String dataHexData(String hexStr) {

        if (StringUtil.isBlank(hexStr)) {
            hexStr = "";
        }

        if (hexStr.length() == 36) {
            return hexStr;
        }

        StringBuffer sb = new StringBuffer(hexStr);
        while (sb.length() < 36) {
            sb.append('0');
        }

        return sb.toString();
    }

    /**
     * Returns characters 4 to 7 of the upper-cased ACK, that is, its third and fourth bytes; for
     * "AA301D00..." the result is "1D00". Non-blank input shorter than 8 characters makes
     * substring throw.
     */
    public static String getACKParameter(String ackData) {
        if (StringUtil.isBlank(ackData)) {
            return "";
        }

        ackData = ackData.toUpperCase();
        return ackData.substring(4, 8);
    }

    /**
     * Takes the second byte (characters 2 and 3) of the upper-cased ACK and passes it as a
     * one-byte array to StrConvertUtil.bytesToIntLe. Blank input yields null rather than a number,
     * so callers must check for null before unboxing.
     */
    public static Integer getACKDataPageNum(String ackData) {

        if (StringUtil.isBlank(ackData)) {
            return null;
        }

        ackData = ackData.toUpperCase();
        String pageData = ackData.substring(2, 4);
        return StrConvertUtil.bytesToIntLe(HexString.hexToBytes(pageData));
    }

    /**
     * Drops the first two bytes (four hex characters) and returns the rest upper-cased. It pairs
     * with getACKDataPageNum, which reads byte 1 of the same frame.
     */
    public static String getACKDataPageData(String ackData) {

        if (StringUtil.isBlank(ackData)) {
            return "";
        }

        ackData = ackData.toUpperCase();
        return ackData.substring(4, ackData.length());
    }

    /**
     * This identity hook runs before UTF-8 encoding in hexData, and decodeData mirrors it in
     * strData, so a change to one must be matched in the other to keep the round trip intact.
     */
    private static String encodeData(String text) {
        return text;
    }

    /**
     * Converts text to UTF-8 bytes and then to upper-case hex through HexString.bytesToHexString,
     * two characters per byte; for example, "A1" gives bytes 0x41 0x31 and the result "4131".
     */
    public static String hexData(String text) {
        if (StringUtil.isBlank(text)) {
            return "";
        }

        byte[] bytes = encodeData(text).getBytes(Charset.forName("utf-8"));
        return HexString.bytesToHexString(bytes);
    }

    private static String decodeData(String text) {
        return text;
    }

    /**
     * Reverses hexData: the hex goes to bytes through HexString.hexToBytes, which logs the input,
     * and then to a UTF-8 string. The hex must have an even length, and byte sequences that are
     * not valid UTF-8 decode to replacement characters.
     */
    public static String strData(String hexData) {
        if (StringUtil.isBlank(hexData)) {
            return "";
        }
        byte[] bytes = HexString.hexToBytes(hexData);

        String text = new String(bytes, Charset.forName("utf-8"));

        return decodeData(text);
    }

    /**
     * Returns true only when the upper-cased ACK starts with "AA31" and its last four characters
     * begin with suffixACK; for example, "AA31....1D00" with the suffix "1D" matches. suffixACK
     * itself is not upper-cased, so only upper-case or all-digit suffixes can ever match. Blank
     * arguments return false.
     */
    public static boolean isACKFailed(String ackData, String suffixACK) {
        return !StringUtil.isBlank(ackData) &&
                !StringUtil.isBlank(suffixACK) &&
                ackData.toUpperCase().startsWith(ACK_Header + ACK_Response_Failed) &&
                ackData.toUpperCase().substring(ackData.length() - 4, ackData.length()).startsWith(suffixACK);
    }

    /**
     * Treats the frame as a success when, upper-cased, it starts with "AA01" and its third byte
     * (characters 4 and 5) is "01", as in "AA0101...". Blank input returns false.
     */
    public static boolean isOpenLockACKSuccessed(String hexStr) {
        if (StringUtil.isBlank(hexStr)) {
            return false;
        } else {
            // Callers must pass at least six hex characters, because the logging substrings below
            // run before the check and throw on shorter input.
            Log.e("mpaBleDefine:", "hexStr = " + hexStr);
            Log.e("mpaBleDefine:", "hexStr.length = " + hexStr.length());
            Log.e("mpaBleDefine:", "::: " + hexStr.toUpperCase().substring(1,6));
            Log.e("mpaBleDefine:", "::: " + hexStr.toUpperCase().substring(4,6));
            if(hexStr.toUpperCase().startsWith("AA01")&&hexStr.toUpperCase().substring(4,6).startsWith("01"))
            {
                return true ;
            } else {
                return  false ;
            }
        }
    }
}
