/*
 * Initialises the iFlytek speech SDK by passing it an "appid=" parameter string whose value comes
 * from the app_id string resource.
 */
package com.mivaro.smarthome.voicemodule;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

public class VoiceModuleManager {
    public static void init(Context context){
        SpeechUtility.createUtility(context,
                "appid" +"="+ context.getResources().getString(R.string.app_id));
    }
}
