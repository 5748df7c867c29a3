/*
 * Keeps one player configuration row per user in the greenDAO PlayerConfigLocal table, keyed by
 * the user id from DBConstants, or "-1" when that id is empty. saveOrUpdateModel creates the row
 * or overwrites its player type, channel, page and offset. The other update methods change only
 * their own fields and do nothing when no row exists, so saveOrUpdateModel has to run first for
 * their writes to stick. Reads return the row or, for the loop mode, 0 when there is none.
 */
package com.mivaro.smarthome.commonlib.db.manager;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.db.BaseDBManageUtils;
import com.mivaro.smarthome.commonlib.db.PlayerConfigLocalDao;
import com.mivaro.smarthome.commonlib.db.model.PlayerConfigLocal;
import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 播放器配置数据库管理类
 */
public class PlayerConfigManager {
    private static final String LOG_TAG = PlayerConfigManager.class.getSimpleName();

    /**
     * The holder class creates the single instance lazily and thread-safely on first call.
     */
    public static PlayerConfigManager getSingleton() {
        return SingletonClassInstance.instance;
    }

    private static class SingletonClassInstance {
        private static final PlayerConfigManager instance = new PlayerConfigManager();
    }

    private PlayerConfigManager() {

    }

    /**
     * 保存该用户配置数据
     *
     * @return id
     */
    public long saveOrUpdateModel(int playerType, int clickPage, int offset, int channelId) {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        // unique() throws if more than one row carries this user id, so each user is expected to
        // have at most one configuration row.
        PlayerConfigLocal model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPlayerConfigLocalDao()
                .queryBuilder()
                .where(PlayerConfigLocalDao.Properties.MyUserId.eq(myUserId))
                .unique();
        // The update path leaves time, playId, url and mode as they were and returns the existing
        // _id.
        if (model != null) {
            model.setPlayerType(playerType);
            model.setChannelId(channelId);
            model.setClickPage(clickPage);
            model.setOffset(offset);
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPlayerConfigLocalDao().update(model);
            return model.get_id();
        } else {
            // A new row starts with time 0 and empty playId and url; mode is not set here, so it
            // keeps the entity's default until updateLoopModel runs.
            PlayerConfigLocal newModel = new PlayerConfigLocal();
            newModel.setPlayerType(playerType);
            newModel.setChannelId(channelId);
            newModel.setClickPage(clickPage);
            newModel.setOffset(offset);
            newModel.setTime(0);
            newModel.setPlayId("");
            newModel.setMyUserId(myUserId);
            newModel.setUrl("");
            // The insert path returns the row id greenDAO assigns to the new row.
            return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getPlayerConfigLocalDao()
                    .insert(newModel);
        }
    }

    /**
     * 更新page和offset
     */
    public void updateClickPageAndOffset(int page, int offset) {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        PlayerConfigLocal model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPlayerConfigLocalDao()
                .queryBuilder()
                .where(PlayerConfigLocalDao.Properties.MyUserId.eq(myUserId))
                .unique();
        // With no stored row the page and offset are dropped; this method never inserts.
        if (model == null) {
            return;
        }
        model.setClickPage(page);
        model.setOffset(offset);
        BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPlayerConfigLocalDao().update(model);
    }


    /**
     * 更新playID和视频url
     */
    public void updatePlayIdAndUrl(String id, String url) {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        PlayerConfigLocal model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPlayerConfigLocalDao()
                .queryBuilder()
                .where(PlayerConfigLocalDao.Properties.MyUserId.eq(myUserId))
                .unique();
        // With no stored row the play id and url are dropped rather than creating a row.
        if (model == null) {
            return;
        }

        model.setPlayId(id);
        model.setUrl(url);
        BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPlayerConfigLocalDao().update(model);
    }

    /**
     * 保存视频播放循环模式
     */
    public void updateLoopModel(int loopModel) {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        PlayerConfigLocal model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPlayerConfigLocalDao()
                .queryBuilder()
                .where(PlayerConfigLocalDao.Properties.MyUserId.eq(myUserId))
                .unique();
        // With no stored row the loop mode is dropped; getPlayLooperModel then keeps returning 0.
        if (model == null) {
            return;
        }
        model.setMode(loopModel);
        BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getPlayerConfigLocalDao().update(model);
    }

    /**
     * 查询当前该用户信息
     */
    public PlayerConfigLocal getPlayConfig() {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        // May return null when the current user has no configuration row yet, so callers must
        // check.
        PlayerConfigLocal model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPlayerConfigLocalDao()
                .queryBuilder()
                .where(PlayerConfigLocalDao.Properties.MyUserId.eq(myUserId))
                .unique();
        return model;
    }

    /**
     * 获取视频播放循环模式，无配置时返回0
     */
    public int getPlayLooperModel() {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        PlayerConfigLocal model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getPlayerConfigLocalDao()
                .queryBuilder()
                .where(PlayerConfigLocalDao.Properties.MyUserId.eq(myUserId))
                .unique();
        // For example, a user who never called saveOrUpdateModel gets mode 0 here.
        return model != null ? model.getMode() : 0;
    }
}
