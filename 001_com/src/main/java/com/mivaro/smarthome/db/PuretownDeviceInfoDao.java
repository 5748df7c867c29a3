/*
 * Maps device rows to PuretownDeviceInfo objects for greenDAO, keyed by the MAC text the caller
 * supplies rather than a generated row id. createTable and dropTable manage the table, and the two
 * bindValues overloads write an entity's five fields into a statement. The readEntity pair
 * rebuilds an entity from a cursor row. Column order is shared by Properties, the CREATE TABLE
 * text, the bind positions and the cursor offsets, so all four must change together.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.PuretownDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PURETOWN_DEVICE_INFO".
 */
public class PuretownDeviceInfoDao extends AbstractDao<PuretownDeviceInfo, String> {

    /**
     * The SQL in createTable and dropTable spells this name out instead of using the constant, so
     * a rename has to touch all three places.
     */
    public static final String TABLENAME = "PURETOWN_DEVICE_INFO";

    /**
     * A Property's first argument is its column index and bind position minus one; the fourth
     * argument marks MAC as the primary key.
     */
    public static class Properties {
        public final static Property MAC = new Property(0, String.class, "MAC", true, "MAC");
        public final static Property BATTERY = new Property(1, String.class, "BATTERY", false, "BATTERY");
        public final static Property BATTERY_TIME = new Property(2, String.class, "BATTERY_TIME", false, "BATTERY_TIME");
        public final static Property SAFE_MODE = new Property(3, Boolean.class, "SAFE_MODE", false, "SAFE_MODE");
        public final static Property MASTERKEY = new Property(4, String.class, "MASTERKEY", false, "MASTERKEY");
    }

    public PuretownDeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public PuretownDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MAC is TEXT PRIMARY KEY NOT NULL, so an insert without a MAC fails. A plain insert of a
        // MAC already stored fails on the primary key, while greenDAO's insertOrReplace replaces
        // that row.
        db.execSQL("CREATE TABLE " + constraint + "\"PURETOWN_DEVICE_INFO\" (" +
                "\"MAC\" TEXT PRIMARY KEY NOT NULL," +
                "\"BATTERY\" TEXT," +
                "\"BATTERY_TIME\" TEXT," +
                "\"SAFE_MODE\" INTEGER NOT NULL," +
                "\"MASTERKEY\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURETOWN_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PuretownDeviceInfo entity) {
        // The statement may be reused across entities; clearing first makes every position skipped
        // by the null checks below SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        String vMAC = entity.getMAC();
        if (vMAC != null) {
            stmt.bindString(1, vMAC);
        }

        String vBATTERY = entity.getBATTERY();
        if (vBATTERY != null) {
            stmt.bindString(2, vBATTERY);
        }

        String vBATTERY_TIME = entity.getBATTERY_TIME();
        if (vBATTERY_TIME != null) {
            stmt.bindString(3, vBATTERY_TIME);
        }
        // Written as 1 or 0 with no null check, so the NOT NULL SAFE_MODE column always receives a
        // value.
        stmt.bindLong(4, entity.getSAFE_MODE() ? 1L : 0L);

        String vMASTERKEY = entity.getMASTERKEY();
        if (vMASTERKEY != null) {
            stmt.bindString(5, vMASTERKEY);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload; greenDAO calls whichever matches the
     * statement it holds, so both must keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PuretownDeviceInfo entity) {
        stmt.clearBindings();

        String vMAC = entity.getMAC();
        if (vMAC != null) {
            stmt.bindString(1, vMAC);
        }

        String vBATTERY = entity.getBATTERY();
        if (vBATTERY != null) {
            stmt.bindString(2, vBATTERY);
        }

        String vBATTERY_TIME = entity.getBATTERY_TIME();
        if (vBATTERY_TIME != null) {
            stmt.bindString(3, vBATTERY_TIME);
        }
        stmt.bindLong(4, entity.getSAFE_MODE() ? 1L : 0L);

        String vMASTERKEY = entity.getMASTERKEY();
        if (vMASTERKEY != null) {
            stmt.bindString(5, vMASTERKEY);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and MAC is the first of its
        // block, so with offset 5 the key comes from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Creates an empty entity and fills it through the three-argument overload, which holds the
     * only column mapping.
     */
    @Override
    public PuretownDeviceInfo readEntity(Cursor cursor, int offset) {
        PuretownDeviceInfo entity = new PuretownDeviceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PuretownDeviceInfo entity, int offset) {
        entity.setMAC(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBATTERY(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBATTERY_TIME(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull test because the column is NOT NULL; any non-zero value reads back as true,
        // matching the 1 or 0 written by bindValues.
        entity.setSAFE_MODE(cursor.getShort(offset + 3) != 0);
        entity.setMASTERKEY(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * The key is the MAC set by the caller, not one generated by SQLite, so rowId is ignored and
     * the entity's own MAC is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(PuretownDeviceInfo entity, long rowId) {
        return entity.getMAC();
    }

    @Override
    public String getKey(PuretownDeviceInfo entity) {
        if (entity != null) {
            return entity.getMAC();
        } else {
            return null;
        }
    }

    /**
     * An entity with no MAC has no key to update, refresh or delete by.
     */
    @Override
    public boolean hasKey(PuretownDeviceInfo entity) {
        return entity.getMAC() != null;
    }

    /**
     * true lets greenDAO call updateKeyAfterInsert on inserted entities; for this table that call
     * leaves the key unchanged.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
