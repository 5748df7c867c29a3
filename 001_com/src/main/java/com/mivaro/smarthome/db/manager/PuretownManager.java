/*
 * Wraps the database tables for devices keyed by MAC address: device info, operation logs and
 * passwords. Each method gets the DAO session from the application context and runs greenDAO
 * queries. Deletes first query the matching rows and then remove them in one transaction. Log
 * reads filter on IsReport, which holds string flags such as "1", and page with offset currentPage
 * * PageSize, newest Time first. The admin variants cover every user of a MAC, while the non-admin
 * ones also filter by UserId. Every read catches exceptions and returns null, and the password
 * getters also return null for empty input or no match, so callers must check for null rather than
 * an empty list. saveDeviceInfo, insertPasswordInfo and insertPasswordInfoList let exceptions
 * reach the caller.
 */
package com.mivaro.smarthome.db.manager;

import android.text.TextUtils;

import com.mivaro.smarthome.db.BaseDBManageUtils;
import com.mivaro.smarthome.db.PuretownDeviceInfoDao;
import com.mivaro.smarthome.db.PuretownLogInfoDao;
import com.mivaro.smarthome.db.PuretownPasswordInfoDao;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.db.model.PuretownLogInfo;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class PuretownManager {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final PuretownManager instance = new PuretownManager();

    private PuretownManager() {
    }

    public static PuretownManager getInstance() {
        return instance;
    }

    public void saveDeviceInfo(PuretownDeviceInfo deviceInfo) {
        // insertOrReplace overwrites the row with the entity's primary key, so saving an updated
        // object replaces the stored copy instead of adding another.
        BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPuretownDeviceInfoDao().insertOrReplace(deviceInfo);
    }

    public PuretownDeviceInfo getDeviceInfo(String mac) {
        try {
            List<PuretownDeviceInfo> puretownDeviceInfoDaoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getPuretownDeviceInfoDao().queryBuilder().where(PuretownDeviceInfoDao.Properties.MAC.eq(mac)).build().list();
            if (puretownDeviceInfoDaoList != null && puretownDeviceInfoDaoList.size() > 0 && puretownDeviceInfoDaoList.get(0) != null) {
                return puretownDeviceInfoDaoList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveLogInfo(List<PuretownLogInfo> logInfos) {
        try {
            // insertInTx adds every log in one transaction; a failure is only printed, so the
            // method returns normally either way.
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao().insertInTx(logInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deletePasswordInfoAll(String mac, String pwdType) {
        try {
            List<PuretownPasswordInfo> puretownLogInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao()
                    .queryBuilder().where(PuretownPasswordInfoDao.Properties.Mac.eq(mac)).where(PuretownPasswordInfoDao.Properties.PwdType.eq(pwdType)).list();
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao().deleteInTx(puretownLogInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deletePasswordInfoAll(String mac) {
        try {
            List<PuretownPasswordInfo> puretownLogInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao()
                    .queryBuilder().where(PuretownPasswordInfoDao.Properties.Mac.eq(mac)).list();
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao().deleteInTx(puretownLogInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAdminLocalAllLog(String mac) {
        try {
            // Removes all logs for the MAC, whatever their user or IsReport flag.
            List<PuretownLogInfo> puretownLogInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.MacId.eq(mac)).build().list();
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao().deleteInTx(puretownLogInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteNotAdminLog(String userId, String mac) {
        try {
            // Only this user's logs on this MAC are removed; other users' logs on the same device
            // remain.
            List<PuretownLogInfo> puretownLogInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.UserId.eq(userId)).where(PuretownLogInfoDao.Properties.MacId.eq(mac)).build().list();
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao().deleteInTx(puretownLogInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteLocalLog(String success, String mac) {
        try {
            // Deletes exactly the rows getLocalAllLog returns for the flag; this method takes
            // (success, mac) while getLocalAllLog takes (mac, isUploadSuccess).
            List<PuretownLogInfo> puretownLogInfoList = getLocalAllLog(mac, success);
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao().deleteInTx(puretownLogInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PuretownLogInfo> getAdminLocalLogPage(String isUploadSuccess, String mac, int currentPage, int PageSize) {
        try {
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.IsReport.eq(isUploadSuccess)).where(PuretownLogInfoDao.Properties.MacId.eq(mac))
                    .offset(currentPage * PageSize).limit(PageSize).orderDesc(PuretownLogInfoDao.Properties.Time).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownLogInfo> getNotAdminLocalLogPage(String isUploadSuccess, String mac, String userId, int currentPage, int PageSize) {
        try {
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.IsReport.eq(isUploadSuccess)).where(PuretownLogInfoDao.Properties.UserId.eq(userId)).where(PuretownLogInfoDao.Properties.MacId.eq(mac))
                    .offset(currentPage * PageSize).limit(PageSize).orderDesc(PuretownLogInfoDao.Properties.Time).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownLogInfo> getLocalAllLog(String mac, String isUploadSuccess) {
        try {
            // No paging or ordering here, so all matching rows are loaded at once in the
            // database's own order.
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao().queryBuilder().where(PuretownLogInfoDao.Properties.IsReport.eq(isUploadSuccess)).where(PuretownLogInfoDao.Properties.MacId.eq(mac)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownLogInfo> getLatestLogTime(String mac) {
        try {
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.IsReport.eq("1")).where(PuretownLogInfoDao.Properties.MacId.eq(mac)).offset(0).limit(1)
                    .orderDesc(PuretownLogInfoDao.Properties.Time).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownLogInfo> getNotAdminExceptionReportedLog(String userId, String mac, int currentPage, int PageSize) {
        try {
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.IsReport.eq("1")).where(PuretownLogInfoDao.Properties.UserId.eq(userId)).where(PuretownLogInfoDao.Properties.MacId.eq(mac)).whereOr(PuretownLogInfoDao.Properties.Type.eq("3"),
                            PuretownLogInfoDao.Properties.Type.eq("5"), PuretownLogInfoDao.Properties.Type.eq("6"))
                    .offset(currentPage * PageSize).limit(PageSize).orderDesc(PuretownLogInfoDao.Properties.Time).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownLogInfo> getAdminExceptionReportedLog(String mac, int currentPage, int PageSize) {
        try {
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownLogInfoDao()
                    .queryBuilder().where(PuretownLogInfoDao.Properties.IsReport.eq("1")).where(PuretownLogInfoDao.Properties.MacId.eq(mac)).whereOr(PuretownLogInfoDao.Properties.Type.eq("3"),
                            PuretownLogInfoDao.Properties.Type.eq("5"), PuretownLogInfoDao.Properties.Type.eq("6"))
                    .offset(currentPage * PageSize).limit(PageSize).orderDesc(PuretownLogInfoDao.Properties.Time).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the list version, this single insert has no empty check, and any exception reaches
     * the caller.
     */
    public void insertPasswordInfo(PuretownPasswordInfo puretownPasswordInfo) {
        //使用insertWithoutSettingPk方法，即使这个实体对象的id已经有值，GreenDao也不会使用InsertOrReplace冲突策略
        BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao().insertWithoutSettingPk(puretownPasswordInfo);
    }

    public void insertPasswordInfoList(List<PuretownPasswordInfo> puretownPasswordInfoList) {
        // An empty list returns before any database access.
        if (ListUtils.isEmpty(puretownPasswordInfoList)) {
            return;
        }
        BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao().insertInTx(puretownPasswordInfoList);
    }

    public List<PuretownPasswordInfo> getPasswordList(String mac, String pwdType) {
        // A missing MAC or type returns null without querying, the same result as no matching
        // rows.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(pwdType)) {
            return null;
        }
        try {
            List<PuretownPasswordInfo> puretownPasswordInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao()
                    .queryBuilder().where(PuretownPasswordInfoDao.Properties.Mac.eq(mac)).where(PuretownPasswordInfoDao.Properties.PwdType.eq(pwdType)).build().list();
            if (puretownPasswordInfoList != null && puretownPasswordInfoList.size() > 0) {
                return puretownPasswordInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownPasswordInfo> getNotAdminPasswordList(String mac, String attributionUserId) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(attributionUserId)) {
            return null;
        }
        try {
            // Selects by owner rather than by type: all passwords on the MAC whose
            // AttributionUserId matches, of any PwdType.
            List<PuretownPasswordInfo> puretownPasswordInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getPuretownPasswordInfoDao().queryBuilder().where(PuretownPasswordInfoDao.Properties.Mac.eq(mac)).where(PuretownPasswordInfoDao.Properties.AttributionUserId.eq(attributionUserId)).build().list();
            if (puretownPasswordInfoList != null && puretownPasswordInfoList.size() > 0) {
                return puretownPasswordInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PuretownPasswordInfo> getPasswordList(String mac, String attributionUserId, String pwdType) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(attributionUserId) || TextUtils.isEmpty(pwdType)) {
            return null;
        }
        try {
            // A three-way AND of MAC, owner and type; any empty argument or an empty result
            // returns null.
            List<PuretownPasswordInfo> puretownPasswordInfoList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPuretownPasswordInfoDao()
                    .queryBuilder().where(PuretownPasswordInfoDao.Properties.Mac.eq(mac)).where(PuretownPasswordInfoDao.Properties.AttributionUserId.eq(attributionUserId)).where(PuretownPasswordInfoDao.Properties.PwdType.eq(pwdType)).build().list();
            if (puretownPasswordInfoList != null && puretownPasswordInfoList.size() > 0) {
                return puretownPasswordInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
