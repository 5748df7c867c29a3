/*
 * Signs in a fresh user, writes a 48×48 PNG to the cache directory and uploads it through
 * UploadUtil. It then creates a topic whose circle uses the returned image address, reads the
 * circle id back from the circle detail query and opens CircleDetailActivity for it. Finally it
 * waits until icon_iv holds a decoded bitmap and checks that the bitmap came from the upload and
 * was scaled to 64 pixels wide.
 */
package com.mivaro.smarthome.topicmodule.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.fileupload.UploadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A new circle's icon, uploaded as the topic editor uploads it, shows on the circle's page. */
@RunWith(RobolectricTestRunner.class)
public class TopicCircleIconTest {

    @Test
    public void theUploadedIconShowsOnTheNewCirclesPage() throws Exception {
        SignedIn.user("icon-" + System.nanoTime());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality is ignored for PNG, which is lossless; 48 differs from 64, so the later
            // width check shows the picture was rescaled.
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getData holds the uploaded image's address, which is sent below as the circle's
        // imageUrl.
        String icon = UploadUtil.uploadFile(SmartHomeUrlsShCssWeb.imgUpload, png, "file").getData();
        String qz = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/";
        post(qz + "createTopic.do", "{\"categoryName\":\"Gardens\",\"description\":\"green\",\"imageUrl\":\"" + icon
                + "\",\"topicTitle\":\"Moss\",\"topicContent\":\"soft\"}", "application/json");
        // The user is new, so the first entry of topicList is taken as the topic just created, and
        // its categoryId names the circle.
        String circle = post(qz + "gateway/queryQzDetail.do", "{}", "application/json").getJSONObject("data")
                .getJSONArray("topicList").getJSONObject(0).getString("categoryId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("categoryId", circle);
        CircleDetailActivity page = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        ImageView shown = page.findViewById(R.id.icon_iv);
        // Polls until the drawable is a BitmapDrawable wider than one pixel, so a tiny early
        // bitmap does not end the wait.
        await(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() > 1);
        Bitmap picture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertTrue(org.robolectric.Shadows.shadowOf(picture).getCreatedFromResId() <= 0); // decoded from the served upload, not an icon
        assertEquals(64, picture.getWidth()); // fitted to the 64dp icon
    }
}
