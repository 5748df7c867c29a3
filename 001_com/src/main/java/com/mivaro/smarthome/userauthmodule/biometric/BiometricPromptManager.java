/*
 * Builds a system biometric prompt on the given activity and turns its callbacks into
 * OnBiometricIdentifyCallback calls. Callers check isBiometricPromptEnable first and then call
 * authenticate. Every callback runs on the activity's main executor.
 */
package com.mivaro.smarthome.userauthmodule.biometric;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

/**
 * Fingerprint (biometric) sign-in through the system prompt. It is offered only when the device can
 * check a biometric the user has enrolled and has a screen lock; the prompt's button falls back to the
 * gesture password.
 */
public class BiometricPromptManager {

    /**
     * Results of one authenticate call. onUsePassword comes from the prompt's button, and onCancel
     * from a user or system cancel. onError covers other errors, and onFailed comes for each
     * unrecognized attempt while the prompt stays open.
     */
    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onHelp(int helpCode, CharSequence helpString);

        void onCancel();
    }

    private final Activity activity;

    /**
     * Instances come only from from(Activity), a new one on each call.
     */
    private BiometricPromptManager(Activity activity) {
        this.activity = activity;
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    public boolean isBiometricPromptEnable() {
        BiometricManager manager = activity.getSystemService(BiometricManager.class);
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Needs a secure lock screen and at least one enrolled weak-class biometric;
        // BiometricManager.Authenticators and canAuthenticate(int) exist from API 30.
        return manager != null && keyguard != null && keyguard.isKeyguardSecure()
                && manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public void authenticate(final OnBiometricIdentifyCallback callback) {
        final CancellationSignal cancel = new CancellationSignal();
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle("指纹验证")
                .setNegativeButton("使用密码", activity.getMainExecutor(), (dialog, which) -> {
                    // Cancelling the signal ends the running authentication before control passes
                    // to the password path.
                    cancel.cancel();
                    callback.onUsePassword();
                })
                .build();
        prompt.authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // User and system cancels both go to onCancel. Other codes, such as a lockout, go
                // to onError with the text, and a null text becomes "null".
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onHelp(helpCode, helpString);
            }
        });
    }
}
