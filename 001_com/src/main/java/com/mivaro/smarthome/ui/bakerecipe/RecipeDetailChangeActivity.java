/*
 * Shows one recipe: a header with the photo and the ingredient rows, a list of steps through
 * RecipeDetailAdapter, and a footer with the description. The recipe comes from the JSON saved
 * under the "recipeBeanStr" preference when that is non-empty, otherwise from the "recipeBean"
 * parcelable extra. The back button and the home button clear that preference. The back-to-oven
 * button instead saves the current recipe there, so the next launch restores it. The steps arrive
 * asynchronously through mHandler after onCreate asks Recipe for them.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @category 查找食谱详情
 */
public class RecipeDetailChangeActivity extends SmartHomeBaseActivity {

	private ListView mListView;
	private View headerView;
	private View footerView;
	private List<RecipeOperationBean> mRecipeOperationsBeans = new ArrayList<RecipeOperationBean>();
	private RecipeDetailAdapter mDetailAdapter;
	// 食谱详情信息Bean
	private RecipeBean mRecipeBean;
	// 最上面的图标
	private ImageView mRecipeIcon;
	private TextView mMaterialTextView, do_text, footTextView;
	private LinearLayout header_linear;
	// 获取食材
	private List<HashMap<String, String>> showRecipe = new ArrayList<HashMap<String, String>>();
	private Gson mGson = new Gson();
	private Button mBackToOvenBtn;

	/**
	 * Appends one map per material, so each call adds to what is already in showRecipe; with no
	 * recipe or no materials, nothing is added.
	 */
	private void jsonRecipe() {
		if ((mRecipeBean != null) && (mRecipeBean.getMaterials() != null)) {
			int len = mRecipeBean.getMaterials().size();
			for (int i = 0; i < len; i++) {
				HashMap<String, String> userRow = new HashMap<String, String>();
				userRow.put("materialName", mRecipeBean.getMaterials().get(i)
						.getMaterialName());
				userRow.put("quantify", mRecipeBean.getMaterials().get(i)
						.getQuantify());
				showRecipe.add(userRow);
			}
		}
	}

	@Override
	public void onBackPressed() {

		ApplicationUtils.getInstance().savePreferencesString("recipeBeanStr",
				"");
		super.onBackPressed();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_detail_change);
		// 设置导航菜单样式
		ImageButton homeBtn = (ImageButton) findViewById(R.id.btn_left);
		homeBtn.setVisibility(View.VISIBLE);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
    		public void onClick(View v) {
    			ApplicationUtils.getInstance().savePreferencesString("recipeBeanStr", "");
    			finish();
    		}
    	});
    	
    	RelativeLayout serviceTeader = (RelativeLayout) findViewById(R.id.serviceheader);
    	if (null != serviceTeader) {
    		serviceTeader.setBackgroundResource(R.color.recipe_title);
    	}

    	mBackToOvenBtn = (Button) findViewById(R.id.btn_filter);
		mBackToOvenBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
                      ApplicationUtils.getInstance().savePreferencesString("recipeBeanStr", mGson.toJson(mRecipeBean));
				finish();
			}
		});
    	mBackToOvenBtn.setText("回烤箱");
   
    	String recipeJson = ApplicationUtils.getInstance()
    			.readPreferencesString(
    					"recipeBeanStr", null);
    	// The back-to-oven button is visible only when the launching intent set "fromOvenFlag" to
    	// true.
    	boolean temp = getIntent().getBooleanExtra("fromOvenFlag"+"", false);
    	if (temp) {
    		mBackToOvenBtn.setVisibility(View.VISIBLE);
		} else {
			mBackToOvenBtn.setVisibility(View.GONE);
		}
    	
		if(!TextUtils.isEmpty(recipeJson)) {
			mRecipeBean =mGson.fromJson(recipeJson, RecipeBean.class);    	
		} else {
			Intent intent = getIntent();
	        mRecipeBean = intent.getParcelableExtra("recipeBean");
		}
		// Without a recipe, the screen stays as laid out: only the title bar with its buttons, and
		// no list content.
		if (mRecipeBean == null) {
			displayToast("无法获取食谱详情数据");
			return;
		}
		setSubPageTitle(mRecipeBean.getRecipeName());
		jsonRecipe();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.recipe_header, mListView,
				false);
		footerView = inflater.inflate(R.layout.recipe_footer, mListView,
				false);

		header_linear = (LinearLayout) headerView
				.findViewById(R.id.header_linear);
		mMaterialTextView = (TextView) headerView
				.findViewById(R.id.recipe_detail_material_tv);
		// 菜文字
		do_text = (TextView) headerView
				.findViewById(R.id.do_text);
		// One inflated row per ingredient is appended to the header's linear layout, in material
		// order.
		for (int j = 0; j < showRecipe.size(); j++) {

			View itemMaterial = inflater.inflate(R.layout.recipe_header_detail,
					null);
			TextView mLeftText = (TextView) itemMaterial
					.findViewById(R.id.mLeftText);
			TextView mRightText = (TextView) itemMaterial
					.findViewById(R.id.mRightText);
			mLeftText.setText(showRecipe.get(j).get("materialName"));
			mRightText.setText(showRecipe.get(j).get("quantify"));
			header_linear.addView(itemMaterial);

		}
		// 大图标
		mRecipeIcon = (ImageView) headerView.findViewById(R.id.recipe_detail_icon_first);
		// 设置底部的文字
		footTextView = (TextView) footerView.findViewById(R.id.recipe_detail_foot);
		footTextView.setText(mRecipeBean.getRecipeDescription());
		if (mRecipeBean.getRecipePhoto() != null&& mRecipeBean.getRecipePhoto().startsWith("{}")) {
	           mRecipeIcon.setImageResource(R.drawable.adv_loading_icon);
		} else{
	           ImageLoaderUtil.getInstance().displayImage(this,R.drawable.adv_loading_icon,mRecipeBean.getRecipePhoto(),mRecipeIcon);
		}
		mDetailAdapter = new RecipeDetailAdapter(this);
		mListView = (ListView) findViewById(R.id.recipe_detail_step_list);
		// The header and footer are added before any setAdapter call, so that the list includes
		// them.
		mListView.addHeaderView(headerView);		
		mListView.addFooterView(footerView);
		// Offline, the step adapter is set at once while it has no data, so only the header shows.
		// The "do" text and the footer are dropped because no steps will follow.
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			do_text.setVisibility(View.GONE);
			mListView.removeFooterView(footerView);
			mListView.setAdapter(mDetailAdapter);
			displayToast("无网络连接");
		}

		// The step query still runs offline. Its result is delivered to mHandler under message
		// code 2052.
		Recipe
				.getInstance()
				.queryRecipeOperations(mRecipeBean.getRecipeId(),
						mHandler,
						2052);

	}

	// 2052: 步骤数据查询成功
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2052) {

				if (msg.obj != null) {
					// Results are appended, so the same list instance that is handed to the
					// adapter keeps growing if the message arrives again.
					mRecipeOperationsBeans
							.addAll((ArrayList<RecipeOperationBean>) msg.obj);

					// When the result is empty, no adapter is set here; online, that means the
					// list never gets one.
					if ((mRecipeOperationsBeans != null)
							&& (mRecipeOperationsBeans.size() > 0)) {
						mDetailAdapter.setData(mRecipeOperationsBeans);
						mListView.setAdapter(mDetailAdapter);
					}
				}

			}
		}
	};
}
