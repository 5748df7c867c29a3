/*
 * Hosts a grid of VideoCanvas players in a paged view pager and drives their playback,
 * reconnection and touch handling. initeData builds the canvas, iPlayFlowState and reconnectTime
 * arrays with equal lengths and prepares each canvas from a PlayNode. initeCanvas and
 * initeViewPagerContents then lay the canvases out page by page, and setLand posts a rebuild to
 * the view's queue. play(int) starts a background polling thread that reads each visible canvas
 * state, schedules reconnects and posts messages to handler, which updates the canvas and tells
 * StateChangeListener about the selected index. Touches select a canvas, toggle single view on
 * double tap, turn drags into PTZ directions and turn pinches into grid-size changes.
 */
package com.garlaza.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import com.mivaro.smarthome.rviewmodule.mkvsion.adapter.PlayViewPagerAdapter;

import com.Player.Source.TDateTime;
import com.garlaza.R;

import java.util.Calendar;
import java.util.List;

/**
 * 播放布局，用于处理播放时滑动，视频截图，录像等和播控相关的事件。
 * 
 */
@SuppressLint("HandlerLeak")
public class PlayLayout extends CustomViewPager implements Runnable {

	/** 处理播放的view */
	public VideoCanvas[] canvas = new VideoCanvas[0];
	/**
	 * One RelativeLayout per page, indexed by page number and replaced whenever pageNums changes.
	 */
	public RelativeLayout[] contentViews;
	/**
	 * The canvases on the current page are indices currentPage*onePageNums up to, but not
	 * including, (currentPage+1)*onePageNums. With 4 per page, page 1 covers 4 to 7.
	 */
	public int currentPage = 0;
	public int viewsNum;// 总窗口数
	public int onePageNums = 4;// 每页中的最大窗口数
	public int pageNums = 0;// 总页数
	/**
	 * Direction codes sent as the PTZ method by setPTZ(byte). The delayed stop sends method 0,
	 * which equals MD_STOP.
	 */
	public static final byte MD_STOP = 0;
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_RIGHT = 11;
	public static final byte MD_LEFT = 12;

	/**
	 * Diagonal codes, chosen in ACTION_MOVE when a drag passes OFFSET_VAULE on both axes.
	 */
	public static final byte CORE_UP_LEFT = 35;
	public static final byte CORE_UP_RIGHT = 36;
	public static final byte CORE_DOWN_LEFT = 37;
	public static final byte CORE_DOWN_RIGHT = 38;
	public static final int CORE_CIRCLE_PREEST = 39;

	public static final byte ACTION_ZOOM_REDUCE = 5;
	public static final byte ACTION_ZOOM_ADD = 6;
	public static final byte ACTION_FOCUS_ADD = 7;
	public static final byte ACTION_FOCUS_REDUCE = 8;

	public static final byte ACTION_CIRCLE_ADD = 13;
	public static final byte ACTION_CIRCLE_REDUCE = 14;

	public static final int NPC_D_MON_PTZ_CMD_SET_PRESET = 15;
	public static final int NPC_D_MON_PTZ_CMD_CLE_PRESET = 16;

	public static final int STATE = 0;

	/** 1个view */
	public static final int ROW_TOTAL_1 = 1;
	/** 4个view */
	public static final int ROW_TOTAL_4 = 4;
	/** 9个view */
	public static final int ROW_TOTAL_9 = 9;
	/** 12个view */
	public static final int ROW_TOTAL_12 = 12;
	/** 16个view */
	public static final int ROW_TOTAL_16 = 16;
	/** 25个view */
	public static final int ROW_TOTAL_25 = 25;
	/** 8个view */
	public static final int ROW_TOTAL_8 = 8;
	/** 初始状态 */
	public static final byte READY = 0;
	/** 正在连接 */
	public static final byte CONNECTTING = 1;
	/** 播放 */
	public final static byte PLAYING = 2;
	/** 连接失败 */
	public final static byte CONNECTTING_FAIL = 3;
	/** 停止播放 */
	public final static byte STOP = 4;
	/** 重连 */
	public static final byte RECONNECT = 0X0C;

	/** 单个画面播放 */
	public static final int ADDTOPLAY_SINGLE = 0X02;
	/** 两个以上画面播放 */
	public static final int ADDTOPLAY_MULTI = 0X01;

	/** 播放画面总数 */
	public int total = 0;

	/**
	 * Set true on any scroll-state change and false once a page is selected.
	 */
	public boolean isScroll = false;
	public float cx = 0, cy = 0;// 滑动点
	public boolean isMoved = false;
	public PlayViewPagerAdapter playViewPagerAdapter;// 播放pager中的数据适配器
	public int playState;// 播放状态，
	public boolean isSinglePlayView = false;// 是否是单画面播放
	public boolean isLand = false;
	public boolean isMoveStop = false;
	public boolean isShowPtz = false;// 云台是否显示
	private boolean isShow;
	public List<PlayNode> nodeList;// 多画面播放节点信息
	/**
	 * Runs stopRunble after the delay given to stopDelayed. That method removes any pending run
	 * before scheduling a new one.
	 */
	public Handler stopHandler = new Handler();// 停止所有
	public StopRunable stopRunble = new StopRunable();
	/**
	 * Posts this layout's run(), which resets count 200 ms after a first tap.
	 */
	public Handler clickHandler = new Handler();
	/**
	 * Guards startGetState so at most one polling thread is started until the flag is cleared.
	 */
	private boolean isRun = false;
	/**
	 * Copied into each canvas when initeData creates it, so it must be set before initeData to
	 * reach those canvases.
	 */
	public Handler refreshListhandler;
	/**
	 * Pixel size of the whole play area. freshView computes it and canvas() divides it into cells.
	 */
	public int playWidth = 0, playHight = 0;
	/**
	 * Selected canvas. Most single-canvas operations act on canvas[index].
	 */
	public int index = 0;// 当前窗口索引
	public int row = 0;
	/** 是否延时停止播放 */
	public boolean fragmentIsStop = false;

	/**
	 * Tap counter for isDoubleClick. It holds 0 or 1.
	 */
	private int count = 0;
	/**
	 * Grid size before switching to single view. A double tap in single view returns to it.
	 */
	private int preOnePageNums = 1;
	/**
	 * Set to 1 when a second finger lands away from the selected canvas, which arms pinch
	 * regridding. -1 otherwise.
	 */
	public int mode = -1;
	private long fTime = 0;
	/**
	 * Finger distance when the second pointer went down. newDist is measured on each move and
	 * compared with it.
	 */
	private float oldDist;
	private float newDist;
	public StateChangeListener stateChangeListener;
	private SelectChangeListener selectChangeListener;
	public ShowStopLayoutListener showListener;
	private Context con;
	public TextView tvTitle;
	/**
	 * Per-canvas flow state kept apart from the canvas's own state: READY, CONNECTTING, STOP,
	 * RECONNECT or a latched login error code. reconnet never retries entries set to STOP.
	 */
	public int[] iPlayFlowState;
	/**
	 * Per-canvas time in milliseconds when a failure was first seen, or 0 when no failure is being
	 * timed.
	 */
	public long[] reconnectTime;
	/**
	 * Distance in pixels that a drag must pass on an axis, measured from ACTION_DOWN, before it
	 * counts as a PTZ direction.
	 */
	public final int OFFSET_VAULE = 120;
	/**
	 * Passed to every new canvas. It also picks FIT_CENTER over FIT_XY when matrix zoom ends.
	 */
	private boolean isScreenScale;
	private boolean isFluent;
	private TouchCallback touchCallback;
	public boolean isPlayBack = false;
	/**
	 * Assigned by initePlayBackData and null before that. selectCanvas, sendSateMessage and
	 * clearSeekBar check it for null first.
	 */
	private SeekTimeBar seekTimeBar;

	public void setTouchCallback(TouchCallback touchCallback) {
		this.touchCallback = touchCallback;
	}

	public TouchCallback getTouchCallback() {
		return touchCallback;
	}

	public interface TouchCallback {
		public void onTouchCallback(MotionEvent event);
	}

	/**
	 * Registers ViewOnPageListener so that swiping to a page starts its canvases and stops those
	 * elsewhere.
	 */
	public PlayLayout(Context context) {
		super(context);

		setOnPageChangeListener(new ViewOnPageListener());
	}

	public PlayLayout(Context context, AttributeSet attr) {
		super(context, attr);
		setOnPageChangeListener(new ViewOnPageListener());
	}

	/** 第一次进入设置，分辨率没有 */
	public int pHeight = 0;
	public boolean isFirstDraw = false;

	/**
	 * 根据状态码获取状态描述
	 */
	public static String GetDescription(Context context, int state) {
		// Starts from the stop text, so PLAYING and any unlisted code both map to it. CONNECTTING
		// maps to an empty string. Codes -9 to -13 get their own messages; for example, -10 yields
		// no_data.
		String description = context.getString(R.string.stop);
		switch (state) {
		case READY:
			description = context.getString(R.string.ready);
			break;
		case CONNECTTING:
			description = "";
			break;
		case PLAYING:
			description = context.getString(R.string.stop);
			break;
		case CONNECTTING_FAIL:
			description = context.getString(R.string.connect_fail);
			break;
		case -13:
			return context.getString(R.string.max_channel);
		case -12:
			return context.getString(R.string.unsupport_device);
		case -11:
			description = context.getString(R.string.exception_error);
			break;
		case -10:
			return context.getString(R.string.no_data);
		case -9:
			return context.getString(R.string.net_error);
		default:
			break;
		}
		return description;
	}

	/**
	 * 刷新视图
	 */
	public void freshView() {

		try {
			// Returns at once until initeData has stored a Context.
			if (con == null) {
				return;
			}
			DisplayMetrics dm = new DisplayMetrics();
			// 将当前窗口的一些信息放在DisplayMetrics类中
			((WindowManager) con.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			// The display width always becomes both the layout width and playWidth.
			int sw = dm.widthPixels;// 得到宽度
			int sh = dm.heightPixels;
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
			p.topMargin = 0;
			p.rightMargin = 0;
			// Landscape takes the full screen height. Portrait reuses the height cached in pHeight
			// and falls back to the view's current height while pHeight is still 0.
			if (isLand) {
				p.height = sh;
				playHight = sh;
			} else {
				// On the first portrait pass the measured height is cached. A 600-pixel tall view
				// sets pHeight to 600, and later portrait passes keep 600. If getHeight() is still
				// 0, pHeight stays 0 and the next call measures again.
				if (pHeight == 0 && !isFirstDraw) {
					p.height = getHeight();
					playHight = p.height;
					isFirstDraw = false;
					pHeight = getHeight();
				} else {
					if (pHeight != 0) {
						p.height = pHeight;
					} else {
						p.height = getHeight();
					}
					playHight = p.height;
				}
			}
			playWidth = sw;

			p.width = sw;
			String s = this.isLand + "/" + p.width + "-" + p.height;

			p.addRule(RelativeLayout.CENTER_VERTICAL);
			this.setLayoutParams(p);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 停止或播放当前窗口
	 * 
	 */
	public void playAndStop() {
		// STOP or READY starts playback. Any other state is stopped on the calling thread, and the
		// flow is marked STOP so the poller does not reconnect the canvas.
		if (canvas[index].getState() == STOP
				|| canvas[index].getState() == READY) {
			play(index);
		} else {
			try {
				iPlayFlowState[index] = STOP;
				canvas[index].Stop();
				canvas[index].SetbCleanLastView(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 
	 * 播放当前View
	 * 
	 */
	public void play() {
		// Only prepared canvases are started; play(int) itself does not check this.
		if (canvas[index].isPrepared()) {
			play(index);
		}
	}

	/** 获取当前画面停止前的播放状态 */
	public int beforePlaySstate() {
		return canvas[index].beforeStopState;
	}

	/**
	 * 
	 * 停止当前View
	 * 
	 */
	public void stopRun() {
		stop(index);

	}

	/**
	 * 
	 * 播放指定窗口
	 * 
	 */
	public void play(int index) {
		// Before starting, clears the keep-last-frame flag, marks the flow CONNECTTING and zeroes
		// the failure timer, so reconnet times any failure from scratch. startGetState returns at
		// once if a poller is already running.
		if (canvas == null || canvas.length <= 0) {
			return;
		}
		canvas[index].SetbCleanLastView(false);
		iPlayFlowState[index] = CONNECTTING;
		reconnectTime[index] = 0;
		canvas[index].Play();
		this.startGetState();
	}

	/**
	 * 
	 * 停止播放指定View
	 * 
	 * @param index
	 */
	public void stop(final int index) {
		// The STOP flow is set on the caller's thread first so the poller stops retrying. The
		// blocking Stop runs on a new thread, and the STOP message goes out at once, possibly
		// before Stop has finished.
		iPlayFlowState[index] = STOP;
		new Thread() {

			public void run() {
				if (canvas[index].isPrepared()) {
					try {
						Log.e("Stop()", "Stop()---->");
						canvas[index].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.start();

		sendSateMessage(index, iPlayFlowState[index]);
	}

	/**
	 * 
	 * 根据坐标获取View索引
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getCanvasIndex(float x, float y) {
		String s = "currentPage:" + currentPage + ",pageNums:" + pageNums
				+ ",currentPage * pageNums="
				+ (currentPage * pageNums + this.onePageNums);
		// Hit-tests only the current page, against the rectangles stored by layout(). Edges are
		// inclusive, so a point on a shared border matches the lower index. Returns -1 when no
		// canvas contains the point.
		for (int i = 0; i < canvas.length; i++) {
			if (i >= this.currentPage * this.onePageNums
					&& i < this.currentPage * this.onePageNums
							+ this.onePageNums) {
				CanvasInfo ci = canvas[i].ci;
				if (x >= ci.left && x <= ci.right && y >= ci.top
						&& y <= ci.bottom) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 选中画面
	 * 
	 * @param index
	 */
	public void selectCanvas(int index) {
		try {
			// The index is stored before the highlight is reset, and every exception in this
			// method is caught and printed.
			this.index = index;
			ResetCanvasBackground();
			canvas[index].setHightLight(true);

			canvas[index].getView().bringToFront();
			if (tvTitle != null) {
				// selectChangeListener is only notified when the canvas has a name.
				if (!TextUtils.isEmpty(canvas[index].Name)) {
					tvTitle.setText(canvas[index].Name + "");
					selectChangeListener.onSelectChange(index);
				} else {
					tvTitle.setText(getResources().getString(
							R.string.main_category_live));
				}

			}

			// When the seek bar is visible, it is pointed at the selected canvas's player and
			// recording segments. Its time resets to today's midnight when nothing is playing or
			// the canvas is live. During playback it keeps its time, which sendSateMessage
			// advances.
			if (seekTimeBar != null && seekTimeBar.isShown()) {
				seekTimeBar.setPlayCore(canvas[index].player);
				if (canvas[index].vediodData != null
						&& canvas[index].vediodData.multiData.size() > 0) {
					seekTimeBar.setTimeArea(canvas[index].vediodData.multiData);
					if (isPlayed() == false) // 停止播放情况下
					{
						seekTimeBar.setTime(getTodayTime());
					} else if (!canvas[index].isPlayBack) {
						seekTimeBar.setTime(getTodayTime());
					}
				} else {
					seekTimeBar.setTimeArea(null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean record(RecordVideoCallBack callBack) throws Exception {
		// Returns true only when recording was started. A prepared canvas that is not playing
		// shows a toast and returns false; an unprepared one returns false silently.
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setVideo(callBack);
				return true;
			} else {
				Show.toast(con, R.string.only_play_record);
				return false;
			}

		}
		return false;
	}

	public void snap(MediaCreateSucceedListener mediaCreateSucceedListener)
			throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnap(mediaCreateSucceedListener);
			} else {
				Toast.makeText(con, R.string.only_play_snap, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * 取消所有画面的高亮
	 */
	public void ResetCanvasBackground() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null) {
				canvas[i].setHightLight(false);
			}
		}
	}
	public void RefreshAll()
	{
		// Restarts every canvas on the current page; page 2 with 4 per page covers 8 to 11. The
		// arrays hold pageNums*onePageNums entries, so a full page always fits.
		int total= this.currentPage * this.onePageNums + this.onePageNums;
		for (int i = this.currentPage * this.onePageNums; i < total ; i++)
		{
			RefreshChannel(i);
		}
	}
	public void RefreshChannel(int index)
	{
		// Skips canvases that are still connecting, so a connect in progress is not cut off. stop
		// followed by play(index) resets the flow state and the timer.
		if (canvas[index].isPrepared()
				&& canvas[index].getState() != CONNECTTING) {
			try {
				if (canvas[index].isPrepared()) {
					canvas[index].stop();
					play(index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void ReconnectIndex()
	{
		// Reconnects the selected canvas directly and leaves iPlayFlowState and reconnectTime
		// untouched.
		if(canvas[index].isPrepared())
		{
			canvas[index].Reconnect();
		}
		
	}

	/**
	 * 回放重连
	 */
	public synchronized void BackReconnect(int i, TDateTime startTime) {
		// Restarts playback at startTime. It uses the canvas's own iPlayFlowState and
		// reconnectTime fields rather than the layout arrays, and is synchronized on the layout.
		if (canvas.length == 0) {
			return;
		}
		if (canvas[i].isPrepared()) {
			canvas[i].tempbCleanLastView = false;
			if (canvas[i].isPlayed()) {
				canvas[i].stop();
			}
			canvas[i].iPlayFlowState = CONNECTTING;
			canvas[i].reconnectTime = 0;
			canvas[i].startTime = startTime;
			canvas[i].PlaybackReconnect();
		}
	}

	/**
	 * Posted to handler by reconnet, so Reconnect runs on the handler's thread. For prepared
	 * canvases it resets the flow and timer just as play(int) does.
	 */
	public class PlayRunnble implements Runnable {

		public int index;

		public PlayRunnble(int index) {
			this.index = index;
		}

		public synchronized void Reconnect(int index) {
			if (canvas[index].isPrepared()) {
				iPlayFlowState[index] = CONNECTTING;
				reconnectTime[index] = 0;
				canvas[index].Reconnect();

			}
		}

		@Override
		public void run() {
			Reconnect(index);
		}

	}

	/**
	 * 初始化canvas,播放图像
	 * 
	 * @param viewsNum
	 */
	public void initeCanvas(int viewsNum) {
		// Only the listed counts set row and total. Any other count, such as 3 nodes or 25, keeps
		// the total that initeData computed. Only a count of 1 sets isSinglePlayView.
		this.viewsNum = viewsNum;
		switch (viewsNum) {
		case ROW_TOTAL_1:
			row = 1;
			total = 1;
			isSinglePlayView = true;
			break;
		case ROW_TOTAL_4:
			row = 2;
			total = 4;
			break;
		case ROW_TOTAL_8:
			row = 2;
			total = 8;
			break;
		case ROW_TOTAL_9:
			row = 3;
			total = 9;
			break;
		case ROW_TOTAL_12:
			row = 3;
			total = 12;
			break;
		case ROW_TOTAL_16:
			row = 4;
			total = 16;
			break;

		default:
			break;
		}
		// setLand posts the size-and-layout rebuild. stopDelayed(false, 0) cancels any pending
		// delayed stop.
		this.setLand(isLand);
		stopDelayed(false, 0);

	}

	public void playCanvas(int viewsNum) {
		initeCanvas(viewsNum);
	}

	public int gettotal() {
		return total;
	}

	public void settotal(int totalParam) {
		this.total = totalParam;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setRefreshListhandler(Handler handler) {
		this.refreshListhandler = handler;
	}

	public void startGetState() {
		// Only one polling thread runs at a time. Later calls return here until stopGetState(),
		// stopDelayed(true, ...) or setRun(false) clears isRun.
		if (isRun) {
			return;
		}
		isRun = true;
		getStateFlag = true;
		// Each pass walks the current page and sleeps before reading each canvas: 500 ms in single
		// view, otherwise 100 ms, so four canvases refresh about every 400 ms. Each state is fed
		// to reconnet and posted to handler as message 0, with arg1 as the index and arg2 as the
		// state.
		new Thread() {
			public void run() {
				try {
					synchronized (canvas) {
						// The loop also ends when stopGetState clears getStateFlag, but only after
						// the current page walk has finished.
						while (isRun && getStateFlag) {
							if (canvas == null) {
								continue;
							}
							int start = currentPage * onePageNums;
							for (int i = start; i < start + onePageNums; i++) {
								if (onePageNums == ROW_TOTAL_1) {
									Thread.sleep(500);
								} else if (onePageNums == 4) {
									Thread.sleep(100);
								} else {
									Thread.sleep(100);
								}

								// The page walk ends at the first index past both the array length
								// and total, or at a null slot.
								if (i >= canvas.length && i >= total) {
									break;
								}
								if (canvas[i] == null) {
									break;
								}
								int st = canvas[i].getState();
								if (getStateFlag) {
									reconnet(i, st);
								}
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = i;
								msg.arg2 = st;
								handler.sendMessage(msg);
							}

						}
						getStateFlag = false;
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/**
	 * Second loop condition of the poller. It is set with isRun in startGetState and cleared with
	 * it in stopGetState.
	 */
	private boolean getStateFlag = false;

	/**
	 * Login error codes. User-id and password errors are latched into iPlayFlowState, and the
	 * reject code is only used for display text.
	 */
	private static final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS = -111;
	private static final int NPC_D_MPI_MON_ERROR_USERID_ERROR = -101;
	private static final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR = -102;

	/**
	 * 重连
	 * 
	 * @param st
	 */
	private void reconnet(int i, int st) {
		// STOP means playback was ended on purpose, so no retry is made.
		if (i >= iPlayFlowState.length) {
			return;
		}
		if (iPlayFlowState[i] == STOP) {
			return;
		}

		// Each pass with a login error rewrites the flow to that code and returns before any retry
		// logic, so those canvases are never reconnected from here.
		if (st == NPC_D_MPI_MON_ERROR_USERID_ERROR
				|| st == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			iPlayFlowState[i] = st;
			return;
		}

		// A RECONNECT flow, set by StopRunable, posts a reconnect on every pass until PlayRunnble
		// switches a prepared canvas to CONNECTTING.
		if (iPlayFlowState[i] == RECONNECT) {
			Log.e("playState", "重连设备44444.");
			this.handler.post(new PlayRunnble(i));
		}

		// The first negative or CONNECTTING_FAIL state stamps the time, and PLAYING clears it.
		// After more than 6000 ms of stamped failure, a reconnect is posted. For example, a
		// failure first seen at 10000 and still present at 16001 triggers a retry, and the next
		// failure stamps a new time.
		long curTime = System.currentTimeMillis();
		if (st < 0 || st == CONNECTTING_FAIL) {
			if (reconnectTime[i] == 0)
				reconnectTime[i] = curTime;
		} else if (st == PLAYING) {
			reconnectTime[i] = 0;
		}
		if ((curTime - reconnectTime[i]) > (3 * 2 * 1000)
				&& reconnectTime[i] != 0) {
			reconnectTime[i] = 0;
			this.handler.post(new PlayRunnble(i));
			Log.e("playState", "连接失败，重连设备1111111111.");

			iPlayFlowState[i] = CONNECTTING;
		}

	}

	/**
	 * The running poller notices this only after it finishes its current page walk.
	 */
	public void stopGetState() {
		getStateFlag = false;
		isRun = false;
	}

	/**
	 * Pushes the full state of canvas i to the listener. Frame-rate text is only sent for state 2,
	 * which is PLAYING. The seek bar follows canvas i's player time only while the selected canvas
	 * is playing back.
	 */
	public void sendSateMessage(int i, int state) {
		if (this.stateChangeListener != null) {
			this.stateChangeListener.stateChange(i, state,
					state == 2 ? canvas[i].getPlayFrameRate() : "",
					canvas[i].Name, onePageNums);
			this.stateChangeListener.isTalk(i, canvas[i].IsPPt());
			this.stateChangeListener.isPlaying(i, state == 2);
			this.stateChangeListener.isRecord(i,
					canvas[i].getVideoRecordState());
			this.stateChangeListener.isAudio(i, canvas[i].IsAudio());
			this.stateChangeListener.isMainStream(i, canvas[i].stream);
			if (seekTimeBar != null && seekTimeBar.isShown() && isPlayed()
					&& isPlayBack()) {
				long currntTime = canvas[i].player.GetCurrentTime_Int();
				seekTimeBar.setTime(currntTime);

			}

		}
	}

	/**
	 * Created with the view, so it runs on the looper of the thread that built the layout. It
	 * handles the poller's message 0, where arg1 is the canvas and arg2 the state. An empty
	 * message from StopAll reads as canvas 0 in state 0 (READY).
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Ignores indices that fall outside an array replaced since the message was sent.
				if (msg.arg1 >= canvas.length)
					return;
				// 播放隐藏pgb
				if (msg.arg2 != CONNECTTING) {
					canvas[msg.arg1].setProgressVisible(false);
					if (msg.arg2 == STOP || msg.arg2 == READY)
						canvas[msg.arg1].setBtnAddVisible(true);
					else
						canvas[msg.arg1].setBtnAddVisible(false);
				}

				canvas[msg.arg1]
						.setState(showState(msg.arg2)
								+ " "
								+ (msg.arg2 == PLAYING ? canvas[msg.arg1]
										.getPlayFrameRate() : ""));
				// Only the selected canvas reaches the listener.
				if (index == msg.arg1) {
					sendSateMessage(msg.arg1, msg.arg2);
				}
			}
		}
	};

	/**
	 * Maps a raw state to display text. Codes 10, 6 and 7 get the buffering, pause and stop texts,
	 * and any code not listed falls back to connect_fail.
	 */
	public String showState(int str) {
		String state = "";
		if (str == CONNECTTING) {
			state = con.getString(R.string.connecting);
		} else if (str == PLAYING) {
			state = con.getString(R.string.playing);
		} else if (str == CONNECTTING_FAIL) {
			state = con.getString(R.string.connect_fail);
		} else if (str == STOP) {
			state = con.getString(R.string.stop);
		} else if (str == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			state = con.getString(R.string.passworderro);
		} else if (str == NPC_D_MPI_MON_ERROR_USERID_ERROR) {
			state = con.getString(R.string.usererro);
		} else if (str == NPC_D_MPI_MON_ERROR_REJECT_ACCESS) {
			state = con.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
		} else if (str == READY) {
			state = con.getString(R.string.ready);
		} else if (str == 10) {
			state = con.getString(R.string.buffering);
		} else if (str == 0X06) {
			state = con.getString(R.string.pause);
		} else if (str == 0X07) {
			state = con.getString(R.string.stop);
		} else {
			state = con.getString(R.string.connect_fail);
		}
		return state;
	}

	/**
	 * 播放当前页所有画面
	 */
	public void PlayAll() {
		// Starts the current page's canvases below total without checking isPrepared and without
		// starting the poller. It clears the keep-last-frame flag on every canvas, including those
		// on other pages.
		for (int i = 0; i < canvas.length; i++) {
			if (i >= currentPage * onePageNums
					&& i < currentPage * onePageNums + onePageNums
					&& i < total) {
				iPlayFlowState[i] = CONNECTTING;
				canvas[i].Play();
			}
			canvas[i].SetbCleanLastView(false);
		}
	}

	/**
	 * 同步播放，停止后重新播放
	 * 
	 */
	public void playAll() {
		// Stops indices 0 to onePageNums-1, which is the first page whatever currentPage is. Each
		// canvas is restarted from its CurrentStop callback.
		for (int i = 0; i < this.onePageNums; i++) {
			if (i < this.total) {
				if (canvas[i].isPrepared()) {
					canvas[i].Stop(new CurrentStop(i));
				}
			}
		}
	}

	public void playCurrentPage(int i) {

		if (i < this.total) {
			if (canvas[i].isPrepared()) {
				canvas[i].Stop(new CurrentStop(i));

			}
		}
	}

	/**
	 * The completion callback may arrive off the view's thread. Posting runs play(index) on the
	 * view's queue, which also restarts the poller.
	 */
	public class CurrentStop implements StopLisenter {
		public int index;

		public CurrentStop(int i) {
			index = i;
		}

		@Override
		public void complete(VideoCanvas canvas) {
			post(new Runnable() {

				@Override
				public void run() {
					play(index);
				}
			});
		}
	}

	/**
	 * 停止后重新播放
	 * 
	 */
	public void playCurrentPage() {

		// Same loop as playAll, so it counts from index 0 rather than from currentPage.
		for (int i = 0; i < this.onePageNums; i++) {
			if (i < this.total) {
				if (canvas[i].isPrepared()) {
					canvas[i].Stop(new CurrentStop(i));

				}
			}
		}
	}

	/**
	 * 设置布局切换时画面播放与暂停处理
	 */
	private void initeViewPagerContents(boolean isNotLane) {
		try {

			// Detaches canvases from the old page layouts so they can be added to new ones.
			if (contentViews != null) {
				for (int i = 0; i < contentViews.length; i++) {
					if (contentViews[i] != null) {
						contentViews[i].removeAllViews();
					}
				}
			}
			// Arrays are resized to pageNums*onePageNums, and existing entries are copied by
			// index. Going from 1 page of 4 to 4 pages of 1 keeps size 4; extra slots get new,
			// unprepared canvases in READY.
			int pageSize = onePageNums * pageNums;
			VideoCanvas[] canvass = new VideoCanvas[pageSize];
			int[] iPlayFlowStateTemp = new int[pageNums * onePageNums];
			long[] reconnectTimeTemp = new long[pageNums * onePageNums];
			for (int i = 0; i < canvass.length; i++) {
				if (i < canvas.length) {
					canvass[i] = canvas[i];
					iPlayFlowStateTemp[i] = iPlayFlowState[i];
					reconnectTimeTemp[i] = reconnectTime[i];
				} else {
					canvass[i] = new VideoCanvas(0, 0, con, isScreenScale,
							isFluent);
					iPlayFlowStateTemp[i] = READY;
					reconnectTimeTemp[i] = 0;

				}
			}
			iPlayFlowState = iPlayFlowStateTemp;
			reconnectTime = reconnectTimeTemp;
			canvas = canvass;
			// Clamps the selection when the arrays shrink.
			if (index >= canvas.length) {
				index = canvas.length - 1;
			}

			for (int i = 0; i < canvas.length; i++) {
				// 初始化所有视图和层
				int page = i / this.onePageNums;
				// A new page layout is created at each page's first index, and canvas() fills it
				// with that page's canvases.
				if (i % this.onePageNums == 0) {
					RelativeLayout content = new RelativeLayout(con);
					canvas(content, page, this.onePageNums);
					content.setOnTouchListener(new ParentViewListener());

					contentViews[page] = content;
				}

			}

			playViewPagerAdapter = new PlayViewPagerAdapter(contentViews);
			setAdapter(playViewPagerAdapter);
			// The current page follows from the selected index; index 5 with 4 per page gives page
			// 1.
			this.currentPage = index / this.onePageNums;
			// Starts current-page canvases below total that are prepared, not playing, not
			// buffering (state 10) and not marked to clear their last frame. Playing canvases on
			// other pages stop but keep their last frame. initeData passes false, so no playback
			// starts there.
			if (isNotLane) {
				for (int i = 0; i < canvas.length; i++) {
					if (i < total) {
						if (i >= currentPage * onePageNums
								&& i < currentPage * onePageNums + onePageNums) {
							// 缓冲中的画面不重复播放
							if (canvas[i].isPlayed() == false
									&& canvas[i].getState() != 10) {
								if (canvas[i].isPrepared()
										&& !canvas[i].tempbCleanLastView) {
									iPlayFlowState[i] = CONNECTTING;
									canvas[i].Play(); // 播放对应viewPager中存在通道。
								}
							}
						} else if (canvas[i].isPlayed()) {
							try {
								canvas[i].SetbCleanLastView(false);
								canvas[i].Stop();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
			setCurrentItem(currentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入canvas
	 */
	public void canvas(RelativeLayout pane, int page, int onePageNums) {

		// Cell size is the play area divided by sqrt(onePageNums) in each direction; 1080x720 with
		// 9 per page gives 3x3 cells of 360x240.
		int rLeng = playWidth;
		int hLeng = playHight;

		int bw = rLeng, bh = hLeng;
		int mNumber = (int) Math.sqrt(onePageNums);
		if (isLand) {


			bw = playWidth / mNumber;
			bh = playHight / mNumber;
			String s="land , w:" + rLeng + ",h" + hLeng + ",rows:" + mNumber;

		} else {
			bw = playWidth / mNumber;
			bh = playHight / mNumber;
			String s="potrat , w:" + rLeng + ",h" + hLeng + ",rows:" + mNumber;

		}
		int left = 0;
		int top = 0;
		for (int i = page * onePageNums; i < page * onePageNums + onePageNums; i++) {
			if (i >= canvas.length || canvas[i] == null) {
				break;
			}
			pane.addView(layout(canvas[i], left * bw, top * bh, bw, bh).getView());
			left++;
			// 一行排满后换到下一行
			if ((i + 1) % mNumber == 0) {
				top++;
				left = 0;
			}
		}

	}

	/**
	 * 设置画面的位置和大小
	 */
	private VideoCanvas layout(VideoCanvas v, int left, int top, int w, int h) {
		// The rectangle stored in ci is what getCanvasIndex hit-tests.
		v.setPosition(left, top);
		v.setSize(w, h);
		CanvasInfo ci = v.ci;
		ci.left = left;
		ci.right = left + w;
		ci.top = top;
		ci.bottom = top + h;
		return v;
	}

	/**
	 * 横竖屏切换
	 * 
	 * @param isLand
	 */
	public void setLand(boolean isLand) {
		this.isLand = isLand;
		// Zeroing the size makes freshView recompute it before canvas() divides it.
		playHight = 0;
		playWidth = 0;

		// The rebuild runs on the view's queue after this call returns. Size must come first, the
		// pages second and the selection last, because the page build reads the size and may move
		// index.
		post(new Runnable() {

			@Override
			public void run() {
				try {
					freshView();
					initeViewPagerContents(true);
					selectCanvas(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化播放参数
	 * 
	 * @param con
	 * @param nodeList
	 */
	public void initeData(Context con, List<PlayNode> nodeList,
			boolean isScreenScale, boolean isFluent) {

		// One node gives single view, and zero nodes give 16 empty slots. Other counts keep the
		// current onePageNums.
		this.isScreenScale = isScreenScale;
		this.isFluent = isFluent;
		this.con = con;
		this.nodeList = nodeList;
		total = nodeList.size();
		if (total == 1) {
			onePageNums = 1;
		} else if (total == 0) {
			total = 16;
		}
		// Ceiling division: 6 nodes at 4 per page gives (6-1)/4+1 = 2 pages and 8 canvases, with
		// slots 6 and 7 left unprepared.
		pageNums = (total - 1) / onePageNums + 1;
		currentPage = 0;
		index = 0;
		contentViews = new RelativeLayout[pageNums];
		canvas = new VideoCanvas[pageNums * onePageNums];
		iPlayFlowState = new int[pageNums * onePageNums];
		reconnectTime = new long[pageNums * onePageNums];

		for (int i = 0; i < onePageNums * pageNums; i++) {

			canvas[i] = new VideoCanvas(0, 0, con, isScreenScale, isFluent);
			canvas[i].setRefreshListhandler(refreshListhandler);

		}
		for (int i = 0; i < nodeList.size(); i++) {

			PlayNode pn = nodeList.get(i);
			// Null nodes leave their canvas unprepared. initeData passes a final false to Prepare,
			// and initePlayBackData passes true.
			if (pn != null) {
				canvas[i].Prepare(pn.getDevId(), pn.getName(),
						pn.getConnParams(), pn.getRoute(), true, false);
			}

		}
		// initeCanvas posts the setLand rebuild. initeViewPagerContents(false) builds the pages
		// now without starting playback.
		initeCanvas(total);

		initeViewPagerContents(false);

	}

	/**
	 * Re-prepares the selected canvas and leaves the layout as it is.
	 */
	public void initeData(PlayNode node) {
		canvas[index].Prepare(node.getDevId(), node.getName(),
				node.getConnParams(), node.getRoute(), true, false);
	}

	public void initeData(PlayNode node, int i) {
		canvas[i].Prepare(node.getDevId(), node.getName(),
				node.getConnParams(), node.getRoute(), true, false);
	}

	/**
	 * Everything is stopped on a background thread first. The handler, created on the calling
	 * thread and so needing its looper, then prepares the selected canvas and calls
	 * complete(null).
	 */
	public void initeAlarmNode(final PlayNode node,
			final StopLisenter stopLisenter) {
		StopAll(new Handler() {
			public void handleMessage(Message msg) {
				canvas[PlayLayout.this.index].Prepare(node.getDevId(),
						node.getName(), node.getConnParams(), node.getRoute(),
						true, false);
				stopLisenter.complete(null);
				super.handleMessage(msg);
			}
		});

	}

	/**
	 * 初始化回放参数
	 * 
	 * @param nodeList
	 */
	public void initePlayBackData(List<PlayNode> nodeList, TDateTime duration,
			TDateTime current, SeekTimeBar seekTime, List<VideoListResult> data) {

		// Nodes and data are matched by index, so data needs an entry for each node and seekTime
		// must be non-null. Canvases beyond the node count are stopped and cleared.
		this.nodeList = nodeList;
		for (int i = 0; i < canvas.length; i++) {
			if (i < nodeList.size()) {
				PlayNode pn = nodeList.get(i);

				canvas[i].Prepare(pn.getDevId(), pn.getName(),
						pn.getConnParams(), pn.getRoute(), true, true);
				canvas[i].initePlayBackTime(duration, current);
				canvas[i].vediodData = data.get(i);
			} else {
				try {
					canvas[i].SetbCleanLastView(true);
					canvas[i].stopAndClearData();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		this.seekTimeBar = seekTime;
		seekTimeBar.setDate(TDateTimeToData(duration));
		seekTimeBar.setPlayCoreAndParameters(canvas[index].player, duration,
				current, 0);
		if (canvas[index].vediodData != null) {
			seekTimeBar.setTimeArea(canvas[index].vediodData.multiData);
		}

	}

	/**
	 * No zero padding is added, so month 3 and day 7 give "-3-7" after the year.
	 */
	public String TDateTimeToData(TDateTime iSelectTime) {
		return iSelectTime.iYear + "-" + iSelectTime.iMonth + "-"
				+ iSelectTime.iDay;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitleView(TextView title) {
		this.tvTitle = title;
	}

	/**
	 * Stops synchronously. The final empty message makes handler refresh canvas 0 as READY.
	 */
	public void StopAll() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				try {
					iPlayFlowState[i] = STOP;
					canvas[i].SetbCleanLastView(true);
					canvas[i].Stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Same stop loop on a new thread. The given handler receives its message only after every stop
	 * call has returned.
	 */
	public void StopAll(final Handler handler) {

		new Thread() {
			public void run() {
				for (int i = 0; i < canvas.length; i++) {
					if (canvas[i].isPrepared()) {
						try {
							iPlayFlowState[i] = STOP;
							canvas[i].SetbCleanLastView(true);
							canvas[i].Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				handler.sendEmptyMessage(0);
			}

		}.start();

	}

	/**
	 * 重连当前页的画面，停止其他页正在播放的画面
	 */
	public void reconnect() {
		// tempbCleanLastView is cleared before it is tested, so every prepared canvas on the page
		// that is not playing reconnects, and playing playback canvases reconnect too. This method
		// sets each canvas's own flow field rather than iPlayFlowState.
		for (int i = 0; i < canvas.length; i++) {
			if (i < total) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums + onePageNums) {
					canvas[i].tempbCleanLastView = false;
					if (canvas[i].isPlayed() && canvas[i].isPlayBack) {
						canvas[i].iPlayFlowState = CONNECTTING;
						canvas[i].Reconnect();
					} else if (!canvas[i].isPlayed() && canvas[i].isPrepared()) {
						if (!canvas[i].tempbCleanLastView) {
							canvas[i].iPlayFlowState = CONNECTTING;
							canvas[i].Reconnect();
						}
					}
				} else if (canvas[i].isPlayed()) {
					try {
						canvas[i].SetbCleanLastView(false);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void release() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				canvas[i].release();
			}
		}
	}

	/**
	 * 恢复当前页画面的播放，停止其他页正在播放的画面
	 */
	public void resume() {
		// Unlike reconnect, this keeps any canvas whose tempbCleanLastView is set stopped.
		for (int i = 0; i < canvas.length; i++) {
			if (i < total) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums + onePageNums) {
					if (!canvas[i].isPlayed() && canvas[i].isPrepared()) {
						if (!canvas[i].tempbCleanLastView) {
							canvas[i].iPlayFlowState = CONNECTTING;
							// 停止前为实时预览则重新预览，否则重新回放
							if (canvas[i].beforeStopState == 0) {
								canvas[i].Play();
							} else {
								canvas[i].PlayBack();
							}
						}
					}
				} else if (canvas[i].isPlayed()) {
					try {
						canvas[i].SetbCleanLastView(false);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public class AddOnClick implements View.OnClickListener {
		public int index;

		public AddOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
		}
	}

	public class ViewOnPageListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
			isScroll = true;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Starts prepared, idle canvases on the new page and stops playing or buffering ones
		 * elsewhere, keeping their last frame. It then selects the page's first canvas, so page 2
		 * at 4 per page selects 8.
		 */
		public void onPageSelected(final int p) {
			isScroll = false;
			currentPage = p;
			for (int i = 0; i < canvas.length; i++) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums + onePageNums) {
					if (i < total) {
						if (canvas[i].isPlayed() == false
								&& canvas[i].isPrepared()) {
							if (!canvas[i].tempbCleanLastView) {
								iPlayFlowState[i] = CONNECTTING;
								canvas[i].Play();// 切换播放，播放当前页显示的view。
							}
						}
					}
				} else if (canvas[i].isPlayed() || canvas[i].isBuffing()) {
					try {
						canvas[i].SetbCleanLastView(false);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			selectCanvas(currentPage * onePageNums);// 保持选中播放View
		}
	}

	public class ParentViewListener implements View.OnTouchListener {

		private float downX;
		private float upX;
		private float downY;
		private float upY;
		private int downIndex;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The callback sees every event before any handling. onTouch always returns true, so
			// this listener consumes all touches on the page.
			if (touchCallback != null) {
				touchCallback.onTouchCallback(event);
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 手指压下屏幕
				downX = event.getX();
				downY = event.getY();
				downIndex = getCanvasIndex(downX, downY);
				break;
			case MotionEvent.ACTION_UP: // 最后一个手指离开屏幕

				upX = event.getX();
				upY = event.getY();
				int upIndex = getCanvasIndex(upX, upY);

				// A touch that starts outside every canvas ends here, with no selection or PTZ
				// command.
				if (downIndex == -1) {
					return true;
				}
				// Double tap only applies in multi-canvas layouts. It passes preOnePageNums as the
				// grid to return to.
				if (total != ROW_TOTAL_1) {
					isDoubleClick(downIndex, preOnePageNums);
				}
				// Pressing and releasing on the same canvas, when it is not already selected,
				// selects it. Otherwise, in single view, the PTZ controls are toggled, and drags
				// take this branch as well.
				if (downIndex == upIndex && PlayLayout.this.index != downIndex) {
					selectCanvas(downIndex);
				} else {
					if (onePageNums == 1) {
						if (isShowPtz) {
							isShowPtz = false;
						} else {
							isShowPtz = true;
						}
						if (stateChangeListener != null) {
							stateChangeListener.showControlBtn(
									PlayLayout.this.index, isShowPtz);
						}
					}
				}

				// Sends the direction chosen during the drag and stops it a second later. -1 sends
				// nothing.
				setPTZ(moveDirection);

				break;
			case MotionEvent.ACTION_MOVE:
				// 下、上、左、右
				if (!isCanScroll()) {
					float cX = event.getX();
					float cY = event.getY();
					if (cY - downY > OFFSET_VAULE) {
						count = 0;
						if (cX - downX > OFFSET_VAULE) {
							moveDirection = CORE_DOWN_LEFT;

						} else if (downX - cX > OFFSET_VAULE) {
							moveDirection = CORE_DOWN_RIGHT;

						} else {
							moveDirection = MD_DOWN;

						}

					} else if (downY - cY > OFFSET_VAULE) {
						count = 0;
						if (cX - downX > OFFSET_VAULE) {
							moveDirection = CORE_UP_LEFT;

						} else if (downX - cX > OFFSET_VAULE) {
							moveDirection = CORE_UP_RIGHT;

						} else {
							moveDirection = MD_UP;

						}

					} else if (cX - downX > OFFSET_VAULE) {
						count = 0;
						moveDirection = MD_LEFT;

					} else if (downX - cX > OFFSET_VAULE) {
						count = 0;
						moveDirection = MD_RIGHT;

					}
				} else {
					// A pinch that spreads more than 100 px past oldDist shows fewer canvases: 4
					// becomes single view of the selected canvas, 16 becomes 9 and 9 becomes 4.
					// Pinching in changes 4 to 9 and 9 to 16. mode resets to -1, so each pinch
					// makes one change.
					if (mode == 1) {
						if (event.getPointerCount() > 1) {
							newDist = spacing(event);
							if (newDist > oldDist && newDist - oldDist > 100) {
								if (onePageNums == ROW_TOTAL_4) {
									setOnePageOneNum(index);
								} else if (onePageNums == ROW_TOTAL_16) {
									isSinglePlayView = false;
									setOnePageNum(9);
								} else if (onePageNums == ROW_TOTAL_9) {
									isSinglePlayView = false;
									setOnePageNum(4);
								}
								mode = -1;
							} else if (newDist < oldDist
									&& oldDist - newDist > 100) {
								if (onePageNums == 4) {
									isSinglePlayView = false;
									setOnePageNum(9);

								} else if (onePageNums == 9) {
									isSinglePlayView = false;
									setOnePageNum(16);
								}
								mode = -1;

							}
						}
					} else {
						mode = -1;
					}

				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger on the selected, playing canvas in single view switches its
				// image to matrix scaling for zoom. A second finger anywhere else arms pinch
				// regridding.
				if (event.getPointerCount() > 1) {
					// 验证两指是否放在当前播放的画面上，如果不在，则不进入放大处理

					int two = getCanvasIndex(event.getX(1), event.getY(1));
					if (two == index) {
						if (canvas[index].getState() == PlayLayout.PLAYING) {
							if (onePageNums == ROW_TOTAL_1) {

								canvas[index].imgVideo
										.setScaleType(ImageView.ScaleType.MATRIX);
							}
						}
					} else {
						oldDist = spacing(event);
						mode = 1;
					}

				}
				break;

			}
			// While in matrix mode, every event goes to the canvas's deal object. When it returns
			// true, scaling reverts to FIT_CENTER or FIT_XY according to isScreenScale.
			if (canvas[index].imgVideo.getScaleType() == ImageView.ScaleType.MATRIX) {
				if (canvas[index].deal.set(canvas[index].imgVideo, event)) {
					canvas[index]
							.setScaleType(isScreenScale ? ImageView.ScaleType.FIT_CENTER
									: ImageView.ScaleType.FIT_XY);
				}
			}
			return true;
		}
	}

	public int[] getPlayRate() {
		// Returns null unless the selected canvas is prepared and playing.
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			return canvas[index].getPlayRate();
		} else {
			return null;
		}
	}

	public void setAudio() {
		// Toggles the selected canvas and mutes all others, so at most one canvas has audio on.
		for (int i = 0; i < canvas.length; i++) {

			if (index != i) {
				canvas[i].setIsAudio(false);
			} else {
				if (canvas[i].IsAudio()) {
					canvas[i].setIsAudio(false);
				} else {
					canvas[i].setIsAudio(true);
				}
			}
		}
	}

	public void setPPT() {
		// Same toggle for talk: only the selected canvas can end up with it enabled.
		for (int i = 0; i < canvas.length; i++) {

			if (index != i) {
				canvas[i].setPPT(false);
			} else {
				if (canvas[i].IsPPt()) {
					canvas[i].setPPT(false);
				} else {
					canvas[i].setPPT(true);
				}
			}
		}
	}

	public void setPPT(boolean isPPT) {
		if (canvas[index].isPrepared()) {
			canvas[index].setPPT(isPPT);
		}
	}

	/**
	 * Distance between the first two pointers; (0,0) and (300,400) give 500.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 切换为单画面显示 */
	public void setOnePageOneNum(int index) {
		// pageNums is multiplied by the old per-page count so every slot gets its own page; 2
		// pages of 4 become 8 pages of 1.
		isSinglePlayView = true;
		preOnePageNums = onePageNums;
		onePageNums = 1;
		pageNums = pageNums * preOnePageNums;
		this.index = index;
		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}
		contentViews = new RelativeLayout[pageNums];
		this.initeViewPagerContents(true);
		String s="canvas length=" + canvas.length + ",onePageNums=" + onePageNums
				+ ",pageNums=" + pageNums + ",currentPage=" + currentPage
				+ ",index=" + index;
		this.selectCanvas(index);

	}

	/** 切换每页的画面数 */
	public void setOnePageNum(int num) {
		// Does nothing if the count is unchanged. Otherwise pages are recomputed from total, so
		// total 6 at 9 per page gives 1 page, and the PTZ controls are hidden.
		if (num == onePageNums)
			return;
		isSinglePlayView = false;
		onePageNums = num;
		pageNums = (total - 1) / onePageNums + 1;
		
		isShowPtz = false;
		if (stateChangeListener != null) {
			stateChangeListener.showControlBtn(
					PlayLayout.this.index, isShowPtz);
			
		}
		for (RelativeLayout r : contentViews) {
			r.removeAllViews();
		}
		contentViews = new RelativeLayout[pageNums];
		this.initeViewPagerContents(true);
		this.selectCanvas(index);

	}

	public boolean IsAudio() {
		return canvas[index].IsAudio();
	}

	public boolean isPPT() {
		return canvas[index].IsPPt();
	}

	/**
	 * -1 means no direction. Drags set it, and setPTZ(byte) sends it and resets it.
	 */
	private byte moveDirection = -1;

	/**
	 * Sends at speed 3 with no automatic stop.
	 */
	public void sendPTZCommand(byte id) {
		if (id == -1) {
			return;
		}
		int[] location = new int[2];
		getLocationOnScreen(location);
		new Rect(location[0], location[1], location[0] + getWidth(),
				location[1] + getHeight());
		setPTZ(id, 3);
		moveDirection = -1;
	}
	
	
	public void setPTZ(byte id) {
		if (id != -1) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			new Rect(location[0], location[1], location[0] + getWidth(),
					location[1] + getHeight());
			setPTZ(id, 3);

			// 1秒后停止云台转动
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setPTZ(0, 0);
				}
			}, 1000);
			moveDirection = -1;
		}
	}

	public void setPTZ(int method, int speed) {
		
		// Commands only reach the selected canvas's player while it is playing.
		if (canvas[index].isPlayed()) {
			canvas[index].player.SetPtz(method, speed);
		}
	}

	public void setShowListener(ShowStopLayoutListener showListener) {
		this.showListener = showListener;
	}

	public ShowStopLayoutListener getShowListener() {
		return this.showListener;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	/**
	 * Implements every callback as a no-op.
	 */
	public static class ShowStopLayout implements ShowStopLayoutListener {
		public boolean isShown = false;
		public boolean isMoveed = false;

		@Override
		public void showStateListener(boolean state) {

		}

		@Override
		public void isMoveVisibleListener(boolean state) {

		}

		@Override
		public void isStop(boolean isStop) {

		}

	}

	public interface ShowStopLayoutListener {
		public void showStateListener(boolean isShown);

		public void isMoveVisibleListener(boolean isMoved);

		public void isStop(boolean isStop);

	}

	/**
	 * Returns false instead of throwing when the array is null or the index is out of range.
	 */
	public boolean isPlayed() {
		boolean res = false;
		try {
			if (canvas != null) {
				if (canvas.length > index) {
					res = canvas[index].isPlayed();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public boolean isPrepared() {

		return canvas[index].isPrepared();
	}

	/**
	 * Run by stopHandler after the stopDelayed delay. It reports STOP for each prepared canvas and
	 * marks those not already STOP as RECONNECT so reconnet restarts them once polling resumes.
	 * Then it stops them; a failure clears isRun.
	 */
	public class StopRunable implements Runnable {

		@Override
		public void run() {
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].isPrepared()) {
					try {
						if (stateChangeListener != null) {
							stateChangeListener.stateChange(i, STOP, "",
									canvas[i].Name, onePageNums);
						}
						if (iPlayFlowState[i] != STOP) {
							iPlayFlowState[i] = RECONNECT;
						}

						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
						isRun = false;
					}
				}

			}
		}
	}

	public boolean isSnapVideo() {
		return canvas[index].isSnapVideo();
	}

	/**
	 * Stops everything in the background, then rebuilds and calls complete(null) on the handler's
	 * thread, which must have a looper.
	 */
	public void initeData(final Context con, final List<PlayNode> lst,
			final boolean isScreenScale, final boolean isFluent,
			final StopLisenter stopLisenter) {
		StopAll(new Handler() {
			public void handleMessage(Message msg) {
				PlayLayout.this.initeData(con, lst, isScreenScale, isFluent);
				stopLisenter.complete(null);
				super.handleMessage(msg);
			}
		});
	}

	/**
	 * sleep 一段时间，然后停止播放
	 * 
	 * @param isStop
	 * @param sleep
	 */
	public void stopDelayed(boolean isStop, int sleep) {
		// A pending delayed stop is always cancelled first. With true, isRun is cleared so the
		// next play starts a new poller, and everything stops after sleep ms; stopDelayed(true,
		// 3000) stops all three seconds later unless cancelled again.
		fragmentIsStop = isStop;
		stopHandler.removeCallbacks(stopRunble);
		if (isStop) {
			isRun = false;
			stopHandler.postDelayed(stopRunble, sleep);
		}

	}

	/**
	 * 判断是否当前正在播放回放
	 * 
	 * @return
	 */
	public boolean isPlayBack() {
		return canvas[index].isPlayBack;
	}

	public void setPlayBack(boolean isPlaback) {
		this.isPlayBack = isPlaback;
	}

	public Handler getRefreshListhandler() {
		return refreshListhandler;
	}

	/** 播放数据 */

	public void playBack(int i) {

		// State 6 resumes. Any other state restarts playback and stamps reconnectTime with the
		// current time rather than 0.
		if (canvas[i].getState() == 6) {// 暂停
			canvas[i].Resume();
		} else {
			canvas[i].SetbCleanLastView(false);
			canvas[i].iPlayFlowState = CONNECTTING;
			canvas[i].reconnectTime = System.currentTimeMillis();
			canvas[i].PlayBack();
		}

	}

	public boolean getAudio() {
		if (canvas[index].isPrepared()) {
			// Audio counts as on when the player's voice is not paused.
			return !canvas[index].player.GetIsVoicePause();
		}
		return false;
	}

	/**
	 * A first tap on the already selected canvas sets count to 1 and schedules run() 200 ms later
	 * to reset it. A second tap on the same canvas while count is still 1, so within 200 ms,
	 * toggles single view. Returns false only when it toggles.
	 */
	public boolean isDoubleClick(int index, int currentNum) {
		if (count == 0 && PlayLayout.this.index == index) {
			count++;
			fTime = System.currentTimeMillis();
			clickHandler.postDelayed(this, 200);
		} else if (count == 1 && PlayLayout.this.index == index) {
			if ((System.currentTimeMillis() - fTime) < 500) {
				if (!isSinglePlayView) {
					setOnePageOneNum(index);
					isSinglePlayView = true;
				} else {
					isSinglePlayView = false;
					setOnePageNum(currentNum);
				}
				return false;
			} else {
				count = 0;
			}
		}
		return true;
	}

	@Override
	public void run() {
		// Closes the double-tap window opened by isDoubleClick.
		count = 0;
	}

	public StateChangeListener getStateChangeListener() {
		return stateChangeListener;
	}

	public void setStateChangeListener(StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	public String getStateStr() {
		return canvas[index].getStateStr();
	}

	public void setVideoPath(String path, String name) {

		canvas[index].setVideoPath(path, name);
	}

	public void setVideoPath(String path) {

		canvas[index].setVideoPath(path);
	}

	public void setAlbumPath(String path, String name) {

		canvas[index].setAlbumPath(path, name);
	}

	public void setAlbumPath(String path) {

		canvas[index].setAlbumPath(path);
	}

	public boolean isLand() {
		return this.isLand;
	}

	public void setIsAudio(boolean isAudio) {
		if (canvas[index].isPrepared()) {

			canvas[index].setIsAudio(isAudio);
		}

	}

	public void playBackPause() {

		if (canvas[index].getState() == PLAYING) {
			try {
				canvas[index].pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void playBackPlayAndPause() {
		if (canvas[index].getState() == 6) {// 暂停
			if (canvas[index].isPrepared()) {
				playBack(index);
			}
		} else if (canvas[index].getState() == PLAYING) {
			try {
				canvas[index].pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public long getDataCount() {
		if (canvas != null && canvas.length > 0) {
			return canvas[index].getDatacount();
		}
		return 0;
	}

	public void setMediaStreamType(int type) {
		if (canvas[index] != null) {
			canvas[index].setMediaStreamType(type);
		}
	}

	/**
	 * Seconds since the epoch at local midnight today. MILLISECOND is not reset, but dividing by
	 * 1000 drops it.
	 */
	public int getTodayTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return (int) (calendar.getTimeInMillis() / 1000);
	}

	/**
	 * TDateTime months are 1-based, hence the minus 1. The time of day stays at the current time,
	 * and the result is in seconds.
	 */
	public int getCurrentTime(TDateTime tDateTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, tDateTime.iYear);// 年
		calendar.set(Calendar.MONTH, tDateTime.iMonth - 1);// 月
		calendar.set(Calendar.DAY_OF_MONTH, tDateTime.iDay);// 日
		return (int) (calendar.getTimeInMillis() / 1000);
	}

	public void clearSeekBar() {
		if (seekTimeBar != null) {
			seekTimeBar.setTimeArea(null);
		}

	}

	public void setScreenScale(boolean isScreenScale) {
		canvas[index].setScreenScale(isScreenScale);
	}

	public String getCurrentSelectId() {
		return canvas[index].ConnParams;
	}

	/**
	 * Returns 1 when the selected slot is null.
	 */
	public int getStreamType() {
		return canvas[index] != null ? canvas[index]
				.getStreamType() : 1;
	}

	public void setSelectChangeListener(
			SelectChangeListener selectChangeListener) {
		this.selectChangeListener = selectChangeListener;
	}
}
