/*
 * Maps NativeResourceInfo objects to the ten-column NATIVE_RESOURCE_INFO table through greenDAO's
 * AbstractDao, keyed by the Long _id column. bindValues writes fields into statements, readKey and
 * readEntity read cursor rows back, and updateKeyAfterInsert records the new row id. All of them,
 * along with the Properties ordinals and createTable, use one column order that must stay in step.
 * The two Integer fields are bound with bindLong and read with getInt.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NATIVE_RESOURCE_INFO".
 */
public class NativeResourceInfoDao extends AbstractDao<NativeResourceInfo, Long> {

    public static final String TABLENAME = "NATIVE_RESOURCE_INFO";

    /**
     * Query handles per column. The ordinal is the cursor offset from the entity's first column
     * and one less than the bind index. For example, Version is ordinal 2, offset 2 and bind index
     * 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, Integer.class, "sourceId", false, "SOURCE_ID");
        public final static Property Version = new Property(2, Integer.class, "version", false, "VERSION");
        public final static Property PackageType = new Property(3, String.class, "packageType", false, "PACKAGE_TYPE");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property Urls = new Property(5, String.class, "urls", false, "URLS");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        public final static Property ForceFlag = new Property(7, String.class, "forceFlag", false, "FORCE_FLAG");
        public final static Property DownLimit = new Property(8, String.class, "downLimit", false, "DOWN_LIMIT");
        public final static Property TypePreview = new Property(9, String.class, "typePreview", false, "TYPE_PREVIEW");
    }

    public NativeResourceInfoDao(DaoConfig config) {
        super(config);
    }

    public NativeResourceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true this does nothing if the table exists. With false, SQLite rejects
        // a repeated CREATE.
        db.execSQL("CREATE TABLE " + constraint + "\"NATIVE_RESOURCE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SOURCE_ID\" INTEGER," +
                "\"VERSION\" INTEGER," +
                "\"PACKAGE_TYPE\" TEXT," +
                "\"CHANNEL_NAME\" TEXT," +
                "\"URLS\" TEXT," +
                "\"MD5\" TEXT," +
                "\"FORCE_FLAG\" TEXT," +
                "\"DOWN_LIMIT\" TEXT," +
                "\"TYPE_PREVIEW\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NATIVE_RESOURCE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NativeResourceInfo entity) {
        // Clears bindings left by the statement's previous use, so an entity with a null field
        // writes NULL there instead of an earlier entity's value.
        stmt.clearBindings();

        // Leaving _id unbound for a null id lets SQLite assign the next rowid on insert.
        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        Integer vSourceId = entity.getSourceId();
        if (vSourceId != null) {
            // SQLiteStatement has no int binder, so the Integer is widened to long. A sourceId of
            // 7 is bound as 7L and stored as INTEGER 7.
            stmt.bindLong(2, vSourceId);
        }

        Integer vVersion = entity.getVersion();
        if (vVersion != null) {
            stmt.bindLong(3, vVersion);
        }

        String vPackageType = entity.getPackageType();
        if (vPackageType != null) {
            stmt.bindString(4, vPackageType);
        }

        String vChannelName = entity.getChannelName();
        if (vChannelName != null) {
            stmt.bindString(5, vChannelName);
        }

        String vUrls = entity.getUrls();
        if (vUrls != null) {
            stmt.bindString(6, vUrls);
        }

        String vMd5 = entity.getMd5();
        if (vMd5 != null) {
            stmt.bindString(7, vMd5);
        }

        String vForceFlag = entity.getForceFlag();
        if (vForceFlag != null) {
            stmt.bindString(8, vForceFlag);
        }

        String vDownLimit = entity.getDownLimit();
        if (vDownLimit != null) {
            stmt.bindString(9, vDownLimit);
        }

        String vTypePreview = entity.getTypePreview();
        if (vTypePreview != null) {
            stmt.bindString(10, vTypePreview);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null if _id is NULL, reading at the entity's starting offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NativeResourceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new instance and fills it through the three-argument readEntity, so both read
        // paths map columns the same way.
        NativeResourceInfo entity = new NativeResourceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NativeResourceInfo entity, int offset) {
        // Reads ten columns from offset through offset + 9. NULL becomes null, and sourceId and
        // version come back through getInt, which narrows the stored 64-bit value to int.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPackageType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrls(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForceFlag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownLimit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTypePreview(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(NativeResourceInfo entity, long rowId) {
        // Stores the row id SQLite assigned on the entity, so later updates and deletes through
        // this DAO address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NativeResourceInfo entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing instance through the three-argument
        // readEntity.
        return true;
    }
}
