/*
 * Shows a grid of live video cells inside a ViewPager and lets the user page through it, select
 * cells, resize the grid and steer the selected camera. initeData builds the cell array (pageNums
 * × onePageNums slots) and prepares a node in each slot. setLand installs a pre-draw listener that
 * sizes the view and calls initeViewPagerContents, which places the cells into one RelativeLayout
 * per page. The canvas, iPlayFlowState and reconnectTime arrays are parallel by cell index and are
 * replaced together. A background poller (startGetState) reads each visible cell's state, runs the
 * reconnect logic in reconnet, and posts STATE messages to handler, which updates the overlays and
 * reports the selected cell to the StateChangeListener.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcAddToPlay;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcMainSN;
import com.mivaro.smarthome.rviewmodule.mkvsion.adapter.PlayViewPagerAdapter;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.CustomViewPager;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.PageIndicatorView;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so isDoubleClick can post this object to clickHandler; run() clears the tap
 * counter once the double-tap window has passed.
 */
@SuppressLint("HandlerLeak")
public class PlayLayout extends CustomViewPager implements Runnable {

	/**
	 * Cells-per-page values; initeCanvas matches 1, 4, 8, 9, 12 and 16, and the pinch gesture
	 * moves between 1, 4, 9 and 16.
	 */
	public static final int ROW_TOTAL_1 = 1;
	public static final int ROW_TOTAL_4 = 4;
	public static final int ROW_TOTAL_8 = 8;
	public static final int ROW_TOTAL_9 = 9;
	public static final int ROW_TOTAL_12 = 12;
	public static final int ROW_TOTAL_16 = 16;
	public static final int ROW_TOTAL_25 = 25;

	/**
	 * Pixels a finger must travel from its ACTION_DOWN point before a move counts as a PTZ
	 * direction. For example, a touch that goes down at (200,300) and moves to (350,310) has dx
	 * 150 > 120 and dy 10, which selects direction 12.
	 */
	public final int OFFSET_VAULE = 120;
	public PageIndicatorView pageIndicatorView;
	public int pageNums = 0;
	/**
	 * Also sets the grid: canvas() lays a page out as floor(sqrt(onePageNums)) columns.
	 */
	public int onePageNums = 4;// 每页显示画面数
	public int currentPage = 0;
	/**
	 * Cell i belongs to page i / onePageNums; after initeData the array length is pageNums *
	 * onePageNums.
	 */
	public VideoCanvas[] canvas = {};// 视频画面
	/**
	 * Read by the polling thread on every pass. startGetState sets it and stopDelayed(true) clears
	 * it, which ends the loop after its current page pass.
	 */
	private volatile boolean isRun = false;// 获取状态开关
	/**
	 * The selected cell; PTZ, snap, record, audio and talk all act on canvas[index].
	 */
	public int index = 0;
	private Context con;
	/**
	 * Tap counter for double-click detection: 1 after the first tap on the selected cell, and back
	 * to 0 when run() fires.
	 */
	private int count = 0;
	private long fTime = 0;
	public boolean isSinglePlayView = false;
	public boolean isLand = false;
	public StateChangeListener stateChangeListener;
	public boolean isShowPtz = false;

	private boolean isScreenScale;

	/**
	 * Kept so setLand can remove the previous pre-draw listener before it registers a new one.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	// 画面连接状态，状态分为 准备 连接中/缓存中(其实是一个状态) 连接成功/播放中 连接失败,断开，重连只固定了顺序
	public static final byte READY = 0;
	public static final byte CONNECTTING = 1;
	public static final byte PLAYING = 2;
	public static final byte CONNECTTING_FAIL = 3;
	public static final byte STOP = 4;
	/**
	 * The what code of the per-cell state messages that the poller sends to handler.
	 */
	public final static int STATE = 0;
	/**
	 * StopRunable sets this for cells the user had not stopped; reconnet then posts a reconnect
	 * for them as soon as polling sees them again.
	 */
	public static final byte RECONNECT = 12;

	public List<PlayNode> memoryNodeList;// 临时存储播放列表
	public List<PlayNode> nodeList;
	public ShowStopLayoutListener showListener;
	/**
	 * STOP here marks a user stop, and reconnet ignores those cells. Negative login error codes
	 * are also stored here.
	 */
	public int[] iPlayFlowState;// 判断哪些画面要重连
	/**
	 * Time of the first failure seen for a cell, or 0 when no failure timer is running; reconnet
	 * retries once 6000 ms have passed.
	 */
	public long[] reconnectTime;
	public int viewsNum;// 画面数量

	/**
	 * Runs stopRunble after the delay given to stopDelayed.
	 */
	public Handler stopHandler = new Handler();
	public StopRunable stopRunble = new StopRunable();
	public Handler clickHandler = new Handler();
	public int playWidth = 0;
	public int playHight = 0;

	public RelativeLayout[] contentViews;
	public PlayViewPagerAdapter playViewPagerAdapter;
	public Handler refreshListhandler;
	public int row = 0;
	public int total = 0;
	public boolean fragmentIsStop = false;

	public AcMainSN acMainSN;

	private float oldDist;
	private float newDist;

	/**
	 * Bound to the looper of the thread that constructs the view. It receives STATE messages from
	 * the poller, where arg1 is the cell, arg2 is the state and obj is the activity-resumed flag.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			if(msg.what  == STATE) {
				// The canvas array may have been rebuilt smaller between sending and handling the
				// message, so indexes that are out of range are dropped.
				if (msg.arg1 >= canvas.length) {
					return;
				}

				// 缓冲离播放状态改变，缓冲动画连接动画是否显示
				if (msg.arg2 != CONNECTTING) {
					// Any state other than connecting hides the spinner; the add button appears
					// only for STOP or READY.
					canvas[msg.arg1].setProgressVisible(false);
					if (msg.arg2 == STOP || msg.arg2 == READY) {
						canvas[msg.arg1].setBtnAddVisible(true);
					} else {
						canvas[msg.arg1].setBtnAddVisible(false);
					}
				}

				// Negative states are device error codes. While the activity is not resumed the
				// cell shows the connecting label instead of the error label.
				if (msg.arg2 < 0) {
					boolean isResume = (boolean) msg.obj;
					if (isResume)
						canvas[msg.arg1].setState(showState(msg.arg2));
					else
						canvas[msg.arg1].setState(showState(CONNECTTING));
				} else if (msg.arg2 == CONNECTTING_FAIL) {
					canvas[msg.arg1].setState(showState(msg.arg2));
				} else {
					// For PLAYING, showState returns "" and the frame rate is appended, so the
					// label reads " <rate>"; other states get a trailing space only.
					canvas[msg.arg1]
							.setState(showState(msg.arg2)
									+ " "
									+ (msg.arg2 == PLAYING ? canvas[msg.arg1]
											.getPlayFrameRate() : ""));
				}

				// Only the selected cell is forwarded to the listener, so the controls always
				// reflect the selected cell.
				if (index == msg.arg1) {
					sendSateMessage(msg.arg1, msg.arg2);
				}
			}
		}
	};

	public void setFgPlay(AcMainSN fgPlayActivity) {

		this.acMainSN = fgPlayActivity;
	}

	/**
	 * Posted to handler by reconnet so that the reconnect runs on the handler's thread.
	 */
	public class PlayRunnble implements Runnable {

		public int index;

		public PlayRunnble(int index) {
			this.index = index;
		}

		/**
		 * Only a prepared cell is reconnected. Clearing reconnectTime restarts the 6-second
		 * failure timer in reconnet.
		 */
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

	public void setPageIndicatorView(PageIndicatorView pageIndicatorView) {
		this.pageIndicatorView = pageIndicatorView;
	}

	public PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Paging drives playback: ViewOnPageListener starts the cells on the new page and stops
		// the others.
		setOnPageChangeListener(new ViewOnPageListener());
	}

	public PlayLayout(Context context) {
		super(context);
		setOnPageChangeListener(new ViewOnPageListener());
	}

	public void setRefreshListhandler(Handler handler) {
		this.refreshListhandler = handler;
	}

	/**
	 * Assumes canvas holds at least nodeList.size() slots. Null entries, and cells whose isStoping
	 * flag is set, are skipped; a null list does nothing.
	 */
	public void setNodeList(List<PlayNode> nodeList) {
		if (nodeList == null) {
			return;
		}
		for (int i = 0; i < nodeList.size(); i++) {
			PlayNode pn = nodeList.get(i);
			if (pn != null && !canvas[i].isStoping) {
				canvas[i].setNode(pn);
				canvas[i].Prepare(pn.getName(), pn.getDeviceId(),
						pn.getRoute(), -1, true);
			}
		}
	}

	/**
	 * Stop callback that replays its cell. post() hands play(index) to the view's message queue
	 * instead of running it in the completing thread.
	 */
	public class CurrentStop implements StopLisenter {

		public int index;

		public CurrentStop(int index) {
			this.index = index;
		}

		@Override
		public void complete(VideoCanvas canvas) {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					play(index);
				}
			};
			post(r);
		}
	}

	/**
	 * Walks slots 0 to onePageNums-1, limited to total, and stops each prepared cell with a
	 * CurrentStop so that it plays again once the stop completes.
	 */
	public void playCurrentPage() {
		int start = 0;
		int end = onePageNums;
		for (int i = start; i < end; i++) {
			if (i < total && canvas[i].isPrepared()) {
				canvas[i].Stop(new CurrentStop(i));
			}
		}
	}

	public void selectCanvas(int id) {
		index = id;
		// Clears every highlight and resets every scale type to FIT_XY before marking the new
		// cell; bringToFront keeps the chosen cell drawn above its neighbours.
		ResetCanvasBackground();
		canvas[index].setHightLight(true);
		canvas[index].getView().bringToFront();

	}

	public void playCanvas(int viewsNum) {
			initeCanvas(viewsNum);
	}

	/**
	 * Distance between the first two pointers; for example, pointers at (0,0) and (300,400) give
	 * 500. Callers must ensure there are at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Tests only the cells on the current page against the ci rectangles set by layout(). Edges
	 * are inclusive, so on a shared border the lower index wins; -1 means no cell was hit.
	 */
	public int getCanvasIndex(float x, float y) {
		for (int i = 0; i < canvas.length; i++) {
			if (i >= currentPage * onePageNums
					&& i < currentPage * onePageNums + onePageNums) {
				if (x >= canvas[i].ci.left && x <= canvas[i].ci.right
						&& y >= canvas[i].ci.top && y <= canvas[i].ci.bottom) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Attached to every page view. It turns taps, second-finger presses, drags and pinches into
	 * selection, grid changes, zoom and PTZ commands.
	 */
	public class ParentViewListener implements OnTouchListener {

		/**
		 * -1 means no direction has been captured yet; otherwise it holds the PTZ operation code
		 * chosen in ACTION_MOVE.
		 */
		private byte moveDirection = -1;
		private float x;
		private float y;

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				int clickIndex = getCanvasIndex(x, y);
				if (clickIndex == -1)
					return true;
				// The return value is ignored; a double tap on the selected cell has already
				// switched the layout before the selection check below runs.
				isDoubleClick(clickIndex, preOnePageNums);
				if (index != clickIndex) {
					selectCanvas(clickIndex);
				} else {
					// A tap on the already selected cell in single-cell view toggles the PTZ
					// controls.
					if (onePageNums == 1) {
						isShowPtz = !isShowPtz;
						stateChangeListener.showControlBtn(index, isShowPtz);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger on the selected, playing single cell switches it to MATRIX
				// scaling so that the deal helper handles the zoom. A second finger on any other
				// spot starts a pinch: the pinch distance is recorded and mode becomes 1.
				if (event.getPointerCount() > 1) {
					int id = getCanvasIndex(event.getX(1), event.getY(1));
					if (id == index) {
						if (canvas[index].getState() == PLAYING
								&& onePageNums == 1) {
							canvas[index].imgVideo
									.setScaleType(ImageView.ScaleType.MATRIX);
						}
					} else {
						oldDist = spacing(event);
						mode = 1;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// When isCanScroll() is false, a drag becomes a PTZ direction, chosen by which
				// offsets from the down point exceed OFFSET_VAULE. Vertical movement is checked
				// first, then horizontal.
				if (!isCanScroll()) {
					if (event.getY() - y > OFFSET_VAULE) {
						count = 0;
						if (event.getX() - x > OFFSET_VAULE) {
							// 右下
							moveDirection = 38;
						} else if (x - event.getX() > OFFSET_VAULE) {
							// 左下
							moveDirection = 37;
						} else {
							// 正下
							moveDirection = 10;
						}
					} else if (y - event.getY() > OFFSET_VAULE) {
						count = 0;
						if (event.getX() - x > OFFSET_VAULE) {
							// 右上
							moveDirection = 36;
						} else if (x - event.getX() > OFFSET_VAULE) {
							moveDirection = 35;
						} else {
							// 正上
							moveDirection = 9;
						}
					} else {
						// Horizontal-only moves; if neither offset passes the threshold,
						// moveDirection keeps its last value.
						if (event.getX() - x > OFFSET_VAULE) {
							count = 0;
							moveDirection = 12;
						} else if (x - event.getX() > OFFSET_VAULE) {
							count = 0;
							moveDirection = 11;
						}
					}
				} else {
					// A pinch changes the grid once the spread differs by more than 100 px. For
					// example, oldDist 200 and newDist 320 spread outward by 120, which goes 16→9,
					// 9→4, or 4→single view. Pinching inward by more than 100 goes 4→9 or 9→16.
					// Setting mode to -1 limits each gesture to one change.
					if (mode == 1) {
						if (event.getPointerCount() > 1) {
							newDist = spacing(event);
							if (newDist > oldDist) {
								if (newDist - oldDist > 100) {
									if (onePageNums == ROW_TOTAL_4)
										setOnePageOneNum(index);
									else if (onePageNums == ROW_TOTAL_16) {
										isSinglePlayView = false;
										setOnePageNum(ROW_TOTAL_9);
									} else if (onePageNums == ROW_TOTAL_9) {
										isSinglePlayView = false;
										setOnePageNum(ROW_TOTAL_4);
									}
									mode = -1;
								}
							} else if (newDist < oldDist) {
								if (oldDist - newDist > 100) {
									if (onePageNums == ROW_TOTAL_4) {
										isSinglePlayView = false;
										setOnePageNum(ROW_TOTAL_9);
									} else if (onePageNums == ROW_TOTAL_9) {
										isSinglePlayView = false;
										setOnePageNum(ROW_TOTAL_16);
									}
									mode = -1;
								}
							}
						}
					} else {
						mode = -1;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A captured direction shows a toast over the view's screen bounds and sends that
				// PTZ op at rate 3, then sends setPTZ(0, 0) one second later.
				if (moveDirection != -1) {
					int[] location = new int[2];
					getLocationOnScreen(location);
					Rect rect = new Rect(location[0], location[1], location[0]
							+ getWidth(), location[1] + getHeight());
					Show.toast(con, rect, moveDirection, isLand);
					setPTZ(moveDirection, 3);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							setPTZ(0, 0);
						}
					}, 1000);
					moveDirection = -1;
				}
				break;
			}
			// Runs after every event: while MATRIX zoom is active, each event goes to the deal
			// helper, and its true result restores FIT_XY.
			if (canvas[index].imgVideo.getScaleType() == ImageView.ScaleType.MATRIX) {
				if (canvas[index].deal.set(canvas[index].imgVideo, event)) {
					canvas[index].imgVideo.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			return true;
		}
	}

	/**
	 * Counts only taps on the already selected cell. The first tap sets count to 1 and schedules
	 * run() to clear it after 200 ms, so the second tap must come inside that window. When it
	 * does, single view is toggled: it enlarges clickIndex, or returns to preOnePageNums.
	 */
	public boolean isDoubleClick(int clickIndex, int preOnePageNums) {

		if (this.count == 0 && index == clickIndex) {
			count++;
			fTime = System.currentTimeMillis();
			clickHandler.postDelayed(this, 200); // 发送延迟消息，如果200毫秒内没有接收到第二次点击事件就算单击事件
		} else if (this.count == 1 && index == clickIndex) {
			long currentTimeMillis = System.currentTimeMillis();
			if ((currentTimeMillis - fTime) < 500) {
				if (isSinglePlayView == false) {
					setOnePageOneNum(clickIndex);
					isSinglePlayView = true;
				} else {
					isSinglePlayView = false;
					setOnePageNum(preOnePageNums);
				}

				return false;// 双击
			} else {
				count = 0;
				return true; // 超出双击察觉的时间，重新算

			}
		}
		return true;
	}

	@Override
	public void run() {
		count = 0;
	}

	/**
	 * Assigns the node to the selected cell and prepares it; it does not start playback.
	 */
	public void initeData(PlayNode info) {
		canvas[index].setNode(info);
		canvas[index]
				.Prepare(info.getName(), info.getDeviceId(), info.getRoute(),
						-1, true);
	}

	/**
	 * 1 while a two-finger pinch is in progress, -1 otherwise.
	 */
	public int mode = -1;
	public boolean isScroll = false;

	/**
	 * Needs acMainSN and stateChangeListener to be set. pageNums is the ceiling of total / num;
	 * for example, total 16 and num 9 give 15/9+1 = 2 pages. initeViewPagerContents then pads
	 * canvas to 18 slots and plays the page that holds index.
	 */
	public void setOnePageNum(int num) {
		if (num == onePageNums) {
			return;
		}
		isSinglePlayView = false;
		acMainSN.setSelectPage(num);
		onePageNums = num;
		pageNums = (total - 1) / num + 1;
		isShowPtz = false;
		stateChangeListener.showControlBtn(index, isShowPtz);
		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}

		this.contentViews = new RelativeLayout[pageNums];
		initeViewPagerContents(true);
		selectCanvas(index);

	}

	/**
	 * Stops every cell on a worker thread, then rebuilds and calls stopLisenter.complete(null)
	 * from a Handler created here. The calling thread therefore needs a Looper.
	 */
	public void initeData(Activity con, List<PlayNode> nodeList,
			boolean isScreenScale, StopLisenter stopLisenter) {
		StopAll(new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				initeData(con, nodeList, isScreenScale);
				stopLisenter.complete(null);
				super.handleMessage(msg);
			}
		});
	}

	/**
	 * 初始化画面数据
	 * 
	 * @param con
	 * @param nodeList
	 */
	public void initeData(Activity con, List<PlayNode> nodeList,
			boolean isScreenScale) {
		// A null list finishes the activity. One node forces single-cell view, and an empty list
		// is shown as 16 empty cells. pageNums is the ceiling of total / onePageNums; for example,
		// 6 nodes at 4 per page give 5/4+1 = 2 pages and 8 canvases.
		this.isScreenScale = isScreenScale;
		this.con = con;
		if (nodeList == null) {
			con.finish();
			return;
		}
		this.nodeList = nodeList;
		this.total = nodeList.size();
		if (total == 1) {
			onePageNums = 1;
		} else if (total == 0) {
			total = 16;
		}
		this.pageNums = (total - 1) / onePageNums + 1;
		currentPage = 0;
		index = 0;
		this.contentViews = new RelativeLayout[pageNums];
		canvas = new VideoCanvas[pageNums * onePageNums];
		iPlayFlowState = new int[pageNums * onePageNums];
		reconnectTime = new long[pageNums * onePageNums];
		for (int i = 0; i < pageNums * onePageNums; i++) {
			canvas[i] = new VideoCanvas(0, 0, con, isScreenScale);
			canvas[i].setRefreshListhandler(refreshListhandler);
			canvas[i].btnAdd.setOnClickListener(new AddOnClick(i));
		}

		for (int i = 0; i < nodeList.size(); i++) {

			PlayNode pn = nodeList.get(i);

			if (pn != null) {
				canvas[i].setNode(pn);
				canvas[i].Prepare(pn.getName(), pn.getDeviceId(),
						pn.getRoute(), -1, true);
			}

		}

		// getNodeList clears and refills this.nodeList, which is the caller's list object, so
		// memoryNodeList and nodeList end up as the same list.
		memoryNodeList = getNodeList();

		initeCanvas(total);
		// Builds the pages without playing; until the pre-draw listener measures the view,
		// playWidth and playHight may still be 0.
		initeViewPagerContents(false);
	}

	/**
	 * Opens AcAddToPlay for result with request code 1 and passes the device fields from acMainSN.
	 * con must be an Activity and acMainSN must be set.
	 */
	public class AddOnClick implements OnClickListener {

		public int index;

		public AddOnClick(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			selectCanvas(index);
			Activity mc = (Activity) con;
			Intent intent = new Intent(con, AcAddToPlay.class);
			intent.putExtra("mc_name", acMainSN.deviceName);
			intent.putExtra("mac_id", acMainSN.deviceId);
			intent.putExtra("gwId", acMainSN.gwId);
			mc.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Counts not listed leave row and total unchanged. canvas() derives its own column count from
	 * onePageNums rather than from row.
	 */
	public void initeCanvas(int viewsNum) {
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
		// setLand re-arms the pre-draw listener, which lays the pages out once the size is known.
		// stopDelayed(false, 0) cancels any pending delayed stop.
		setLand(isLand);
		stopDelayed(false, 0);
	}

	/**
	 * Keeps playback limited to the visible page: it starts prepared, unplayed cells on the new
	 * page and stops played or buffering cells elsewhere.
	 */
	public class ViewOnPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int pageIndex) {
			isScroll = true;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageIndex) {
			isScroll = false;
			currentPage = pageIndex;
			for (int i = 0; i < canvas.length; i++) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums + onePageNums) {
					if (i < total && !canvas[i].isPlayed()
							&& canvas[i].isPrepared()) {
						// Cells whose tempbCleanLastView flag is set are not restarted by paging.
						if (!canvas[i].tempbCleanLastView) {
							iPlayFlowState[i] = CONNECTTING;
							canvas[i].Play();
						}
					}
				} else {
					if (canvas[i].isPlayed() || canvas[i].isBuffing()) {
						try {
							canvas[i].SetbCleanLastView(false);
							canvas[i].Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Selects the first cell of the new page and updates the page indicator.
			selectCanvas(currentPage * onePageNums);
			pageIndicatorView.setData(currentPage, pageNums);

		}

	}

	/**
	 * Callers must have allocated contentViews with pageNums entries. The three parallel arrays
	 * are resized to pageNums * onePageNums, existing entries keep their index, and new slots
	 * start READY with no reconnect timer. If the new length is shorter, the dropped cells are not
	 * stopped here.
	 */
	private void initeViewPagerContents(boolean isPlay) {

		// 把之前的数据装入
		if (contentViews != null) {
			for (int i = 0; i < contentViews.length; i++) {
				if (contentViews[i] != null)
					contentViews[i].removeAllViews();
			}
		}

		int tempLength = pageNums * onePageNums;

		VideoCanvas tempCanvas[] = new VideoCanvas[tempLength];

		int tempPlayFlowState[] = new int[pageNums * onePageNums];

		long tempreconnectTime[] = new long[pageNums * onePageNums];
		for (int i = 0; i < tempLength; i++) {
			if (i < canvas.length) {
				tempCanvas[i] = canvas[i];
				tempPlayFlowState[i] = iPlayFlowState[i];
				tempreconnectTime[i] = reconnectTime[i];
			} else {
				tempCanvas[i] = new VideoCanvas(0, 0, con, isScreenScale);
				tempPlayFlowState[i] = READY;
				tempreconnectTime[i] = 0;
				tempCanvas[i].btnAdd.setOnClickListener(new AddOnClick(i));
			}
		}

		iPlayFlowState = tempPlayFlowState;
		reconnectTime = tempreconnectTime;

		canvas = tempCanvas;

		for (int i = 0; i < canvas.length; i++) {

			int currentPage = (int) (i / onePageNums);
			if (i % onePageNums == 0) {
				RelativeLayout pageView = new RelativeLayout(this.con);
				canvas(pageView, currentPage, onePageNums);
				pageView.setOnTouchListener(new ParentViewListener());
				contentViews[currentPage] = pageView;
			}
		}
		playViewPagerAdapter = new PlayViewPagerAdapter(contentViews);
		this.setAdapter(playViewPagerAdapter);
		// index is clamped, then its page becomes current; for example, index 5 at 4 per page
		// gives page 1.
		if (canvas.length <= index)
			index = 0;
		currentPage = (int) index / onePageNums;

		if (isPlay) {
			for (int i = 0; i < canvas.length; i++) {
				if (i < total) {
					if (i >= currentPage * onePageNums
							&& i < currentPage * onePageNums + onePageNums) {
						// State 10, which showState labels as buffering, is treated as already
						// running.
						if (!canvas[i].isPlayed()
								&& canvas[i].getState() != 10) {
							if (canvas[i].isPrepared()
									&& !canvas[i].tempbCleanLastView) {
								iPlayFlowState[i] = CONNECTTING;
								canvas[i].Play();
								canvas[i].getNode().nodeState = PLAYING;
							}
						}
					} else {
						if (canvas[i].isPlayed()) {
							try {
								canvas[i].SetbCleanLastView(false);
								canvas[i].Stop();
								canvas[i].getNode().nodeState = STOP;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		setCurrentItem(currentPage);
		pageIndicatorView.setData(currentPage, pageNums);
	}

	/**
	 * Saves the grid size so a double tap can restore it. pageNums is multiplied by it, so 2 pages
	 * of 4 become 8 single pages and each existing cell keeps its own page.
	 */
	public void setOnePageOneNum(int index) {
		this.isSinglePlayView = true;
		this.preOnePageNums = onePageNums;
		onePageNums = 1;
		pageNums *= preOnePageNums;
		this.index = index;
		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}
		this.contentViews = new RelativeLayout[pageNums];
		initeViewPagerContents(true);
		selectCanvas(index);
	}

	/**
	 * 设置画面的位置和大小
	 * 
	 * @param video
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	private VideoCanvas layout(VideoCanvas video, int x, int y, int width,
			int height) {

		// ci records the cell's hit rectangle, which getCanvasIndex uses.
		video.setPosition(x, y);
		video.setSize(width, height);

		video.ci.left = x;
		video.ci.right = x + width;
		video.ci.top = y;
		video.ci.bottom = y + height;
		return video;
	}

	/**
	 * The cells-per-page to return to when single view is left.
	 */
	private int preOnePageNums = 1;

	/**
	 * 设置布局位置
	 * 
	 * @param rowSize
	 */
	public void canvas(RelativeLayout view, int currentPageIndex, int rowSize) {
		// Cells are playWidth/rows by playHight/rows with rows = floor(sqrt(rowSize)). For
		// example, 1075×967 with rowSize 9 gives 3 columns of 358×322. The wrap test uses the
		// absolute index, which lines up with the page start when rowSize is a multiple of rows,
		// as with 1, 4, 9 and 16. The loop stops at the first null cell.
		int w = playWidth;
		int h = playHight;
		int ww = w;
		int hh = h;
		int rows = 1;
		if (isLand) {
			rows = (int) Math.sqrt(rowSize);
			hh = h / rows;
			ww = w / rows;
		} else {
			rows = (int) Math.sqrt(rowSize);
			ww = w / rows;
			hh = h / rows;
		}

		int x = 0;
		int y = 0;

		for (int i = currentPageIndex * rowSize, j = i; i < j + rowSize
				&& i < canvas.length && canvas[i] != null; i++) {
			view.addView(layout(canvas[i], x * ww, y * hh, ww, hh).getView());
			x++;
			if (((i + 1) % rows == 0)) {
				x = 0;
				y++;
			}
		}
	}

	/**
	 * 连接回调，状态处理
	 * 
	 * @param index
	 * @param state
	 */
	private void reconnet(int index, int state) {

		if (index >= iPlayFlowState.length)
			return;
		if (iPlayFlowState[index] == STOP)
			return;

		// Login errors (-101 and -102) are stored and never retried while the device keeps
		// reporting them.
		if (state == NPC_D_MPI_MON_ERROR_USERID_ERROR
				|| state == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			iPlayFlowState[index] = state;
			return;
		} else if (iPlayFlowState[index] == RECONNECT) {
			Log.e("playState", "重连设备44444.");
			handler.post(new PlayRunnble(index));
		}

		long currentTime = System.currentTimeMillis();
		// The first negative or failed state starts the timer. For example, a failure seen at t=0
		// is retried by the first poll after t=6000 ms, and the cell is marked connecting.
		if ((state < 0 || state == CONNECTTING_FAIL)
				&& reconnectTime[index] == 0) {
			reconnectTime[index] = currentTime;
		}

		if ((currentTime - reconnectTime[index]) > 6000
				&& reconnectTime[index] != 0) {
			reconnectTime[index] = 0;
			handler.post(new PlayRunnble(index));
			Log.e("playState", "连接失败，重连设备1111111111.");
			iPlayFlowState[index] = CONNECTTING;
		}

	}

	public interface ShowStopLayoutListener {
		void isStop(boolean isStop);

		void isMoveVisibleListener(boolean isVisible);

		void showStateListener(boolean isVisible);
	}

	/**
	 * Any state other than STOP and 0 counts as active and is stopped. The STOP flow state keeps
	 * reconnet away from the cell; otherwise the cell is played.
	 */
	public void playAndStop() {
		// 判断在播放状态还是停止状态
		if (canvas[index].getState() != STOP && canvas[index].getState() != 0) {
			try {
				iPlayFlowState[index] = STOP;
				canvas[index].Stop();
				canvas[index].SetbCleanLastView(true);
				canvas[index].getNode().nodeState = STOP;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			play(index);
		}
	}

	/**
	 * Requires canvas to cover the whole current page, which holds after a rebuild because its
	 * length is a multiple of onePageNums.
	 */
	public void RefreshAll() {
		for (int i = (currentPage * onePageNums); i < (currentPage * onePageNums + onePageNums); i++) {
			RefreshChannel(i);
		}
	}

	public void RefreshChannel(final int i) {
		// Cells that are still connecting are left alone; the others are stopped and replayed.
		if (canvas[i].isPrepared() && canvas[i].getState() != CONNECTTING) {
			try {
				if (canvas[i].isPrepared()) {
					canvas[i].stop();
					play(i);
					canvas[i].getNode().nodeState = PLAYING;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setPTZ(int op, int rate) {
		// PTZ commands reach only the selected cell, and only while it is playing.
		if (canvas[index].isPlayed())
			canvas[index].player.SetPtz(op, rate);
	}

	public void ResetCanvasBackground() {

		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null) {
				canvas[i].setHightLight(false);
				canvas[i].imgVideo.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
	}

	public ShowStopLayoutListener getShowListener() {
		return showListener;
	}

	public void setShowListener(ShowStopLayoutListener showListener) {
		this.showListener = showListener;
	}

	/** Plays the selected window. */
	public void play() {
		play(index);
	}

	/**
	 * Clears the last-view flag and the reconnect timer before Play, marks the node PLAYING, and
	 * starts the poller if it is not already running.
	 */
	public void play(int index) {// 播放
		canvas[index].SetbCleanLastView(false);
		iPlayFlowState[index] = CONNECTTING;
		reconnectTime[index] = 0;
		canvas[index].Play();
		if (canvas[index].getNode() != null)
			canvas[index].getNode().nodeState = PLAYING;
		startGetState();
	}

	/**
	 * STOP is recorded at once so the poller stops reconnecting. The blocking Stop runs on its own
	 * thread, and the listener is told STOP without waiting for it.
	 */
	public void stop(final int i) {
		iPlayFlowState[i] = STOP;
		new Thread() {
			@Override
			public void run() {
				if (canvas[i].isPrepared()) {

					try {
						Log.e("Stop()", "Stop()---->");
						canvas[i].Stop();
						canvas[i].getNode().nodeState = STOP;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		sendSateMessage(i, iPlayFlowState[i]);
	}

	/**
	 * Stops every prepared cell on a worker thread, then sends what 0 to the given handler so the
	 * caller resumes on that handler's looper.
	 */
	public void StopAll(final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < canvas.length; i++) {
					if (canvas[i].isPrepared()) {
						try {
							iPlayFlowState[i] = STOP;
							canvas[i].SetbCleanLastView(true);
							canvas[i].stop();
							canvas[i].getNode().nodeState = STOP;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	public void StopAll() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				try {
					iPlayFlowState[i] = STOP;
					canvas[i].SetbCleanLastView(true);
					canvas[i].Stop();
					canvas[i].getNode().nodeState = STOP;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The empty message is what 0 = STATE with arg1 and arg2 both 0. The handler therefore
		// labels cell 0 as READY and, if cell 0 is selected, reports READY to the listener.
		handler.sendEmptyMessage(0);
	}

	// 界面停止时延迟停止所有画面
	public void stopDelayed(boolean fragmentIsStop, int delay) {
		// Every call cancels the pending stop. Only true halts polling and schedules StopRunable
		// after delay ms.
		this.fragmentIsStop = fragmentIsStop;
		stopHandler.removeCallbacks(stopRunble);
		if (fragmentIsStop) {
			isRun = false;
			stopHandler.postDelayed(stopRunble, delay);
		}
	}

	/**
	 * isRun keeps this to a single polling thread.
	 */
	public void startGetState() {
		if (isRun == true)
			return;
		isRun = true;
		new Thread() {
			@Override
			public void run() {
				try {
					synchronized (canvas) {
						while (isRun) {
							// Passes are skipped while ApplicationUtils.netOK is false.
							if (!ApplicationUtils.netOK) {
								continue;
							}
							if (canvas == null)
								continue;
							// Each visible cell costs one sleep: 500 ms in single view and 100 ms
							// otherwise, so a 4-cell page is polled about every 400 ms.
							for (int i = currentPage * onePageNums, start = i; i < start
									+ onePageNums; i++) {

								if (onePageNums == 1) {
									Thread.sleep(500);
								} else if (onePageNums == 4) {
									Thread.sleep(100);
								} else {
									Thread.sleep(100);
								}

								if ((i >= canvas.length && i >= total)
										|| canvas[i] == null) {
									break;
								}

								int state = canvas[i].getState();
								reconnet(i, state);
								Message msg = new Message();
								msg.what = STATE;
								msg.arg1 = i;
								msg.arg2 = state;
								// The activity-resumed flag travels with the state so the handler
								// can choose between the error label and the connecting label.
								msg.obj = AcMainSN.isResume;
								handler.sendMessage(msg);
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * For each prepared cell it reports STOP, marks it RECONNECT unless the user stopped it, then
	 * stops it. RECONNECT lets reconnet restart the cell once polling resumes.
	 */
	public class StopRunable implements Runnable {

		@Override
		public void run() {
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].isPrepared()) {
					try {
						stateChangeListener.stateChange(i, STOP, "",
								canvas[i].Name, PlayLayout.this.onePageNums);
						if (iPlayFlowState[i] != STOP)
							iPlayFlowState[i] = RECONNECT;
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
						isRun = false;
					}
				}
			}
		}
	}

	/**
	 * Maps a state code to its label. PLAYING gives "" so the handler shows only the frame rate,
	 * -112 maps to rview_camera_offline, and unlisted codes get the generic connect-fail label.
	 */
	public String showState(int type) {
		String result = "";

		if (type == CONNECTTING) {
			result = con.getString(R.string.rview_connecting);
		} else if (type == PLAYING) {
			result = "";
		} else if (type == CONNECTTING_FAIL) {
			result = con.getString(R.string.rview_net_connect_fail);
		} else if (type == STOP) {
			result = con.getString(R.string.rview_stop);
		} else if (type == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			result = con.getString(R.string.rview_passworderro);
		} else if (type == NPC_D_MPI_MON_ERROR_USERID_ERROR) {
			result = con.getString(R.string.rview_usererro);
		} else if (type == NPC_D_MPI_MON_ERROR_REJECT_ACCESS) {
			result = con.getString(R.string.rview_NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
		} else if (type == -112) {
			result = con.getString(R.string.rview_camera_offline);
		} else if (type == 0) {
			result = con.getString(R.string.rview_ready);
		} else if (type == 10) {
			result = con.getString(R.string.rview_buffering);
		} else if (type == 7) {
			result = con.getString(R.string.rview_stop);
		} else {
			result = con.getString(R.string.rview_connect_fail);
		}
		return result;
	}

	private static final int NPC_D_MPI_MON_ERROR_USERID_ERROR = -101;
	private static final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR = -102;
	private static final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS = -111;

	/**
	 * Static mapping of reason codes to labels. It defaults to the stop label, and code 1 gives an
	 * empty string.
	 */
	public static String GetDescription(Context con, int iReason) {
		String description = con.getString(R.string.rview_stop);
		switch (iReason) {
		case -9:
			description = con.getString(R.string.rview_net_error);
			break;
		case -10:
			description = con.getString(R.string.rview_no_data);
			break;
		case -11:
			description = con.getString(R.string.rview_exception_error);
			break;
		case -12:
			description = con.getString(R.string.rview_unsupport_device);
			break;

		case -13:
			description = con.getString(R.string.rview_max_channel);
			break;
		case 0:
			description = con.getString(R.string.rview_ready);
			break;
		case 1:
			description = "";
			break;
		case 2:
			description = con.getString(R.string.rview_stop);
			break;
		case 3:
			description = con.getString(R.string.rview_connect_fail);
			break;
		default:
			break;
		}
		return description;
	}

	/**
	 * Requires stateChangeListener. It sends the cell's state, with the frame rate only when
	 * playing, then its talk, playing, record, audio and stream flags.
	 */
	public void sendSateMessage(int i, int arg2) {
		LogX.i("handleMessage", i + "画面" + canvas[i].Name + "状态是：" + arg2);
		stateChangeListener.stateChange(i, arg2,
				arg2 == PlayLayout.PLAYING ? canvas[i].getPlayFrameRate() : "",
				canvas[i].Name, onePageNums);
		stateChangeListener.isTalk(i, canvas[i].IsPPt());
		stateChangeListener.isPlaying(i, arg2 == PlayLayout.PLAYING);
		stateChangeListener.isRecord(i, canvas[i].getVideoRecordState());
		stateChangeListener.isAudio(i, canvas[i].IsAudio());
		stateChangeListener.isMainStream(i, canvas[i].stream);
	}

	public int getStreamType() {
		if (canvas[index] != null) {
			return canvas[index].getStreamType();
		}
		// Returns 1 when the selected slot is null.
		return 1;
	}

	public void setMediaStreamType(int stream) {
		if (canvas[index] != null) {
			canvas[index].setMediaStreamType(stream);
		}
	}

	/**
	 * Rebuilds into the same list object, so memoryNodeList sees the new contents. Cells without a
	 * node, and cells in STOP, are left out.
	 */
	public List<PlayNode> getNodeList() {
		if (nodeList == null) {
			nodeList = new ArrayList<PlayNode>();
		}

		nodeList.clear();
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null && canvas[i].node != null
					&& canvas[i].getState() != STOP) {
				nodeList.add(canvas[i].getNode());
			}
		}

		return nodeList;
	}

	public void snap() throws Exception {
		// Shows a toast when the cell is prepared but not playing, and does nothing when it is not
		// prepared.
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnap();
			} else {
				Toast.makeText(this.con, R.string.rview_only_play_snap,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void snap(String path) throws Exception {
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			canvas[index].setSnap(path);
		}
	}

	public boolean isPlayed() {
		return canvas[index].isPlayed();
	}

	public boolean getAudio() {
		if (canvas[index].isPrepared()) {
			// True when the voice is not paused; false for an unprepared cell.
			return !canvas[index].player.GetIsVoicePause();
		}
		return false;
	}

	public void setIsAudio(boolean isAudio) {
		if (canvas[index].isPrepared()) {
			canvas[index].setIsAudio(isAudio);
		}
	}

	/**
	 * Returns true only when recording was toggled on a playing cell.
	 */
	public boolean record() throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setVideo();
				return true;
			} else {
				Show.toast(con, R.string.rview_only_play_record);
			}
		}
		return false;
	}

	public void setPPT(boolean isPPt) {
		if (canvas[index].isPrepared()) {
			canvas[index].setPPT(isPPt);
		}
	}

	public boolean isPPT() {
		return canvas[index].IsPPt();
	}

	/**
	 * false ends the poller after its current pass. true does not start a poller and makes
	 * startGetState return early.
	 */
	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setStateChangeListener(StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * Starts every cell on the current page within total, and clears the last-view flag on every
	 * canvas.
	 */
	public void PlayAll() {

		for (int i = 0; i < canvas.length; i++) {
			if (i >= currentPage * onePageNums
					&& i < currentPage * onePageNums + onePageNums) {
				if (i < total) {
					iPlayFlowState[i] = CONNECTTING;
					canvas[i].Play();
					if (canvas[i].getNode() != null)
						canvas[i].getNode().nodeState = PLAYING;
				}
			}
			canvas[i].SetbCleanLastView(false);
		}
	}

	public void setLand(boolean isLand) {

		this.isLand = isLand;
		// Zeroing the stored size guarantees that the next pre-draw pass lays the view out again.
		playWidth = 0;
		playHight = 0;
		final ViewTreeObserver vto = getViewTreeObserver();
		if (preDrawListener != null)
			vto.removeOnPreDrawListener(preDrawListener);
		vto.addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

			@SuppressWarnings("deprecation")
			public boolean onPreDraw() {

				int height = getMeasuredHeight();
				int width = getMeasuredWidth();

				// Skips the pass when either measured dimension equals the stored one, so the
				// layout happens once per size change.
				if (width == playWidth || playHight == height) {
					return true;
				}
				FrameLayout.LayoutParams params = null;
				WindowManager wm = (WindowManager) con
						.getSystemService(Context.WINDOW_SERVICE);
				// Width is the display width minus 5. Height is the full display height in
				// landscape, or 9/10 of that width in portrait; for example, 1080 gives 1075×967.
				// The layout params must be FrameLayout.LayoutParams.
				int sh = wm.getDefaultDisplay().getWidth() - 5;
				int sw = wm.getDefaultDisplay().getHeight();
				playWidth = sh;
				params = (FrameLayout.LayoutParams) getLayoutParams();
				if (PlayLayout.this.isLand) {
					params.height = sw;
					playHight = sw;
				} else {
					playHight = sh * 9 / 10;
					params.height = playHight;
				}
				params.width = playWidth;

				params.gravity = Gravity.CENTER_VERTICAL;

				setLayoutParams(params);

				playWidth = sh;
				initeViewPagerContents(false);
				selectCanvas(index);

				return true;
			}
		});

	}

	/**
	 * Releases only prepared cells.
	 */
	public void release() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				canvas[i].release();
			}
		}
	}

	public static final int ADDTOPLAY_SINGLE = 2;
	public static final int ADDTOPLAY_MULTI = 1;
}
