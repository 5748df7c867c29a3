/*
 * Opens "knowledgecollectionList.db" and creates a single knowledgelist table of text columns. The
 * constructor's int argument is the schema version, not a name. onUpgrade does nothing, so raising
 * the version leaves the table and its rows unchanged.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KnowledgeCollectionListDBHelper extends SQLiteOpenHelper {

	/**
	 * The int is passed as the version, which SQLiteOpenHelper requires to be at least 1.
	 */
	public KnowledgeCollectionListDBHelper(Context context, int name) {
		super(context, "knowledgecollectionList.db", null, name);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table knowledgelist "
				+ "(id integer primary key autoincrement ,"
				+ "class_id varchar(20) ,"
				+ "knowledge_id varchar(20) ,"
				+ "title varchar(20),"
				+ "display_image varchar(20),"
				+ "brief varchar(20),"
				+ "create_time varchar(20),"
				+ "clicks_no varchar(20),"
				+ "version_no varchar(20),"
				+ "view_url varchar(20)) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
