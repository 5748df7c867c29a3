/*
 * Maps PlayHistory objects to rows of PLAY_HISTORY for greenDAO. DaoMaster calls createTable and
 * dropTable. The base class calls bindValues to fill insert and update statements and readEntity
 * to rebuild objects from query rows, and updateKeyAfterInsert writes the new row id back.
 * Property ordinals fix one column order used everywhere, with bind index ordinal + 1 and cursor
 * column offset + ordinal. The audio id, position and save time columns are NOT NULL numbers, and
 * the remaining thirteen non-key columns are nullable text.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.PlayHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_HISTORY".
 */
public class PlayHistoryDao extends AbstractDao<PlayHistory, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_HISTORY";

    /**
     * Seventeen columns, ordinals 0 to 16; the Integer and Long types here are the query types,
     * while the table stores all three numbers as INTEGER NOT NULL.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MAudioId = new Property(1, Integer.class, "mAudioId", false, "M_AUDIO_ID");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property SaveTime = new Property(3, Long.class, "saveTime", false, "SAVE_TIME");
        public final static Property ProgramId = new Property(4, String.class, "programId", false, "PROGRAM_ID");
        public final static Property Tid = new Property(5, String.class, "tid", false, "TID");
        public final static Property ChannelId = new Property(6, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property SourceCode = new Property(7, String.class, "sourceCode", false, "SOURCE_CODE");
        public final static Property FrPay = new Property(8, String.class, "frPay", false, "FR_PAY");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Duration = new Property(11, String.class, "duration", false, "DURATION");
        public final static Property ImgPath = new Property(12, String.class, "imgPath", false, "IMG_PATH");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        public final static Property ProgramTitle = new Property(14, String.class, "programTitle", false, "PROGRAM_TITLE");
        public final static Property PlayProgress = new Property(15, String.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayPercent = new Property(16, String.class, "playPercent", false, "PLAY_PERCENT");
    }

    public PlayHistoryDao(DaoConfig config) {
        super(config);
    }

    public PlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Duration, play progress and play percent are TEXT, so stored values sort and compare as
        // strings, not numbers; for example '9' sorts after '10'.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"M_AUDIO_ID\" INTEGER NOT NULL," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"SAVE_TIME\" INTEGER NOT NULL," +
                "\"PROGRAM_ID\" TEXT," +
                "\"TID\" TEXT," +
                "\"CHANNEL_ID\" TEXT," +
                "\"SOURCE_CODE\" TEXT," +
                "\"FR_PAY\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"UPDATE_TIME\" TEXT," +
                "\"DURATION\" TEXT," +
                "\"IMG_PATH\" TEXT," +
                "\"FILE_PATH\" TEXT," +
                "\"PROGRAM_TITLE\" TEXT," +
                "\"PLAY_PROGRESS\" TEXT," +
                "\"PLAY_PERCENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; DaoMaster's
        // upgrade path passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayHistory entity) {
        // Clears the bindings left by the previous entity on this reused statement, so each null
        // text field below is written as NULL.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        // With no id bound, SQLite picks the row id, and updateKeyAfterInsert copies it into the
        // entity afterwards.
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }
        // These three go into NOT NULL columns and are bound without a null check; int values
        // widen to long for bindLong, so position 3 is bound as 3L.
        stmt.bindLong(2, entity.getMAudioId());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getSaveTime());

        // From here on every field is optional text: a null value is simply not bound, which gives
        // NULL in the row.
        String vProgramId = entity.getProgramId();
        if (vProgramId != null) {
            stmt.bindString(5, vProgramId);
        }

        String vTid = entity.getTid();
        if (vTid != null) {
            stmt.bindString(6, vTid);
        }

        String vChannelId = entity.getChannelId();
        if (vChannelId != null) {
            stmt.bindString(7, vChannelId);
        }

        String vSourceCode = entity.getSourceCode();
        if (vSourceCode != null) {
            stmt.bindString(8, vSourceCode);
        }

        String vFrPay = entity.getFrPay();
        if (vFrPay != null) {
            stmt.bindString(9, vFrPay);
        }

        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(10, vTitle);
        }

        String vUpdateTime = entity.getUpdateTime();
        if (vUpdateTime != null) {
            stmt.bindString(11, vUpdateTime);
        }

        String vDuration = entity.getDuration();
        if (vDuration != null) {
            stmt.bindString(12, vDuration);
        }

        String vImgPath = entity.getImgPath();
        if (vImgPath != null) {
            stmt.bindString(13, vImgPath);
        }

        String vFilePath = entity.getFilePath();
        if (vFilePath != null) {
            stmt.bindString(14, vFilePath);
        }

        String vProgramTitle = entity.getProgramTitle();
        if (vProgramTitle != null) {
            stmt.bindString(15, vProgramTitle);
        }

        String vPlayProgress = entity.getPlayProgress();
        if (vPlayProgress != null) {
            stmt.bindString(16, vPlayProgress);
        }

        String vPlayPercent = entity.getPlayPercent();
        if (vPlayPercent != null) {
            // PLAY_PERCENT is the last column, at bind index 17 for ordinal 16.
            stmt.bindString(17, vPlayPercent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistory entity) {
        // Mirror of the DatabaseStatement overload for android.database.sqlite.SQLiteStatement;
        // both must bind the same values at the same indices.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }
        stmt.bindLong(2, entity.getMAudioId());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getSaveTime());

        String vProgramId = entity.getProgramId();
        if (vProgramId != null) {
            stmt.bindString(5, vProgramId);
        }

        String vTid = entity.getTid();
        if (vTid != null) {
            stmt.bindString(6, vTid);
        }

        String vChannelId = entity.getChannelId();
        if (vChannelId != null) {
            stmt.bindString(7, vChannelId);
        }

        String vSourceCode = entity.getSourceCode();
        if (vSourceCode != null) {
            stmt.bindString(8, vSourceCode);
        }

        String vFrPay = entity.getFrPay();
        if (vFrPay != null) {
            stmt.bindString(9, vFrPay);
        }

        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(10, vTitle);
        }

        String vUpdateTime = entity.getUpdateTime();
        if (vUpdateTime != null) {
            stmt.bindString(11, vUpdateTime);
        }

        String vDuration = entity.getDuration();
        if (vDuration != null) {
            stmt.bindString(12, vDuration);
        }

        String vImgPath = entity.getImgPath();
        if (vImgPath != null) {
            stmt.bindString(13, vImgPath);
        }

        String vFilePath = entity.getFilePath();
        if (vFilePath != null) {
            stmt.bindString(14, vFilePath);
        }

        String vProgramTitle = entity.getProgramTitle();
        if (vProgramTitle != null) {
            stmt.bindString(15, vProgramTitle);
        }

        String vPlayProgress = entity.getPlayProgress();
        if (vPlayProgress != null) {
            stmt.bindString(16, vPlayProgress);
        }

        String vPlayPercent = entity.getPlayPercent();
        if (vPlayPercent != null) {
            stmt.bindString(17, vPlayPercent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayHistory readEntity(Cursor cursor, int offset) {
        // Allocates a fresh object and hands the column mapping to the three-argument overload.
        PlayHistory entity = new PlayHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayHistory entity, int offset) {
        // Columns are read at offset + ordinal; with offset 0 the save time comes from column 3
        // and PLAY_PERCENT from column 16.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL numbers are read without an isNull test, and getInt matches the int values
        // written by bindLong.
        entity.setMAudioId(cursor.getInt(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setSaveTime(cursor.getLong(offset + 3));
        // Each text column is checked with isNull first, so a missing value stays null in the
        // entity.
        entity.setProgramId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChannelId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSourceCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFrPay(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgramTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlayProgress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPlayPercent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayHistory entity, long rowId) {
        // Receives the row id of the insert just performed, stores it as the entity's id and
        // returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayHistory entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayHistory entity) {
        // Requires a non-null entity; returns true once an id has been set, whether by the caller
        // or by updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, as the setter-based readEntity overload and
        // updateKeyAfterInsert need.
        return true;
    }
}
