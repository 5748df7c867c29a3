/*
 * Maps UserDeviceGruop entities to the USER_DEVICE_GRUOP table for greenDAO's AbstractDao, which
 * runs the generic insert, update, load and query work and calls back here for the table-specific
 * parts. createTable and dropTable manage the schema. bindValues writes the eight fields to
 * 1-based statement parameters, and readEntity reads them back from 0-based cursor columns counted
 * from an offset. Property ordinals, CREATE TABLE order, bind indices and read indices must all
 * stay in step.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_DEVICE_GRUOP".
 */
public class UserDeviceGruopDao extends AbstractDao<UserDeviceGruop, Long> {

    public static final String TABLENAME = "USER_DEVICE_GRUOP";

    public static class Properties {
        /**
         * The only primary key; _id is INTEGER PRIMARY KEY and so serves as the SQLite row id.
         * Each property is bound at its ordinal plus one, so FamilyId with ordinal 7 is bound at
         * index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer properties are stored in INTEGER columns and keep NULL when the entity holds
         * null.
         */
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupMcCount = new Property(4, Integer.class, "groupMcCount", false, "GROUP_MC_COUNT");
        public final static Property GroupOrder = new Property(5, Integer.class, "groupOrder", false, "GROUP_ORDER");
        public final static Property GroupFlag = new Property(6, Integer.class, "groupFlag", false, "GROUP_FLAG");
        public final static Property FamilyId = new Property(7, String.class, "familyId", false, "FAMILY_ID");
    }

    public UserDeviceGruopDao(DaoConfig config) {
        super(config);
    }

    public UserDeviceGruopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has a NOT NULL constraint, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DEVICE_GRUOP\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"GROUP_ID\" INTEGER," +
                "\"USER_ID\" TEXT," +
                "\"GROUP_NAME\" TEXT," +
                "\"GROUP_MC_COUNT\" INTEGER," +
                "\"GROUP_ORDER\" INTEGER," +
                "\"GROUP_FLAG\" INTEGER," +
                "\"FAMILY_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DEVICE_GRUOP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDeviceGruop entity) {
        // The statement is reused, so old bindings are cleared first and unbound fields go in as
        // NULL.
        stmt.clearBindings();

        Long vId = entity.getId();
        // A null id stays unbound, so SQLite assigns a new row id on insert.
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        Integer vGroupId = entity.getGroupId();
        if (vGroupId != null) {
            // Integer values are widened to long for bindLong; readEntity narrows them back with
            // getInt.
            stmt.bindLong(2, vGroupId);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(3, vUserId);
        }

        String vGroupName = entity.getGroupName();
        if (vGroupName != null) {
            stmt.bindString(4, vGroupName);
        }

        Integer vGroupMcCount = entity.getGroupMcCount();
        if (vGroupMcCount != null) {
            stmt.bindLong(5, vGroupMcCount);
        }

        Integer vGroupOrder = entity.getGroupOrder();
        if (vGroupOrder != null) {
            stmt.bindLong(6, vGroupOrder);
        }

        Integer vGroupFlag = entity.getGroupFlag();
        if (vGroupFlag != null) {
            stmt.bindLong(7, vGroupFlag);
        }

        String vFamilyId = entity.getFamilyId();
        if (vFamilyId != null) {
            stmt.bindString(8, vFamilyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDeviceGruop readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below.
        UserDeviceGruop entity = new UserDeviceGruop();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDeviceGruop entity, int offset) {
        // offset is the cursor column holding _id. With offset 0 the indices equal the ordinals;
        // with offset 4, FAMILY_ID is read from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The isNull checks keep NULL integers as null instead of 0.
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupMcCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGroupOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroupFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFamilyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDeviceGruop entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so later updates and deletes
        // reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDeviceGruop entity) {
        // A null entity yields a null key instead of throwing.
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
