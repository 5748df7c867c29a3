/*
 * Maps SmartDeviceInfo entities to the SMART_DEVICE_INFO SQLite table for greenDAO's AbstractDao.
 * AbstractDao runs the generic insert, update, load and query work and calls back here for the
 * table-specific parts. createTable and dropTable manage the schema; bindValues writes an entity's
 * 42 fields into a prepared statement by 1-based parameter index, and readEntity reads them back
 * by 0-based cursor column counted from an offset. The Properties ordinals, the CREATE TABLE
 * column order, the bind indices and the read indices must stay in step, so adding or moving a
 * column means changing all four together.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.sqlite.SQLiteDatabase;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SMART_DEVICE_INFO".
 */
public class SmartDeviceInfoDao extends AbstractDao<SmartDeviceInfo, Long> {

    /**
     * Table name that the createTable and dropTable SQL below also spell out in quotes; the two
     * must stay equal.
     */
    public static final String TABLENAME = "SMART_DEVICE_INFO";

    /**
     * Column descriptors used by greenDAO queries; each Property takes an ordinal, Java type,
     * entity field name, primary-key flag and column name. The ordinal is the column's position in
     * the table and in readEntity, and one less than its bind index: DeviceMac has ordinal 2, is
     * bound at index 3 and is read from offset + 2.
     */
    public static class Properties {
        /**
         * The only primary-key property; its column _id is INTEGER PRIMARY KEY, so SQLite uses it
         * as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceMac = new Property(2, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceCategory = new Property(3, String.class, "deviceCategory", false, "DEVICE_CATEGORY");
        public final static Property GroupId = new Property(4, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property IsDownloaded = new Property(5, String.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property RemoteVersion = new Property(6, Integer.class, "remoteVersion", false, "REMOTE_VERSION");
        public final static Property RemoteUri = new Property(7, String.class, "remoteUri", false, "REMOTE_URI");
        public final static Property RemotePic = new Property(8, String.class, "remotePic", false, "REMOTE_PIC");
        public final static Property NickName = new Property(9, String.class, "nickName", false, "NICK_NAME");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property DeviceStateSet = new Property(11, String.class, "deviceStateSet", false, "DEVICE_STATE_SET");
        /**
         * Boolean stored as INTEGER 1 or 0, or as NULL when the entity holds null.
         */
        public final static Property IsConnected = new Property(12, Boolean.class, "isConnected", false, "IS_CONNECTED");
        public final static Property RemoteStateSet = new Property(13, String.class, "remoteStateSet", false, "REMOTE_STATE_SET");
        /**
         * Dates are stored as INTEGER milliseconds taken from Date.getTime and rebuilt with new
         * Date(long) on read.
         */
        public final static Property DeviceStateSetDate = new Property(14, java.util.Date.class, "deviceStateSetDate", false, "DEVICE_STATE_SET_DATE");
        public final static Property RemoteStateSetDate = new Property(15, java.util.Date.class, "remoteStateSetDate", false, "REMOTE_STATE_SET_DATE");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(17, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(18, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(19, String.class, "reserve4", false, "RESERVE4");
        public final static Property ModelName = new Property(20, String.class, "modelName", false, "MODEL_NAME");
        public final static Property ModelType = new Property(21, String.class, "modelType", false, "MODEL_TYPE");
        public final static Property DeviceStatus = new Property(22, String.class, "deviceStatus", false, "DEVICE_STATUS");
        public final static Property RoomTemperature = new Property(23, String.class, "roomTemperature", false, "ROOM_TEMPERATURE");
        public final static Property RoomPM = new Property(24, String.class, "roomPM", false, "ROOM_PM");
        /**
         * Long values are stored as INTEGER as they are, with null kept as NULL.
         */
        public final static Property ScriptUpdateTime = new Property(25, Long.class, "scriptUpdateTime", false, "SCRIPT_UPDATE_TIME");
        public final static Property ScriptUpdateTimeLast = new Property(26, Long.class, "scriptUpdateTimeLast", false, "SCRIPT_UPDATE_TIME_LAST");
        public final static Property UrlType = new Property(27, String.class, "urlType", false, "URL_TYPE");
        public final static Property ListStatus = new Property(28, String.class, "listStatus", false, "LIST_STATUS");
        public final static Property PanelFlag = new Property(29, String.class, "panelFlag", false, "PANEL_FLAG");
        public final static Property StatusFlag = new Property(30, String.class, "statusFlag", false, "STATUS_FLAG");
        /**
         * Unlike IsConnected, this boolean is bound without a null check and maps to the one NOT
         * NULL column of the table.
         */
        public final static Property IsSupport = new Property(31, Boolean.class, "isSupport", false, "IS_SUPPORT");
        public final static Property Push = new Property(32, String.class, "push", false, "PUSH");
        public final static Property SkuCode = new Property(33, String.class, "skuCode", false, "SKU_CODE");
        public final static Property TemplateId = new Property(34, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property GName = new Property(35, String.class, "gName", false, "G_NAME");
        public final static Property FamilyId = new Property(36, String.class, "familyId", false, "FAMILY_ID");
        public final static Property GwId = new Property(37, String.class, "gwId", false, "GW_ID");
        public final static Property CategoryIcon = new Property(38, String.class, "categoryIcon", false, "CATEGORY_ICON");
        public final static Property Order4Family = new Property(39, String.class, "order4Family", false, "ORDER4_FAMILY");
        public final static Property Order4Group = new Property(40, String.class, "order4Group", false, "ORDER4_GROUP");
        /**
         * Last property, ordinal 41; a new column would take ordinal 42, bind index 43 and the
         * next slot in the CREATE TABLE list.
         */
        public final static Property CategoryId = new Property(41, String.class, "categoryId", false, "CATEGORY_ID");
    }

    /**
     * Builds the DAO without a DaoSession.
     */
    public SmartDeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the session to AbstractDao.
     */
    public SmartDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow Properties ordinal order. String fields map to TEXT; Integer, Long,
        // Boolean and Date fields map to INTEGER. Only IS_SUPPORT is NOT NULL, so every insert
        // must bind it.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DEVICE_ID\" TEXT," +
                "\"DEVICE_MAC\" TEXT," +
                "\"DEVICE_CATEGORY\" TEXT," +
                "\"GROUP_ID\" INTEGER," +
                "\"IS_DOWNLOADED\" TEXT," +
                "\"REMOTE_VERSION\" INTEGER," +
                "\"REMOTE_URI\" TEXT," +
                "\"REMOTE_PIC\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"NAME\" TEXT," +
                "\"DEVICE_STATE_SET\" TEXT," +
                "\"IS_CONNECTED\" INTEGER," +
                "\"REMOTE_STATE_SET\" TEXT," +
                "\"DEVICE_STATE_SET_DATE\" INTEGER," +
                "\"REMOTE_STATE_SET_DATE\" INTEGER," +
                "\"RESERVE1\" TEXT," +
                "\"RESERVE2\" TEXT," +
                "\"RESERVE3\" TEXT," +
                "\"RESERVE4\" TEXT," +
                "\"MODEL_NAME\" TEXT," +
                "\"MODEL_TYPE\" TEXT," +
                "\"DEVICE_STATUS\" TEXT," +
                "\"ROOM_TEMPERATURE\" TEXT," +
                "\"ROOM_PM\" TEXT," +
                "\"SCRIPT_UPDATE_TIME\" INTEGER," +
                "\"SCRIPT_UPDATE_TIME_LAST\" INTEGER," +
                "\"URL_TYPE\" TEXT," +
                "\"LIST_STATUS\" TEXT," +
                "\"PANEL_FLAG\" TEXT," +
                "\"STATUS_FLAG\" TEXT," +
                "\"IS_SUPPORT\" INTEGER NOT NULL," +
                "\"PUSH\" TEXT," +
                "\"SKU_CODE\" TEXT," +
                "\"TEMPLATE_ID\" TEXT," +
                "\"G_NAME\" TEXT," +
                "\"FAMILY_ID\" TEXT," +
                "\"GW_ID\" TEXT," +
                "\"CATEGORY_ICON\" TEXT," +
                "\"ORDER4_FAMILY\" TEXT," +
                "\"ORDER4_GROUP\" TEXT," +
                "\"CATEGORY_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartDeviceInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first; any
        // parameter left unbound below then goes in as NULL.
        stmt.clearBindings();

        Long vId = entity.getId();
        // A null id stays unbound, so an insert passes NULL for _id and SQLite assigns a new row
        // id, which updateKeyAfterInsert then copies into the entity.
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vDeviceId = entity.getDeviceId();
        if (vDeviceId != null) {
            stmt.bindString(2, vDeviceId);
        }

        String vDeviceMac = entity.getDeviceMac();
        if (vDeviceMac != null) {
            stmt.bindString(3, vDeviceMac);
        }

        String vDeviceCategory = entity.getDeviceCategory();
        if (vDeviceCategory != null) {
            stmt.bindString(4, vDeviceCategory);
        }

        // Integer values are widened to long for bindLong; readEntity narrows them back with
        // getInt.
        Integer vGroupId = entity.getGroupId();
        if (vGroupId != null) {
            stmt.bindLong(5, vGroupId);
        }

        String vIsDownloaded = entity.getIsDownloaded();
        if (vIsDownloaded != null) {
            stmt.bindString(6, vIsDownloaded);
        }

        Integer vRemoteVersion = entity.getRemoteVersion();
        if (vRemoteVersion != null) {
            stmt.bindLong(7, vRemoteVersion);
        }

        String vRemoteUri = entity.getRemoteUri();
        if (vRemoteUri != null) {
            stmt.bindString(8, vRemoteUri);
        }

        String vRemotePic = entity.getRemotePic();
        if (vRemotePic != null) {
            stmt.bindString(9, vRemotePic);
        }

        String vNickName = entity.getNickName();
        if (vNickName != null) {
            stmt.bindString(10, vNickName);
        }

        String vName = entity.getName();
        if (vName != null) {
            stmt.bindString(11, vName);
        }

        String vDeviceStateSet = entity.getDeviceStateSet();
        if (vDeviceStateSet != null) {
            stmt.bindString(12, vDeviceStateSet);
        }

        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        Boolean vIsConnected = entity.getIsConnected();
        if (vIsConnected != null) {
            stmt.bindLong(13, vIsConnected ? 1L : 0L);
        }

        String vRemoteStateSet = entity.getRemoteStateSet();
        if (vRemoteStateSet != null) {
            stmt.bindString(14, vRemoteStateSet);
        }

        // A Date whose getTime() is 1000 is stored as 1000 and read back as new Date(1000), so
        // only millisecond precision survives.
        java.util.Date vDeviceStateSetDate = entity.getDeviceStateSetDate();
        if (vDeviceStateSetDate != null) {
            stmt.bindLong(15, vDeviceStateSetDate.getTime());
        }

        java.util.Date vRemoteStateSetDate = entity.getRemoteStateSetDate();
        if (vRemoteStateSetDate != null) {
            stmt.bindLong(16, vRemoteStateSetDate.getTime());
        }

        String vReserve1 = entity.getReserve1();
        if (vReserve1 != null) {
            stmt.bindString(17, vReserve1);
        }

        String vReserve2 = entity.getReserve2();
        if (vReserve2 != null) {
            stmt.bindString(18, vReserve2);
        }

        String vReserve3 = entity.getReserve3();
        if (vReserve3 != null) {
            stmt.bindString(19, vReserve3);
        }

        String vReserve4 = entity.getReserve4();
        if (vReserve4 != null) {
            stmt.bindString(20, vReserve4);
        }

        String vModelName = entity.getModelName();
        if (vModelName != null) {
            stmt.bindString(21, vModelName);
        }

        String vModelType = entity.getModelType();
        if (vModelType != null) {
            stmt.bindString(22, vModelType);
        }

        String vDeviceStatus = entity.getDeviceStatus();
        if (vDeviceStatus != null) {
            stmt.bindString(23, vDeviceStatus);
        }

        String vRoomTemperature = entity.getRoomTemperature();
        if (vRoomTemperature != null) {
            stmt.bindString(24, vRoomTemperature);
        }

        String vRoomPM = entity.getRoomPM();
        if (vRoomPM != null) {
            stmt.bindString(25, vRoomPM);
        }

        // Long values need no conversion for bindLong.
        Long vScriptUpdateTime = entity.getScriptUpdateTime();
        if (vScriptUpdateTime != null) {
            stmt.bindLong(26, vScriptUpdateTime);
        }

        Long vScriptUpdateTimeLast = entity.getScriptUpdateTimeLast();
        if (vScriptUpdateTimeLast != null) {
            stmt.bindLong(27, vScriptUpdateTimeLast);
        }

        String vUrlType = entity.getUrlType();
        if (vUrlType != null) {
            stmt.bindString(28, vUrlType);
        }

        String vListStatus = entity.getListStatus();
        if (vListStatus != null) {
            stmt.bindString(29, vListStatus);
        }

        String vPanelFlag = entity.getPanelFlag();
        if (vPanelFlag != null) {
            stmt.bindString(30, vPanelFlag);
        }

        String vStatusFlag = entity.getStatusFlag();
        if (vStatusFlag != null) {
            stmt.bindString(31, vStatusFlag);
        }
        // Bound unconditionally to match the NOT NULL constraint on IS_SUPPORT.
        stmt.bindLong(32, entity.getIsSupport() ? 1L : 0L);

        String vPush = entity.getPush();
        if (vPush != null) {
            stmt.bindString(33, vPush);
        }

        String vSkuCode = entity.getSkuCode();
        if (vSkuCode != null) {
            stmt.bindString(34, vSkuCode);
        }

        String vTemplateId = entity.getTemplateId();
        if (vTemplateId != null) {
            stmt.bindString(35, vTemplateId);
        }

        // The getter is getGName; the getgName method on the sqlite.dao SmartDeviceInfo subclass
        // only forwards to it.
        String vGName = entity.getGName();
        if (vGName != null) {
            stmt.bindString(36, vGName);
        }

        String vFamilyId = entity.getFamilyId();
        if (vFamilyId != null) {
            stmt.bindString(37, vFamilyId);
        }

        String vGwId = entity.getGwId();
        if (vGwId != null) {
            stmt.bindString(38, vGwId);
        }

        String vCategoryIcon = entity.getCategoryIcon();
        if (vCategoryIcon != null) {
            stmt.bindString(39, vCategoryIcon);
        }

        String vOrder4Family = entity.getOrder4Family();
        if (vOrder4Family != null) {
            stmt.bindString(40, vOrder4Family);
        }

        String vOrder4Group = entity.getOrder4Group();
        if (vOrder4Group != null) {
            stmt.bindString(41, vOrder4Group);
        }

        String vCategoryId = entity.getCategoryId();
        if (vCategoryId != null) {
            // Index 42 is the last parameter, one for each of the table's 42 columns.
            stmt.bindString(42, vCategoryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds _id; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmartDeviceInfo readEntity(Cursor cursor, int offset) {
        // Creates the sqlite.dao subclass so loaded rows come back as this package's
        // SmartDeviceInfo, then fills it through the overload below.
        SmartDeviceInfo entity = new SmartDeviceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmartDeviceInfo entity, int offset) {
        // offset is where this table's first column sits in the cursor, so the same code serves
        // cursors that carry other columns first. With offset 0 each index is just the Property
        // ordinal; with offset 5, IS_SUPPORT is read from column 36. Each nullable column is
        // checked with isNull, so a NULL becomes a Java null instead of 0 or a default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read with getInt to match the Integer field that bindValues widened to long.
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsDownloaded(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteVersion(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRemoteUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemotePic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceStateSet(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Read as a short and compared with 0, so 1 gives true, 0 gives false and NULL gives null.
        entity.setIsConnected(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRemoteStateSet(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Milliseconds from the INTEGER column are turned back into a Date; a NULL column gives a
        // null Date, not the epoch.
        entity.setDeviceStateSetDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setRemoteStateSetDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserve3(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve4(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setModelName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setModelType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDeviceStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRoomTemperature(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoomPM(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setScriptUpdateTime(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setScriptUpdateTimeLast(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setUrlType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setListStatus(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPanelFlag(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setStatusFlag(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // No isNull check here because the column is NOT NULL; the stored 1 or 0 becomes true or
        // false.
        entity.setIsSupport(cursor.getShort(offset + 31) != 0);
        entity.setPush(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSkuCode(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTemplateId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setGName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFamilyId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setGwId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCategoryIcon(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setOrder4Family(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setOrder4Group(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // Last column, ordinal 41; it must stay the same column that bindValues binds at index 42.
        entity.setCategoryId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
    }

    @Override
    protected final Long updateKeyAfterInsert(SmartDeviceInfo entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. Writing it into the entity lets
        // a later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmartDeviceInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class may treat these entities as writable, including the id
        // set by updateKeyAfterInsert.
        return true;
    }
}
