// Stand-in for the Alnetro onboarding SDK's listener (vendor jar, not served): what OnboardingManager calls.
package net.alnetro.linkus.sdk.onboarding;

public interface OnBoardingListener {
    void onBoardingSuccess(DeviceQrInfo deviceQrInfo);

    void onBoardingTimeout();

    void onBoardingStatus(int status);
}
