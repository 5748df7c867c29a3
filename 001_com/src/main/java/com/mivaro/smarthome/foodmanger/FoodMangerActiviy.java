/*
 * Shows two pages for one device, recipes at index 0 and the fridge at index 1, in a ViewPager,
 * and closes at once when the launching intent carries no device id. The food list shared by both
 * pages lives in the static FoodRequest.food_List. initSpData fills it from a SharedPreferences
 * JSON entry keyed by the id before the fragments are built, and onDestroy writes it back under
 * the same key. Both fragments are added to the pager once, and TabPagerAdapter only shows and
 * hides them. Tapping a tab header or swiping recolors the headers and refreshes the current page.
 * An OK result from the edit screen refreshes both pages.
 */
package com.mivaro.smarthome.foodmanger;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.foodmanger.bean.FoodModel;
import com.mivaro.smarthome.foodmanger.net.FoodRequest;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodMangerActiviy extends SmartHomeBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Read from the intent's "device_id" extra; cache keys, fragment arguments and edit-screen
	 * extras are all built from it.
	 */
	private String mcId = null;
	public final static int REQUESTCODE_FOODADD = 121;
	private RelativeLayout serviceheader;
	private ImageButton btnLeft;
	private ImageButton btn_filter_menu;
	private TextView title;
	private TextView frigeratorTitle;
	private TextView recipesTitle;
	private View frigeratorTitleline;
	private View recipesTitleline;

	private ViewPager viewpager;
	private Fragment[] mFragments;
	private static String TAG_RECIPESFRAGMENT = "RecipesFragment";
	private static String TAG_FRIGERATOR = "FrigeratorFragment";
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_manger);
		if (getIntent() != null) {
			try {
				mcId = getIntent().getStringExtra("device_id");
			} catch (Exception e) {
			}
		}
		// A null or empty id closes the screen before any view or fragment is set up, so the rest
		// of onCreate can assume a non-empty mcId.
		if (mcId == null || "".equals(mcId)) {
			finish();
			return;
		}
		frigeratorTitle = (TextView) this.findViewById(R.id.my_frigerator_title);
		recipesTitle = (TextView) this.findViewById(R.id.recipes_title);
		btnLeft = (ImageButton) this.findViewById(R.id.btn_left);
		btn_filter_menu = (ImageButton) this.findViewById(R.id.btn_right);
		serviceheader = (RelativeLayout) this.findViewById(R.id.serviceheader);
		title = (TextView) this.findViewById(R.id.title);
		frigeratorTitleline = this.findViewById(R.id.my_frigerator_title_line);
		recipesTitleline = this.findViewById(R.id.recipes_title_line);
		viewpager = (ViewPager) this.findViewById(R.id.food_viewpager);

		title.setText(R.string.food_manager);

		btn_filter_menu.setVisibility(View.VISIBLE);
		btnLeft.setVisibility(View.VISIBLE);
		btn_filter_menu.setImageResource(R.drawable.app_add_icon);
		serviceheader.setBackgroundResource(R.drawable.bake_title_bg);
		btn_filter_menu.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		frigeratorTitle.setOnClickListener(this);
		recipesTitle.setOnClickListener(this);

		// Runs before the fragments are created and added, so the static list already holds this
		// device's cached foods when their views read it.
		initSpData();

		// The index fixes the page: 0 is recipes and 1 is the fridge, and onClick, onPageSelected
		// and onActivityResult all rely on this order.
		mFragments = new Fragment[2];
		mFragments[0] = RecipesFragment.newInstance(mcId);
		mFragments[1] = FrigeratorFragment.newInstance(mcId);

		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
		viewpager.setAdapter(tabPagerAdapter);
		viewpager.setOnPageChangeListener(this);

		/** 切换到默认的Fragment */
		viewpager.setCurrentItem(0);

		fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Fragments left under these tags by an earlier instance of the activity are removed in
		// the same transaction, so the pager container does not hold two copies of a page.
		Fragment oldRecipes = fragmentManager.findFragmentByTag(TAG_RECIPESFRAGMENT);
		Fragment oldFrigerator = fragmentManager.findFragmentByTag(TAG_FRIGERATOR);
		if (oldRecipes != null) {
			ft.remove(oldRecipes);
		}
		if (oldFrigerator != null) {
			ft.remove(oldFrigerator);
		}
		// Both pages go into the pager's own container here; from then on TabPagerAdapter only
		// toggles their visibility.
		ft.add(R.id.food_viewpager, mFragments[0], TAG_RECIPESFRAGMENT);
		ft.add(R.id.food_viewpager, mFragments[1], TAG_FRIGERATOR);
		ft.hide(mFragments[0]);
		ft.commitAllowingStateLoss();
		// Executes the commit immediately instead of queueing it, so both fragments are attached
		// before onCreate returns.
		fragmentManager.executePendingTransactions();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Serializes the shared static list as JSON under "frigention_food_" plus the device id,
		// the same key that initSpData and FrigeratorFragment read, so the next visit starts from
		// this list.
		SharedPreferences refrigentionFood = getSharedPreferences(
				"frigention_food_file", MODE_PRIVATE);
		SharedPreferences.Editor editSp = refrigentionFood.edit();
		String foodListStr = new Gson().toJson(FoodRequest.food_List);
		editSp.putString("frigention_food_" + mcId, foodListStr);
		editSp.commit();
	}

	/**
	 * Replaces the in-memory list from the cache entry. With no entry, food_List starts empty.
	 */
	private void initSpData() {
		SharedPreferences refrigentionFood = getSharedPreferences(
				"frigention_food_file", MODE_PRIVATE);
		String foodListStr = refrigentionFood.getString(
				"frigention_food_" + mcId, null);
		if (foodListStr != null) {
			List<FoodModel> foodModelList = new Gson().fromJson(foodListStr,
					new TypeToken<List<FoodModel>>() {
					}.getType());
			// The parsed list replaces the static field outright instead of being merged into it.
			FoodRequest.food_List = foodModelList;
		} else {
			FoodRequest.food_List = new ArrayList<FoodModel>();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recipes_title:
			viewpager.setCurrentItem(0);
			break;
		case R.id.my_frigerator_title:
			viewpager.setCurrentItem(1);
			break;
		case R.id.btn_left:
			finish();
			break;
		// The header add button records two element numbers, then opens the edit screen; its
		// result arrives in onActivityResult under REQUESTCODE_FOODADD.
		case R.id.btn_right:
			StaticUtils.setElementNo("005001002");
			StaticUtils.setElementNo("005003001");
			Intent intent2 = new Intent(FoodMangerActiviy.this,
					FoodEditActivity.class);
			intent2.putExtra("mcId", mcId);
			startActivityForResult(intent2, REQUESTCODE_FOODADD);
			break;
		case R.id.refrigention_add_btn:
			StaticUtils.setElementNo("005003001");
			Intent intent = new Intent(FoodMangerActiviy.this,
					FoodEditActivity.class);
			intent.putExtra("mcId", mcId);
			startActivityForResult(intent, REQUESTCODE_FOODADD);
			break;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "mcId", although onCreate reads the id only from the intent.
		outState.putString("mcId", mcId);
	}

	/**
	 * Never creates or removes fragments: instantiateItem shows and destroyItem hides the entries
	 * of mFragments, all batched into one lazily opened transaction per pager update.
	 */
	public class TabPagerAdapter extends PagerAdapter {
		private FragmentTransaction mCurTransaction = null;
		private FragmentManager mFragmentManager;

		public TabPagerAdapter(Activity activity) {
			this.mFragmentManager = activity.getFragmentManager();
		}

		@Override
		@SuppressWarnings("deprecation")
		public void destroyItem(View container, int position, Object object) {
			// 将不需要的Fragment隐藏.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.hide((Fragment) object);
		}

		@Override
		public void finishUpdate(View container) {
			// Commits the batch and clears the field so the next update opens a new transaction;
			// executing pending transactions applies the show and hide changes immediately.
			if (mCurTransaction != null) {
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;

				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

		public Fragment getFragment(int position) {
			return mFragments[position];
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			Fragment fragment = getFragment(position);
			mCurTransaction.show(fragment);
			return fragment;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches when the view is the fragment's root view; a fragment with no view
			// yet matches nothing.
			return ((Fragment) object).getView() == view;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Recolors the headers for the page that became current and asks that page to reload its
		// data.
		switch (position) {
		case 0:
			setRecipesColor();
			if (mFragments != null && mFragments[0] instanceof RecipesFragment) {
				((RecipesFragment) mFragments[0]).onRefresh();

			}
			break;
		case 1:
			setfrigeratorColor();
			if (mFragments[1] instanceof FrigeratorFragment) {
				((FrigeratorFragment) mFragments[1]).onRefresh();
			}
			break;
		}
	}

	/**
	 * The active tab gets deletebtn_color text and underline, the other gets black1 text and a
	 * logon_bg_color underline; setfrigeratorColor applies the same scheme the other way round.
	 */
	private void setRecipesColor() {
		frigeratorTitle.setTextColor(getResources().getColor(R.color.black1));
		frigeratorTitleline.setBackgroundColor(getResources().getColor(
				R.color.logon_bg_color));
		recipesTitle.setTextColor(getResources().getColor(
				R.color.deletebtn_color));
		recipesTitleline.setBackgroundColor(getResources().getColor(
				R.color.deletebtn_color));
	}

	private void setfrigeratorColor() {
		recipesTitle.setTextColor(getResources().getColor(R.color.black1));
		recipesTitleline.setBackgroundColor(getResources().getColor(
				R.color.logon_bg_color));
		frigeratorTitle.setTextColor(getResources().getColor(
				R.color.deletebtn_color));
		frigeratorTitleline.setBackgroundColor(getResources().getColor(
				R.color.deletebtn_color));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the edit screen refreshes, and then both pages reload; a
		// cancelled edit leaves them as they are.
		if (requestCode == REQUESTCODE_FOODADD) {
			if (resultCode == RESULT_OK) {
				if (mFragments[1] instanceof FrigeratorFragment) {
					((FrigeratorFragment) mFragments[1]).onRefresh();
				}
				if (mFragments[0] instanceof RecipesFragment) {
					((RecipesFragment) mFragments[0]).onRefresh();
				}
			}
		}
	}

}
