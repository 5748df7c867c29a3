/*
 * Maps Family objects to the fourteen-column FAMILY table through greenDAO's AbstractDao, keyed by
 * the Long _id column. bindValues writes an entity's fields into an insert or update statement.
 * readKey and the readEntity pair turn a cursor row back into a Family. updateKeyAfterInsert
 * stores the new row id on the entity. These methods and the Properties ordinals share one fixed
 * column order, so adding, removing or moving a column means changing all of them, plus
 * createTable, together. Every column except _id is TEXT, so numbers such as the member count come
 * back as strings.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAMILY".
 */
public class FamilyDao extends AbstractDao<Family, Long> {

    public static final String TABLENAME = "FAMILY";

    /**
     * Query handles for each column. The ordinal is the cursor offset from the entity's first
     * column and one less than the bind index. For example, FamilyName is ordinal 3, offset 3 and
     * bind index 4, and UpdateTime is ordinal 13 and bind index 14.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property FamilyId = new Property(2, String.class, "familyId", false, "FAMILY_ID");
        public final static Property FamilyName = new Property(3, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property FamilyAdmin = new Property(4, String.class, "familyAdmin", false, "FAMILY_ADMIN");
        public final static Property FamilyBG = new Property(5, String.class, "familyBG", false, "FAMILY_BG");
        public final static Property FamilyCity = new Property(6, String.class, "familyCity", false, "FAMILY_CITY");
        public final static Property FamilyMemberNum = new Property(7, String.class, "familyMemberNum", false, "FAMILY_MEMBER_NUM");
        public final static Property RomNum = new Property(8, String.class, "romNum", false, "ROM_NUM");
        public final static Property AdminFlag = new Property(9, String.class, "adminFlag", false, "ADMIN_FLAG");
        public final static Property CurrentFlag = new Property(10, String.class, "currentFlag", false, "CURRENT_FLAG");
        public final static Property VisitFlag = new Property(11, String.class, "visitFlag", false, "VISIT_FLAG");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(13, String.class, "updateTime", false, "UPDATE_TIME");
    }

    public FamilyDao(DaoConfig config) {
        super(config);
    }

    public FamilyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true this does nothing when FAMILY already exists. With false, SQLite
        // rejects the statement if the table is there.
        db.execSQL("CREATE TABLE " + constraint + "\"FAMILY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"USER_ID\" TEXT," +
                "\"FAMILY_ID\" TEXT," +
                "\"FAMILY_NAME\" TEXT," +
                "\"FAMILY_ADMIN\" TEXT," +
                "\"FAMILY_BG\" TEXT," +
                "\"FAMILY_CITY\" TEXT," +
                "\"FAMILY_MEMBER_NUM\" TEXT," +
                "\"ROM_NUM\" TEXT," +
                "\"ADMIN_FLAG\" TEXT," +
                "\"CURRENT_FLAG\" TEXT," +
                "\"VISIT_FLAG\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"UPDATE_TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite reject the
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMILY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Family entity) {
        // Statements are reused between calls, so bindings are cleared first. A null field below
        // then stays unbound and becomes NULL instead of carrying over the previous entity's
        // value.
        stmt.clearBindings();

        // Leaving _id unbound when id is null lets SQLite assign the next rowid on insert.
        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(2, vUserId);
        }

        // familyId is bound as a string like the other columns, even though Family.convert later
        // parses it as an int.
        String vFamilyId = entity.getFamilyId();
        if (vFamilyId != null) {
            stmt.bindString(3, vFamilyId);
        }

        String vFamilyName = entity.getFamilyName();
        if (vFamilyName != null) {
            stmt.bindString(4, vFamilyName);
        }

        String vFamilyAdmin = entity.getFamilyAdmin();
        if (vFamilyAdmin != null) {
            stmt.bindString(5, vFamilyAdmin);
        }

        String vFamilyBG = entity.getFamilyBG();
        if (vFamilyBG != null) {
            stmt.bindString(6, vFamilyBG);
        }

        String vFamilyCity = entity.getFamilyCity();
        if (vFamilyCity != null) {
            stmt.bindString(7, vFamilyCity);
        }

        String vFamilyMemberNum = entity.getFamilyMemberNum();
        if (vFamilyMemberNum != null) {
            stmt.bindString(8, vFamilyMemberNum);
        }

        String vRomNum = entity.getRomNum();
        if (vRomNum != null) {
            stmt.bindString(9, vRomNum);
        }

        String vAdminFlag = entity.getAdminFlag();
        if (vAdminFlag != null) {
            stmt.bindString(10, vAdminFlag);
        }

        String vCurrentFlag = entity.getCurrentFlag();
        if (vCurrentFlag != null) {
            stmt.bindString(11, vCurrentFlag);
        }

        String vVisitFlag = entity.getVisitFlag();
        if (vVisitFlag != null) {
            stmt.bindString(12, vVisitFlag);
        }

        String vCreateTime = entity.getCreateTime();
        if (vCreateTime != null) {
            stmt.bindString(13, vCreateTime);
        }

        String vUpdateTime = entity.getUpdateTime();
        if (vUpdateTime != null) {
            stmt.bindString(14, vUpdateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL. offset is where this entity's columns start in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Family readEntity(Cursor cursor, int offset) {
        // Builds a fresh Family and fills it through the three-argument readEntity, so both paths
        // map columns the same way.
        Family entity = new Family();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Family entity, int offset) {
        // Reads the fourteen columns at offset through offset + 13, matching the Properties
        // ordinals. Each NULL column becomes a null field, and each non-null column other than _id
        // is read with getString.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFamilyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFamilyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFamilyAdmin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFamilyBG(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFamilyCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFamilyMemberNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRomNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdminFlag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVisitFlag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Family entity, long rowId) {
        // Stores the row id SQLite returned on the entity, so a later update or delete through
        // this DAO finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Family entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing Family instance through the
        // three-argument readEntity instead of always creating a new one.
        return true;
    }
}
