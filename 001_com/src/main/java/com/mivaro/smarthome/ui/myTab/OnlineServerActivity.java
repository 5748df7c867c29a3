/*
 * Runs a live text chat with a remote service agent: OnlineServerManger and SendImgProcessor do
 * the network work and report back by posting Message codes to this activity's handler, which
 * routes each code to a handle method. A session starts with b2cChat, may pass through a wait
 * queue, and then keeps a comet long-poll loop going that fetches new messages and reopens itself
 * with the latest synckey. Five mutually exclusive state flags (start, queue, chat, offline, end)
 * decide through isSend whether the user may send text, faces or images. Each outgoing row's
 * adapter index is the task id that later send or upload replies use to update that row's status.
 */
package com.mivaro.smarthome.ui.myTab;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.adapter.FacePagerAdapter;
import com.mivaro.smarthome.adapter.OnlineMessageAdapter;
import com.mivaro.smarthome.bean.myTab.Msg;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineServerActivity extends SmartHomeBaseActivity {

	private static final String TAG = OnlineServerActivity.class.getSimpleName();

	/**
	 * Message code of the local timer that re-enables timestamps; it is kept apart from the 100 to
	 * 110 codes that carry network replies.
	 */
	private static final int HANDLE_TIME_WAHT = 500;
	/**
	 * 5 * 60 * 1000 = 300000 ms, so five minutes without a new chat row must pass before the next
	 * row gets a timestamp again.
	 */
	private static final int HANDLE_TIME_DELAY = 5 * 60 * 1000;
	/**
	 * These request codes are matched in onActivityResult to tell gallery, camera and evaluation
	 * results apart.
	 */
	private static final int GALLERY_REQUEST_CODE = 100;
	private static final int CAMERA_REQUEST_CODE = 101;
	private static final int EVALUATION_REQUEST_CODE = 102;

	private RelativeLayout rootView;
	private RelativeLayout titleRootView;
	private ImageView backView;
	private TextView titleView;
	private TextView evaluationView;
	private ListView messageView;
	private RelativeLayout bottomOperView;
	private ImageView moreView;
	private RelativeLayout bottomOperMiddleView;
	private EditText inputView;
	private ImageView faceView;
	private TextView sendView;
	private RelativeLayout moreRootView;
	private ImageView galleryView;
	private ImageView cameraView;
	private RelativeLayout faceRootView;
	private ViewPager facePagerView;
	private LinearLayout faceDotView;

	private OnlineServerManger onlineServerManger;
	/**
	 * Created as a field so it exists before initData hands it to OnlineServerManger, which posts
	 * its replies on it.
	 */
	private Handler handler = new MyHandler(this);
	private OnlineMessageAdapter messageAdapter;
	private FacePagerAdapter facePagerAdapter;
	/**
	 * Filled by initLocalFaces and handed out by getLocalFaces, which returns this same instance
	 * and not a copy.
	 */
	private Map<String, String> localFaces = new HashMap<String, String>();

	/**
	 * True when the next chat row should carry a timestamp; the first row added sets it false and
	 * the HANDLE_TIME_WAHT timer sets it true again.
	 */
	private boolean isShowTime = true;

	/**
	 * Root height from the previous layout pass, compared in setRoot to notice that the root has
	 * shrunk.
	 */
	private int oldRootViewHeight;

	/**
	 * Stays empty when no user bean is available; it is sent with every chat request.
	 */
	private String custNum = "";
	private String companyId;
	private String chatId;
	/**
	 * Comet sync position taken from each comet reply and passed to the next comet call; an empty
	 * value is passed when a new chat begins.
	 */
	private String synckey = "";
	private String customerId;
	private String channelId;
	/**
	 * The five session flags below are kept mutually exclusive by their setters: setting one true
	 * clears the other four.
	 */
	private boolean isStart = false;
	private boolean isQueue = false;
	private boolean isOffline = false;
	private boolean isEnd = false;
	private boolean isChat = false;
	/**
	 * Set once an evaluation is returned with RESULT_OK; it stops the evaluation screen from
	 * opening again.
	 */
	private boolean isEvaluationed = false;

	/**
	 * Kept between launching the camera and onActivityResult, because the camera result is read
	 * from this file path and not from the returned Intent.
	 */
	private String cameraPhotoPath;

	/**
	 * Holds the activity only weakly, so messages still queued after the activity is gone do not
	 * keep it in memory and are dropped.
	 */
	protected static class MyHandler extends Handler {

		private final WeakReference<OnlineServerActivity> mActivityReference;

		MyHandler(OnlineServerActivity activity) {
			mActivityReference = new WeakReference<OnlineServerActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been garbage collected, in which case the message is
			// ignored.
			final OnlineServerActivity activity = mActivityReference.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

	/**
	 * Casts msg.obj to the type each handler expects for its code; for 102, 105 and 106, arg1
	 * carries the adapter row index of the message being sent.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			handleB2CStatus((Map<String, String>) msg.obj);
			break;
		case 101:
			handleB2CChat((Map<String, String>) msg.obj);
			break;
		case 102:
			handleSendMsg((Map<String, String>) msg.obj, msg.arg1);
			break;
		case 103:
			handleGetMsg((List<Msg>) msg.obj);
			// After the fetched messages are shown, the comet poll is reopened with the current
			// synckey so that the loop keeps running.
			onlineServerManger.comet(chatId, custNum, synckey);
			break;
		case 105:
			handleImage((String) msg.obj, msg.arg1);
			break;
		case 106:
			// Code 106 means the image upload failed, so an empty id makes handleImage mark the
			// row as failed.
			handleImage("", msg.arg1);
			break;
		case 108:
			handleWaitQueue((Map<String, String>) msg.obj);
			break;
		case 110:
			handleComet((Map<String, String>) msg.obj);
			break;
		case HANDLE_TIME_WAHT:
			isShowTime = true;
			break;
		default:
			break;
		}
	}

	public boolean isStart() {
		return isStart;
	}

	/**
	 * The nested setters are called with false, so they clear their own flags without calling back
	 * into this one, and the recursion ends after one level.
	 */
	public void setStart(boolean isStart) {
		this.isStart = isStart;
		if (this.isStart) {
			this.setQueue(false);
			this.setChat(false);
			this.setOffline(false);
			this.setEnd(false);
		}
	}

	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
		if (this.isOffline) {
			this.setStart(false);
			this.setQueue(false);
			this.setChat(false);
			this.setEnd(false);
		}
	}

	public boolean isQueue() {
		return isQueue;
	}

	public void setQueue(boolean isQueue) {
		this.isQueue = isQueue;
		if (this.isQueue) {
			this.setStart(false);
			this.setChat(false);
			this.setOffline(false);
			this.setEnd(false);
		}
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
		if (this.isEnd) {
			this.setStart(false);
			this.setQueue(false);
			this.setChat(false);
			this.setOffline(false);
		}
	}

	public boolean isChat() {
		return isChat;
	}

	public void setChat(boolean isChat) {
		this.isChat = isChat;
		if (this.isChat) {
			this.setStart(false);
			this.setQueue(false);
			this.setOffline(false);
			this.setEnd(false);
		}
	}

	/**
	 * The dialog's OK button either finishes the activity (isClose true) or only dismisses the
	 * dialog; it returns early once the activity is finishing, so no dialog is shown on a closing
	 * window.
	 */
	private void showFail(String failText, final boolean isClose) {
		if (this == null || this.isFinishing()) {
			return;
		}
		final FailDialog commonDialg = new FailDialog(this,
				R.style.versionDialog, failText);
		commonDialg.show();
		commonDialg.setSize(ViewUtils.getWidthSize(540),
				ViewUtils.getHightSize(240));
		commonDialg.setOkText(getString(R.string.confirm));
		commonDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClose) {
					close();
				} else {
					commonDialg.dismiss();
				}
			}
		});
	}

	/**
	 * Restarts the five-minute timer on every new row, so timestamps come back only after a quiet
	 * gap; for example, rows at 0:00, 2:00 and 8:00 get stamps at 0:00 and 8:00 only.
	 */
	private void handleTime() {
		handler.removeMessages(HANDLE_TIME_WAHT);
		handler.sendEmptyMessageDelayed(HANDLE_TIME_WAHT, HANDLE_TIME_DELAY);
	}

	private boolean isShowTime() {
		return isShowTime;
	}

	private void setShowTime(boolean isShowTime) {
		this.isShowTime = isShowTime;
	}

	/**
	 * Handles the wait-queue reply: code 2 reports the queue position, code 1 means an agent has
	 * taken the chat, and any other code ends the session as offline.
	 */
	private void handleWaitQueue(Map<String, String> result) {
		if (!CommonUtils.isMapEmpty(result)) {
			String code = result.get("code");
			if ("2".equals(code)) {
				String waitQueueId = result.get("waitQueueId");
				// waitQueueId must be a decimal integer string and is shown as one-based, so a
				// value of "0" is displayed as position 1.
				String waitQueueText = getString(R.string.wait_queue_num,
						Integer.valueOf(waitQueueId) + 1);
				receiveMessage(waitQueueText);
			} else if ("1".equals(code)) {
				chatId = result.get("chatId");
				customerId = result.get("customerId");
				String title = result.get("nickName");
				String greeting = result.get("greeting");
				setTitle(title);
				receiveMessage(greeting);
				// Clearing this flag tells exitWaitQueue in onDestroy that there is no longer a
				// queue place to leave.
				onlineServerManger.isWaitQueue = false;
				this.setChat(true);
				// An empty synckey starts a new comet sequence for the chat id just received.
				onlineServerManger.comet(chatId, custNum, "");
			} else if ("5".equals(code)) {
				setTitle(getString(R.string.create_talk_fail));
				this.setOffline(true);
				String text = getString(R.string.chat_fail_tip);
				showFail(text, true);
			} else {
				setTitle(getString(R.string.create_talk_fail));
				this.setOffline(true);
				String text = getString(R.string.chat_fail_tip);
				showFail(text, true);
			}
		}
	}

	/**
	 * Handles code 100: an empty map or an "error" key ends the session with a dialog that closes
	 * the screen; codes 1 and 0 go on to b2cChat.
	 */
	private void handleB2CStatus(Map<String, String> result) {
		if (CommonUtils.isMapEmpty(result)) {
			// handle network
			this.setOffline(true);
			String failText = getString(R.string.network_withoutnet);
			showFail(failText, true);
			return;
		}
		if (result.containsKey("error")) {
			String errorMsg = result.get("errorMsg");
			this.setOffline(true);
			showFail(errorMsg, true);
			return;
		}
		String text = "";
		String code = result.get("code");
		if ("1".equals(code)) {
			text = getString(R.string.code_b2c_status_online);
			onlineServerManger.b2cChat(custNum);
		} else if ("0".equals(code)) {
			// Code 0 still requests a chat, but with a blank title instead of the online text.
			text = "";
			onlineServerManger.b2cChat(custNum);
		} else if ("-1".equals(code)) {
			text = getString(R.string.code_b2c_status_no_channel);
			this.setOffline(true);
			String failText = getString(R.string.chat_fail_tip);
			showFail(failText, true);
		} else {
			this.setOffline(true);
			String failText = getString(R.string.unknown_error);
			showFail(failText, true);
		}
		// Runs on every branch after the early returns, so the title is cleared on the
		// unknown-code branch because text stays empty there.
		setTitle(text);
	}

	/**
	 * Handles the chat-creation reply (code 101): code 1 opens the chat and starts the comet loop,
	 * code 2 joins the wait queue, and every other code marks the session offline and shows a
	 * dialog that closes the screen.
	 */
	private void handleB2CChat(Map<String, String> result) {
		if (CommonUtils.isMapEmpty(result)) {
			// handle network
			this.setOffline(true);
			String failText = getString(R.string.network_withoutnet);
			showFail(failText, true);
			return;
		}
		if (result.containsKey("error")) {
			String errorMsg = result.get("errorMsg");
			this.setOffline(true);
			showFail(errorMsg, true);
			return;
		}
		String text = "";
		String code = result.get("code");
		if ("-1".equals(code)) {
			text = getString(R.string.code_b2c_chat_no_channel);
			this.setOffline(true);
			String failText = getString(R.string.chat_fail_tip);
			showFail(failText, true);
		} else if ("0".equals(code)) {
			text = getString(R.string.code_b2c_chat_offline);
			this.setOffline(true);
			String failText = getString(R.string.chat_fail_tip);
			showFail(failText, true);
		} else if ("1".equals(code)) {
			// The ids stored here are sent with every later sendMsg, endChat and evaluation call.
			channelId = result.get("channelId");
			companyId = result.get("companyId");
			chatId = result.get("chatId");
			customerId = result.get("customerId");
			String title = result.get("nickName");
			String greeting = result.get("greeting");
			text = title;
			receiveMessage(greeting);
			this.setChat(true);
			onlineServerManger.comet(chatId, custNum, "");
		} else if ("2".equals(code)) {
			text = getString(R.string.code_b2c_chat_busy);
			// The queue state blocks sending until handleWaitQueue gets code 1; channelId and
			// companyId are kept because exitWaitQueue needs them too.
			setQueue(true);
			channelId = result.get("channelId");
			companyId = result.get("companyId");
			onlineServerManger.waitQueue(companyId, channelId, custNum);
		} else if ("3".equals(code)) {
			text = getString(R.string.has_talk);
			this.setOffline(true);
			String failText = getString(R.string.chat_fail_tip);
			showFail(failText, true);
		} else if ("4".equals(code)) {
			text = getString(R.string.max_queue_limit);
			this.setOffline(true);
			String failText = getString(R.string.chat_fail_tip);
			showFail(failText, true);
		} else if ("5".equals(code)) {
			text = getString(R.string.create_talk_fail);
			this.setOffline(true);
			String failText = getString(R.string.chat_fail_tip);
			showFail(failText, true);
		} else {
			text = getString(R.string.create_talk_fail);
			this.setOffline(true);
			String failText = getString(R.string.unknown_error);
			showFail(failText, true);
		}
		setTitle(text);
	}

	/**
	 * Keeps the comet loop going: an empty reply polls again, notice 1 fetches messages (the 103
	 * reply then polls again), 2 and 5 poll again directly, and 3 and 4 end the chat; any other
	 * notice stores the synckey but sends no further request.
	 */
	private void handleComet(Map<String, String> result) {
		if (CommonUtils.isMapEmpty(result)) {
			onlineServerManger.comet(chatId, custNum, synckey);
		} else {
			String key = result.get("synckey");
			// The synckey is stored before branching, so each branch that polls again already uses
			// the new key.
			this.synckey = key;
			String msgNotice = result.get("msgNotice");
			if ("1".equals(msgNotice)) {
				onlineServerManger.getMsg(chatId);
			} else if ("2".equals(msgNotice) || "5".equals(msgNotice)) {
				onlineServerManger.comet(chatId, custNum, synckey);
			} else if ("3".equals(msgNotice) || "4".equals(msgNotice)) {
				// custormer close
				List<Msg> messages = new ArrayList<Msg>();
				Msg msg = new Msg();
				msg.direction = "custormer";
				msg.msgCentent = getString(R.string.end_chat_tip);
				msg.msgType = "100";
				if (isShowTime()) {
					String time = String.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
				// Called before the end notice is added, so the state is already end and the
				// closing dialog is shown by the time the row appears.
				custormerEndChat();
				messageAdapter.addMessages(messages);
				messageView.setSelection(messageView.getBottom());
			}
		}
	}

	/**
	 * taskId is the adapter index that the sender recorded when it added the row, so this reply
	 * updates that exact row.
	 */
	private void handleSendMsg(Map<String, String> result, int taskId) {
		// Ignores a reply whose index is not a valid row, for example when no row exists at that
		// index any more.
		if (messageAdapter.getCount() > taskId) {
			Msg msg = messageAdapter.getItem(taskId);
			if (CommonUtils.isMapEmpty(result)) {
				// send fail
				msg.status = "-1";
				messageAdapter.notifyDataSetChanged();
			} else {
				String ret = result.get("ret");
				// ret "1" means the agent side has closed: the row is marked failed and the chat
				// ends; any ret other than "0" or "1" leaves the row in its sending state "0".
				if ("1".equals(ret)) {
					// custorm close
					msg.status = "-1";
					messageAdapter.notifyDataSetChanged();
					custormerEndChat();
				} else if ("0".equals(ret)) {
					// send success
					msg.status = "1";
					messageAdapter.notifyDataSetChanged();

				}
			}
		}
	}

	private void handleGetMsg(List<Msg> msgs) {
		if (msgs == null || msgs.size() == 0) {
			return;
		}
		receiveMessage(msgs);
	}

	/**
	 * Skipped when chatId is empty, for example after custormerEndChat has cleared it, so no end
	 * request is sent for a chat that has already ended.
	 */
	private void endChat() {
		if (!TextUtils.isEmpty(chatId)) {
			onlineServerManger.endChat(chatId);
		}
	}

	/**
	 * Leaves the queue only while the manager's isWaitQueue flag is set; handleWaitQueue clears it
	 * once an agent accepts.
	 */
	private void exitWaitQueue() {
		if (onlineServerManger.isWaitQueue) {
			onlineServerManger.exitWaitQueue(companyId, channelId, custNum);
		}
	}

	private void clearChatData() {
		onlineServerManger.clearChatData();
	}

	/**
	 * Order matters: initData creates the manager, setFacePager creates the adapter that
	 * setFaceDot(0) counts, and initStatus comes last because its replies write to views and to
	 * the message adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_server);
		initData();
		initLocalFaces();
		initView();
		setRoot();
		setBack();
		setTitle("");
		setEvaluation();
		setMessage();
		setMore();
		setInput();
		setFace();
		setFacePager();
		setFaceDot(0);
		setSend();
		setGallery();
		setCamera();
		initStatus();
	}

	/**
	 * Maps each bracketed face token to a key ending in "_png"; callers read the map through
	 * getLocalFaces.
	 */
	private void initLocalFaces() {
		localFaces.put("[微笑]", "1_png");
		localFaces.put("[鼓掌]", "2_png");
		localFaces.put("[媚眼]", "3_png");
		localFaces.put("[喜欢]", "4_png");
		localFaces.put("[亲亲]", "5_png");
		localFaces.put("[偷笑]", "6_png");
		localFaces.put("[得意]", "7_png");
		localFaces.put("[呆萌]", "8_png");
		localFaces.put("[感动]", "9_png");
		localFaces.put("[惊讶]", "10_png");
		localFaces.put("[装傻]", "11_png");
		localFaces.put("[害羞]", "12_png");
		localFaces.put("[调皮]", "13_png");
		localFaces.put("[囧]", "14_png");
		localFaces.put("[耍酷]", "15_png");
		localFaces.put("[生气]", "16_png");
		localFaces.put("[愤怒]", "17_png");
		localFaces.put("[挖鼻]", "18_png");
		localFaces.put("[不屑]", "19_png");
		localFaces.put("[嚷嚷]", "20_png");
		localFaces.put("[奋斗]", "21_png");
		localFaces.put("[伤心]", "22_png");
		localFaces.put("[沮丧]", "23_png");
		localFaces.put("[求抱]", "24_png");
		localFaces.put("[晕]", "25_png");
		localFaces.put("[汗]", "26_png");
		localFaces.put("[委屈]", "27_png");
		localFaces.put("[痛苦流涕]", "28_png");
		localFaces.put("[疑问]", "29_png");
		localFaces.put("[恐惧]", "30_png");
		localFaces.put("[困]", "31_png");
		localFaces.put("[爆炸]", "32_png");
		localFaces.put("[贱笑]", "33_png");
		localFaces.put("[紧张]", "34_png");
		localFaces.put("[嘿YOU]", "35_png");
		localFaces.put("[惊喜]", "36_png");
		localFaces.put("[抱歉]", "37_png");
		localFaces.put("[鄙视]", "38_png");
		localFaces.put("[抓狂]", "39_png");
		localFaces.put("[失落]", "40_png");
		localFaces.put("[睡着]", "41_png");
		localFaces.put("[禁言]", "42_png");
		localFaces.put("[讨厌]", "43_png");
		localFaces.put("[孤独]", "44_png");
		localFaces.put("[再见]", "45_png");
		localFaces.put("[沉默]", "46_png");
		localFaces.put("[清高]", "47_png");
		localFaces.put("[凌乱]", "48_png");
		localFaces.put("[财迷]", "49_png");
		localFaces.put("[生病]", "50_png");
		localFaces.put("[醉酒]", "51_png");
		localFaces.put("[献花]", "52_png");
		localFaces.put("[石化]", "53_png");
		localFaces.put("[雷人]", "54_png");
		localFaces.put("[投降]", "55_png");
		localFaces.put("[同意]", "56_png");
		localFaces.put("[点赞]", "57_png");
		localFaces.put("[你懂的]", "58_png");
		localFaces.put("[笑泪]", "59_png");
		localFaces.put("[奔跑]", "60_png");
		localFaces.put("[乐颠]", "61_png");
		localFaces.put("[快跑]", "62_png");
	}

	/**
	 * Leaves the queue and ends the chat on the server before the manager's chat data is cleared,
	 * then drops pending handler messages so none arrive after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		exitWaitQueue();
		endChat();
		clearChatData();
		removeHandler();
	}

	/**
	 * Removes queued messages by code, including the five-minute timer, so none of them is
	 * delivered after onDestroy.
	 */
	private void removeHandler() {
		if (handler != null) {
			handler.removeMessages(100);
			handler.removeMessages(101);
			handler.removeMessages(102);
			handler.removeMessages(103);
			handler.removeMessages(104);
			handler.removeMessages(105);
			handler.removeMessages(106);
			handler.removeMessages(107);
			handler.removeMessages(108);
			handler.removeMessages(109);
			handler.removeMessages(HANDLE_TIME_WAHT);
		}
	}

	/**
	 * The user's custNum is read once here; if no user bean exists, the empty default is what gets
	 * sent.
	 */
	private void initData() {
		onlineServerManger = new OnlineServerManger(handler);
		if (ApplicationUtils.getInstance().getUserBean() != null) {
			custNum = ApplicationUtils.getInstance().getUserBean().custNum;
		}
		// These reference values are set before initView, whose ViewUtils size, margin and font
		// calls follow.
		ViewUtils.setScreenWidth(640);
		ViewUtils.setScreenHeight(1136);
	}

	/**
	 * Without a network connection a dialog that closes the screen is shown and no state flag is
	 * set; otherwise the start state blocks sending while b2cChat is pending.
	 */
	private void initStatus() {
		if (!UIHelper.isNetworkConnected(this)) {
			// handle network
			String failText = getString(R.string.network_withoutnet);
			showFail(failText, true);
		} else {
			this.setStart(true);
			onlineServerManger.b2cChat(custNum);
		}
	}

	/**
	 * Looks up each view and applies its ViewUtils size and margin; the more and face panels start
	 * hidden and are toggled later by their buttons.
	 */
	private void initView() {
		rootView = (RelativeLayout) findViewById(R.id.root);
		titleRootView = (RelativeLayout) findViewById(R.id.title_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 88, titleRootView);
		backView = (ImageView) findViewById(R.id.back);
		ViewUtils.setViewSize(24, 42, backView);
		ViewUtils.setViewMargin(24, Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE, backView);
		titleView = (TextView) findViewById(R.id.title);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, titleView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, titleView);
		ViewUtils.setFontSize(36, titleView);
		evaluationView = (TextView) findViewById(R.id.evaluation);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, evaluationView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 24,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				evaluationView);
		ViewUtils.setFontSize(30, evaluationView);
		messageView = (ListView) findViewById(R.id.message);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, messageView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 20, Integer.MIN_VALUE,
				messageView);
		int dividerHeight = ViewUtils.getHightSize(30);
		messageView.setDividerHeight(dividerHeight);
		bottomOperView = (RelativeLayout) findViewById(R.id.bottom_oper);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 100, bottomOperView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, bottomOperView);
		moreView = (ImageView) findViewById(R.id.more);
		ViewUtils.setViewSizeHeightEqual(58, moreView);
		ViewUtils.setViewMargin(20, Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE, moreView);
		bottomOperMiddleView = (RelativeLayout) findViewById(R.id.bottom_oper_middle);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 70,
				bottomOperMiddleView);
		ViewUtils.setViewMargin(20, 20, Integer.MIN_VALUE,
				Integer.MIN_VALUE, bottomOperMiddleView);
		inputView = (EditText) findViewById(R.id.input);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, inputView);
		ViewUtils.setViewMargin(20, 20, Integer.MIN_VALUE,
				Integer.MIN_VALUE, inputView);
		ViewUtils.setFontSize(28, inputView);
		faceView = (ImageView) findViewById(R.id.face);
		ViewUtils.setViewSizeHeightEqual(54, faceView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 10,
				Integer.MIN_VALUE, Integer.MIN_VALUE, faceView);
		sendView = (TextView) findViewById(R.id.send);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, sendView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 20,
				Integer.MIN_VALUE, Integer.MIN_VALUE, sendView);
		ViewUtils.setFontSize(32, sendView);
		moreRootView = (RelativeLayout) findViewById(R.id.more_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, moreRootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, moreRootView);
		int padding = ViewUtils.getHightSize(30);
		moreRootView.setPadding(0, 0, 0, padding);
		ViewUtils.setVisibility(moreRootView, View.GONE);
		galleryView = (ImageView) findViewById(R.id.gallery);
		ViewUtils.setViewSize(72, 100, galleryView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 30, Integer.MIN_VALUE,
				galleryView);
		cameraView = (ImageView) findViewById(R.id.camera);
		ViewUtils.setViewSize(72, 100, cameraView);
		ViewUtils.setViewMargin(60, Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				cameraView);
		faceRootView = (RelativeLayout) findViewById(R.id.face_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 250, faceRootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, faceRootView);
		ViewUtils.setVisibility(faceRootView, View.GONE);
		facePagerView = (ViewPager) findViewById(R.id.face_pager);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, facePagerView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 15, Integer.MIN_VALUE,
				facePagerView);
		faceDotView = (LinearLayout) findViewById(R.id.face_dot);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, faceDotView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, faceDotView);
	}

	/**
	 * Treats a drop in root height of more than 100 px between layout passes as the soft keyboard
	 * opening: the face icon is reset and the list scrolls down.
	 */
	private void setRoot() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int rootViewHeight = rootView.getHeight();
						// For example, with a height of 1800 on the previous pass and 1100 now,
						// the difference of 700 is above 100; on the first pass oldRootViewHeight
						// is 0, so the difference is negative and nothing happens.
						if ((oldRootViewHeight - rootViewHeight) > 100) {
							faceView.setBackgroundResource(R.drawable.icon_face);
							messageView.setSelection(messageView.getBottom());
						}
						oldRootViewHeight = rootViewHeight;
					}
				});
	}

	/**
	 * Returns true only when the network is connected and none of the start, queue, offline or end
	 * flags is set, which covers the chat state; checks run in that order, so the first matching
	 * state picks the tip shown when isShowTip is true.
	 */
	private boolean isSend(boolean isShowTip) {
		boolean isCanSend = false;
		if (!UIHelper.isNetworkConnected(this)) {
			// handle network
			if (isShowTip) {
				String failText = getString(R.string.network_withoutnet);
				showFail(failText, true);
			}
		} else if (isStart) {
			if (isShowTip) {
				String failText = getString(R.string.code_b2c_status_online);
				// Start and queue tips only dismiss their dialog, because those states can still
				// move on to chat; offline and end tips close the screen.
				showFail(failText, false);
			}
		} else if (isQueue) {
			if (isShowTip) {
				String failText = getString(R.string.code_b2c_chat_busy);
				showFail(failText, false);
			}
		} else if (isOffline) {
			if (isShowTip) {
				String failText = getString(R.string.send_fail_tip);
				showFail(failText, true);
			}
		} else if (isEnd) {
			if (isShowTip) {
				String failText = getString(R.string.end_chat_tip);
				showFail(failText, true);
			}
		} else {
			isCanSend = true;
		}
		return isCanSend;
	}

	/**
	 * Swaps the pressed and normal icons by hand; returning false lets the view handle the touch
	 * as well.
	 */
	private void setBack() {
		ViewUtils.setClickable(backView, true);
		backView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					backView.setBackgroundResource(R.drawable.icon_back_select);
					break;

				case MotionEvent.ACTION_UP:
					backView.setBackgroundResource(R.drawable.icon_back_normal);
					v.performClick();
					handleBackTouch();
					break;
				}
				return false;
			}
		});
	}

	private void close() {
		finish();
	}

	private void setTitle(String text) {
		titleView.setText(text);

	}

	private void setEvaluation() {
		ViewUtils.setClickable(evaluationView, true);
		evaluationView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;

				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1);
					v.performClick();
					setEvaluationTouch();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Opens evaluation only during an active chat and only once; isSend(true) shows the matching
	 * tip otherwise.
	 */
	private void setEvaluationTouch() {
		boolean isCanSend = isSend(true);
		if (isCanSend && !isEvaluationed) {
				intentEvaluation(false);
		}
	}

	/**
	 * Hides the keyboard first; is_close travels to the evaluation screen and back, so
	 * onActivityResult knows whether to finish this screen afterwards.
	 */
	private void intentEvaluation(boolean isClose) {
		ViewUtils.controlInputMethod(inputView, false);
		Intent intent = new Intent();
		intent.putExtra("companyId", companyId);
		intent.putExtra("chatId", chatId);
		intent.putExtra("is_close", isClose);
		intent.setClass(this, EvaluationActivity.class);
		startActivityForResult(intent, EVALUATION_REQUEST_CODE);
	}

	/**
	 * The adapter's retry callback gives both the row index and its Msg, so a retry reuses the
	 * same row as the task id.
	 */
	private void setMessage() {
		messageAdapter = new OnlineMessageAdapter(this);
		messageView.setAdapter(messageAdapter);
		messageAdapter.setOnCallback(new OnlineMessageAdapter.OnCallback() {

			@Override
			public void onRetry(int position, Msg msg) {
				retry(position, msg);
			}
		});
		messageView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Starting a finger scroll hides the keyboard and both bottom panels so that more
				// of the list is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					ViewUtils.controlInputMethod(inputView, false);
					ViewUtils.setVisibility(moreRootView, View.GONE);
					ViewUtils.setVisibility(faceRootView, View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void setMore() {
		ViewUtils.setClickable(moreView, true);
		moreView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;

				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1);
					v.performClick();
					performMoreTouch();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Opening the more panel hides the keyboard and the face panel first, so at most one of the
	 * panels or the keyboard is shown at a time.
	 */
	private void performMoreTouch() {
		if (ViewUtils.getVisibility(moreRootView) == View.VISIBLE) {
			ViewUtils.setVisibility(moreRootView, View.GONE);
		} else {
			ViewUtils.controlInputMethod(inputView, false);
			ViewUtils.setVisibility(faceRootView, View.GONE);
			ViewUtils.setVisibility(moreRootView, View.VISIBLE);
		}
	}

	private void setInput() {
		ViewUtils.setClickable(inputView, true);
		// Touching the input box hides both panels so the keyboard does not open on top of them.
		inputView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setVisibility(moreRootView, View.GONE);
					ViewUtils.setVisibility(faceRootView, View.GONE);
					break;

				case MotionEvent.ACTION_UP:
					v.performClick();
					break;
				}
				return false;
			}
		});
		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CharSequence sendText = s;
				// Whitespace-only input counts as empty, so the send label stays grey until there
				// is visible text.
				sendText = sendText.toString().trim();
				if (sendText.length() == 0) {
					sendView.setTextColor(getResources().getColor(
							R.color.color_999999));
				} else {
					sendView.setTextColor(getResources().getColor(
							R.color.color_18B4ED));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void setFace() {
		ViewUtils.setClickable(faceView, true);
		faceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;

				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1);
					v.performClick();
					performFaceTouch();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Toggles between the face panel and the keyboard: the icon shows the keyboard while the face
	 * panel is open and the face icon otherwise.
	 */
	private void performFaceTouch() {
		if (ViewUtils.getVisibility(faceRootView) == View.VISIBLE) {
			ViewUtils.setVisibility(faceRootView, View.GONE);
			faceView.setBackgroundResource(R.drawable.icon_face);
			ViewUtils.controlInputMethod(inputView, true);
		} else {
			faceView.setBackgroundResource(R.drawable.icon_keyboard);
			ViewUtils.controlInputMethod(inputView, false);
			ViewUtils.setVisibility(moreRootView, View.GONE);
			ViewUtils.setVisibility(faceRootView, View.VISIBLE);
		}
	}

	private void setFacePager() {
		facePagerAdapter = new FacePagerAdapter(this);
		facePagerView.setAdapter(facePagerAdapter);
		// Page changes rebuild the dot row so that the selected dot follows the pager.
		facePagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setFaceDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		facePagerAdapter.setOnFaceClick(new FacePagerAdapter.OnFaceClick() {

			@Override
			public void onFaceClick(String face) {
				// A face tap is sent right away, not put into the input box, once isSend allows
				// it.
				boolean isCanSend = isSend(true);
				if (isCanSend) {
					sendFace(face);
				}
			}
		});
	}

	/**
	 * Rebuilds the dot row from scratch, one dot per adapter page, with the dot at position shown
	 * as selected and no left margin on the first dot.
	 */
	private void setFaceDot(int position) {
		int count = facePagerAdapter.getCount();
		faceDotView.removeAllViews();
		int dotRadius = ViewUtils.getWidthSize(8);
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
				dotRadius, dotRadius);
		dotParams.leftMargin = ViewUtils.getWidthSize(15);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(this);
			if (i == 0) {
				dotParams.leftMargin = 0;
			} else {
				dotParams.leftMargin = ViewUtils.getWidthSize(15);
			}
			if (i == position) {
				dot.setBackgroundResource(R.drawable.icon_dian_selected);
			} else {
				dot.setBackgroundResource(R.drawable.icon_dian_normal);
			}
			faceDotView.addView(dot, dotParams);
		}
	}

	private void setSend() {
		ViewUtils.setClickable(sendView, true);
		sendView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;

				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1);
					v.performClick();
					boolean isCanSend = isSend(true);
					if (isCanSend) {
						performSendTouch();
					} else {
						// Returning true consumes the touch when sending is not allowed, after
						// isSend has already shown its tip.
						return true;
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Closes any open panel before reading the input; trimmed empty text only shows a toast and
	 * sends nothing.
	 */
	private void performSendTouch() {
		if (ViewUtils.getVisibility(moreRootView) == View.VISIBLE) {
			ViewUtils.setVisibility(moreRootView, View.GONE);
		}
		if (ViewUtils.getVisibility(faceRootView) == View.VISIBLE) {
			ViewUtils.setVisibility(faceRootView, View.GONE);
		}
		String inputText = inputView.getText().toString().trim();
		if (TextUtils.isEmpty(inputText)) {
			Toast.makeText(this, getString(R.string.input_hint),
					Toast.LENGTH_SHORT).show();
		} else {
			sendMessage(inputText);
		}
	}

	/**
	 * Puts the row back into the sending state "0" and resends it under its original index: image
	 * rows re-upload the local file whose path is stored in msgCentent, and all other rows resend
	 * their content as type "100".
	 */
	private void retry(int position, Msg msg) {
		if (msg != null) {
			String msgType = msg.msgType;
			String errorMsg = msg.msgCentent;
			msg.status = "0";
			messageAdapter.notifyDataSetChanged();
			if ("own_image".equals(msgType)) {
				SendImgProcessor sendImgProcessor = new SendImgProcessor(
						handler);
				File imgFile = new File(errorMsg);
				sendImgProcessor.post(imgFile, position);
			} else {
				onlineServerManger.sendMsg(position, companyId, chatId,
						custNum, customerId, errorMsg, "100");
			}
		}
	}

	/**
	 * Adds the row locally before the request, so it shows at once with status "0", and the reply
	 * later moves it to "1" or "-1".
	 */
	private void sendMessage(String msgCentent) {
		boolean isCanSend = isSend(true);
		if (isCanSend) {
			List<Msg> messages = new ArrayList<Msg>();
			Msg msg = new Msg();
			msg.direction = "own";
			msg.msgType = "100";
			msg.status = "0";
			msg.msgCentent = msgCentent;
			if (isShowTime()) {
				String time = String.valueOf(CommonUtils.getCurrentTime());
				msg.custormTime = time;
				setShowTime(false);
			}
			handleTime();
			messages.add(msg);
			messageAdapter.addMessages(messages);
			messageView.setSelection(messageView.getBottom());
			inputView.setText("");
			// The row just added is the last one, so with three earlier rows its index is 3, and
			// that index is the task id returned in the 102 reply.
			int position = messageAdapter.getCount() - 1;
			onlineServerManger.sendMsg(position, companyId, chatId, custNum,
					customerId, msgCentent, "100");
		}
	}

	/**
	 * Shows a single incoming text row; empty or null text adds nothing and does not restart the
	 * timestamp timer.
	 */
	private void receiveMessage(String msgCentent) {
		if (!TextUtils.isEmpty(msgCentent)) {
			List<Msg> messages = new ArrayList<Msg>();
			Msg msg = new Msg();
			msg.direction = "custormer";
			msg.msgType = "100";
			msg.msgCentent = msgCentent;
			if (isShowTime()) {
				String time = String.valueOf(CommonUtils.getCurrentTime());
				msg.custormTime = time;
				setShowTime(false);
			}
			handleTime();
			messages.add(msg);
			messageAdapter.addMessages(messages);
			messageView.setSelection(messageView.getBottom());
		}
	}

	/**
	 * Turns server message types into display rows: system notices (104, 102, 105, 106, 107)
	 * become type "100" rows with a local tip text, 100 and 101 are kept when non-empty, and 110
	 * becomes type "100" when non-empty.
	 */
	private void receiveMessage(List<Msg> msgs) {
		if (msgs == null || msgs.size() == 0) {
			return;
		}
		List<Msg> messages = new ArrayList<Msg>();
		for (Msg msg : msgs) {
			msg.direction = "custormer";
			String msgType = msg.msgType;
			if ("104".equals(msgType)) {
				// trans chat
				custormerTranschat(msg);
				String msgCentent = msg.msgCentent;
				msg.msgCentent = getString(R.string.translate_chat_tip);
				msg.msgType = "100";
				if (isShowTime()) {
					String time = String
							.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
			} else if ("102".equals(msgType)) {
				// evaluation
				msg.msgCentent = getString(R.string.evaluation_tip);
				msg.msgType = "100";
				if (isShowTime()) {
					String time = String
							.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
			} else if ("105".equals(msgType)) {
				// file
				msg.msgCentent = getString(R.string.file_tip);
				msg.msgType = "100";
				if (isShowTime()) {
					String time = String
							.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
			} else if ("100".equals(msgType) || "101".equals(msgType)) {
				// message
				String text = msg.msgCentent;
				if (!TextUtils.isEmpty(text)) {
					if (isShowTime()) {
						String time = String.valueOf(CommonUtils
								.getCurrentTime());
						msg.custormTime = time;
						setShowTime(false);
					}
					handleTime();
					messages.add(msg);
				}
			} else if ("106".equals(msgType)) {
				// evaluated
				msg.msgCentent = getString(R.string.evaluated_tip);
				msg.msgType = "100";
				if (isShowTime()) {
					String time = String
							.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
			} else if ("107".equals(msgType)) {
				// window shake
				msg.msgCentent = getString(R.string.window_shake_tip);
				msg.msgType = "100";
				if (isShowTime()) {
					String time = String
							.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
			} else if ("110".equals(msgType)) {
				String text = msg.msgCentent;
				msg.msgType = "100";
				if (!TextUtils.isEmpty(text)) {
					if (isShowTime()) {
						String time = String.valueOf(CommonUtils
								.getCurrentTime());
						msg.custormTime = time;
						setShowTime(false);
					}
					handleTime();
					messages.add(msg);
				}
			} else {
				return;
			}
		}
		messageAdapter.addMessages(messages);
		messageView.setSelection(messageView.getBottom());
	}

	/**
	 * Clearing chatId means onDestroy sends no endChat request; the end state then makes isSend
	 * refuse further sends.
	 */
	private void custormerEndChat() {
		companyId = "";
		chatId = "";
		this.setEnd(true);
		String text = getString(R.string.end_chat_tip);
		showFail(text, true);
	}

	/**
	 * A transfer replaces companyId, chatId and customerId, so later sends go to the new agent.
	 */
	private void custormerTranschat(Msg msg) {
		if (msg != null) {
			companyId = msg.companyId;
			chatId = msg.chatId;
			customerId = msg.from;
			setTitle(msg.msgCentent);
		}
	}

	/**
	 * The row is shown locally as own_face, but the face text is sent to the server as a plain
	 * type "100" message.
	 */
	private void sendFace(String msgCentent) {
		boolean isCanSend = isSend(true);
		if (isCanSend) {
			List<Msg> messages = new ArrayList<Msg>();
			Msg msg = new Msg();
			msg.direction = "own";
			msg.msgType = "own_face";
			msg.status = "0";
			msg.msgCentent = msgCentent;
			if (isShowTime()) {
				String time = String.valueOf(CommonUtils.getCurrentTime());
				msg.custormTime = time;
				setShowTime(false);
			}
			handleTime();
			messages.add(msg);
			messageAdapter.addMessages(messages);
			messageView.setSelection(messageView.getBottom());
			int position = messageAdapter.getCount() - 1;
			onlineServerManger.sendMsg(position, companyId, chatId, custNum,
					customerId, msgCentent, "100");
		}
	}

	/**
	 * msgCentent is a local file path; the row shows as own_image and its index becomes the upload
	 * task id reported back in 105 or 106.
	 */
	private void sendImage(String msgCentent) {
		boolean isCanSend = isSend(true);
		if (isCanSend) {
			if (!TextUtils.isEmpty(msgCentent)) {
				List<Msg> messages = new ArrayList<Msg>();
				Msg msg = new Msg();
				msg.direction = "own";
				msg.msgType = "own_image";
				msg.status = "0";
				msg.msgCentent = msgCentent;
				if (isShowTime()) {
					String time = String
							.valueOf(CommonUtils.getCurrentTime());
					msg.custormTime = time;
					setShowTime(false);
				}
				handleTime();
				messages.add(msg);
				messageAdapter.addMessages(messages);
				messageView.setSelection(messageView.getBottom());
				int position = messageAdapter.getCount() - 1;
				SendImgProcessor sendImgProcessor = new SendImgProcessor(
						handler);
				File imgFile = new File(msgCentent);
				sendImgProcessor.post(imgFile, position);
			}
		}
	}

	/**
	 * On a successful upload the returned image id is sent as a type "101" message under the same
	 * task id, so the later 102 reply updates the same row.
	 */
	private void handleImage(String imageId, int taskId) {
		if (messageAdapter.getCount() > taskId) {
			Msg msg = messageAdapter.getItem(taskId);
			if (TextUtils.isEmpty(imageId)) {
				// send fail
				msg.status = "-1";
				messageAdapter.notifyDataSetChanged();
			} else {
				onlineServerManger.sendMsg(taskId, companyId, chatId, custNum,
						customerId, imageId, "101");
			}
		}
	}

	private void setGallery() {
		ViewUtils.setClickable(galleryView, true);
		galleryView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;

				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1);
					v.performClick();
					boolean isCanSend = isSend(true);
					if (isCanSend) {
						performGalleryTouch();
					} else {
						return true;
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The picked image comes back in onActivityResult under GALLERY_REQUEST_CODE.
	 */
	private void performGalleryTouch() {
		CommonUtils.intentGallery(this, GALLERY_REQUEST_CODE);
	}

	private void setCamera() {
		ViewUtils.setClickable(cameraView, true);
		cameraView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;

				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1);
					v.performClick();
					boolean isCanSend = isSend(true);
					if (isCanSend) {
						performCameraTouch();
					} else {
						return true;
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The path is built and stored before the camera starts, because the result is read from that
	 * file.
	 */
	private void performCameraTouch() {
		cameraPhotoPath = getCameraPhotoPath();
		CommonUtils.intentCamera(this, cameraPhotoPath, CAMERA_REQUEST_CODE);
	}

	/**
	 * Joins the photo directory and a new file name from CommonUtils with a slash.
	 */
	private String getCameraPhotoPath() {
		return CommonUtils.getCameraPhotoPath(this) + "/"
				+ CommonUtils.getCameraPhotoFileName();
	}

	/**
	 * Greys out and disables the evaluation label; together with isEvaluationed this stops a
	 * second evaluation.
	 */
	private void handleEvaluationed() {
		isEvaluationed = true;
		evaluationView.setTextColor(getResources().getColor(
				R.color.color_CCCCCC));
		evaluationView.setEnabled(false);
	}

	/**
	 * Gallery and camera results are only used with RESULT_OK; the evaluation result is handled
	 * whenever data is present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GALLERY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			Uri imageUri = data.getData();
			// The content Uri is resolved to a file path, because sendImage and the upload both
			// work from a local File.
			String imagePath = CommonUtils.getRealFilePath(
					getApplicationContext(), imageUri);
			sendImage(imagePath);
		}
		if (requestCode == CAMERA_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			// The photo is sent first and then registered with the media store under its path.
			sendImage(cameraPhotoPath);
			addImageToMediaDB(getApplicationContext(), cameraPhotoPath);
		}
		if (requestCode == EVALUATION_REQUEST_CODE && data != null) {
			// A missing is_close extra counts as true, and a true value closes the screen whatever
			// the result code.
			boolean isClose = data.getBooleanExtra("is_close", true);
			if (isClose) {
				close();
			} else if (resultCode == Activity.RESULT_OK) {
				handleEvaluationed();
			}
		}
	}

	/**
	 * Returns null when the file does not exist or the insert fails; otherwise the new row's Uri
	 * is returned after a media scan broadcast is sent for it.
	 */
	private Uri addImageToMediaDB(Context context, String imgPath) {
		ContentValues values = null;
		Uri uri = null;
		File res = new File(imgPath);
		if (!res.exists()) {
			return uri;
		}
		values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, res.getName());
		values.put(MediaStore.Images.ImageColumns.DATA, imgPath);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "");
		uri = context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri != null) {
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
		return uri;
	}

	/**
	 * Back first closes an open more panel, then an open face panel, and only then goes through
	 * handleBackTouch; back is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ViewUtils.getVisibility(moreRootView) == View.VISIBLE) {
				ViewUtils.setVisibility(moreRootView, View.GONE);
				faceView.setBackgroundResource(R.drawable.icon_face);
				return true;
			}
			if (ViewUtils.getVisibility(faceRootView) == View.VISIBLE) {
				ViewUtils.setVisibility(faceRootView, View.GONE);
				faceView.setBackgroundResource(R.drawable.icon_face);
				return true;
			}
			handleBackTouch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaving during an active chat that has not been evaluated opens evaluation with is_close
	 * true, so this screen closes when it returns; in any other state it closes right away.
	 */
	public void handleBackTouch() {
		boolean isCanEvaluation = isSend(false);
		if (!isCanEvaluation) {
			close();
		} else if (isEvaluationed) {
			close();
		} else {
			intentEvaluation(true);
		}
	}

	/**
	 * Returns the live map from initLocalFaces, so changes made by callers are visible here.
	 */
	public Map<String, String> getLocalFaces() {
		return localFaces;
	}

}
