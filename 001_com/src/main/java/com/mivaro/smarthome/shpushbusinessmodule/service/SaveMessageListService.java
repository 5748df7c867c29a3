/*
 * Persists a batch of push messages to the local database on the IntentService worker thread.
 * QueryMessageUtils puts the list in its static messageBeanParable field and then starts this
 * service, so the Intent itself carries no data. The field must be set before the start for
 * anything to be saved.
 */
package com.mivaro.smarthome.shpushbusinessmodule.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.shpushbusinessmodule.bean.MessageBeanParable;
import com.mivaro.smarthome.shpushbusinessmodule.utils.QueryMessageUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * 保存信息--保存消息列表的服务
 *
 */
public class SaveMessageListService extends IntentService {

    private static final String TAG = "SaveMessageListService";
    public final static String KEY_MESSAGE_LIST = "message_list";
    public final static String KEY_BUNDLE_LIST = "bundle";

    /**
     * The name passed to the superclass names the worker thread.
     */
    public SaveMessageListService() {
        super("SaveMessageListService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads the shared list rather than Intent extras; when the field is still null, only an error
     * is logged and nothing is written.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        LogX.i(TAG, "onHandleIntent");
        MessageBeanParable messageBeanParable = QueryMessageUtils.messageBeanParable;
        if (messageBeanParable != null) {
            List<MessageBean> messageBeans = messageBeanParable.getMessageBeanList();
            LogX.d(TAG, "MessageBean size is " + messageBeans.size());
            MessageBeanManager.getSingleton().saveMessageBeanList(messageBeans);
            LogX.d(TAG, "save messagelist is success");
        } else {
            LogX.e(TAG, "messageBeanParable is null");
        }
    }
}
