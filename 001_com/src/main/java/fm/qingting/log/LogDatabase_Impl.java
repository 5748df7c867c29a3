/*
 * Room database for the temp_data and logs tables. The open helper creates both tables plus Room's
 * master table on first use, and on a schema version change checks that each table has exactly the
 * expected columns, failing fast if not. On open it stores the database handle and starts
 * invalidation tracking for the two tables before running user callbacks. Each DAO is built
 * lazily, once, and shared.
 */
package fm.qingting.log;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class LogDatabase_Impl extends LogDatabase {
  /**
   * Volatile so the unlocked read in logDao sees a fully built DAO published by another thread.
   */
  private volatile LogDao _logDao;

  private volatile BeaconDao _beaconDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version; the hash passed at the end must equal the one stored in
    // room_master_table, or Room treats the schema as changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so ascending id order stays
        // insertion order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temp_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `content` BLOB)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `type` TEXT, `content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that Room compares on later opens to detect a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2f11d8c304a8cfe4ecd5751b6c5bc414\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two data tables; Room's master table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `temp_data`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and before user
        // callbacks run, so they can use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Compares the expected table layout with what the migrated database actually has; any
      // difference in columns, foreign keys or indices throws and stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTempData = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, SQL type, not-null flag and primary key position, with 0 meaning not
        // part of the key.
        _columnsTempData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTempData.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTempData.put("content", new TableInfo.Column("content", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTempData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTempData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTempData = new TableInfo("temp_data", _columnsTempData, _foreignKeysTempData, _indicesTempData);
        final TableInfo _existingTempData = TableInfo.read(_db, "temp_data");
        if (! _infoTempData.equals(_existingTempData)) {
          throw new IllegalStateException("Migration didn't properly handle temp_data(fm.qingting.log.LogBean).\n"
                  + " Expected:\n" + _infoTempData + "\n"
                  + " Found:\n" + _existingTempData);
        }
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(4);
        _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // time is declared NOT NULL in the CREATE statement, so its not-null flag must be true
        // here to match.
        _columnsLogs.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsLogs.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsLogs.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(_db, "logs");
        if (! _infoLogs.equals(_existingLogs)) {
          throw new IllegalStateException("Migration didn't properly handle logs(fm.qingting.log.BeaconBean).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
      }
    }, "2f11d8c304a8cfe4ecd5751b6c5bc414");
    // The file name comes from the caller's configuration and the callback above drives create,
    // open and migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists both tables so writes to either one notify observers.
    return new InvalidationTracker(this, "temp_data","logs");
  }

  @Override
  public LogDao logDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from each building one.
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LogDao_Impl(this);
        }
        return _logDao;
      }
    }
  }

  @Override
  public BeaconDao beaconDao() {
    // Same lazy, once-only creation as logDao, sharing the same lock.
    if (_beaconDao != null) {
      return _beaconDao;
    } else {
      synchronized(this) {
        if(_beaconDao == null) {
          _beaconDao = new BeaconDao_Impl(this);
        }
        return _beaconDao;
      }
    }
  }
}
