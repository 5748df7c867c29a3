/*
 * Maps MyDramaInfo to the MY_DRAMA table for greenDAO. createTable and dropTable are called from
 * DaoMaster; bindValues writes an entity into an insert or update statement, and the readEntity
 * pair and readKey read a cursor row back. Each Property's ordinal is the column's position: bind
 * position is ordinal plus one, cursor column is offset plus ordinal.
 */
package com.mivaro.pptv.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_DRAMA".
 */
public class MyDramaDao extends AbstractDao<MyDramaInfo, Long> {

    /**
     * Must match the name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "MY_DRAMA";

    /**
     * Ordinals 0 to 6 follow the column order of createTable; reordering one without the other
     * would bind and read the wrong columns.
     */
    public static class Properties {
        /**
         * The only primary key; _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and
         * assigns one when an insert leaves it NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DramaId = new Property(1, String.class, "dramaId", false, "DRAMA_ID");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property TotalNum = new Property(4, String.class, "totalNum", false, "TOTAL_NUM");
        public final static Property WatchNum = new Property(5, String.class, "watchNum", false, "WATCH_NUM");
        public final static Property UpdateNum = new Property(6, String.class, "updateNum", false, "UPDATE_NUM");
    }

    public MyDramaDao(DaoConfig config) {
        super(config);
    }

    public MyDramaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds even when the table is already there; with
        // false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_DRAMA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DRAMA_ID\" TEXT," +
                "\"PIC_URL\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"TOTAL_NUM\" TEXT," +
                "\"WATCH_NUM\" TEXT," +
                "\"UPDATE_NUM\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_DRAMA\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyDramaInfo entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound; clearing first makes those positions NULL instead of leaving the previous
        // entity's value.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, so an insert gets a new rowid from SQLite.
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
        String vTotalNum = entity.getTotalNum();
        if (vTotalNum != null) {
            stmt.bindString(5, vTotalNum);
        }
        String vWatchNum = entity.getWatchNum();
        if (vWatchNum != null) {
            stmt.bindString(6, vWatchNum);
        }
        String vUpdateNum = entity.getUpdateNum();
        if (vUpdateNum != null) {
            stmt.bindString(7, vUpdateNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset when the
        // cursor holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyDramaInfo readEntity(Cursor cursor, int offset) {
        // A fresh entity is filled by the overload below, so both reading paths share one column
        // mapping.
        MyDramaInfo entity = new MyDramaInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyDramaInfo entity, int offset) {
        // Each column is null-checked because the table has no NOT NULL constraints; for example a
        // row whose WATCH_NUM is NULL gives a null watchNum, not an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDramaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWatchNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyDramaInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyDramaInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO issue UPDATE statements for this entity, matched on its id.
        return true;
    }
}
