/*
 * Maps DeviceCategoryInfo objects to the six-column DEVICE_CATEGORY_INFO table through greenDAO's
 * AbstractDao, keyed by the Long _id column. The column order is fixed in four places that must
 * agree: the ordinals in Properties, the CREATE TABLE statement, the 1-based bind indexes in
 * bindValues and the cursor offsets in readEntity. AbstractDao calls bindValues when it writes a
 * row, and readKey and readEntity when it loads one. It calls updateKeyAfterInsert once an insert
 * returns a row id.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_CATEGORY_INFO".
 */
public class DeviceCategoryInfoDao extends AbstractDao<DeviceCategoryInfo, Long> {

    public static final String TABLENAME = "DEVICE_CATEGORY_INFO";

    /**
     * Query handles for each column. The first argument is the ordinal, which equals the cursor
     * offset from the entity's first column and is one less than the bind index. For example,
     * McScript is ordinal 2, offset 2 and bind index 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceCategory = new Property(1, String.class, "deviceCategory", false, "DEVICE_CATEGORY");
        public final static Property McScript = new Property(2, String.class, "mcScript", false, "MC_SCRIPT");
        public final static Property ScriptUpdateTime = new Property(3, Long.class, "scriptUpdateTime", false, "SCRIPT_UPDATE_TIME");
        public final static Property PmScript = new Property(4, String.class, "pmScript", false, "PM_SCRIPT");
        public final static Property TempScript = new Property(5, String.class, "tempScript", false, "TEMP_SCRIPT");
    }

    public DeviceCategoryInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceCategoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. With
        // false, SQLite rejects a second CREATE for the same table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_CATEGORY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DEVICE_CATEGORY\" TEXT," +
                "\"MC_SCRIPT\" TEXT," +
                "\"SCRIPT_UPDATE_TIME\" INTEGER," +
                "\"PM_SCRIPT\" TEXT," +
                "\"TEMP_SCRIPT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_CATEGORY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceCategoryInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first. Each null
        // field below is then left unbound and written as NULL, rather than keeping the previous
        // entity's value.
        stmt.clearBindings();

        // A null id leaves _id unbound, so on insert SQLite assigns the next rowid to the INTEGER
        // PRIMARY KEY column.
        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vDeviceCategory = entity.getDeviceCategory();
        if (vDeviceCategory != null) {
            stmt.bindString(2, vDeviceCategory);
        }

        String vMcScript = entity.getMcScript();
        if (vMcScript != null) {
            stmt.bindString(3, vMcScript);
        }

        Long vScriptUpdateTime = entity.getScriptUpdateTime();
        if (vScriptUpdateTime != null) {
            stmt.bindLong(4, vScriptUpdateTime);
        }

        String vPmScript = entity.getPmScript();
        if (vPmScript != null) {
            stmt.bindString(5, vPmScript);
        }

        String vTempScript = entity.getTempScript();
        if (vTempScript != null) {
            stmt.bindString(6, vTempScript);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code reads rows
        // whose entity columns don't start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceCategoryInfo readEntity(Cursor cursor, int offset) {
        DeviceCategoryInfo entity = new DeviceCategoryInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceCategoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMcScript(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScriptUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPmScript(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTempScript(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceCategoryInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete through
        // this DAO targets the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceCategoryInfo entity) {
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
