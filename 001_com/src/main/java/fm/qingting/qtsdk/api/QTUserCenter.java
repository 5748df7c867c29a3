/*
 * Holds the signed-in state as process-wide statics: the UserToken, which QTDataCenter reads and
 * replaces when it needs a fresh access token, and a UserInfo cached after the first successful
 * lookup. clear drops both in memory only.
 */
package fm.qingting.qtsdk.api;

import android.text.TextUtils;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.QTSDK;
import fm.qingting.qtsdk.utils.PrefsUtils;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.UserInfo;
import fm.qingting.qtsdk.entity.UserToken;

import java.io.IOException;

public class QTUserCenter {
    public static final String KEY_QINGTING_TOKEN = "key_qingting_token";
    public static volatile UserInfo userInfo;
    private static volatile UserToken userToken;

    public static void clear() {
        userToken = null;
        userInfo = null;
    }

    /**
     * Returns "" rather than null when no token is held.
     */
    public static String getQTUserId() {
        if (userToken != null) {
            return userToken.getUserId();
        }
        return "";
    }

    /**
     * May block on a network request when the token is missing or expired, through
     * requestBlockingToken.
     */
    public static String getToken() throws IOException {
        if (userToken == null || userToken.isExperied()) {
            return QTDataCenter.requestBlockingToken();
        }
        return userToken.getAccessToken();
    }

    /**
     * Serves the cached UserInfo without any request. Otherwise it needs a token with a user id,
     * and it caches the fetched info only when no error came back.
     */
    public static void getUserInfo(final QTCallback<UserInfo> callback) {
        if (userInfo != null) {
            callback.done(userInfo, null);
            return;
        }
        if (userToken == null || TextUtils.isEmpty(userToken.getUserId())) {
            callback.done(null, new QTException(new IllegalStateException("user not login")));
        } else
            QTDataCenter.requestUserInfo(new QTCallback<UserInfo>() {
                @Override
                public void done(UserInfo userInfo, QTException e) {
                    if (e == null) {
                        QTUserCenter.userInfo = userInfo;
                    }
                    callback.done(userInfo, e);
                }
            });
    }

    public static UserToken getUserToken() {
        return userToken;
    }

    /**
     * Turns the relative expiresIn seconds into an absolute expiresTime and zeroes expiresIn, so
     * setting the same token again neither extends it nor rewrites prefs. For example, 7200
     * becomes now + 7,200,000 ms. A null argument is ignored rather than clearing the token.
     */
    public static void setUserToken(UserToken userToken) {
        if (userToken != null) {
            if (!(userToken.getExpiresIn() == null || userToken.getExpiresIn().intValue() == 0)) {
                userToken.setExpiresTime(System.currentTimeMillis() + (((long) userToken.getExpiresIn().intValue()) * 1000));
                userToken.setExpiresIn(0);
                PrefsUtils.putString(QTSDK.getContext(), KEY_QINGTING_TOKEN, userToken.toJsonString());
            }
            QTUserCenter.userToken = userToken;
        }
    }
}
