/*
 * Holds one DAO per entity table, drama list and play history, built from configs the caller
 * passes in. Each config is cloned so this session gets its own identity scope of the given type,
 * then each DAO is registered against its entity class so the base session's generic entity
 * methods can find it. clear empties both identity caches, after which loads read rows from the
 * database again.
 */
package com.mivaro.pptv.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig myDramaDaoConfig;
    private final DaoConfig myHistroyDaoConfig;

    private final MyDramaDao myDramaDao;
    private final MyHistroyDao myHistroyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        myDramaDaoConfig = daoConfigMap.get(MyDramaDao.class).clone();
        myDramaDaoConfig.initIdentityScope(type);

        myHistroyDaoConfig = daoConfigMap.get(MyHistroyDao.class).clone();
        myHistroyDaoConfig.initIdentityScope(type);

        myDramaDao = new MyDramaDao(myDramaDaoConfig, this);
        myHistroyDao = new MyHistroyDao(myHistroyDaoConfig, this);

        registerDao(MyDramaInfo.class, myDramaDao);
        registerDao(MyHistroyInfo.class, myHistroyDao);
    }
    
    public void clear() {
        myDramaDaoConfig.getIdentityScope().clear();
        myHistroyDaoConfig.getIdentityScope().clear();
    }

    public MyDramaDao getMyDramaDao() {
        return myDramaDao;
    }

    public MyHistroyDao getMyHistroyDao() {
        return myHistroyDao;
    }

}
