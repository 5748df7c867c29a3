/*
 * Holds the data-access objects for circle messages and local player configurations in one session
 * over one database. The constructor prepares a config for each, builds the DAO on it and
 * registers it under its entity class. Callers reach the DAOs through the getters.
 */
package com.mivaro.smarthome.commonlib.db;

import com.mivaro.smarthome.commonlib.db.model.CircleMessage;
import com.mivaro.smarthome.commonlib.db.model.PlayerConfigLocal;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig circleMessageDaoConfig;
    private final DaoConfig playerConfigLocalDaoConfig;

    private final CircleMessageDao circleMessageDao;
    private final PlayerConfigLocalDao playerConfigLocalDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Works on a clone of the shared config, so the identity scope set up here belongs to this
        // session only. The map must hold an entry for each DAO class, or get returns null and the
        // clone call fails.
        circleMessageDaoConfig = daoConfigMap.get(CircleMessageDao.class).clone();
        circleMessageDaoConfig.initIdentityScope(type);

        playerConfigLocalDaoConfig = daoConfigMap.get(PlayerConfigLocalDao.class).clone();
        playerConfigLocalDaoConfig.initIdentityScope(type);

        circleMessageDao = new CircleMessageDao(circleMessageDaoConfig, this);
        playerConfigLocalDao = new PlayerConfigLocalDao(playerConfigLocalDaoConfig, this);

        registerDao(CircleMessage.class, circleMessageDao);
        registerDao(PlayerConfigLocal.class, playerConfigLocalDao);
    }
    
    /**
     * Empties both identity scopes, so entities cached by this session are dropped and later loads
     * read from the database again.
     */
    public void clear() {
        circleMessageDaoConfig.clearIdentityScope();
        playerConfigLocalDaoConfig.clearIdentityScope();
    }

    public CircleMessageDao getCircleMessageDao() {
        return circleMessageDao;
    }

    public PlayerConfigLocalDao getPlayerConfigLocalDao() {
        return playerConfigLocalDao;
    }

}
