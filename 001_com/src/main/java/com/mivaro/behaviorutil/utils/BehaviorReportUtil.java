/*
 * Sends stored behavior records to the report service and trims the local table once the server
 * accepts them. Each poll reloads every stored record and converts each into a BehaviorBean. It
 * holds back click records that are still open and younger than two minutes. The rest are wrapped
 * with client details, AES-encrypted into one field and posted as JSON. Only the success callback
 * changes the table, by rewriting it without the records sent, so a failed post leaves everything
 * for the next poll.
 */
package com.mivaro.behaviorutil.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.behaviorutil.httplib.SuningHttpUtil;
import com.mivaro.behaviorutil.httplib.callback.NetInterCallback;
import com.mivaro.behaviorutil.reportdb.BehaviorBean;
import com.mivaro.behaviorutil.reportdb.BehaviorInfoDBManager;
import com.mivaro.behaviorutil.upload.BehaviorData;
import com.mivaro.behaviorutil.upload.CommonUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为上报接口
 */

public class BehaviorReportUtil {
    private static final String TAG = "BuryingPoint";
    /**
     * Key handed to HexUtil.encryptAES to encrypt the payload.
     */
    private static final String KEY = "REPLACE_WITH_KEY"; //调用加密的key
    private static final String clientType = "1"; //客户端类型

    /**
     * Shared across runs. Each run clears and refills them, and the success callback works on
     * its own copy of the records sent.
     */
    private static ArrayList<BehaviorData> list = new ArrayList<BehaviorData>();
    private static ArrayList<BehaviorBean> upList = new ArrayList<BehaviorBean>();
    private static ArrayList<BehaviorData> removeList = new ArrayList<BehaviorData>();

    /**
     * 用户行为上报统一入口
     *
     */
    public static void behaviourReport() {
        // Final because the success callback reuses this manager to reread and rewrite the table.
        final BehaviorInfoDBManager behaviorInfoDBManager = new BehaviorInfoDBManager(CommonUtils.mContext);
        if(list.size()>0){
            list.clear();
        }
        list.addAll(behaviorInfoDBManager.queryBehaviorInfos());

        if (list.size() > 0) {
            upList.clear();
            removeList.clear();
            for (int i = 0; i < list.size(); i++) {
                BehaviorBean bean = new BehaviorBean();
                bean.setLogTime(list.get(i).getLogTime());
                bean.setLogType(list.get(i).getLogType());
                bean.setLogCode(list.get(i).getLogCode());
                bean.setElementType(list.get(i).getElementType());
                bean.setNextLogCode(list.get(i).getNextLogCode());
                bean.setStartTime(list.get(i).getStartTime());
                bean.setEndTime(list.get(i).getEndTime());
                // The stored element key string is turned into a map by JsonToMap.toMap; when it
                // is null, the bean's value is left unset.
                if (list.get(i).getElementKey() != null) {
                    bean.setElementKey(JsonToMap.toMap(list.get(i).getElementKey()));
                }
                if (bean.getLogType().equals("1")) {
                    // An open click lacks an end time or a next log code.
                    if (TextUtils.isEmpty(bean.getEndTime()) || TextUtils.isEmpty(bean.getNextLogCode())) {
                        // CalTime returns whole minutes from the start to now, at minute
                        // precision. A start of 10:00 checked at 10:02:59 gives 2, so the click is
                        // closed with the current time and code "0000". At 10:01 it gives 1, and
                        // the record stays in the table untouched. A start time that fails to
                        // parse gives 0, so the record keeps waiting.
                        long subCurr = CommonUtils.CalTime(CommonUtils.getStaticTime(), bean.getStartTime());
                        if (subCurr >= 2) {
                            removeList.add(list.get(i));
                            bean.setEndTime(CommonUtils.getStaticTime());
                            bean.setNextLogCode("0000");
                            upList.add(bean);
                        }
                    } else {
                        // Closed clicks, and records of any other type, go out as stored.
                        removeList.add(list.get(i));
                        upList.add(bean);
                    }
                } else {
                    removeList.add(list.get(i));
                    upList.add(bean);
                }
            }
            // When every record is a young open click, nothing is posted this round.
            if(upList.size() > 0) {
                Gson gson = new Gson();
                Map<String, Object> entity = new HashMap<String, Object>();
                entity.put("siteCode", "1");
                entity.put("clientChannel", CommonUtils.getAppChannel());
                entity.put("clientVersion", ApplicationUtils.getInstance().getClientVersion());
                entity.put("clientType", clientType);
                entity.put("clientId", CommonUtils.getDeviceID(CommonUtils.mContext));
                // Empty after exit, in which case userId is left out of the payload.
                String userId = ApplicationUtils.getInstance().readPreferencesString("userId", "");
                LogUtil.i("userId = " + userId);
                if (!TextUtils.isEmpty(userId)) {
                    entity.put("userId", userId);
                }
                entity.put("data", upList);

                String strEntry = gson.toJson(entity);
                // The whole entity is encrypted as one JSON string. The outer body carries
                // clientType in plain form beside it as encData.
                String encryData = HexUtil.encryptAES(strEntry, KEY);
                LogUtil.d(TAG, "behavior :+--------strEntry:" + encryData);

                Map<String, String> mapEntity = new HashMap<String, String>();
                mapEntity.put("clientType", clientType);
                mapEntity.put("encData", encryData);

                String mNewEntry = gson.toJson(mapEntity);
                LogUtil.d(TAG, "behavior :+--------strEntry:" + strEntry);
                LogUtil.d(TAG, "behavior :+--------mNewEntry:" + mNewEntry);
                LogUtil.d(TAG, "behavior url :" + CommonUrl.urlBehavior());
                // A copy is taken because the next poll clears removeList, possibly before this
                // callback runs.
                final ArrayList<BehaviorData> sent = new ArrayList<BehaviorData>(removeList);
                SuningHttpUtil.getInstance().onPostJson(CommonUrl.urlBehavior(), mNewEntry, new NetInterCallback<String>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        LogUtil.d(TAG, "errorCode:" + errorCode + "  errorMsg" + errorMsg);
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.d(TAG, "behavior :" + s);
                        // The table is rewritten with every stored record except those sent this
                        // round, so the rest are picked up on the next poll.
                        ArrayList<BehaviorData> rest = new ArrayList<BehaviorData>(behaviorInfoDBManager.queryBehaviorInfos());
                        // Sent records are the stored forms, not the closed beans, so they match
                        // rows as they stand in the table. Each sent record removes at most one
                        // row, so a record stored twice needs two sent copies to be removed
                        // completely.
                        for (BehaviorData d : sent) {
                            for (int j = 0; j < rest.size(); j++) {
                                if (sameRecord(rest.get(j), d)) {
                                    rest.remove(j);
                                    break;
                                }
                            }
                        }
                        // A row patched after this run read it no longer matches its sent copy, so
                        // it survives the rewrite.
                        behaviorInfoDBManager.deleteAll();
                        if (rest.size() > 0)
                            behaviorInfoDBManager.addBehaviorInfos(rest);
                    }
                });
            }
        }
    }

    /**
     * Compares all eight fields through String.valueOf, so two nulls count as equal.
     */
    private static boolean sameRecord(BehaviorData a, BehaviorData b) {
        return String.valueOf(a.getLogTime()).equals(String.valueOf(b.getLogTime()))
                && String.valueOf(a.getLogType()).equals(String.valueOf(b.getLogType()))
                && String.valueOf(a.getLogCode()).equals(String.valueOf(b.getLogCode()))
                && String.valueOf(a.getElementType()).equals(String.valueOf(b.getElementType()))
                && String.valueOf(a.getNextLogCode()).equals(String.valueOf(b.getNextLogCode()))
                && String.valueOf(a.getStartTime()).equals(String.valueOf(b.getStartTime()))
                && String.valueOf(a.getEndTime()).equals(String.valueOf(b.getEndTime()))
                && String.valueOf(a.getElementKey()).equals(String.valueOf(b.getElementKey()));
    }
}
