/*
 * Keeps the user's knowledge favourites in step with the server. commitUserCollection2Server acts
 * only for a logged-in user and posts one knowledge id to an add or a remove endpoint on a
 * background thread. asyncUserCollectionByServer fetches the server's list on the calling thread
 * and mirrors it into the local collection table through KnowledgeCollectionListDao.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;

import com.wellarix.smartpregnancy.db.KnowledgeCollectionListDao;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.KnowledgeListDateBean;
import com.wellarix.smartpregnancy.entity.net.KnowledgeListResBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类名称：用户收藏引擎入口
 */
public class UserCollectionEngine {
	/**
	 * Reads login info from SP_LoginInfo on the first call only; later calls return the flag of
	 * the cached object without rereading preferences.
	 */
	private static boolean isLogin(Context mContext) {
		if (loginInfo == null) {
			loginInfo = SP_LoginInfo.getLoginInfo(mContext);
		}
		return loginInfo.isLogin;
	}

	/**
	 * Shared static cache filled by isLogin; the commit thread reads its id, which relies on
	 * isLogin having run first.
	 */
	private static UserLoginInfo loginInfo;

	// 异步提交到服务器
	public static void commitUserCollection2Server(final Context mContext,
			final String id, final boolean isCollection) {

		if (isLogin(mContext)) {
			new Thread() {
				@Override
				public void run() {
					List<NameValuePair> nvps = CommonUtil
							.getNameValuePairInstans();
					nvps.add(new BasicNameValuePair("uid", loginInfo.id));
					nvps.add(new BasicNameValuePair("kids", id));
					String url;
					// true posts to the create endpoint to add the favourite, false posts to the
					// delete endpoint to remove it.
					if (isCollection) {
						url = "http://service.example/api/knowledge/knowledge_create_ct";
					} else {
						url = "http://service.example/api/knowledge/knowledge_delete_ct";
					}
					BussinessNetEngine.commitUserCollectionRequest(url, nvps,
							mContext);
				}
			}.start();
		}
	}

	public static void asyncUserCollectionByServer(List<NameValuePair> nvps,
			Context mContext) {
		try {
			Object obj = BussinessNetEngine
					.getUserCollectionRequest(nvps, mContext);
			if (obj != null) {
				if (obj instanceof KnowledgeListResBean) {
					KnowledgeListResBean mKnowledgeListResBean = (KnowledgeListResBean) obj;
					// Only return code "0" touches the local table; other codes, other reply types
					// and exceptions leave it unchanged.
					if (mKnowledgeListResBean.return_code.equals("0")) {
						List<KnowledgeListDateBean> konwledgeList = mKnowledgeListResBean.return_data;
						KnowledgeCollectionListDao mKnowledgeCollectionListDao = new KnowledgeCollectionListDao(
								mContext);
						if (konwledgeList != null && konwledgeList.size() > 0) {
							// 服务器数据不为空，更新本地数据库
							mKnowledgeCollectionListDao
									.asyncKonwledgeByServer(konwledgeList);
						} else {
							mKnowledgeCollectionListDao.deleteAll();
							// 没有数据，则删除本地全部数据。
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
