/*
 * Entry point to the greenDAO video database. The constructor takes an open SQLiteDatabase and
 * registers the MyDramaDao and MyHistroyDao configs; newSession then hands those configs to a
 * DaoSession, from which the DAOs are used. OpenHelper creates both tables when the database file
 * is first made, and DevOpenHelper handles any schema version rise by dropping and recreating both
 * tables. So the order is: open a helper, get its database, build DaoMaster, then open sessions.
 */
package com.mivaro.pptv.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the video database (schema version 1): creates its tables and opens DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing databases,
     * which with DevOpenHelper clears both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MyDramaDao.createTable(db, ifNotExists);
        MyHistroyDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MyDramaDao.dropTable(db, ifExists);
        MyHistroyDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper requires onUpgrade, which is left to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only for a brand-new database, where neither
            // table exists yet.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Both tables and all their rows are removed before onCreate builds them empty again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession passes on; a DAO class not registered
        // here has no config in any session.
        registerDaoClass(MyDramaDao.class);
        registerDaoClass(MyHistroyDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same key again returns the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
