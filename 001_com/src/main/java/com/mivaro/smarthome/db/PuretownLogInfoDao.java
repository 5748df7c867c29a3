/*
 * Maps log rows to PuretownLogInfo objects for greenDAO. Unlike the device table, the key is _id,
 * an INTEGER PRIMARY KEY that SQLite can assign on insert, and updateKeyAfterInsert copies it back
 * into the entity so later updates and deletes find the row. The other ten columns are free TEXT
 * fields, written by bindValues and read back by readEntity in the order Properties gives.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.PuretownLogInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PURETOWN_LOG_INFO".
 */
public class PuretownLogInfoDao extends AbstractDao<PuretownLogInfo, Long> {

    /**
     * createTable and dropTable repeat this name as literals in their SQL, so the three must
     * agree.
     */
    public static final String TABLENAME = "PURETOWN_LOG_INFO";

    /**
     * Ordinals 0 to 10 are the column indexes: bind positions are ordinal plus one and cursor
     * reads use offset plus ordinal. For example IsReport has ordinal 10, bind position 11 and
     * cursor column offset + 10.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Log = new Property(1, String.class, "log", false, "LOG");
        public final static Property QueryTime = new Property(2, String.class, "queryTime", false, "QUERY_TIME");
        public final static Property Action = new Property(3, String.class, "action", false, "ACTION");
        public final static Property IndexId = new Property(4, String.class, "indexId", false, "INDEX_ID");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property FamilyId = new Property(8, String.class, "familyId", false, "FAMILY_ID");
        public final static Property MacId = new Property(9, String.class, "macId", false, "MAC_ID");
        public final static Property IsReport = new Property(10, String.class, "isReport", false, "IS_REPORT");
    }

    /**
     * config carries the table's column names and prepared statements used by AbstractDao; the
     * second constructor also links the DAO to a DaoSession.
     */
    public PuretownLogInfoDao(DaoConfig config) {
        super(config);
    }

    public PuretownLogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table, instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes it SQLite's row id, so a NULL bound there on insert gets a
        // new id. No column here is NOT NULL, so any field may be stored as null.
        db.execSQL("CREATE TABLE " + constraint + "\"PURETOWN_LOG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"LOG\" TEXT," +
                "\"QUERY_TIME\" TEXT," +
                "\"ACTION\" TEXT," +
                "\"INDEX_ID\" TEXT," +
                "\"TIME\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"FAMILY_ID\" TEXT," +
                "\"MAC_ID\" TEXT," +
                "\"IS_REPORT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURETOWN_LOG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PuretownLogInfo entity) {
        // Clears values left from a previous entity on a reused statement, so each field skipped
        // by the null checks below is written as NULL.
        stmt.clearBindings();

        // A null _id leaves position 1 NULL, which on insert lets SQLite pick the id; a fresh
        // entity inserted into an empty table gets id 1.
        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vLog = entity.getLog();
        if (vLog != null) {
            stmt.bindString(2, vLog);
        }

        String vQueryTime = entity.getQueryTime();
        if (vQueryTime != null) {
            stmt.bindString(3, vQueryTime);
        }

        String vAction = entity.getAction();
        if (vAction != null) {
            stmt.bindString(4, vAction);
        }

        String vIndexId = entity.getIndexId();
        if (vIndexId != null) {
            stmt.bindString(5, vIndexId);
        }

        String vTime = entity.getTime();
        if (vTime != null) {
            stmt.bindString(6, vTime);
        }

        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(7, vType);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(8, vUserId);
        }

        String vFamilyId = entity.getFamilyId();
        if (vFamilyId != null) {
            stmt.bindString(9, vFamilyId);
        }

        String vMacId = entity.getMacId();
        if (vMacId != null) {
            stmt.bindString(10, vMacId);
        }

        String vIsReport = entity.getIsReport();
        if (vIsReport != null) {
            stmt.bindString(11, vIsReport);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload; greenDAO uses whichever matches its
     * statement, so an edit to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PuretownLogInfo entity) {
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vLog = entity.getLog();
        if (vLog != null) {
            stmt.bindString(2, vLog);
        }

        String vQueryTime = entity.getQueryTime();
        if (vQueryTime != null) {
            stmt.bindString(3, vQueryTime);
        }

        String vAction = entity.getAction();
        if (vAction != null) {
            stmt.bindString(4, vAction);
        }

        String vIndexId = entity.getIndexId();
        if (vIndexId != null) {
            stmt.bindString(5, vIndexId);
        }

        String vTime = entity.getTime();
        if (vTime != null) {
            stmt.bindString(6, vTime);
        }

        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(7, vType);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(8, vUserId);
        }

        String vFamilyId = entity.getFamilyId();
        if (vFamilyId != null) {
            stmt.bindString(9, vFamilyId);
        }

        String vMacId = entity.getMacId();
        if (vMacId != null) {
            stmt.bindString(10, vMacId);
        }

        String vIsReport = entity.getIsReport();
        if (vIsReport != null) {
            stmt.bindString(11, vIsReport);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the entity's first cursor column; the isNull test yields a null key
        // instead of 0 for a NULL id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity and lets the three-argument overload fill all eleven fields.
     */
    @Override
    public PuretownLogInfo readEntity(Cursor cursor, int offset) {
        PuretownLogInfo entity = new PuretownLogInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PuretownLogInfo entity, int offset) {
        // Each field is tested with isNull first, so a NULL column gives a null field; for _id
        // this keeps a missing id from reading as 0.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLog(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQueryTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndexId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFamilyId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMacId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsReport(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(PuretownLogInfo entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key; inserting
        // into a table whose largest _id is 41 sets the entity's _id to 42.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one whose _id is unset.
     */
    @Override
    public Long getKey(PuretownLogInfo entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed only once _id is set, either by the caller or by
     * updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(PuretownLogInfo entity) {
        return entity.get_id() != null;
    }

    /**
     * true lets greenDAO write the new row id back through updateKeyAfterInsert after each insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
