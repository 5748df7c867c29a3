/*
 * Maps password rows to PuretownPasswordInfo objects for greenDAO, with an _id key that SQLite
 * assigns when the entity arrives without one. The two bindValues overloads copy the thirteen
 * fields into a statement in column order, readEntity copies a cursor row back, and
 * updateKeyAfterInsert stores the new id in the entity. Properties, the CREATE TABLE text, the
 * bind positions and the cursor offsets all follow the same order; adding or moving a column means
 * changing each of them.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.PuretownPasswordInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PURETOWN_PASSWORD_INFO".
 */
public class PuretownPasswordInfoDao extends AbstractDao<PuretownPasswordInfo, Long> {

    /**
     * The SQL strings below name the table literally instead of using this constant, so all three
     * must be renamed together.
     */
    public static final String TABLENAME = "PURETOWN_PASSWORD_INFO";

    /**
     * Thirteen columns with ordinals 0 to 12; ordinal plus one is the bind position and offset
     * plus ordinal the cursor column. IsEntryF, for example, has ordinal 12, binds at 13 and reads
     * at offset + 12.
     */
    public static class Properties {
        /**
         * The only property whose fourth argument is true, making _id the key greenDAO uses for
         * load, update and delete.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property Week = new Property(6, String.class, "week", false, "WEEK");
        public final static Property Zone = new Property(7, String.class, "zone", false, "ZONE");
        public final static Property PwdType = new Property(8, String.class, "pwdType", false, "PWD_TYPE");
        public final static Property AttributionUserId = new Property(9, String.class, "attributionUserId", false, "ATTRIBUTION_USER_ID");
        public final static Property AttributionUserName = new Property(10, String.class, "attributionUserName", false, "ATTRIBUTION_USER_NAME");
        public final static Property AgingId = new Property(11, String.class, "agingId", false, "AGING_ID");
        public final static Property IsEntryF = new Property(12, String.class, "isEntryF", false, "IS_ENTRY_F");
    }

    /**
     * config carries the column names and statements AbstractDao works with; the second
     * constructor also ties the DAO to a DaoSession.
     */
    public PuretownPasswordInfoDao(DaoConfig config) {
        super(config);
    }

    public PuretownPasswordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating the table on a database that already has it
        // does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases SQLite's row id, so NULL there on insert becomes a new
        // id. Every other column is nullable TEXT, so times and the week value are stored as text,
        // not as numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"PURETOWN_PASSWORD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MAC\" TEXT," +
                "\"NAME\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"START_TIME\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"WEEK\" TEXT," +
                "\"ZONE\" TEXT," +
                "\"PWD_TYPE\" TEXT," +
                "\"ATTRIBUTION_USER_ID\" TEXT," +
                "\"ATTRIBUTION_USER_NAME\" TEXT," +
                "\"AGING_ID\" TEXT," +
                "\"IS_ENTRY_F\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS; without it, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURETOWN_PASSWORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PuretownPasswordInfo entity) {
        // Bindings from a previous entity would stay on a reused statement; clearing them makes
        // each field skipped below go in as NULL.
        stmt.clearBindings();

        // A null _id leaves position 1 NULL so SQLite chooses the id on insert; a set _id is
        // written as given, and a plain insert of an id already stored fails on the primary key.
        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        // Every String field follows the same rule: bound at its ordinal plus one when non-null,
        // left NULL otherwise.
        String vMac = entity.getMac();
        if (vMac != null) {
            stmt.bindString(2, vMac);
        }

        String vName = entity.getName();
        if (vName != null) {
            stmt.bindString(3, vName);
        }

        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(4, vType);
        }

        String vStartTime = entity.getStartTime();
        if (vStartTime != null) {
            stmt.bindString(5, vStartTime);
        }

        String vEndTime = entity.getEndTime();
        if (vEndTime != null) {
            stmt.bindString(6, vEndTime);
        }

        String vWeek = entity.getWeek();
        if (vWeek != null) {
            stmt.bindString(7, vWeek);
        }

        String vZone = entity.getZone();
        if (vZone != null) {
            stmt.bindString(8, vZone);
        }

        String vPwdType = entity.getPwdType();
        if (vPwdType != null) {
            stmt.bindString(9, vPwdType);
        }

        String vAttributionUserId = entity.getAttributionUserId();
        if (vAttributionUserId != null) {
            stmt.bindString(10, vAttributionUserId);
        }

        String vAttributionUserName = entity.getAttributionUserName();
        if (vAttributionUserName != null) {
            stmt.bindString(11, vAttributionUserName);
        }

        String vAgingId = entity.getAgingId();
        if (vAgingId != null) {
            stmt.bindString(12, vAgingId);
        }

        String vIsEntryF = entity.getIsEntryF();
        if (vIsEntryF != null) {
            stmt.bindString(13, vIsEntryF);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload line for line; greenDAO uses whichever fits the
     * statement it holds, so both must bind the same fields at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PuretownPasswordInfo entity) {
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vMac = entity.getMac();
        if (vMac != null) {
            stmt.bindString(2, vMac);
        }

        String vName = entity.getName();
        if (vName != null) {
            stmt.bindString(3, vName);
        }

        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(4, vType);
        }

        String vStartTime = entity.getStartTime();
        if (vStartTime != null) {
            stmt.bindString(5, vStartTime);
        }

        String vEndTime = entity.getEndTime();
        if (vEndTime != null) {
            stmt.bindString(6, vEndTime);
        }

        String vWeek = entity.getWeek();
        if (vWeek != null) {
            stmt.bindString(7, vWeek);
        }

        String vZone = entity.getZone();
        if (vZone != null) {
            stmt.bindString(8, vZone);
        }

        String vPwdType = entity.getPwdType();
        if (vPwdType != null) {
            stmt.bindString(9, vPwdType);
        }

        String vAttributionUserId = entity.getAttributionUserId();
        if (vAttributionUserId != null) {
            stmt.bindString(10, vAttributionUserId);
        }

        String vAttributionUserName = entity.getAttributionUserName();
        if (vAttributionUserName != null) {
            stmt.bindString(11, vAttributionUserName);
        }

        String vAgingId = entity.getAgingId();
        if (vAgingId != null) {
            stmt.bindString(12, vAgingId);
        }

        String vIsEntryF = entity.getIsEntryF();
        if (vIsEntryF != null) {
            stmt.bindString(13, vIsEntryF);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor; a NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Allocates a fresh entity and delegates the thirteen field reads to the overload below.
     */
    @Override
    public PuretownPasswordInfo readEntity(Cursor cursor, int offset) {
        PuretownPasswordInfo entity = new PuretownPasswordInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PuretownPasswordInfo entity, int offset) {
        // isNull is checked before each read so NULL columns become null fields; for _id this
        // keeps an absent id from reading as 0. With offset 0 the entity spans cursor columns 0 to
        // 12.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeek(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPwdType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAttributionUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttributionUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAgingId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsEntryF(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(PuretownPasswordInfo entity, long rowId) {
        // Writes the id SQLite generated into the entity and returns it as the key; if the largest
        // stored _id is 9, a new row gets 10.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for one whose _id is still unset.
     */
    @Override
    public Long getKey(PuretownPasswordInfo entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * true only once _id holds a value, set either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(PuretownPasswordInfo entity) {
        return entity.get_id() != null;
    }

    /**
     * true lets greenDAO call updateKeyAfterInsert after an insert, which is how the generated _id
     * reaches the entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
