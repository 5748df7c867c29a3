/*
 * Maps PlayerConfigLocal entities to rows of the PLAYER_CONFIG_LOCAL table for greenDAO.
 * createTable and dropTable manage the schema. The bindValues overloads write an entity's fields
 * into an insert or update statement. The readEntity methods and readKey turn a cursor row back
 * into an entity or its key. The column order in Properties is the order every one of these
 * methods uses, so the indexes in all of them have to agree.
 */
package com.mivaro.smarthome.commonlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.commonlib.db.model.PlayerConfigLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER_CONFIG_LOCAL".
*/
public class PlayerConfigLocalDao extends AbstractDao<PlayerConfigLocal, Long> {

    public static final String TABLENAME = "PLAYER_CONFIG_LOCAL";

    /**
     * Properties of entity PlayerConfigLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and its offset from the start of a
         * cursor row. A statement bind index is one higher, so _id at ordinal 0 binds at 1 and
         * mode at ordinal 9 binds at 10.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property PlayerType = new Property(1, int.class, "playerType", false, "PLAYER_TYPE");
        public final static Property ClickPage = new Property(2, int.class, "clickPage", false, "CLICK_PAGE");
        public final static Property Offset = new Property(3, int.class, "offset", false, "OFFSET");
        public final static Property ChannelId = new Property(4, int.class, "channelId", false, "CHANNEL_ID");
        public final static Property PlayId = new Property(5, String.class, "playId", false, "PLAY_ID");
        public final static Property MyUserId = new Property(6, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property Time = new Property(7, int.class, "time", false, "TIME");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Mode = new Property(9, int.class, "mode", false, "MODE");
    }


    public PlayerConfigLocalDao(DaoConfig config) {
        super(config);
    }
    
    public PlayerConfigLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the same prefix goes on both the table and the index statement, so
        // running this against an existing schema creates nothing and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_CONFIG_LOCAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"PLAYER_TYPE\" INTEGER NOT NULL ," + // 1: playerType
                "\"CLICK_PAGE\" INTEGER NOT NULL ," + // 2: clickPage
                "\"OFFSET\" INTEGER NOT NULL ," + // 3: offset
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 4: channelId
                "\"PLAY_ID\" TEXT," + // 5: playId
                "\"MY_USER_ID\" TEXT," + // 6: myUserId
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"URL\" TEXT," + // 8: url
                "\"MODE\" INTEGER NOT NULL );"); // 9: mode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PLAYER_CONFIG_LOCAL__id_DESC" +
                " ON \"PLAYER_CONFIG_LOCAL\"" +
                " (\"_id\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_CONFIG_LOCAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayerConfigLocal entity) {
        // Statements are reused from one entity to the next. Clearing first makes sure a null
        // field skipped below is left as NULL and does not keep the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id is left unbound, so the AUTOINCREMENT primary key lets SQLite pick the row id
        // on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getPlayerType());
        stmt.bindLong(3, entity.getClickPage());
        stmt.bindLong(4, entity.getOffset());
        stmt.bindLong(5, entity.getChannelId());
 
        // Null strings are skipped in the same way, and the nullable TEXT columns store NULL. The
        // int fields are always bound because their columns are NOT NULL.
        String playId = entity.getPlayId();
        if (playId != null) {
            stmt.bindString(6, playId);
        }
 
        String myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindString(7, myUserId);
        }
        stmt.bindLong(8, entity.getTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
        stmt.bindLong(10, entity.getMode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayerConfigLocal entity) {
        // This mirrors the DatabaseStatement overload above for Android's SQLiteStatement. Any
        // column change must be made in both overloads with the same indexes.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getPlayerType());
        stmt.bindLong(3, entity.getClickPage());
        stmt.bindLong(4, entity.getOffset());
        stmt.bindLong(5, entity.getChannelId());
 
        String playId = entity.getPlayId();
        if (playId != null) {
            stmt.bindString(6, playId);
        }
 
        String myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindString(7, myUserId);
        }
        stmt.bindLong(8, entity.getTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
        stmt.bindLong(10, entity.getMode());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0 the key is
        // column 0. A NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayerConfigLocal readEntity(Cursor cursor, int offset) {
        // The int columns are read with getInt and no null check, which relies on their NOT NULL
        // constraint. For example, with offset 10 the url is read from column 18 and the mode from
        // column 19.
        PlayerConfigLocal entity = new PlayerConfigLocal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // playerType
            cursor.getInt(offset + 2), // clickPage
            cursor.getInt(offset + 3), // offset
            cursor.getInt(offset + 4), // channelId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // myUserId
            cursor.getInt(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.getInt(offset + 9) // mode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayerConfigLocal entity, int offset) {
        // This fills an existing instance instead of building a new one, using the same column
        // offsets as the constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayerType(cursor.getInt(offset + 1));
        entity.setClickPage(cursor.getInt(offset + 2));
        entity.setOffset(cursor.getInt(offset + 3));
        entity.setChannelId(cursor.getInt(offset + 4));
        entity.setPlayId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMyUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getInt(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMode(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayerConfigLocal entity, long rowId) {
        // After an insert, SQLite's row id becomes the entity's _id, so later calls to hasKey and
        // getKey see the stored key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayerConfigLocal entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayerConfigLocal entity) {
        // An entity whose _id is null counts as having no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on this entity type.
        return true;
    }
    
}
