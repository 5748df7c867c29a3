/*
 * Reads and writes calendar note rows matched by their time string, through the shared per-user
 * helper. insertData acts as an upsert: it asks isExistData, then either calls updateData (delete
 * then insert) or inserts a new row. addCalenderList only adds times that are not yet stored. Each
 * method gets a database from the helper and closes it before returning. sectionQuery returns rows
 * at or after a given time whose mMCOME value is "1".
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.entity.db.CalendarNotesBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarNotesDao {

	/**
	 * Comes from getInstance, so every Dao instance uses the same user's file.
	 */
	private CalendarNotesDBHelper mDB;

	public CalendarNotesDao(Context context) {
		this.mDB = CalendarNotesDBHelper.getInstance(context);
	}

	public void insertData(CalendarNotesBean bean) {
		try {
			// An existing time is replaced rather than added again. Any exception here is
			// discarded silently, so a failed write leaves no trace.
			if (isExistData(bean.mTime)) {
				updateData(bean);
			} else {
				SQLiteDatabase db = mDB.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(mDB.TIME, bean.mTime);
				values.put(mDB.MCOME, bean.mMCome);
				values.put(mDB.MSAMEROOM, bean.mSameRoom);
				values.put(mDB.MWHITECOLOR, bean.mWhiteColor);
				values.put(mDB.MWHITESTATUS, bean.mWhiteStatus);
				db.insert(mDB.TABLE_NAME, null, values);
				db.close();
			}
		} catch (Exception e) {
		}
	}

	public ArrayList<CalendarNotesBean> selectAllData() {
		return null;

	}

	/**
	 * 是否存在该条记录
	 */
	public boolean isExistData(String time) {
		// False is also returned when the query throws, so a failure looks like "not stored" to
		// insertData, which then inserts.
		boolean isExist = false;

		try {
			SQLiteDatabase db = mDB.getWritableDatabase();
			String selectStr = "select * from " + mDB.TABLE_NAME + " where "
					+ mDB.TIME + "=? ";

			Cursor cursor = db.rawQuery(selectStr, new String[] { time });

			if (cursor.getCount() > 0) {
				isExist = true;
			} else {
				isExist = false;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}

		return isExist;
	}

	public CalendarNotesBean selectData(String time) {
		// A bean is built up front but is returned only when a row matches. When no row matches or
		// the query fails, the result is null.
		CalendarNotesBean bean = new CalendarNotesBean();

		SQLiteDatabase db = mDB.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery("select * from " + mDB.TABLE_NAME + " where "
							+ mDB.TIME + " =? ", new String[] { time });
			// The loop returns on its first pass, so only the first matching row is read even if
			// several share the time.
			while (cursor.moveToNext()) {

				bean.mTime = cursor.getString(cursor
						.getColumnIndex(mDB.TIME));
				bean.mMCome = cursor.getString(cursor
						.getColumnIndex(mDB.MCOME));
				bean.mSameRoom = cursor.getString(cursor
						.getColumnIndex(mDB.MSAMEROOM));
				bean.mWhiteColor = cursor.getString(cursor
						.getColumnIndex(mDB.MWHITECOLOR));
				bean.mWhiteStatus = cursor.getString(cursor
						.getColumnIndex(mDB.MWHITESTATUS));
				cursor.close();
				db.close();
				return bean;
			}
		} catch (Exception e) {
			cursor.close();
			db.close();
			return null;
		}
		cursor.close();
		db.close();
		return null;
	}

	/**
	 * 更新数据
	 */
	public boolean updateData(CalendarNotesBean bean) {
		// Replaces by deleting every row with this time and inserting one new row, so duplicates
		// collapse into one row with a new id. False is returned only when an exception is thrown.
		try {
			// 先清空
			SQLiteDatabase db = mDB.getWritableDatabase();
			db.execSQL(
					"delete from " + mDB.TABLE_NAME + " where " + mDB.TIME
							+ " =?", new Object[] { bean.mTime });

			ContentValues values = new ContentValues();
			values.put(mDB.TIME, bean.mTime);
			values.put(mDB.MCOME, bean.mMCome);
			values.put(mDB.MSAMEROOM, bean.mSameRoom);
			values.put(mDB.MWHITECOLOR, bean.mWhiteColor);
			values.put(mDB.MWHITESTATUS, bean.mWhiteStatus);
			db.insert(mDB.TABLE_NAME, null, values);
			db.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 删除单条记录
	 */
	public boolean deleteData(String time) {
		SQLiteDatabase db = mDB.getWritableDatabase();

		String selectStr = "select * from " + mDB.TABLE_NAME + " where "
				+ mDB.TIME + "=? ";
		Cursor cursor = db.rawQuery(selectStr, new String[] { time });
		// The count check only decides the return value, while the delete removes every row with
		// that time. For example, two rows at one time are both deleted and the result is true.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			db.delete(mDB.TABLE_NAME, String.valueOf(mDB.TIME) + "=?",
					new String[] { time });
			cursor.close();
			db.close();
			return true;
		} else {
			cursor.close();
			db.close();
			return false;
		}
	}

	/**
	 * 删除所有数据
	 */

	public boolean clearTable() {

		SQLiteDatabase db = mDB.getWritableDatabase();
		// Returns false when the table is already empty, or true after deleting all rows.
		Cursor cursor = db.rawQuery("select * from " + mDB.TABLE_NAME, null);
		if (cursor.getCount() > 0) {
			// 清空
			db.delete(mDB.TABLE_NAME, null, null);
			cursor.close();
			db.close();
			return true;
		} else {
			cursor.close();
			db.close();
			return false;
		}

	}

	// 同步数据库的方法
	public void addCalenderList(List<CalendarNotesBean> list) {
		// A null or empty list returns before any database is opened.
		if (list == null || list.size() == 0) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = mDB.getWritableDatabase();
			for (CalendarNotesBean tempBean : list) {
				// 查询数据库中是否已存在该数据
				Cursor cursor = db.rawQuery("select * from " + mDB.TABLE_NAME
						+ " where " + mDB.TIME + "= ?",
						new String[] { tempBean.mTime });
				// Times already stored are skipped rather than overwritten, unlike insertData.
				// Because each insert is visible to the next lookup, a list holding the same time
				// twice stores only the first bean.
				if (!cursor.moveToNext()) {
					// 插入数据
					ContentValues values = new ContentValues();
					values.put(mDB.TIME, tempBean.mTime);
					values.put(mDB.MCOME, tempBean.mMCome);
					values.put(mDB.MSAMEROOM, tempBean.mSameRoom);
					values.put(mDB.MWHITECOLOR, tempBean.mWhiteColor);
					values.put(mDB.MWHITESTATUS, tempBean.mWhiteStatus);
					db.insert(mDB.TABLE_NAME, null, values);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}

	
	/**
	 * The ">=" comparison runs on text columns, so it follows string order, not numeric order. For
	 * example, "9" >= "10" is true because '9' sorts after '1'.
	 */
	public List<CalendarNotesBean> sectionQuery(String time){
		List<CalendarNotesBean> list = new ArrayList<CalendarNotesBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = mDB.getWritableDatabase();
			cursor = db.rawQuery("select * from " + mDB.TABLE_NAME
					+ " where " + mDB.TIME + ">= ?",
					new String[] { time });
			while(cursor.moveToNext()){
				CalendarNotesBean bean = new CalendarNotesBean();
				bean.mTime = cursor.getString(cursor.getColumnIndex(mDB.TIME));
				bean.mMCome = cursor.getString(cursor.getColumnIndex(mDB.MCOME));
				// Rows with a null or empty mMCOME are skipped before their other columns are
				// read.
				if(TextUtils.isEmpty(bean.mMCome)) {
					continue;
				}
				// Only rows whose value is exactly "1" are kept; every other value is dropped.
				if ("1".equals(bean.mMCome)) {
					bean.mSameRoom = cursor.getString(cursor.getColumnIndex(mDB.MSAMEROOM));
					bean.mWhiteColor = cursor.getString(cursor.getColumnIndex(mDB.MWHITECOLOR));
					bean.mWhiteStatus = cursor.getString(cursor.getColumnIndex(mDB.MWHITESTATUS));
					list.add(bean);
				}
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}

		return list;
	}
	
	
	

}
