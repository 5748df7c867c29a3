/*
 * Fans onboarding results out to registered listeners and forwards start and stop requests to a
 * DeviceOnboarder built on first use and handed this manager. A non-null DeviceQrInfo reaches
 * listeners as success and null as timeout, while integer status updates go to each listener in
 * registration order.
 */
package net.alnetro.linkus.sdk.onboarding;

import android.content.Context;

import java.util.ArrayList;

public class OnboardingManager {
    /**
     * Created by whichever start method runs first and then shared by both start methods and by
     * stopOnBoarding.
     */
    private DeviceOnboarder onboardingTask = null;
    /**
     * ArrayList allows duplicates, so a listener added twice is notified twice, and one remove
     * call drops only its first occurrence.
     */
    private ArrayList<OnBoardingListener> listeners = new ArrayList<>();

    public void addOnBoardingListener(OnBoardingListener onboardingListener) {
        this.listeners.add(onboardingListener);
    }

    /**
     * Null info means the attempt produced no device, so listeners get onBoardingTimeout instead
     * of onBoardingSuccess.
     */
    public void notifyOnBoardingListener(DeviceQrInfo deviceQrInfo) {
        // A copy of the list is notified, so listeners may unregister themselves from their
        // callbacks.
        ArrayList<OnBoardingListener> snapshot = new ArrayList<>(this.listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            OnBoardingListener onBoardingListener = snapshot.get(i);
            if (deviceQrInfo != null) {
                onBoardingListener.onBoardingSuccess(deviceQrInfo);
            } else {
                onBoardingListener.onBoardingTimeout();
            }
        }
    }

    public void removeOnBoardingListener(OnBoardingListener onboardingListener) {
        this.listeners.remove(onboardingListener);
    }

    public void startDirectOnBoarding(Context context, String ssid, String pwd, String appId, String appSecret) {
        if (this.onboardingTask == null) {
            this.onboardingTask = new DeviceOnboarder(this);
        }
        this.onboardingTask.startDirectOnboarding(context, ssid, pwd, appId, appSecret);
    }

    public void startOnBoarding(Context context, String ssid, String pwd, String appId, String appSecret) {
        if (this.onboardingTask == null) {
            this.onboardingTask = new DeviceOnboarder(this);
        }
        this.onboardingTask.startMulticastOnboarding(context, ssid, pwd, appId, appSecret);
    }

    /**
     * Does nothing if neither start method has run yet, since no onboarder exists then.
     */
    public void stopOnBoarding() {
        DeviceOnboarder deviceOnboarder = this.onboardingTask;
        if (deviceOnboarder != null) {
            deviceOnboarder.stopOnboarding();
        }
    }

    /**
     * Walks the live list by index, so listeners should not add or remove listeners from inside
     * onBoardingStatus.
     */
    public void notifyOnBoardingListener(int status) {
        int size = this.listeners.size();
        for (int i = 0; i < size; i++) {
            this.listeners.get(i).onBoardingStatus(status);
        }
    }
}
