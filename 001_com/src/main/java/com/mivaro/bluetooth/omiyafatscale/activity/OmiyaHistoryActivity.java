/*
 * Shows one user's measurement history through two HistoryFragment instances from the layout,
 * weight and fat, of which only one is visible according to flag. The visible fragment drives the
 * poly ViewPager through OnPolyListener, and page changes are passed back with setPolyChange.
 * Results posted to getHistoryHandler go to refresh(List), which gives the same list to both
 * fragments. A delete in one fragment makes the other regroup from the shared datas list. onCreate
 * needs initDatas first, since flag, the user and serialNum feed the title, the fragment choice
 * and the serial-number check.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.adapter.PolyAdapter;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.fragment.HistoryFragment;
import com.mivaro.bluetooth.omiyafatscale.fragment.TitleFragment;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OmiyaHistoryActivity extends FragmentActivity {

	private HistoryFragment weightFragment;
	private HistoryFragment fatFragment;
	private TextView dateView;
	private ImageView delView;
	private int serialNum;
	private DrarebexUser drarebexUser;
	private String name;
	private int age;
	private int sex;
	private View netErrorView;
	private Dialog progressDialog;
	/**
	 * Shared by both fragments: replaced on each refresh(List) and read by the delete callbacks to
	 * regroup the other tab.
	 */
	private List<HistoryData> datas = new ArrayList<HistoryData>();
	/**
	 * 1 selects the weight fragment and 2 the fat fragment; the listeners check it so only the
	 * visible fragment's callbacks reach the pager.
	 */
	private int flag;
	private ViewPager polyView;
	private PolyAdapter polyAdapter;
	/**
	 * what -1 shows the no-data icon; what 0 shows the content and passes msg.obj to
	 * refresh(List).
	 */
	@SuppressLint("HandlerLeak")
	private Handler getHistoryHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -1:
				hideProgressView();
				hideContentView();
				showNoData();
				break;
			case 0:
				hideProgressView();
				showContentView();
				refresh((List<HistoryData>)msg.obj);
				break;
			}
		}
	};

	/**
	 * A null or empty list hides the content and shows the no-data view. Otherwise both fragments
	 * get the same list with their own tab flag. The weight fragment's type-change view is then
	 * shown only if fatFragment.getDays() has entries.
	 */
	public void refresh(List<HistoryData> data) {
		datas = data;
		if(data == null || data.size() == 0){
			hideContentView();
			showNoData();
		}else{
			fatFragment.refresh(HistoryFragment.TAB_FLAG.FAT, data);
			weightFragment.refresh(HistoryFragment.TAB_FLAG.WEIGHT, data);
			List<HistoryData> weightdays = fatFragment.getDays();
			if(weightdays == null || weightdays.size() == 0){
				weightFragment.hideTypeChangeView();
			}else{
				weightFragment.showTypeChangeView();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omiya_history);
		initDatas();
		initTitle();
		initNetError();
		initDateAndDel();
		initPoly();
		setFragment();
		// finish() does not end onCreate, so refresh() below still runs when the serial number is
		// invalid.
		doSerialNumError();
		refresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending what 0 and -1 messages so no result touches views after destruction.
		removeMessage();
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	private void initPoly() {
		polyView = (ViewPager) findViewById(R.id.poly_chat);
		polyView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if(flag == 1){
					weightFragment.setPolyChange(arg0);
				}else if(flag == 2){
					fatFragment.setPolyChange(arg0);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		polyAdapter = new PolyAdapter(getSupportFragmentManager());
		polyView.setAdapter(polyAdapter);
	}


	/**
	 * An empty or null list becomes one blank HistoryData, so the pager still shows one page; old
	 * pages are cleared before refilling.
	 */
	private void setTabChange(List<HistoryData> datas, int dataType) {
		if (datas == null || datas.size() == 0) {
			datas = new ArrayList<HistoryData>();
			datas.add(new HistoryData());
		}
		polyAdapter.clear();
		polyAdapter.refresh(datas, drarebexUser);
		polyAdapter.notifyDataSetChanged();
	}

	private void setItemSelected(int arg0) {
		polyView.setCurrentItem(arg0);
	}

	/**
	 * Each fragment's delete regroups the other from datas, keeping both tabs consistent.
	 */
	private void setFragment() {
		weightFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.weight);
		weightFragment.setOnDelListener(new HistoryFragment.OnDelListener() {
			
			@Override
			public void onDel() {
				fatFragment.groupHistory(datas);
			}
		});
		weightFragment.setOnPolyListener(new HistoryFragment.OnPolyListener() {
			
			@Override
			public void onTabChange(List<HistoryData> datas, int dataType) {
				if(flag == 1){
					setTabChange(datas, dataType);
				}
			}
			
			@Override
			public void onItemSelected(int arg0) {
				if(flag == 1){
					setItemSelected(arg0);
				}
			}
		});
		fatFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fat);
		fatFragment.setOnDelListener(new HistoryFragment.OnDelListener() {
			
			@Override
			public void onDel() {
				weightFragment.groupHistory(datas);
			}
		});
		fatFragment.setOnPolyListener(new HistoryFragment.OnPolyListener() {
			
			@Override
			public void onTabChange(List<HistoryData> datas, int dataType) {
				if(flag == 2){
					setTabChange(datas, dataType);
				}
			}
			
			@Override
			public void onItemSelected(int arg0) {
				if(flag == 2){
					setItemSelected(arg0);
				}
			}
		});
		if(flag == 1){
			showWeightFragment();
		}else if(flag == 2){
			showFatFragment();
		}
	}
	
	/**
	 * Sets flag before the transactions so later callbacks route to this fragment; show and hide
	 * are committed separately.
	 */
	public void showWeightFragment() {
		flag = 1;
		showFragment(weightFragment);
		hideFragment(fatFragment);
		weightFragment.setTabFlag(HistoryFragment.TAB_FLAG.WEIGHT);
	}
	
	public void showFatFragment() {
		flag = 2;
		showFragment(fatFragment);
		hideFragment(weightFragment);
		fatFragment.setTabFlag(HistoryFragment.TAB_FLAG.FAT);
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(fragment);
		transaction.commit();
	}

	private void hideFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(fragment);
		transaction.commit();
	}
	
	/**
	 * Used by doShare to pick whichever fragment is on screen; if neither is visible, nothing is
	 * shared.
	 */
	private boolean isFragmentShow(Fragment fragment){
		return fragment.isVisible();
	}

	private void removeMessage() {
		if(getHistoryHandler == null){
			return;
		}
		if(getHistoryHandler.hasMessages(0)){
			getHistoryHandler.removeMessages(0);
		}
		if(getHistoryHandler.hasMessages(-1)){
			getHistoryHandler.removeMessages(-1);
		}
	}

	private void initNetError() {
		netErrorView = findViewById(R.id.error_net);
		Button noNetResend = (Button) netErrorView.findViewById(R.id.no_net_resend);
		noNetResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	private void doSerialNumError() {
		// serialNum stays 0 when no user extra was supplied, so such a launch finishes.
		if(serialNum<=0){
			close();
		}
	}

	private void close() {
		finish();
	}

	private void initDatas() {
		Intent intent = getIntent();
		if(intent!=null){
			// Defaults to 1, the weight view.
			flag = intent.getIntExtra("flag", 1);
			drarebexUser = (DrarebexUser) intent.getSerializableExtra("user");
		}
		if(drarebexUser!=null){
			serialNum = drarebexUser.getSerialNum();
			name = drarebexUser.getName();
			age = DateUtil.getMyAge(drarebexUser.getAge());
			sex = drarebexUser.getSex();
		}
	}

	private void initTitle() {
		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
		titleFragment.setShareVisibility();
		titleFragment.setTitle(name);
		titleFragment.setTitleBackgroud(getResources().getColor(R.color.color_29CCCC));
		titleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {
			
			@Override
			public void onModifyName(String name) {}
			
			@Override
			public void onShareListener() {
				doShare();
			}
		});
	}
	
	private void doShare() {
		StaticUtils.setElementNo("004037018");
		if(isFragmentShow(weightFragment)){
			weightFragment.doShare();
		}else if(isFragmentShow(fatFragment)){
			fatFragment.doShare();
		}
	}

	private void initDateAndDel() {
		dateView = (TextView) findViewById(R.id.date);
		delView = (ImageView) findViewById(R.id.del);
		delView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doDel();
			}
		});
	}

	/**
	 * Empty input clears the label; otherwise the date is reformatted as month and day via
	 * DateUtil.
	 */
	public void setDate(String date) {
		if(TextUtils.isEmpty(date)){
			dateView.setText("");
		}else{
			dateView.setText(DateUtil.formatDate(date, "MM月dd日"));
		}
	}

	public void showDel() {
		delView.setVisibility(View.VISIBLE);
	}

	public void hideDel(){
		delView.setVisibility(View.GONE);
	}

	private void doDel() {
		if(flag == 1){
			weightFragment.doDel();
		}else if(flag == 2){
			fatFragment.doDel();
		}
	}

	/**
	 * Without a network connection the content is hidden and the error view shows the no-network
	 * icon; its resend button calls this method again.
	 */
	public void refresh() {
		if (!UIHelper.isNetworkConnected(this)) {
			hideContentView();
			showNetError();
			return;
		}
		hideError();
		showContentView();
		getHistoryReq();
	}

	private void hideContentView() {
		ViewUtils.setVisibility(findViewById(R.id.content), View.GONE);
	}

	private void showNetError() {
		ImageView noNetIcon = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
		noNetIcon.setImageResource(R.drawable.no_net);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);
	}

	private void hideError() {
		ViewUtils.setVisibility(netErrorView, View.GONE);
	}

	private void showContentView() {
		ViewUtils.setVisibility(findViewById(R.id.content), View.VISIBLE);
	}

	private void getHistoryReq() {
		showProgressView();
		
	}

	/**
	 * The dialog is created once and reused; hiding the error view first keeps it from showing
	 * behind the dialog.
	 */
	public void showProgressView() {
		hideError();
		if(progressDialog == null){
			progressDialog = DialogUtils.getCommunityDialog(this);
		}
		progressDialog.show();
	}

	public void hideProgressView() {
		// Skipped while finishing; onDestroy dismisses a dialog that is still showing.
		if(!isFinishing() && progressDialog != null){
			progressDialog.dismiss();
		}
	}

	/**
	 * Reuses the network-error view with a different icon, so its resend button also retries the
	 * request from here.
	 */
	private void showNoData() {
		ImageView noHistoryIcon = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
		noHistoryIcon.setImageResource(R.drawable.icon_get_fail);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);
	}

	public int getSerialNum(){
		return serialNum;
	}

	public int getAge() {
		return age;
	}
	
	public int getSex() {
		return sex;
	}
	
	public List<HistoryData> getDatas() {
		return datas;
	}
	
	public DrarebexUser getDrarebexUser() {
		return drarebexUser;
	}
}
