/*
 * Packs a model number, an ssid and a password into a hex-character string and plays it as tones
 * through one shared VoicePlayer. Loading the class loads the voiceRecog native library and fills
 * the tone table. playMessage checks lengths, creates the player on first use and calls
 * encodeMessage; the player and its listener persist across calls.
 */
package com.galsania.sdlib;

import java.io.UnsupportedEncodingException;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

public class SoundWaveUtils {
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static int SAMPLE_RATE = 44100;
    /**
     * Filled by the static block with 19 values, 4000 plus 150 per step, running from 4000 to
     * 6700.
     */
    public static int[] freqs = new int[19];

    public static int BASE_FREQ = 4000;
    static {
        System.loadLibrary("voiceRecog");

        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = BASE_FREQ + i * 150;
        }
    }

    /**
     * Strings are converted to GBK bytes. The output is "e0", then three header chars, then what
     * DataEncoder writes for password, model and ssid in that order. Each encodeData call returns
     * how many chars it added, which advances index. The work buffer holds twice the total byte
     * count plus 7.
     */
    public static String encodeMessage(String modelNumber, String ssid, String password) throws UnsupportedEncodingException {
        byte[] len;
        byte[] modelByte;
        byte[] ssidByte;
        byte[] pwdByte;
        int index = 0;
        modelByte = modelNumber.getBytes("GBK");
        ssidByte = ssid.getBytes("GBK");
        pwdByte = password.getBytes("GBK");
        len = new byte[(modelByte.length + ssidByte.length + pwdByte.length) * 2 + 7];

        //modelNumber, password长度
        int lenByte = modelByte.length - 1;
        // The first header char combines bit 4 of modelLength-1 with 0x2, so it is '2' or '3', and
        // the second holds the low four bits. A 2-byte model gives lenByte 1 and the chars
        // '2','1'. Only the low four bits of passwordLength-1 are kept: 5 bytes gives '4', 17
        // gives '0'.
        len[index++] = (byte) HEX_CHARS[((lenByte & 0x10) >> 4) | 0x2];
        len[index++] = (byte) HEX_CHARS[lenByte & 0xf];
        len[index++] = (byte) HEX_CHARS[(pwdByte.length-1) & 0xf];

        index += DataEncoder.encodeData(pwdByte, len, index);
        index += DataEncoder.encodeData(modelByte, len, index);
        index += DataEncoder.encodeData(ssidByte, len, index);
        byte[] message = new byte[index + 2];
        message[0] = (byte) HEX_CHARS[14];
        message[1] = (byte) HEX_CHARS[0];

        System.arraycopy(len, 0, message, 2, index);
        String messageStr = new String(message);
        return messageStr;
    }

    public static VoicePlayer player;
    public static VoicePlayer createPlayer() {
        player = new VoicePlayer(SAMPLE_RATE);
        player.setFreqs(freqs);
        return player;
    }

    public static void playMessage(String modelNumber, String ssid, String password, String custom, VoicePlayerListener listener) throws UnsupportedEncodingException, IllegalArgumentException {
        if (player == null){
            player = createPlayer();
        }
        // The value encoded in the password slot is password-custom. The limit counts String
        // chars, not GBK bytes, and the password is counted again inside country. With model 4,
        // ssid 8, password 8 and custom 2, the total is 4+8+8+11 = 31, under 70.
        String country = password+"-"+custom;
        if (modelNumber.length()+ssid.length()+password.length()+country.length()>70)
            throw new IllegalArgumentException("The total length of the parameter is too long");

        // A null listener leaves any earlier listener on the shared player in place.
        if (listener != null){
            player.setListener(listener);
        }
        String message = encodeMessage(modelNumber,ssid,country);
        player.play(message, 1, 500);

    }

}
