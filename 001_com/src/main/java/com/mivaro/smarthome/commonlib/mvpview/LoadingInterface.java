/*
 * Hooks that show or hide a loading indicator; BasePresenter calls them through its host activity.
 */
package com.mivaro.smarthome.commonlib.mvpview;

public interface LoadingInterface {
    void hideLoading();
    void showLoading();
}
