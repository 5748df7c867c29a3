/*
 * Sends the categories a user picked to the server and copies the server's saved categories into
 * local login preferences. commitUserCategory2Server checks the list and the login info held on
 * the activity's application, then joins the category ids on a background thread and posts them
 * with the user id. asyncUserCategoryByServer runs its request on the calling thread. It stores
 * the returned cids string only when the reply is a UserKnowledgeCategoryRespons with return code
 * "0".
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;

import com.wellarix.smartpregnancy.activity.knowledge.SelectKnowledgeCategoryActivity;
import com.wellarix.smartpregnancy.entity.net.KnowledgeCategoryDateBean;
import com.wellarix.smartpregnancy.entity.net.UserKnowledgeCategoryRespons;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类名称：用户分类引擎入口
 */
public class UserCategoryEngine {

	public static void commitUserCategory2Server(
			final SelectKnowledgeCategoryActivity mSelectKnowledgeCategoryActivity,
			final List<KnowledgeCategoryDateBean> list) {

		// A null or empty selection sends nothing.
		if (list == null || list.size() < 1)
			return;
		// Without login info, with a blank user id or with a logged-out flag, the method returns
		// before starting the thread, so the thread below has a user id to send.
		if (mSelectKnowledgeCategoryActivity.application.loginInfo == null
				|| mSelectKnowledgeCategoryActivity.application.loginInfo.id
						.equals(""))
			return;
		if (!mSelectKnowledgeCategoryActivity.application.loginInfo.isLogin)
			return;
		new Thread() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// Ids are joined with commas and no trailing comma, e.g. ids 3, 7 and 12 give
				// "3,7,12".
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i).id);
					if (i != (list.size() - 1))
						sb.append(",");
				}

				List<NameValuePair> nvps = CommonUtil.getNameValuePairInstans();
				nvps.add(new BasicNameValuePair("uid",
						mSelectKnowledgeCategoryActivity.application.loginInfo.id));
				String ids = sb.toString();
				nvps.add(new BasicNameValuePair("cids", ids));
				BussinessNetEngine.commitUserknowledgeCategoryRequest(nvps,
						mSelectKnowledgeCategoryActivity);
			}
		}.start();

	}

	public static void asyncUserCategoryByServer(List<NameValuePair> nvps,
			Context mContext) {
		try {
			Object obj = BussinessNetEngine.getUserknowledgeCategoryRequest(
					nvps, mContext);
			if (obj != null) {
				if (obj instanceof UserKnowledgeCategoryRespons) {
					UserKnowledgeCategoryRespons mUserKnowledgeCategoryRespons = (UserKnowledgeCategoryRespons) obj;
					// Any other return code, any other reply type or a thrown exception leaves the
					// stored categories as they were.
					if (mUserKnowledgeCategoryRespons.return_code.equals("0")) {
						String ids = mUserKnowledgeCategoryRespons.return_data.cids;
						SP_LoginInfo.saveCategory(mContext, ids);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
