/*
 * Maps PlayerConfigLocal objects to PLAYER_CONFIG_LOCAL rows for greenDAO. DaoMaster creates and
 * drops the table through the static methods. bindValues fills the statements the base class
 * reuses for inserts and updates, readEntity turns query rows back into objects, and
 * updateKeyAfterInsert stores the row id SQLite assigns. The Properties ordinals fix one column
 * order, shared by createTable, both binders (index ordinal + 1) and readEntity (column offset +
 * ordinal). Seven text columns are nullable, while the four numbers and the history flag are NOT
 * NULL.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.PlayerConfigLocal;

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
     * Thirteen columns, ordinals 0 to 12; changing or inserting one means updating createTable,
     * both bindValues and readEntity together.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property AudioId = new Property(1, String.class, "audioId", false, "AUDIO_ID");
        public final static Property MyUserId = new Property(2, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property ProgramId = new Property(3, String.class, "programId", false, "PROGRAM_ID");
        public final static Property ChannelId = new Property(4, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property TId = new Property(5, String.class, "tId", false, "T_ID");
        public final static Property SourceCode = new Property(6, String.class, "sourceCode", false, "SOURCE_CODE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property CurProgressMs = new Property(8, Integer.class, "curProgressMs", false, "CUR_PROGRESS_MS");
        public final static Property DurationMs = new Property(9, Integer.class, "durationMs", false, "DURATION_MS");
        public final static Property Position = new Property(10, Integer.class, "position", false, "POSITION");
        public final static Property Mode = new Property(11, Integer.class, "mode", false, "MODE");
        public final static Property IsFromHistory = new Property(12, Boolean.class, "isFromHistory", false, "IS_FROM_HISTORY");
    }

    public PlayerConfigLocalDao(DaoConfig config) {
        super(config);
    }

    public PlayerConfigLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order in this statement must equal the ordinals, because reads address
        // columns by position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_CONFIG_LOCAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"AUDIO_ID\" TEXT," +
                "\"MY_USER_ID\" TEXT," +
                "\"PROGRAM_ID\" TEXT," +
                "\"CHANNEL_ID\" TEXT," +
                "\"T_ID\" TEXT," +
                "\"SOURCE_CODE\" TEXT," +
                "\"URL\" TEXT," +
                "\"CUR_PROGRESS_MS\" INTEGER NOT NULL," +
                "\"DURATION_MS\" INTEGER NOT NULL," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"MODE\" INTEGER NOT NULL," +
                "\"IS_FROM_HISTORY\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_CONFIG_LOCAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayerConfigLocal entity) {
        // Needed because the statement is reused: without it, the nulls skipped below would carry
        // over the previous entity's values.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        // Left unbound when null so that SQLite generates the key for a new row.
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        // The text fields at indices 2 to 8 are optional; a null is skipped and ends up NULL after
        // clearBindings.
        String vAudioId = entity.getAudioId();
        if (vAudioId != null) {
            stmt.bindString(2, vAudioId);
        }

        String vMyUserId = entity.getMyUserId();
        if (vMyUserId != null) {
            stmt.bindString(3, vMyUserId);
        }

        String vProgramId = entity.getProgramId();
        if (vProgramId != null) {
            stmt.bindString(4, vProgramId);
        }

        String vChannelId = entity.getChannelId();
        if (vChannelId != null) {
            stmt.bindString(5, vChannelId);
        }

        String vTId = entity.getTId();
        if (vTId != null) {
            stmt.bindString(6, vTId);
        }

        String vSourceCode = entity.getSourceCode();
        if (vSourceCode != null) {
            stmt.bindString(7, vSourceCode);
        }

        String vUrl = entity.getUrl();
        if (vUrl != null) {
            stmt.bindString(8, vUrl);
        }
        // The four counters go into NOT NULL columns without null checks, widened from int; for
        // example, a durationMs of 180000 is bound as 180000L.
        stmt.bindLong(9, entity.getCurProgressMs());
        stmt.bindLong(10, entity.getDurationMs());
        stmt.bindLong(11, entity.getPosition());
        stmt.bindLong(12, entity.getMode());
        // Stored as 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(13, entity.getIsFromHistory() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayerConfigLocal entity) {
        // Same bindings as the DatabaseStatement overload, against the raw Android statement; keep
        // the two in step.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vAudioId = entity.getAudioId();
        if (vAudioId != null) {
            stmt.bindString(2, vAudioId);
        }

        String vMyUserId = entity.getMyUserId();
        if (vMyUserId != null) {
            stmt.bindString(3, vMyUserId);
        }

        String vProgramId = entity.getProgramId();
        if (vProgramId != null) {
            stmt.bindString(4, vProgramId);
        }

        String vChannelId = entity.getChannelId();
        if (vChannelId != null) {
            stmt.bindString(5, vChannelId);
        }

        String vTId = entity.getTId();
        if (vTId != null) {
            stmt.bindString(6, vTId);
        }

        String vSourceCode = entity.getSourceCode();
        if (vSourceCode != null) {
            stmt.bindString(7, vSourceCode);
        }

        String vUrl = entity.getUrl();
        if (vUrl != null) {
            stmt.bindString(8, vUrl);
        }
        stmt.bindLong(9, entity.getCurProgressMs());
        stmt.bindLong(10, entity.getDurationMs());
        stmt.bindLong(11, entity.getPosition());
        stmt.bindLong(12, entity.getMode());
        stmt.bindLong(13, entity.getIsFromHistory() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayerConfigLocal readEntity(Cursor cursor, int offset) {
        // Creates a new instance filled by the overload below, which holds the only copy of the
        // column mapping.
        PlayerConfigLocal entity = new PlayerConfigLocal();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayerConfigLocal entity, int offset) {
        // offset marks where this entity's columns start in the row; with offset 0 the url is
        // column 7 and IS_FROM_HISTORY is column 12.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMyUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProgramId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NOT NULL integers are read straight back with getInt, mirroring the unconditional binds.
        entity.setCurProgressMs(cursor.getInt(offset + 8));
        entity.setDurationMs(cursor.getInt(offset + 9));
        entity.setPosition(cursor.getInt(offset + 10));
        entity.setMode(cursor.getInt(offset + 11));
        // Any nonzero stored value reads as true.
        entity.setIsFromHistory(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayerConfigLocal entity, long rowId) {
        // Writes the new row id into the entity after an insert and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayerConfigLocal entity) {
        // Null-safe: a null entity returns a null key.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayerConfigLocal entity) {
        // Throws on a null entity; otherwise reports whether an id is present.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as mutable through setters, which readEntity into an existing object
        // and updateKeyAfterInsert depend on.
        return true;
    }
}
