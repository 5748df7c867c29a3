/*
 * Maps PushInfo entities to rows of the SQLite table PUSH_INFO through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity's fields into an insert
 * or update statement, and the readEntity methods rebuild entities from cursor rows. Four places
 * share one column order and must stay in step: the Properties ordinals, the CREATE TABLE column
 * list, the bind positions (ordinal plus one) and the cursor offsets (offset plus ordinal). After
 * an insert, the row id is written back into the entity as its key.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_INFO".
 */
public class PushInfoDao extends AbstractDao<PushInfo, Long> {

    /**
     * Table name exposed to callers; the SQL strings below spell the same name out again, so a
     * rename must change both.
     */
    public static final String TABLENAME = "PUSH_INFO";

    /**
     * One Property per column. The first argument is the column ordinal and the last is the column
     * name, and only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property AppVer = new Property(2, String.class, "appVer", false, "APP_VER");
        public final static Property Priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
        public final static Property Expired = new Property(4, Long.class, "expired", false, "EXPIRED");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property PushTime = new Property(6, String.class, "pushTime", false, "PUSH_TIME");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property GroupId = new Property(8, String.class, "groupId", false, "GROUP_ID");
        public final static Property NickName = new Property(9, String.class, "nickName", false, "NICK_NAME");
        public final static Property IsReaded = new Property(10, Boolean.class, "isReaded", false, "IS_READED");
        public final static Property IsDone = new Property(11, Boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsDownloaded = new Property(12, Boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        /**
         * Declared as Date but kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property ReceivedTime = new Property(13, java.util.Date.class, "receivedTime", false, "RECEIVED_TIME");
    }

    public PushInfoDao(DaoConfig config) {
        super(config);
    }

    public PushInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so SQLite picks
        // the key when an insert binds no id. Boolean and Date fields use INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE\" INTEGER," +
                "\"APP_VER\" TEXT," +
                "\"PRIORITY\" INTEGER," +
                "\"EXPIRED\" INTEGER," +
                "\"USER_ID\" TEXT," +
                "\"PUSH_TIME\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"GROUP_ID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"IS_READED\" INTEGER," +
                "\"IS_DONE\" INTEGER," +
                "\"IS_DOWNLOADED\" INTEGER," +
                "\"RECEIVED_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushInfo entity) {
        // Null fields are skipped below rather than bound, so earlier values must be cleared
        // first. Otherwise a reused statement would write an appVer of "2.1" from the previous
        // entity again for an entity whose appVer is null.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            // SQLite bind positions start at 1, so each position here is the property ordinal plus
            // one.
            stmt.bindLong(1, vId);
        }

        Integer vType = entity.getType();
        if (vType != null) {
            stmt.bindLong(2, vType);
        }

        String vAppVer = entity.getAppVer();
        if (vAppVer != null) {
            stmt.bindString(3, vAppVer);
        }

        Integer vPriority = entity.getPriority();
        if (vPriority != null) {
            stmt.bindLong(4, vPriority);
        }

        Long vExpired = entity.getExpired();
        if (vExpired != null) {
            stmt.bindLong(5, vExpired);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(6, vUserId);
        }

        String vPushTime = entity.getPushTime();
        if (vPushTime != null) {
            stmt.bindString(7, vPushTime);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(8, vContent);
        }

        String vGroupId = entity.getGroupId();
        if (vGroupId != null) {
            stmt.bindString(9, vGroupId);
        }

        String vNickName = entity.getNickName();
        if (vNickName != null) {
            stmt.bindString(10, vNickName);
        }

        Boolean vIsReaded = entity.getIsReaded();
        if (vIsReaded != null) {
            // true is written as 1 and false as 0.
            stmt.bindLong(11, vIsReaded ? 1L : 0L);
        }

        Boolean vIsDone = entity.getIsDone();
        if (vIsDone != null) {
            stmt.bindLong(12, vIsDone ? 1L : 0L);
        }

        Boolean vIsDownloaded = entity.getIsDownloaded();
        if (vIsDownloaded != null) {
            stmt.bindLong(13, vIsDownloaded ? 1L : 0L);
        }

        java.util.Date vReceivedTime = entity.getReceivedTime();
        if (vReceivedTime != null) {
            // Saves the Date as getTime() milliseconds; readEntity turns the number back with new
            // Date(long).
            stmt.bindLong(14, vReceivedTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushInfo readEntity(Cursor cursor, int offset) {
        PushInfo entity = new PushInfo();
        // Delegates to the three-argument overload so the column decoding is written only once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushInfo entity, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes null instead of a number
        // or empty value. Column offset+n holds property ordinal n.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAppVer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriority(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setExpired(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Reads the stored 0 or 1 as a short and maps any non-zero value to true.
        entity.setIsReaded(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsDone(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsDownloaded(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        // Rebuilds the Date from the stored millisecond count.
        entity.setReceivedTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
    }

    @Override
    protected final Long updateKeyAfterInsert(PushInfo entity, long rowId) {
        // Writes SQLite's row id into the entity so it can later be updated or deleted by key, and
        // returns the same value as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushInfo entity) {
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
