/*
 * Shows a grid of recipes chosen from the food stored for one mcId, keeping each raw response in
 * SharedPreferences so the next start can show it before fresh data arrives. The food names come
 * from the static FoodRequest.food_List, or from JSON cached under "frigention_food_"+mcId when
 * that list is empty. onCreateView binds the views and listeners, and onViewCreated then reads
 * mcId, loads the cached list and starts getMeiShi. Its AsyncTask asks for food-based recipes
 * first and falls back to system recommendations, recording which in isSystem. mType and the
 * header widgets switch between a no-food layout and a has-food layout, and giveUpTouchEvent tells
 * FoodStickyLayout when the grid is at its top.
 */
package com.mivaro.smarthome.foodmanger;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.msc.opensdk.MSCPacket;
import com.msc.opensdk.MSCSample;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.foodmanger.bean.FoodModel;
import com.mivaro.smarthome.foodmanger.msc.MscImageAdapter;
import com.mivaro.smarthome.foodmanger.msc.Recipemainingredient;
import com.mivaro.smarthome.foodmanger.msc.RecipemainingredientRoot;
import com.mivaro.smarthome.foodmanger.msc.RecommenderrecipeRoot;
import com.mivaro.smarthome.foodmanger.net.FoodRequest;
import com.mivaro.smarthome.foodmanger.view.FoodStickyLayout;
import com.mivaro.smarthome.foodmanger.view.PullToRefreshGridViewEx;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity;
import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity.ScrollPosCallback;
import com.mivaro.smarthome.ui.bakerecipe.RecipeDetailActivity;
import com.mivaro.smarthome.ui.recipe.RecipeActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RecipesFragment extends Fragment implements OnClickListener,FoodStickyLayout.OnGiveUpTouchEventListener
{
	/**
	 * Read from the arguments in onViewCreated; it is part of every SharedPreferences key used
	 * here, so each id has its own cached food list and recipe responses, and it is passed on to
	 * FoodEditActivity.
	 */
	private String mcId = null;
	/**
	 * Sent to the task as params[1], the page number; the pull-to-refresh listener resets it to 1
	 * before fetching.
	 */
	private int mPageIndex = 1;
	private PullToRefreshGridViewEx mPullToRefreshGridView = null;
	private FoodStickyLayout mStickyLayout;
	/**
	 * Backing list handed to the adapter in onViewCreated; onPostExecute clears and refills this
	 * same instance, so notifyDataSetChanged is enough to redraw.
	 */
	private List<Recipemainingredient>  mList = null;
	private MscImageAdapter adapter = null;
	private ScrollPosCallback mScrollPosCallbackMyRecipe = null;

        private View footer;
        /**
         * 0 for the no-food layout and 1 for the has-food layout, set by setNoFoodView and
         * setHasFoodView and passed to getMeiShi as heatUnit.
         */
        private int mType=0;
        private TextView title,titleEmpty ,empty_txt_view ;
        private Button button;
        /**
         * Written in doInBackground and read on the UI thread in onPostExecute and setHasFoodView;
         * true when the shown list came from system recommendation.
         */
        private boolean isSystem = false;
        
	/**
	 * Runs on the background thread: builds a packet from the current food names, page params[1]
	 * and "20", then stores the raw string from MSCSample.a under "frigention_meishi_1_"+mcId
	 * before parsing it, so an unparsable response is cached too.
	 */
	private List<Recipemainingredient> geRecipemainingRedient(List<Recipemainingredient>  list,Gson gson,String... params){
            String response_data = MSCSample.a("https://home.meishichina.com/apps/client/open_api.php", (new MSCPacket("common_recipemainingredient",getFrigentionFood(),params[1],"20")).a());
            if(getActivity() != null){
                SharedPreferences settings = getActivity().getSharedPreferences("frigention_food_file", Context.MODE_PRIVATE);
                Editor set= settings.edit();
                set.putString("frigention_meishi_"+"1_"+mcId, response_data);
                set.commit();
            }
            RecipemainingredientRoot root  = null;
            // A parse failure is logged and swallowed; root stays null and the caller gets back
            // the list it passed in (null from getMeiShi), which triggers the system fallback.
            try {
                root = gson.fromJson(response_data, RecipemainingredientRoot.class);
            } catch (Exception e) {
                LogX.e("RecipesFragment", "geRecipemainingRedient-response_data:" + response_data);
            }
            if(root != null){
            	list = root.getCommon_recipemainingredient();
            }
            return list;
	}
	
	/**
	 * Appends a space plus the name of each non-null model whose name is non-empty; names "pork"
	 * and "chili" give " pork chili". A null list appends nothing.
	 */
	private void getFoodName(StringBuilder builder,List<FoodModel> list){
            String foodName = null;
            int size = list !=null?list.size():0;
            FoodModel tmp = null;
            for(int i = 0 ;i < size ; i++){
                tmp = list.get(i);
                if(tmp == null){
                    continue;
                }
                foodName = tmp.getFoodName();
                if(TextUtils.isEmpty(foodName)){
                    continue;
                }
                builder.append(" "+foodName);
            }
	}
	
	// 获取冰箱中的食材名称，以空格分隔
	private String getFrigentionFood(){
            // Prefers the in-memory static list; otherwise it deserializes the JSON cached for
            // mcId and assigns it back to FoodRequest.food_List, so later calls and onRefresh's
            // size check see it.
            StringBuilder sbl = new StringBuilder();
            if(FoodRequest.food_List != null && FoodRequest.food_List.size() > 0){
                    getFoodName(sbl, FoodRequest.food_List);
            }else{
                // getActivity() must be attached here; doInBackground checks this before its
                // calls.
                SharedPreferences settings = getActivity().getSharedPreferences("frigention_food_file",  Context.MODE_PRIVATE);
                    String foodList = settings.getString("frigention_food_"+mcId , null);
                    if(foodList!=null){
                        FoodRequest.food_List = new Gson().fromJson(foodList, new TypeToken<List<FoodModel>>(){
                        }.getType());
                        getFoodName(sbl, FoodRequest.food_List);
                    } 

            }
            // Drops the leading space, so " pork chili" becomes "pork chili"; an empty builder
            // gives null, which callers treat as no food.
            return sbl.length()>1 ? sbl.substring(1, sbl.length()) : null;
	}
	
	   //系统推荐
		private List<Recipemainingredient> getSystemRceipeRedient(List<Recipemainingredient>  list,Gson gson,String... params){
			String  response_data = MSCSample.a("https://home.meishichina.com/apps/client/open_api.php", (new MSCPacket("common_getRecommenderrecipeList",params[1],"20","false","false","false")).a());
			if(getActivity() != null){
				SharedPreferences settings = getActivity().getSharedPreferences("frigention_food_file", Context.MODE_PRIVATE);
	        	Editor set= settings.edit();
	        	set.putString("frigention_meishi_"+"0_"+mcId, response_data);
	        	set.commit();
			}
			RecommenderrecipeRoot root = null;
			try {
				root = gson.fromJson(response_data, RecommenderrecipeRoot.class);
			} catch (Exception e) {
				LogX.e("RecipesFragment", "getSystemRceipeRedient-response_data:" + response_data);

			}
			
			if(root != null){
				list = root.getCommon_getRecommenderrecipeList();
			}
			return list;
	}
	
	/**
	 * 取菜谱
	 * @param  food 食材(如：猪肉 辣椒)
	 * @param  pageNo 起始页码
	 * @param  heatUnit 当前类型（0无食材，1有食材）
	 */
	public void getMeiShi(String food, String pageNo, int heatUnit) {
		// Offline, it only shows a toast and starts no task. Of the task's parameters, only the
		// page (params[1]) is read in the background code; food names are fetched again there
		// through getFrigentionFood.
		if(!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
            return;
        }
		AsyncTask<String, Void,List<Recipemainingredient> > task = new AsyncTask<String, Void,List<Recipemainingredient> >(){
			@Override
			protected List<Recipemainingredient>  doInBackground(String... params) {
				if(getActivity() == null){
					return null;
				}
				 List<Recipemainingredient>  list = null;
				Gson gson = new Gson();
				
				// No food names means system recommendation; food names with a null or empty
				// food-based result fall back to system as well; only a non-empty food-based
				// result leaves isSystem false.
				if(TextUtils.isEmpty(getFrigentionFood())){//获取系统推荐
					list = getSystemRceipeRedient(list,gson,params);
					isSystem = true;
				}else {
					list = geRecipemainingRedient(list,gson,params);
					if(list == null || list.size() == 0){
						list = getSystemRceipeRedient(list,gson,params);
						isSystem = true;
					}else{
						isSystem = false;
					}
				}
				return list;

			}

			@Override
			protected void onPostExecute(List<Recipemainingredient> result) {
				super.onPostExecute(result);
				// Runs on the UI thread and uses the views bound in onCreateView.
				mPullToRefreshGridView.onRefreshComplete();
				// New results replace mList and show the footer; no new results while old items
				// are shown keeps them and hides the empty text; with nothing at all, the
				// no-recommendation text shows and the footer hides.
				if (result != null && result.size() > 0) {
					mList.clear();
					mList.addAll(result);
					adapter.notifyDataSetChanged();
					footer.setVisibility(View.VISIBLE);
					empty_txt_view.setVisibility(View.GONE);
					if(isSystem){
						title.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
						title.setText(R.string.food_system_recommended);
					} else {
						title.setGravity(Gravity.CENTER);
						title.setText(R.string.food_refrigentor_recommended);
					}
					
				}else if (mList != null && mList.size() != 0){
					empty_txt_view.setVisibility(View.GONE);
				} else {
					empty_txt_view.setText(R.string.food_no_recommended);
					empty_txt_view.setVisibility(View.VISIBLE);
					
					footer.setVisibility(View.GONE);
				}
			}
		};
		// Order matters: params[0] is food, params[1] the page, params[2] the type.
		task.execute(food, pageNo,""+heatUnit);
	}
			
	@Override 
	public void onSaveInstanceState(Bundle outState) 	{ 
		super.onSaveInstanceState(outState); 
		// onViewCreated takes mcId only from getArguments(), not from this saved state.
		if(outState != null) {
			outState.putString("mcId"  , mcId);
		}
	} 

	/**
	 * mcId goes into the arguments Bundle, which the framework restores when it recreates the
	 * fragment.
	 */
	public static RecipesFragment newInstance(String mcId) {
		final RecipesFragment f = new RecipesFragment();

		final Bundle args = new Bundle();
		args.putString("mcId", mcId);
		f.setArguments(args);

		return f;
	}

	/**
	 * Starts a fetch with the current mType, then picks the layout from the static food list size;
	 * the fetch therefore uses the type from before the switch below.
	 */
	public void onRefresh(){
            if(getActivity() == null){
                return;
            }           
            getMeiShi(getFrigentionFood(), ""+mPageIndex, mType);
            if (FoodRequest.food_List.size() == 0) {
                    // Captured before setNoFoodView makes titleEmpty visible, so the header is set
                    // to 176dp only on the switch into the no-food layout; the has-food layout
                    // always sets 40dp.
                    boolean  isGone = !titleEmpty.isShown();
                    setNoFoodView();
                    if (isGone) {
                        mStickyLayout.setHeaderHeight(ViewUtils.Dp2Px(176), true);
                    }
            }else{
                setHasFoodView();
                mStickyLayout.setHeaderHeight(ViewUtils.Dp2Px(40), true);
            }
	}
	/**
	 * The title follows isSystem, which reflects the last completed fetch.
	 */
	private void setHasFoodView(){
		mType = 1;
		titleEmpty.setVisibility(View.GONE);
    	button.setVisibility(View.GONE);
      	if(isSystem){
    		
    		title.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
    		title.setText(R.string.food_system_recommended);
    	}else{
    		title.setGravity(Gravity.CENTER);
    		title.setText(R.string.food_refrigentor_recommended);
    	}
	}
	
	/**
	 * With no food only the system query is possible, so the title is always the system text.
	 */
	private void setNoFoodView(){
		mType = 0;
		titleEmpty.setVisibility(View.VISIBLE);
    	button.setVisibility(View.VISIBLE);
    	title.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		title.setText(R.string.food_system_recommended);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only views and listeners are set up here; the adapter and data are attached in
		// onViewCreated, which runs after this returns.
		View view = inflater.inflate(R.layout.fragment_recipes_ex, container,
				false);

		titleEmpty = (TextView) view.findViewById(R.id.title_empty);
		empty_txt_view = (TextView) view.findViewById(R.id.empty_txt_view);
		empty_txt_view.setVisibility(View.VISIBLE);
		button = (Button) view.findViewById(R.id.button_add);
		title = (TextView) view.findViewById(R.id.title);
		
		mPullToRefreshGridView = (PullToRefreshGridViewEx) view.findViewById(R.id.gridview);

		mStickyLayout = (FoodStickyLayout) view.findViewById(R.id.sticky_layout);
			// Added as the grid footer and hidden until a fetch returns results.
			footer = View.inflate(getActivity(), R.layout.grid_food_footer, null);
			mPullToRefreshGridView .addFooterView(footer);
			
			footer.setVisibility(View.GONE);
			
		LinearLayout viewLinear = (LinearLayout) view.findViewById(R.id.head);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
		viewLinear.addView(mPullToRefreshGridView.getView(), lp);
		
		mPullToRefreshGridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Items without an id are ignored; otherwise the id is sent to
				// RecipeDetailActivity as "_id".
				Recipemainingredient item = (Recipemainingredient) adapter.getItem(position);
				if (item != null && item.getId() != null) {
					
					Intent intent = new Intent(getActivity(), RecipeDetailActivity.class);
					intent.putExtra("_id", item.getId());
					startActivity(intent);
				}
			}
		});
		footer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), RecipeActivity.class);
				startActivity(intent);				
			}
		});

		button.setOnClickListener(this);
		
		// 列表未滚动到顶部时返回1，否则返回0
		mScrollPosCallbackMyRecipe = new ScrollPosCallback() {
			@Override
			public int getScrollFlag() {
				// Only the first visible position is checked: position 0 or an empty grid gives 0,
				// and any later position gives 1.
				if(mPullToRefreshGridView==null) return 0;
				if(mPullToRefreshGridView.getChildCount()>0) {
					View firstVisibleItemView = mPullToRefreshGridView.getChildAt(0);
					if (mPullToRefreshGridView.getFirstVisiblePosition() == 0){
						return 0;
		            } else if (mPullToRefreshGridView.getFirstVisiblePosition() > 0){
		            	return 1;
		            }
				}
				return 0;
			}
	    };
	    
	    // Registering this makes FoodStickyLayout consult giveUpTouchEvent.
	    if(mStickyLayout!=null) {
	    	mStickyLayout.setOnGiveUpTouchEventListener(this);
	    }
		
		return view;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 121 is the request code used in onClick; OK results are passed to the host, which must
		// be a FoodMangerActiviy for the cast to work.
		if(getActivity() != null && requestCode==121 && resultCode==Activity.RESULT_OK){
			 ((FoodMangerActiviy)getActivity()).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mcId must be read before getFrigentionFood, since it is part of the prefs key that
		// method reads.
		Bundle args = getArguments();
		if(args !=null) {
			mcId = args.getString("mcId");
		}
		String food = null;
		food = getFrigentionFood();
		mList = new ArrayList<Recipemainingredient>();
		adapter = new MscImageAdapter(getActivity());
		// The cache key follows the same split as the fetch: "0_" holds the last system response
		// and "1_" the last food-based one.
		if(food == null || "".equals(food)){
			setNoFoodView();
			mType = 0;
			SharedPreferences settings = getActivity().getSharedPreferences("frigention_food_file", Context.MODE_PRIVATE);
			String savedJson = settings.getString("frigention_meishi_"+"0_"+mcId, null);
			if(savedJson!=null && !"".equals(savedJson)){
				Gson gson = new Gson();
				 RecommenderrecipeRoot root ;
				 try {
					 root = gson.fromJson(savedJson, RecommenderrecipeRoot.class);
					 if (root.getCommon_getRecommenderrecipeList() != null
							 && !root.getCommon_getRecommenderrecipeList().isEmpty()) {
						 mList.addAll(root.getCommon_getRecommenderrecipeList());
					 }
				} catch (JsonSyntaxException e) {
				}

			}
			
		} else{
			mType = 1;
			setHasFoodView();
			SharedPreferences settings = getActivity().getSharedPreferences("frigention_food_file", Context.MODE_PRIVATE);
			String savedJson = settings.getString("frigention_meishi_"+"1_"+mcId, null);
			if(savedJson!=null && !"".equals(savedJson)){
				
				Gson gson = new Gson();
				try {
					RecipemainingredientRoot root = gson.fromJson(savedJson, RecipemainingredientRoot.class);
					if (root.getCommon_recipemainingredient() != null) {
						mList.addAll(root.getCommon_recipemainingredient());
					}
				} catch (JsonSyntaxException e) {
				}

			}
		}
		
		// The adapter gets the mList instance itself, so in-place updates in onPostExecute show up
		// after notifyDataSetChanged.
		adapter.setList(mList);
		mPullToRefreshGridView.setAdapter(adapter);
		mPullToRefreshGridView.setonRefreshListener(new PullToRefreshGridViewEx.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
	                // Offline, the pull animation is ended here, since getMeiShi would return
	                // without reaching onPostExecute.
	                if(!ApplicationUtils.getInstance().isNetworkConnected()) {
	                    Toast.makeText(getActivity(), R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
	                    mPullToRefreshGridView.onRefreshComplete();
	                   return ;
	               }
	                mPageIndex = 1;
	                getMeiShi(getFrigentionFood(), ""+mPageIndex, mType);
			}
		});
		// Runs after the cached items are in place, so they are shown first and replaced when
		// fresh results arrive.
		getMeiShi(food, ""+1, mType);

	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
	    // Returns true only when the sticky layout is not in its all-list refresh and the grid is
	    // at its top or the callback is absent; otherwise the grid keeps the touch.
	    if(mStickyLayout.mAllListRefresh){
        	   return false;
           }

	    if(mScrollPosCallbackMyRecipe!=null&&mScrollPosCallbackMyRecipe.getScrollFlag() !=0) {  
	    	return false;
	    }
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// The add button first reports a fixed element number through StaticUtils, then starts
		// FoodEditActivity with mcId through the host activity under request code 121.
		switch (v.getId()) {
		case R.id.button_add:
			StaticUtils.setElementNo("005003001");
			Intent intent = new Intent(getActivity(), FoodEditActivity.class);
			intent.putExtra("mcId", mcId);
			getActivity().startActivityForResult(intent, 121);
			break;
		}
		
	}

}
