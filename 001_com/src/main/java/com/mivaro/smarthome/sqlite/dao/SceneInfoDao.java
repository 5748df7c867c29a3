/*
 * Maps SceneInfo entities to rows of SCENE_INFO through greenDAO's AbstractDao. The static methods
 * create and drop the table, bindValues copies fields into an insert or update statement, and
 * readEntity copies a cursor row back into an entity. The Properties ordinals, the column list in
 * createTable, the bind positions and the cursor offsets all describe the same twelve columns in
 * the same order. A column that is added or moved must therefore change all four. After an insert,
 * the new row id becomes the entity's id.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCENE_INFO".
 */
public class SceneInfoDao extends AbstractDao<SceneInfo, Long> {

    /**
     * Table name; the SQL strings below spell it out again, so a rename must change both.
     */
    public static final String TABLENAME = "SCENE_INFO";

    /**
     * One Property per column, with the ordinal first and the column name last; only Id is marked
     * as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountInfoId = new Property(1, Long.class, "accountInfoId", false, "ACCOUNT_INFO_ID");
        public final static Property SceneId = new Property(2, Long.class, "sceneId", false, "SCENE_ID");
        public final static Property SceneName = new Property(3, String.class, "sceneName", false, "SCENE_NAME");
        public final static Property SceneIcon = new Property(4, String.class, "sceneIcon", false, "SCENE_ICON");
        public final static Property SceneIconId = new Property(5, String.class, "sceneIconId", false, "SCENE_ICON_ID");
        public final static Property SceneTimer = new Property(6, String.class, "sceneTimer", false, "SCENE_TIMER");
        public final static Property SceneType = new Property(7, String.class, "sceneType", false, "SCENE_TYPE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property OperationCount = new Property(9, Integer.class, "operationCount", false, "OPERATION_COUNT");
        public final static Property LastModifiedTime = new Property(10, Long.class, "lastModifiedTime", false, "LAST_MODIFIED_TIME");
        public final static Property CreateTime = new Property(11, Long.class, "createTime", false, "CREATE_TIME");
    }

    public SceneInfoDao(DaoConfig config) {
        super(config);
    }

    public SceneInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so a second call leaves the existing table alone instead of
        // throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, SQLite's rowid alias, so SQLite assigns a key whenever none
        // is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ACCOUNT_INFO_ID\" INTEGER," +
                "\"SCENE_ID\" INTEGER," +
                "\"SCENE_NAME\" TEXT," +
                "\"SCENE_ICON\" TEXT," +
                "\"SCENE_ICON_ID\" TEXT," +
                "\"SCENE_TIMER\" TEXT," +
                "\"SCENE_TYPE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"OPERATION_COUNT\" INTEGER," +
                "\"LAST_MODIFIED_TIME\" INTEGER," +
                "\"CREATE_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneInfo entity) {
        // Null fields are skipped rather than bound, so old bindings must be cleared first.
        // Otherwise a reused statement would carry a sceneName of "Evening" from the previous
        // entity over to one whose name is null.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            // Position 1 belongs to ordinal 0; every position below is the property ordinal plus
            // one.
            stmt.bindLong(1, vId);
        }

        Long vAccountInfoId = entity.getAccountInfoId();
        if (vAccountInfoId != null) {
            stmt.bindLong(2, vAccountInfoId);
        }

        Long vSceneId = entity.getSceneId();
        if (vSceneId != null) {
            stmt.bindLong(3, vSceneId);
        }

        String vSceneName = entity.getSceneName();
        if (vSceneName != null) {
            stmt.bindString(4, vSceneName);
        }

        String vSceneIcon = entity.getSceneIcon();
        if (vSceneIcon != null) {
            stmt.bindString(5, vSceneIcon);
        }

        String vSceneIconId = entity.getSceneIconId();
        if (vSceneIconId != null) {
            stmt.bindString(6, vSceneIconId);
        }

        String vSceneTimer = entity.getSceneTimer();
        if (vSceneTimer != null) {
            stmt.bindString(7, vSceneTimer);
        }

        String vSceneType = entity.getSceneType();
        if (vSceneType != null) {
            stmt.bindString(8, vSceneType);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(9, vContent);
        }

        Integer vOperationCount = entity.getOperationCount();
        if (vOperationCount != null) {
            // The Integer is widened to long, because SQLite binds all integers as 64-bit values.
            stmt.bindLong(10, vOperationCount);
        }

        Long vLastModifiedTime = entity.getLastModifiedTime();
        if (vLastModifiedTime != null) {
            stmt.bindLong(11, vLastModifiedTime);
        }

        Long vCreateTime = entity.getCreateTime();
        if (vCreateTime != null) {
            // The raw Long is bound unchanged; readEntity reads it back with getLong.
            stmt.bindLong(12, vCreateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SceneInfo readEntity(Cursor cursor, int offset) {
        SceneInfo entity = new SceneInfo();
        // Fills the new object through the three-argument overload so the decoding is written
        // once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SceneInfo entity, int offset) {
        // With offset 0, column 3 holds SCENE_NAME; with offset 5, as in a query that puts other
        // columns first, it is column 8. A NULL column gives null, not 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountInfoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSceneId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSceneName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSceneIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSceneIconId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSceneTimer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSceneType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOperationCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLastModifiedTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(SceneInfo entity, long rowId) {
        // The row id returned by SQLite becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SceneInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that these entities can be changed through their setters.
        return true;
    }
}
