/*
 * Reports whether RECORD_AUDIO is granted right now, by comparing checkSelfPermission with
 * PERMISSION_GRANTED; it never asks the user for it.
 */
package com.mivaro.smarthome.voicemodule.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 是否已获得录音授权
 */
public class CheckAudioPermission {

    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
