/*
 * Maps SelfRecipeInfo objects to the SELF_RECIPE_INFO table through greenDAO, keyed by the Long
 * _id column. DaoMaster calls the static methods to build and drop the table. The instance methods
 * bind an entity into a statement, rebuild it from a cursor row, and copy the assigned row id back
 * after an insert. These methods share a single column order, from _id at position 0 to USER_ID at
 * position 11. The ordinals, the DDL, the bind indexes and the read offsets must therefore be
 * changed together.
 */
package com.mivaro.smarthome.sqlite.recipedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SELF_RECIPE_INFO".
 */
public class SelfRecipeInfoDao extends AbstractDao<SelfRecipeInfo, Long> {

    /**
     * Unquoted table name. The SQL in this class always writes the name in quotes.
     */
    public static final String TABLENAME = "SELF_RECIPE_INFO";

    /**
     * Each ordinal is the column's cursor position, and the bind index is the ordinal plus one.
     * The flag marks the key column. For example, Operations has ordinal 10, is bound at index 11
     * and is read from offset + 10.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, Integer.class, "index", false, "INDEX");
        public final static Property RecipeId = new Property(2, String.class, "recipeId", false, "RECIPE_ID");
        public final static Property RecipeName = new Property(3, String.class, "recipeName", false, "RECIPE_NAME");
        public final static Property RecipeMaterial = new Property(4, String.class, "recipeMaterial", false, "RECIPE_MATERIAL");
        public final static Property RecipeDescription = new Property(5, String.class, "recipeDescription", false, "RECIPE_DESCRIPTION");
        public final static Property RecipePhotoId = new Property(6, String.class, "recipePhotoId", false, "RECIPE_PHOTO_ID");
        public final static Property RecipeState = new Property(7, Integer.class, "recipeState", false, "RECIPE_STATE");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property RecipePhoto = new Property(9, String.class, "recipePhoto", false, "RECIPE_PHOTO");
        public final static Property Operations = new Property(10, String.class, "operations", false, "OPERATIONS");
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
    }

    public SelfRecipeInfoDao(DaoConfig config) {
        super(config);
    }

    public SelfRecipeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When true, CREATE TABLE does nothing if the table exists, even if its columns differ
        // from these.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is an alias for SQLite's rowid, so NULL ids receive a new
        // rowid. The quotes let the keyword INDEX serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"SELF_RECIPE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"INDEX\" INTEGER," +
                "\"RECIPE_ID\" TEXT," +
                "\"RECIPE_NAME\" TEXT," +
                "\"RECIPE_MATERIAL\" TEXT," +
                "\"RECIPE_DESCRIPTION\" TEXT," +
                "\"RECIPE_PHOTO_ID\" TEXT," +
                "\"RECIPE_STATE\" INTEGER," +
                "\"CREATE_TIME\" INTEGER," +
                "\"RECIPE_PHOTO\" TEXT," +
                "\"OPERATIONS\" TEXT," +
                "\"USER_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELF_RECIPE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelfRecipeInfo entity) {
        // The prepared statement keeps bindings between uses. Clearing first means that a skipped
        // null field is written as NULL and not as the previous entity's value.
        stmt.clearBindings();

        Long vId = entity.getId();
        // An entity without an id leaves parameter 1 unbound, so on insert SQLite assigns the
        // rowid.
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        Integer vIndex = entity.getIndex();
        if (vIndex != null) {
            // Integer fields go through bindLong because SQLiteStatement binds integers only as
            // long.
            stmt.bindLong(2, vIndex);
        }

        String vRecipeId = entity.getRecipeId();
        if (vRecipeId != null) {
            stmt.bindString(3, vRecipeId);
        }

        String vRecipeName = entity.getRecipeName();
        if (vRecipeName != null) {
            stmt.bindString(4, vRecipeName);
        }

        String vRecipeMaterial = entity.getRecipeMaterial();
        if (vRecipeMaterial != null) {
            stmt.bindString(5, vRecipeMaterial);
        }

        String vRecipeDescription = entity.getRecipeDescription();
        if (vRecipeDescription != null) {
            stmt.bindString(6, vRecipeDescription);
        }

        String vRecipePhotoId = entity.getRecipePhotoId();
        if (vRecipePhotoId != null) {
            stmt.bindString(7, vRecipePhotoId);
        }

        Integer vRecipeState = entity.getRecipeState();
        if (vRecipeState != null) {
            stmt.bindLong(8, vRecipeState);
        }

        Long vCreateTime = entity.getCreateTime();
        if (vCreateTime != null) {
            stmt.bindLong(9, vCreateTime);
        }

        String vRecipePhoto = entity.getRecipePhoto();
        if (vRecipePhoto != null) {
            stmt.bindString(10, vRecipePhoto);
        }

        String vOperations = entity.getOperations();
        if (vOperations != null) {
            stmt.bindString(11, vOperations);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(12, vUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Pulls just the key from the row, returning null for a NULL column, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SelfRecipeInfo readEntity(Cursor cursor, int offset) {
        SelfRecipeInfo entity = new SelfRecipeInfo();
        // Reuses the filling overload so that the column order is defined in one method.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SelfRecipeInfo entity, int offset) {
        // The offset shifts every column index, so rows whose columns start later in a cursor are
        // still read correctly. NULL columns overwrite the fields with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRecipeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecipeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecipeMaterial(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecipeDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecipePhotoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecipeState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRecipePhoto(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOperations(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(SelfRecipeInfo entity, long rowId) {
        // For an insert that SQLite gives rowId 7, the entity's id becomes 7 and 7 is returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SelfRecipeInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to change entities of this class, as it does when setting the id
        // after an insert.
        return true;
    }
}
