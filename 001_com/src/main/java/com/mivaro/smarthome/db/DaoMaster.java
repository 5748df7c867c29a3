/*
 * Central registry for nine greenDAO tables. The static createAllTables and dropAllTables run each
 * DAO's own CREATE or DROP statement. The constructor registers every DAO class, so the base class
 * builds one configuration per table into daoConfigMap. Sessions opened from a DaoMaster share
 * that map and the wrapped database. The nested helpers create the schema when the database file
 * is new, and the dev variant rebuilds the schema when an older stored version is opened.
 */
package com.mivaro.smarthome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the app's message, player, Puretown and
 * device tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this as the database version; raising it makes the helper call
     * onUpgrade on databases stored at 1.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CircleMessageDao.createTable(db, ifNotExists);
        FamilyLineMessageEntityDao.createTable(db, ifNotExists);
        MessageBeanDao.createTable(db, ifNotExists);
        PlayHistoryDao.createTable(db, ifNotExists);
        PlayerConfigLocalDao.createTable(db, ifNotExists);
        PuretownDeviceInfoDao.createTable(db, ifNotExists);
        PuretownLogInfoDao.createTable(db, ifNotExists);
        PuretownPasswordInfoDao.createTable(db, ifNotExists);
        SmartDeviceInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CircleMessageDao.dropTable(db, ifExists);
        FamilyLineMessageEntityDao.dropTable(db, ifExists);
        MessageBeanDao.dropTable(db, ifExists);
        PlayHistoryDao.dropTable(db, ifExists);
        PlayerConfigLocalDao.dropTable(db, ifExists);
        PuretownDeviceInfoDao.dropTable(db, ifExists);
        PuretownLogInfoDao.dropTable(db, ifExists);
        PuretownPasswordInfoDao.dropTable(db, ifExists);
        SmartDeviceInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call below adds one table's configuration to daoConfigMap; a DAO
        // left out here is missing from the map that both newSession overloads pass on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CircleMessageDao.class);
        registerDaoClass(FamilyLineMessageEntityDao.class);
        registerDaoClass(MessageBeanDao.class);
        registerDaoClass(PlayHistoryDao.class);
        registerDaoClass(PlayerConfigLocalDao.class);
        registerDaoClass(PuretownDeviceInfoDao.class);
        registerDaoClass(PuretownLogInfoDao.class);
        registerDaoClass(PuretownPasswordInfoDao.class);
        registerDaoClass(SmartDeviceInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to session identity scope, so an entity loaded twice by key within one session
        // can come back as the same cached instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls createAllTables when the database is created. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE without IF NOT EXISTS, since onCreate only runs for a new
            // database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with IF EXISTS so a table absent from the old database does not abort the
            // upgrade, then onCreate rebuilds all nine tables at SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
