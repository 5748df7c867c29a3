/*
 * Lists the user's favourite recipes, opens a recipe's detail screen on tap and removes a
 * favourite after a long-press confirmation. GetCollectedRecipeListTask runs on each resume while
 * online, or through initData. Its Gson-parsed reply goes to getCollectHandler, which refills
 * mFoodList and rebinds a new CollectAdapter. On a confirmed removal, cancelCollectRequest posts
 * the recipe id to cancleHandler on success. That handler removes the matching row by id and shows
 * the empty view when no rows remain.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.foodmanger.bean.MyRecipe;
import com.mivaro.smarthome.foodmanger.bean.RecipeModel;
import com.mivaro.smarthome.foodmanger.net.DeleteFavoriteRecipeTask;
import com.mivaro.smarthome.foodmanger.net.GetCollectedRecipeListTask;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 食谱管家 收藏界面view
 * 
 */
public class CollectFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	private ListView mCollectList;
	private CollectAdapter mCollectAdapter;
	/**
	 * Rows keyed "userId", "recipeId", "recipeName", "foodList" and "recipePhotoUrl". The adapter
	 * receives this same list.
	 */
	private List<Map<String, Object>> mFoodList = new ArrayList<Map<String, Object>>();
	private View mView;
	private LinearLayout mLoadingLayout, mLoadingNoCollect, mLoadingNoNet;
	/**
	 * Set when a removal is confirmed. cancleHandler only checks that it is not -1; the row itself
	 * is found by recipe id.
	 */
	private int mPosition = -1;
	private Activity mActivity;

	/**
	 * Message codes that keep the two handlers apart.
	 */
	private final static int GET_RECIPE_COLLECT = 111;
	private final static int CANCLE_COLLECT_REQUEST = 222;

	/**
	 * Runs on the Looper of the thread that built the fragment, so list and view changes happen
	 * there.
	 */
	private Handler cancleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCLE_COLLECT_REQUEST:
				if (msg.arg1 == 1 && mPosition != -1) {
					for (int i = 0; i < mFoodList.size(); i++) {
						// Matching by id still finds the right row if a refetch reordered the list
						// in the meantime. For example, with [A, B] and B's id, index 1 is
						// removed. The break stops at the first match.
						if (msg.obj != null && msg.obj.equals(mFoodList.get(i).get("recipeId"))) {
							mFoodList.remove(i);
							break;
						}
					}
					mCollectAdapter.notifyDataSetChanged();
					// The empty view is only shown here, never hidden.
					if (mFoodList.size() == 0) {
						mLoadingNoCollect.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}

	};

	/**
	 * 获取食谱收藏列表
	 */
	private void getCollectRequest() {

		GetCollectedRecipeListTask task = new GetCollectedRecipeListTask();
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult results) {
				// Unsuccessful results are ignored, and the loading view stays as it is.
				if (results.isSuccess()) { // 判断结果

					String jsonStr = String.valueOf(results.getData());
					Gson gson = new Gson();
				
					MyRecipe myList = gson.fromJson(jsonStr, MyRecipe.class);
					// Only a reply with ret 0 reaches getCollectHandler.
					if (myList != null && myList.getRet() == 0) {
						Message getCollectMsg = getCollectHandler.obtainMessage();
						getCollectMsg.obj = myList.getRecipeList();
						getCollectMsg.what = GET_RECIPE_COLLECT;
						getCollectHandler.sendMessage(getCollectMsg);
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * 取消收藏食谱
	 * 
	 * @param user
	 * @param id
	 */
	private void cancelCollectRequest(String user, final String id) {

		// id is final so the callback can pass it to cancleHandler to identify the row.
		DeleteFavoriteRecipeTask task = new DeleteFavoriteRecipeTask(id);
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult results) {
				if (results.isSuccess()) {
					String jsonStr = String.valueOf(results.getData());
					MyRecipe reply = new Gson().fromJson(jsonStr, MyRecipe.class);
					// A null reply or a non-zero ret returns without touching the list.
					if (reply == null || reply.getRet() != 0) {
						return;
					}

					Message cancleMsg = cancleHandler.obtainMessage();
					cancleMsg.obj = id;
					cancleMsg.arg1 = 1;
					cancleMsg.what = CANCLE_COLLECT_REQUEST;
					cancleHandler.sendMessage(cancleMsg);

				}
			}
		});
		task.execute();
	}

	/**
	 * Hides the spinner for every list message, even when the list is null.
	 */
	private Handler getCollectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_RECIPE_COLLECT:
				mLoadingLayout.setVisibility(View.GONE);
				if (msg.obj != null) {
					// Clearing first makes each fetch replace the rows.
					mFoodList.clear();
					List<RecipeModel> lm = (List<RecipeModel>) msg.obj;
					int size = lm.size();
					if (size > 0) {
						for (int i = 0; i < lm.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("userId", lm.get(i).getUserId());
							map.put("recipeId", lm.get(i).getRecipeId());
							map.put("recipeName", lm.get(i).getRecipeName());
							map.put("foodList", lm.get(i).getFoodList());
							map.put("recipePhotoUrl", lm.get(i).getRecipePhotoUrl());
							mFoodList.add(map);
							initListView();
							mLoadingNoCollect.setVisibility(View.GONE);
						}
					} else {
						initListView();
						mLoadingLayout.setVisibility(View.GONE);
						mLoadingNoCollect.setVisibility(View.VISIBLE);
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
		// Looked up through the activity, which holds this fragment's layout by onActivityCreated.
		mCollectList = (ListView) getActivity().findViewById(R.id.list_collect);
		mLoadingLayout = (LinearLayout) getActivity().findViewById(R.id.recommend_recipe_layout_loading);
		mLoadingNoCollect = (LinearLayout) getActivity().findViewById(R.id.recommend_no_collect);
		mLoadingNoNet = (LinearLayout) getActivity().findViewById(R.id.recommend_no_net);
	}

	/**
	 * 实例化
	 * 
	 * @return
	 */
	public static CollectFragment newInstance() {
		CollectFragment scf = new CollectFragment();
		return scf;
	}

	/**
	 * Only binds an empty adapter; the first fetch comes from onResume.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		initView();
		initListView();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.collect_fragment, container, false);
		return mView;
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// A public way to fetch outside onResume.
		getCollectRequest();
	}

	/**
	 * 更新收藏食谱列表数据
	 */
	public void initListView() {
		// Before onActivityCreated, mActivity and mCollectList are unset, so calls made then do
		// nothing.
		if (mActivity != null) {
			mCollectAdapter = new CollectAdapter(mActivity, mFoodList);
			mCollectAdapter.notifyDataSetChanged();
			// The fragment is registered again as item click and long-click listener for each new
			// adapter.
			mCollectList.setAdapter(mCollectAdapter);
			mCollectList.setOnItemLongClickListener(this);
			mCollectList.setOnItemClickListener(this);
		}

	}

	/**
	 * 收藏食谱删除对话框
	 */
	private void showDeleteDialog(final int pos) {
		final Dialog dialog = new Dialog(getActivity(), R.style.selector_dialog);
		View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_device_dialog_layout, null);
		TextView text = (TextView) dialog_view.findViewById(R.id.delete_dialog_msg);
		text.setText(R.string.is_cancle_collect);
		TextView cancle = (TextView) dialog_view.findViewById(R.id.delete_device_dialog_cancle);
		TextView ok = (TextView) dialog_view.findViewById(R.id.delete_device_dialog_ok_btn);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null)
					dialog.dismiss();

				// The row's fields and mPosition are taken before the network check, so mPosition
				// is set even when no request is sent.
				String user = (String) mFoodList.get(pos).get("userId");
				String id = (String) mFoodList.get(pos).get("recipeId");
				mPosition = pos;
				// Offline, only a toast is shown and no request is made.
				if (!ApplicationUtils.getInstance().isNetworkConnected()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
				} else {
					cancelCollectRequest(user, id);
				}

			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		showDeleteDialog(position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), RecipeDetailActivity.class);
		// The recipe id travels to RecipeDetailActivity as the "_id" extra.
		intent.putExtra("_id", mFoodList.get(position).get("recipeId").toString());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// The favourites are reloaded each time the fragment resumes. Offline, a toast is shown
		// and the spinner is hidden.
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			getCollectRequest();
		} else {
			((SmartHomeBaseActivity) getActivity()).displayToast(R.string.network_withoutnet);
			mLoadingLayout.setVisibility(View.GONE);
		}

		super.onResume();
	}

}
