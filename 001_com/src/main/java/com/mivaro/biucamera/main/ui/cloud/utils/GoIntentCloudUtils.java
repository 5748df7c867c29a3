/*
 * Opens BiuCameraCloudServiceActivity from the given context, passing the camera id under the
 * "biucamera_umid" extra key so the activity can read it.
 */
package com.mivaro.biucamera.main.ui.cloud.utils;

import android.content.Context;
import android.content.Intent;

import com.mivaro.biucamera.main.ui.cloud.BiuCameraCloudServiceActivity;

public class GoIntentCloudUtils {
    public static void goIntent(Context context, String biucamera_umid){
        Intent intent = new Intent(context, BiuCameraCloudServiceActivity.class);
        intent.putExtra("biucamera_umid", biucamera_umid);
        context.startActivity(intent);
    }

}
