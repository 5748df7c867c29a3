/*
 * Declares schema version 1 to greenDAO and registers both DAO classes, so that every session can
 * build them. OpenHelper creates both tables when the database file is first made.
 */
package com.mivaro.smarthome.commonlib.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The schema of the common database: circle messages and the player's state. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CircleMessageDao.createTable(db, ifNotExists);
        PlayerConfigLocalDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CircleMessageDao.class);
        registerDaoClass(PlayerConfigLocalDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes entities loaded by the same key within one session the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: no IF NOT EXISTS, since onCreate runs only on a database that has just been
            // created.
            createAllTables(db, false);
        }
    }
}
