/*
 * Caches knowledge list entries in the local SQLite table "knowledgelist", keyed by knowledge_id
 * and grouped by class_id. addKnowledgeList inserts entries that are not stored yet and replaces
 * stored ones whose version_no differs, getKnowledgeList rebuilds beans for one class, and the two
 * delete methods remove rows by knowledge id. Each method takes a fresh database handle from the
 * shared helper and closes it at the end of its normal path, so the calls need no particular
 * order.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellarix.smartpregnancy.entity.net.KnowledgeListDateBean;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeListDao {

		/**
		 * Built once per DAO with version 1, and every method asks it for its own database handle.
		 */
		private KnowledgeListDBHelper kDB;
		
		
		public KnowledgeListDao(Context context){
			kDB = new KnowledgeListDBHelper(context, 1);
			
		}
		
		/**
		 * For each bean, looks up the row with the same knowledge_id: a missing row is inserted,
		 * and a stored row is replaced only when its version differs. For example, stored "3" and
		 * incoming 3 leave the row as it is, while incoming 4 deletes the row and inserts the new
		 * data.
		 */
		public void addKnowledgeList(List<KnowledgeListDateBean> k_list){
			try {
				SQLiteDatabase kDatabase=kDB.getWritableDatabase();			
				// One ContentValues object is reused for the whole loop; every insert puts all
				// nine columns first, so no value from an earlier bean is carried into a later
				// row.
				ContentValues values=new ContentValues();
				for(KnowledgeListDateBean k:k_list){
					String knowID=k.id;
					Cursor cursor=kDatabase.rawQuery("select * from knowledgelist where knowledge_id=? ", new String[]{knowID});
					if(cursor.moveToNext()){						
						String version_no=cursor.getString(cursor.getColumnIndex("version_no"));
						// The stored text is compared with the incoming int turned into a string,
						// so "3" and 3 count as equal.
						if(!version_no.equals(String.valueOf(k.version_no))){							
							// The old row is deleted before the insert, so each knowledge_id has
							// only one row after an update.
							kDatabase.execSQL("delete from knowledgelist where knowledge_id =?", new String[]{knowID});
							values.put("class_id", k.class_id);
							values.put("knowledge_id", k.id);
							values.put("title", k.title);
							values.put("display_image",k.display_image);
							values.put("brief", k.brief);
							values.put("create_time", k.create_time);
							values.put("clicks_no", k.clicks_no);
							values.put("version_no", k.version_no);
							values.put("view_url", k.view_url);	
							kDatabase.insert("knowledgelist", null, values);
						}						
					}else{
						values.put("class_id", k.class_id);
						values.put("knowledge_id", k.id);
						values.put("title", k.title);
						values.put("display_image",k.display_image);
						values.put("brief", k.brief);
						values.put("create_time", k.create_time);
						values.put("clicks_no", k.clicks_no);
						values.put("version_no", k.version_no);
						values.put("view_url", k.view_url);	
						kDatabase.insert("knowledgelist", null, values);
					}
					cursor.close();
					}
				kDatabase.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			
		}
		
	    /**
	     * Returns the beans whose class_id matches. The list is empty when no row matches, and it
	     * can be partly filled if an exception stops the loop, because the error is swallowed and
	     * the list is still returned.
	     */
	    public ArrayList<KnowledgeListDateBean> getKnowledgeList(String classId){
	    	ArrayList<KnowledgeListDateBean> nData_k=new ArrayList<KnowledgeListDateBean>();
	    	try {
	    		SQLiteDatabase kDatabase=kDB.getWritableDatabase();
	    		Cursor cursor=kDatabase.rawQuery("select * from knowledgelist where class_id =?", new String[]{classId});
	    		while (cursor.moveToNext()) {
	    			String class_id=cursor.getString(cursor.getColumnIndex("class_id"));
	    			String id=cursor.getString(cursor.getColumnIndex("knowledge_id"));
	    			String title=cursor.getString(cursor.getColumnIndex("title"));
	    			String display_image=cursor.getString(cursor.getColumnIndex("display_image"));
	    			String brief=cursor.getString(cursor.getColumnIndex("brief"));
	    			String create_time=cursor.getString(cursor.getColumnIndex("create_time"));
	    			int clicks_no=cursor.getInt(cursor.getColumnIndex("clicks_no"));
	    			int version_no=cursor.getInt(cursor.getColumnIndex("version_no"));
	    			String view_url=cursor.getString(cursor.getColumnIndex("view_url"));
	    			KnowledgeListDateBean k_data=new KnowledgeListDateBean();
	    			k_data.class_id=class_id;
	    			k_data.id=id;
	    			k_data.title=title;
	    			k_data.display_image=display_image;
	    			k_data.brief=brief;
	    			k_data.create_time=create_time;
	    			k_data.clicks_no=clicks_no;
	    			k_data.version_no=version_no;
	    			k_data.view_url=view_url;
	    			nData_k.add(k_data);    			
	    		}
	    		cursor.close();
	    		kDatabase.close();
			} catch (Exception e) {
			}
	    	return nData_k;
	    }
		
		/**
		 * Runs one delete per bean id. A null list throws inside the try, so the method does
		 * nothing in that case.
		 */
		public void deleteKnowledgeList(List<KnowledgeListDateBean> k_list){
			try {
				SQLiteDatabase kDatabase=kDB.getWritableDatabase();
				for(KnowledgeListDateBean k:k_list){
					kDatabase.execSQL("delete from knowledgelist where knowledge_id =?", new String[]{k.id});
				}
				kDatabase.close();
			} catch (Exception e) {
			}
		}
		
		public void deleteKnowledge(String knowledgelist_id){
			try {
				SQLiteDatabase kDatabase=kDB.getWritableDatabase();
				kDatabase.execSQL("delete from knowledgelist where knowledge_id =?", new String []{knowledgelist_id});
				kDatabase.close();
			} catch (Exception e) {
			}
		}	
	}
