/*
 * Maps TopicInfo entities to the three-column TOPIC_INFO table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes fields to 1-based statement
 * parameters, and readEntity reads them from 0-based cursor columns counted from an offset.
 * Property ordinals, column order, bind indices and read indices must stay in step.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC_INFO".
 */
public class TopicInfoDao extends AbstractDao<TopicInfo, Long> {

    public static final String TABLENAME = "TOPIC_INFO";

    public static class Properties {
        /**
         * Ordinal 0 is the INTEGER PRIMARY KEY _id, which SQLite uses as the row id; each field is
         * bound at its ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public TopicInfoDao(DaoConfig config) {
        super(config);
    }

    public TopicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked for, so a plain create on an existing table
        // throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TOPIC_ID\" TEXT," +
                "\"CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicInfo entity) {
        // Clears bindings left from the last entity, so null fields below go in as NULL.
        stmt.clearBindings();

        Long vId = entity.getId();
        // An unbound id lets SQLite assign a new row id on insert.
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vTopicId = entity.getTopicId();
        if (vTopicId != null) {
            stmt.bindString(2, vTopicId);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(3, vContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TopicInfo readEntity(Cursor cursor, int offset) {
        TopicInfo entity = new TopicInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopicInfo entity, int offset) {
        // With offset 3, for example, id, topicId and content are read from columns 3, 4 and 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TopicInfo entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopicInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
