/*
 * Implements the beacon DAO over the logs table on top of Room's database object. Inserts and
 * deletes each run in their own transaction, so a batch either fully applies or is rolled back.
 * Reads return rows oldest id first and rebuild each BeaconBean from the cursor, setting the id
 * afterwards because no constructor takes it. Rows come back with their ids, which delete needs,
 * since it matches on id alone.
 */
package fm.qingting.log;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BeaconDao_Impl implements BeaconDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused, so the INSERT statement is compiled once per
   * adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBeaconBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBeaconBean;

  public BeaconDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeaconBean = new EntityInsertionAdapter<BeaconBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the next id; a bean with id 7
        // keeps 7, and OR ABORT fails the insert if 7 already exists.
        return "INSERT OR ABORT INTO `logs`(`id`,`time`,`type`,`content`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconBean value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        // Null fields are bound as SQL NULL, since bindString does not accept null.
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
      }
    };
    this.__deletionAdapterOfBeaconBean = new EntityDeletionOrUpdateAdapter<BeaconBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a bean whose id is still 0 matches no row and deletes nothing.
        return "DELETE FROM `logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconBean value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(BeaconBean beaconBean) {
    // Commits only if the insert returns normally; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeaconBean.insert(beaconBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<BeaconBean> beaconBeans) {
    __db.beginTransaction();
    try {
      // Returns one row id per bean, in list order; an aborted insert throws and undoes the whole
      // batch.
      long[] _result = __insertionAdapterOfBeaconBean.insertAndReturnIdsArray(beaconBeans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<BeaconBean> beans) {
    __db.beginTransaction();
    try {
      // Runs the id-based DELETE once per bean inside the single transaction.
      __deletionAdapterOfBeaconBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BeaconBean> query(int limit) {
    // Ascending id order gives the oldest rows first, so callers can read a batch and then delete
    // it.
    final String _sql = "select * from logs order by id asc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite treats a negative LIMIT as no limit, so -1 returns every row, while 0 returns none.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Sized to the cursor's row count so the list does not grow while filling.
      final List<BeaconBean> _result = new ArrayList<BeaconBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final BeaconBean _item = new BeaconBean(_tmpTime,_tmpType,_tmpContent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Set after construction because the three-argument constructor leaves id at 0.
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BeaconBean> queryAll() {
    // Same mapping as query, but without a limit, so it loads the whole table into memory.
    final String _sql = "select * from logs order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<BeaconBean> _result = new ArrayList<BeaconBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final BeaconBean _item = new BeaconBean(_tmpTime,_tmpType,_tmpContent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
