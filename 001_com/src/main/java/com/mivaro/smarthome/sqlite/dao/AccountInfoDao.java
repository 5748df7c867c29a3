/*
 * Maps AccountInfo objects to rows of ACCOUNT_INFO for greenDAO's AbstractDao. The base class
 * calls bindValues to fill its insert and update statements, readEntity and readKey to turn cursor
 * rows back into objects, and updateKeyAfterInsert to put the new row id into the inserted object.
 * Properties, createTable, bindValues and readEntity all follow one column order, so a new column
 * has to go in at the same position in each of them.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT_INFO".
 */
public class AccountInfoDao extends AbstractDao<AccountInfo, Long> {

    public static final String TABLENAME = "ACCOUNT_INFO";

    public static class Properties {
        /**
         * The first argument is the column ordinal used by readKey and readEntity relative to
         * their offset; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountName = new Property(1, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AccountType = new Property(2, String.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
    }

    public AccountInfoDao(DaoConfig config) {
        super(config);
    }

    public AccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ACCOUNT_INFO"
        // (...) and a repeat call does nothing; with false a repeat call makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ACCOUNT_NAME\" TEXT," +
                "\"ACCOUNT_TYPE\" TEXT," +
                "\"USER_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        // The base class reuses compiled statements, so earlier bindings are cleared first. A null
        // field is then left unbound and stored as NULL. A null id therefore lets SQLite pick the
        // next row id for the INTEGER PRIMARY KEY column.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            // SQLite bind positions are 1-based, one more than the Properties ordinal: id binds at
            // 1 and USER_ID at 4.
            stmt.bindLong(1, vId);
        }

        String vAccountName = entity.getAccountName();
        if (vAccountName != null) {
            stmt.bindString(2, vAccountName);
        }

        String vAccountType = entity.getAccountType();
        if (vAccountType != null) {
            stmt.bindString(3, vAccountType);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(4, vUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        AccountInfo entity = new AccountInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        // Columns are read at offset plus the Properties ordinal; for example, offset 4 reads _id
        // from column 4 and USER_ID from column 7. A NULL column becomes a null field rather than
        // 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountInfo entity) {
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
