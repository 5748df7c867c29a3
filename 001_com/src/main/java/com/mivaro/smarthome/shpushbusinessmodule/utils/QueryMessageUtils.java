/*
 * Fetches new push messages from the server and hands them off for storage. queryMessageList sends
 * the last saved sync time and the push token. On a successful reply it stores the first entry's
 * push time as the next sync time, turns each entry into an unread MessageBean and checks each
 * custom dictionary for family-circle messages. startServer then either publishes the list through
 * the static messageBeanParable field and starts SaveMessageListService to save it, or posts a
 * database-change event when the list is empty.
 */
package com.mivaro.smarthome.shpushbusinessmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.MessageBeanDBChangeEvent;
import com.mivaro.smarthome.db.model.MessageBeanFamilyMessageEvent;
import com.mivaro.smarthome.db.model.MessageBeanResp;
import com.mivaro.smarthome.db.model.MessageDictBean;
import com.mivaro.smarthome.shpushbusinessmodule.bean.MessageBeanParable;
import com.mivaro.smarthome.shpushbusinessmodule.bean.NewShPushServiceReqBean;
import com.mivaro.smarthome.shpushbusinessmodule.service.SaveMessageListService;
import com.mivaro.smarthome.urls.SmartHomeUrlsShPushWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询消息列表的工具类
 */
public class QueryMessageUtils {
    private static final String LOG_TAG = "QueryMessageUtils";
    /**
     * Shared handoff to SaveMessageListService, which reads this field instead of Intent extras;
     * it is assigned just before that service is started.
     */
    public static MessageBeanParable messageBeanParable;

    /**
     * Flags a family-circle message: when the custom dictionary parses with familyCircleOperation
     * equal to "0", it stores a per-user, per-family preference flag and posts a
     * MessageBeanFamilyMessageEvent. A blank dictionary returns at once.
     */
    private static void isFamilyLineMessage(String customDict) {
        if (StringUtil.isBlank(customDict)) {
            return;
        }
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // Without a logged-in user the id stays empty, so user u1 and family f9 give the key
        // KEY_HAS_NEWFAMILY_MESSAGE_u1_f9, but no user gives KEY_HAS_NEWFAMILY_MESSAGE__f9.
        String userId = "";
        if (userBean != null) {
            userId = userBean.userId;
        }
        MessageDictBean messageDictBean = GsonUtils.fromJson(customDict, MessageDictBean.class);
        String familyId = messageDictBean.getFamilyId();
        String familyCircleOperation = messageDictBean.getFamilyCircleOperation();
        if (StringUtil.isNotBlank(familyCircleOperation) && familyCircleOperation.equals("0")) {
            //是否是家庭朋友圈消息
            ApplicationUtils.getInstance().savePreferencesBoolean("KEY_HAS_NEWFAMILY_MESSAGE_" + userId + "_" + familyId, Boolean.TRUE);
            EventBus.getDefault().post(new MessageBeanFamilyMessageEvent(0));
        }
    }

    /**
     * 查询发送消息列表的接口，通知上层有新消息到来
     */
    public static void queryMessageList(final Context context) {
        // The push time saved by the previous successful query is sent as syncTime.
        long syncTime = ServiceUtils.getServiceSyncTime(ApplicationUtils.getInstance().getContext());
        NewShPushServiceReqBean newShPushServiceReqBean = new NewShPushServiceReqBean();
        newShPushServiceReqBean.setSyncTime(syncTime);
        newShPushServiceReqBean.setToken(ApplicationUtils.getInstance().getmNewPushToken());
        String reqJson = GsonUtils.toJson(newShPushServiceReqBean);
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShPushWeb.queryMessageListUrl,
                10, reqJson, true, new DoNetInterFace() {


            // A network failure is only logged: no sync time is saved, no service starts and no
            // event is posted.
            @Override
            public void getFail(int errorCode, String msg) {
                LogX.e(LOG_TAG, "errorCode   is " + errorCode);
            }

            @Override
            public void getSuccess(String result) {
                HttpItapigBaseBean bean = null;
                // code stays empty unless the reply parses with response code "0", so the final
                // check starts the save step only after a successful parse.
                String code = "";
                List<MessageBean> MessageBeans = null;
                if (StringUtil.isNotBlank(result)) {
                    try {
                        LogX.e("queryMessageList", "result is " + result);
                        bean = GsonUtils.fromJsonArray(result, MessageBeanResp.class);
                    } catch (Exception e) {
                        LogX.e("queryMessageList", "解析失败");
                        e.printStackTrace();
                    }
                    if (bean != null && "0".equals(bean.getResponseCode())) {
                        List<MessageBeanResp> beanResps = (List<MessageBeanResp>) bean.getResponseData();
                        code = bean.getResponseCode();
                        if (beanResps != null && beanResps.size() > 0) {
                            MessageBeanResp MessageBeanResp = beanResps.get(0);
                            // Only the first entry's push time becomes the next sync time, so the
                            // server's order matters: for entries with push times 500 then 300,
                            // 500 is saved.
                            long pushTime = MessageBeanResp.getPushTime();
                            ServiceUtils.saveServiceSyncTime(ApplicationUtils.getInstance().getContext(), pushTime);
                            MessageBeans = new ArrayList<MessageBean>();
                            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                            String userId = "";
                            if (userBean != null) {
                                userId = userBean.userId;
                            }
                            for (MessageBeanResp beanResp : beanResps) {
                                MessageBean messageBean = new MessageBean();
                                messageBean.setType(beanResp.getType());
                                messageBean.setPushTime(beanResp.getPushTime());
                                messageBean.setNeedOfflinePush(beanResp.getNeedOfflinePush());
                                messageBean.setMsgId(beanResp.getMsgId());
                                messageBean.setContent(beanResp.getContent());
                                messageBean.setImageUrl(beanResp.getImageUrl());
                                messageBean.setUpdateTime(beanResp.getUpdateTime());
                                messageBean.setActionType(beanResp.getActionType());
                                messageBean.setAction(beanResp.getAction());
                                // Every fetched message starts unread.
                                messageBean.setRead(false);
                                // A missing dictionary is kept as null rather than as text;
                                // otherwise its string form is stored on the bean and also checked
                                // for family-circle flags.
                                String customDict = beanResp.getCustomDict() == null ? null : beanResp.getCustomDict().toString();
                                LogX.d("queryMessageList", customDict);
                                messageBean.setCustomDict(customDict);
                                QueryMessageUtils.isFamilyLineMessage(customDict);
                                MessageBeans.add(messageBean);
                            }

                        }
                    } else {
                        LogX.e("queryMessageList", "解析失败");
                    }
                } else {
                    LogX.e("queryMessageList", "content is null");
                }
                // A successful reply with no entries leaves MessageBeans null; startServer treats
                // that the same as an empty list.
                if ("0".equals(code)) {
                    startServer(context, MessageBeans);
                    LogX.e(LOG_TAG, "start intent save data service success");
                } else {
                    LogX.e(LOG_TAG, "code is is " + code);
                }
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }

    private static void startServer(Context context, List<MessageBean> mess) {
        // Non-empty lists go to the service through the static field, which must be set before
        // startService so the worker finds it; null or empty lists skip the save and post
        // MessageBeanDBChangeEvent instead.
        if (mess != null && mess.size() > 0) {
            Intent intent = new Intent(context, SaveMessageListService.class);
            messageBeanParable = new MessageBeanParable();
            messageBeanParable.setMessageBeanList(mess);
            context.startService(intent);
        } else {
            LogX.e("QueryMessageUtils", "messList size is 0");
            EventBus.getDefault().post(new MessageBeanDBChangeEvent());
        }
    }
}
