/*
 * Keeps failed POST requests on disk and replays them later. A request whose response is missing
 * or has a return_code other than "0" is stored as ReCommitedBean JSON in the recommitedCache
 * preferences, under a key from nextKey. recommit2server reads every stored request and posts it
 * again. It keeps a retry counter for each request in the second preferences file, under the
 * request key plus "count". A request is removed after a "0" reply, after an exception, or once
 * its counter is above 3.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.entity.net.ReCommitedBean;
import com.wellarix.smartpregnancy.entity.net.ReCommitedParameterBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 重新提交因网络原因或服务器返回数据错误缓存重新提交至服务器
 */
public class ReCommited2ServerEngine {
	private static final String SP_NAME = "recommitedCache";
	private static final String SP_NAME_COUNT = "recommitedCache_count";

	private static final Object KEY_LOCK = new Object();
	private static long lastKey;

	/**
	 * Keys stay unique within the process even for calls in the same millisecond: if the clock
	 * reads 1000 twice, the second call gets max(1000, 1001) = 1001. The lock keeps concurrent
	 * callers from reading the same lastKey.
	 */
	private static String nextKey() {
		synchronized (KEY_LOCK) {
			lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
			return String.valueOf(lastKey);
		}
	}

	private static SharedPreferences getSp(Context ctx) {
		return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getCountSp(Context ctx) {
		return ctx.getSharedPreferences(SP_NAME_COUNT, Context.MODE_PRIVATE);
	}

	public static void clearAll(Context ctx) {
		getSp(ctx).edit().clear().commit();
		getCountSp(ctx).edit().clear().commit();
	}

	/**
	 * Any result that is not a BaseResponsBean, null included, counts as a failure and is cached.
	 * A BaseResponsBean counts as success only when its return_code equals "0".
	 */
	public static void parseResponseInfo(Object result, String url, List<NameValuePair> parameters, Context ctx) {
		if (result == null || !(result instanceof BaseResponsBean)) {
			saveBeCommitedInfo(url, parameters, ctx);
		} else {
			BaseResponsBean b = (BaseResponsBean) result;
			if (!b.return_code.equals("0")) {
				saveBeCommitedInfo(url, parameters, ctx);
			}
		}
	}

	/**
	 * Every call adds a new entry, so the same request saved twice is replayed twice; parameters
	 * is iterated directly and must not be null.
	 */
	public static void saveBeCommitedInfo(String url, List<NameValuePair> parameters, Context ctx) {

		String key = nextKey();

		List<ReCommitedParameterBean> parameterList = new ArrayList<ReCommitedParameterBean>();

		for (NameValuePair pair : parameters) {
			ReCommitedParameterBean bean = new ReCommitedParameterBean();
			bean.key = pair.getName();
			bean.value = pair.getValue();
			parameterList.add(bean);
		}
		ReCommitedBean bean = new ReCommitedBean();
		bean.url = url;
		bean.parameters = parameterList;
		bean.key = key;
		String resStr = JSON.toJSONString(bean);
		getSp(ctx).edit().putString(key, resStr).commit();
	}

	/**
	 * 重新提交
	 * 
	 * @param ctx
	 */
	public static synchronized void recommit2server(Context ctx) {
		// The class-level lock keeps two replays from posting the same entries at once; the posts
		// run one after another on the calling thread.
		SharedPreferences sp = getSp(ctx);
		SharedPreferences countSp = getCountSp(ctx);

		// The replay works on this snapshot, so requests saved while it runs are not posted, and
		// the final cleanup removes only these keys.
		Map<String, ?> allData = sp.getAll();
		Set<? extends Map.Entry<String, ?>> entrySet = allData.entrySet();
		if (entrySet.isEmpty()) {
			return;
		}

		Iterator<? extends Map.Entry<String, ?>> iterator = entrySet.iterator();
		List<ReCommitedBean> reCommitedList = new ArrayList<ReCommitedBean>();

		while (iterator.hasNext()) {
			Map.Entry<String, ?> next = iterator.next();
			String resStr = (String) next.getValue();
			reCommitedList.add(JSON.parseObject(resStr, ReCommitedBean.class));
		}

		List<String> commitedSucessKeys = new ArrayList<String>();
		List<String> commitedFailedKeys = new ArrayList<String>();

		for (ReCommitedBean bean : reCommitedList) {
			try {
				List<ReCommitedParameterBean> parameters = bean.parameters;
				List<NameValuePair> parameterList = new ArrayList<NameValuePair>();

				for (ReCommitedParameterBean pBean : parameters) {
					parameterList.add(new BasicNameValuePair(pBean.key, pBean.value));
				}
				Object result = BussinessNetEngine.basePOSTRequest(bean.url, parameterList, BaseResponsBean.class, ctx, 1);

				if (result instanceof BaseResponsBean) {
					BaseResponsBean b = (BaseResponsBean) result;
					if (b.return_code.equals("0")) {
						commitedSucessKeys.add(bean.key);
						// The success list holds request keys to delete from the request cache,
						// and the failed list holds counter keys to delete from the counter file.
						commitedFailedKeys.add(bean.key + "count");
					} else {
						// The counter goes 0→1→2→3→4 over the first four failed replays. On the
						// fifth, the stored 4 is above 3, so the request and its counter are both
						// dropped.
						int commitedCount = countSp.getInt(bean.key + "count", 0);
						if (commitedCount > 3) {
							commitedSucessKeys.add(bean.key);
							commitedFailedKeys.add(bean.key + "count");
						} else {
							countSp.edit().putInt(bean.key + "count", commitedCount + 1).commit();
						}
					}
				} else {
					int commitedCount = countSp.getInt(bean.key + "count", 0);
					if (commitedCount > 3) {
						commitedSucessKeys.add(bean.key);
						commitedFailedKeys.add(bean.key + "count");
					} else {
						countSp.edit().putInt(bean.key + "count", commitedCount + 1).commit();
					}
				}
			} catch (Exception e) {
				// Any exception, such as a stored entry with null parameters, drops the request
				// without counting a retry.
				commitedSucessKeys.add(bean.key);
				commitedFailedKeys.add(bean.key + "count");
			}
		}

		if (commitedSucessKeys.size() > 0) {
			SharedPreferences.Editor edit = sp.edit();
			for (String str : commitedSucessKeys) {
				edit.remove(str);
			}
			edit.commit();
		}
		if (commitedFailedKeys.size() > 0) {
			SharedPreferences.Editor edit = countSp.edit();
			for (String str : commitedFailedKeys) {
				edit.remove(str);
			}
			edit.commit();
		}

		// When every request in the snapshot was dropped, the whole counter file is cleared as
		// well.
		if (reCommitedList.size() == commitedSucessKeys.size()) {
			SharedPreferences.Editor edit = sp.edit();
			for (String str : allData.keySet()) {
				edit.remove(str);
			}
			edit.commit();
			countSp.edit().clear().commit();
		}

	}
}
