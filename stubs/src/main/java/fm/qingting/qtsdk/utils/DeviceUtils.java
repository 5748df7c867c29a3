package fm.qingting.qtsdk.utils;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the QingTing FM SDK's device helper (vendor SDK): the device id for log reports. */
public class DeviceUtils {
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
