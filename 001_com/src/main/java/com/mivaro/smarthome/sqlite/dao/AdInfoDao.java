/*
 * Converts between AdInfo objects and AD_INFO rows for greenDAO's AbstractDao. The base class
 * binds entity fields into its statements through bindValues, rebuilds objects from cursor rows
 * through readEntity and readKey, and writes the inserted row id back through
 * updateKeyAfterInsert. The five Properties ordinals, the CREATE TABLE column list, the bind
 * positions and the cursor indexes must stay in step, since each method addresses columns by
 * position only.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AD_INFO".
 */
public class AdInfoDao extends AbstractDao<AdInfo, Long> {

    public static final String TABLENAME = "AD_INFO";

    public static class Properties {
        /**
         * Ordinal 0 is the key column's position for readKey and readEntity; bind positions are
         * this ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceId = new Property(1, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Href = new Property(3, String.class, "href", false, "HREF");
        public final static Property Instruction = new Property(4, String.class, "instruction", false, "INSTRUCTION");
    }

    public AdInfoDao(DaoConfig config) {
        super(config);
    }

    public AdInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column other than _id is TEXT with no NOT NULL constraint, so any AdInfo field may
        // be saved as null.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"RESOURCE_ID\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"HREF\" TEXT," +
                "\"INSTRUCTION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "AD_INFO", which throws if the table is
        // absent; true adds IF EXISTS and then a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdInfo entity) {
        // Clearing first matters because the base class reuses the statement: a field that is null
        // now would otherwise keep the previous entity's value. Unbound parameters go in as NULL,
        // and a NULL _id lets SQLite assign a fresh row id.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vResourceId = entity.getResourceId();
        if (vResourceId != null) {
            stmt.bindString(2, vResourceId);
        }

        String vImageUrl = entity.getImageUrl();
        if (vImageUrl != null) {
            stmt.bindString(3, vImageUrl);
        }

        String vHref = entity.getHref();
        if (vHref != null) {
            stmt.bindString(4, vHref);
        }

        String vInstruction = entity.getInstruction();
        if (vInstruction != null) {
            stmt.bindString(5, vInstruction);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdInfo readEntity(Cursor cursor, int offset) {
        AdInfo entity = new AdInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdInfo entity, int offset) {
        // Each field is read at offset plus its ordinal, e.g. offset 0 puts INSTRUCTION at column
        // 4. isNull is checked first so NULL columns come back as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInstruction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdInfo entity, long rowId) {
        // rowId is the id SQLite returned for the insert; storing it makes later update or delete
        // calls on the same object address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdInfo entity) {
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
