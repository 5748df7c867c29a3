/*
 * Maps FamilyLineMessageEntity objects to rows of the FAMILY_LINE_MESSAGE_ENTITY table for
 * greenDAO. Properties fixes each field's ordinal and column name. That ordinal is the cursor
 * column offset in readKey and both readEntity methods, and one less than the statement parameter
 * index in both bindValues methods, so all four must keep the column order of createTable.
 * createTable and dropTable manage the schema, while the key methods carry an autoincremented _id
 * back into the entity after an insert.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.FamilyLineMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAMILY_LINE_MESSAGE_ENTITY".
*/
public class FamilyLineMessageEntityDao extends AbstractDao<FamilyLineMessageEntity, Long> {

    /**
     * Same name as the quoted literal in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "FAMILY_LINE_MESSAGE_ENTITY";

    /**
     * Properties of entity FamilyLineMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column "_id" rather than "ID"; its wrapper
         * type Long lets it be null before an insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property LoginId = new Property(2, String.class, "loginId", false, "LOGIN_ID");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property MessageTime = new Property(4, String.class, "messageTime", false, "MESSAGE_TIME");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        /**
         * Integer.TYPE and Boolean.TYPE mark primitive fields, which get NOT NULL columns and are
         * bound on every write without a null check.
         */
        public final static Property Second = new Property(6, Integer.TYPE, "second", false, "SECOND");
        /**
         * Booleans are stored as INTEGER 0 or 1.
         */
        public final static Property IsPlayed = new Property(7, Boolean.TYPE, "isPlayed", false, "IS_PLAYED");
        public final static Property IsPlaying = new Property(8, Boolean.TYPE, "isPlaying", false, "IS_PLAYING");
        public final static Property IsSending = new Property(9, Boolean.TYPE, "isSending", false, "IS_SENDING");
        public final static Property TextMessage = new Property(10, String.class, "textMessage", false, "TEXT_MESSAGE");
        public final static Property IsSuccess = new Property(11, Boolean.TYPE, "isSuccess", false, "IS_SUCCESS");
        public final static Property Mp3Path = new Property(12, String.class, "mp3Path", false, "MP3_PATH");
        public final static Property MessageType = new Property(13, String.class, "messageType", false, "MESSAGE_TYPE");
    }


    public FamilyLineMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyLineMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both statements: with ifNotExists true, "CREATE TABLE IF NOT
        // EXISTS ..." and "CREATE UNIQUE INDEX IF NOT EXISTS ..." make a repeat call harmless,
        // while false makes execSQL throw when either already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAMILY_LINE_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT," + // 1: messageId
                "\"LOGIN_ID\" TEXT," + // 2: loginId
                "\"MAC_ADDRESS\" TEXT," + // 3: macAddress
                "\"MESSAGE_TIME\" TEXT," + // 4: messageTime
                "\"PATH\" TEXT," + // 5: path
                "\"SECOND\" INTEGER NOT NULL ," + // 6: second
                "\"IS_PLAYED\" INTEGER NOT NULL ," + // 7: isPlayed
                "\"IS_PLAYING\" INTEGER NOT NULL ," + // 8: isPlaying
                "\"IS_SENDING\" INTEGER NOT NULL ," + // 9: isSending
                "\"TEXT_MESSAGE\" TEXT," + // 10: textMessage
                "\"IS_SUCCESS\" INTEGER NOT NULL ," + // 11: isSuccess
                "\"MP3_PATH\" TEXT," + // 12: mp3Path
                "\"MESSAGE_TYPE\" TEXT);"); // 13: messageType
        // Unique index over _id in descending order, created right after the table it references.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FAMILY_LINE_MESSAGE_ENTITY__id_DESC ON \"FAMILY_LINE_MESSAGE_ENTITY\"" +
                " (\"_id\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite removes its indexes along with it, so the index from
        // createTable needs no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMILY_LINE_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FamilyLineMessageEntity entity) {
        // Clearing first matters because the statement is reused and null fields are skipped: if
        // the previous entity bound "a.mp3" at 13 and this one has a null mp3Path, parameter 13
        // would otherwise keep "a.mp3" instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter index is ordinal plus one, since SQL parameters count from 1. A null id stays
        // unbound, so on insert SQLite gives the INTEGER PRIMARY KEY AUTOINCREMENT column the next
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
 
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(3, loginId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
 
        String messageTime = entity.getMessageTime();
        if (messageTime != null) {
            stmt.bindString(5, messageTime);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        stmt.bindLong(7, entity.getSecond());
        // true becomes 1 and false 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getIsPlayed() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsPlaying() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsSending() ? 1L: 0L);
 
        String textMessage = entity.getTextMessage();
        if (textMessage != null) {
            stmt.bindString(11, textMessage);
        }
        stmt.bindLong(12, entity.getIsSuccess() ? 1L: 0L);
 
        String mp3Path = entity.getMp3Path();
        if (mp3Path != null) {
            stmt.bindString(13, mp3Path);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(14, messageType);
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement; any change to the column list has to be made
     * in both bindValues methods alike.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FamilyLineMessageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
 
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(3, loginId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
 
        String messageTime = entity.getMessageTime();
        if (messageTime != null) {
            stmt.bindString(5, messageTime);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        stmt.bindLong(7, entity.getSecond());
        stmt.bindLong(8, entity.getIsPlayed() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsPlaying() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsSending() ? 1L: 0L);
 
        String textMessage = entity.getTextMessage();
        if (textMessage != null) {
            stmt.bindString(11, textMessage);
        }
        stmt.bindLong(12, entity.getIsSuccess() ? 1L: 0L);
 
        String mp3Path = entity.getMp3Path();
        if (mp3Path != null) {
            stmt.bindString(13, mp3Path);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(14, messageType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key sits at offset +
        // 0 and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FamilyLineMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // Nullable columns are checked with isNull first; primitive ones are read directly, and a
        // stored 2 in IS_PLAYED still reads as true because only 0 means false.
        FamilyLineMessageEntity entity = new FamilyLineMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.getInt(offset + 6), // second
            cursor.getShort(offset + 7) != 0, // isPlayed
            cursor.getShort(offset + 8) != 0, // isPlaying
            cursor.getShort(offset + 9) != 0, // isSending
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // textMessage
            cursor.getShort(offset + 11) != 0, // isSuccess
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mp3Path
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // messageType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FamilyLineMessageEntity entity, int offset) {
        // Fills an existing instance with the row's values instead of creating one, using the same
        // offsets as the method above; all fourteen fields are overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSecond(cursor.getInt(offset + 6));
        entity.setIsPlayed(cursor.getShort(offset + 7) != 0);
        entity.setIsPlaying(cursor.getShort(offset + 8) != 0);
        entity.setIsSending(cursor.getShort(offset + 9) != 0);
        entity.setTextMessage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSuccess(cursor.getShort(offset + 11) != 0);
        entity.setMp3Path(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMessageType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    public final Long updateKeyAfterInsert(FamilyLineMessageEntity entity, long rowId) {
        // After an insert the new row id is written into the entity; because _id is an INTEGER
        // PRIMARY KEY it equals that row id, so the first insert into a new table gives id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FamilyLineMessageEntity entity) {
        // Tolerates a null entity and returns null; otherwise returns the id, which stays null
        // until set by the caller or assigned by insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamilyLineMessageEntity entity) {
        // Unlike getKey, the entity is dereferenced directly, so it must not be null.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
