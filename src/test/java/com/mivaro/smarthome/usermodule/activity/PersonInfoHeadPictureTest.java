/*
 * Signs in a fresh user and opens the profile screen. It then posts a PhotoPickerEvent on the
 * default EventBus in place of the photo picker's answer. HostGallery answers the crop screen that
 * the profile starts next. The test waits for the stored UserBean to gain an image URL and fetches
 * that URL to check the picture is served. Finally it waits for the head ImageView to show a
 * bitmap.
 */
package com.mivaro.smarthome.usermodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.start.HostGallery;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/** The profile's head picture: a picture picked from the gallery is cropped, uploaded and becomes the user's. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoHeadPictureTest {

    @Test
    public void aPickedPictureBecomesTheUsersHeadPicture() throws Exception {
        // SignedIn.user returns the account name, which is used to look up the account's cloud
        // custNum as the app's user id.
        String name = SignedIn.user("head-" + System.nanoTime());
        com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb.setSdkUrl();
        UserBean user = new UserBean();
        user.userId = CloudServer.get().account(name).get("custNum");
        ApplicationUtils.getInstance().putUserBean(user);
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        PhotoPickerEvent picked = new PhotoPickerEvent(); // the photo picker's answer
        picked.requestCode = 1;
        picked.imagePathList = Collections.singletonList(HostGallery.picture().getPath());
        // EventBus delivers only to subscribers registered at the time of posting, so the post
        // comes after the screen is set up.
        EventBus.getDefault().post(picked);
        // The next started activity is the crop request, and answer must return true for it.
        assertTrue(HostGallery.answer(screen, shadowOf(screen).getNextStartedActivity())); // the crop screen
        // The URL appears only once the upload has finished and the stored user has been updated,
        // so it is polled.
        SignedIn.await(() -> !TextUtils.isEmpty(ApplicationUtils.getInstance().getUserBean().userImageURL));

        HttpURLConnection picture = (HttpURLConnection) new URL(ApplicationUtils.getInstance().getUserBean().userImageURL).openConnection();
        // A 200 reply with a non-empty body shows that the cloud serves the uploaded bytes at that
        // URL.
        assertEquals(200, picture.getResponseCode());
        assertTrue(picture.getInputStream().readAllBytes().length > 0);
        // the profile shows the uploaded picture where the placeholder shape was
        android.widget.ImageView head = screen.findViewById(com.mivaro.smarthome.R.id.head_image);
        // The image load is polled; if it never arrives, the assert message prints whichever
        // drawable is there instead.
        SignedIn.await(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(String.valueOf(head.getDrawable()), head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
