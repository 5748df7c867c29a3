/*
 * Stores and reads UserMatchModelEntity records in the SQLite table usermatchmodel through one
 * shared instance that wraps a UserMatchModelDBHelper built with schema version 8.
 * addUserMatchModelList writes each entity after deleting any row with the same create_time, so
 * create_time works as a replace key. getList reads every row back through the same column-name
 * constants and returns the entities sorted by create_time with SortComparator. Each method opens
 * its own database handle and closes it in finally, so the two methods need no particular call
 * order.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellarix.smartpregnancy.entity.net.UserMatchModelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserMatchModelDao {
	/**
	 * Column names. Each constant is used both as the ContentValues key in addUserMatchModelList
	 * and for the cursor lookup in getList, so a rename changes the write and the read together.
	 */
	private static String UID = "uid";
	private static String CREATE_TIME = "create_time";
	private static String REGION = "region";
	private static String AVARAGE = "avarage";
	private static String HIGH_REGION_AVARAGE = "high_region_avarage";
	private static String LOW_REGION_AVARAGE = "low_region_avarage";
	private static String TODAYS_TYPE = "todays_type";
	private static String OVU_PROBLEM = "ovu_problem";
	private static String PREGNANT_SUSPECTED = "pregnant_suspected";
	private static String REGION_NUMBER_COUNT = "region_number_count";
	private static String CORPUS_FUNCTION = "corpus_function";
	private static String DAYS_AFTER_REPORT = "days_after_report";
	private static String MESSAGE = "message";
	private static String MENS_CYC = "mens_cyc";
	private static String PREG_PROBABILITY = "preg_probability";
	private static String DISPLAYMSG = "displayMsg";
	private static String HEALTH_SYMPTOM = "health_symptom";
	private static String METRUALCYCLE = "metrualcycle";
	private static String HOMEPREGNANTRATE = "homePregnantRate";
	private static String MENSES_DATE = "menses_date";
	
	/**
	 * Passed to UserMatchModelDBHelper when the single instance is constructed.
	 */
	private int version = 8;
	
	private UserMatchModelDBHelper dbHelper;
	
	private static UserMatchModelDao dao;
	private UserMatchModelDao(Context ctx){
		dbHelper = new UserMatchModelDBHelper(ctx, version);
	}
	/**
	 * Synchronized so two threads making the first call cannot build two helpers. Only the context
	 * from the first call is kept; later ctx arguments are ignored while the instance exists.
	 */
	public static synchronized UserMatchModelDao getInstans(Context ctx){
		if(dao == null){
			dao = new UserMatchModelDao(ctx);
		}
		return dao;
	}
	
	/**
	 * Only drops the static reference, so the next getInstans call builds a new dao and helper
	 * from whatever context it receives.
	 */
	public static void releaseInstans(){
		if(dao != null){
			dao = null;
		}
	}
	
	public void addUserMatchModelList(List<UserMatchModelEntity> list){
		// A null or empty list returns before any database is opened.
		if(list == null || list.size() <= 0){
			return;
		}
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			for (UserMatchModelEntity entity : list) {
				String sql = "select * from usermatchmodel where " + CREATE_TIME + "=?";
				Cursor cursor = db.rawQuery(sql,new String[]{entity.getCreate_time()});
				boolean isExist = false;
				// Only the presence of a matching row matters, so one moveToNext is enough.
				if(cursor.moveToNext()){
					isExist = true;
				}
				cursor.close();
				// The delete removes every row with this create_time, so a re-sent record replaces
				// the stored one rather than duplicating it. If the list holds two entities with
				// the same create_time, the second deletes the row the first inserted, and only
				// the last one remains.
				if(isExist){
					sql = "delete from usermatchmodel where " + CREATE_TIME + "=?";
					db.execSQL(sql, new String[]{entity.getCreate_time()});
				}
				ContentValues cv = new ContentValues();
				cv.put(UID, entity.getUid());
				cv.put(CREATE_TIME, entity.getCreate_time());
				cv.put(REGION, entity.getRegion());
				cv.put(AVARAGE, entity.getAvarage());
				cv.put(HIGH_REGION_AVARAGE, entity.getHigh_region_avarage());
				cv.put(LOW_REGION_AVARAGE, entity.getLow_region_avarage());
				cv.put(TODAYS_TYPE, entity.getTodays_type());
				cv.put(OVU_PROBLEM, entity.getOvu_problem());
				cv.put(PREGNANT_SUSPECTED, entity.getPregnant_suspected());
				cv.put(REGION_NUMBER_COUNT, entity.getRegion_number_count());
				cv.put(CORPUS_FUNCTION, entity.getCorpus_function());
				cv.put(DAYS_AFTER_REPORT, entity.getDays_after_report());
				cv.put(MESSAGE, entity.getMessage());
				cv.put(MENS_CYC, entity.getMens_cyc());
				cv.put(PREG_PROBABILITY, entity.getPreg_probability());
				cv.put(DISPLAYMSG, entity.getDisplayMsg());
				cv.put(HEALTH_SYMPTOM, entity.getHealth_symptom());
				cv.put(METRUALCYCLE, entity.getMetrualcycle());
				cv.put(HOMEPREGNANTRATE, entity.getHomePregnantRate());
				cv.put(MENSES_DATE, entity.getMenses_date());
				// Each entity is written as separate statements. An exception partway through
				// jumps to the catch, so entities already handled stay written and the rest are
				// skipped.
				db.insert("usermatchmodel", null, cv);
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				// Closed in finally so the handle is released on both success and exception.
				db.close();
			}
		}
	}
	
	/**
	 * Reads every row, maps each column to the matching setter and returns the list sorted by
	 * create_time. When there are no rows it returns null rather than an empty list.
	 */
	public List<UserMatchModelEntity> getList(){
		List<UserMatchModelEntity> list = new ArrayList<UserMatchModelEntity>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select * from usermatchmodel", null);
			while(cursor.moveToNext()){
				UserMatchModelEntity entity = new UserMatchModelEntity();
				entity.setUid(cursor.getString(cursor.getColumnIndex(UID)));
				entity.setCreate_time(cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
				entity.setRegion(cursor.getString(cursor.getColumnIndex(REGION)));
				entity.setAvarage(cursor.getString(cursor.getColumnIndex(AVARAGE)));
				entity.setHigh_region_avarage(cursor.getString(cursor.getColumnIndex(HIGH_REGION_AVARAGE)));
				entity.setLow_region_avarage(cursor.getString(cursor.getColumnIndex(LOW_REGION_AVARAGE)));
				// These columns are read as int, preg_probability as float and menses_date as
				// long. Every other column is read as a string.
				entity.setTodays_type(cursor.getInt(cursor.getColumnIndex(TODAYS_TYPE)));
				entity.setOvu_problem(cursor.getInt(cursor.getColumnIndex(OVU_PROBLEM)));
				entity.setPregnant_suspected(cursor.getInt(cursor.getColumnIndex(PREGNANT_SUSPECTED)));
				entity.setRegion_number_count(cursor.getInt(cursor.getColumnIndex(REGION_NUMBER_COUNT)));
				entity.setCorpus_function(cursor.getInt(cursor.getColumnIndex(CORPUS_FUNCTION)));
				entity.setDays_after_report(cursor.getInt(cursor.getColumnIndex(DAYS_AFTER_REPORT)));
				entity.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE)));
				entity.setMens_cyc(cursor.getString(cursor.getColumnIndex(MENS_CYC)));
				entity.setPreg_probability(cursor.getFloat(cursor.getColumnIndex(PREG_PROBABILITY)));
				entity.setDisplayMsg(cursor.getString(cursor.getColumnIndex(DISPLAYMSG)));
				entity.setHealth_symptom(cursor.getInt(cursor.getColumnIndex(HEALTH_SYMPTOM)));
				entity.setMetrualcycle(cursor.getString(cursor.getColumnIndex(METRUALCYCLE)));
				entity.setHomePregnantRate(cursor.getString(cursor.getColumnIndex(HOMEPREGNANTRATE)));
				entity.setMenses_date(cursor.getLong(cursor.getColumnIndex(MENSES_DATE)));
				list.add(entity);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		// An exception before the first row is read also ends up here with an empty list, so
		// callers get null in that case too.
		if(list.size() == 0){
			list = null;
		}else{
			Collections.sort(list, new SortComparator());
		}
		return list;
	}
	
	/**
	 * Orders by plain String.compareTo on create_time, so the order is character by character:
	 * "10" sorts before "9". It follows numeric or chronological order only when the strings have
	 * equal width. A null create_time makes compareTo throw during the sort.
	 */
	public class SortComparator implements Comparator<UserMatchModelEntity>{

		@Override
		public int compare(UserMatchModelEntity first,
				UserMatchModelEntity second) {
			return first.getCreate_time().compareTo(second.getCreate_time());
		}
		
	}
	
	
}
