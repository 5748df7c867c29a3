/*
 * Sets up the recipe database through greenDAO. The static create and drop methods run the table
 * DDL of the three DAOs, and the open helpers tie that DDL into the SQLiteOpenHelper lifecycle. A
 * DaoMaster built on an open database registers the three DAO classes and hands out sessions that
 * share their configs. The usual order is to open the database through a helper, wrap it in a
 * DaoMaster, call newSession, and then take DAOs from the session.
 */
package com.mivaro.smarthome.sqlite.recipedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the recipe database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. If this is raised above the version
     * stored in an existing database file, Android calls onUpgrade the next time that file is
     * opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created one after another with no transaction here, so a failure partway
        // leaves the earlier tables in place.
        NewRecipeInfoDao.createTable(db, ifNotExists);
        SelfRecipeInfoDao.createTable(db, ifNotExists);
        TopRecipeInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NewRecipeInfoDao.dropTable(db, ifExists);
        SelfRecipeInfoDao.dropTable(db, ifExists);
        TopRecipeInfoDao.dropTable(db, ifExists);
    }

    /**
     * Stays abstract because SQLiteOpenHelper requires onUpgrade, which subclasses such as
     * DevOpenHelper must supply.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false runs a plain CREATE TABLE, which fails if a table already exists. That
            // suits onCreate, which Android calls only for a database that has no stored version
            // yet.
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
            // IF EXISTS keeps a missing table from aborting the upgrade. All rows stored in the
            // three tables are lost here.
            dropAllTables(db, true);
            // Recreating the tables straight after the drop leaves empty tables in the current
            // schema.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds an entry to daoConfigMap. DaoSession later looks these entries up
        // by DAO class, so a DAO class not registered here cannot be created by a session.
        registerDaoClass(NewRecipeInfoDao.class);
        registerDaoClass(SelfRecipeInfoDao.class);
        registerDaoClass(TopRecipeInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope makes the session's DAOs cache loaded entities by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
