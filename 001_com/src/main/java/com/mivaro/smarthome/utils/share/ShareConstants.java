/*
 * Keeps the application identifiers, secrets and permission scope string for the sharing services
 * in one place, as compile-time constants.
 */
package com.mivaro.smarthome.utils.share;

/**
 * All app id and app key
 *
 */
public interface ShareConstants {

    String WX_APP_KEY = "YOUR_WX_APP_ID";

    String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";

    String APP_KEY = "YOUR_WEIBO_APP_KEY";

    String SCOPE = "follow_app_official_microblog";

}
