/*
 * Keeps push messages in the local database, tagged with the current user id, and posts a
 * MessageBeanDBChangeEvent on the default EventBus after writes so listeners can refresh. Saving
 * stamps each message with DBConstants.userId, or "-1" when that is empty. getMessageList reads
 * that user's rows newest first and splits them by the messageType inside each row's JSON
 * customDict, and the batch read and delete methods build on that split. The unread count takes
 * its id from the application's UserBean instead, so it can differ from the other queries when the
 * two ids disagree. Callers reach the single instance through getSingleton().
 */
package com.mivaro.smarthome.db.manager;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.db.BaseDBManageUtils;
import com.mivaro.smarthome.db.MessageBeanDao;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.MessageBeanDBChangeEvent;
import com.mivaro.smarthome.db.model.MessageDictBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageBeanManager {


    private static final String LOG_TAG = "MessageBeanManager";

    private MessageBeanManager() {
    }

    /**
     * The holder class loads only when this first runs, so the instance is created on first use,
     * and the JVM's class initialization makes that happen once.
     */
    public static MessageBeanManager getSingleton() {
        return SingletonClassInstance.instance;
    }

    /**
     * 保存消息
     */
    public void saveMessageBeanList(List<MessageBean> messageBeans) {
        if (messageBeans == null) {
            LogX.e(LOG_TAG, "Messagelist is null");
            return;
        }
        String userId = DBConstants.userId;
        if (TextUtils.isEmpty(userId)) {
            // "-1" puts messages stored with no logged-in user under one shared id, and every
            // query below uses the same fallback.
            userId = "-1";
        }

        List<MessageBean> messageBeanList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(messageBeans); i++) {
            MessageBean messageBean = messageBeans.get(i);
            // The incoming objects are changed in place, so callers also see the user id set on
            // their own beans.
            messageBean.setUserId(userId);

            messageBeanList.add(messageBean);
        }

        // insertOrReplace makes a message whose primary key already exists overwrite the stored
        // row instead of adding a second one.
        if (!ListUtils.isEmpty(messageBeanList))
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao().insertOrReplaceInTx(messageBeanList);
        // The change event is posted even when the list was empty and nothing was written.
        MessageBeanDBChangeEvent messageBeanDBChangeEvent = new MessageBeanDBChangeEvent();
        EventBus.getDefault().post(messageBeanDBChangeEvent);
    }

    /**
     * 根据消息类型获取消息列表
     *
     * @param messageType 消息类型，"1" 或 "2"
     */
    public List<MessageBean> getMessageList(String messageType) {
        try {
            String userId = DBConstants.userId;
            if (TextUtils.isEmpty(userId)) {
                userId = "-1";
            }
            // orderDesc on PushTime puts the newest messages first, and both typed lists below
            // keep that order.
            List<MessageBean> messageBeans = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao()
                    .queryBuilder().where(MessageBeanDao.Properties.UserId.eq(userId)).orderDesc(MessageBeanDao.Properties.PushTime).list();
            if (messageBeans == null) {
                return null;
            }
            List<MessageBean> messageBeanListType1 = new ArrayList();
            List<MessageBean> messageBeanListType2 = new ArrayList();
            for (int i = 0; i < ListUtils.getSize(messageBeans); i++) {
                MessageBean messageBean = messageBeans.get(i);

                if (messageBean == null) {
                    continue;
                }

                String strDict = messageBean.getCustomDict();
                if (!TextUtils.isEmpty(strDict)) {
                    // customDict holds JSON, and only its messageType picks the bucket, so rows
                    // with an empty dict or a type other than "1" or "2" land in neither list.
                    MessageDictBean dictBean = GsonUtils.fromJson(strDict, MessageDictBean.class);

                    if (!TextUtils.isEmpty(dictBean.getMessageType())) {
                        switch (dictBean.getMessageType()) {
                            case "1":
                                messageBeanListType1.add(messageBean);
                                break;
                            case "2":
                                messageBeanListType2.add(messageBean);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Any other messageType argument, including null, falls through to the null return, as
            // does any exception thrown while querying or parsing.
            if ("1".equals(messageType)) {
                return messageBeanListType1;
            } else if ("2".equals(messageType)) {
                return messageBeanListType2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地消息列表
     */
    public List<MessageBean> getMessageListByCount(int start, int num) {
        try {
            String userId = DBConstants.userId;
            if (TextUtils.isEmpty(userId)) {
                userId = "-1";
            }
            List<MessageBean> messageBeans = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao()
                    .queryBuilder().where(MessageBeanDao.Properties.UserId.eq(userId)).limit(start).offset(num).orderDesc(MessageBeanDao.Properties.PushTime).list();
            return messageBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将单个消息置为已读
     */
    public void setSingleMessageIsRead(String msgId) {
        try {
            MessageBean messageBean = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao()
                    .queryBuilder().where(MessageBeanDao.Properties.MsgId.eq(msgId)).unique();
            messageBean.setIsRead(true);

            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao().update(messageBean);
            EventBus.getDefault().post(new MessageBeanDBChangeEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将同一类消息置为已读
     */
    public void setBatchMessageIsRead(String messageType) {

        String userId = DBConstants.userId;
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }

        try {
            // Reuses the per-type read, so only the current user's messages whose customDict type
            // matches are marked; the marked beans are then written back in one transaction.
            List<MessageBean> messageBeans = getMessageList(messageType);

            for (int i = 0; i < ListUtils.getSize(messageBeans); i++) {

                messageBeans.get(i).setIsRead(true);
            }
            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao().updateInTx(messageBeans);
            EventBus.getDefault().post(new MessageBeanDBChangeEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据消息ID删除消息
     */
    public void deleteMsgById(String msgId) {
        try {
            MessageBean messageBean = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao()
                    .queryBuilder().where(MessageBeanDao.Properties.MsgId.eq(msgId)).unique();

            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao().delete(messageBean);
            EventBus.getDefault().post(new MessageBeanDBChangeEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据消息类型删除消息
     */
    public void deleteMsgByMessageType(String messageType) {

        String userId = DBConstants.userId;
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }

        try {
            // Messages are chosen by the same per-type read, then each one is fetched again by
            // msgId and deleted row by row.
            List<MessageBean> messages = getMessageList(messageType);

            for (int i = 0; i < ListUtils.getSize(messages); i++) {
                String id = messages.get(i).getMsgId();

                MessageBean messageBean = BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao()
                        .queryBuilder().where(MessageBeanDao.Properties.MsgId.eq(id))
                        .unique();

                BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao().delete(messageBean);

            }

            BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao().updateInTx(messages);

            // A single change event is posted after the whole batch, not one per deleted row.
            EventBus.getDefault().post(new MessageBeanDBChangeEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取未读服务消息数量
     */
    public long getUnreadServiceNum() {
        // The user id comes from the application's UserBean rather than from DBConstants.userId,
        // with the same "-1" fallback when it is missing or empty.
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        boolean isLogin = userBean != null;
        String userId = isLogin ? userBean.userId : "";

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        // count() returns the number of this user's rows with IsRead false without loading them,
        // across all message types.
        return BaseDBManageUtils.getDaoSession(ApplicationUtils.getInstance().getContext()).getMessageBeanDao()
                .queryBuilder().where(MessageBeanDao.Properties.UserId.eq(userId),
                        MessageBeanDao.Properties.IsRead.eq(false)
                ).count();

    }


    /**
     * Holds the single instance handed out by getSingleton.
     */
    public static class SingletonClassInstance {
        private static final MessageBeanManager instance = new MessageBeanManager();

        private SingletonClassInstance() {
        }
    }
}
