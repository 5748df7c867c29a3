/*
 * greenDAO data-access object that maps CircleMessage entities to the CIRCLE_MESSAGE table, keyed
 * by an auto-incremented Long _id. Properties gives each of the 17 columns its ordinal, Java type,
 * property name and column name. createTable, both bindValues methods and both readEntity methods
 * use that same order, so column i is bind slot i+1 and cursor slot offset+i. AbstractDao calls
 * bindValues to fill insert and update statements, readEntity to build entities from rows, and
 * updateKeyAfterInsert to copy the new row id back. Adding or moving a column means changing all
 * of these together.
 */
package com.mivaro.smarthome.commonlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.commonlib.db.model.CircleMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * <b>功能：</b>CircleMessageDao<br>
 */
public class CircleMessageDao extends AbstractDao<CircleMessage, Long> {

    /**
     * The SQL below writes the table name as its own literal, so a rename must change those
     * strings too.
     */
    public static final String TABLENAME = "CIRCLE_MESSAGE";

    /**
     * Properties of entity CircleMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; the string id at ordinal 1 is an
         * ordinary column.
         */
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
         * The two Boolean properties, at ordinals 14 and 15, are stored in INTEGER columns as 1 or
         * 0.
         */
        public final static Property IsRead = new Property(14, Boolean.class, "isRead", false, "IS_READ");
        public final static Property IsCommentDel = new Property(15, Boolean.class, "isCommentDel", false, "IS_COMMENT_DEL");
        public final static Property MyUserId = new Property(16, String.class, "myUserId", false, "MY_USER_ID");
    };


    public CircleMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form attaches the DaoSession; the one-argument constructor above has none.
     */
    public CircleMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS "CIRCLE_MESSAGE", so
        // running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing row ids of deleted rows. Every other column is
        // nullable, matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT," + // 1: id
                "\"TYPE\" INTEGER," + // 2: type
                "\"TOPIC_ID\" TEXT," + // 3: topicId
                "\"CATEGORY_ID\" TEXT," + // 4: categoryId
                "\"USER_ID\" TEXT," + // 5: userId
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"HEAD_URL\" TEXT," + // 7: headUrl
                "\"CONTENT\" TEXT," + // 8: content
                "\"IMAGE_URL\" TEXT," + // 9: imageUrl
                "\"SHOW_TIME\" TEXT," + // 10: showTime
                "\"TIME\" TEXT," + // 11: time
                "\"COMMENT_ID\" TEXT," + // 12: commentId
                "\"PUSH_TIME\" TEXT," + // 13: pushTime
                "\"IS_READ\" INTEGER," + // 14: isRead
                "\"IS_COMMENT_DEL\" INTEGER," + // 15: isCommentDel
                "\"MY_USER_ID\" TEXT);"); // 16: myUserId
        // Unique descending index on the key; the same IF NOT EXISTS prefix applies, so it is
        // skipped when it already exists.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CIRCLE_MESSAGE__id_DESC" +
                " ON \"CIRCLE_MESSAGE\"" +
                " (\"_id\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "CIRCLE_MESSAGE", which is silent
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CircleMessage entity) {
        // Clearing comes first because statements are reused. A null field skips its bind, so that
        // slot must fall back to NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves slot 1 NULL, so SQLite assigns a fresh key on insert.
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer widens to long; SQLite stores both the same way.
            stmt.bindLong(3, type);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(4, topicId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(5, categoryId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(8, headUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(10, imageUrl);
        }
 
        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(11, showTime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(13, commentId);
        }
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(14, pushTime);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true binds 1 and false binds 0, while null stays unbound and so NULL, keeping all
            // three states.
            stmt.bindLong(15, isRead ? 1L: 0L);
        }
 
        Boolean isCommentDel = entity.getIsCommentDel();
        if (isCommentDel != null) {
            stmt.bindLong(16, isCommentDel ? 1L: 0L);
        }
 
        String myUserId = entity.getMyUserId();
        if (myUserId != null) {
            // Slot 17, the last column MY_USER_ID; binding past it would fail.
            stmt.bindString(17, myUserId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CircleMessage entity) {
        // Mirrors the DatabaseStatement variant slot for slot; any edit to one must be made to the
        // other.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(4, topicId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(5, categoryId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(8, headUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(10, imageUrl);
        }
 
        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(11, showTime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(13, commentId);
        }
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(14, pushTime);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(15, isRead ? 1L: 0L);
        }
 
        Boolean isCommentDel = entity.getIsCommentDel();
        if (isCommentDel != null) {
            stmt.bindLong(16, isCommentDel ? 1L: 0L);
        }
 
        String myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindString(17, myUserId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this row's slice, so offset itself points at _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CircleMessage readEntity(Cursor cursor, int offset) {
        // Uses the all-arguments constructor, whose parameter order must match the column order.
        // Each NULL cell becomes a null field, not a default.
        CircleMessage entity = new CircleMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // topicId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // showTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // commentId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pushTime
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isRead
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isCommentDel
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // myUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CircleMessage entity, int offset) {
        // Refills the given entity in place, overwriting every field, including with null where
        // the cell is NULL.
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
        // Any nonzero stored value reads as true, so 2 would also give true; only 0 gives false.
        entity.setIsRead(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsCommentDel(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setMyUserId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CircleMessage entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes by key find the
        // row, and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CircleMessage entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CircleMessage entity) {
        // Unlike getKey, a null entity here throws NullPointerException. The result is false
        // whenever _id is null.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
