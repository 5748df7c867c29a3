package com.wellarix.smartpregnancy.algorithm;

import android.content.Context;

import com.wellarix.smartpregnancy.db.MTemperatureDao;
import com.wellarix.smartpregnancy.engine.bbt.BBT4DayInfo;
import com.wellarix.smartpregnancy.entity.GlobalLockList;

import java.util.ArrayList;
import java.util.List;

/**
 * The data the cycle calculator works from: the days' basal body temperatures, kept once per
 * process and read again from the database after the server took new ones (reviseBBT).
 */
public class CalculateRequestData {

	private static CalculateRequestData instance;

	/** The days' BBTs, oldest first. */
	public List<BBT4DayInfo> bbtList = new ArrayList<BBT4DayInfo>();

	public static synchronized CalculateRequestData getInstance() {
		if (instance == null) {
			instance = new CalculateRequestData();
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	/** Reads the days' BBTs again from the database. */
	public void reviseBBT(Context context) {
		List<BBT4DayInfo> list = MTemperatureDao.getInstans(context).getBBtList();
		bbtList = list == null ? new ArrayList<BBT4DayInfo>() : list;
	}

	/**
	 * Builds the calculator's data again for user uid after her notes or temperatures changed: the days'
	 * BBTs, her locked cycles and the home circle; then runs done, when given.
	 */
	public void getCalculateRequestData(Context context, String uid, Runnable done) {
		reviseBBT(context);
		GlobalLockList.getInstans(context).notifyList(context);
		HomeGrandCercleResult.clear();
		if (done != null) {
			done.run();
		}
	}
}
