/*
 * Builds the createPrePregnantInfo command from a PrePregnantInfo and sends it through
 * WellarixNetHandler.send; with a null result type, success posts what 0 with return_data left as
 * a raw JsonElement.
 */
package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;

import com.mivaro.bluetooth.wellarix.beans.PrePregnantInfo;

import java.util.HashMap;
import java.util.Map;

/** 备孕信息: saves the last period's start (yyyyMMdd) and the cycle and period lengths. */
public class CreatePrePregnantInfoHandler extends WellarixNetHandler {

    public CreatePrePregnantInfoHandler(Handler handler) {
        super(handler, null);
    }

    /**
     * info must not be null; its three getters fill the data map.
     */
    public void createData(PrePregnantInfo info) {
        Map<String, Object> data = new HashMap<>();
        data.put("last_menses_date", info.getLastMensesDateString());
        data.put("cycle_day", info.getCycleDay());
        data.put("period_day", info.getPeriodDay());
        send("createPrePregnantInfo", data);
    }
}
