/*
 * Opens "knowledgeList.db", a file separate from the collection database but with the same
 * knowledgelist table layout. The int argument is the schema version. onUpgrade is empty, so
 * raising the version keeps the old table and its data.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KnowledgeListDBHelper extends SQLiteOpenHelper {

	public KnowledgeListDBHelper(Context context, int name) {
		// The int is used as the version, which SQLiteOpenHelper requires to be at least 1.
		super(context, "knowledgeList.db", null, name);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns match the collection table one for one, with knowledge_id kept apart from
		// the autoincrement id.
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
