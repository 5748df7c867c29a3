/*
 * Sends a device command as a broadcast intent that carries the device ID, the command, the new
 * state and the previous state. The four methods put the same four extras and the same flag, and
 * differ only in the action string that receivers match on. Every method except sendCmdForRnOld
 * logs its arguments first.
 */
package com.mivaro.smarthome.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

public class CmdUtils {

    private static final String TAG = "CmdUtils";

    /**
     * Suppresses lint's WrongConstant check on the raw int passed to addFlags.
     */
    @SuppressLint("WrongConstant")
    public static void sendCmd(Context context, String deviceId, String cmd, String state,
            String oldState) {
        LogX.d(TAG, "sendCmd:\nmacId=" + deviceId + "\ncmd=" + cmd + "\nnewState=" + state
                + "\noldState=" + oldState);
        // The extra keys are the same in all four methods, so receivers of each action read the
        // payload by the same names.
        Intent cmdIntent = new Intent("com.mivaro.smarthome.client.panel");
        cmdIntent.putExtra("smartDeviceId", deviceId);
        cmdIntent.putExtra("device_cmd_set", cmd);
        cmdIntent.putExtra("device_state_set", state);
        cmdIntent.putExtra("device_state_set_old", oldState);
        cmdIntent.addFlags(0x01000000);
        context.sendBroadcast(cmdIntent);
    }

    /**
     * Same payload and flag as sendCmd on its own action, with no logging.
     */
    public static void sendCmdForRnOld(Context context, String deviceId, String cmd, String state,
            String oldState) {
        Intent cmdIntent = new Intent("com.mivaro.smarthome.client");
        cmdIntent.putExtra("smartDeviceId", deviceId);
        cmdIntent.putExtra("device_cmd_set", cmd);
        cmdIntent.putExtra("device_state_set", state);
        cmdIntent.putExtra("device_state_set_old", oldState);
        cmdIntent.addFlags(0x01000000);
        context.sendBroadcast(cmdIntent);
    }

    /**
     * Same payload, flag and logging as sendCmd on the optimization action.
     */
    public static void sendCmdOptimization(Context context, String deviceId, String cmd,
            String state, String oldState) {
        LogX.d(TAG, "sendCmd:\nmacId=" + deviceId + "\ncmd=" + cmd + "\nnewState=" + state
                + "\noldState=" + oldState);
        Intent rnCmdIntent = new Intent("com.mivaro.smarthome.rn.optimization");
        rnCmdIntent.putExtra("smartDeviceId", deviceId);
        rnCmdIntent.putExtra("device_cmd_set", cmd);
        rnCmdIntent.putExtra("device_state_set", state);
        rnCmdIntent.putExtra("device_state_set_old", oldState);
        rnCmdIntent.addFlags(0x01000000);
        context.sendBroadcast(rnCmdIntent);
    }

    @SuppressLint("WrongConstant")
    public static void sendCmdRn(Context context, String deviceId, String cmd, String state,
            String oldState) {
        LogX.d(TAG, "sendCmd:\nmacId=" + deviceId + "\ncmd=" + cmd + "\nnewState=" + state
                + "\noldState=" + oldState);
        // Same payload and flag as sendCmd on the panel .rn action.
        Intent cmdIntent = new Intent("com.mivaro.smarthome.client.panel.rn");
        cmdIntent.putExtra("smartDeviceId", deviceId);
        cmdIntent.putExtra("device_cmd_set", cmd);
        cmdIntent.putExtra("device_state_set", state);
        cmdIntent.putExtra("device_state_set_old", oldState);
        cmdIntent.addFlags(0x01000000);
        context.sendBroadcast(cmdIntent);
    }
}
