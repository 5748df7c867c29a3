/*
 * Maps OperationInfo objects to the eight-column OPERATION_INFO table through greenDAO's
 * AbstractDao, keyed by the Long _id column. bindValues writes an entity into a statement, readKey
 * and readEntity turn cursor rows back into entities, and updateKeyAfterInsert records the row id
 * of a new insert. The Properties ordinals, createTable, the bind indexes and the cursor offsets
 * share one column order and must be changed together.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OPERATION_INFO".
 */
public class OperationInfoDao extends AbstractDao<OperationInfo, Long> {

    public static final String TABLENAME = "OPERATION_INFO";

    /**
     * Query handles per column. The ordinal equals the cursor offset and is one less than the bind
     * index. For example, OperationCmd is ordinal 5, offset 5 and bind index 6.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SceneInfoId = new Property(1, Long.class, "sceneInfoId", false, "SCENE_INFO_ID");
        public final static Property McId = new Property(2, String.class, "mcId", false, "MC_ID");
        public final static Property McIcon = new Property(3, String.class, "mcIcon", false, "MC_ICON");
        public final static Property OperationName = new Property(4, String.class, "operationName", false, "OPERATION_NAME");
        public final static Property OperationCmd = new Property(5, String.class, "operationCmd", false, "OPERATION_CMD");
        public final static Property Delay = new Property(6, String.class, "delay", false, "DELAY");
        public final static Property LastModifiedTime = new Property(7, Long.class, "lastModifiedTime", false, "LAST_MODIFIED_TIME");
    }

    public OperationInfoDao(DaoConfig config) {
        super(config);
    }

    public OperationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPERATION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SCENE_INFO_ID\" INTEGER," +
                "\"MC_ID\" TEXT," +
                "\"MC_ICON\" TEXT," +
                "\"OPERATION_NAME\" TEXT," +
                "\"OPERATION_CMD\" TEXT," +
                "\"DELAY\" TEXT," +
                "\"LAST_MODIFIED_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPERATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OperationInfo entity) {
        // The statement is reused, so earlier bindings are cleared. A null field below then stays
        // unbound and is written as NULL.
        stmt.clearBindings();

        // An unbound _id lets SQLite pick the next rowid on insert.
        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        // A null sceneInfoId is left unbound, so the column is NULL rather than 0.
        Long vSceneInfoId = entity.getSceneInfoId();
        if (vSceneInfoId != null) {
            stmt.bindLong(2, vSceneInfoId);
        }

        String vMcId = entity.getMcId();
        if (vMcId != null) {
            stmt.bindString(3, vMcId);
        }

        String vMcIcon = entity.getMcIcon();
        if (vMcIcon != null) {
            stmt.bindString(4, vMcIcon);
        }

        String vOperationName = entity.getOperationName();
        if (vOperationName != null) {
            stmt.bindString(5, vOperationName);
        }

        String vOperationCmd = entity.getOperationCmd();
        if (vOperationCmd != null) {
            stmt.bindString(6, vOperationCmd);
        }

        String vDelay = entity.getDelay();
        if (vDelay != null) {
            stmt.bindString(7, vDelay);
        }

        Long vLastModifiedTime = entity.getLastModifiedTime();
        if (vLastModifiedTime != null) {
            stmt.bindLong(8, vLastModifiedTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OperationInfo readEntity(Cursor cursor, int offset) {
        // Creates a new instance and fills it through the three-argument readEntity, so both read
        // paths stay identical.
        OperationInfo entity = new OperationInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OperationInfo entity, int offset) {
        // Reads eight columns from offset through offset + 7 in Properties order. NULL becomes
        // null, and the three INTEGER columns are read with getLong.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSceneInfoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMcId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMcIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperationName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOperationCmd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDelay(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastModifiedTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(OperationInfo entity, long rowId) {
        // Writes the assigned row id onto the entity, so later updates and deletes through this
        // DAO target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OperationInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao reload an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
}
