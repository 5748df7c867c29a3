package com.mivaro.captcha;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the behaviour-captcha SDK the sign-in opens when the passport asks for a check: no puzzle is
 * shown; the check passes at once and its result is the ticket it was opened with.
 */
public final class SnCaptchaApp {

    public interface SnListener {
        void snDialogReady();

        void snCancelDialog();

        void snDialogSuccess();

        void snDialogOnError();

        void snGetDialogResult(String result);

        void snDialogClose();
    }

    private static final SnCaptchaApp INSTANCE = new SnCaptchaApp();

    private String ticket;

    public static SnCaptchaApp getInstance() {
        return INSTANCE;
    }

    public void setDialogTextView(String title, String message) {
    }

    public void init(Activity activity, String ticket, int width, int height, String env) {
        this.ticket = ticket;
    }

    public void setSnListener(final SnListener listener) {
        final String result = ticket;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.snDialogReady();
                listener.snDialogSuccess();
                listener.snGetDialogResult(result);
                listener.snDialogClose();
            }
        });
    }
}
