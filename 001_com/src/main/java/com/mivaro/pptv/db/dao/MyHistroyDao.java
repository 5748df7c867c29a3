/*
 * Maps MyHistroyInfo to the MY_HISTROY table for greenDAO, in the same way MyDramaDao does for
 * MY_DRAMA but with ten columns. DaoMaster creates and drops the table; bindValues writes an
 * entity into a reused statement, and readKey and the readEntity pair read a cursor row back. Each
 * Property's ordinal is its column position: the bind index is ordinal plus one and the cursor
 * column is offset plus ordinal, so PLAY_SEQ with ordinal 8 is bound at 9 and read at offset + 8.
 */
package com.mivaro.pptv.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_HISTROY".
 */
public class MyHistroyDao extends AbstractDao<MyHistroyInfo, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "MY_HISTROY";

    /**
     * Ordinals 0 to 9 follow the column order of createTable; inserting a column in one place but
     * not the other shifts every later bind and read.
     */
    public static class Properties {
        /**
         * The only primary key; as INTEGER PRIMARY KEY on _id it is SQLite's rowid, assigned on
         * insert when left NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DramaId = new Property(1, String.class, "dramaId", false, "DRAMA_ID");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        /**
         * TOTAL_TIME and WATCH_TIME are TEXT columns; no unit or numeric format is enforced here,
         * so any string the caller stores is kept.
         */
        public final static Property TotalTime = new Property(4, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property WatchTime = new Property(5, String.class, "watchTime", false, "WATCH_TIME");
        public final static Property PlayVdType = new Property(6, String.class, "playVdType", false, "PLAY_VD_TYPE");
        public final static Property PlayParentId = new Property(7, String.class, "playParentId", false, "PLAY_PARENT_ID");
        public final static Property PlaySeq = new Property(8, String.class, "playSeq", false, "PLAY_SEQ");
        public final static Property PlayTitle = new Property(9, String.class, "playTitle", false, "PLAY_TITLE");
    }

    public MyHistroyDao(DaoConfig config) {
        super(config);
    }

    public MyHistroyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false it fails
        // if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_HISTROY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DRAMA_ID\" TEXT," +
                "\"PIC_URL\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"TOTAL_TIME\" TEXT," +
                "\"WATCH_TIME\" TEXT," +
                "\"PLAY_VD_TYPE\" TEXT," +
                "\"PLAY_PARENT_ID\" TEXT," +
                "\"PLAY_SEQ\" TEXT," +
                "\"PLAY_TITLE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_HISTROY\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyHistroyInfo entity) {
        // The same compiled statement serves many entities and null fields are skipped below;
        // without clearing, a skipped position would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();

        // A null id leaves position 1 NULL so SQLite picks a new rowid on insert.
        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }
        String vDramaId = entity.getDramaId();
        if (vDramaId != null) {
            stmt.bindString(2, vDramaId);
        }
        String vPicUrl = entity.getPicUrl();
        if (vPicUrl != null) {
            stmt.bindString(3, vPicUrl);
        }
        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(4, vTitle);
        }
        String vTotalTime = entity.getTotalTime();
        if (vTotalTime != null) {
            stmt.bindString(5, vTotalTime);
        }
        String vWatchTime = entity.getWatchTime();
        if (vWatchTime != null) {
            stmt.bindString(6, vWatchTime);
        }
        // The four play fields occupy bind positions 7 to 10, one more than their ordinals 6 to 9.
        String vPlayVdType = entity.getPlayVdType();
        if (vPlayVdType != null) {
            stmt.bindString(7, vPlayVdType);
        }
        String vPlayParentId = entity.getPlayParentId();
        if (vPlayParentId != null) {
            stmt.bindString(8, vPlayParentId);
        }
        String vPlaySeq = entity.getPlaySeq();
        if (vPlaySeq != null) {
            stmt.bindString(9, vPlaySeq);
        }
        String vPlayTitle = entity.getPlayTitle();
        if (vPlayTitle != null) {
            stmt.bindString(10, vPlayTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns, which begin at offset when other
        // columns precede them in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyHistroyInfo readEntity(Cursor cursor, int offset) {
        // A new entity is filled by the overload below, keeping a single column mapping for both
        // read paths.
        MyHistroyInfo entity = new MyHistroyInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyHistroyInfo entity, int offset) {
        // Every column is null-checked since none is declared NOT NULL; a NULL PLAY_SEQ, for
        // example, gives a null playSeq.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDramaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWatchTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayVdType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayParentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlaySeq(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyHistroyInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyHistroyInfo entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
