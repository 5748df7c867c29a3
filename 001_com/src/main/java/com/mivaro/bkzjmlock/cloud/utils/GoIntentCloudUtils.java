/*
 * Opens the cloud service screen with the camera umid in the "biucamera_umid" extra; no new-task
 * flag is set, so context should be an Activity.
 */
package com.mivaro.bkzjmlock.cloud.utils;

import android.content.Context;
import android.content.Intent;

import com.mivaro.bkzjmlock.cloud.BiuCameraCloudServiceActivity;

public class GoIntentCloudUtils {
   public static void goIntent(Context context, String umid){
       Intent intent = new Intent(context, BiuCameraCloudServiceActivity.class);
       intent.putExtra("biucamera_umid", umid);
       context.startActivity(intent);
   }
}
