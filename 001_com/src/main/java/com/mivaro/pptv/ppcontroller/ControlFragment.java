/*
 * Shows a remote-control pad whose buttons each send one Android key code through
 * ControllerManager's call message manager, with an optional short vibration first. The fragment
 * listens for connection events only while resumed, and closes its activity with a toast when the
 * device or Wi-Fi drops or an error is reported. The vibration switch lives in a private
 * SharedPreferences file. Every click reads it, and the first item of the title bar's "more" popup
 * flips it. The popup's second item closes the activity.
 */
package com.mivaro.pptv.ppcontroller;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.core.ControllerManager;
import com.ixraren.core.CoreManager;
import com.ixraren.core.RemoteDevice;
import com.ixraren.core.listener.IConnectDevListener;
import com.mivaro.pptv.ppcontroller.PopupWindowManager.OnItemClicker;
import com.mivaro.pptv.ppcontroller.PopupWindowManager.PopListInfo;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制界面
 */
public class ControlFragment extends Fragment implements OnClickListener,
		OnTouchListener,IConnectDevListener,OnItemClicker {
	private static final String TAG = ControlFragment.class
			.getSimpleName();

	private ImageView mBtnBack;
	private ImageView mBtnDown;
	private ImageView mBtnHome;
	private ImageView mBtnLeft;
	private ImageView mBtnMenu;
	private ImageView mBtnPowOff;
	private ImageView mBtnRight;
	private ImageView mBtnUp;
	private ImageView mBtnVolDown;
	private ImageView mBtnVolUp;
	private ImageView mBtnOk;
	
	private Context mContext;
	
	/**
	 * Fetched from the singleton when the fragment object is constructed, before onCreate runs.
	 */
	private CoreManager mCoreManager = ControllerManager.getInstance().getCoreManager();
	
	private LinearLayout mMoreView;
	
	 /**
	  * Length of each click vibration in milliseconds, the unit Vibrator.vibrate(long) takes.
	  */
	 private static long TIME_VIBRATOR = 50;
	 /**
	  * Obtained in onCreate; onDetach cancels any vibration still running.
	  */
	 private Vibrator mVibrator;
	// 文件名字
	private static final String PP_CONTROL_FILE = "PP_CONTROL_FILE";

	// 振动
	private static final String PP_VIBRATOR = "PP_VIBRATOR";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as the context for resources, preferences, toasts and the
		// vibrator service.
		mContext = getActivity();
		 mVibrator = (Vibrator) mContext
                 .getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container argument is not used.
		View view = View.inflate(getActivity(), R.layout.fragment_ppcontrol, null);

		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and removing in onPause keeps each add paired with one remove.
		// Disconnect and error callbacks, which finish the activity, therefore arrive only while
		// the fragment is resumed.
		ControllerManager.getInstance().addConnectListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ControllerManager.getInstance().removeConnectListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops a vibration still in progress so it does not outlast the fragment.
		mVibrator.cancel();
	}
	

	/**
	 * 初始化布局控件
	 */
	private void initView(View view) {
		// The shared title bar is recoloured and given the "more" icon. Its back and more views
		// are routed to onClick along with the pad buttons.
		view.findViewById(R.id.titlebar_view).setBackgroundColor(mContext.getResources().getColor(R.color.color_11131b));
		RelativeLayout mBackView = (RelativeLayout) view.findViewById(R.id.titlebar_back_view);
		TextView mTitle = (TextView) view.findViewById(R.id.title_name);
		mTitle.setText(mContext.getResources().getString(R.string.pp_control_title));
		mMoreView = (LinearLayout) view.findViewById(R.id.titlebar_right_view);
		ImageView mMoreIcon = (ImageView) view.findViewById(R.id.right_view_icon);
		mMoreIcon.setBackgroundResource(R.drawable.pp_more);
		
		mBackView.setOnClickListener(this);
		mMoreView.setOnClickListener(this);
		mBtnBack = (ImageView) view.findViewById(R.id.btn_back);
		mBtnDown = (ImageView) view.findViewById(R.id.btn_down);
		mBtnHome = (ImageView) view.findViewById(R.id.btn_home);
		mBtnLeft = (ImageView) view.findViewById(R.id.btn_left);
		mBtnMenu = (ImageView) view.findViewById(R.id.btn_menu);
		mBtnPowOff = (ImageView) view.findViewById(R.id.btn_power_off);
		mBtnRight = (ImageView) view.findViewById(R.id.btn_right);
		mBtnUp = (ImageView) view.findViewById(R.id.btn_up);
		mBtnVolDown = (ImageView) view.findViewById(R.id.btn_volume_down);
		mBtnVolUp = (ImageView) view.findViewById(R.id.btn_volume_up);
		mBtnOk = (ImageView) view.findViewById(R.id.btn_ok);
		mBtnPowOff.setOnClickListener(this);
		mBtnVolDown.setOnClickListener(this);
		mBtnVolUp.setOnClickListener(this);
		mBtnHome.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);
		mBtnDown.setOnClickListener(this);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnUp.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);

	}


	/**
	 * Returning false leaves the touch to normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
		// Every pad button takes the same two steps. It reads the switch fresh from preferences
		// and vibrates if it is on, then sends the key code. For example, tapping btn_up before
		// the switch was ever set reads the default true, vibrates for 50 ms and sends
		// KEYCODE_DPAD_UP.
		int id = v.getId();
		if (id == R.id.btn_ok) {//ok
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
			
		} else if (id == R.id.btn_up) {//上
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
		} else if (id == R.id.btn_right) {//右
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
		} else if (id == R.id.btn_down) {//下
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
		} else if (id == R.id.btn_left) {//左
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
		} else if (id == R.id.btn_home) {//Home
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_HOME);
		} else if (id == R.id.btn_back) {//iBack
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_BACK);
		} else if (id == R.id.btn_menu) {//iMenu
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_MENU);
		} else if (id == R.id.btn_power_off) {//Power
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_POWER);
		} else if (id == R.id.btn_volume_down) {//VolDown
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
		} else if (id == R.id.btn_volume_up) {//VolUp
			if(getVibrator()){
				mVibrator.vibrate(TIME_VIBRATOR);
			}
			ControllerManager.getInstance().getCallMessageManager().sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
		} else if (id == R.id.titlebar_right_view) {
			// The popup is anchored under the title bar's more view.
			showMorePopWindow(mMoreView);
		} else if (id == R.id.titlebar_back_view) {
			// RESULT_OK is set before finishing so the calling activity receives it.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}
	@Override
	public void onConnect(RemoteDevice device) {
	
	}
	/**
	 * Losing the device connection ends the control screen, since key events could no longer be
	 * delivered.
	 */
	@Override
	public void onDisConnect() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.pp_connect_failed_2), Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}
	@Override
	public void onWifiConnect() {
		
	}
	@Override
	public void onWifiDisConnect() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.pp_connect_failed_2), Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}
	
	/**
	 * Errors use a different message from disconnects, but likewise finish the activity.
	 */
	@Override
	public void onError() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.pp_connect_error), Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}

	@Override
	public void onConnecting() {
		
	}
	
	/**
	 * A new popup manager is built on each tap and given the current vibration switch value
	 * alongside the two entries.
	 */
	private void showMorePopWindow(View anchor){		
		MorePopManager mRespectPopManager = 
				new MorePopManager(mContext, getMoreData(),this,getVibrator());
		mRespectPopManager.showPop(anchor);
	}
	
	/**
	 * Exactly two entries are built: index 0 gets pp_more_item1 and index 1 gets pp_more_item2.
	 * These positions match cases 0 and 1 in onItemClick.
	 */
	private List<PopListInfo> getMoreData(){
		List<PopListInfo> mContentList = new ArrayList<PopupWindowManager.PopListInfo>();
		for(int i=0 ; i<2 ; i++){
			PopListInfo info = new PopListInfo();
			if(i == 0){
				info.name = mContext.getResources().getString(R.string.pp_more_item1);
			}else{
				info.name = mContext.getResources().getString(R.string.pp_more_item2);
			}
			mContentList.add(info);
		}
		return mContentList;
	}

	/**
	 * Position 0 passes the current switch to setDeviceStatusOfBread, which stores its negation,
	 * so on becomes off and off becomes on. Position 1 closes the activity, and any other position
	 * is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			setDeviceStatusOfBread(getVibrator());
			break;
		case 1:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获得震动开关状态
	 */
	private boolean getVibrator(){
		// The default of true means vibration is on until the user first toggles it.
		SharedPreferences sharedPre = mContext.getSharedPreferences(PP_CONTROL_FILE, Context.MODE_PRIVATE);
		return sharedPre.getBoolean(PP_VIBRATOR, true);

	}
	
	/**
	 * 设置震动状态开关
	 */
	private void setDeviceStatusOfBread(boolean offnet) {
		// Writes the opposite of the given value, so callers pass the current state to flip it.
		// commit writes synchronously, and its boolean result is not checked.
		SharedPreferences sharedPre = mContext.getSharedPreferences(PP_CONTROL_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPre.edit();
		editor.putBoolean(PP_VIBRATOR, !offnet);
		editor.commit();
	}
}
