/*
 * Runs the online customer-service calls (service status, transfer to an agent, sending and
 * polling chat messages, ending a chat, rating, and the wait queue) on new background threads
 * through the static Client methods, and posts each result to the Handler given at construction.
 * The receiver tells results apart by Message.what, one of the *_WHAT constants below. Chat ids
 * are kept in shared fields set by setId; getMsg, endChat and opinion read those fields when their
 * thread runs, so a later setId or sendMsg changes the ids they use. getMsg and waitQueue loop
 * every 3 seconds until their volatile flag is cleared from another thread.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.Msg;
import com.mivaro.smarthome.bean.Msgs;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.Client;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class OnlineServerManger {
    private static final String TAG = OnlineServerManger.class.getSimpleName();
    private Context context;
    private Handler handler;
    private String companyId;
    private String chatId;
    private String vId;
    /**
     * Checked only at the top of each getMsg round, so clearing it stops polling within about one
     * round; it is never reset here, so a getMsg call made after clearing it exits at once unless
     * the caller sets it back to true.
     */
    public volatile boolean isGetMsg = true;
    /**
     * Plays the same role for the waitQueue loop; exitWaitQueue does not clear it, so the caller
     * must set it false to stop polling.
     */
    public volatile boolean isWaitQueue = true;

    /** 获取B2C状态接口Handler编号 */
    public final static int B2C_STATUS_WHAT = 100;
    /** 转接B2C客服接口Handler编号 */
    public final static int B2C_CHAT_WHAT = 101;
    /** 发起聊天接口Handler编号 */
    public final static int SEND_MSG_WHAT = 102;
    /** 获取消息接口Handler编号 */
    public final static int GET_MSG_WHAT = 103;
    /** 结束对话接口 Handler编号 */
    public final static int END_CHAT_WHAT = 104;
    /** 图片上传成功接口Handler编号 */
    public final static int UPLOAD_IMG_SUCCESS_WHAT = 105;
    /** 图片上传失败接口Handler编号 */
    public final static int UPLOAD_IMG_FAILED_WHAT = 106;
    /** 评价接口Handler编号 */
    public final static int OPINION_WHAT = 107;
    /** 等待队列接口Handler编号 */
    public final static int WAIT_QUEUE_WHAT = 108;
    /** 退出等待队列接口Handler编号 */
    public final static int EXIT_WAIT_QUEUE_WHAT = 109;

    /**
     * Every result is posted to this handler from a worker thread, so it runs on the handler's own
     * looper thread, not on the thread that made the call.
     */
    public OnlineServerManger(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Overwrites the ids read by getMsg, endChat and opinion; a running getMsg loop picks up new
     * ids on its next round.
     */
    public void setId(String companyId, String chatId, String vId) {
        this.companyId = companyId;
        this.chatId = chatId;
        this.vId = vId;
    }

    /**
     * arg1 carries the caller's message id so a reply can be matched to its request; obj is null
     * when the request threw, so receivers must handle a null map.
     */
    private void sendHandler(Map map, int what, int msgId) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = msgId;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * Used only for polled message lists; arg1 is left at 0 and obj is never null here.
     */
    private void sendHandler(List<Msg> map, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 获取B2C状态
     */
    public void getB2cStatus() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The group id comes from the shared SmartHomeConfig instance, not from the
                    // ids stored by setId.
                    Map map = Client.getB2CStatus("", SmartHomeConfig.getInstance().gid);
                    sendHandler(map, B2C_STATUS_WHAT, 0);
                    // Returning here means exactly one message is posted per call: the map on
                    // success, or null after an exception.
                    return;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 请求失败时发送空结果
                sendHandler(null, B2C_STATUS_WHAT, 0);
            }
        }.start();
    }

    /**
     * 转接B2C客服
     */
    public void b2cChat(final String userId, final String custNum) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Map map = Client.b2cChat("", SmartHomeConfig.getInstance().gid, userId, custNum, "", "", "");
                    sendHandler(map, B2C_CHAT_WHAT, 0);
                    return;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed transfer posts null so the receiver still gets a B2C_CHAT_WHAT reply.
                sendHandler(null, B2C_CHAT_WHAT, 0);
            }
        }.start();
    }

    /**
     * 发起聊天
     */
    public void sendMsg(final int msgId, final String companyId, final String chatId, final String vId, final String msg) {
        // Also stores the ids in the fields, so an active getMsg loop starts polling this chat on
        // its next round.
        setId(companyId, chatId, vId);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The thread uses the ids passed to this call, so a later call that changes the
                    // ids does not change this request.
                    Map map = Client.sendMsg(companyId, chatId, vId, msg);
                    // For example, a call with msgId 5 posts SEND_MSG_WHAT with arg1 5, carrying
                    // the map on success or null on failure.
                    sendHandler(map, SEND_MSG_WHAT, msgId);
                    return;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sendHandler(null, SEND_MSG_WHAT, msgId);
            }
        }.start();
    }

    /**
     * 获取消息
     */
    public void getMsg(String companyId, String chatId, String vId) {
        setId(companyId, chatId, vId);
        new Thread() {
            @Override
            public void run() {
                // Each round fetches, parses, posts a non-empty list, then sleeps 3000 ms; if the
                // flag is cleared during the fetch, that round still posts and sleeps before the
                // loop ends.
                while (isGetMsg) {
                    try {
                        // Reads the fields, not this method's parameters, so the ids can change
                        // between rounds.
                        String json = Client.getMsg(OnlineServerManger.this.companyId, OnlineServerManger.this.chatId, OnlineServerManger.this.vId);
                        Gson gson = new Gson();
                        Msgs msgs = new Msgs();
                        try {
                            // A parse error is swallowed and msgs keeps the empty Msgs created
                            // above; the null check below covers a null result from Gson.
                            msgs = gson.fromJson(json, Msgs.class);
                        } catch (Exception e) {
                        }
                        if (msgs != null) {
                            List<Msg> list = msgs.msgs;
                            // Empty or missing lists are not posted, so every GET_MSG_WHAT message
                            // carries at least one Msg.
                            if (list != null && list.size() > 0) {
                                sendHandler(list, GET_MSG_WHAT);
                            }
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // An interrupt only prints a trace and the loop goes on; only isGetMsg
                        // ends it.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 结束对话
     */
    public void endChat(String companyId, String chatId, String vId) {
        setId(companyId, chatId, vId);
        new Thread() {
            @Override
            public void run() {
                try {
                    Map map = Client.endChat(OnlineServerManger.this.companyId, OnlineServerManger.this.chatId, OnlineServerManger.this.vId);
                    // Unlike most calls here, nothing is posted when the reply is null, empty, or
                    // the request throws, so the receiver may get no END_CHAT_WHAT message at all.
                    if (map != null && !map.isEmpty()) {
                        sendHandler(map, END_CHAT_WHAT, 0);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 评价
     * 
     * @param companyId
     *            //企业 ID
     * @param chatId
     *            //会话 ID
     * @param vId
     *            //使用者标识
     * @param opinion
     *            //评价标签
     * @param unsatisfy
     *            //不满意项
     * @param desp
     *            //补充描述
     */
    public void opinion(String companyId, String chatId, String vId, final String opinion, final String unsatisfy, final String desp) {
        setId(companyId, chatId, vId);
        new Thread() {
            @Override
            public void run() {
                try {
                    Map map = Client.opinion(OnlineServerManger.this.companyId, OnlineServerManger.this.chatId, OnlineServerManger.this.vId, opinion, unsatisfy, desp);
                    // An empty map counts as failure and falls through to the null post below, so
                    // the receiver always gets one OPINION_WHAT message.
                    if (map != null && !map.isEmpty()) {
                        sendHandler(map, OPINION_WHAT, 0);
                        return;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                sendHandler(null, OPINION_WHAT, 0);
            }
        }.start();
    }

    /**
     * 等待队列接口
     */
    public void waitQueue(final String companyId, final String gId, final String vId) {
        new Thread() {
            @Override
            public void run() {
                // Unlike getMsg, this loop uses the ids captured from the parameters, so setId
                // does not affect it; only non-empty replies are posted, every 3 seconds until
                // isWaitQueue is false.
                while (isWaitQueue) {
                    try {
                        Map map = Client.waitQueue(companyId, gId, vId);
                        if (map != null && !map.isEmpty()) {
                            sendHandler(map, WAIT_QUEUE_WHAT, 0);
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 退出等待队列接口
     */
    public void exitWaitQueue(final String companyId, final String gId, final String vId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Map map = Client.exitWaitQueue(companyId, gId, vId);
                    // Only a non-empty reply is posted; on an empty reply or an exception the
                    // receiver gets nothing.
                    if (map != null && !map.isEmpty()) {
                        sendHandler(map, EXIT_WAIT_QUEUE_WHAT, 0);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
