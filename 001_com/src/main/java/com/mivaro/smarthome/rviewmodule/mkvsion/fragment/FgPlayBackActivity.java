/*
 * Runs the playback screen for one camera or for several. onCreate binds the views and click
 * listeners, reads the device ids from the launching intent, loads the title and a preferences
 * store, then sets up the PlayBackLayout with the node list and a saved page size. Results from
 * the picker screens in onActivityResult start playback: request 5 brings one node through
 * toPlayBack, and request 3 brings a node list through toPlayBackList. Orientation changes show or
 * hide the title and menu bars and switch the window's fullscreen flags. The StateChange listener
 * turns layout callbacks into button icons and into the allowed screen orientation.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Player.Source.TDateTime;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayBackLayout;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.StateChangeListener;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.StopLisenter;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.VideoCanvas;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.VideoListResult;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.SeekTimeBar;

import java.util.ArrayList;
import java.util.List;

public class FgPlayBackActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener , View.OnClickListener {
	private static final String ROW_TOTAL = "ROW_TOTAL";
	public static final int requestCode = 4;
	/**
	 * Holds the last state reported to StateChange. Because it is static, every instance shares
	 * it; 2 is the only value that lets the sensor rotate the screen.
	 */
	public static int playerState = 0;
	/**
	 * Set by configuration() on every orientation pass and passed to playLayout.setLand.
	 */
	public static boolean isLand = false;

	public TextView tvTitle;
	private View layoutTitle;
	private ImageButton back_btn;
	private SharedPreferences sp;
	public TextView tvState;
	public TextView tvState1;
	private View layoutMenu;
	public ImageButton btnSnap;
	public ImageButton btnRecord;
	private ImageButton btnStop;
	private ImageButton btnSound;
	private ImageButton btnStopAll;
	public PlayBackLayout playLayout;
	public String mac = "";
	public String deviceName = "";
	public String gwId = "";
	//回放--时间条
	public SeekTimeBar seekTimeBar;
	private String titleName;

	/**
	 * setNodeList clears and refills this same list rather than replacing it, so the reference
	 * handed to playLayout in initePlayLayout keeps pointing at the current nodes.
	 */
	private List<PlayNode> nodeList = new ArrayList<>(16);
	/**
	 * The node for single-device playback, set by addNode. initePlaybackDataAndPlay does nothing
	 * while it is null.
	 */
	private PlayNode playNode;

	/**
	 * A missing extra comes back as null and overwrites the empty-string default; with no intent
	 * at all, the defaults stay.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			mac = intent.getStringExtra("mac_id");
			deviceName = intent.getStringExtra("mc_name");
			gwId = intent.getStringExtra("gwId");
		}
	}
	private void initData() {
		titleName = getString(R.string.rview_main_category_playback);
		tvTitle.setText(titleName);
		// The preferences file is named after this class's fully qualified name. initePlayLayout
		// reads ROW_TOTAL from it, so this call must come first.
		sp = mContext.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
	}

	private void initView() {
		// initData reads mContext, so initView must run before it.
		mContext = this;
		tvTitle = (TextView) findViewById(R.id.tv_title);
		layoutTitle = findViewById(R.id.title_layout);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		findViewById(R.id.more_btn).setVisibility(View.INVISIBLE);
		tvState = (TextView) findViewById(R.id.tvState);
		tvState1 = (TextView) findViewById(R.id.tvState1);
		layoutMenu = findViewById(R.id.menu_layout);
		btnSnap = (ImageButton) findViewById(R.id.btn_snap);
		btnRecord = (ImageButton) findViewById(R.id.btn_record);
		btnStop = (ImageButton) findViewById(R.id.playview_cloud_stop);
		btnSound = (ImageButton) findViewById(R.id.playview_cloud_sound);
		btnStopAll = (ImageButton) findViewById(R.id.playview_cloud_stop_all);
		seekTimeBar = (SeekTimeBar) findViewById(R.id.seekbar);
	}

	private void setListener() {
		back_btn.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnSound.setOnClickListener(this);
		btnSnap.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnStopAll.setOnClickListener(this);

	}

	public void addNode(PlayNode node) {
		playNode = node;
	}

	/**
	 * Landscape hides the title and menu bars and goes fullscreen. Any other orientation value
	 * restores them. Called once at setup and again on each configuration change.
	 */
	public void configuration(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
			layoutTitle.setVisibility(View.GONE);
			layoutMenu.setVisibility(View.GONE);
			fullScreenChange(isLand);
			playLayout.setLand(isLand);
		} else {
			isLand = false;
			layoutTitle.setVisibility(View.VISIBLE);
			layoutMenu.setVisibility(View.VISIBLE);
			fullScreenChange(isLand);
			playLayout.setLand(isLand);
		}
	}

	public void fullScreenChange(boolean isFullScreen) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		if (!isFullScreen) {
			// XOR with all ones gives the complement of FLAG_FULLSCREEN, so the AND clears only
			// that bit. The params must then be set back on the window to take effect.
			layoutParams.flags &= (0xFFFFFFFF ^ WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setAttributes(layoutParams);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(layoutParams);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Needs tvTitle from initView and sp from initData. The page size falls back to 4 when no
	 * ROW_TOTAL has been saved. The current orientation is then applied, so a screen created in
	 * landscape opens fullscreen.
	 */
	public void initePlayLayout() {
		playLayout = (PlayBackLayout) findViewById(R.id.play_layout);
		playLayout.setTitleView(tvTitle);
		playLayout.setStateChangeListener(new StateChange());

		playLayout.initeData(this, nodeList, false,
				mac, gwId, deviceName);
		int currentPageTotal = sp.getInt(ROW_TOTAL, 4);
		playLayout.setOnePageNum(currentPageTotal);

		Configuration config = getResources().getConfiguration();
		configuration(config);
	}

	/**
	 * 回放--时间条 将时间段、播放节点、显示条传过去开始播放
	 *
	 * @param start
	 * @param end
	 * @param streamType
	 * @param vedioList
	 */
	public void initePlaybackDataAndPlay(TDateTime start, TDateTime end,
			int streamType, VideoListResult vedioList) {
		// Starts playback at once and turns sound off on every start.
		if (null != playNode) {
			playLayout.initeData(playNode, start, end, seekTimeBar, streamType, vedioList);
			playLayout.playBack();
			playLayout.setIsAudio(false);
		}
	}

	public void initePlaybackListAndPlay(TDateTime start, TDateTime end,
			int streamType, List<VideoListResult> vedioList) {
		if (null != nodeList) {
			// Unlike the single-node path, no play call happens here. Playback of the current page
			// starts only from the complete callback passed to the layout.
			playLayout.initeData(nodeList, start, end, seekTimeBar, streamType, vedioList, new StopLisenter() {
				@Override
				public void complete(VideoCanvas canvas) {
					playLayout.playCurrentPage();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 3 brings a list of nodes and a list of video results; request 5 brings one
			// node and one result. The extra keys must match what the picker screen put in.
			if (requestCode == 3) {
				List<PlayNode> temPlayNode = (List<PlayNode>) data.getSerializableExtra("playNode");
				TDateTime start = (TDateTime) data.getSerializableExtra("startDateTime");
				TDateTime end = (TDateTime) data.getSerializableExtra("endTDateTime");
				// tmpStreamType must be present, because unboxing a null Integer throws
				// NullPointerException.
				int streamType = (Integer) data.getSerializableExtra("tmpStreamType");
				List<VideoListResult> vedioList =(List<VideoListResult>) data.getSerializableExtra("vedioList");
				// An empty or null node list leaves the current playback untouched.
				if (temPlayNode != null && temPlayNode.size() > 0) {
					toPlayBackList(temPlayNode, start, end, streamType, vedioList);
				}
			} else if (requestCode == 5) {
				PlayNode tempNode = (PlayNode) data.getSerializableExtra("playNode");
				TDateTime start = (TDateTime) data.getSerializableExtra("startDateTime");
				TDateTime end = (TDateTime) data
						.getSerializableExtra("endTDateTime");
				VideoListResult vedioList = (VideoListResult) data.getSerializableExtra("vedioList");
				int streamType = (Integer) data.getSerializableExtra("tmpStreamType");
				if (tempNode != null) {
					toPlayBack(tempNode, start, end, streamType, vedioList);
				}
			}
		}
	}







	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.playview_cloud_sound) {
			// Toggles from the layout's current audio flag. The sound icon is changed in
			// StateChange.isAudio, not here.
			if (!playLayout.getAudio()) {
				// 打开声音
				playLayout.setIsAudio(true);
			} else {
				// 关闭声音
				playLayout.setIsAudio(false);
			}
		} else if (id == R.id.playview_cloud_stop) {
			// 停止或播放视频
			playLayout.playAndStop();
		} else if (id == R.id.playview_cloud_stop_all) {
			// 停止所有视频
			playLayout.StopAll(getString(R.string.rview_main_category_playback));
		} else if (id == R.id.btn_snap) {
			// A failed snapshot is only logged; the screen keeps running.
			try {
				playLayout.snap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.btn_record) {
			// 开始录像 如果已经在录像，则会停止录像
			try {
				// A false return puts the idle record icon back. The recording icon is set only
				// through StateChange.isRecord.
				if (!playLayout.record()) {
					//失败
					btnRecord.setImageResource(R.drawable.rview_playview_tool_bar_record);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configuration(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rview_fg_playback);
		// Keeps the screen awake while this activity is shown. Rotation starts free, and
		// StateChange may later lock it to portrait.
		getWindow() .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Order matters: views first, then listeners, then the intent extras that initePlayLayout
		// passes to the layout.
		initView();
		setListener();
		getIntentData(); //从上一个页面的intent 设置数据进来
		initData(); //设置标题
		initePlayLayout();
	}

	@Override
	public void onDestroy() {
		// Same call as onPause. onResume passes false and 0 and then calls startGetState.
		playLayout.stopDelayed(true, 5000);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (playLayout != null) {
			playLayout.stopDelayed(true, 5000);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (playLayout != null) {
			playLayout.stopDelayed(false, 0);
			playLayout.startGetState();
		}
		super.onResume();
	}

	/**
	 * A null argument throws in addAll after the list has already been cleared.
	 */
	public void setNodeList(List<PlayNode> nodeList) {
		if (this.nodeList == null) {
			this.nodeList = new ArrayList<PlayNode>();
		}
		this.nodeList.clear();
		this.nodeList.addAll(nodeList);
	}

	/**
	 * 点播
	 *
	 * @param node
	 * @param start
	 * @param end
	 * @param streamType
	 * @param vedioList
	 */
	public void toPlayBack(PlayNode node, TDateTime start, TDateTime end,
			int streamType, VideoListResult vedioList) {
		addNode(node);
		initePlaybackDataAndPlay(start, end, streamType, vedioList);
	}

	/**
	 * 多选回放：多个设备点播
	 *
	 * @param temPlayNode
	 * @param start
	 * @param end
	 * @param streamType
	 * @param vedioList
	 */
	public void toPlayBackList(List<PlayNode> temPlayNode, TDateTime start,
			TDateTime end, int streamType, List<VideoListResult> vedioList) {
		if (temPlayNode != null && temPlayNode.size() > 0) {
			setNodeList(temPlayNode);
			initePlaybackListAndPlay(start, end, streamType, vedioList);
			String text = "多选播放节点名称是： " + temPlayNode.get(0).getName();
		}
	}




	/**
	 * Given to playLayout in initePlayLayout. It maps callbacks to button icons and to the allowed
	 * orientation.
	 */
	public class StateChange implements StateChangeListener {

		@Override
		public void stateChange(int index, int state, String stateStr1,
				String stateStr2, int channelTotal) {
			playerState = state;
			// Only state 2 allows free rotation; every other state forces portrait.
			if (playerState == 2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		@Override
		public void isAudio(int channel, boolean audio) {
			if (audio) {
				btnSound.setImageResource(R.drawable.rview_playview_cloud_sound_h);
			} else {
				btnSound.setImageResource(R.drawable.rview_playview_cloud_sound);
			}

		}

		/**
		 * Talk, stream-rate and control-button callbacks are received but ignored.
		 */
		@Override
		public void isTalk(int channel, boolean talk) {
		}

		@Override
		public void isMainStream(int channel, int rate) {
		}

		@Override
		public void isRecord(int channel, boolean rec) {
			if (rec) {
				btnRecord.setImageResource(R.drawable.rview_playview_tool_bar_record_h);
			} else {
				btnRecord.setImageResource(R.drawable.rview_playview_tool_bar_record);
			}
		}

		@Override
		public void isPlaying(int currentIndex, boolean isPlaying) {
			if(isPlaying){
				btnStop.setImageResource(R.drawable.rview_playview_play);
			} else{
				btnStop.setImageResource(R.drawable.rview_playview_puase);
			}
		}

		@Override
		public void showControlBtn(int pageCurrent, boolean show) {
		}
	}

}
