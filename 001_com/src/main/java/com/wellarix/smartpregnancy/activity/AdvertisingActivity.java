/*
 * Shows a cached advert image as a splash with a 3-second countdown, then sends the user on. The
 * advert arrives serialized in the intent extras under "key", and its show_position locates the
 * local image file. A Timer lowers the count each second on its own thread and posts to a Handler,
 * which updates the label on the main thread and calls skipUI once the count drops below 1.
 * Tapping the image stops the timer, reports the click in the background and opens the advert URL
 * in AdvertUrlActivity.
 */
package com.wellarix.smartpregnancy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.activity.commensetting.UserBaseInfoSettingActivity;
import com.wellarix.smartpregnancy.activity.label.IndividualismActivity;
import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.ThreadPool;
import com.wellarix.smartpregnancy.utils.Util;
import com.mivaro.smarthome.R;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**广告下载界面
 *
 */
public class AdvertisingActivity extends BaseActivity {

	private ImageView imageView;
	private TextView textview_time;
	private AdvertBean.Advert advert;
	/**
	 * Seconds left; 3 is the first value shown, and the timer thread decrements it.
	 */
	private int time=3;
	private Timer timer=new Timer();;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_service);
		if(getIntent()!=null){
			Bundle bundle=getIntent().getExtras();
			if(bundle!=null)
				advert=(AdvertBean.Advert) bundle.getSerializable("key");
		}
		initView();
		initData();
	}
	private  void initView() {
		imageView=(ImageView) findViewById(R.dimen.recipe_25);
		textview_time=(TextView) findViewById(R.dimen.recipe_30);
		textview_time.setVisibility(View.GONE);
	}
	private void initData() {
		// With no advert, no image or timer is set up.
		if(advert==null)return;
		File flieExist = Util.isFlieExist(advert.show_position);
		// Without a local file the countdown is skipped and the user is routed at once; a null
		// decode result leaves the image empty while the countdown still runs.
		if(flieExist!=null){
			try {
				Bitmap bitmap=BitmapFactory.decodeFile(flieExist.getPath());
				if(bitmap!=null){
					imageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				skipUI();
			}
		}else{
			skipUI();
			return;
		}
		textview_time.setVisibility(View.VISIBLE);
		textview_time.setText(time+"");
		if(timer!=null){
			// The first tick comes after 1 s, then every second: the label shows 3, 2, 1, and on
			// the third tick time reaches 0 and skipUI runs, about 3 s in.
			timer.schedule(task, 1000,1000);//每秒倒计时一次
		}
		//点击图片查看广告
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the field to null makes the null checks in skipUI and onDestroy skip
				// this timer later.
				if(timer!=null){
					timer.cancel();
					timer.purge();
					timer=null;
				}
				//上报跳转广告
				ThreadPool.getThreadPool().addTask(new Runnable() {
					@Override
					public void run() {
						List<NameValuePair>nameValuePairInstans = CommonUtil.getNameValuePairInstans();
						nameValuePairInstans.add(new BasicNameValuePair("id", advert.id+""));
						BussinessNetEngine.getCustomAdvert(nameValuePairInstans, SmartPregnancyApplication.context);
					}
				});
				// key=false makes AdvertUrlActivity route through its login/profile logic when
				// left, instead of simply finishing.
				startActivity(new Intent(AdvertisingActivity.this, AdvertUrlActivity.class).putExtra("url", advert.open_url).putExtra("key", false));
				ActivityUtil.getInstance().finishThisActivity(AdvertisingActivity.this);
			}
		});
	}
	/**
	 * Cancels the countdown, then applies the same login and profile routing as
	 * AdvertUrlActivity.onBack and finishes this activity.
	 */
	private void skipUI() {
		if(timer!=null){
			timer.cancel();
		}
		boolean isInputBaseInfo = SP_UserBaseInfo.isInputBaseInfo(this);
		if (!TextUtils.isEmpty(SP_LoginInfo.getLoginInfo(this).id)) {// login
			if (isInputBaseInfo) {// input user info
				if (SP_UserBaseInfo.getLastMenstruationDayInfo(this) == null) {
					startActivity(new Intent(AdvertisingActivity.this, UserBaseInfoSettingActivity.class));
					ActivityUtil.getInstance().finishThisActivity(AdvertisingActivity.this);
				} else {
					if (SP_UserBaseInfo.getUserMenstruationLawInfo(this) == null) {
						startActivity(new Intent(AdvertisingActivity.this, UserBaseInfoSettingActivity.class)
								.putExtra("showMore", true));
						ActivityUtil.getInstance().finishThisActivity(AdvertisingActivity.this);
					} else {
						startActivity(new Intent(AdvertisingActivity.this, HomeActivity.class));
						ActivityUtil.getInstance().finishThisActivity(AdvertisingActivity.this);
					}
				}
			} else {// inputted user info but didn't input mens
				// 个人中心页面
				startActivity(new Intent(AdvertisingActivity.this, IndividualismActivity.class));
				ActivityUtil.getInstance().finishThisActivity(AdvertisingActivity.this);
			}
		} else {// logout
			// 登录页面
			startActivity(new Intent(AdvertisingActivity.this, UserLoginActivity.class));
			ActivityUtil.getInstance().finishThisActivity(AdvertisingActivity.this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		// Drops any pending tick message so the handler cannot route after the activity is gone.
		handler.removeMessages(1);
	}
	/**
	 * Created with the activity, so it runs on the main thread and can touch the label; the
	 * message code is not checked.
	 */
	private Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if(time >0){
				textview_time.setText(time+"");
			}
			if(time<1){
				skipUI();
			}
		}
	};
	/**
	 * Runs on the Timer's background thread; it only changes the count and leaves UI work to the
	 * handler.
	 */
	private TimerTask task=new TimerTask() {
		
		@Override
		public void run() {
			time--;
			handler.sendEmptyMessage(1);
		}
	};
}
