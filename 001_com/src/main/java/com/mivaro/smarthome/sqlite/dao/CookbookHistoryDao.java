/*
 * Maps CookbookHistory objects to COOKBOOK_HISTORY rows for greenDAO's AbstractDao. The base class
 * calls bindValues when writing, readEntity and readKey when loading, and updateKeyAfterInsert to
 * write the new row id into the object. Unlike the text-only tables, the third column is numeric
 * and goes through bindLong and getLong. All four places that list columns must keep the same
 * order.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COOKBOOK_HISTORY".
 */
public class CookbookHistoryDao extends AbstractDao<CookbookHistory, Long> {

    public static final String TABLENAME = "COOKBOOK_HISTORY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        /**
         * Long maps to the INTEGER column type in createTable, and to bindLong and getLong below.
         */
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
    }

    public CookbookHistoryDao(DaoConfig config) {
        super(config);
    }

    public CookbookHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No index is declared on KEYWORD or CREATE_TIME, and repeated keywords are not rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"COOKBOOK_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"KEYWORD\" TEXT," +
                "\"CREATE_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COOKBOOK_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CookbookHistory entity) {
        // The reused statement is cleared so that a null keyword or createTime is stored as NULL
        // instead of the previous entity's value; a null id lets SQLite assign the row id.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vKeyword = entity.getKeyword();
        if (vKeyword != null) {
            stmt.bindString(2, vKeyword);
        }

        Long vCreateTime = entity.getCreateTime();
        if (vCreateTime != null) {
            // Position 3 is the CreateTime ordinal 2 plus one.
            stmt.bindLong(3, vCreateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CookbookHistory readEntity(Cursor cursor, int offset) {
        CookbookHistory entity = new CookbookHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CookbookHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL CREATE_TIME becomes null; getLong alone would return 0 for it.
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CookbookHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CookbookHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
