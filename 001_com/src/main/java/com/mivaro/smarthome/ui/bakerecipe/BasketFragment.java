/*
 * Shows the user's recipe basket as a list and removes an entry after a long-press confirmation. A
 * GetBasketListTask runs when the activity is created, on each resume while the network is up,
 * after each deletion and when the adapter reports empty data. Its Gson-parsed reply goes through
 * getBasketHandler, which refills mBasketList with one map per item and rebinds a new
 * BasketAdapter. The dialog's OK button sends a DeleteBasketTask and records the row in
 * mDelPosition. On success, deleteHandler writes per-ingredient preference flags, drops that row
 * and fetches again.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.foodmanger.bean.BasketModel;
import com.mivaro.smarthome.foodmanger.bean.MyBasket;
import com.mivaro.smarthome.foodmanger.net.DeleteBasketTask;
import com.mivaro.smarthome.foodmanger.net.GetBasketListTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class BasketFragment extends Fragment {
	private ListView mBasketView;
	private BasketAdapter mBasketAdapter;
	private LinearLayout mLoadingLayout, mLoadingNoNet;
	private LinearLayout mLoadingNoBaseket;
	private Activity mActivity;
	/**
	 * Rows keyed "userId", "recipeId", "recipeName" and "foodMaterials". The adapter is given this
	 * same list, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Map<String, Object>> mBasketList = new ArrayList<Map<String, Object>>();
	private View mView;
	/**
	 * Index of the row whose deletion was confirmed, or -1 when there is none. While it is -1,
	 * deleteHandler ignores delete messages.
	 */
	private int mDelPosition = -1;
	/**
	 * Read from preferences once, when the fragment is constructed. It prefixes every flag key in
	 * deleteSP; a null value turns into the text "null" in those keys.
	 */
	private String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);

	/**
	 * Each handler acts only on its own message code.
	 */
	private final static int DEL_BASKET_REQUEST = 111;
	private final static int GET_RECIPE_BASKET = 222;

	/**
	 * A Handler built without a Looper uses the Looper of the constructing thread, so its list and
	 * view changes run there and not on the network callback.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEL_BASKET_REQUEST:
				// arg1 1 is set only by sendDelRequest's success branch.
				if (msg.arg1 == 1 && mDelPosition != -1) {
					String recipeId = mBasketList.get(mDelPosition).get("recipeId").toString();
					String foodMaterial = mBasketList.get(mDelPosition).get("foodMaterials").toString();
					// The number of ";"-separated pieces sets how many flags deleteSP writes. For
					// example, "flour;sugar;egg" gives 3 (indices 0 to 2). Trailing empty pieces
					// are dropped, so "a;b;" gives 2.
					String[] tempArray = foodMaterial.split(";");
					int arraySize = tempArray.length;
					deleteSP(recipeId, arraySize);
					// The row's fields are read before it is removed. The refetch below then
					// replaces the list with what the server returns.
					mBasketList.remove(mDelPosition);
					mBasketAdapter.notifyDataSetChanged();
					getBasketRequest();
				}
				break;
			}
		}

	};

	public interface NullDataListener {
		void callbackNullData();
	}
	
	/**
	 * 获取食谱列表
	 */
	private void getBasketRequest() {

		GetBasketListTask task = new GetBasketListTask();
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult results) {
				// Failed results and empty payloads are dropped silently, leaving the current list
				// and loading view as they are.
				if (results.isSuccess()) {
					String jsonStr = String.valueOf(results.getData());
					if (!TextUtils.isEmpty(jsonStr)) {
						Gson gson = new Gson();
						try {
							MyBasket myBasketList = gson.fromJson(jsonStr, MyBasket.class);
							// Only a reply with ret 0 is forwarded. The list travels as msg.obj to
							// getBasketHandler, which does all list and view updates.
							if (myBasketList != null && myBasketList.getRet() == 0) {
								Message getbasketmsg = getBasketHandler.obtainMessage();
								getbasketmsg.obj = myBasketList.getBasketList();
								getbasketmsg.what = GET_RECIPE_BASKET;
								getBasketHandler.sendMessage(getbasketmsg);
							} else {
								LogX.d("sendModifyDeviceNameRequest--onSuccess", "MY");
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

				}
			}

		});
		task.execute();
	}

	/**
	 * 将获取到的购物车列表填入列表数据
	 */
	public Handler getBasketHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_RECIPE_BASKET:
				// A null list leaves everything untouched, including a visible loading view.
				if (msg.obj != null) {
					// Clearing first makes each fetch replace the rows rather than append to them.
					mBasketList.clear();
					List<BasketModel> lm = (List<BasketModel>) msg.obj;
					int size = lm.size();
					if (size > 0) {
						for (int i = 0; i < lm.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("userId", lm.get(i).getUserId());
							map.put("recipeId", lm.get(i).getRecipeId());
							map.put("recipeName", lm.get(i).getRecipeName());
							map.put("foodMaterials", lm.get(i).getFoodMaterials());
							mBasketList.add(map);
						}
						initListView();
						mLoadingLayout.setVisibility(View.GONE);
						mLoadingNoBaseket.setVisibility(View.GONE);
					} else {
						initListView();
						mLoadingLayout.setVisibility(View.GONE);
						mLoadingNoBaseket.setVisibility(View.VISIBLE);
					}

				}

				break;
			}
		}

	};

	/**
	 * 控件初始化
	 */
	private void initView() {
		// Views are looked up through the activity rather than through mView, so they are only
		// found once this fragment's layout is attached, which is why this runs from
		// onActivityCreated.
		mBasketView = (ListView) mActivity.findViewById(R.id.basket_View);
		mLoadingLayout = (LinearLayout) mActivity.findViewById(R.id.recommend_recipe_layout_loading);
		mLoadingNoBaseket = (LinearLayout) mActivity.findViewById(R.id.recommend_no_basket);
		mLoadingNoNet = (LinearLayout) mActivity.findViewById(R.id.recommend_no_net);
	}

	/**
	 * 实例化
	 * 
	 * @return
	 */
	public static BasketFragment newInstance() {
		BasketFragment scf = new BasketFragment();
		return scf;
	}

	/**
	 * The activity is stored first because initView and the adapter use it. The adapter is bound
	 * to whatever mBasketList holds at this point, normally nothing yet.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		initView();
		initData();
		initListView();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		getBasketRequest();
	}

	/**
	 * 购物车删除成功后，将SharedPreference单独保存的点击食材后的弹框标识同时移除
	 * 
	 * @param recipeId
	 * @param foodSize
	 */
	public void deleteSP(String recipeId, int foodSize) {

		// Writes true under "userId--recipeId--i" followed by "flag" for each index. For example,
		// user "u1", recipe "r9" and foodSize 2 give "u1--r9--0flag" and "u1--r9--1flag". A
		// foodSize of 0 writes nothing.
		for (int i = 0; i < foodSize; i++) {
			// 按钮标示
			ApplicationUtils.getInstance().savePreferencesBoolean(userId + "--" + recipeId + "--" + i + "flag",
					Boolean.TRUE);
		}

	}

	/**
	 * 更新购物车列表数据
	 */
	public void initListView() {
		// A new adapter is created on every call over the shared list. Its NullDataListener starts
		// another fetch.
		mBasketAdapter = new BasketAdapter(mActivity, mBasketList, delLongClickListener);
		mBasketAdapter.setListener(new NullDataListener() {
			@Override
			public void callbackNullData() {
				getBasketRequest();
			}
		});
		mBasketView.setAdapter(mBasketAdapter);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment framework adds the returned view to the
		// container.
		mView = inflater.inflate(R.layout.basket_fragment_layout, container, false);
		mActivity = getActivity();
		return mView;
	}

	/**
	 * 购物车长按事件,显示删除对话框
	 */
	public View.OnLongClickListener delLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The row position comes from the view's tag under tag_second.
			int position = (Integer) v.getTag(R.id.tag_second);
			showDeleteDialog(position);
			// Returning true consumes the long press.
			return true;
		}
	};


	@Override
	public void onResume() {
		// The list is reloaded every time the fragment resumes. Offline, only a toast is shown and
		// the spinner is hidden.
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			getBasketRequest();
		} else {
			((SmartHomeBaseActivity) mActivity).displayToast(R.string.network_withoutnet);
			mLoadingLayout.setVisibility(View.GONE);
		}

		super.onResume();
	}

	/**
	 * 删除购物车列表中指定ID的食材
	 * 
	 * @param recipeid
	 */
	private void sendDelRequest(String recipeid) {
		((FoodRecipeManagerActivity)mActivity).displayProgressDialog("删除中");
		// The progress dialog is hidden on both outcomes. The casts require the host activity to
		// be a FoodRecipeManagerActivity.
		DeleteBasketTask task = new DeleteBasketTask(recipeid);
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult results) {
				// Success is judged only by isSuccess; the reply body is not inspected before the
				// row is dropped.
				if (results.isSuccess()) {
					String jsonStr = String.valueOf(results.getData());
					((FoodRecipeManagerActivity)mActivity).hideProgressDialog();
					Message delBasketMsg = deleteHandler.obtainMessage();
					delBasketMsg.arg1 = 1;
					delBasketMsg.what = DEL_BASKET_REQUEST;
					deleteHandler.sendMessage(delBasketMsg);
					Toast.makeText(mActivity, R.string.del_success, Toast.LENGTH_SHORT).show();

				} else {
					((FoodRecipeManagerActivity)mActivity).hideProgressDialog();
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}

		});
		task.execute();
	}

	/**
	 * 购物车删除对话框
	 */
	private void showDeleteDialog(final int position) {
		// The shared delete-dialog layout is reused, with its message replaced by the basket text.
		final Dialog dialog = new Dialog(mActivity, R.style.selector_dialog);
		View dialog_view = LayoutInflater.from(mActivity).inflate(R.layout.delete_device_dialog_layout, null);
		TextView text = (TextView) dialog_view.findViewById(R.id.delete_dialog_msg);
		text.setText(R.string.is_cancle_basket);
		TextView cancle = (TextView) dialog_view.findViewById(R.id.delete_device_dialog_cancle);
		TextView ok = (TextView) dialog_view.findViewById(R.id.delete_device_dialog_ok_btn);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The recipe id is read at the confirmed position before the request goes out.
				// mDelPosition then marks which row deleteHandler will remove.
				dialog.dismiss();
				String recipeId = mBasketList.get(position).get("recipeId").toString();
				sendDelRequest(recipeId);
				mDelPosition = position;
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}

}
