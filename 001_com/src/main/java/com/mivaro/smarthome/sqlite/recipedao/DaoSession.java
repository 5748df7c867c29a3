/*
 * Builds one DAO per recipe table from the configs a DaoMaster registered, all on the database
 * passed in. The constructor clones each config, sets up its identity scope, creates the DAO and
 * registers it under its entity class. clear empties those per-session caches. The getters return
 * the same DAO instances for the whole life of the session.
 */
package com.mivaro.smarthome.sqlite.recipedao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the local database, all on the database given to the constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each of these configs is a private clone, so its identity scope belongs only to this
     * session.
     */
    private final DaoConfig newRecipeInfoDaoConfig;
    private final DaoConfig selfRecipeInfoDaoConfig;
    private final DaoConfig topRecipeInfoDaoConfig;

    private final NewRecipeInfoDao newRecipeInfoDao;
    private final SelfRecipeInfoDao selfRecipeInfoDao;
    private final TopRecipeInfoDao topRecipeInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions built from the same
        // map. The map must hold entries for all three DAO classes, as the DaoMaster constructor
        // provides. Otherwise get returns null and the clone call throws.
        newRecipeInfoDaoConfig = daoConfigMap.get(NewRecipeInfoDao.class).clone();
        newRecipeInfoDaoConfig.initIdentityScope(type);

        selfRecipeInfoDaoConfig = daoConfigMap.get(SelfRecipeInfoDao.class).clone();
        selfRecipeInfoDaoConfig.initIdentityScope(type);

        topRecipeInfoDaoConfig = daoConfigMap.get(TopRecipeInfoDao.class).clone();
        topRecipeInfoDaoConfig.initIdentityScope(type);

        newRecipeInfoDao = new NewRecipeInfoDao(newRecipeInfoDaoConfig, this);
        selfRecipeInfoDao = new SelfRecipeInfoDao(selfRecipeInfoDaoConfig, this);
        topRecipeInfoDao = new TopRecipeInfoDao(topRecipeInfoDaoConfig, this);

        // Maps each entity class to its DAO so that the generic session methods can find the right
        // DAO from an entity alone.
        registerDao(NewRecipeInfo.class, newRecipeInfoDao);
        registerDao(SelfRecipeInfo.class, selfRecipeInfoDao);
        registerDao(TopRecipeInfo.class, topRecipeInfoDao);
    }

    public void clear() {
        // Entities loaded after this call are built fresh from the database rather than returned
        // from the cache. Objects the caller already holds are left unchanged.
        newRecipeInfoDaoConfig.getIdentityScope().clear();
        selfRecipeInfoDaoConfig.getIdentityScope().clear();
        topRecipeInfoDaoConfig.getIdentityScope().clear();
    }

    public NewRecipeInfoDao getNewRecipeInfoDao() {
        return newRecipeInfoDao;
    }

    public SelfRecipeInfoDao getSelfRecipeInfoDao() {
        return selfRecipeInfoDao;
    }

    public TopRecipeInfoDao getTopRecipeInfoDao() {
        return topRecipeInfoDao;
    }

}
