/*
 * Gives callers one DAO per entity table, all working on the database passed in, and lets them
 * clear the session's entity caches. The constructor clones each DaoConfig from DaoMaster's map
 * and gives the clone an identity scope of the requested type. It then builds each DAO on its
 * config and this session, and registers it under its entity class. Each session thus has its own
 * caches, while its DAOs share one database. Sessions come from DaoMaster.newSession, so the map
 * must already contain every DAO class this constructor looks up.
 */
package com.mivaro.smarthome.sqlite.dao;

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
     * Per-session copies of DaoMaster's configs; each one owns the identity scope of the DAO built
     * on it.
     */
    private final DaoConfig accDevRelationDaoConfig;
    private final DaoConfig accountInfoDaoConfig;
    private final DaoConfig adInfoDaoConfig;
    private final DaoConfig commentDraftDaoConfig;
    private final DaoConfig cookbookHistoryDaoConfig;
    private final DaoConfig deviceCategoryInfoDaoConfig;
    private final DaoConfig familyDaoConfig;
    private final DaoConfig nativeResourceInfoDaoConfig;
    private final DaoConfig operationInfoDaoConfig;
    private final DaoConfig pushInfoDaoConfig;
    private final DaoConfig sceneInfoDaoConfig;
    private final DaoConfig serviceNumDaoConfig;
    private final DaoConfig smartDeviceInfoDaoConfig;
    private final DaoConfig topicInfoDaoConfig;
    private final DaoConfig userDeviceGruopDaoConfig;

    /**
     * Created once in the constructor and returned by the getters below, so a session has exactly
     * one DAO per entity.
     */
    private final AccDevRelationDao accDevRelationDao;
    private final AccountInfoDao accountInfoDao;
    private final AdInfoDao adInfoDao;
    private final CommentDraftDao commentDraftDao;
    private final CookbookHistoryDao cookbookHistoryDao;
    private final DeviceCategoryInfoDao deviceCategoryInfoDao;
    private final FamilyDao familyDao;
    private final NativeResourceInfoDao nativeResourceInfoDao;
    private final OperationInfoDao operationInfoDao;
    private final PushInfoDao pushInfoDao;
    private final SceneInfoDao sceneInfoDao;
    private final ServiceNumDao serviceNumDao;
    private final SmartDeviceInfoDao smartDeviceInfoDao;
    private final TopicInfoDao topicInfoDao;
    private final UserDeviceGruopDao userDeviceGruopDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database handed to the base class is the one all fifteen DAOs run their statements
        // on.
        super(db);

        // Cloning keeps the scope set up on the next line private to this session instead of
        // shared through DaoMaster's map. For example, two sessions from one DaoMaster each cache
        // their own AccountInfo objects. A class absent from the map makes get return null here.
        accDevRelationDaoConfig = daoConfigMap.get(AccDevRelationDao.class).clone();
        accDevRelationDaoConfig.initIdentityScope(type);

        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);

        adInfoDaoConfig = daoConfigMap.get(AdInfoDao.class).clone();
        adInfoDaoConfig.initIdentityScope(type);

        commentDraftDaoConfig = daoConfigMap.get(CommentDraftDao.class).clone();
        commentDraftDaoConfig.initIdentityScope(type);

        cookbookHistoryDaoConfig = daoConfigMap.get(CookbookHistoryDao.class).clone();
        cookbookHistoryDaoConfig.initIdentityScope(type);

        deviceCategoryInfoDaoConfig = daoConfigMap.get(DeviceCategoryInfoDao.class).clone();
        deviceCategoryInfoDaoConfig.initIdentityScope(type);

        familyDaoConfig = daoConfigMap.get(FamilyDao.class).clone();
        familyDaoConfig.initIdentityScope(type);

        nativeResourceInfoDaoConfig = daoConfigMap.get(NativeResourceInfoDao.class).clone();
        nativeResourceInfoDaoConfig.initIdentityScope(type);

        operationInfoDaoConfig = daoConfigMap.get(OperationInfoDao.class).clone();
        operationInfoDaoConfig.initIdentityScope(type);

        pushInfoDaoConfig = daoConfigMap.get(PushInfoDao.class).clone();
        pushInfoDaoConfig.initIdentityScope(type);

        sceneInfoDaoConfig = daoConfigMap.get(SceneInfoDao.class).clone();
        sceneInfoDaoConfig.initIdentityScope(type);

        serviceNumDaoConfig = daoConfigMap.get(ServiceNumDao.class).clone();
        serviceNumDaoConfig.initIdentityScope(type);

        smartDeviceInfoDaoConfig = daoConfigMap.get(SmartDeviceInfoDao.class).clone();
        smartDeviceInfoDaoConfig.initIdentityScope(type);

        topicInfoDaoConfig = daoConfigMap.get(TopicInfoDao.class).clone();
        topicInfoDaoConfig.initIdentityScope(type);

        userDeviceGruopDaoConfig = daoConfigMap.get(UserDeviceGruopDao.class).clone();
        userDeviceGruopDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because a greenDAO DAO takes
        // its identity scope from the config while it is being constructed.
        accDevRelationDao = new AccDevRelationDao(accDevRelationDaoConfig, this);
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);
        adInfoDao = new AdInfoDao(adInfoDaoConfig, this);
        commentDraftDao = new CommentDraftDao(commentDraftDaoConfig, this);
        cookbookHistoryDao = new CookbookHistoryDao(cookbookHistoryDaoConfig, this);
        deviceCategoryInfoDao = new DeviceCategoryInfoDao(deviceCategoryInfoDaoConfig, this);
        familyDao = new FamilyDao(familyDaoConfig, this);
        nativeResourceInfoDao = new NativeResourceInfoDao(nativeResourceInfoDaoConfig, this);
        operationInfoDao = new OperationInfoDao(operationInfoDaoConfig, this);
        pushInfoDao = new PushInfoDao(pushInfoDaoConfig, this);
        sceneInfoDao = new SceneInfoDao(sceneInfoDaoConfig, this);
        serviceNumDao = new ServiceNumDao(serviceNumDaoConfig, this);
        smartDeviceInfoDao = new SmartDeviceInfoDao(smartDeviceInfoDaoConfig, this);
        topicInfoDao = new TopicInfoDao(topicInfoDaoConfig, this);
        userDeviceGruopDao = new UserDeviceGruopDao(userDeviceGruopDaoConfig, this);

        // Mapping each entity class to its DAO lets the base session's generic calls, such as
        // insert(entity) or load(Class, key), find the right DAO from the object's class. An
        // entity missing here makes those calls fail.
        registerDao(AccDevRelation.class, accDevRelationDao);
        registerDao(AccountInfo.class, accountInfoDao);
        registerDao(AdInfo.class, adInfoDao);
        registerDao(CommentDraft.class, commentDraftDao);
        registerDao(CookbookHistory.class, cookbookHistoryDao);
        registerDao(DeviceCategoryInfo.class, deviceCategoryInfoDao);
        registerDao(Family.class, familyDao);
        registerDao(NativeResourceInfo.class, nativeResourceInfoDao);
        registerDao(OperationInfo.class, operationInfoDao);
        registerDao(PushInfo.class, pushInfoDao);
        registerDao(SceneInfo.class, sceneInfoDao);
        registerDao(ServiceNum.class, serviceNumDao);
        registerDao(SmartDeviceInfo.class, smartDeviceInfoDao);
        registerDao(TopicInfo.class, topicInfoDao);
        registerDao(UserDeviceGruop.class, userDeviceGruopDao);
    }

    /**
     * Empties each DAO's identity scope, so objects loaded earlier are no longer handed back from
     * the cache. The next load of the same key builds a new object from the database row.
     */
    public void clear() {
        accDevRelationDaoConfig.getIdentityScope().clear();
        accountInfoDaoConfig.getIdentityScope().clear();
        adInfoDaoConfig.getIdentityScope().clear();
        commentDraftDaoConfig.getIdentityScope().clear();
        cookbookHistoryDaoConfig.getIdentityScope().clear();
        deviceCategoryInfoDaoConfig.getIdentityScope().clear();
        familyDaoConfig.getIdentityScope().clear();
        nativeResourceInfoDaoConfig.getIdentityScope().clear();
        operationInfoDaoConfig.getIdentityScope().clear();
        pushInfoDaoConfig.getIdentityScope().clear();
        sceneInfoDaoConfig.getIdentityScope().clear();
        serviceNumDaoConfig.getIdentityScope().clear();
        smartDeviceInfoDaoConfig.getIdentityScope().clear();
        topicInfoDaoConfig.getIdentityScope().clear();
        userDeviceGruopDaoConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the single DAO created in the constructor; it lives as long as this
     * session and uses the session's identity scope for its entity.
     */
    public AccDevRelationDao getAccDevRelationDao() {
        return accDevRelationDao;
    }

    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

    public AdInfoDao getAdInfoDao() {
        return adInfoDao;
    }

    public CommentDraftDao getCommentDraftDao() {
        return commentDraftDao;
    }

    public CookbookHistoryDao getCookbookHistoryDao() {
        return cookbookHistoryDao;
    }

    public DeviceCategoryInfoDao getDeviceCategoryInfoDao() {
        return deviceCategoryInfoDao;
    }

    public FamilyDao getFamilyDao() {
        return familyDao;
    }

    public NativeResourceInfoDao getNativeResourceInfoDao() {
        return nativeResourceInfoDao;
    }

    public OperationInfoDao getOperationInfoDao() {
        return operationInfoDao;
    }

    public PushInfoDao getPushInfoDao() {
        return pushInfoDao;
    }

    public SceneInfoDao getSceneInfoDao() {
        return sceneInfoDao;
    }

    public ServiceNumDao getServiceNumDao() {
        return serviceNumDao;
    }

    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        return smartDeviceInfoDao;
    }

    public TopicInfoDao getTopicInfoDao() {
        return topicInfoDao;
    }

    /**
     * DAOs obtained from one session stay tied to that session's caches, so a DAO taken from
     * another session does not see objects cached here.
     */
    public UserDeviceGruopDao getUserDeviceGruopDao() {
        return userDeviceGruopDao;
    }

}
