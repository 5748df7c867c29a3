package com.mivaro.bluetooth.sdk.callback;

import com.mivaro.bluetooth.sdk.bean.BodyFatBean;

/** Readings of a body-fat scale: the balance reading, the final stable one and the weight while it changes. */
public interface GetDataCallback {
    void onGetBalanceData(BodyFatBean bodyFatBean);

    void onGetStableData(BodyFatBean bodyFatBean);

    void onGetChangingData(BodyFatBean bodyFatBean);
}
