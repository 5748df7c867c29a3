/*
 * Keeps a local list of saved knowledge items in knowledgelist, matched by knowledge_id, which is
 * filled from the bean's id field. Items can be added, looked up, removed singly or in batches, or
 * replaced wholesale by asyncKonwledgeByServer, which empties the table before inserting the given
 * list. Each method gets a database from this Dao's helper and closes it before returning.
 * Exceptions are caught, so failures surface only as false, zero or an empty list.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellarix.smartpregnancy.entity.net.KnowledgeListDateBean;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeCollectionListDao {

	private KnowledgeCollectionListDBHelper kDB;

	public KnowledgeCollectionListDao(Context context) {
		// Version 1 must match the version other code passes for this file.
		kDB = new KnowledgeCollectionListDBHelper(context, 1);
	}

	public boolean isKnowledgeExist(String knowledge_id) {
		boolean isExist = false;
		SQLiteDatabase db;
		try {
			db = kDB.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from knowledgelist where knowledge_id=? ",
					new String[] { knowledge_id });
			// True once any row matches; false also when the query fails.
			if(cursor.moveToNext()){
				isExist = true;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			
		}	
		return isExist;
	}

	/**
	 * Existence is not checked, so adding the same id twice stores two rows; pairing this with
	 * isKnowledgeExist avoids that.
	 */
	public void addKnowledge(KnowledgeListDateBean bean) {

		try {
			SQLiteDatabase db = kDB.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("class_id", bean.class_id);
			values.put("knowledge_id", bean.id);
			values.put("title", bean.title);
			values.put("display_image", bean.display_image);
			values.put("brief", bean.brief);
			values.put("create_time", bean.create_time);
			values.put("clicks_no", bean.clicks_no);
			values.put("version_no", bean.version_no);
			values.put("view_url", bean.view_url);

			db.insert("knowledgelist", null, values);
			db.close();
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Removes every row with this id and reports nothing back.
	 */
	public void removeKnowledge(String knowledge_id){
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();
			db.execSQL("delete from knowledgelist where knowledge_id =?",new String[]{knowledge_id});		
			db.close();
		} catch (Exception e) {
		}		
	}

	public void asyncKonwledgeByServer(List<KnowledgeListDateBean> data) {
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();
			// The table is emptied before inserting, with no transaction. An empty list leaves it
			// empty, and an exception partway keeps only the beans inserted before it.
			db.execSQL("delete from knowledgelist");

			// Reused for every bean; all nine keys are overwritten on each pass.
			ContentValues values = new ContentValues();

			for (KnowledgeListDateBean bean : data) {

				values.put("class_id", bean.class_id);
				values.put("knowledge_id", bean.id);
				values.put("title", bean.title);
				values.put("display_image", bean.display_image);
				values.put("brief", bean.brief);
				values.put("create_time", bean.create_time);
				values.put("clicks_no", bean.clicks_no);
				values.put("version_no", bean.version_no);
				values.put("view_url", bean.view_url);

				db.insert("knowledgelist", null, values);
			}
			db.close();

		} catch (Exception e) {
		}
	}

	public void deleteAll() {
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();
			db.execSQL("delete from knowledgelist");
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<KnowledgeListDateBean> getKnowledgeList() {
		ArrayList<KnowledgeListDateBean> list = new ArrayList<KnowledgeListDateBean>();
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();

			Cursor cursor = db.rawQuery("select * from knowledgelist", null);
			String class_id;
			String id;
			String title;
			String display_image;
			String brief;
			String create_time;
			int clicks_no;
			int version_no;
			String view_url;

			while (cursor.moveToNext()) {
				class_id = cursor.getString(cursor.getColumnIndex("class_id"));
				id = cursor.getString(cursor.getColumnIndex("knowledge_id"));
				title = cursor.getString(cursor.getColumnIndex("title"));
				display_image = cursor.getString(cursor
						.getColumnIndex("display_image"));
				brief = cursor.getString(cursor.getColumnIndex("brief"));
				create_time = cursor.getString(cursor
						.getColumnIndex("create_time"));
				// These columns store text but are read with getInt, so numeric text such as "12"
				// comes back as 12.
				clicks_no = cursor.getInt(cursor.getColumnIndex("clicks_no"));
				version_no = cursor.getInt(cursor.getColumnIndex("version_no"));
				view_url = cursor.getString(cursor.getColumnIndex("view_url"));

				KnowledgeListDateBean bean = new KnowledgeListDateBean();
				bean.class_id = class_id;
				bean.id = id;
				bean.title = title;
				bean.display_image = display_image;
				bean.brief = brief;
				bean.create_time = create_time;
				bean.clicks_no = clicks_no;
				bean.version_no = version_no;
				bean.view_url = view_url;
				list.add(bean);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Counts by running a full select; 0 is returned when the query fails.
	 */
	public int getKnowledgeSize() {
		int size = 0;
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();

			Cursor cursor = db.rawQuery("select * from knowledgelist", null);
			size = cursor.getCount();
			cursor.close();
			db.close();
		} catch (Exception e) {
		}	
		return size;
	}
	
	/**
	 * One delete per bean on the same connection, without a transaction, so an exception stops the
	 * remaining deletes while earlier ones stay applied.
	 */
	public void deleteKnowledgeList(List<KnowledgeListDateBean> list) {
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();
			for(KnowledgeListDateBean bean : list) {
				db.execSQL("delete from knowledgelist where knowledge_id =?",new String[]{bean.id});	
			}	
			db.close();
		} catch (Exception e) {
		}		
	}	
	
	/**
	 * Same effect as removeKnowledge.
	 */
	public void deleteKnowledge(String knowledge_id) {
		try {
			SQLiteDatabase db = kDB.getWritableDatabase();
			db.execSQL("delete from knowledgelist where knowledge_id =?",new String[]{knowledge_id});	
			db.close();
		} catch (Exception e) {
		}		
	}

}
