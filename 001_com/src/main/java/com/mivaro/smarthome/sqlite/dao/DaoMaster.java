/*
 * Builds the app's local database schema from its entity DAOs and hands out sessions on it.
 * createAllTables and dropAllTables run each DAO's static table method in one fixed order.
 * OpenHelper creates the tables when SQLiteOpenHelper finds a new database, and DevOpenHelper
 * rebuilds them on a version change. The constructor registers a DaoConfig per DAO class into
 * daoConfigMap, and newSession passes that map to a DaoSession, which copies it. A new entity
 * therefore has to be added in createAllTables, dropAllTables, the constructor and DaoSession
 * alike.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the app's local database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it is
     * what triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws at the first of these fifteen tables that already
        // exists.
        AccDevRelationDao.createTable(db, ifNotExists);
        AccountInfoDao.createTable(db, ifNotExists);
        AdInfoDao.createTable(db, ifNotExists);
        CommentDraftDao.createTable(db, ifNotExists);
        CookbookHistoryDao.createTable(db, ifNotExists);
        DeviceCategoryInfoDao.createTable(db, ifNotExists);
        FamilyDao.createTable(db, ifNotExists);
        NativeResourceInfoDao.createTable(db, ifNotExists);
        OperationInfoDao.createTable(db, ifNotExists);
        PushInfoDao.createTable(db, ifNotExists);
        SceneInfoDao.createTable(db, ifNotExists);
        ServiceNumDao.createTable(db, ifNotExists);
        SmartDeviceInfoDao.createTable(db, ifNotExists);
        TopicInfoDao.createTable(db, ifNotExists);
        UserDeviceGruopDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, tables that are already absent are skipped instead of raising an
        // error.
        AccDevRelationDao.dropTable(db, ifExists);
        AccountInfoDao.dropTable(db, ifExists);
        AdInfoDao.dropTable(db, ifExists);
        CommentDraftDao.dropTable(db, ifExists);
        CookbookHistoryDao.dropTable(db, ifExists);
        DeviceCategoryInfoDao.dropTable(db, ifExists);
        FamilyDao.dropTable(db, ifExists);
        NativeResourceInfoDao.dropTable(db, ifExists);
        OperationInfoDao.dropTable(db, ifExists);
        PushInfoDao.dropTable(db, ifExists);
        SceneInfoDao.dropTable(db, ifExists);
        ServiceNumDao.dropTable(db, ifExists);
        SmartDeviceInfoDao.dropTable(db, ifExists);
        TopicInfoDao.dropTable(db, ifExists);
        UserDeviceGruopDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it supplies only onCreate; subclasses must provide SQLiteOpenHelper's
     * onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because SQLiteOpenHelper calls onCreate only for a database with no
            // schema version yet, so no table exists.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all fifteen tables is lost on any version change, whether oldVersion is
            // 0 or 1 or higher. Tables are dropped first and then recreated through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that DAO class to daoConfigMap. DaoSession's
        // constructor looks every class up in that map, so a class left out here makes session
        // creation fail.
        registerDaoClass(AccDevRelationDao.class);
        registerDaoClass(AccountInfoDao.class);
        registerDaoClass(AdInfoDao.class);
        registerDaoClass(CommentDraftDao.class);
        registerDaoClass(CookbookHistoryDao.class);
        registerDaoClass(DeviceCategoryInfoDao.class);
        registerDaoClass(FamilyDao.class);
        registerDaoClass(NativeResourceInfoDao.class);
        registerDaoClass(OperationInfoDao.class);
        registerDaoClass(PushInfoDao.class);
        registerDaoClass(SceneInfoDao.class);
        registerDaoClass(ServiceNumDao.class);
        registerDaoClass(SmartDeviceInfoDao.class);
        registerDaoClass(TopicInfoDao.class);
        registerDaoClass(UserDeviceGruopDao.class);
    }

    public DaoSession newSession() {
        // Defaults to the Session identity scope, so each new session caches the entities it
        // loads, keyed by primary key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
