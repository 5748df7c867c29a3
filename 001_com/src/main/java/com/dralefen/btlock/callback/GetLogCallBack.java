/*
 * Delivers lock log entries as string maps together with a success flag.
 */
package com.dralefen.btlock.callback;

import java.util.HashMap;
import java.util.List;

public interface GetLogCallBack {
    public void onGetLog(List<HashMap<String, String>> gen_log, boolean isSuccess);
}
