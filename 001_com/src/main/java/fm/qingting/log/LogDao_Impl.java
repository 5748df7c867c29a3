/*
 * Implements the log DAO over the temp_data table, following the same pattern as the beacon DAO
 * but storing content as a BLOB. Each insert or delete runs in its own transaction so a batch
 * applies fully or not at all. Reads return rows oldest id first, building each LogBean through
 * its no-argument constructor and filling its public fields. Deletes match on id only, so they
 * need beans read back from the table.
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
public class LogDao_Impl implements LogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLogBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLogBean;

  public LogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogBean = new EntityInsertionAdapter<LogBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes SQLite assign a new id when the bean's id is 0; a non-zero id is
        // kept, and a clash aborts the insert.
        return "INSERT OR ABORT INTO `temp_data`(`id`,`type`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBean value) {
        stmt.bindLong(1, value.id);
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          // Content is bound as a BLOB, matching the column type checked in the database schema.
          stmt.bindBlob(3, value.content);
        }
      }
    };
    this.__deletionAdapterOfLogBean = new EntityDeletionOrUpdateAdapter<LogBean>(__db) {
      @Override
      public String createQuery() {
        // A bean with id 0 matches no row, so only beans read from the table can be deleted.
        return "DELETE FROM `temp_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBean value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(LogBean bean) {
    // If the insert throws, the success flag is never set and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<LogBean> beans) {
    __db.beginTransaction();
    try {
      // Returns the new row ids in list order.
      long[] _result = __insertionAdapterOfLogBean.insertAndReturnIdsArray(beans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<LogBean> beans) {
    __db.beginTransaction();
    try {
      // One DELETE per bean, all in this transaction.
      __deletionAdapterOfLogBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogBean> query(int limit) {
    // Oldest rows first; a negative limit returns every row in SQLite.
    final String _sql = "select * from temp_data order by id asc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<LogBean> _result = new ArrayList<LogBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogBean _item;
        // Fields are public, so each column is copied straight into a fresh bean.
        _item = new LogBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final byte[] _tmpContent;
        // A NULL content column comes back as a null array.
        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        _item.content = _tmpContent;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogBean> queryAll() {
    // Unlimited version of query; loads the whole table.
    final String _sql = "select * from temp_data order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<LogBean> _result = new ArrayList<LogBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogBean _item;
        _item = new LogBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final byte[] _tmpContent;
        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        _item.content = _tmpContent;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
