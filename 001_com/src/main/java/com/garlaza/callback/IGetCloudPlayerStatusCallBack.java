/*
 * Delivers a single integer status; its meaning isn't defined here.
 */
package com.garlaza.callback;

public interface IGetCloudPlayerStatusCallBack {
    void onGetCloudPlayerStatus(int rightStatus);
}
