/*
 * Maps MessageBean objects to rows of MESSAGE_BEAN for greenDAO. DaoMaster calls createTable and
 * dropTable. The Properties ordinals fix one column order, shared by the bind methods (index =
 * ordinal + 1) and the cursor readers (column = offset + ordinal). On insert or update the base
 * class fills a reused statement through bindValues, and on query readEntity turns each row into a
 * new bean. After an insert, updateKeyAfterInsert copies SQLite's row id into the bean. Text
 * columns may hold NULL, while push time, the offline-push flag and the read flag are NOT NULL.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.MessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_BEAN".
 */
public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Query handles for each column; the first constructor argument is the ordinal, so inserting a
     * column in the middle shifts every later bind index and cursor offset and must be matched in
     * createTable, both bindValues and readEntity.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CustomDict = new Property(4, String.class, "customDict", false, "CUSTOM_DICT");
        public final static Property MsgNotice = new Property(5, String.class, "msgNotice", false, "MSG_NOTICE");
        public final static Property PushTime = new Property(6, Long.class, "pushTime", false, "PUSH_TIME");
        public final static Property NeedOfflinePush = new Property(7, Boolean.class, "needOfflinePush", false, "NEED_OFFLINE_PUSH");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property ImageUrl = new Property(9, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ActionType = new Property(11, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property Action = new Property(12, String.class, "action", false, "ACTION");
        public final static Property IsRead = new Property(13, Boolean.class, "isRead", false, "IS_READ");
    }

    public MessageBeanDao(DaoConfig config) {
        super(config);
    }

    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when the
        // bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MSG_ID\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"CUSTOM_DICT\" TEXT," +
                "\"MSG_NOTICE\" TEXT," +
                "\"PUSH_TIME\" INTEGER NOT NULL," +
                "\"NEED_OFFLINE_PUSH\" INTEGER NOT NULL," +
                "\"USER_ID\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"UPDATE_TIME\" TEXT," +
                "\"ACTION_TYPE\" TEXT," +
                "\"ACTION\" TEXT," +
                "\"IS_READ\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // The statement is reused across entities; clearing first makes every null field skipped
        // below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        // A null id is left unbound, so SQLite assigns the row id; in a table whose highest _id is
        // 41 the insert normally gets 42, which updateKeyAfterInsert then writes back.
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vMsgId = entity.getMsgId();
        if (vMsgId != null) {
            stmt.bindString(2, vMsgId);
        }

        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(3, vType);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(4, vContent);
        }

        String vCustomDict = entity.getCustomDict();
        if (vCustomDict != null) {
            stmt.bindString(5, vCustomDict);
        }

        String vMsgNotice = entity.getMsgNotice();
        if (vMsgNotice != null) {
            stmt.bindString(6, vMsgNotice);
        }
        // The three NOT NULL columns are bound unconditionally, with booleans stored as 1 or 0.
        stmt.bindLong(7, entity.getPushTime());
        stmt.bindLong(8, entity.getNeedOfflinePush() ? 1L : 0L);

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(9, vUserId);
        }

        String vImageUrl = entity.getImageUrl();
        if (vImageUrl != null) {
            stmt.bindString(10, vImageUrl);
        }

        String vUpdateTime = entity.getUpdateTime();
        if (vUpdateTime != null) {
            stmt.bindString(11, vUpdateTime);
        }

        String vActionType = entity.getActionType();
        if (vActionType != null) {
            stmt.bindString(12, vActionType);
        }

        String vAction = entity.getAction();
        if (vAction != null) {
            stmt.bindString(13, vAction);
        }
        stmt.bindLong(14, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android statement; any
        // column change has to be made in both.
        stmt.clearBindings();

        Long v_id = entity.get_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }

        String vMsgId = entity.getMsgId();
        if (vMsgId != null) {
            stmt.bindString(2, vMsgId);
        }

        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(3, vType);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(4, vContent);
        }

        String vCustomDict = entity.getCustomDict();
        if (vCustomDict != null) {
            stmt.bindString(5, vCustomDict);
        }

        String vMsgNotice = entity.getMsgNotice();
        if (vMsgNotice != null) {
            stmt.bindString(6, vMsgNotice);
        }
        stmt.bindLong(7, entity.getPushTime());
        stmt.bindLong(8, entity.getNeedOfflinePush() ? 1L : 0L);

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(9, vUserId);
        }

        String vImageUrl = entity.getImageUrl();
        if (vImageUrl != null) {
            stmt.bindString(10, vImageUrl);
        }

        String vUpdateTime = entity.getUpdateTime();
        if (vUpdateTime != null) {
            stmt.bindString(11, vUpdateTime);
        }

        String vActionType = entity.getActionType();
        if (vActionType != null) {
            stmt.bindString(12, vActionType);
        }

        String vAction = entity.getAction();
        if (vAction != null) {
            stmt.bindString(13, vAction);
        }
        stmt.bindLong(14, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        MessageBean entity = new MessageBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        // offset is the index of this entity's first column in the row; with offset 0, MSG_ID is
        // column 1 and IS_READ is column 13. The isNull test keeps a NULL id as null instead of
        // the 0 that getLong would give.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomDict(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgNotice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // NOT NULL columns are read directly; for the flags, any nonzero stored value means true,
        // matching the 1/0 written by bindValues.
        entity.setPushTime(cursor.getLong(offset + 6));
        entity.setNeedOfflinePush(cursor.getShort(offset + 7) != 0);
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setActionType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAction(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsRead(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
        // The base class calls this after an insert with SQLite's new row id; storing it in the
        // bean lets later updates and deletes find the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageBean entity) {
        // Tolerates a null entity and returns null, so callers can ask for a key without checking
        // first.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageBean entity) {
        // Unlike getKey this dereferences entity, so the entity must not be null; a bean without
        // an id counts as having no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks beans as writable through setters, which readEntity(cursor, entity, offset) and
        // updateKeyAfterInsert both rely on.
        return true;
    }
}
