/*
 * Stores and reads circle messages for the current user through the greenDAO session, keying each
 * row by the user id from DBConstants, or "-1" when that id is empty. A sync result goes through
 * saveOrUpdateList, which inserts ordinary messages and turns type 506 entries into delete flags
 * on stored comments. saveOrUpdateList and changeAllReadStatus post a CircleMessageDBChangeEvent
 * on the default EventBus so listeners can reload. The sync timestamp is not kept in this table
 * and is handed to CircleTimeUtils instead.
 */
package com.mivaro.smarthome.commonlib.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.db.BaseDBManageUtils;
import com.mivaro.smarthome.commonlib.db.CircleMessageDao;
import com.mivaro.smarthome.commonlib.db.model.CircleMessage;
import com.mivaro.smarthome.db.manager.CircleTimeUtils;
import com.mivaro.smarthome.db.model.CircleMessageDBChangeEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Every method fetches a fresh DAO session from the application context, so the class keeps no
 * state of its own.
 */
public class CircleMessageManager {
    private static final String LOG_TAG = CircleMessageManager.class.getSimpleName();

    /**
     * The instance is created lazily by the holder class on first call, with class loading making
     * that creation thread-safe.
     */
    public static CircleMessageManager getSingleton() {
        return SingletonClassInstance.instance;
    }

    private static class SingletonClassInstance {
        private static final CircleMessageManager instance = new CircleMessageManager();
    }

    private CircleMessageManager() {

    }

    /**
     * Only the current user's rows are removed; rows stored under other user ids stay in the
     * table.
     */
    public void deleteAll() {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        try {
            List<CircleMessage> allModels = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getCircleMessageDao()
                    .queryBuilder()
                    .where(CircleMessageDao.Properties.MyUserId.eq(myUserId))
                    .list();
            // deleteInTx removes the whole matched list in one transaction; any failure in the
            // query or delete is printed and swallowed.
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().deleteInTx(allModels);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 同步服务返回结果插入db
     */
    public void saveOrUpdateList(List<CircleMessage> list) {
        // A null list returns at once and posts no event, while an empty list still posts the
        // change event.
        if (list == null) return;

        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        List<CircleMessage> insertList = new ArrayList<>();
        List<CircleMessage> updateList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(list); i++) {
            CircleMessage message = list.get(i);
            // A 506 entry is never stored itself; its content is read as the Id of the comment to
            // flag.
            if (message.getType() == 506) {//删除评论
                //修改评论db
                String commentId = message.getContent();
                List<CircleMessage> commentModels = null;
                // Every stored row with that Id is marked. A failed lookup is printed and ignored;
                // the 506 entry is then dropped and nothing is marked deleted.
                try {
                    // The lookup runs before this batch is inserted, so a comment arriving in the
                    // same list as its 506 entry is not found or flagged.
                    commentModels = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                            .getCircleMessageDao()
                            .queryBuilder()
                            .where(CircleMessageDao.Properties.Id.eq(commentId))
                            .list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (commentModels != null) {
                    for (CircleMessage commentModel : commentModels) {
                        commentModel.setIsCommentDel(true);
                        updateList.add(commentModel);
                    }
                }
            } else {
                // Ordinary messages are stamped with the current user id so the per-user queries
                // below can find them.
                message.setMyUserId(myUserId);
                insertList.add(message);
            }
        }
        if (!ListUtils.isEmpty(insertList)) {
            // Inserts are written before the updates, each list in one transaction; an exception
            // here is not caught and skips the event.
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().insertInTx(insertList);
        }
        if (!ListUtils.isEmpty(updateList)) {
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().updateInTx(updateList);
        }
        // The event is posted even when both lists were empty, for example a list holding only 506
        // entries whose comments were not found.
        CircleMessageDBChangeEvent event = new CircleMessageDBChangeEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 根据模型插入数据库
     */
    public long saveModel(CircleMessage model) {

        // The read flag is forced to false, so any message saved through this method counts toward
        // getUnreadNums.
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        model.setMyUserId(myUserId);
        model.setIsRead(false);
        // The returned value is the row id greenDAO gives the inserted row; insert errors reach
        // the caller.
        return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getCircleMessageDao()
                .insert(model);
    }

    /**
     * 查询所有
     */
    public List<CircleMessage> getAllList() {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        List<CircleMessage> templist = new ArrayList<>();
        // Rows come back with the highest _id first; only the current user's rows are included.
        List<CircleMessage> allModels = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getCircleMessageDao()
                .queryBuilder()
                .where(CircleMessageDao.Properties.MyUserId.eq(myUserId))
                .orderDesc(CircleMessageDao.Properties._id)
                .list();
        return allModels;
    }

    /**
     * 根据id 删除数据
     */
    public void deleteModelById(long id) {

        try {
            // This matches on the local _id key, not the message Id used by the change methods;
            // any exception from the lookup or delete is printed and swallowed.
            CircleMessage model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getCircleMessageDao()
                    .queryBuilder()
                    .where(CircleMessageDao.Properties._id.eq(id))
                    .unique();
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().delete(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取圈子最新同步时间
     */
    public static String getNewSyncTime(Context context) {
        // Static because it only delegates to CircleTimeUtils and touches no table.
        return CircleTimeUtils.getCircleSyncTime(context);
    }

    /**
     * 保存圈子最新同步时间
     */
    public static void saveNewSyncTime(Context context, String time) {
        CircleTimeUtils.saveCircleSyncTime(context, time);
    }

    /**
     * 更改已读状态
     *
     * @param id
     * @param isRead
     */
    public void changeReadStatus(String id, boolean isRead) {
        try {
            // unique() gives null when no row has this Id and throws when several do; either way
            // the error is printed and the row stays unchanged.
            CircleMessage model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getCircleMessageDao()
                    .queryBuilder()
                    .where(CircleMessageDao.Properties.Id.eq(id))
                    .unique();
            model.setIsRead(isRead);
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().update(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改当前用户所有消息的已读状态
     */
    public void changeAllReadStatus(boolean isRead) {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        try {
            // Unlike changeReadStatus, this matches by user id, so every message of the current
            // user is set to the same flag in one updateInTx.
            List<CircleMessage> allList = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getCircleMessageDao()
                    .queryBuilder()
                    .where(CircleMessageDao.Properties.MyUserId.eq(myUserId))
                    .list();
            for (int i = 0; i < ListUtils.getSize(allList); i++) {
                allList.get(i).setIsRead(isRead);
            }
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().updateInTx(allList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is posted even if the query or update failed.
        CircleMessageDBChangeEvent event = new CircleMessageDBChangeEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 更改评论是否被删除状态
     *
     * @param id
     */
    public void changeCommentDelStatus(String id, boolean isDel) {
        try {
            CircleMessage model = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                    .getCircleMessageDao()
                    .queryBuilder()
                    .where(CircleMessageDao.Properties.Id.eq(id))
                    .unique();
            model.setIsCommentDel(isDel);
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getCircleMessageDao().update(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读消息数量
     */
    public int getUnreadNums() {
        String myUserId = DBConstants.userId;
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = "-1";
        }
        List<CircleMessage> templist = new ArrayList<>();
        // where and whereOr are combined with AND, giving MyUserId = user AND (IsRead IS NULL OR
        // IsRead = false), so rows never given a read flag also count as unread.
        List<CircleMessage> allModels = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext())
                .getCircleMessageDao()
                .queryBuilder()
                .where(CircleMessageDao.Properties.MyUserId.eq(myUserId))
                .whereOr(CircleMessageDao.Properties.IsRead.isNull(), CircleMessageDao.Properties.IsRead.eq(false))
                .list();

        return ListUtils.getSize(allModels);
    }
}
