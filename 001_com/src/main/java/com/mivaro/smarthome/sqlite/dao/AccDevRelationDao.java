/*
 * greenDAO mapping between AccDevRelation objects and the ACC_DEV_RELATION table. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in bindValues and the cursor
 * offsets in readEntity all use the order id, account id, device id, and all four must change
 * together. A null id on insert lets SQLite assign the row id, which updateKeyAfterInsert copies
 * back into the entity.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACC_DEV_RELATION".
 */
public class AccDevRelationDao extends AbstractDao<AccDevRelation, Long> {

    /**
     * Matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "ACC_DEV_RELATION";

    /**
     * The first argument is the column ordinal and the last is the SQL column name. Id is the only
     * one marked as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountInfoId = new Property(1, Long.class, "accountInfoId", false, "ACCOUNT_INFO_ID");
        public final static Property SmartDeviceInfoId = new Property(2, Long.class, "smartDeviceInfoId", false, "SMART_DEVICE_INFO_ID");
    }

    public AccDevRelationDao(DaoConfig config) {
        super(config);
    }

    public AccDevRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Lets callers create the table at every start without failing if it already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id. The two link columns are plain INTEGER
        // with no foreign key or uniqueness, so duplicate links can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"ACC_DEV_RELATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ACCOUNT_INFO_ID\" INTEGER," +
                "\"SMART_DEVICE_INFO_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACC_DEV_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccDevRelation entity) {
        // The statement is reused, so clearing first keeps a value from the previous entity from
        // filling a null field, which stays bound as NULL.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            // Statement indexes start at 1, which is one more than the Properties ordinal.
            stmt.bindLong(1, vId);
        }

        Long vAccountInfoId = entity.getAccountInfoId();
        if (vAccountInfoId != null) {
            stmt.bindLong(2, vAccountInfoId);
        }

        Long vSmartDeviceInfoId = entity.getSmartDeviceInfoId();
        if (vSmartDeviceInfoId != null) {
            stmt.bindLong(3, vSmartDeviceInfoId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the columns start partway into the cursor's row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccDevRelation readEntity(Cursor cursor, int offset) {
        AccDevRelation entity = new AccDevRelation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccDevRelation entity, int offset) {
        // Reads the columns at offset, offset + 1 and offset + 2, in the same order as
        // createTable.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountInfoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSmartDeviceInfoId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccDevRelation entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so it can be used for later
        // updates.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccDevRelation entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place by primary key.
        return true;
    }
}
