/*
 * Maps CircleMessage entities to the CIRCLE_MESSAGE table through greenDAO's AbstractDao, with the
 * Long _id column as the key. Every column has one position used three ways: its Properties
 * ordinal, its cursor offset in readEntity, and that ordinal plus one as its statement bind index
 * in bindValues; createTable must declare the columns in that same order. Null fields are never
 * bound and read back as null, and Booleans are stored as INTEGER 1 or 0.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.CircleMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_MESSAGE".
 */
public class CircleMessageDao extends AbstractDao<CircleMessage, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CIRCLE_MESSAGE";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name; only
     * _id has the key flag set.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property TopicId = new Property(3, String.class, "topicId", false, "TOPIC_ID");
        public final static Property CategoryId = new Property(4, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property HeadUrl = new Property(7, String.class, "headUrl", false, "HEAD_URL");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property ImageUrl = new Property(9, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ShowTime = new Property(10, String.class, "showTime", false, "SHOW_TIME");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property CommentId = new Property(12, String.class, "commentId", false, "COMMENT_ID");
        public final static Property PushTime = new Property(13, String.class, "pushTime", false, "PUSH_TIME");
        /**
         * Boolean properties sit on INTEGER columns; the bind and read code converts them to and
         * from 1 and 0.
         */
        public final static Property IsRead = new Property(14, Boolean.class, "isRead", false, "IS_READ");
        public final static Property IsCommentDel = new Property(15, Boolean.class, "isCommentDel", false, "IS_COMMENT_DEL");
        public final static Property MyUserId = new Property(16, String.class, "myUserId", false, "MY_USER_ID");
    }

    public CircleMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets the DAO reach the DaoSession it belongs to.
     */
    public CircleMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a new
        // value when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ID\" TEXT," +
                "\"TYPE\" INTEGER," +
                "\"TOPIC_ID\" TEXT," +
                "\"CATEGORY_ID\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"USER_NAME\" TEXT," +
                "\"HEAD_URL\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"SHOW_TIME\" TEXT," +
                "\"TIME\" TEXT," +
                "\"COMMENT_ID\" TEXT," +
                "\"PUSH_TIME\" TEXT," +
                "\"IS_READ\" INTEGER," +
                "\"IS_COMMENT_DEL\" INTEGER," +
                "\"MY_USER_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CircleMessage entity) {
        // The statement is reused across entities, and null fields are skipped below, so without
        // clearing, a previous entity's value would stay bound in that slot; cleared slots insert
        // as NULL.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            // A null _id stays unbound, so on insert SQLite picks the row id, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, v_id);
        }

        String vId = entity.getId();
        if (vId != null) {
            stmt.bindString(2, vId);
        }

        Integer vType = entity.getType();
        if (vType != null) {
            // The Integer is unboxed and widened to long, because the statement binds integers
            // only as long.
            stmt.bindLong(3, vType);
        }

        String vTopicId = entity.getTopicId();
        if (vTopicId != null) {
            stmt.bindString(4, vTopicId);
        }

        String vCategoryId = entity.getCategoryId();
        if (vCategoryId != null) {
            stmt.bindString(5, vCategoryId);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(6, vUserId);
        }

        String vUserName = entity.getUserName();
        if (vUserName != null) {
            stmt.bindString(7, vUserName);
        }

        String vHeadUrl = entity.getHeadUrl();
        if (vHeadUrl != null) {
            stmt.bindString(8, vHeadUrl);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(9, vContent);
        }

        String vImageUrl = entity.getImageUrl();
        if (vImageUrl != null) {
            stmt.bindString(10, vImageUrl);
        }

        String vShowTime = entity.getShowTime();
        if (vShowTime != null) {
            stmt.bindString(11, vShowTime);
        }

        String vTime = entity.getTime();
        if (vTime != null) {
            stmt.bindString(12, vTime);
        }

        String vCommentId = entity.getCommentId();
        if (vCommentId != null) {
            stmt.bindString(13, vCommentId);
        }

        String vPushTime = entity.getPushTime();
        if (vPushTime != null) {
            stmt.bindString(14, vPushTime);
        }

        Boolean vIsRead = entity.getIsRead();
        if (vIsRead != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(15, vIsRead ? 1L : 0L);
        }

        Boolean vIsCommentDel = entity.getIsCommentDel();
        if (vIsCommentDel != null) {
            stmt.bindLong(16, vIsCommentDel ? 1L : 0L);
        }

        String vMyUserId = entity.getMyUserId();
        if (vMyUserId != null) {
            stmt.bindString(17, vMyUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CircleMessage entity) {
        // This overload for the platform SQLiteStatement repeats the bindings above index for
        // index, so a column change must be made in both.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vId = entity.getId();
        if (vId != null) {
            stmt.bindString(2, vId);
        }

        Integer vType = entity.getType();
        if (vType != null) {
            stmt.bindLong(3, vType);
        }

        String vTopicId = entity.getTopicId();
        if (vTopicId != null) {
            stmt.bindString(4, vTopicId);
        }

        String vCategoryId = entity.getCategoryId();
        if (vCategoryId != null) {
            stmt.bindString(5, vCategoryId);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(6, vUserId);
        }

        String vUserName = entity.getUserName();
        if (vUserName != null) {
            stmt.bindString(7, vUserName);
        }

        String vHeadUrl = entity.getHeadUrl();
        if (vHeadUrl != null) {
            stmt.bindString(8, vHeadUrl);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(9, vContent);
        }

        String vImageUrl = entity.getImageUrl();
        if (vImageUrl != null) {
            stmt.bindString(10, vImageUrl);
        }

        String vShowTime = entity.getShowTime();
        if (vShowTime != null) {
            stmt.bindString(11, vShowTime);
        }

        String vTime = entity.getTime();
        if (vTime != null) {
            stmt.bindString(12, vTime);
        }

        String vCommentId = entity.getCommentId();
        if (vCommentId != null) {
            stmt.bindString(13, vCommentId);
        }

        String vPushTime = entity.getPushTime();
        if (vPushTime != null) {
            stmt.bindString(14, vPushTime);
        }

        Boolean vIsRead = entity.getIsRead();
        if (vIsRead != null) {
            stmt.bindLong(15, vIsRead ? 1L : 0L);
        }

        Boolean vIsCommentDel = entity.getIsCommentDel();
        if (vIsCommentDel != null) {
            stmt.bindLong(16, vIsCommentDel ? 1L : 0L);
        }

        String vMyUserId = entity.getMyUserId();
        if (vMyUserId != null) {
            stmt.bindString(17, vMyUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CircleMessage readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below, which also serves
        // refreshes of an existing entity.
        CircleMessage entity = new CircleMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CircleMessage entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0, IS_READ
        // is at 14 and MY_USER_ID is at 16.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTopicId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShowTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCommentId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPushTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // NULL gives null, 0 gives false and any other value gives true.
        entity.setIsRead(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsCommentDel(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setMyUserId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(CircleMessage entity, long rowId) {
        // Writes the SQLite row id into the entity, so later updates and deletes by key find that
        // row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CircleMessage entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CircleMessage entity) {
        // True once _id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true means greenDAO may update existing rows from the entity's current fields,
        // matched by _id.
        return true;
    }
}
