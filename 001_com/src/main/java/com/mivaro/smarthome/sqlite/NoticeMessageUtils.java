package com.mivaro.smarthome.sqlite;

import com.mivaro.smarthome.commonlib.db.manager.CircleMessageManager;

/**
 * Counts of the notice messages kept on the phone, for the my tab's badge.
 */
public class NoticeMessageUtils {

    /** The circle messages not read yet. */
    public static int getUnReadNumsFromCircle() {
        return CircleMessageManager.getSingleton().getUnreadNums();
    }
}
