/*
 * Holds the what codes that topic screens exchange through an Android Handler, plus two helpers
 * that post a code with a payload now or after a delay. Codes are grouped by feature in separate
 * decimal and hexadecimal ranges rather than numbered in sequence.
 */
package com.mivaro.smarthome.topicmodule.utils;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
    /**
     * 请求结果编码
     * 网络错误
     */
    public static final int NET_ERROR = 1;

    /**
     * 查询失败
     */
    public static final int QUERY_FAIL = 2;

    /**
     * 查询圈子信息
     */
    public static final int QUERY_TOPIC_TALK_SUCCESS = 3;

    public static final int PRAISE_TOPIC = 4;//赞

    public static final int ADD_TOPIC_TALK = 5;//发布帖子

    public static final int PRAISE_TOPIC_SUCCESS = 6;//点赞成功

    public static final int ADD_TOPIC_TALK_SUCCESS = 7;//发帖成功

    /**
     * LOCAL_LOAD has no meaning stated here; look at its senders and receivers before reusing it.
     */
    public static final int LOCAL_LOAD = 8;

    public static final int NOT_PRAISE_TOPIC_SUCCESS = 9;//取消点赞成功


    /**
     * 智能家居信息查询成功
     */
    public static final int SMARTHOME_INFO_QUERY_SUCCESS = 65;

    /**
     * 智能家居信息查询失败
     */
    public static final int SMARTHOME_INFO_QUERY_FAIL = 66;

    /**
     * 智能家居设备信息查询成功
     */
    public static final int SMARTHOME_DEVICE_TYPE_QUERY_SUCCESS = 81;

    /**
     * 智能家居设备信息查询失败
     */
    public static final int SMARTHOME_DEVICE_TYPE_QUERY_FAIL = 82;

    /**
     * 根据ProductCodes查询智能家居设备信息
     */
    public static final int SMARTHOME_DEVICE_LIST_QUERY_SUCCESS = 97;

    /**
     * This is the failure counterpart of SMARTHOME_DEVICE_LIST_QUERY_SUCCESS (97).
     */
    public static final int SMARTHOME_DEVICE_LIST_QUERY_FAIL = 98;

    public static final int TOPIC_MAIN_QUERY_TYPE_SUCCESS = 17;//查询分类接口成功

    public static final int TOPIC_MAIN_QUERY_TOPIC_SUCCESS = 18;//查询帖子接口成功

    public static final int QUERY_TOPIC_INFO_SUCCESS = 33;//根据id查询帖子信息成功

    public static final int DELETE_TOPIC_SUCCESS = 34;//删除帖子成功

    /**
     * PRAISE_TALK, PRAISE_TALK_BACK and PRAISE_TALK_SUCCESS take 35 to 37, next to the other post
     * and comment codes from 33.
     */
    public static final int PRAISE_TALK = 35;

    public static final int PRAISE_TALK_BACK = 36;//点赞返回

    public static final int PRAISE_TALK_SUCCESS = 37;//点赞成功

    public static final int DELETE_TALK_SUCCESS = 38;//删除评论成功

    public static final int TOPIC_EDIT_DELETE_IMG = 49;//删除单张图片帖子

    public static final int TOPIC_EDIT_UPLOAD_SUCCESS = 50;//上传图片成功

    public static final int TOPIC_EDIT_UPLOAD_FAIL = 51;//上传图片失败

    public static final int TOPIC_EDIT_ADD_SUCCESS = 52;//编辑帖子成功

    public static final int TOPIC_EDIT_ADD_FAIL = 53;//编辑帖子失败

    /**
     * This value (54) differs from TOPIC_EDIT_ADD_SUCCESS (52) even though both carry the same
     * note, so a handler can tell the two apart.
     */
    public static final int TOPIC_EDIT_UPDATE_SUCCESS = 54;//编辑帖子成功

    public static final int TOPIC_EDIT_GETCICLES_SUCCESS = 55;//获取圈子分类成功

    /**
     * The hexadecimal values do not collide with the decimal ones: 0x81 is 129, not the 81 used by
     * SMARTHOME_DEVICE_TYPE_QUERY_SUCCESS. A new code has to be checked against both sets.
     */
    public static final int CIRCLE_DETAIL_ACTIVITY_SUCCESS = 0x81;//查看圈子详情信息成功

    public static final int USER_DETAIL_ACTIVITY_SUCCESS = 0x91;//查看用户信息成功

    public static final int USER_ATTENTION_SUCCESS = 0x94;//关注用户成功

    public static final int USER_NOT_ATTENTION_SUCCESS = 0x95;//取消关注用户成功

    public static final int FANS_LIST_GET_ACTIVITY_SUCCESS = 0x101;//获取粉丝列表成功

    /**
     * The follow and unfollow codes for the fans list (0x102, 0x103) and the focus list (0x112,
     * 0x113) have values different from USER_ATTENTION_SUCCESS (0x94), so the same action arrives
     * with a different what code depending on which list sent it.
     */
    public static final int FANS_LIST_USER_ATTENTION_SUCCESS = 0x102;//关注用户成功

    public static final int FANS_LIST_USER_NOT_ATTENTION_SUCCESS = 0x103;//取消关注用户成功

    public static final int FOCUS_LIST_GET_ACTIVITY_SUCCESS = 0x111;//获取关注列表成功

    public static final int FOCUS_LIST_USER_ATTENTION_SUCCESS = 0x112;//关注用户成功

    public static final int FOCUS_LIST_USER_NOT_ATTENTION_SUCCESS = 0x113;//取消关注用户成功

    /**
     * The circle codes 0x71 to 0x75 are 113 to 117 in decimal.
     */
    public static final int TOPIC_CIRCLE_BANNER_SUCCESS = 0x71;//查询banner图

    public static final int TOPIC_CIRCLE_TJ_SUCCESS = 0x72;//查询推荐

    public static final int TOPIC_CIRCLE_ALL_LIST_SUCCESS = 0x73;//查询全部圈子

    public static final int TOPIC_CIRCLE_ATTENTION_SUCCESS = 0x74;//查询已关注圈子

    public static final int TOPIC_CIRCLE_NOT_ATTENTION_SUCCESS = 0x75;//查询未关注圈子

    /**
     * With a null handler nothing is sent and no error is raised. obtainMessage takes a pooled
     * Message already bound to this handler.
     */
    public static void sendMessage(Handler handler, int what, Object object) {
        if (null != handler) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = object;
            handler.sendMessage(message);
        }
    }

    /**
     * delayMillis is widened to long for sendMessageDelayed. For example, 500 means delivery no
     * earlier than 500 ms later; a null handler again sends nothing.
     */
    public static void sendMessageDelayed(Handler handler, int what, Object object, int delayMillis) {
        if (null != handler) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = object;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }
}
