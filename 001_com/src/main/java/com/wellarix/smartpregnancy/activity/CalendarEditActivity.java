/*
 * Lets the user record, for one calendar date, an mMCome flag, an mSameRoom flag and a whites
 * description (color plus status), then save it. onCreate takes the date from the intent extra or
 * falls back to today. initView binds the widgets, and initVar loads any saved CalendarNotesBean
 * for that date into them through displaySavedInfo and setWidgetValue. The toggles and the whites
 * dialog all write into that one bean, while mUserWhiteDesc holds the dialog's integer form of the
 * same whites choices. saveInfo runs Remember.setLabel and then either the server upload or the
 * local insert on a worker thread, and MyHandler closes the screen once the thread posts back.
 */
package com.wellarix.smartpregnancy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellarix.smartpregnancy.algorithm.Remember;
import com.wellarix.smartpregnancy.db.CalendarNotesDao;
import com.wellarix.smartpregnancy.db.TemporaryCalenderNotesDao;
import com.wellarix.smartpregnancy.engine.CalendarEngine;
import com.wellarix.smartpregnancy.entity.calendarnotes.UserWhitesDescription;
import com.wellarix.smartpregnancy.entity.db.CalendarNotesBean;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.DateUtil;
import com.wellarix.smartpregnancy.utils.NetUtil;
import com.wellarix.smartpregnancy.view.UserRecordDialogFactory;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.wellarix.smartpregnancy.widget.togglebutton.ToggleButton;
import com.mivaro.smarthome.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 编辑日历
 *
 */
public class CalendarEditActivity extends BaseViewActivity {

    /**
     * Bound to mCalendarNotesBean.mMCome, which is "1" when on and "0" when off.
     */
    private ToggleButton mTgbM;
    
    /**
     * Bound to mCalendarNotesBean.mSameRoom in the same way: "1" when on, "0" when off.
     */
    private ToggleButton mTgbSameRoom;
    
    private Button mBtnSaveData;
    
    private RelativeLayout mLLWhites;
    
    private TextView mTvWhites;
    
    /**
     * Key for the DAO lookup and the title text; saveInfo also copies it into the bean's mTime.
     */
    private String date;
    
    private Remember remember;
    
    /**
     * The one bean every control edits; displaySavedInfo makes sure it is non-null before any
     * listener can run.
     */
    private CalendarNotesBean mCalendarNotesBean;
    
    private CalendarNotesDao mCalendarNotesDao;
    
    /**
     * Integer mirror of the whites fields: -1 means none, and 0 to 2 index the choices. The same
     * object is handed to the dialog factory.
     */
    private UserWhitesDescription mUserWhiteDesc;
    
    /**
     * Kept so a second tap does not open another copy, and so the dialog's own listeners can
     * dismiss it.
     */
    private Dialog mWhiteDescription;
    
    private MyHandler handler = new MyHandler(this);
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRootContentView(R.layout.activity_common_fatscale_main);
		
		Bundle bundle = this.getIntent().getExtras();
        // A missing bundle or a missing key both fall back to today's date.
        date = bundle != null ? bundle.getString("com.wellarix.smartpregnancy.EXTRA_DATA") : null;
        if(date == null) {
        	date = DateUtil.nowDate();
        }
		// initView has to run first, because initVar and displaySavedInfo use the views and the
		// Remember instance it creates.
		initView();
		initVar();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Drops a queued message 1 or a delayed message 0, so MyHandler does not toast or finish
        // an activity that is already being destroyed.
        handler.removeMessages(0);
        handler.removeMessages(1);
        remember = null;
        
        mCalendarNotesBean = null;
    }
    
	private void initView() {
		mTgbM = (ToggleButton) findViewById(R.id.tgb_m);
		mTgbSameRoom = (ToggleButton) findViewById(R.id.tgb_same_room);
		mLLWhites = (RelativeLayout) findViewById(R.id.ll_cal_whites);
		mTvWhites = (TextView) findViewById(R.id.tv_calendar_whites_desc);
		mBtnSaveData = (Button) findViewById(R.id.btn_calendar_save_data);
		
		remember = new Remember(this);
	}

    private void initVar() {
    	
    	tv_title_content.setText(date);
    	
    	mLLWhites.setOnClickListener(this);

    	// Created before displaySavedInfo, which reads through it.
    	mCalendarNotesDao = new CalendarNotesDao(this);
    	
    	mUserWhiteDesc = new UserWhitesDescription();
    	
    	displaySavedInfo(date);

		mBtnSaveData.setOnClickListener(this);

		mTgbM.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				// With no network, the toggle is flipped back and the bean keeps its previous
				// value, so the flag cannot be changed while offline.
				if(NetUtil.isNetConnected(CalendarEditActivity.this)) {
					if(on) {
						mCalendarNotesBean.mMCome = "1";
					}
					else {
						mCalendarNotesBean.mMCome = "0";
					}
				}
				else {
					if(on) {
						mTgbM.setToggleOff();
					}
					else {
						mTgbM.setToggleOn();
					}
					showToast("网络连接不可用，请联网后重试");
				}
			}
		});
		
		mTgbSameRoom.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(NetUtil.isNetConnected(CalendarEditActivity.this)) {
					if(on) {
						mCalendarNotesBean.mSameRoom = "1";
					}
					else {
						mCalendarNotesBean.mSameRoom = "0";
					}
				}
				else {
					if(on) {
						mTgbSameRoom.setToggleOff();
					}
					else {
						mTgbSameRoom.setToggleOn();
					}
					showToast("网络连接不可用，请联网后重试");
				}
			}
		});
    }

    /**
     * 加载本地数据库数据
     *
     * @param date
     */
    private CalendarNotesBean loadInfo(String date) {
    	
    	CalendarNotesBean calendarNotesBean = mCalendarNotesDao.selectData(date);
    	if(calendarNotesBean == null) {
    		return null;
    	}
    	return calendarNotesBean;
    }

    /**
     * 设置控件显示数据
     */
    private void setWidgetValue() {
    	
    	// null, empty and "0" all count as off. Any other value except "1" leaves the toggle in
    	// its layout state.
    	if(mCalendarNotesBean.mMCome == null || mCalendarNotesBean.mMCome.equals("") || mCalendarNotesBean.mMCome.equals("0")) {
    		mTgbM.setToggleOff();
    	}
    	else if(mCalendarNotesBean.mMCome.equals("1")) {
    		mTgbM.setToggleOn();
    	}
    	
    	if(mCalendarNotesBean.mSameRoom == null || mCalendarNotesBean.mSameRoom.equals("") || mCalendarNotesBean.mSameRoom.equals("0")) {
    		mTgbSameRoom.setToggleOff();
    	}
    	else if(mCalendarNotesBean.mSameRoom.equals("1")) {
    		mTgbSameRoom.setToggleOn();
    	}
    	
    	String whiteColor;
    	
    	// Any unknown code, including the "-1" written by the clear button, shows no label and
    	// maps to index -1.
    	if(mCalendarNotesBean.mWhiteColor == null) {
    		whiteColor = "";
    		mUserWhiteDesc.mWhiteColor = -1;
    	}
    	else if(mCalendarNotesBean.mWhiteColor.equals("0")) {
    		whiteColor = "透明, ";
    		mUserWhiteDesc.mWhiteColor = 0;
    	}
    	else if(mCalendarNotesBean.mWhiteColor.equals("1")) {
    		whiteColor = "黄色, ";
    		mUserWhiteDesc.mWhiteColor = 1;
    	}
    	else if(mCalendarNotesBean.mWhiteColor.equals("2")) {
    		whiteColor = "白色, ";
    		mUserWhiteDesc.mWhiteColor = 2;
    	}
    	else {
    		whiteColor = "";
    		mUserWhiteDesc.mWhiteColor = -1;
    	}
    	
    	String whiteStatus;
    	
    	if(mCalendarNotesBean.mWhiteStatus == null) {
    		whiteStatus = "";
    		mUserWhiteDesc.mWhiteStatus = -1;
    	}
    	else if(mCalendarNotesBean.mWhiteStatus.equals("0")) {
    		whiteStatus = "带状";
    		mUserWhiteDesc.mWhiteStatus = 0;
    	}
    	else if(mCalendarNotesBean.mWhiteStatus.equals("1")) {
    		whiteStatus = "拉丝";
    		mUserWhiteDesc.mWhiteStatus = 1;
    	}
    	else if(mCalendarNotesBean.mWhiteStatus.equals("2")) {
    		whiteStatus = "渣状";
    		mUserWhiteDesc.mWhiteStatus = 2;
    	}
    	else {
    		whiteStatus = "";
    		mUserWhiteDesc.mWhiteStatus = -1;
    	}
    	
    	// For example, color "1" with status "0" shows "黄色, 带状", and color "2" with no status
    	// shows "白色, ".
    	mTvWhites.setText(whiteColor + whiteStatus);
    }

    /**
     * 显示已保存的指定日期的信息
     *
     * @param date
     */
    private void displaySavedInfo(String date) {
    	mCalendarNotesBean = loadInfo(date);
    	// When no row exists, a fresh bean is used, so mMCome and mSameRoom stay null until the
    	// user toggles them.
    	if(mCalendarNotesBean != null) {
    		setWidgetValue();
    	}
    	else {
    		mCalendarNotesBean = new CalendarNotesBean();
    		mUserWhiteDesc.mWhiteColor = -1;
    		mUserWhiteDesc.mWhiteStatus = -1;
    	}
    }

    private void saveInfo() {
    	
    	// Read on the UI thread when the button is tapped; the worker thread branches on this
    	// captured value, not on the network state when it runs.
    	final boolean networkState = NetUtil.isNetConnected(this);
    	
    	mCalendarNotesBean.mTime = date;
    	
    	// Both flags must have been loaded or toggled, or nothing is stored and the screen just
    	// logs the event and closes. A new date where only the whites were chosen is therefore
    	// discarded.
    	if(mCalendarNotesBean.mMCome == null || mCalendarNotesBean.mSameRoom == null) {
    		MobclickAgent.onEvent(this, "Record_SaveClick");
        	ActivityUtil.getInstance().finishThisActivity(this);
    		return;
    	}
    	
		try {

			// Dismissed by MyHandler, or in the catch block if starting the thread throws.
			ShowCustomDialog.showProgressDialog(this, " 保存中...",
					R.drawable.feedback_item_bg);
			
			new Thread() {
				public void run() {
					if(TextUtils.isEmpty(date)) {
						return;
					}
					
					// When setLabel returns false, nothing is uploaded or stored, and message 1
					// makes MyHandler show a toast before closing.
					boolean cacluated = remember.setLabel(date, true, true, null, 0, mCalendarNotesBean);
					if(cacluated == false) {
						handler.sendEmptyMessage(1);
						return;
					}
					
					if(networkState) {
						/** 网络连接可用直接提交到服务器 */
						CalendarEngine.commitData2Server(CalendarEditActivity.this, mCalendarNotesBean, true);
					}
					else {
						/** 保存到临时表中去*/
						new TemporaryCalenderNotesDao(CalendarEditActivity.this).insertData(mCalendarNotesBean);
					}
					
					// The one-second delay keeps the progress dialog up before MyHandler dismisses
					// it and finishes the screen.
					handler.sendEmptyMessageDelayed(0, 1000);
				};
			}.start();
			
		} catch (Exception e) {
			ShowCustomDialog.dismissProgressDialog();
			e.printStackTrace();
		}
    }

    /**
     * Static, holding only a WeakReference, so a pending message does not keep the activity alive;
     * once the activity is collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
    	
    	WeakReference<Activity> mActivityReference;
    	MyHandler(Activity activity) {
    		mActivityReference= new WeakReference<Activity>(activity);
    	}
    	
        @Override
        public void handleMessage(Message msg) {
        	final Activity activity= mActivityReference.get();
            if (activity != null) {
				ShowCustomDialog.dismissProgressDialog();

            	// Messages 0 and 1 both dismiss the dialog, log the event and finish; only 1 adds
            	// the toast.
            	if(msg.what == 1) {
            		Toast.makeText(activity, "周期信息已用于计算,请校正最近的月经日。", Toast.LENGTH_SHORT).show();
            	}
            	
				MobclickAgent.onEvent(activity, "Record_SaveClick");
				ActivityUtil.getInstance().finishThisActivity(activity);
			}
        }
    };
    
	@Override
	protected void onTitleLeftClick() {
		ActivityUtil.getInstance().finishThisActivity(this);
	}

	@Override
	protected void onTitleRightClick() {
	}

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_calendar_save_data:
                saveInfo();
                break;
            case R.id.ll_cal_whites:
            	// The whites dialog needs the network too, matching the rule the toggles follow.
            	if(!NetUtil.isNetConnected(CalendarEditActivity.this)) {
            		showToast("网络连接不可用，请联网后重试");
    				return;
            	}
            	
            	if(mWhiteDescription != null && mWhiteDescription.isShowing()) {
            		return;
            	}
    			
    			// The dialog opens with the current selection. The bean changes only when a
    			// choice is confirmed or cleared.
    			
    			mWhiteDescription = UserRecordDialogFactory.recordWhiteDesc(this, mUserWhiteDesc, new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
						// Clear: writes "-1" to both bean fields, which setWidgetValue later reads
						// back as no selection.
						mCalendarNotesBean.mWhiteColor = "-1";
						mCalendarNotesBean.mWhiteStatus = "-1";
						
						mUserWhiteDesc.mWhiteColor = -1;
						mUserWhiteDesc.mWhiteStatus = -1;
						
						mTvWhites.setText("");
						
						mWhiteDescription.dismiss();
    				}
    			}, new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Confirm: turns the mUserWhiteDesc indexes back into bean codes and
    					// labels, using the same mapping as setWidgetValue. Any index outside 0 to
    					// 2 becomes "-1" with no label.
    					String whiteColor = "";
    					if(mUserWhiteDesc.mWhiteColor == 0) {
    						mCalendarNotesBean.mWhiteColor = "0";
    						whiteColor = "透明, ";
    					}
    					else if(mUserWhiteDesc.mWhiteColor == 1) {
    						mCalendarNotesBean.mWhiteColor = "1";
    						whiteColor = "黄色, ";
    					}
    					else if(mUserWhiteDesc.mWhiteColor == 2) {
    						mCalendarNotesBean.mWhiteColor = "2";
    						whiteColor = "白色, ";
    					}
    					else {
    						mCalendarNotesBean.mWhiteColor = "-1";
    					}
    					
    					String whiteStatus = "";
    					if(mUserWhiteDesc.mWhiteStatus == 0) {
    						mCalendarNotesBean.mWhiteStatus = "0";
    						whiteStatus = "带状";
    					}
    					else if(mUserWhiteDesc.mWhiteStatus == 1) {
    						mCalendarNotesBean.mWhiteStatus = "1";
    						whiteStatus = "拉丝";
    					}
    					else if(mUserWhiteDesc.mWhiteStatus == 2) {
    						mCalendarNotesBean.mWhiteStatus = "2";
    						whiteStatus = "渣状";
    					}
    					else {
    						mCalendarNotesBean.mWhiteStatus = "-1";
    					}
    					
    					mTvWhites.setText(whiteColor + whiteStatus);
    					
    					mWhiteDescription.dismiss();
    				}
    			});
    			
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page name reported to analytics; onPause ends the same page name.
        MobclickAgent.onPageStart("CalendarEditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarEditActivity");
        MobclickAgent.onPause(this);
    }
}
