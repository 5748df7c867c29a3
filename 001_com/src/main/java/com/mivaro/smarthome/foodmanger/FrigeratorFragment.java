/*
 * Lists the foods stored for one device in a pull-to-refresh list. Data comes from the static
 * FoodRequest.food_List, from the SharedPreferences JSON cache or from GetFoodTask. Each result is
 * posted to mHandler, and handleMessage then syncs the static list, rebinds the adapter and
 * switches between the list and the empty layout. A long press asks for confirmation and sends
 * DeleteFoodTask, whose FOOD_DEL message removes the row. Tapping a row or the add button opens
 * FoodEditActivity, and a RESULT_OK return reloads from the server. onCreateView must build the
 * views and mHandler before onViewCreated reads mcId and starts loading.
 */
package com.mivaro.smarthome.foodmanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.foodmanger.bean.FoodModel;
import com.mivaro.smarthome.foodmanger.bean.MyFood;
import com.mivaro.smarthome.foodmanger.net.DeleteFoodTask;
import com.mivaro.smarthome.foodmanger.net.FoodRequest;
import com.mivaro.smarthome.foodmanger.net.GetFoodTask;
import com.mivaro.smarthome.foodmanger.view.DragRefreshListView;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrigeratorFragment extends Fragment implements View.OnClickListener,
		Handler.Callback, AdapterView.OnItemClickListener,
		DragRefreshListView.DragRefreshListViewListener, AdapterView.OnItemLongClickListener {

	/* mList：此listview实现的基础 */
	private DragRefreshListView mListView;
	private LinearLayout refrigention_empty;
	private Button button;
	/**
	 * Set from the argument bundle in onViewCreated; request parameters, cache keys and
	 * edit-screen extras use it.
	 */
	private String mcId = null;
	
	/**
	 * Passes the id through the argument bundle, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static FrigeratorFragment newInstance(String mcId) {
		FrigeratorFragment refrigentionFragment = new FrigeratorFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mcId", mcId);
		refrigentionFragment.setArguments(bundle);
		return refrigentionFragment;
	}
	/**
	 * adapter：listview的适配器
	 */
	private MyFoodAdapter adapter;

	/* addPadding:布尔型，用于设置是否设置padding */
	private boolean addPadding;

	/* isFastScroll:控制快速滚动开关 */
	private boolean isFastScroll;

	/* mHandler : handler机制 */
	private Handler mHandler;
	/**
	 * Codes that handleMessage switches on, so each value must differ from the others.
	 */
	private final static int FOOD_GET = 1111;

	private final static int FOOD_DEL = 2222;
	private final static int FOOD_GET_FAIL = 3334;
	private final static int FOOD_GET_NO_FOOD = 3335;
	private final static int FOOD_DEL_FAIL = 3333;

	@SuppressLint("NewApi")
	private void initializeAdapter() {
		mListView.setFastScrollEnabled(isFastScroll);
		adapter = new MyFoodAdapter(getActivity());
		if(FoodRequest.food_List.size()>0){
			Message msg = mHandler.obtainMessage();
			msg.obj = FoodRequest.food_List;
			msg.what = FOOD_GET;
			mHandler.sendMessage(msg);
		}else{
			SharedPreferences refrigentionFood = getActivity()
					.getSharedPreferences("frigention_food_file",
							Activity.MODE_PRIVATE);
			String foodListStr = refrigentionFood.getString(
					"frigention_food_" + mcId, null);
			if(foodListStr!=null){
				List<FoodModel> foodModelList = new Gson().fromJson(foodListStr,
						new TypeToken<List<FoodModel>>() {
						}.getType());
				Message msg = mHandler.obtainMessage();
				msg.obj = foodModelList;
				msg.what = FOOD_GET;
				mHandler.sendMessage(msg);
			}else{
				TextView textView =  new TextView(getActivity());
				textView.setGravity(Gravity.CENTER);
				textView.setText(R.string.food_no_recipe);
				mListView.setEmptyView(textView);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mV = inflater.inflate(R.layout.fragment_my_refrigention, null);
		mListView = (DragRefreshListView) mV.findViewById(R.id.list);
		refrigention_empty = (LinearLayout) mV
				.findViewById(R.id.refrigention_empty);
		button = (Button) mV
				.findViewById(R.id.refrigention_add_btn);
		button.setOnClickListener(this);
		mListView.setHeaderViewEnable(true);
		mListView.setHeaderViewState();
		mListView.setFooterViewState(2);
		mListView.setDragRefreshListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// Created on the main thread with this fragment as callback, so results posted from the
		// network callbacks are handled there; it must exist before onViewCreated starts loading.
		mHandler = new Handler(this);

		return mV;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read before initializeAdapter and getFood, which build the cache key and request
			// parameters from it.
			mcId = bundle.getString("mcId");
		}
		initializeAdapter();
		initializePadding();
		getFood();
	}

	private void initializePadding() {
		final Resources resources = getResources();
		final float factor = resources.getDisplayMetrics().density;
		// Example: with addPadding true and a density of 2.0, each side gets 16 × 2 = 32 px; with
		// it false, the field's default, each side gets 0.
		int padding = addPadding ? (int) (16 * factor) : 0;
		mListView.setPadding(padding, padding, padding, padding);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Copies the received list into the static list, which the activity caches on destroy,
		// then rebinds the adapter and ends the pull-refresh indicator.
		case FOOD_GET:
			@SuppressWarnings("unchecked")
			List<FoodModel> foodModelList = (List<FoodModel>) msg.obj;
			FoodRequest.food_List.clear();
			FoodRequest.food_List.addAll(foodModelList);
			adapter.setFoodList(foodModelList);
			mListView.setAdapter(adapter);
			mListView.refreshComplete(true, 0);
			if (foodModelList.size() > 0) {
				refrigention_empty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				refrigention_empty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				if(getActivity()!=null){
					SharedPreferences refrigentionFood = getActivity()
							.getSharedPreferences("frigention_food_file",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editSp = refrigentionFood.edit();
					// Putting null for a key removes it from SharedPreferences, so an empty result
					// also drops this device's cached list.
					editSp.putString("frigention_food_"+mcId,null);
					editSp.commit();
				}
			}
			break;
		case FOOD_DEL_FAIL:
			if(getActivity()!=null){
				Toast.makeText(getActivity(), R.string.food_delete_fail,
						Toast.LENGTH_SHORT).show();
				((FoodMangerActiviy)getActivity()).hideProgressDialog();
			}
			break;
		case FOOD_DEL:
			if(getActivity()!=null){
				((FoodMangerActiviy)getActivity()).hideProgressDialog();
			}
			
			// Removes the deleted row, then a row with no foodModel that is left with no food
			// under it. Example: for rows [H, A, H2, C] where H and H2 have no foodModel, deleting
			// A at index 1 leaves H next to H2, so H goes; deleting C at index 3 leaves size 3,
			// equal to the index, so the trailing H2 goes.
			MyFoodAdapter.Item delItem = (MyFoodAdapter.Item) msg.obj;
			int index = adapter.getmList().indexOf(delItem);
			adapter.getmList().remove(delItem);
			int size = adapter.getmList().size();
			if (index > 0 && size > index) {
				MyFoodAdapter.Item preItem = (MyFoodAdapter.Item) adapter.getmList().get(index - 1);
				MyFoodAdapter.Item nextItem = (MyFoodAdapter.Item) adapter.getmList().get(index);
				if (preItem.foodModel == null && nextItem.foodModel == null) {
					adapter.getmList().remove(preItem);
				}
			} else if (size ==  index) {
				MyFoodAdapter.Item preItem = (MyFoodAdapter.Item) adapter.getmList().get(size - 1);
				if (preItem.foodModel == null) {
					adapter.getmList().remove(preItem);
				}
			}
			// One row or none left means no food remains, so the adapter list and static list are
			// emptied and the empty layout is shown.
			if (adapter.getmList().size() <= 1) {
				adapter.getmList().clear();
				FoodRequest.food_List.clear();
				refrigention_empty.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			
			// Finds the entry in the static list through FoodModel.equals.
			if(FoodRequest.food_List.contains(delItem.foodModel)){
				FoodRequest.food_List.remove(delItem.foodModel);
			}
			break;
		case FOOD_GET_FAIL:
			// Stops the refresh indicator, then returns without touching activity-bound UI if the
			// fragment is detached.
			mListView.refreshComplete(true, 0);
			if(getActivity()==null){
				return false;
			}
			Toast.makeText(getActivity(), R.string.food_load_fail,
					Toast.LENGTH_SHORT).show();
			((FoodMangerActiviy)getActivity()).hideProgressDialog();
			TextView textView =  new TextView(getActivity());
			textView.setGravity(Gravity.CENTER);
			textView.setText(R.string.food_load_fail);
			mListView.setEmptyView(textView);
			break;
		case FOOD_GET_NO_FOOD:
			// Sent when the request succeeds but the body is unreadable or ret is nonzero. Handled
			// as an empty fridge: the static list is cleared, the empty layout is shown and the
			// cache entry is removed.
			FoodRequest.food_List.clear();
			List<FoodModel> foodModelListNotfood = new ArrayList<FoodModel>();
			adapter.setFoodList(foodModelListNotfood);
			mListView.setAdapter(adapter);
			mListView.refreshComplete(true, 0);
			if (foodModelListNotfood.size() > 0) {
				refrigention_empty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				refrigention_empty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				if(getActivity()!=null){
					SharedPreferences refrigentionFood = getActivity()
							.getSharedPreferences("frigention_food_file",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editSp = refrigentionFood.edit();
					editSp.putString("frigention_food_"+mcId,null);
					editSp.commit();
				}
			}
			break;
		}

		return false;
	}

	private void getFood() {
		// Always asks for page 1 with up to 100 items. mcId, pageNo=1 and pageSize=100 are signed
		// together, and the task receives only mcId and that signature.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("mcId", mcId);
		params.put("pageNo", "1");
		params.put("pageSize", "100");
		GetFoodTask getFoodTask = new GetFoodTask(mcId, Signature.generateSignature(params));
		getFoodTask.setHeadersTypeAndParamBody(3, "");
		getFoodTask
				.setOnResultListener(new SuningNetTask.OnResultListener() {

					@Override
					public <T> void onResult(SuningNetTask<T> suningNetTask,
							SuningNetResult suningNetResult) {
						// A success with ret 0 posts the data as FOOD_GET, a success with any
						// other ret or a null parse posts FOOD_GET_NO_FOOD, and a failed request
						// posts FOOD_GET_FAIL.
						if (suningNetResult.isSuccess()) {
							String result = String.valueOf(suningNetResult.getData());
							MyFood myFood = new Gson().fromJson(result,
									MyFood.class);
							if (myFood != null && myFood.getRet() == 0) {
								Message msg = mHandler.obtainMessage();
								msg.obj = myFood.getData();
								msg.what = FOOD_GET;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(FOOD_GET_NO_FOOD);
							}
						} else {
							mHandler.sendEmptyMessage(FOOD_GET_FAIL);
						}

					}

				});
		getFoodTask.execute();
	}

	private void delteFood(Object object) {
		// The progress dialog is shown before the item is checked; the invalid-item return,
		// FOOD_DEL and FOOD_DEL_FAIL each hide it again.
		if(getActivity()!=null){
			((FoodMangerActiviy)getActivity()).displayProgressDialog(getString(R.string.pulllistview_header_hint_loading));
		}
		final MyFoodAdapter.Item deleteItem = (MyFoodAdapter.Item) object;
		if(deleteItem==null||deleteItem.foodModel==null||deleteItem.foodModel.getFoodId()==null){
			if(getActivity()!=null){
				((FoodMangerActiviy)getActivity()).hideProgressDialog();
			}
			return;
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("mcId", mcId);
		// The food id is signed together with mcId, and the task receives the id and the
		// signature.
		params.put("foodId", deleteItem.foodModel.getFoodId());
		DeleteFoodTask deleteFoodTask = new DeleteFoodTask(mcId, deleteItem.foodModel.getFoodId(), Signature.generateSignature(params));
		deleteFoodTask.setHeadersTypeAndParamBody(3, "");
		deleteFoodTask
				.setOnResultListener(new SuningNetTask.OnResultListener() {

					@Override
					public <T> void onResult(SuningNetTask<T> suningNetTask,
							SuningNetResult suningNetResult) {
						if (suningNetResult.isSuccess()) {
							String result = String.valueOf(suningNetResult.getData());
							MyFood myFood = new Gson().fromJson(result,
									MyFood.class);
							if (myFood != null && myFood.getRet() == 0) {
								Message msg = mHandler.obtainMessage();
								// The item itself rides in the message so that handleMessage can
								// locate and remove its row.
								msg.obj = deleteItem;
								msg.what = FOOD_DEL;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(FOOD_DEL_FAIL);
							}
						} else {
							mHandler.sendEmptyMessage(FOOD_DEL_FAIL);
						}

					}

				});
		deleteFoodTask.execute();
	}

	@Override
	public void onLoadMore() {
		// Both pull gestures reload page 1 from scratch; no further page is requested.
		getFood();
	}

	@Override
	public void onRefresh() {
		getFood();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is looked up through the list view's current adapter; a row with no foodModel
		// ignores the tap.
		ListAdapter adapter = (ListAdapter) mListView.getAdapter();

		MyFoodAdapter.Item item = (MyFoodAdapter.Item) adapter.getItem(position);
		if (item == null || item.foodModel == null) {
			return;

		}
		Intent intent = new Intent(getActivity(), FoodEditActivity.class);
		// Because the fragment's own startActivityForResult is used, the result returns to this
		// fragment's onActivityResult.
		intent.putExtra("foodModel", item.foodModel);
		intent.putExtra("mcId", mcId);
		startActivityForResult(intent, FoodMangerActiviy.REQUESTCODE_FOODADD);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		ListAdapter adapter = (ListAdapter) mListView.getAdapter();
		final MyFoodAdapter.Item item = (MyFoodAdapter.Item) adapter.getItem(position);
		if (item == null || item.foodModel == null) {
			// Returning true consumes the long press even for rows that cannot be deleted, so no
			// click follows it.
			return true;

		}
		showDeleteDialog(item);
		return true;
	}

	private void showDeleteDialog(final Object item) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.selector_dialog);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View rlAlertDialogView = inflater.inflate(
				R.layout.delete_device_dialog_layout, null);
		TextView title = (TextView) rlAlertDialogView
				.findViewById(R.id.delete_dialog_msg);
		TextView cancleButton = (TextView) rlAlertDialogView
				.findViewById(R.id.delete_device_dialog_cancle);
		TextView okButton = (TextView) rlAlertDialogView
				.findViewById(R.id.delete_device_dialog_ok_btn);
		cancleButton.setTextColor(getResources()
				.getColor(R.color.deletebtn_color));
		okButton.setTextColor(getResources().getColor(R.color.deletebtn_color));
		title.setText("确认删除食物？");
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickView) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickView) {
				StaticUtils.setElementNo("005001003");
				dialog.dismiss();
				// The dialog closes first; with no network only a toast is shown and no request is
				// sent.
				if (!ApplicationUtils.getInstance().isNetworkConnected()) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.network_withoutnet),
							Toast.LENGTH_SHORT).show();
				} else {
					delteFood(item);
				}

			}
		});
		dialog.setContentView(rlAlertDialogView);
		dialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after a successful return from the edit screen started in onItemClick.
		if(requestCode==FoodMangerActiviy.REQUESTCODE_FOODADD){
			if(resultCode==Activity.RESULT_OK){
				onRefresh();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString("mcId", mcId);
		}
	}

	@Override
	public void onClick(View clickedView) {
		if(clickedView.getId()==R.id.refrigention_add_btn){
			StaticUtils.setElementNo("005001001");
			Intent intent = new Intent(getActivity(),
					FoodEditActivity.class);
			intent.putExtra("mcId", mcId);
			// Started through the activity, so the result goes to
			// FoodMangerActiviy.onActivityResult, which refreshes both pages, not to this
			// fragment.
			getActivity().startActivityForResult(intent, FoodMangerActiviy.REQUESTCODE_FOODADD);
		}
	}
}
