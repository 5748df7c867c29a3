package com.wellarix.smartpregnancy.algorithm;

import android.content.Context;

import com.wellarix.smartpregnancy.db.CalendarNotesDao;
import com.wellarix.smartpregnancy.entity.db.CalendarNotesBean;
import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

/**
 * "记一下": keeps what the user noted for a day (yyyy-MM-dd) and, when she notes that her period came, takes
 * that day as the first day of her latest period for the cycle's calculation (sent to the service later
 * through "save_remember_key"). A period noted before the latest one already used is refused.
 */
public class Remember {

    private final Context context;

    public Remember(Context context) {
        this.context = context;
    }

    /**
     * Notes bean for date; with save the day is written to the calendar table, with calculate a period that
     * came on date moves the latest period there (symptomId, when above 0, is kept as her health status).
     * False when the period noted lies before the latest one in use.
     */
    public boolean setLabel(String date, boolean save, boolean calculate, String symptom, int symptomId, CalendarNotesBean bean) {
        String day = MyDateUtils.getStringDate2StringFormat(date, "yyyy-MM-dd", "yyyyMMdd");
        UserHealthBean.Data health = SP_UserBaseInfo.getUserHealth(context);
        if (calculate && "1".equals(bean.mMCome) && day != null) {
            int noted = Integer.parseInt(day);
            if (noted < health.menses_date) {
                return false;
            }
            health.menses_date = noted;
        }
        if (symptomId > 0) {
            health.symptom_id = symptomId;
        }
        if (calculate) {
            SP_UserBaseInfo.setUserHealth(context, health);
            SPUtils.setPreference(context, "save_remember_key", "1");
        }
        if (save) {
            bean.mTime = date;
            CalendarNotesDao dao = new CalendarNotesDao(context);
            if (dao.isExistData(date)) {
                dao.updateData(bean);
            } else {
                dao.insertData(bean);
            }
        }
        return true;
    }
}
