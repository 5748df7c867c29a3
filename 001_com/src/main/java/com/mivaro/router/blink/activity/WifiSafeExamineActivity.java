/*
 * Runs a six-step router check screen driven by one handler message at a time. Starting a run
 * resets the labels, spins the score icon, sends command C6 and calls initTimer. initTimer marks
 * the current step as in progress and schedules a timeout message. mHandler then scores that step,
 * advances mExamineStep and calls initTimer again, until step 5 ends in stopExamine. Only the
 * first two steps use router replies: MQTTMsgReceiver parses C6 or C1 pushes and posts the result
 * early in place of the timeout. Each weak finding subtracts 20 from 100, and the two resolve
 * links open other screens whose OK results add 20 back.
 */
package com.mivaro.router.blink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.WifiInfoBean;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//wifi安全检测activity
@SuppressLint("HandlerLeak")
public class WifiSafeExamineActivity extends SmartHomeBaseActivity implements
		View.OnClickListener
{
	/**
	 * Log tag passed to every LogX call in this class, including those inside the receiver.
	 */
	private static final String TAG = "WifiSafeExamineActivity";

	/**
	 * The what value of every step message, both timeouts and receiver replies, so
	 * removeMessages(MSG_NUM) cancels whichever one is pending.
	 */
	private static final int MSG_NUM = 10001;

	/**
	 * Request code matched in onActivityResult to credit the wifi password fix.
	 */
	private static final int WIFI_INFO_REQUEST = 1010;
	
	/**
	 * Request code matched in onActivityResult to credit the admin password fix.
	 */
	private static final int WIFI_ADMIN_REQUEST = 1020;

	/**
	 * Index 0 to 5 of the step now running; mHandler reads it to know which step a message
	 * completes, and the receiver accepts C6 only at 0 and C1 only at 1.
	 */
	private int mExamineStep = 0;

	/**
	 * Problems found in the current run; shown as a count and used by stopExamine to pick the
	 * summary text.
	 */
	private int mProblemNum = 0;

	/**
	 * Starts at 100 and drops 20 per weak password, so two findings give 60.
	 */
	private int mScore = 100;

	/**
	 * True while a run is in progress; decides whether the button starts or cancels, and makes the
	 * receiver drop pushes when false.
	 */
	private boolean mIsExamineFlag = false;

	private TextView mExamineStepOneChange;

	private TextView mBeginExamine;
	//启动mqtt长连接广播接收者
	private MQTTMsgReceiver mMQTTMsgReceiver;

	/**
	 * 检测中的小图片旋转动画
	 */
	private Animation mRotateAnimation;

	private ImageButton mBack;

	private RelativeLayout mExamineScoreLayout = null;

	private RelativeLayout mExamineReadyLayout = null;

	private TextView mExamineProblemTv = null;

	private TextView mExamineProgressTv = null;

	private TextView mExamineStepOne = null;

	private TextView mExamineStepTwo = null;

	private TextView mExamineStepTwoChange = null;

	private TextView mExamineStepThree = null;

	private TextView mExamineStepFour = null;

	private TextView mExamineStepFive = null;

	private TextView mExamineStepSix = null;

	private TextView mExamineScoreTv = null;

	private ImageView mScoreIv;

	/**
	 * Passed to CommandUtils.sendCmd; its handleMessage only calls super, so messages delivered
	 * here are not acted on and step results arrive through the broadcast receiver.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};
	/**
	 * Advances the check one step per MSG_NUM message, whether the message is a timeout or a reply
	 * posted by the receiver.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Dispatches on mExamineStep rather than msg.what, because every message carries the
			// same what.
			switch (mExamineStep)
			{
				case 0:
					// C1 is sent as step 0 completes, so its reply can arrive during step 1's
					// 5-second window; the receiver accepts it because mExamineStep becomes 1
					// further down in this same call.
					getAdminCmd("C1");
					// Holds the result string from the receiver, or null when the 5-second timeout
					// fired through sendEmptyMessageDelayed; null falls to the no-problem branch.
					String mesValue = (String) msg.obj;
					// Only results "0" and "1" count as a weak password; any other value, empty or
					// null, is treated as no problem.
					if (!TextUtils.isEmpty(mesValue) && ("0".equals(mesValue)
							|| "1".equals(mesValue)))
					{
						mExamineStepOne.setText("wifi密码较弱");
						mExamineStepOneChange.setVisibility(View.VISIBLE);
						
						mExamineStepOne.setTextColor(getResources().getColor(
								R.color.color_ff6600));
						mProblemNum = mProblemNum + 1;
						// One deduction per finding, for example 100 becomes 80.
						mScore = mScore - 20;
						mExamineProblemTv.setText("发现" + mProblemNum + "项问题");
						mExamineScoreTv.setText("" + mScore);
					}
					else
					{
						mExamineStepOne.setText("wifi密码无问题");
						mExamineStepOneChange.setVisibility(View.GONE);
						mExamineStepOne.setTextColor(getResources().getColor(
								R.color.black));
					}

					mExamineStep = mExamineStep + 1;

					initTimer();

					break;
				case 1:
					String accountCheck = (String) msg.obj;
					// Refreshes the shown score before this step's result is applied.
					mExamineScoreTv.setText("" + mScore);
					if (!TextUtils.isEmpty(accountCheck)
							&& ("0".equals(accountCheck)
							|| "1".equals(accountCheck)))
					{
						// Same rule as step 0: "0" or "1" counts as weak, null from a timeout does
						// not.
						mProblemNum = mProblemNum + 1;
						mScore = mScore - 20;
						mExamineStepTwo.setText("设备管理员密码较弱");
						mExamineStepTwoChange.setVisibility(View.VISIBLE);
						
						mExamineStepTwo.setTextColor(getResources().getColor(
								R.color.color_ff6600));
						mExamineProblemTv.setText("发现" + mProblemNum + "项问题");
						// Any score outside 0 to 100 is reset to 100 before it is shown.
						if (mScore > 100 || mScore < 0)
						{
							mScore = 100;
						}
						mExamineScoreTv.setText("" + mScore);

					}
					else
					{
						mExamineStepTwo.setText("设备管理员密码无问题");
						mExamineStepTwoChange.setVisibility(View.GONE);
						mExamineStepTwo.setTextColor(getResources().getColor(
								R.color.black));
					}
					mExamineStep = mExamineStep + 1;

					initTimer();
					break;
				// Steps 2 to 5 read no reply; the 3-second timeout simply marks the step done and
				// moves on.
				case 2:
					mExamineStepThree.setText("信号质量优化完成");
					mExamineStepThree.setTextColor(getResources().getColor(
							R.color.black));
					mExamineStep = mExamineStep + 1;
					initTimer();
					break;
				case 3:
					mExamineStepFour.setText("信号强度无问题");
					mExamineStepFour.setTextColor(getResources().getColor(
							R.color.black));
					mExamineStep = mExamineStep + 1;
					initTimer();
					break;
				case 4:
					mExamineStepFive.setText("宽带测速完成");
					mExamineStepFive.setTextColor(getResources().getColor(
							R.color.black));
					mExamineStep = mExamineStep + 1;
					initTimer();
					break;
				case 5:
					mExamineStepSix.setText("残留内存清理完成");
					mExamineStepSix.setTextColor(getResources().getColor(
							R.color.black));
					mExamineStep = mExamineStep + 1;
					// The last step sets mExamineStep to 6 briefly; stopExamine then returns it to
					// 0 and no further message is scheduled.
					stopExamine();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blink_wifi_safe_examine);
		initVariable();
		initView();
		// The receiver is registered at creation, before any command can be sent, so replies to C6
		// and C1 are not missed.
		startMqtt();
		loadData();
	}
	
	private void startMqtt()
	{
		mMQTTMsgReceiver=new MQTTMsgReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach it; older versions use the two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			this.registerReceiver(mMQTTMsgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			this.registerReceiver(mMQTTMsgReceiver, intentFilter);
		}
	}
	
	private void stopMqtt()
	{
		// Guards against unregistering when startMqtt never created the receiver.
		if(mMQTTMsgReceiver!=null)
		{
			this.unregisterReceiver(mMQTTMsgReceiver);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in startMqtt.
		stopMqtt();
	}

	private void initVariable()
	{

	}

	private void initView()
	{
		mBack = (ImageButton) findViewById(R.id.safe_examine_back);
		mExamineScoreTv = (TextView) findViewById(R.id.wifi_examine_score);
		mExamineScoreLayout = (RelativeLayout) findViewById(R.id.examine_result_layout);
		mExamineReadyLayout = (RelativeLayout) findViewById(R.id.ready_for_examine_layout);
		mExamineProblemTv = (TextView) findViewById(R.id.discovery_problem_tv);
		mExamineProgressTv = (TextView) findViewById(R.id.safe_examine_progress);
		mExamineStepOne = (TextView) findViewById(R.id.safe_examine_step1);
		mExamineStepOneChange = (TextView) findViewById(R.id.safe_examine_step1_resolve);
		mExamineStepTwo = (TextView) findViewById(R.id.safe_examine_step2);
		mExamineStepTwoChange = (TextView) findViewById(R.id.safe_examine_step2_resolve);
		mExamineStepThree = (TextView) findViewById(R.id.safe_examine_step3);
		mExamineStepFour = (TextView) findViewById(R.id.safe_examine_step4);
		mExamineStepFive = (TextView) findViewById(R.id.safe_examine_step5);
		mExamineStepSix = (TextView) findViewById(R.id.safe_examine_step6);
		mScoreIv = (ImageView) findViewById(R.id.wifi_safe_examine_score_iv);
		// A LinearInterpolator keeps the rotation speed constant instead of easing in and out on
		// each cycle.
		mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.wifi_safe_examize_progress);
		LinearInterpolator lin = new LinearInterpolator();
		mRotateAnimation.setInterpolator(lin);
	
		mBeginExamine = (TextView) findViewById(R.id.wifi_begin_examine);
		// All four clickable views route to onClick, which tells them apart by id.
		mBack.setOnClickListener(this);
		mBeginExamine.setOnClickListener(this);
		mExamineStepOneChange.setOnClickListener(this);
		mExamineStepTwoChange.setOnClickListener(this);
	}

	private void loadData()
	{
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.safe_examine_back:
				finish();
				break;
			case R.id.safe_examine_step1_resolve:
				Intent wifiInfoIntent = new Intent(WifiSafeExamineActivity.this,
						WifiInfoActivity.class);
				wifiInfoIntent.putExtra("fromExamine", true);
				// The fromExamine extra goes to the opened screen; an OK result is handled in
				// onActivityResult.
				startActivityForResult(wifiInfoIntent, WIFI_INFO_REQUEST);
				break;
				
			case R.id.safe_examine_step2_resolve:
				Intent wifiAdminIntent = new Intent(WifiSafeExamineActivity.this,
						WifiAdminActivity.class);
				wifiAdminIntent.putExtra("fromExamine", true);
				startActivityForResult(wifiAdminIntent, WIFI_ADMIN_REQUEST);
				break;
			case R.id.wifi_begin_examine:
				// No network only blocks starting a run; cancelling a running one still goes ahead
				// offline.
				if (!HttpUtil.isNetworkConnected() && !mIsExamineFlag)
				{
					displayToast(getResources().getString(R.string.wifi_network_fail_tips));
					return;
				}
				// A run is in progress, so this click cancels it and shows the ready layout again.
				if (mIsExamineFlag)
				{
					mExamineScoreLayout.setVisibility(View.GONE);
					mExamineReadyLayout.setVisibility(View.VISIBLE);

					if (mProblemNum <= 0)
					{
						mProblemNum = 0;
						mExamineProblemTv.setText("等待体检");
					}
					else
					{
						mExamineProblemTv.setText("等待体检");
					}

					// Removing the pending step message stops the chain; counters go back to their
					// starting values so the next run begins at step 0 with 100.
					mHandler.removeMessages(MSG_NUM);
					mProblemNum = 0;
					mScore = 100;
					mExamineStep = 0;
					mIsExamineFlag = false;
					if (mRotateAnimation != null)
					{
						mScoreIv.clearAnimation();
					}

					// Each step whose label still shows its in-progress text is rewritten to a
					// finished text, so no step is left looking active after cancelling.
					if ("正在进行wifi密码检查...".equals(mExamineStepOne.getText()
							.toString()))
					{
						mExamineStepOne.setText("wifi密码无问题");
						mExamineStepOne.setTextColor(getResources().getColor(
								R.color.black));
					}
					
					mExamineStepOneChange.setVisibility(View.INVISIBLE);

					if ("正在管理员密码检查...".equals(mExamineStepTwo.getText()
							.toString()))
					{
						mExamineStepTwo.setText("设备管理员密码无问题");
						mExamineStepTwo.setTextColor(getResources().getColor(
								R.color.black));
					}
					
					mExamineStepTwoChange.setVisibility(View.INVISIBLE);

					if ("正在进行信号质量优化...".equals(mExamineStepThree.getText()
							.toString()))
					{
						mExamineStepThree.setText("信号质量优化无问题");
						mExamineStepThree.setTextColor(getResources().getColor(
								R.color.black));
					}

					if ("正在进行信号强度检查...".equals(mExamineStepFour.getText()
							.toString()))
					{
						mExamineStepFour.setText("信号强度无问题");
						mExamineStepFour.setTextColor(getResources().getColor(
								R.color.black));
					}

					if ("正在进行宽带测速...".equals(mExamineStepFive.getText()
							.toString()))
					{
						mExamineStepFive.setText("宽带测速完成");
						mExamineStepFive.setTextColor(getResources().getColor(
								R.color.black));
					}

					if ("正在进行残留内存清理...".equals(mExamineStepSix.getText()
							.toString()))
					{
						mExamineStepSix.setText("残留内存清理完成");
						mExamineStepSix.setTextColor(getResources().getColor(
								R.color.black));
					}
					

					
					mBeginExamine.setText("开始体检");
					mExamineProgressTv.setText("");

				}
				else
				{
					// Starting a run: every step label returns to its default text and black
					// color.
					setDefaultView();
					
					mExamineStepOneChange.setVisibility(View.GONE);
					mExamineStepTwoChange.setVisibility(View.GONE);
					

					mIsExamineFlag = true;
					// Clears any message left from an earlier run before resetting the counters.
					mHandler.removeMessages(MSG_NUM);
					mProblemNum = 0;
					mScore = 100;
					mExamineStep = 0;
					if (mRotateAnimation != null)
					{
						mScoreIv.startAnimation(mRotateAnimation);

						// C6 is sent before initTimer, so its reply can complete step 0 before the
						// 5-second timeout.
						getWifiInfoCmd("C6");
						initTimer();
					}
					mBeginExamine.setText("取消体检");

				}
				break;
		}

	}

	/**
	 * 发送获取wifi信息命令
	 */
	private void getWifiInfoCmd(String cmdAction)
	{
		// Builds a one-entry parameter map keyed C_NAME; getAdminCmd and sendWifiCmd build the
		// same map from the command they receive.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("C_NAME", cmdAction);
		CommandUtils.sendCmd(this, handler, paramMap);
	}
	
	private void getAdminCmd(String cmdAction)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("C_NAME", cmdAction);
		CommandUtils.sendCmd(this, handler, paramMap);
	}


	/**
	 * Shows the current step as in progress in the highlight color and schedules the next MSG_NUM.
	 * Waits are 5000 ms for the two password steps and 3000 ms for the rest. Any pending message
	 * is cleared first so only one is ever queued.
	 */
	private void initTimer()
	{
		mHandler.removeMessages(MSG_NUM);
		switch (mExamineStep)
		{
			case 0:
				// Only step 0 swaps the ready layout for the score layout and resets the problem
				// text.
				mExamineScoreLayout.setVisibility(View.VISIBLE);
				mExamineReadyLayout.setVisibility(View.GONE);
				mExamineProblemTv.setText("发现0项问题");
				mExamineStepOne.setText("正在进行wifi密码检查...");
				mExamineProgressTv.setText("正在进行wifi密码检查...");
				mExamineStepOne.setTextColor(getResources().getColor(R.color.color_0068c9));
				mHandler.sendEmptyMessageDelayed(MSG_NUM, 5000);
				break;
			case 1:

				mExamineStepTwo.setText("正在管理员密码检查...");
				mExamineProgressTv.setText("正在管理员密码检查...");
				mExamineStepTwo.setTextColor(getResources().getColor(R.color.color_0068c9));
				mHandler.sendEmptyMessageDelayed(MSG_NUM, 5000);
				break;
			case 2:
				// C4 is sent as step 2 starts; no reply to it is read, and the step ends on its
				// timeout.
				sendWifiCmd("C4");
				mExamineStepThree.setText("正在进行信号质量优化...");
				mExamineProgressTv.setText("正在进行信号质量优化...");
				mExamineStepThree.setTextColor(getResources().getColor(R.color.color_0068c9));
				mHandler.sendEmptyMessageDelayed(MSG_NUM, 3000);
				break;
			case 3:
				mExamineStepFour.setText("正在进行信号强度检查...");
				mExamineProgressTv.setText("正在进行信号强度检查...");
				mExamineStepFour.setTextColor(getResources().getColor(R.color.color_0068c9));
				mHandler.sendEmptyMessageDelayed(MSG_NUM, 3000);
				break;
			case 4:

				mExamineStepFive.setText("正在进行宽带测速...");
				mExamineProgressTv.setText("正在进行宽带测速...");
				mExamineStepFive.setTextColor(getResources().getColor(R.color.color_0068c9));
				mHandler.sendEmptyMessageDelayed(MSG_NUM, 3000);

				break;
			case 5:
				// C5 is sent as step 5 starts; this step also ends on its 3-second timeout.
				sendWifiCmd("C5");

				mExamineStepSix.setText("正在进行残留内存清理...");
				mExamineProgressTv.setText("正在进行残留内存清理...");
				mExamineStepSix.setTextColor(getResources().getColor(R.color.color_0068c9));
				mHandler.sendEmptyMessageDelayed(MSG_NUM, 3000);
				break;
			default:
				break;
		}
	}

	/**
	 * Restores every step label to its idle text and black color before a new run.
	 */
	private void setDefaultView()
	{
		mExamineProgressTv.setText("安全体检");
		mExamineStepOne.setText("wifi密码");
		mExamineStepOne.setTextColor(getResources().getColor(R.color.black));
		mExamineStepTwo.setText("设备管理员密码");
		mExamineStepTwo.setTextColor(getResources().getColor(R.color.black));
		mExamineStepThree.setText("信号质量优化");
		mExamineStepThree.setTextColor(getResources().getColor(R.color.black));
		mExamineStepFour.setText("信号强度");
		mExamineStepFour.setTextColor(getResources().getColor(R.color.black));
		mExamineStepFive.setText("宽带测速");
		mExamineStepFive.setTextColor(getResources().getColor(R.color.black));
		mExamineStepSix.setText("清理内存残留");
		mExamineStepSix.setTextColor(getResources().getColor(R.color.black));
	}
	
	/**
	 * Shows the summary from mProblemNum before the counters are zeroed. The score text keeps the
	 * final number while mScore itself goes back to 100.
	 */
	private void stopExamine()
	{
		if (mProblemNum <= 0)
		{
			mProblemNum = 0;
			mExamineProblemTv.setText("路由器状态良好");
		}
		else
		{
			mExamineProblemTv.setText("发现" + mProblemNum + "项问题");
		}

		mExamineStep = 0;
		mProblemNum = 0;
		mScore = 100;
		mIsExamineFlag = false;
		if (mRotateAnimation != null)
		{
			mScoreIv.clearAnimation();
		}
		mExamineProgressTv.setText("体检已完成");
		mBeginExamine.setText("再次体检");
	}

	/**
	 * Credits a fixed password by adding 20 to the score as shown, parsed from the text view
	 * because stopExamine may already have reset mScore. The problem count is rebuilt from whether
	 * the other step's resolve link is still visible. Example: 60 with both flagged becomes 80
	 * with 1 problem after the wifi fix.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WIFI_INFO_REQUEST && resultCode == RESULT_OK)
		{
			LogX.i(TAG, "onActivityResult + WIFI_INFO_REQUEST");
			mExamineStepOne.setText("wifi密码无问题");
			mExamineStepOneChange.setVisibility(View.GONE);
			
			mExamineStepOne.setTextColor(getResources().getColor(R.color.black));
			// Step one's link is hidden just above, so only step two's link can still count as an
			// open problem.
			mProblemNum = mExamineStepTwoChange.getVisibility() == View.VISIBLE ? 1 : 0;
			mScore = Integer.parseInt(mExamineScoreTv.getText().toString()) + 20;
			if (mProblemNum <= 0)
			{
				mProblemNum = 0;
				mExamineProblemTv.setText("路由器状态良好");
			}
			else
			{
				mExamineProblemTv.setText("发现" + mProblemNum + "项问题");
			}
			// Clamps again, so repeated fixes cannot push the score past 100.
			if (mScore > 100 || mScore < 0)
			{
				mScore = 100;
			}

			mExamineScoreTv.setText("" + mScore);
		
		}else if(requestCode == WIFI_ADMIN_REQUEST && resultCode == RESULT_OK){
			LogX.i(TAG, "onActivityResult + WIFI_INFO_REQUEST");
			mExamineStepTwo.setText("设备管理员密码无问题");
			mExamineStepTwo.setTextColor(getResources().getColor(R.color.black));
			
			// Counts step one's link only; step two's own link is hidden after this calculation.
			mProblemNum = mExamineStepOneChange.getVisibility() == View.VISIBLE ? 1 : 0;
			mScore = Integer.parseInt(mExamineScoreTv.getText().toString()) + 20;
			if (mProblemNum <= 0)
			{
				mProblemNum = 0;
				mExamineProblemTv.setText("路由器状态良好");
			}
			else
			{
				mExamineProblemTv.setText("发现" + mProblemNum + "项问题");
			}
			if (mScore > 100 || mScore < 0)
			{
				mScore = 100;
			}

			mExamineScoreTv.setText("" + mScore);
			mExamineStepTwoChange.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Used by initTimer for C4 and C5; builds the same single C_NAME map as the other two senders.
	 */
	private void sendWifiCmd(String cmdAction)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("C_NAME", cmdAction);
		CommandUtils.sendCmd(this, handler, paramMap);
	}
	
	/**
	 * 接收mqtt推送消息
	 *
	 */
	private class MQTTMsgReceiver extends BroadcastReceiver
	{

		/**
		 * Unwraps an MQTT push in layers: the mqtt_push_msg extra is JSON, its content string is
		 * JSON again, and its status object holds C_NAME and C_DATA. C_DATA is uncompressed with
		 * GzipUtil and mapped to WifiInfoBean, whose result becomes the message obj.
		 */
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Pushes outside a run are ignored, so late replies cannot change a finished or
			// cancelled check.
			if(!mIsExamineFlag)
			{
				return;
			}
			String msg=intent.getStringExtra("mqtt_push_msg");
			LogX.d(TAG, "MQTTMsgReceiver:msg="+msg);
			try
			{
			  	JSONObject jsonObject=new JSONObject(msg);
			  	String content=jsonObject.optString("content");
			  	JSONObject contentJsonObject=new JSONObject(content);
			  	JSONObject statusJsonObject=contentJsonObject.optJSONObject("status");
			  	String cName=statusJsonObject.optString("C_NAME");
			  	LogX.d(TAG, "MQTTMsgReceiver:C_NAME="+cName);
			  	// A reply is used only when it matches the step now waiting; a C6 arriving after
			  	// step 0 has timed out is dropped.
			  	if("C6".equals(cName) && mExamineStep == 0)
			  	{
			  		statusJsonObject.optString("DEV_NO");
			  		String cData=statusJsonObject.optString("C_DATA");
			  		String cDataNew=GzipUtil.uncompress(cData);
			  		LogX.d(TAG, "MQTTMsgReceiver:cDataNew="+cDataNew);
			  		WifiInfoBean wifiInfoBean = new Gson().fromJson(cDataNew, WifiInfoBean.class);
			  		Message message = new Message();
					message.what =MSG_NUM;
					message.obj = wifiInfoBean.getResult();
					// Removing the pending timeout first makes the step complete once, right away,
					// with the reply's result.
					mHandler.removeMessages(MSG_NUM);
					mHandler.sendMessage(message);
			  	}
			  	else if("C1".equals(cName) && mExamineStep == 1)
			  	{
			  		String cData=statusJsonObject.optString("C_DATA");
			  		String cDataNew=GzipUtil.uncompress(cData);
			  		LogX.d(TAG, "MQTTMsgReceiver:cDataNew="+cDataNew);
			  		WifiInfoBean wifiInfoBean = new Gson().fromJson(cDataNew, WifiInfoBean.class);
			  		Message message = new Message();
					message.what = MSG_NUM;
					message.obj = wifiInfoBean.getResult();
					mHandler.removeMessages(MSG_NUM);
					mHandler.sendMessage(message);
			  	}
			}
			catch(JSONException e)
			{
				// A malformed push is logged and dropped; the step then completes on its timeout
				// as no problem.
				LogX.e(TAG, "MQTTMsgReceiver:e="+e);
			}
			catch (Exception e)
			{
				// Also covers a missing status object, since optJSONObject returns null and the
				// next call then throws.
				LogX.e(TAG, "MQTTMsgReceiver:e="+e);
			}
		}
		
	}
}
