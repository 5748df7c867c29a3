/*
 * Appends and reads temperature and sleep history in the HistoryDataDBHelper database, with each
 * Dao building its own helper. The two temperature inserters wrap a list in a transaction, so an
 * exception partway rolls back the rows already added. insertSleep inserts row by row without a
 * transaction. getTemperature reads every row of the table it is given. Every method catches
 * exceptions, which show up only as missing rows or an empty list.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellarix.smartpregnancy.entity.db.SleepBean;
import com.wellarix.smartpregnancy.entity.db.TemperatureBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataDao {

	private HistoryDataDBHelper tDB;

	public HistoryDataDao(Context context) {
		tDB = new HistoryDataDBHelper(context);
	}

	public void insertTemperature1(List<TemperatureBean> list) {
		SQLiteDatabase db = null;
		try {
			db = tDB.getWritableDatabase();
			db.beginTransaction();

			// One ContentValues is reused; both keys are overwritten on each pass, so no value
			// carries over between rows.
			ContentValues values = new ContentValues();

			for(TemperatureBean temperatureBean : list) {
				values.put("time", temperatureBean.getTime());
				values.put("value",temperatureBean.getValue());
				db.insert("temperature1", null, values);
			}

			// Reached only if every insert returned without throwing; otherwise endTransaction in
			// finally rolls the batch back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			if (db != null) {
				// Guards the case where getWritableDatabase or beginTransaction threw before a
				// transaction began.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	/**
	 * tName is placed straight into the SQL and should be a temperature table name. A table
	 * without a value column, such as sleep, makes the read throw, and the method returns whatever
	 * rows were collected before that.
	 */
	public List<TemperatureBean> getTemperature(String tName) {
		List<TemperatureBean> list = new ArrayList<TemperatureBean>();
		try {
			SQLiteDatabase db = tDB.getReadableDatabase();

			Cursor cursor = db.rawQuery("select * from "+tName, null);
			
			String time;
			String value;
			// time,value
			while (cursor.moveToNext()) {
				time = cursor.getString(cursor.getColumnIndex("time"));
				value = cursor.getString(cursor.getColumnIndex("value"));
				
				TemperatureBean bean = new TemperatureBean();
				bean.setTime(time);
				bean.setValue(value);
				
				list.add(bean);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
		}

		return list;
	}
	
	
	/**
	 * Same steps as insertTemperature1, but into temperature2.
	 */
	public void insertTemperature2(List<TemperatureBean> list) {
		SQLiteDatabase db = null;
		try {
			db = tDB.getWritableDatabase();
			db.beginTransaction();

			ContentValues values = new ContentValues();

			for(TemperatureBean temperatureBean : list) {
				values.put("time", temperatureBean.getTime());
				values.put("value",temperatureBean.getValue());
				db.insert("temperature2", null, values);
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	/**
	 * No transaction is used, so rows inserted before an exception stay stored, and that exception
	 * also skips close.
	 */
	public void insertSleep(List<SleepBean> list) {
		try {
			SQLiteDatabase db = tDB.getWritableDatabase();

			ContentValues values = new ContentValues();

			for(SleepBean temperatureBean : list) {
				values.put("time", temperatureBean.getTime());
				values.put("sleepState",temperatureBean.getSleepState());
				values.put("moveTimes",temperatureBean.getMoveTimes());
				db.insert("sleep", null, values);
			}

			db.close();

		} catch (Exception e) {
		}
	}

}
