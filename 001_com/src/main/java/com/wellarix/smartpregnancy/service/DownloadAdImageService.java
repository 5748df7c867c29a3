/*
 * Reads the ad list saved under "advertisingKey" back into an AdvertBean and, for each ad with no
 * finished file yet, fetches one image through Util.downLoadAdImage. Util stores that image under
 * the ad's show_position. As an IntentService it runs off the main thread, handling one intent at
 * a time.
 */
package com.wellarix.smartpregnancy.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.sp.SP_AppFirstLoad;
import com.wellarix.smartpregnancy.utils.SerializeUtils;
import com.wellarix.smartpregnancy.utils.Util;

/**
 * Downloads the image of each ad the splash kept (the serialized list under "advertisingKey"), so the ads
 * can be shown later without waiting.
 */
public class DownloadAdImageService extends IntentService {

    public DownloadAdImageService() {
        super("DownloadAdImageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String serialize = SP_AppFirstLoad.getAdvertising(this, "advertisingKey");
        if (TextUtils.isEmpty(serialize)) {
            return;
        }
        // If the list does not deserialize or has no ads, the work ends without doing anything.
        AdvertBean bean = (AdvertBean) SerializeUtils.getInstance().deSerialization(serialize);
        if (bean == null || bean.return_data == null) {
            return;
        }
        for (AdvertBean.Advert advert : bean.return_data) {
            // An ad is skipped when it has no images or when its show_position already has a .jpg.
            // Util renames the file only once it is whole, so a broken download is fetched again
            // next time.
            if (advert.display_image == null || Util.isFlieExist(advert.show_position) != null) {
                continue;
            }
            for (AdvertBean.Advert.ImageUrl imageUrl : advert.display_image) {
                // Only the first image whose key is 1080×1920 is fetched. An ad with no such key
                // gets no file.
                if ("1080\u00d71920".equals(imageUrl.image_key)) {
                    Util.downLoadAdImage(imageUrl.image_path, advert.show_position, this, "key");
                    break;
                }
            }
        }
    }
}
