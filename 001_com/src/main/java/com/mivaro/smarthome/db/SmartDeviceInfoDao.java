/*
 * Maps SmartDeviceInfo objects to rows of the SMART_DEVICE_INFO table through greenDAO's
 * AbstractDao, with a Long primary key. The table has 42 columns, and each column has one position
 * that must agree in four places: the Property ordinal, the column order in createTable, the
 * statement parameter index in bindValues (ordinal + 1) and the cursor offset in readEntity
 * (offset + ordinal). Writes go through bindValues, which fills a prepared statement from the
 * entity. Reads go through readEntity, which either builds a new object or refreshes an existing
 * one. The key methods move the SQLite rowid into the entity after insert and report it back. The
 * two date columns pass through LongDateConverter in both directions, and the other columns are
 * stored as plain TEXT or INTEGER.
 */
package com.mivaro.smarthome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.smarthome.db.model.SmartDeviceInfo;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMART_DEVICE_INFO".
 */
public class SmartDeviceInfoDao extends AbstractDao<SmartDeviceInfo, Long> {

    /**
     * Table name used by the base class; it must match the quoted name hard-coded in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "SMART_DEVICE_INFO";

    /**
     * Properties of entity SmartDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is also the column's offset in readEntity and is one less than
         * its parameter index in bindValues, so Id (ordinal 0) is bound at index 1 and CategoryId
         * (ordinal 41) at index 42.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Only DeviceId and DeviceMac have UNIQUE constraints in createTable. DeviceId is also NOT
         * NULL, while DeviceMac may be left empty.
         */
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceMac = new Property(2, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceCategory = new Property(3, String.class, "deviceCategory", false, "DEVICE_CATEGORY");
        /**
         * GroupId and RemoteVersion are Integer fields stored in INTEGER columns; they are widened
         * by bindLong on write and read back with getInt.
         */
        public final static Property GroupId = new Property(4, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property IsDownloaded = new Property(5, String.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property RemoteVersion = new Property(6, Integer.class, "remoteVersion", false, "REMOTE_VERSION");
        public final static Property RemoteUri = new Property(7, String.class, "remoteUri", false, "REMOTE_URI");
        public final static Property RemotePic = new Property(8, String.class, "remotePic", false, "REMOTE_PIC");
        public final static Property NickName = new Property(9, String.class, "nickName", false, "NICK_NAME");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property DeviceStateSet = new Property(11, String.class, "deviceStateSet", false, "DEVICE_STATE_SET");
        /**
         * IsConnected is a nullable Boolean stored as INTEGER 1, 0 or NULL, so it can keep three
         * states. IsSupport below is a primitive boolean that is always written.
         */
        public final static Property IsConnected = new Property(12, Boolean.class, "isConnected", false, "IS_CONNECTED");
        public final static Property RemoteStateSet = new Property(13, String.class, "remoteStateSet", false, "REMOTE_STATE_SET");
        /**
         * Declared Long because the column holds the converted value, while the entity field is a
         * Date that goes through its own LongDateConverter on every read and write.
         */
        public final static Property DeviceStateSetDate = new Property(14, Long.class, "deviceStateSetDate", false, "DEVICE_STATE_SET_DATE");
        public final static Property RemoteStateSetDate = new Property(15, Long.class, "remoteStateSetDate", false, "REMOTE_STATE_SET_DATE");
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
         * Unlike the two state-set dates, these Long timestamps are stored and read as raw numbers
         * with no converter.
         */
        public final static Property ScriptUpdateTime = new Property(25, Long.class, "scriptUpdateTime", false, "SCRIPT_UPDATE_TIME");
        public final static Property ScriptUpdateTimeLast = new Property(26, Long.class, "scriptUpdateTimeLast", false, "SCRIPT_UPDATE_TIME_LAST");
        public final static Property UrlType = new Property(27, String.class, "urlType", false, "URL_TYPE");
        public final static Property ListStatus = new Property(28, String.class, "listStatus", false, "LIST_STATUS");
        public final static Property PanelFlag = new Property(29, String.class, "panelFlag", false, "PANEL_FLAG");
        public final static Property StatusFlag = new Property(30, String.class, "statusFlag", false, "STATUS_FLAG");
        /**
         * The only Property with a primitive type, which matches the NOT NULL IS_SUPPORT column
         * and the read paths that never return null for it.
         */
        public final static Property IsSupport = new Property(31, boolean.class, "isSupport", false, "IS_SUPPORT");
        public final static Property Push = new Property(32, String.class, "push", false, "PUSH");
        public final static Property SkuCode = new Property(33, String.class, "skuCode", false, "SKU_CODE");
        public final static Property TemplateId = new Property(34, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property GName = new Property(35, String.class, "gName", false, "G_NAME");
        public final static Property FamilyId = new Property(36, String.class, "familyId", false, "FAMILY_ID");
        public final static Property GwId = new Property(37, String.class, "gwId", false, "GW_ID");
        public final static Property CategoryIcon = new Property(38, String.class, "categoryIcon", false, "CATEGORY_ICON");
        public final static Property Order4Family = new Property(39, String.class, "order4Family", false, "ORDER4_FAMILY");
        public final static Property Order4Group = new Property(40, String.class, "order4Group", false, "ORDER4_GROUP");
        public final static Property CategoryId = new Property(41, String.class, "categoryId", false, "CATEGORY_ID");
    }

    /**
     * One converter instance for each converted column. Each is used in both directions:
     * convertToDatabaseValue in bindValues and convertToEntityProperty in readEntity.
     */
    private final LongDateConverter deviceStateSetDateConverter = new LongDateConverter();
    private final LongDateConverter remoteStateSetDateConverter = new LongDateConverter();


    /**
     * Builds the DAO from a configuration alone, without a session.
     */
    public SmartDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to the base class, so this DAO is tied to that session.
     */
    public SmartDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, so it
        // can run on every open. Without it, running it a second time fails because the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Property ordinals. _id is an INTEGER PRIMARY KEY, which
        // SQLite treats as the rowid, so binding NULL to it on insert makes SQLite assign the next
        // id. DEVICE_ID must be present and distinct. DEVICE_MAC must be distinct only among
        // non-null values, because SQLite allows many NULLs in a UNIQUE column. IS_SUPPORT is the
        // only NOT NULL column besides DEVICE_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_ID\" TEXT NOT NULL UNIQUE ," + // 1: deviceId
                "\"DEVICE_MAC\" TEXT UNIQUE ," + // 2: deviceMac
                "\"DEVICE_CATEGORY\" TEXT," + // 3: deviceCategory
                "\"GROUP_ID\" INTEGER," + // 4: groupId
                "\"IS_DOWNLOADED\" TEXT," + // 5: isDownloaded
                "\"REMOTE_VERSION\" INTEGER," + // 6: remoteVersion
                "\"REMOTE_URI\" TEXT," + // 7: remoteUri
                "\"REMOTE_PIC\" TEXT," + // 8: remotePic
                "\"NICK_NAME\" TEXT," + // 9: nickName
                "\"NAME\" TEXT," + // 10: name
                "\"DEVICE_STATE_SET\" TEXT," + // 11: deviceStateSet
                "\"IS_CONNECTED\" INTEGER," + // 12: isConnected
                "\"REMOTE_STATE_SET\" TEXT," + // 13: remoteStateSet
                "\"DEVICE_STATE_SET_DATE\" INTEGER," + // 14: deviceStateSetDate
                "\"REMOTE_STATE_SET_DATE\" INTEGER," + // 15: remoteStateSetDate
                "\"RESERVE1\" TEXT," + // 16: reserve1
                "\"RESERVE2\" TEXT," + // 17: reserve2
                "\"RESERVE3\" TEXT," + // 18: reserve3
                "\"RESERVE4\" TEXT," + // 19: reserve4
                "\"MODEL_NAME\" TEXT," + // 20: modelName
                "\"MODEL_TYPE\" TEXT," + // 21: modelType
                "\"DEVICE_STATUS\" TEXT," + // 22: deviceStatus
                "\"ROOM_TEMPERATURE\" TEXT," + // 23: roomTemperature
                "\"ROOM_PM\" TEXT," + // 24: roomPM
                "\"SCRIPT_UPDATE_TIME\" INTEGER," + // 25: scriptUpdateTime
                "\"SCRIPT_UPDATE_TIME_LAST\" INTEGER," + // 26: scriptUpdateTimeLast
                "\"URL_TYPE\" TEXT," + // 27: urlType
                "\"LIST_STATUS\" TEXT," + // 28: listStatus
                "\"PANEL_FLAG\" TEXT," + // 29: panelFlag
                "\"STATUS_FLAG\" TEXT," + // 30: statusFlag
                "\"IS_SUPPORT\" INTEGER NOT NULL ," + // 31: isSupport
                "\"PUSH\" TEXT," + // 32: push
                "\"SKU_CODE\" TEXT," + // 33: skuCode
                "\"TEMPLATE_ID\" TEXT," + // 34: templateId
                "\"G_NAME\" TEXT," + // 35: gName
                "\"FAMILY_ID\" TEXT," + // 36: familyId
                "\"GW_ID\" TEXT," + // 37: gwId
                "\"CATEGORY_ICON\" TEXT," + // 38: categoryIcon
                "\"ORDER4_FAMILY\" TEXT," + // 39: order4Family
                "\"ORDER4_GROUP\" TEXT," + // 40: order4Group
                "\"CATEGORY_ID\" TEXT);"); // 41: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // the drop is skipped. When the table exists, every stored row is lost in both cases.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement for greenDAO's Database wrapper; parameter N gets the column with
     * ordinal N-1. A nullable field that is null is not bound at all, so its parameter stays NULL
     * after the clear below.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SmartDeviceInfo entity) {
        // Resets every parameter to NULL first. When the same statement object is reused for
        // another entity, skipping this would let a null field pick up the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and for the rowid column that makes SQLite pick a
        // fresh key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceId is bound with no null check, in line with the NOT NULL column, so an entity
        // needs a deviceId before it is written.
        stmt.bindString(2, entity.getDeviceId());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }
 
        String deviceCategory = entity.getDeviceCategory();
        if (deviceCategory != null) {
            stmt.bindString(4, deviceCategory);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        String isDownloaded = entity.getIsDownloaded();
        if (isDownloaded != null) {
            stmt.bindString(6, isDownloaded);
        }
 
        Integer remoteVersion = entity.getRemoteVersion();
        if (remoteVersion != null) {
            stmt.bindLong(7, remoteVersion);
        }
 
        String remoteUri = entity.getRemoteUri();
        if (remoteUri != null) {
            stmt.bindString(8, remoteUri);
        }
 
        String remotePic = entity.getRemotePic();
        if (remotePic != null) {
            stmt.bindString(9, remotePic);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String deviceStateSet = entity.getDeviceStateSet();
        if (deviceStateSet != null) {
            stmt.bindString(12, deviceStateSet);
        }
 
        // Turns the Boolean into an integer: true binds 1, false binds 0, and null leaves the
        // column NULL, so readEntity can give back null instead of false.
        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            stmt.bindLong(13, isConnected ? 1L: 0L);
        }
 
        String remoteStateSet = entity.getRemoteStateSet();
        if (remoteStateSet != null) {
            stmt.bindString(14, remoteStateSet);
        }
 
        // The Date is converted to a long only when present; a null date is left as NULL.
        Date deviceStateSetDate = entity.getDeviceStateSetDate();
        if (deviceStateSetDate != null) {
            stmt.bindLong(15, deviceStateSetDateConverter.convertToDatabaseValue(deviceStateSetDate));
        }
 
        Date remoteStateSetDate = entity.getRemoteStateSetDate();
        if (remoteStateSetDate != null) {
            stmt.bindLong(16, remoteStateSetDateConverter.convertToDatabaseValue(remoteStateSetDate));
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(18, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(19, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(20, reserve4);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(21, modelName);
        }
 
        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(22, modelType);
        }
 
        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(23, deviceStatus);
        }
 
        String roomTemperature = entity.getRoomTemperature();
        if (roomTemperature != null) {
            stmt.bindString(24, roomTemperature);
        }
 
        String roomPM = entity.getRoomPM();
        if (roomPM != null) {
            stmt.bindString(25, roomPM);
        }
 
        Long scriptUpdateTime = entity.getScriptUpdateTime();
        if (scriptUpdateTime != null) {
            stmt.bindLong(26, scriptUpdateTime);
        }
 
        Long scriptUpdateTimeLast = entity.getScriptUpdateTimeLast();
        if (scriptUpdateTimeLast != null) {
            stmt.bindLong(27, scriptUpdateTimeLast);
        }
 
        String urlType = entity.getUrlType();
        if (urlType != null) {
            stmt.bindString(28, urlType);
        }
 
        String listStatus = entity.getListStatus();
        if (listStatus != null) {
            stmt.bindString(29, listStatus);
        }
 
        String panelFlag = entity.getPanelFlag();
        if (panelFlag != null) {
            stmt.bindString(30, panelFlag);
        }
 
        String statusFlag = entity.getStatusFlag();
        if (statusFlag != null) {
            stmt.bindString(31, statusFlag);
        }
        // isSupport is primitive, so it is always bound as 1 or 0. This keeps the NOT NULL
        // constraint on IS_SUPPORT satisfied.
        stmt.bindLong(32, entity.getIsSupport() ? 1L: 0L);
 
        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(33, push);
        }
 
        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(34, skuCode);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(35, templateId);
        }
 
        String gName = entity.getGName();
        if (gName != null) {
            stmt.bindString(36, gName);
        }
 
        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(37, familyId);
        }
 
        String gwId = entity.getGwId();
        if (gwId != null) {
            stmt.bindString(38, gwId);
        }
 
        String categoryIcon = entity.getCategoryIcon();
        if (categoryIcon != null) {
            stmt.bindString(39, categoryIcon);
        }
 
        String order4Family = entity.getOrder4Family();
        if (order4Family != null) {
            stmt.bindString(40, order4Family);
        }
 
        String order4Group = entity.getOrder4Group();
        if (order4Group != null) {
            stmt.bindString(41, order4Group);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // categoryId is the last column (ordinal 41), so it takes the highest parameter index,
            // 42.
            stmt.bindString(42, categoryId);
        }
    }

    /**
     * Same mapping as the overload above, but for a raw Android SQLiteStatement. Both bodies must
     * keep the same indexes and null handling, or rows written through one path would differ from
     * rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SmartDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDeviceId());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }
 
        String deviceCategory = entity.getDeviceCategory();
        if (deviceCategory != null) {
            stmt.bindString(4, deviceCategory);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        String isDownloaded = entity.getIsDownloaded();
        if (isDownloaded != null) {
            stmt.bindString(6, isDownloaded);
        }
 
        Integer remoteVersion = entity.getRemoteVersion();
        if (remoteVersion != null) {
            stmt.bindLong(7, remoteVersion);
        }
 
        String remoteUri = entity.getRemoteUri();
        if (remoteUri != null) {
            stmt.bindString(8, remoteUri);
        }
 
        String remotePic = entity.getRemotePic();
        if (remotePic != null) {
            stmt.bindString(9, remotePic);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String deviceStateSet = entity.getDeviceStateSet();
        if (deviceStateSet != null) {
            stmt.bindString(12, deviceStateSet);
        }
 
        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            stmt.bindLong(13, isConnected ? 1L: 0L);
        }
 
        String remoteStateSet = entity.getRemoteStateSet();
        if (remoteStateSet != null) {
            stmt.bindString(14, remoteStateSet);
        }
 
        Date deviceStateSetDate = entity.getDeviceStateSetDate();
        if (deviceStateSetDate != null) {
            stmt.bindLong(15, deviceStateSetDateConverter.convertToDatabaseValue(deviceStateSetDate));
        }
 
        Date remoteStateSetDate = entity.getRemoteStateSetDate();
        if (remoteStateSetDate != null) {
            stmt.bindLong(16, remoteStateSetDateConverter.convertToDatabaseValue(remoteStateSetDate));
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(18, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(19, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(20, reserve4);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(21, modelName);
        }
 
        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(22, modelType);
        }
 
        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(23, deviceStatus);
        }
 
        String roomTemperature = entity.getRoomTemperature();
        if (roomTemperature != null) {
            stmt.bindString(24, roomTemperature);
        }
 
        String roomPM = entity.getRoomPM();
        if (roomPM != null) {
            stmt.bindString(25, roomPM);
        }
 
        Long scriptUpdateTime = entity.getScriptUpdateTime();
        if (scriptUpdateTime != null) {
            stmt.bindLong(26, scriptUpdateTime);
        }
 
        Long scriptUpdateTimeLast = entity.getScriptUpdateTimeLast();
        if (scriptUpdateTimeLast != null) {
            stmt.bindLong(27, scriptUpdateTimeLast);
        }
 
        String urlType = entity.getUrlType();
        if (urlType != null) {
            stmt.bindString(28, urlType);
        }
 
        String listStatus = entity.getListStatus();
        if (listStatus != null) {
            stmt.bindString(29, listStatus);
        }
 
        String panelFlag = entity.getPanelFlag();
        if (panelFlag != null) {
            stmt.bindString(30, panelFlag);
        }
 
        String statusFlag = entity.getStatusFlag();
        if (statusFlag != null) {
            stmt.bindString(31, statusFlag);
        }
        stmt.bindLong(32, entity.getIsSupport() ? 1L: 0L);
 
        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(33, push);
        }
 
        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(34, skuCode);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(35, templateId);
        }
 
        String gName = entity.getGName();
        if (gName != null) {
            stmt.bindString(36, gName);
        }
 
        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(37, familyId);
        }
 
        String gwId = entity.getGwId();
        if (gwId != null) {
            stmt.bindString(38, gwId);
        }
 
        String categoryIcon = entity.getCategoryIcon();
        if (categoryIcon != null) {
            stmt.bindString(39, categoryIcon);
        }
 
        String order4Family = entity.getOrder4Family();
        if (order4Family != null) {
            stmt.bindString(40, order4Family);
        }
 
        String order4Group = entity.getOrder4Group();
        if (order4Group != null) {
            stmt.bindString(41, order4Group);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(42, categoryId);
        }
    }

    /**
     * Reads only the primary key, at the cursor offset where this entity's columns start. A NULL
     * _id gives null instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 42 columns starting at offset, so earlier columns of the same
     * cursor row can belong to something else. Each nullable column is checked with isNull first,
     * so a stored NULL comes back as null and not as whatever getInt, getLong or getShort would
     * return for an empty cell.
     */
    @Override
    public SmartDeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional and go in column order, so they must line up with the parameter
        // order of the SmartDeviceInfo constructor. Inserting a column means changing both in the
        // same place.
        SmartDeviceInfo entity = new SmartDeviceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceCategory
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isDownloaded
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // remoteVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remoteUri
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remotePic
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nickName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceStateSet
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isConnected
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remoteStateSet
            cursor.isNull(offset + 14) ? null : deviceStateSetDateConverter.convertToEntityProperty(cursor.getLong(offset + 14)), // deviceStateSetDate
            cursor.isNull(offset + 15) ? null : remoteStateSetDateConverter.convertToEntityProperty(cursor.getLong(offset + 15)), // remoteStateSetDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserve1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserve2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve3
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve4
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // modelName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // modelType
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // deviceStatus
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // roomTemperature
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // roomPM
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // scriptUpdateTime
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // scriptUpdateTimeLast
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // urlType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // listStatus
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // panelFlag
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // statusFlag
            cursor.getShort(offset + 31) != 0, // isSupport
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // push
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // skuCode
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // templateId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // gName
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // familyId
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // gwId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // categoryIcon
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // order4Family
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // order4Group
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // categoryId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place from the row at offset, with the same
     * null checks as the constructor path. This suits refreshing an object already in memory
     * instead of creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, SmartDeviceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // deviceId skips the isNull test in both read paths and relies on the NOT NULL column to
        // always hold a value.
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsDownloaded(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteVersion(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRemoteUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemotePic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceStateSet(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false, while
        // NULL stays null.
        entity.setIsConnected(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRemoteStateSet(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The stored long goes back through the same converter that produced it in bindValues,
        // which gives a Date again.
        entity.setDeviceStateSetDate(cursor.isNull(offset + 14) ? null : deviceStateSetDateConverter.convertToEntityProperty(cursor.getLong(offset + 14)));
        entity.setRemoteStateSetDate(cursor.isNull(offset + 15) ? null : remoteStateSetDateConverter.convertToEntityProperty(cursor.getLong(offset + 15)));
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
        // No isNull test here, because the column is NOT NULL and the entity field is primitive.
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
        // Last column, ordinal 41, read at offset + 41; a new column would continue at offset +
        // 42.
        entity.setCategoryId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /**
     * Called with the rowid SQLite assigned on insert. Storing it on the entity lets later updates
     * and deletes of the same object find that row. For example, if SQLite assigns rowid 7,
     * entity.getId() returns 7 afterwards.
     */
    @Override
    public final Long updateKeyAfterInsert(SmartDeviceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives the id that the base class uses as this entity's key; a null entity gives null instead
     * of failing.
     */
    @Override
    public Long getKey(SmartDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether set by hand or by updateKeyAfterInsert; a new entity
     * with no id reports false.
     */
    @Override
    public boolean hasKey(SmartDeviceInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Always true, so the base class treats SmartDeviceInfo entities as rows it may update.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
