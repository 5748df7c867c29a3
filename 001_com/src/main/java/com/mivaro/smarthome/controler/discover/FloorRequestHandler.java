/*
 * Requests the discover page's floor list and hands the result to a Handler set by the caller.
 * startToRequest posts the client type and paging parameters. The anonymous responseHandler parses
 * the JSON by hand and maps each entry of data to a floor bean by groupType through parserJson. It
 * fills each bean's icons through parserFloorIconBean, then sends MSG_FLOOR_SUCESS with the list
 * or MSG_FLOOR_FAILE with an error text. setHandler must be called before a response arrives,
 * because every outcome is posted to that Handler.
 */
package com.mivaro.smarthome.controler.discover;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.bean.discover.floor.FloorBaseBean;
import com.mivaro.smarthome.bean.discover.floor.FloorIconBean;
import com.mivaro.smarthome.bean.discover.floor.PopularityRecommendBean;
import com.mivaro.smarthome.bean.discover.floor.SpecailPriceBean;
import com.mivaro.smarthome.bean.discover.floor.WisdomLiveBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorRequestHandler {
	/**
	 * 返回的消息对应具体的Bean
	 */
	public static final int MSG_FLOOR_SUCESS = 30583;
	/**
	 * 返回的消息对应具体的错误信息
	 */
	public static final int MSG_FLOOR_FAILE = 30584;

	/**
	 * These groupType values from the server select the floor bean subclass; any other value
	 * yields no floor.
	 */
	public static final String FLOOR_TYPE_RECOMMEND = "1";
	public static final String FLOOR_TYPE_WISE = "2";
	public static final String FLOOR_TYPE_SPECIAL = "3";
	private static final String TAG = FloorRequestHandler.class.getSimpleName();
	private Context mContext;
	private Handler mFloorHandler;

	/**
	 * Built once when the class loads, from the base URL that the config singleton holds at that
	 * moment.
	 */
	private static final String REQ_FLOOR_URL = SmartHomeConfig.getInstance().httpBaseV2 + "find/queryFindCategroyList";

	public FloorRequestHandler(Context context) {
		this.mContext = context;
	}

	public void setHandler(Handler handler) {
		this.mFloorHandler = handler;
	}

	/**
	 * Does nothing, and sends no message, when either paging argument is null or empty.
	 */
	public void startToRequest(String pageIndex, String pageCount) {
		if (!TextUtils.isEmpty(pageIndex) && !TextUtils.isEmpty(pageCount)) {
			RequestParams params = new RequestParams();
			params.add("clientType", "1");
			params.add("pageIndex", pageIndex);
			params.add("pageCount", pageCount);
			// The boolean from HttpUtil.post is only logged; the outcome reaches the caller
			// through responseHandler.
			boolean result = HttpUtil.post(mContext, REQ_FLOOR_URL, params, responseHandler);
			LogX.d(TAG, "the result is :" + result);
		}

	}

	private BaseJsonHttpResponseHandler responseHandler = new BaseJsonHttpResponseHandler() {

		// Returning null leaves the response argument null, so onSuccess builds its own JSONObject
		// from rawJsonResponse.
		@Override
		protected Object parseResponse(String rawJsonResponse, boolean isFailure) throws Throwable {
			return null;
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse, final Object response) {

			try {
				LogX.d(this, rawJsonResponse);
				final JSONObject resJsonObject = new JSONObject(rawJsonResponse);
				// 返回报文可用
				if (resJsonObject.has("ret") && resJsonObject.getString("ret").equalsIgnoreCase("0")) {
					JSONArray dataArray = resJsonObject.getJSONArray("data");
					List<FloorBaseBean> arrayList = new ArrayList<FloorBaseBean>();
					int size = dataArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject jsonObject = dataArray.getJSONObject(i);
						FloorBaseBean floorBaseBean = parserJson(jsonObject);
						if (floorBaseBean != null) {
							// 过滤空的 楼层对象
							arrayList.add(floorBaseBean);
						}
					}
					// The list can be empty, for example when data is an empty array or no
					// groupType is known, and that still counts as success.
					mFloorHandler.sendMessage(Message.obtain(mFloorHandler, MSG_FLOOR_SUCESS, arrayList));
				} else {
					String errMsg = resJsonObject.getString("msg");
					mFloorHandler.sendMessage(Message.obtain(mFloorHandler, MSG_FLOOR_FAILE, errMsg));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mFloorHandler.sendMessage(Message.obtain(mFloorHandler, MSG_FLOOR_FAILE, (e != null) ? e.getMessage() : ""));
			}
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final String rawJsonData, Object errorResponse) {
			// Uses the server's body as the error text, and falls back to the throwable's message
			// when the body is null or empty.
			mFloorHandler.sendMessage(Message.obtain(mFloorHandler, MSG_FLOOR_FAILE, TextUtils.isEmpty(rawJsonData)?throwable.getMessage():rawJsonData));
		}
	};

	/**
	 * 解析返回的值
	 * 
	 * @param jsonObject
	 * @return 楼层的bean
	 * @throws JSONException
	 */
	private FloorBaseBean parserJson(JSONObject jsonObject) throws JSONException {
		// Only groupType 1, 2 or 3 builds a bean; any other type returns null, and the caller
		// skips it. groupTitle and iconList are read before the type is checked, so an unknown
		// floor that lacks them still fails the parse.
		FloorBaseBean bean = null;
		String groupType = jsonObject.getString("groupType");
		String groupTitle = jsonObject.getString("groupTitle");
		JSONArray jsonArrayiconList = jsonObject.getJSONArray("iconList");
		if (groupType.equalsIgnoreCase(FLOOR_TYPE_RECOMMEND)) {
			PopularityRecommendBean popularityRecommendBean = new PopularityRecommendBean();
			bean = popularityRecommendBean;
			popularityRecommendBean.setFloorGroupName(groupTitle);
			popularityRecommendBean.setFloorType(groupType);
			// 不可以被过滤的值，没有也应该加上
			popularityRecommendBean.setListIconRecommend(parserFloorIconBean(groupType, jsonArrayiconList));

		} else if (groupType.equalsIgnoreCase(FLOOR_TYPE_WISE)) {
			WisdomLiveBean wisdomLiveBean = new WisdomLiveBean();
			bean = wisdomLiveBean;
			wisdomLiveBean.setFloorGroupName(groupTitle);
			wisdomLiveBean.setFloorType(groupType);
			// 不可以被过滤的值，没有也应该加上
			wisdomLiveBean.setListWisdomLives(parserFloorIconBean(groupType, jsonArrayiconList));

		} else if (groupType.equalsIgnoreCase(FLOOR_TYPE_SPECIAL)) {
			SpecailPriceBean specailPriceBean = new SpecailPriceBean();
			bean = specailPriceBean;
			specailPriceBean.setFloorGroupName(groupTitle);
			specailPriceBean.setFloorType(groupType);
			specailPriceBean.setListSpecailPrices(parserFloorIconBean(groupType, jsonArrayiconList));

		}
		return bean;
	}

	private List<FloorIconBean> parserFloorIconBean(String type, JSONArray jsonArray) throws JSONException {
		List<FloorIconBean> listFloorBaseBeans = new ArrayList<FloorIconBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			FloorIconBean floorBaseBean = new FloorIconBean();
			JSONObject itemJsonObject = jsonArray.getJSONObject(i);
			floorBaseBean.setBigResuceId(itemJsonObject.getString("bigResourceId"));
			floorBaseBean.setBigUrl(itemJsonObject.getString("bigUrl"));
			floorBaseBean.setCategrageName(itemJsonObject.getString("categoryName"));
			floorBaseBean.setLinkType(itemJsonObject.getString("linkType"));
			floorBaseBean.setLinkUrl(itemJsonObject.getString("linkUrl"));
			floorBaseBean.setPrice(itemJsonObject.getString("price"));
			floorBaseBean.setSmormalResuceId(itemJsonObject.getString("smallResourceId"));
			floorBaseBean.setSmormalUrl(itemJsonObject.getString("smallUrl"));
			floorBaseBean.setSpeacailOrder(itemJsonObject.getString("specialOrder"));
			listFloorBaseBeans.add(floorBaseBean);
		}

		// 排序 只针对第一层级
		if (type.equals(FLOOR_TYPE_RECOMMEND)) {
			// Collections.sort is stable, so icons whose orders compare equal keep the server's
			// order.
			Collections.sort(listFloorBaseBeans, new SortComparator());
		}
		return listFloorBaseBeans;
	}

	/**
	 * Orders icons by ascending specialOrder parsed as int: for "3" against "1", 3 - 1 = 2, so "1"
	 * comes first. If either value is empty or not a number, the pair compares as equal (0).
	 */
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			FloorIconBean o1 = (FloorIconBean) lhs;
			FloorIconBean o2 = (FloorIconBean) rhs;
			int result = 0;
			if (!TextUtils.isEmpty(o1.getSpeacailOrder()) && !TextUtils.isEmpty(o2.getSpeacailOrder()))
				try {
					int order1 = Integer.parseInt(o1.getSpeacailOrder());
					int order2 = Integer.parseInt(o2.getSpeacailOrder());
					result = order1 - order2;
				} catch (NumberFormatException e) {
					LogX.e(this, "error msg is :" + (e != null ? e.getMessage() : ""));
				}
			return result;
		}

	}

}
