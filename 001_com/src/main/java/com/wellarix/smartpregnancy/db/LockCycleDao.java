/*
 * Keeps lock cycle records for the logged-in user in a per-user SQLite file, reached through a
 * lazily built singleton that releaseInstans clears. Rows are identified by their menses date
 * text. addLockCycle replaces a row with the same date, and addLockCycleList sorts its input by
 * stage and inserts only dates not already present. The query methods parse the stored strings
 * back into longs and fill LockCycle objects; none of them read create_date, and only
 * queryLockCycle reads stage. Each method opens its own database handle and closes it.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.entity.net.LockCycle;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lock Cycle Dao
 * 
 */
public class LockCycleDao {

	/**
	 * Set by getInstans and cleared by releaseInstans; it holds the helper for the user who was
	 * logged in when it was built.
	 */
	public static LockCycleDao mLockCycleDao;

	private LockCycleDBHelper mLockCycleDBHelper;

	private LockCycleDao(Context context) {
		// For login id 42 this gives "lockcycledb42.db".
		String dbName = LockCycleDBHelper.LOCKCYCLE_NAME
				+ SP_LoginInfo.getLoginInfo(context).id + ".db";
		mLockCycleDBHelper = new LockCycleDBHelper(context, dbName, 1);
	}

	/**
	 * The database file is chosen from the first caller's context and login. Later calls ignore
	 * their context, so after the user changes, releaseInstans must be called before the next
	 * getInstans.
	 */
	public static LockCycleDao getInstans(Context context) {
		if (mLockCycleDao == null) {
			synchronized (LockCycleDao.class) {
				if (mLockCycleDao == null) {
					mLockCycleDao = new LockCycleDao(context);
				}
			}
		}
		return mLockCycleDao;
	}

	/**
	 * 批量添加锁经期
	 * 
	 * @param mLockCycles
	 */
	public void addLockCycleList(List<LockCycle> mLockCycles) {
		SQLiteDatabase db = null;
		// A null or empty list does nothing.
		if (mLockCycles != null && mLockCycles.size() >= 1) {
			try {
				// Sorts the caller's list in place, so the list stays reordered after the call.
				// Inserts, and with them the autoincrement ids, follow stage order: stages 3, 1, 2
				// are inserted as 1, 2, 3.
				Collections.sort(mLockCycles, new ListSort()); // 按 stage 升序
				db = mLockCycleDBHelper.getReadableDatabase();
				String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME
						+ " where " + mLockCycleDBHelper.MENSES_DATE + " = ?";
				for (LockCycle lockCycle : mLockCycles) {
					Cursor c = db.rawQuery(sql,
							new String[] { String.valueOf(lockCycle.menses_date) });
					// A stored row with the same date is kept unchanged. If two list items share a
					// date, the second one finds the row just inserted for the first and is
					// skipped, so the item with the lower stage wins.
					if (!c.moveToNext()) {
						ContentValues values = new ContentValues();
						values.put(mLockCycleDBHelper.CYCLE_UID,
								String.valueOf(lockCycle.uid));
						values.put(mLockCycleDBHelper.STAGE,
								String.valueOf(lockCycle.stage));
						values.put(mLockCycleDBHelper.MENSES_DATE,
								String.valueOf(lockCycle.menses_date));
						values.put(mLockCycleDBHelper.MENSES_CYCLE,
								lockCycle.menses_cycle);
						values.put(mLockCycleDBHelper.MENSES_DAY,
								lockCycle.menses_day);
						values.put(mLockCycleDBHelper.FLOAT_DAY,
								lockCycle.float_day);
						values.put(mLockCycleDBHelper.CREATE_DATE,
								lockCycle.create_date);
						values.put(mLockCycleDBHelper.IS_COMMIT,
								lockCycle.is_commit);
						db.insert(mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME, null, values);
					}
					c.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the handle even when the loop fails part way; rows inserted before the
				// failure remain.
				if(db != null){
					db.close();
				}
			}
		}
	}

	/**
	 * 添加锁经期
	 * 
	 * @param mLockCycle
	 */
	public void addLockCycle(LockCycle mLockCycle) {
		// Delete then insert, so the latest call for a date wins and one row per date remains. A
		// null argument is ignored.
		try {
			if (mLockCycle != null) {
				SQLiteDatabase db = mLockCycleDBHelper.getReadableDatabase();
				String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME
						+ " where " + mLockCycleDBHelper.MENSES_DATE + " = ?";
				Cursor cursor = db.rawQuery(sql,
						new String[] { String.valueOf(mLockCycle.menses_date) });
				if (cursor.moveToNext()) {// 删除在数据库中已经存在的月经期数据
					String sql1 = "delete from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME
							+ " where " + mLockCycleDBHelper.MENSES_DATE
							+ " = ?";
					db.execSQL(sql1, new String[] { String
							.valueOf(mLockCycle.menses_date) });
				}
				cursor.close();
				ContentValues values = new ContentValues();
				values.put(mLockCycleDBHelper.CYCLE_UID,
						String.valueOf(mLockCycle.uid));
				values.put(mLockCycleDBHelper.STAGE,
						String.valueOf(mLockCycle.stage));
				values.put(mLockCycleDBHelper.MENSES_DATE,
						String.valueOf(mLockCycle.menses_date));
				values.put(mLockCycleDBHelper.MENSES_CYCLE,
						mLockCycle.menses_cycle);
				values.put(mLockCycleDBHelper.MENSES_DAY, mLockCycle.menses_day);
				values.put(mLockCycleDBHelper.FLOAT_DAY, mLockCycle.float_day);
				values.put(mLockCycleDBHelper.CREATE_DATE,
						mLockCycle.create_date);
				values.put(mLockCycleDBHelper.IS_COMMIT, mLockCycle.is_commit);
				db.insert(mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME, null, values);
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除在数据库中是数据
	 * 
	 * @param mensesDate
	 *            服务器月经期日期
	 */
	public void deteleLockCycle(String mensesDate) {
		try {
			SQLiteDatabase db = mLockCycleDBHelper.getReadableDatabase();
			String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME + " where "
					+ mLockCycleDBHelper.MENSES_DATE + " = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { mensesDate });
			if (cursor.moveToNext()) {
				String sql1 = "delete from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME
						+ " where " + mLockCycleDBHelper.MENSES_DATE + " = ?";
				db.execSQL(sql1, new String[] { mensesDate });
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询数据库中这个月经期的数据
	 * 
	 * @param mensesDate
	 *            服务器月经期日期
	 * @return 该月经期的数据，没有则为 null
	 */
	public LockCycle queryLockCycle(String mensesDate) {
		LockCycle lockCycle = null;
		SQLiteDatabase db = null;
		try {

			db = mLockCycleDBHelper.getReadableDatabase();
			String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME + " where "
					+ mLockCycleDBHelper.MENSES_DATE + " = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { mensesDate });
			if (cursor.moveToNext()) {
				lockCycle = new LockCycle();
				String uid = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.CYCLE_UID));
				// Empty text leaves the field at its default value instead of failing in
				// parseLong.
				if (!TextUtils.isEmpty(uid))
					lockCycle.uid = Long.parseLong(uid);
				String stage = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.STAGE));
				if (!TextUtils.isEmpty(stage))
					lockCycle.stage = Long.parseLong(stage);
				String mensesdate = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_DATE));
				if (!TextUtils.isEmpty(mensesdate))
					lockCycle.menses_date = Long.parseLong(mensesdate);
				lockCycle.menses_cycle = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_CYCLE));
				lockCycle.menses_day = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_DAY));
				lockCycle.float_day = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.FLOAT_DAY));
			} else {
				lockCycle = null;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
		return lockCycle;
	}

	/**
	 * 最近一次锁经期
	 * 
	 */
	public long getLastLockCycle() {
		// Stays 0 when the table is empty or the query fails.
		long mensesdate = 0;
		try {
			SQLiteDatabase db = mLockCycleDBHelper.getReadableDatabase();
			// The dates are ordered as text, which matches numeric order only when every stored
			// value has the same number of digits.
			String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME
					+ " order by " + mLockCycleDBHelper.MENSES_DATE + " desc";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				String mensesDate = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_DATE));
				if (!TextUtils.isEmpty(mensesDate))
					mensesdate = Long.parseLong(mensesDate);
			} else {
				mensesdate = 0;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mensesdate;
	}

	/**
	 * 获得已经提交的月经期数据
	 * 
	 * @return 月经期日期集合
	 */
	public List<LockCycle> getLists() {
		List<LockCycle> mLockCycles = new ArrayList<LockCycle>();
		try {
			SQLiteDatabase db = mLockCycleDBHelper.getReadableDatabase();
			String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int isCommit = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.IS_COMMIT));
				if (isCommit == 1) {
					LockCycle mLockCycle = new LockCycle();
					String uid = cursor.getString(cursor
							.getColumnIndex(mLockCycleDBHelper.CYCLE_UID));
					if (!TextUtils.isEmpty(uid))
						mLockCycle.uid = Long.parseLong(uid);
					String mensesDate = cursor.getString(cursor
							.getColumnIndex(mLockCycleDBHelper.MENSES_DATE));
					if (!TextUtils.isEmpty(mensesDate))
						mLockCycle.menses_date = Long.parseLong(mensesDate);
					mLockCycle.menses_cycle = cursor.getInt(cursor
							.getColumnIndex(mLockCycleDBHelper.MENSES_CYCLE));
					mLockCycle.float_day = cursor.getInt(cursor
							.getColumnIndex(mLockCycleDBHelper.FLOAT_DAY));
					mLockCycle.menses_day = cursor.getInt(cursor
							.getColumnIndex(mLockCycleDBHelper.MENSES_DAY));
					mLockCycles.add(mLockCycle);
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLockCycles;
	}

	/**
	 * 获得所有月经期数据
	 * 
	 * @return 月经期日期集合
	 */
	public List<LockCycle> getListAll() {
		List<LockCycle> mLockCycles = new ArrayList<LockCycle>();
		SQLiteDatabase db = null;
		try {
			db = mLockCycleDBHelper.getReadableDatabase();
			String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LockCycle mLockCycle = new LockCycle();
				String uid = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.CYCLE_UID));
				if (!TextUtils.isEmpty(uid))
					mLockCycle.uid = Long.parseLong(uid);
				String mensesDate = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_DATE));
				if (!TextUtils.isEmpty(mensesDate))
					mLockCycle.menses_date = Long.parseLong(mensesDate);
				mLockCycle.menses_cycle = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_CYCLE));
				mLockCycle.float_day = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.FLOAT_DAY));
				mLockCycle.menses_day = cursor.getInt(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_DAY));
				mLockCycles.add(mLockCycle);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
		return mLockCycles;
	}

	/**
	 * 释放实例
	 */
	public static void releaseInstans() {
		if (mLockCycleDao != null) {
			mLockCycleDao = null;
		}
	}

	/**
	 * 按照 stage 升序排序
	 */
	public class ListSort implements Comparator<LockCycle> {
		@Override
		public int compare(LockCycle lockCycle1, LockCycle lockCycle2) {
			return Long.valueOf(lockCycle1.stage).compareTo(
					Long.valueOf(lockCycle2.stage));
		}
	}

	/**
	 * 获得指定日期及之后的月经期数据
	 * 
	 * @return 月经期日期集合
	 */
	public List<LockCycle> getList(long mensesDate) {
		List<LockCycle> mLockCycles = new ArrayList<LockCycle>();
		SQLiteDatabase db = null;
		try {
			db = mLockCycleDBHelper.getReadableDatabase();
			String sql = "select * from " + mLockCycleDBHelper.TABLE_LOCK_CYCLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LockCycle mLockCycle = new LockCycle();
				String uid = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.CYCLE_UID));
				if (!TextUtils.isEmpty(uid))
					mLockCycle.uid = Long.parseLong(uid);
				String date = cursor.getString(cursor
						.getColumnIndex(mLockCycleDBHelper.MENSES_DATE));
				if (!TextUtils.isEmpty(date))
					mLockCycle.menses_date = Long.parseLong(date);
				if (mLockCycle.menses_date >= mensesDate) {
					mLockCycle.menses_cycle = cursor.getInt(cursor
							.getColumnIndex(mLockCycleDBHelper.MENSES_CYCLE));
					mLockCycle.float_day = cursor.getInt(cursor
							.getColumnIndex(mLockCycleDBHelper.FLOAT_DAY));
					mLockCycle.menses_day = cursor.getInt(cursor
							.getColumnIndex(mLockCycleDBHelper.MENSES_DAY));
					mLockCycles.add(mLockCycle);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
		return mLockCycles;
	}

}
