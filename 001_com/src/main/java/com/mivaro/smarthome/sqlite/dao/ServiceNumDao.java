/*
 * Maps ServiceNum entities to rows of SERVICE_NUM through greenDAO's AbstractDao. The static
 * methods manage the table, bindValues fills an insert or update statement from an entity, and
 * readEntity fills an entity from a cursor row. The eleven columns keep one order in four places:
 * the Properties ordinals, the CREATE TABLE list, the 1-based bind positions and the offset-based
 * cursor indexes. After an insert, the row id is stored back into the entity.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_NUM".
 */
public class ServiceNumDao extends AbstractDao<ServiceNum, Long> {

    /**
     * Table name; the SQL strings below spell it out again.
     */
    public static final String TABLENAME = "SERVICE_NUM";

    /**
     * One Property per column, with the ordinal first and the column name last; only Id is the
     * primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ServiceId = new Property(2, String.class, "serviceId", false, "SERVICE_ID");
        public final static Property ServiceType = new Property(3, Integer.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property MessageId = new Property(4, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property ModelId = new Property(6, String.class, "modelId", false, "MODEL_ID");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ReceivedTime = new Property(8, String.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property Del = new Property(9, Integer.class, "del", false, "DEL");
        public final static Property IsReaded = new Property(10, Boolean.class, "isReaded", false, "IS_READED");
    }

    public ServiceNumDao(DaoConfig config) {
        super(config);
    }

    public ServiceNumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so creating an existing table is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with no id
        // gets a key chosen by SQLite. Both time columns are TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_NUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"USER_ID\" TEXT," +
                "\"SERVICE_ID\" TEXT," +
                "\"SERVICE_TYPE\" INTEGER," +
                "\"MESSAGE_ID\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"MODEL_ID\" TEXT," +
                "\"UPDATE_TIME\" TEXT," +
                "\"RECEIVED_TIME\" TEXT," +
                "\"DEL\" INTEGER," +
                "\"IS_READED\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_NUM\"";
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceNum entity) {
        // Null fields are not bound below, so earlier bindings must be cleared. Otherwise a reused
        // statement would repeat the previous entity's content for an entity whose content is
        // null.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            // Bind position is the property ordinal plus one, so position 1 holds _id.
            stmt.bindLong(1, vId);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(2, vUserId);
        }

        String vServiceId = entity.getServiceId();
        if (vServiceId != null) {
            stmt.bindString(3, vServiceId);
        }

        Integer vServiceType = entity.getServiceType();
        if (vServiceType != null) {
            stmt.bindLong(4, vServiceType);
        }

        String vMessageId = entity.getMessageId();
        if (vMessageId != null) {
            stmt.bindString(5, vMessageId);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(6, vContent);
        }

        String vModelId = entity.getModelId();
        if (vModelId != null) {
            stmt.bindString(7, vModelId);
        }

        String vUpdateTime = entity.getUpdateTime();
        if (vUpdateTime != null) {
            stmt.bindString(8, vUpdateTime);
        }

        String vReceivedTime = entity.getReceivedTime();
        if (vReceivedTime != null) {
            stmt.bindString(9, vReceivedTime);
        }

        Integer vDel = entity.getDel();
        if (vDel != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(10, vDel);
        }

        Boolean vIsReaded = entity.getIsReaded();
        if (vIsReaded != null) {
            // true is written as 1 and false as 0.
            stmt.bindLong(11, vIsReaded ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset, the first of this entity's columns; NULL gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServiceNum readEntity(Cursor cursor, int offset) {
        ServiceNum entity = new ServiceNum();
        // Delegates to the three-argument overload so the decoding is written once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServiceNum entity, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a null field. With offset
        // 0, column 8 holds RECEIVED_TIME, read as a String.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServiceType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMessageId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModelId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReceivedTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDel(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Reads the stored 0 or 1 as a short, and any non-zero value becomes true.
        entity.setIsReaded(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ServiceNum entity, long rowId) {
        // The SQLite row id becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ServiceNum entity) {
        // A null entity yields a null key instead of throwing.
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
