/*
 * Builds one data-access object per stored entity type over a shared database and hands them out.
 * The constructor takes each template config from the map, clones it and gives the clone its own
 * identity scope of the requested type. It then creates each DAO from its clone and registers it
 * under its entity class so the generic session methods can find it. clear() empties those scopes
 * again, and the getters return the instances made here.
 */
package com.mivaro.smarthome.db;

import com.mivaro.smarthome.db.model.CircleMessage;
import com.mivaro.smarthome.db.model.FamilyLineMessageEntity;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.PlayHistory;
import com.mivaro.smarthome.db.model.PlayerConfigLocal;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.db.model.PuretownLogInfo;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the template configs; each carries the table metadata and the identity
     * scope that caches entities loaded through its DAO.
     */
    private final DaoConfig circleMessageDaoConfig;
    private final DaoConfig familyLineMessageEntityDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig playHistoryDaoConfig;
    private final DaoConfig playerConfigLocalDaoConfig;
    private final DaoConfig puretownDeviceInfoDaoConfig;
    private final DaoConfig puretownLogInfoDaoConfig;
    private final DaoConfig puretownPasswordInfoDaoConfig;
    private final DaoConfig smartDeviceInfoDaoConfig;

    /**
     * Created once in the constructor and kept for the session's lifetime; each getter returns the
     * same instance on every call.
     */
    private final CircleMessageDao circleMessageDao;
    private final FamilyLineMessageEntityDao familyLineMessageEntityDao;
    private final MessageBeanDao messageBeanDao;
    private final PlayHistoryDao playHistoryDao;
    private final PlayerConfigLocalDao playerConfigLocalDao;
    private final PuretownDeviceInfoDao puretownDeviceInfoDao;
    private final PuretownLogInfoDao puretownLogInfoDao;
    private final PuretownPasswordInfoDao puretownPasswordInfoDao;
    private final SmartDeviceInfoDao smartDeviceInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the nine DAO classes; a missing entry makes
     * get() return null and the following clone() throws NullPointerException. type decides
     * caching: with IdentityScopeType.None no scope is created and clear() has nothing to empty.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the map's template untouched, so another session built from the same map
        // gets a separate identity scope instead of sharing this one's cached entities.
        circleMessageDaoConfig = daoConfigMap.get(CircleMessageDao.class).clone();
        circleMessageDaoConfig.initIdentityScope(type);

        familyLineMessageEntityDaoConfig = daoConfigMap.get(FamilyLineMessageEntityDao.class).clone();
        familyLineMessageEntityDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);

        playerConfigLocalDaoConfig = daoConfigMap.get(PlayerConfigLocalDao.class).clone();
        playerConfigLocalDaoConfig.initIdentityScope(type);

        puretownDeviceInfoDaoConfig = daoConfigMap.get(PuretownDeviceInfoDao.class).clone();
        puretownDeviceInfoDaoConfig.initIdentityScope(type);

        puretownLogInfoDaoConfig = daoConfigMap.get(PuretownLogInfoDao.class).clone();
        puretownLogInfoDaoConfig.initIdentityScope(type);

        puretownPasswordInfoDaoConfig = daoConfigMap.get(PuretownPasswordInfoDao.class).clone();
        puretownPasswordInfoDaoConfig.initIdentityScope(type);

        smartDeviceInfoDaoConfig = daoConfigMap.get(SmartDeviceInfoDao.class).clone();
        smartDeviceInfoDaoConfig.initIdentityScope(type);

        // All configs are fully set up before any DAO is built because the DAO constructor reads
        // the identity scope from its config; building a DAO earlier would leave it without that
        // scope.
        circleMessageDao = new CircleMessageDao(circleMessageDaoConfig, this);
        familyLineMessageEntityDao = new FamilyLineMessageEntityDao(familyLineMessageEntityDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);
        playerConfigLocalDao = new PlayerConfigLocalDao(playerConfigLocalDaoConfig, this);
        puretownDeviceInfoDao = new PuretownDeviceInfoDao(puretownDeviceInfoDaoConfig, this);
        puretownLogInfoDao = new PuretownLogInfoDao(puretownLogInfoDaoConfig, this);
        puretownPasswordInfoDao = new PuretownPasswordInfoDao(puretownPasswordInfoDaoConfig, this);
        smartDeviceInfoDao = new SmartDeviceInfoDao(smartDeviceInfoDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls such as insert(entity) or
        // load(Class, key) can pick the right DAO from the object's class.
        registerDao(CircleMessage.class, circleMessageDao);
        registerDao(FamilyLineMessageEntity.class, familyLineMessageEntityDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(PlayHistory.class, playHistoryDao);
        registerDao(PlayerConfigLocal.class, playerConfigLocalDao);
        registerDao(PuretownDeviceInfo.class, puretownDeviceInfoDao);
        registerDao(PuretownLogInfo.class, puretownLogInfoDao);
        registerDao(PuretownPasswordInfo.class, puretownPasswordInfoDao);
        registerDao(SmartDeviceInfo.class, smartDeviceInfoDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config this session holds. A config added to the constructor must also be
     * listed here or it is left out.
     */
    public void clear() {
        // Clearing drops cached instances, so later loads build fresh objects from the database
        // instead of returning ones already held; for a config whose scope is null this does
        // nothing.
        circleMessageDaoConfig.clearIdentityScope();
        familyLineMessageEntityDaoConfig.clearIdentityScope();
        messageBeanDaoConfig.clearIdentityScope();
        playHistoryDaoConfig.clearIdentityScope();
        playerConfigLocalDaoConfig.clearIdentityScope();
        puretownDeviceInfoDaoConfig.clearIdentityScope();
        puretownLogInfoDaoConfig.clearIdentityScope();
        puretownPasswordInfoDaoConfig.clearIdentityScope();
        smartDeviceInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, bound to this session's identity scope for
     * CircleMessage.
     */
    public CircleMessageDao getCircleMessageDao() {
        return circleMessageDao;
    }

    public FamilyLineMessageEntityDao getFamilyLineMessageEntityDao() {
        return familyLineMessageEntityDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao;
    }

    public PlayerConfigLocalDao getPlayerConfigLocalDao() {
        return playerConfigLocalDao;
    }

    public PuretownDeviceInfoDao getPuretownDeviceInfoDao() {
        return puretownDeviceInfoDao;
    }

    public PuretownLogInfoDao getPuretownLogInfoDao() {
        return puretownLogInfoDao;
    }

    public PuretownPasswordInfoDao getPuretownPasswordInfoDao() {
        return puretownPasswordInfoDao;
    }

    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        return smartDeviceInfoDao;
    }

}
