/*
 * Lets greenDAO's AbstractDao store CommentDraft objects in COMMENT_DRAFT and read them back. The
 * base class drives every call: bindValues fills its statements, readEntity and readKey decode
 * cursor rows, and updateKeyAfterInsert writes the new row id into the saved object. Column
 * positions are shared by Properties, createTable, bindValues and readEntity, so they must be kept
 * in the same order.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMMENT_DRAFT".
 */
public class CommentDraftDao extends AbstractDao<CommentDraft, Long> {

    public static final String TABLENAME = "COMMENT_DRAFT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DraftId = new Property(1, String.class, "draftId", false, "DRAFT_ID");
        public final static Property DraftContent = new Property(2, String.class, "draftContent", false, "DRAFT_CONTENT");
    }

    public CommentDraftDao(DaoConfig config) {
        super(config);
    }

    public CommentDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "COMMENT_DRAFT" (...), which is safe
        // to repeat. DRAFT_ID has no UNIQUE constraint, so two rows may hold the same draft id.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_DRAFT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DRAFT_ID\" TEXT," +
                "\"DRAFT_CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_DRAFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentDraft entity) {
        // Bindings from the previous entity are cleared because the statement is reused. A null
        // draftId or draftContent then stays unbound and is stored as NULL, and a null id lets
        // SQLite choose the row id.
        stmt.clearBindings();

        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vDraftId = entity.getDraftId();
        if (vDraftId != null) {
            stmt.bindString(2, vDraftId);
        }

        String vDraftContent = entity.getDraftContent();
        if (vDraftContent != null) {
            stmt.bindString(3, vDraftContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentDraft readEntity(Cursor cursor, int offset) {
        CommentDraft entity = new CommentDraft();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentDraft entity, int offset) {
        // Reads columns offset, offset+1 and offset+2 in Properties order, turning NULL into null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDraftContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentDraft entity, long rowId) {
        // Copies the row id SQLite assigned into the object, so its key matches the stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentDraft entity) {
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
