/*
 * Runs an online customer-service chat screen. onCreate checks the network, marks the session as
 * starting and asks OnlineServerManger for the service status. Replies come back as messages to
 * handler and are routed to the handle* methods. Those methods move a five-flag state (start,
 * queue, chat, offline, end), and the setters let at most one of these flags be true. Outgoing
 * text, faces and images are added to MessageAdapter with status "0", and their row index travels
 * with the request so the reply can mark that row "1" or "-1". isSend gates every user action by
 * that state. A five-minute handler timer decides which message shows a time. Leaving goes through
 * the evaluation screen unless the session is unusable or already rated.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import com.mivaro.smarthome.bean.Msg;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.ui.myTab.SendImgProcessor;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @category 在线客服
 */
public class OnlineServerActivity extends SmartHomeBaseActivity {

    private static final String TAG = OnlineServerActivity.class.getSimpleName();

    /**
     * 相册跳转码
     */
    private static final int GALLERY_REQUEST_CODE = 100;
    /**
     * 照相机跳转码
     */
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * 评价跳转码
     */
    private static final int EVALUATION_REQUEST_CODE = 102;

    /**
     * 超时时间--五分钟
     */
    private static final int HANDLE_TIME_DELAY = 300000;
    /**
     * 超时标记
     */
    private static final int HANDLE_TIME_WAHT = 500;

    /**
     * Built in initData with this activity's handler. handleMessage reads messages 100, 101, 102,
     * 103 and 108 as status, chat, send, fetched-message and queue replies, so any new request
     * type also needs a matching case there.
     */
    private OnlineServerManger onlineServerManger;// 在线客服管理类

    /**
     * 消息列表适配器
     */
    private MessageAdapter messageAdapter;
    /**
     * 表情分页适配器
     */
    private FacePagerAdapter facePagerAdapter;

    private RelativeLayout rootView;// 主容器
    private RelativeLayout titleRootView;// 标题容器
    private ImageView backView;// 返回
    private TextView titleView;// 标题
    private TextView evaluationView;// 评价
    private ListView messageView;// 消息
    private RelativeLayout bottomOperView;// 底部操作容器
    private ImageView moreView;// 更多
    private RelativeLayout bottomOperMiddleView;// 底部操作中间容器
    private EditText inputView;// 输入框
    private ImageView faceView;// 表情
    private TextView sendView;// 发送

    private RelativeLayout moreRootView;// 更多容器
    private ImageView galleryView;// 相册
    private ImageView cameraView;// 照相机
    private RelativeLayout faceRootView;// 表情容器
    private ViewPager facePagerView;// 表情分页
    private LinearLayout faceDotView;// 表情点布局

    /**
     * Starts at 0, so the first layout pass sees a negative difference and never counts as a
     * keyboard opening. After that it always holds the root height from the previous layout pass.
     */
    private int oldRootViewHeight;// 主容器旧高度


    /**
     * companyId, chatId and vId come from the chat reply (code 1) or the queue reply (code 2).
     * They are passed to every sendMsg, getMsg and endChat call. custormerEndChat resets them to
     * "", and endChat then skips its request.
     */
    private String companyId;// 访客聊天的公司ID
    private String chatId;// 访客聊天的聊天ID
    private String vId;// 唯一标示
    /**
     * Set only by a chat reply with code 2 and reset to "" when the queue reply admits the
     * visitor. exitWaitQueue therefore sends its request only while the visitor is still waiting
     * in the queue.
     */
    private String gId;// 访客排队ID

    /**
     * 处理消息超时（间隔五分钟内第一条消息显示时间，之后都不显示时间）
     * 是否需要显示时间
     * true--显示时间
     */
    private boolean isShowTime = true;

    //状态
    private boolean isStart = false;//查询状态
    /**
     * isSend checks isStart, isQueue, isOffline and isEnd, but never isChat. Sending is allowed
     * whenever none of those four flags is set.
     */
    private boolean isQueue = false;//排队
    private boolean isOffline = false;//下线
    private boolean isEnd = false;//结束
    private boolean isChat = false;//聊天

    public boolean isStart() {
        return isStart;
    }

    /**
     * Passing true clears the other four flags through their own setters. Those nested calls pass
     * false, so the if inside them fails and nothing recurses. Example: setQueue(true) calls
     * setStart(false), which only stores false and returns. Passing false clears only this flag
     * and can leave every flag false.
     */
    public void setStart(boolean start) {
        isStart = start;
        if (isStart) {
            setQueue(false);
            setChat(false);
            setOffline(false);
            setEnd(false);
        }
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * Same mutual exclusion as setStart. Every failure path sets this flag, and isSend then shows
     * a dialog that closes the screen.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
        if (isOffline) {
            setStart(false);
            setQueue(false);
            setChat(false);
            setEnd(false);
        }
    }

    public boolean isQueue() {
        return isQueue;
    }

    /**
     * Same mutual exclusion as setStart. It is set while the server reports the visitor as queued,
     * and isSend then blocks sending with a dialog that only dismisses.
     */
    public void setQueue(boolean queue) {
        isQueue = queue;
        if (isQueue) {
            setStart(false);
            setChat(false);
            setOffline(false);
            setEnd(false);
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Same mutual exclusion as setStart. It is set only by custormerEndChat, after the session ids
     * have been reset.
     */
    public void setEnd(boolean end) {
        isEnd = end;
        if (isEnd) {
            setStart(false);
            setQueue(false);
            setChat(false);
            setOffline(false);
        }
    }

    public boolean isChat() {
        return isChat;
    }

    /**
     * Same mutual exclusion as setStart. It is set when a chat reply or a queue reply with code 1
     * opens the conversation.
     */
    public void setChat(boolean chat) {
        isChat = chat;
        if (isChat) {
            setStart(false);
            setQueue(false);
            setOffline(false);
            setEnd(false);
        }
    }

    /**
     * 是否已评价
     * true--是
     * false--否
     */
    private boolean isEvaluationed = false;

    /**
     * Returns without a dialog once the activity is finishing. When isClose is true, the OK button
     * finishes the activity instead of dismissing the dialog. When it is false, OK only dismisses
     * the dialog and the user stays in the chat.
     */
    private void showFail(String msg, final boolean isClose) {
        if (OnlineServerActivity.this == null || isFinishing()) {
            return;
        }
        final FailDialog commonDialg = new FailDialog(
                OnlineServerActivity.this, R.style.versionDialog, msg);
        commonDialg.show();
        int width = ViewUtils.getWidthSize(540);
        int height = ViewUtils.getHightSize(240);
        // The dialog is sized from ViewUtils values for 540 by 240, and this happens after show().
        commonDialg.setSize(width, height);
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
     * 处理超时
     */
    private void handleTime() {
        // Removing the pending message before posting again restarts the five-minute countdown on
        // every added message. isShowTime becomes true only after five minutes without a new
        // message. Example: messages at 0:00 and 3:00 restart the timer, which fires at 8:00, so a
        // message at 8:30 gets a time and the one at 3:00 does not.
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
     * 处理排队
     *
     * @param result
     */
    private void handleWaitQueue(Map<String, String> result) {
        // An empty reply is ignored, and the queue state and title stay unchanged. Codes other
        // than "0" and "1" are also ignored.
        if (CommonUtils.isMapEmpty(result)) {
            return;
        }
        String code = result.get("code");
        if ("0".equals(code)) {// 继续排队
            String waitQueueIdS = result.get("waitQueueId");
            // waitQueueId must be a decimal integer string, because Integer.valueOf throws
            // otherwise. The shown position is the value plus one, so "0" is shown as 1.
            int waitQueueId = Integer.valueOf(waitQueueIdS) + 1;
            String waitQueueTip = getString(R.string.wait_queue_num, waitQueueId);

            receiveMessage(waitQueueTip);
        } else if ("1".equals(code)) {// 可以进行聊天
            // Only chatId comes from this reply. companyId and vId remain from the earlier queue
            // reply of handleB2CChat.
            chatId = result.get("chatId");
            String nickName = result.get("nickName");
            String greeting = result.get("greeting");

            setTitle(nickName);
            receiveMessage(greeting);

            // Resetting gId stops onDestroy's exitWaitQueue from leaving a queue the visitor has
            // already left. The manager's own waiting flag is also cleared before fetching
            // messages starts.
            gId = "";
            onlineServerManger.isWaitQueue = false;// 不在排队中
            setChat(true);
            onlineServerManger.getMsg(companyId, chatId, vId);// 获取消息
        }
    }

    /**
     * 处理B2C查询在线状态
     *
     * @param result
     */
    private void handleB2CStatus(Map<String, String> result) {

        // An empty reply or one with an "error" key marks the session offline and shows a dialog
        // that closes the screen on OK.
        if (CommonUtils.isMapEmpty(result)) {
            setOffline(true);
            showFail(getString(R.string.network_withoutnet), true);
            return;
        }

        if (result.containsKey("error")) {
            String errorMsg = result.get("errorMsg");
            setOffline(true);
            showFail(errorMsg, true);
            return;
        }

        String code = result.get("code");
        String tip = "";

        // Codes "1" and "0" both request a chat through b2cChat. Only "1" sets a title text, so
        // for "0" the final setTitle clears the title to "".
        if ("1".equals(code)) {// 线上咨询
            tip = getString(R.string.code_b2c_status_online);
            String userId = "";
            String custNum = "";
            // Without a logged-in user bean, empty strings are sent for userId and custNum.
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                userId = ApplicationUtils.getInstance().getUserBean().userId;
                custNum = ApplicationUtils.getInstance().getUserBean().custNum;
            }
            onlineServerManger.b2cChat(userId, custNum);
        } else if ("0".equals(code)) {
            String userId = "";
            String custNum = "";
            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
            if (userBean != null) {
                userId = ApplicationUtils.getInstance().getUserBean().userId;
                custNum = ApplicationUtils.getInstance().getUserBean().custNum;
            }
            onlineServerManger.b2cChat(userId, custNum);
        } else if ("-1".equals(code)) {// 没有线上接待
            tip = getString(R.string.code_b2c_status_no_channel);
            setOffline(true);
            showFail(getString(R.string.chat_fail_tip), true);
        } else {// 其他情况
            setOffline(true);
            showFail(getString(R.string.unknown_error), true);
        }
        // Runs on every path that does not return early, so the title always reflects the last
        // status reply.
        setTitle(tip);
    }

    /**
     * 处理B2C寻求咨询
     *
     * @param result
     */
    private void handleB2CChat(Map<String, String> result) {
        // Empty and error replies are handled the same way as in handleB2CStatus: the session goes
        // offline and a closing dialog is shown.
        if (CommonUtils.isMapEmpty(result)) {
            setOffline(true);
            showFail(getString(R.string.network_withoutnet), true);
            return;
        }

        if (result.containsKey("error")) {
            String errorMsg = result.get("errorMsg");
            setOffline(true);
            showFail(errorMsg, true);
            return;
        }

        String code = result.get("code");
        String tip = "";
        if ("-1".equals(code)) {// 没有线上接待
            tip = getString(R.string.code_b2c_chat_no_channel);
            setOffline(true);
            showFail(getString(R.string.chat_fail_tip), true);
        } else if ("0".equals(code)) {//客服不在线
            tip = getString(R.string.code_b2c_chat_offline);
            setOffline(true);
            showFail(getString(R.string.chat_fail_tip), true);
        } else if ("1".equals(code)) {// 可以进行聊天
            companyId = result.get("companyId");
            chatId = result.get("chatId");
            vId = result.get("vId");
            String nickName = result.get("nickName");
            String greeting = result.get("greeting");

            tip = nickName;
            receiveMessage(greeting);
            setChat(true);
            onlineServerManger.getMsg(companyId, chatId, vId);//获取消息
        } else if ("2".equals(code)) {// 排队中
            tip = getString(R.string.code_b2c_chat_busy);
            setQueue(true);
            companyId = result.get("companyId");
            gId = result.get("gId");
            vId = result.get("vId");

            onlineServerManger.waitQueue(companyId, gId, vId);
        } else {// 其他情况
            setOffline(true);
            showFail(getString(R.string.unknown_error), true);
        }

        setTitle(tip);
    }

    /**
     * 处理发送消息
     *
     * @param result
     * @param position
     */
    private void handleSendMsg(Map<String, String> result, int position) {
        // position is the row index captured when the message was added. A reply for a row past
        // the current count is dropped.
        if (messageAdapter.getCount() <= position) {
            return;
        }

        Msg msg = messageAdapter.getItem(position);
        // An empty reply marks the row as failed ("-1"), and MessageAdapter's onRetry callback can
        // send it again through retry.
        if (CommonUtils.isMapEmpty(result)) {
            msg.status = "-1";
            messageAdapter.notifyDataSetChanged();
            return;
        }

        String code = result.get("code");

        // A "-1" reply fails the row and also ends the whole session through custormerEndChat.
        // Codes other than "-1" and "1" leave the row at "0".
        if ("-1".equals(code)) {// 失败
            msg.status = "-1";
            messageAdapter.notifyDataSetChanged();

            custormerEndChat();
        } else if ("1".equals(code)) {// 成功
            msg.status = "1";
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理获取消息
     *
     * @param result
     */
    private void handleGetMsg(List<Msg> result) {
        // An empty or null list adds nothing and leaves the time marker untouched.
        if (result == null || result.size() == 0) {
            return;
        }

        receiveMessage(result);
    }

    /**
     * 关闭会话
     */
    private void endChat() {
        // Needs all three ids. After custormerEndChat resets them, onDestroy does not send a
        // second end request.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(chatId) || TextUtils.isEmpty(vId)) {
            return;
        }

        onlineServerManger.endChat(companyId, chatId, vId);
    }

    /**
     * 退出排队
     */
    private void exitWaitQueue() {
        // Sends the leave request only while gId is set, that is, between a code "2" chat reply
        // and admission from the queue.
        if (TextUtils.isEmpty(gId)) {
            return;
        }

        onlineServerManger.exitWaitQueue(companyId, gId, vId);
    }

    /**
     * Dispatches by msg.what. 500 is the five-minute timer, 100 and 101 are status and chat
     * replies, 108 is a queue reply, 102 is a send result with the row in arg1, and 103 is a list
     * of fetched messages. 105 carries an uploaded image URL with the row in arg1, and 106 marks
     * that image row as failed. Other what values are ignored. These values are separate from the
     * activity request codes that share the same numbers.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_TIME_WAHT:
                    setShowTime(true);
                    break;
                case 101:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    handleB2CChat(result);
                    break;
                case 100:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result1 = (Map<String, String>) msg.obj;
                    handleB2CStatus(result1);
                    break;
                case 108:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result2 = (Map<String, String>) msg.obj;
                    handleWaitQueue(result2);
                    break;
                case 102:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result3 = (Map<String, String>) msg.obj;
                    int position = msg.arg1;
                    handleSendMsg(result3, position);
                    break;
                case 103:
                    @SuppressWarnings("unchecked")
                    List<Msg> result4 = (List<Msg>) msg.obj;
                    handleGetMsg(result4);
                    break;
                case 105:
                    String url = (String) msg.obj;
                    int position1 = msg.arg1;
                    handleImage(url, position1);
                    break;
                case 106:
                    int position2 = msg.arg1;
                    handleImage("", position2);
                    break;
            }
        }
    };

    /**
     * 删除消息队列
     */
    private void removeHandler() {
        // Clears both the reply codes and the timer, so no handle* method or time reset runs after
        // the screen is destroyed.
        if (handler == null) {
            return;
        }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. initData creates the manager before anything can send. initView looks
        // up the views that the set* methods use. setFacePager must create facePagerAdapter before
        // setFaceDot(0) reads its page count. initStatus comes last, so its replies find the
        // adapter and views ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_server);

        initData();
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

        StaticUtils.statistics(this, "售后服务-在线客服");
    }

    @Override
    public void onDestroy() {
        // Leaves the queue and ends the chat, each only if its ids are still set. Removing the
        // handler messages last also cancels the timer.
        super.onDestroy();
        //退出排队
        exitWaitQueue();
        //结束会话
        endChat();
        //清空消息队列
        removeHandler();
    }

    private void initData() {
        onlineServerManger = new OnlineServerManger(OnlineServerActivity.this, handler);
    }

    private void initStatus() {
        // Without a network, no state flag is set and the dialog closes the screen. Otherwise the
        // session enters the start state until the status reply arrives.
        if (!UIHelper.isNetworkConnected(this)) {
            showFail(getString(R.string.network_withoutnet), true);
        } else {
            setStart(true);
            onlineServerManger.getB2cStatus();
        }
    }

    private void initView() {
        // Sizes, margins and font sizes for each view are applied through ViewUtils from fixed
        // numbers.
        rootView = (RelativeLayout) findViewById(R.id.root);
        //titleRootView
        titleRootView = (RelativeLayout) findViewById(R.id.title_root);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 88, titleRootView);

        //backView
        backView = (ImageView) findViewById(R.id.back);
        ViewUtils.setViewSize(24, 42, backView);
        ViewUtils.setViewMargin(24, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, backView);

        //titleView
        titleView = (TextView) findViewById(R.id.title);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
        ViewUtils.setFontSize(36.0f, titleView);

        //evaluationView
        evaluationView = (TextView) findViewById(R.id.evaluation);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, evaluationView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, 24, Integer.MIN_VALUE, Integer.MIN_VALUE, evaluationView);
        ViewUtils.setFontSize(30.0f, evaluationView);

        //messageView
        messageView = (ListView) findViewById(R.id.message);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, messageView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 20, Integer.MIN_VALUE, messageView);
        // The divider height goes through ViewUtils.getHightSize, like the other vertical sizes.
        int messageViewDividerHeight = ViewUtils.getHightSize(30);
        messageView.setDividerHeight(messageViewDividerHeight);

        //bottomOperView
        bottomOperView = (RelativeLayout) findViewById(R.id.bottom_oper);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 100, bottomOperView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, bottomOperView);

        //moreView
        moreView = (ImageView) findViewById(R.id.more);
        ViewUtils.setViewSizeHeightEqual(58, moreView);
        ViewUtils.setViewMargin(20, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, moreView);

        //bottomOperMiddleView
        bottomOperMiddleView = (RelativeLayout) findViewById(R.id.bottom_oper_middle);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 70, bottomOperMiddleView);
        ViewUtils.setViewMargin(20, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, bottomOperMiddleView);

        //inputView
        inputView = (EditText) findViewById(R.id.input);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, inputView);
        ViewUtils.setViewMargin(20, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, inputView);
        ViewUtils.setFontSize(28.0f, inputView);

        //faceView
        faceView = (ImageView) findViewById(R.id.face);
        ViewUtils.setViewSizeHeightEqual(54, faceView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, 10, Integer.MIN_VALUE, Integer.MIN_VALUE, faceView);

        //sendView
        sendView = (TextView) findViewById(R.id.send);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, sendView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, sendView);
        ViewUtils.setFontSize(32.0f, sendView);

        //moreRootView
        moreRootView = (RelativeLayout) findViewById(R.id.more_root);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, moreRootView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, moreRootView);
        int moreRootViewPaddingBottom = ViewUtils.getHightSize(30);
        moreRootView.setPadding(0, 0, 0, moreRootViewPaddingBottom);
        // The more panel and the face panel both start hidden. performMoreTouch, performFaceTouch,
        // the input touch, list scrolling and the back key toggle them.
        ViewUtils.setVisibility(moreRootView, View.GONE);

        //galleryView
        galleryView = (ImageView) findViewById(R.id.gallery);
        ViewUtils.setViewSize(72, 100, galleryView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 30, Integer.MIN_VALUE, galleryView);

        //cameraView
        cameraView = (ImageView) findViewById(R.id.camera);
        ViewUtils.setViewSize(72, 100, cameraView);
        ViewUtils.setViewMargin(60, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, cameraView);

        //faceRootView
        faceRootView = (RelativeLayout) findViewById(R.id.face_root);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 250, faceRootView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, faceRootView);
        ViewUtils.setVisibility(faceRootView, View.GONE);

        //facePagerView
        facePagerView = (ViewPager) findViewById(R.id.face_pager);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, facePagerView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 15, Integer.MIN_VALUE, facePagerView);

        //faceDotView
        faceDotView = (LinearLayout) findViewById(R.id.face_dot);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, faceDotView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, faceDotView);
    }

    private void setRoot() {
        // Runs on every layout pass. A height drop of more than 100 px between passes counts as
        // the soft keyboard opening. Only the face button icon is reset and the list moved to the
        // end. The input's ACTION_DOWN handler is what hides the panels.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int rootViewHeight = rootView.getHeight();
                if (oldRootViewHeight - rootViewHeight > 100) {
                    faceView.setBackgroundResource(R.drawable.icon_face);//系统软件盘弹出时，表情盘自动收起
                    messageView.setSelection(messageView.getBottom());//系统软件盘弹出时，自动显示最后一页
                }
                oldRootViewHeight = rootViewHeight;
            }
        });
    }

    /**
     * 触摸发送消息功能
     */
    private boolean isSend(boolean isShow) {
        // Checks run in a fixed order: network, start, queue, offline, end. The first match
        // decides. With isShow false the check is silent, which handleBackTouch uses. The network,
        // offline and end dialogs close the screen on OK. The start and queue dialogs only
        // dismiss, because the session may still become usable.
        boolean isSend = true;
        if (!UIHelper.isNetworkConnected(this)) {
            if (isShow) {
                showFail(getString(R.string.network_withoutnet), true);
            }
            isSend = false;
        } else if (isStart) {
            if (isShow) {
                showFail(getString(R.string.code_b2c_status_online), false);
            }
            isSend = false;
        } else if (isQueue) {
            if (isShow) {
                showFail(getString(R.string.code_b2c_chat_busy), false);
            }
            isSend = false;
        } else if (isOffline) {
            if (isShow) {
                showFail(getString(R.string.send_fail_tip), true);
            }
            isSend = false;
        } else if (isEnd) {
            if (isShow) {
                showFail(getString(R.string.end_chat_tip), true);
            }
            isSend = false;
        }

        return isSend;
    }

    /**
     * 触摸返回功能
     */
    private void setBack() {
        // The view is made clickable so that, even though the listener returns false on
        // ACTION_DOWN, the view's own touch handling keeps the gesture and ACTION_UP reaches this
        // listener.
        ViewUtils.setClickable(backView, true);
        backView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        backView.setBackgroundResource(R.drawable.icon_back_select);
                        break;
                    case MotionEvent.ACTION_UP:
                        backView.setBackgroundResource(R.drawable.icon_back_normal);
                        v.performClick();

                        // The back icon runs the same exit path as the hardware back key, but it
                        // does not collapse open panels first.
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

    private void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 触摸评价功能
     */
    private void setEvaluation() {
        // Pressing halves the alpha, and releasing restores it and opens the evaluation when
        // allowed.
        ViewUtils.setClickable(evaluationView, true);
        evaluationView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();

                        setEvaluationTouch();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Evaluation needs a usable session and happens at most once. isClose false means that
     * returning from the evaluation keeps the chat open.
     */
    private void setEvaluationTouch() {
        if (!isSend(true)) {
            return;
        }

        if (isEvaluationed) {
            return;
        }

        intentEvaluation(false);
    }

    /**
     * Hides the keyboard before leaving. The three session ids and is_close go to
     * EvaluationActivity, and its result comes back to onActivityResult under
     * EVALUATION_REQUEST_CODE.
     */
    private void intentEvaluation(boolean isClose) {
        ViewUtils.controlInputMethod(inputView, false);

        Intent intent = new Intent();
        intent.putExtra("companyId", companyId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("vId", vId);
        intent.putExtra("is_close", isClose);
        intent.setClass(this, EvaluationActivity.class);
        startActivityForResult(intent, EVALUATION_REQUEST_CODE);
    }

    private void setMessage() {
        messageAdapter = new MessageAdapter(this);
        messageView.setAdapter(messageAdapter);
        // Failed rows call back with their index and Msg, so retry can update the same row.
        messageAdapter.setOnCallback(new MessageAdapter.OnCallback() {

            @Override
            public void onRetry(int position, Msg msg) {
                retry(position, msg);
            }
        });
        messageView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll (touch scroll) hides the keyboard and both panels.
                // Fling and idle states leave them as they are.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ViewUtils.controlInputMethod(inputView, false);
                    ViewUtils.setVisibility(moreRootView, View.GONE);
                    ViewUtils.setVisibility(faceRootView, View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 触摸更多功能
     */
    private void setMore() {
        ViewUtils.setClickable(moreView, true);
        moreView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();

                        performMoreTouch();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Opening the more panel hides the keyboard and the face panel first, so only one input area
     * shows at a time.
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

    /**
     * 触摸输入框功能
     */
    private void setInput() {
        ViewUtils.setClickable(inputView, true);
        inputView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Hiding both panels on ACTION_DOWN keeps them from staying open under the
                        // keyboard. Returning false lets the EditText focus and open the keyboard
                        // as usual.
                        ViewUtils.setVisibility(moreRootView, View.GONE);
                        ViewUtils.setVisibility(faceRootView, View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is only whitespace keeps the send button grey, the same trim rule that
                // performSendTouch uses before sending.
                if (s.toString().trim().length() == 0) {
                    sendView.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    sendView.setTextColor(getResources().getColor(R.color.color_18B4ED));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 触摸表情功能
     */
    private void setFace() {
        ViewUtils.setClickable(faceView, true);
        faceView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();

                        performFaceTouch();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The face button also works as a keyboard toggle. While the panel is open its icon shows a
     * keyboard, and tapping it closes the panel and brings the keyboard back. Opening the panel
     * hides the keyboard and the more panel.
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

    /**
     * 表情分页-滑动效果
     */
    private void setFacePager() {
        facePagerAdapter = new FacePagerAdapter(this);
        facePagerView.setAdapter(facePagerAdapter);
        // Selecting a page redraws the dots so the current one is highlighted.
        facePagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setFaceDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        facePagerAdapter.setOnFaceClick(new FacePagerAdapter.OnFaceClick() {

            @Override
            public void onFaceClick(String face) {
                // A face tap is blocked, with a dialog, whenever sending is not allowed.
                if (!isSend(true)) {
                    return;
                }
                sendFace(face);
            }
        });
    }

    /**
     * 表情分页-页码指示点
     */
    private void setFaceDot(int currentPage) {
        // Rebuilds every dot on each call, one per adapter page. The first dot has no left margin
        // and the others have a scaled gap of 15. Example: 3 pages with currentPage 1 gives
        // normal, selected, normal.
        int countPage = facePagerAdapter.getCount();
        faceDotView.removeAllViews();
        int width = ViewUtils.getWidthSize(8);
        for (int i = 0; i < countPage; i++) {
            ImageView dotView = new ImageView(this);
            // 每个点使用独立的布局参数，否则所有点共用最后一次设置的边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = ViewUtils.getWidthSize(15);
            }
            if (i == currentPage) {
                dotView.setBackgroundResource(R.drawable.icon_dian_selected);
            } else {
                dotView.setBackgroundResource(R.drawable.icon_dian_normal);
            }
            faceDotView.addView(dotView, layoutParams);
        }
    }

    /**
     * 触摸发送功能
     */
    private void setSend() {
        ViewUtils.setClickable(sendView, true);
        sendView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();

                        // When sending is blocked the dialog is shown and the touch is reported as
                        // handled, so performSendTouch does not run.
                        if (!isSend(true)) {
                            return true;
                        }
                        performSendTouch();
                        break;
                }
                return false;
            }
        });
    }

    private void performSendTouch() {
        // Both panels are collapsed before sending, whether or not the text turns out to be empty.
        if (ViewUtils.getVisibility(moreRootView) == View.VISIBLE) {
            ViewUtils.setVisibility(moreRootView, View.GONE);
        }

        if (ViewUtils.getVisibility(faceRootView) == View.VISIBLE) {
            ViewUtils.setVisibility(faceRootView, View.GONE);
        }

        String message = inputView.getText().toString().trim();
        // Input that trims to nothing shows the input hint as a toast and sends nothing. The input
        // is not cleared.
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, getString(R.string.input_hint), Toast.LENGTH_SHORT).show();
        } else {
            sendMessage(message);
        }
    }

    /**
     * 重新发送
     *
     * @param position
     * @param msg
     */
    private void retry(int position, Msg msg) {
        // The row goes back to "0" before the resend, so a new failure can mark it "-1" again.
        if (msg == null) {
            return;
        }

        String type = msg.type;
        String message = msg.msg;

        msg.status = "0";
        messageAdapter.notifyDataSetChanged();
        // For an image row, msg.msg holds the local file path, so the file is uploaded again and
        // goes through handleImage. Text and face rows are resent with the current ids, which
        // after a transfer include the new chatId.
        if ("own_image".equals(type)) {// 图片
            SendImgProcessor sp = new SendImgProcessor(handler);
            File file = new File(message);
            sp.post(file, position);
        } else {
            onlineServerManger.sendMsg(position, companyId, chatId, vId, message);
        }
    }

    /**
     * 自己发的消息
     *
     * @param message
     */
    private void sendMessage(String message) {
        // Builds an outgoing row with status "0" and a time only if the timer allows it. The row
        // is added, the list moved to the end and the input cleared before the request.
        if (!isSend(true)) {
            return;
        }

        List<Msg> msgs = new ArrayList<Msg>();
        Msg msg = new Msg();
        msg.direction = "own";
        msg.type = "message";
        msg.status = "0";
        msg.msg = message;
        if (isShowTime()) {
            msg.time = String.valueOf(CommonUtils.getCurrentTime());
            setShowTime(false);
        }
        handleTime();
        msgs.add(msg);
        messageAdapter.addMessages(msgs);
        messageView.setSelection(messageView.getBottom());
        inputView.setText("");

        // The count is read after the add, so it is the new row's index. Example: with 4 rows
        // already shown, the new row is 4, and the 102 reply updates row 4.
        int position = messageAdapter.getCount() - 1;
        onlineServerManger.sendMsg(position, companyId, chatId, vId, message);
    }

    /**
     * 对方发的消息
     *
     * @param result
     */
    private void receiveMessage(String result) {
        // Used for the greeting and queue texts. These rows have no status and an empty text is
        // skipped.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        List<Msg> msgs = new ArrayList<Msg>();
        Msg msg = new Msg();
        msg.direction = "custormer";
        msg.type = "message";
        msg.msg = result;
        if (isShowTime()) {
            msg.time = String.valueOf(CommonUtils.getCurrentTime());
            setShowTime(false);
        }
        handleTime();
        msgs.add(msg);
        messageAdapter.addMessages(msgs);
        messageView.setSelection(messageView.getBottom());
    }

    /**
     * 对方发的消息（获取消息）
     *
     * @param result
     */
    private void receiveMessage(List<Msg> result) {
        // Server items are changed in place. end/close, transchat, opinion and file types are
        // replaced by local tip texts, and any other type is kept only if its text is non-empty.
        // Every kept item restarts the timer, so within one batch only the first kept item can get
        // a time.
        if (result == null || result.size() == 0) {
            return;
        }

        List<Msg> newResult = new ArrayList<Msg>();
        for (Msg msg : result) {
            msg.direction = "custormer";
            String type = msg.type;
            // The end tip row is added, and then custormerEndChat shows the closing dialog. The
            // loop still adds any items that follow in the same batch.
            if ("end".equals(type) || "close".equals(type)) {// 结束或者关闭会话
                String newMsg = getString(R.string.end_chat_tip);
                msg.msg = newMsg;
                msg.type = "message";
                if (isShowTime()) {
                    msg.time = String.valueOf(CommonUtils.getCurrentTime());
                    setShowTime(false);
                }
                handleTime();
                newResult.add(msg);

                custormerEndChat();
            } else if ("transchat".equals(type)) {// 转接会话
                // The original payload is saved before msg.msg is overwritten, because
                // custormerTranschat reads the new chat id and name from it.
                String newMsg = msg.msg;
                String translateChatMsg = getString(R.string.translate_chat_tip);
                msg.msg = translateChatMsg;
                msg.type = "message";
                if (isShowTime()) {
                    msg.time = String.valueOf(CommonUtils.getCurrentTime());
                    setShowTime(false);
                }
                handleTime();
                newResult.add(msg);

                custormerTranschat(newMsg);
            } else if ("opinion".equals(type)) {// 评价
                String newMsg = getString(R.string.evaluation_tip);
                msg.msg = newMsg;
                msg.type = "message";
                if (isShowTime()) {
                    msg.time = String.valueOf(CommonUtils.getCurrentTime());
                    setShowTime(false);
                }
                handleTime();
                newResult.add(msg);
            } else if ("file".equals(type)) {// 发送文件
                String newMsg = getString(R.string.file_tip);
                msg.msg = newMsg;
                msg.type = "message";
                if (isShowTime()) {
                    msg.time = String.valueOf(CommonUtils.getCurrentTime());
                    setShowTime(false);
                }
                handleTime();
                newResult.add(msg);
            } else {
                // Items with empty text are dropped and do not restart the timer.
                if (!TextUtils.isEmpty(msg.msg)) {
                    if (isShowTime()) {
                        msg.time = String.valueOf(CommonUtils.getCurrentTime());
                        setShowTime(false);
                    }
                    handleTime();
                    newResult.add(msg);
                }
            }
        }

        messageAdapter.addMessages(newResult);
        messageView.setSelection(messageView.getBottom());
    }

    /**
     * 结束会话
     */
    private void custormerEndChat() {
        // Resetting the ids makes endChat skip its request on destroy. setEnd makes isSend reject
        // every further send, and the dialog closes the screen on OK.
        companyId = "";
        chatId = "";
        vId = "";
        setEnd(true);
        showFail(getString(R.string.end_chat_tip), true);
    }

    /**
     * 转接会话
     *
     * @param msg
     */
    private void custormerTranschat(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The payload must split into exactly three comma fields: an ignored server id, the new
        // chatId and the agent nickname. Example: "7,abc,Support" sets chatId to "abc", passes it
        // to the manager through setId and shows "Support" as the title. Any other field count
        // changes nothing.
        String[] fields = msg.split(",");
        if (fields == null || fields.length != 3) {
            return;
        }

        String serverId = fields[0];//后台唯一标示，忽略该字段
        chatId = fields[1];
        onlineServerManger.setId(companyId, chatId, vId);
        String nickName = fields[2];

        setTitle(nickName);
    }

    /**
     * 发送表情
     *
     * @param message
     */
    private void sendFace(String message) {
        // Works like sendMessage, but with type own_face and without clearing the input, because
        // the face text never came from the input box.
        if (!isSend(true)) {
            return;
        }

        List<Msg> msgs = new ArrayList<Msg>();
        Msg msg = new Msg();
        msg.direction = "own";
        msg.type = "own_face";
        msg.status = "0";
        msg.msg = message;
        if (isShowTime()) {
            msg.time = String.valueOf(CommonUtils.getCurrentTime());
            setShowTime(false);
        }
        handleTime();
        msgs.add(msg);
        messageAdapter.addMessages(msgs);
        messageView.setSelection(messageView.getBottom());

        int position = messageAdapter.getCount() - 1;
        onlineServerManger.sendMsg(position, companyId, chatId, vId, message);
    }

    /**
     * 发送图片
     *
     * @param message
     */
    private void sendImage(String message) {
        if (!isSend(true)) {
            return;
        }

        // The row keeps the local file path. The upload is started with the handler and the row
        // index, and its result comes back as 105 or 106 to handleImage.
        List<Msg> msgs = new ArrayList<Msg>();
        Msg msg = new Msg();
        msg.direction = "own";
        msg.type = "own_image";
        msg.status = "0";
        msg.msg = message;
        if (isShowTime()) {
            msg.time = String.valueOf(CommonUtils.getCurrentTime());
            setShowTime(false);
        }
        handleTime();
        msgs.add(msg);
        messageAdapter.addMessages(msgs);
        messageView.setSelection(messageView.getBottom());

        int position = messageAdapter.getCount() - 1;
        SendImgProcessor sp = new SendImgProcessor(handler);
        File file = new File(message);
        sp.post(file, position);
    }

    /**
     * 处理发送图片
     *
     * @param url
     * @param position
     */
    private void handleImage(String url, int position) {
        // A row index past the current count is ignored. An empty URL (case 106) marks the row as
        // failed.
        if (messageAdapter.getCount() <= position) {
            return;
        }

        Msg msg = messageAdapter.getItem(position);
        if (TextUtils.isEmpty(url)) {
            msg.status = "-1";
            messageAdapter.notifyDataSetChanged();
            return;
        }

        // The uploaded URL is sent as a chat message under the same row index. Its 102 reply then
        // sets the row's final status.
        onlineServerManger.sendMsg(position, companyId, chatId, vId, url);
    }

    /**
     * 触摸相册功能
     */
    private void setGallery() {
        ViewUtils.setClickable(galleryView, true);
        galleryView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();

                        // The picker opens only when sending is allowed, so a chosen image never
                        // arrives for a session that cannot take it.
                        if (!isSend(true)) {
                            return true;
                        }
                        performGalleryTouch();
                        break;
                }
                return false;
            }
        });
    }

    private void performGalleryTouch() {
        CommonUtils.intentGallery(this, GALLERY_REQUEST_CODE);
    }

    /**
     * 触摸照相机功能
     */
    private void setCamera() {
        ViewUtils.setClickable(cameraView, true);
        cameraView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();

                        // The camera opens only when sending is allowed, the same gate the gallery
                        // uses.
                        if (!isSend(true)) {
                            return true;
                        }
                        performCameraTouch();
                        break;
                }
                return false;
            }
        });
    }

    private void performCameraTouch() {
        CommonUtils.intentCamera(this, CAMERA_REQUEST_CODE);
    }

    /**
     * The flag stops a second evaluation and lets the back path close the screen directly. A
     * disabled view also no longer passes touches to its touch listener.
     */
    private void handleEvaluationed() {
        isEvaluationed = true;
        evaluationView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        evaluationView.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery and camera branches return silently when any step yields nothing. A
        // cancelled result (not RESULT_OK) sends nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }

                    // The returned content Uri is turned into a file path by reading its
                    // MediaStore DATA column. The finally block closes the cursor on every path
                    // out of the try.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor == null) {
                        return;
                    }

                    String path = null;
                    try {
                        if (cursor.moveToFirst()) {
                            // getColumnIndex returns -1 when the column is missing, so path stays
                            // null and nothing is sent.
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (columnIndex >= 0) {
                                path = cursor.getString(columnIndex);
                            }
                        }
                    } finally {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }

                    if (TextUtils.isEmpty(path)) {
                        return;
                    }

                    sendImage(path);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }

                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // This branch reads only the Bitmap in the "data" extra and writes it to a
                    // file. If the save fails, nothing is sent.
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    if (bitmap == null) {
                        return;
                    }

                    String path = CommonUtils.getCameraPhotoPath(this);
                    String fileName = CommonUtils.getCameraPhotoFileName();

                    boolean isSuccss = CommonUtils.saveBitmap(bitmap, path, fileName);
                    if (isSuccss) {
                        String filePath = path + "/" + fileName;
                        sendImage(filePath);
                    }
                }
                break;
            case EVALUATION_REQUEST_CODE:
                // Without data the evaluation result is ignored, whatever its resultCode.
                if (data == null) {
                    return;
                }
                // A missing is_close extra counts as true and closes the screen. The rating is
                // recorded only when the screen stays open and the result is RESULT_OK.
                boolean isClose = data.getBooleanExtra("is_close", true);
                if (isClose) {
                    close();
                } else {
                    if (resultCode == RESULT_OK) {
                        handleEvaluationed();
                    }
                }
                break;
        }
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the more panel first, then the face panel, and only then leaves through
        // handleBackTouch. Every back press is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键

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
     * 触摸返回键功能
     */
    public void handleBackTouch() {
        // The silent isSend check closes at once when the session is unusable, for example while
        // queued or after it ended, and onDestroy then leaves the queue. A session that is usable
        // and not yet rated goes to the evaluation with is_close true, so returning from it closes
        // the screen.
        if (!isSend(false)) {
            close();
            return;
        }

        if (isEvaluationed) {
            close();
            return;
        }

        intentEvaluation(true);
    }
}
