/*
 * Links a device or a logged-in user to a promotion channel, using server lookups, clipboard text
 * and saved preference values. startUserPromotion runs only while key_invitation_flag is empty. It
 * asks the server for a device invite code and, if none comes back, matches the clipboard against
 * the semicolon-separated rules saved under SMARTHOME_CONFIG_INVITE_RULE and reports any code it
 * finds; a failed match or a rejected report falls back to onSaveInvitationFlag.
 * startUpdatePromotionChannel queries the user's member info and, when its channel is "0", pushes
 * the saved channel and invite code to the user record. The fields channelNo and
 * promotionInviteCode carry values between the asynchronous callbacks, and the preferences carry
 * them between runs.
 */
package com.mivaro.smarthome.userpromotion;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.userpromotion.bean.MatcherResult;
import com.mivaro.smarthome.userpromotion.bean.PromotionInviteReq;
import com.mivaro.smarthome.userpromotion.bean.UpdateChannelReq;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 用户推广工具类
 */
@Deprecated
public class UserPromotionManager {


    private static final String TAG = "UserPromotionManager";

    /**推广渠道号*/
    private String channelNo;
    /**推广邀请码*/
    private String promotionInviteCode;
    /** 无推广渠道 */
    private final String CONSTANT_ZERO = "0";
    /** 自推广渠道 -1 */
    private final String CONSTANT_SELF_PROPAGATION = "-1";
    /**
     * Used for the clipboard service and for DeviceUtil.getAndroidID.
     */
    private Context mContext;

    /**
     * Nothing runs until one of the two public start methods is called.
     */
    public UserPromotionManager(Context context) {
        mContext = context;
    }

    /**
     * 清空剪切板
     */
    private void clearClipBoard(){
        // After this, a later readClipBoardInfo sees empty text and takes the no-code branch
        // instead of matching the same invite text again.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, "");
        cmb.setPrimaryClip(clipData);
    }

    /**
     * 用推广规则匹配剪切板内容，匹配成功时保存邀请码和渠道
     * @param contentStr 剪切板内容
     */
    private boolean matchInviteCodeFromClipBoard(String contentStr) {
        // With no saved rule, the empty default splits into a single empty entry, which
        // parseMatcherResult rejects, so nothing matches and the method returns false.
        String rule = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_INVITE_RULE", "");
        String[] rules = rule.split(";");
        for (String ruleStr : rules) {
            // Rules are tried in saved order. A rule that fails to parse yields null and is
            // skipped, and the first rule whose regex is found anywhere in the text wins, so later
            // rules are never tried.
            MatcherResult matcherResult = parseMatcherResult(ruleStr);
            // 匹配
            if (matcherResult!=null && Pattern.compile(matcherResult.getRule()).matcher(contentStr).find()) {
                // 提取邀请码信息
                LogX.easyD(TAG, "匹配成功");
                String inviteCode = "";
                try {
                    // The code is the text between the first start marker and the last end marker,
                    // and the +1 skips exactly one character. For markers "[" and "]" and text
                    // "get it [AB12] now", the indexes are 7 and 12, giving "AB12". A missing
                    // start marker makes the code begin at index 0. A missing end marker, or one
                    // before the start, throws and leaves the code empty, and the method still
                    // returns true.
                    inviteCode = contentStr.substring(contentStr.indexOf(matcherResult.getStartChar())+1, contentStr.lastIndexOf(matcherResult.getEndChar()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogX.easyD(TAG, "inviteCode:" + inviteCode);
                // 保存数据
                ApplicationUtils.getInstance().savePreferencesString("key_invitation_code", inviteCode);
                // Kept in the field for requestUserPromotion, which sends it and, on success,
                // saves it as key_invitation_channel.
                channelNo = matcherResult.getChannel();
                return true;
            }
        }
        // Reached when every rule is invalid or none finds a match in the text.
        LogX.easyD(TAG, "匹配失败");
        return false;
    }

    /**
     * 解析推广规则内容，格式为 渠道=规则=开始标识=结束标识
     * @param ruleStr 单条推广规则
     * @return 解析结果，解析失败返回null
     */
    private MatcherResult parseMatcherResult(String ruleStr) {
        MatcherResult matcherResult;
        try {
            // "12=abc=[=]" gives channel "12", rule "abc", start "["
            // and end "]". Neither the regex nor the markers may contain '='.
            String channel = ruleStr.substring(0, ruleStr.indexOf("="));
            // The rule is the text between the first and second '='. Without a second '=', indexOf
            // returns -1, substring throws, and the whole rule is rejected.
            String rule = ruleStr.substring(ruleStr.indexOf("=") + 1, ruleStr.indexOf("=", ruleStr.indexOf("=") + 1));
            String startPattern = ruleStr.substring(ruleStr.indexOf("=", ruleStr.indexOf("=") + 1) + 1);
            // The remainder must hold two pieces: "[" alone, or "[=" with its trailing empty piece
            // dropped, makes split[1] throw. Pieces after the second are ignored.
            String[] split = startPattern.split("=");
            String startChar = split[0];
            String endChar = split[1];
            matcherResult = new MatcherResult();
            matcherResult.setChannel(channel);
            matcherResult.setRule(rule);
            matcherResult.setStartChar(startChar);
            matcherResult.setEndChar(endChar);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure gives null rather than a half-filled object, and the caller skips
            // null.
            matcherResult = null;
        }
        return matcherResult;
    }


    /**
     * 读取剪切板信息
     */
    private void readClipBoardInfo() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text of the first clip item is read. A missing service, clip or item, or a
        // non-text item, leaves contentStr empty, which counts the same as blank text.
        String contentStr = "";
        if (cm != null) {
            ClipData clipData = cm.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence contentCs = item.getText();
                    if (contentCs != null) {
                        contentStr = contentCs.toString();
                    }
                }
            }
        }
        // 剪切板内容不为空
        if (!TextUtils.isEmpty(contentStr.trim())) {
            // 用推广规则匹配剪切板内容
            if (matchInviteCodeFromClipBoard(contentStr)) {
                // 有运营商邀请码，上报邀请码
                String inviteCode = ApplicationUtils.getInstance().readPreferencesString("key_invitation_code","");
                // The code is read back from preferences rather than from the matcher. An
                // extraction that saved an empty string therefore sends no report and leaves the
                // invitation flag unset, so startUserPromotion will try again on its next call.
                if(!TextUtils.isEmpty(inviteCode)){
                    requestUserPromotion(inviteCode);
                }
            } else{
                // 没有运营商邀请码
                onSaveInvitationFlag();
            }
        } else{
            // 没有运营商邀请码
            onSaveInvitationFlag();
        }
    }

    /**
     * 保存邀请标记，并更新平台正常邀请码
     */
    private void onSaveInvitationFlag(){
        // Any non-empty flag stops startUserPromotion from running again, and requestUserInfo
        // reads the same flag to decide whether to push the channel straight away.
        ApplicationUtils.getInstance().savePreferencesString("key_invitation_flag", "0");
        //更新平台邀请码为正常邀请码
        updateInviteCode();
        //保存推广渠道
        ApplicationUtils.getInstance().savePreferencesString("key_invitation_channel", CONSTANT_SELF_PROPAGATION);
    }

    /**
     * 获取设备邀请码
     * @param deviceId 设备id
     * @param isLogin 是否在登录后调用
     */
    private void requestInvitationCode(String deviceId, boolean isLogin) {
        // The id goes into the query string as given; both callers pass the Android ID only after
        // checking it is non-empty and at most 16 characters.
        StringBuilder builder = new StringBuilder(SmartHomeUrlsShCssWeb.GET_INVITE_CODE);
        builder.append("?deviceId=").append(deviceId);
        String url = builder.toString();
        // The request has an empty body, and this anonymous subclass overrides getMethod to return
        // 0. The channel-update and promotion requests keep the task's own method.
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(url, null,
                7, "", true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int errorNoNet, String errorMsg) {
                        // A network failure neither reads the clipboard nor saves the flag, so
                        // startUserPromotion will start over on its next call.
                        LogX.easyD(TAG, "getInviteCodeFail");
                    }

                    @Override
                    public void getSuccess(String strResult) {
                        LogX.easyD(TAG, "content:" + strResult);
                        String inviteCode = "";

                        try {
                            JSONObject jsonObject = new JSONObject(strResult);
                            // Only code "0" yields a code. Any other code, malformed JSON or a
                            // missing data object (which ends in the catch) leaves inviteCode
                            // empty.
                            String code = jsonObject.optString("code");
                            if ("0".equals(code)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                inviteCode = data.optString("inviteCode");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With an empty code, only the pre-login path reads the clipboard. With a
                        // code, only the login path acts and pushes promotionInviteCode, which
                        // requestUserInfo set before calling here. Before login, a device that
                        // already has a code ends here without saving the flag.
                        if (TextUtils.isEmpty(inviteCode)) {
                            // 设备邀请码为空，读取剪切板中的邀请码
                            if(!isLogin){
                                readClipBoardInfo();
                            }
                        } else {
                            //登录平台更新渠道
                            if (isLogin) {
                                if (!TextUtils.isEmpty(promotionInviteCode)) {
                                    requestUserChannel(promotionInviteCode);
                                }
                            }
                        }
                    }
                }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * 调用用户渠道更新接口
     * @param promotionInviteCode 推广邀请码
     */
    private void requestUserChannel(String promotionInviteCode) {
        // The channel falls back to "-1" when none was saved, matching what onSaveInvitationFlag
        // writes.
        UpdateChannelReq updateChannelReq = new UpdateChannelReq();
        String userId = ApplicationUtils.getInstance().readPreferencesString(
                "custNum", "");
        updateChannelReq.setUserId(userId);
        String promotionChannel = ApplicationUtils.getInstance().readPreferencesString(
                "key_invitation_channel", CONSTANT_SELF_PROPAGATION);
        updateChannelReq.setPromotionChannel(promotionChannel);
        updateChannelReq.setPromotionInviteCode(promotionInviteCode);
        String jsonStr = GsonUtils.toJson(updateChannelReq);

        MyNetWorkWithJsonParamsTask updateChannelTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsShCssWeb.UPDATE_USER_CHANNEL_INFO, null, 7, jsonStr, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                LogX.easyD(TAG, "updateUserChannelInfo fail:" + s);
            }

            @Override
            public void getSuccess(String s) {
                LogX.easyD(TAG, "updateUserChannelInfo:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    // Only code "0" sets the report counter to 5 and sends the behaviour report;
                    // failures and other codes are only logged, and nothing is saved either way.
                    if ("0".equals(code)) {
                        BehaviorReportUtil.countNum = 5;
                        BehaviorReportUtil.behaviourReport("3", "0160010000010002", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateChannelTask.execute();
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // An empty custNum still sends the request, with an empty userId.
        String userId = ApplicationUtils.getInstance().readPreferencesString("custNum", "");
        StringBuilder urlBuilder = new StringBuilder(SmartHomeUrlsShCssWeb.QUERY_MEMBER_INFO);
        urlBuilder.append("?userId=").append(userId);
        String url = urlBuilder.toString();
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(url, null,
                7, "", true, new DoNetInterFace() {
            @Override
            public void getSuccess(String strResult) {
                LogX.easyD(TAG, "requestUserInfo:" + strResult);
                String promotionChannel = "";
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        promotionChannel = data.optString("promotionChannel");
                        // Filled here so that requestUserChannel, whether called below or later
                        // from requestInvitationCode's login callback, sends the code saved by a
                        // clipboard match.
                        promotionInviteCode = ApplicationUtils.getInstance().readPreferencesString("key_invitation_code", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 用户无推广渠道
                if (CONSTANT_ZERO.equals(promotionChannel)) {
                    // Only a channel of exactly "0" acts; any other value, a failed request or an
                    // empty result leaves the user unchanged. With the flag set, the channel is
                    // pushed at once. Otherwise the device invite code is fetched first, and its
                    // callback pushes the channel only if a code exists.
                    String invitationFlag = ApplicationUtils.getInstance().readPreferencesString("key_invitation_flag", "");
                    if (!TextUtils.isEmpty(invitationFlag)) {
                        // 登录平台更新渠道
                        requestUserChannel(promotionInviteCode);
                    } else {
                        // 获取邀请码
                        String androidId = DeviceUtil.getAndroidID(mContext);
                        // Same Android ID check as startUserPromotion; an ID that fails it ends
                        // the login path with no request.
                        if (!TextUtils.isEmpty(androidId) && androidId.length() <= 16) {
                            requestInvitationCode(androidId, true);
                        }
                    }
                }
            }

            @Override
            public void getFail(int errorNoNet, String errorMsg) {
                LogX.easyD(TAG, "requestUserInfo fail:" + errorMsg);
            }

        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * 调用运营商邀请码服务
     *
     * @param inviteCode 邀请码
     */
    private void requestUserPromotion(final String inviteCode) {
        // The Android ID fills both deviceId and userName, and clientType is fixed at "1".
        // channelNo must already hold the channel set by matchInviteCodeFromClipBoard earlier in
        // the same run.
        PromotionInviteReq promotionInviteReq = new PromotionInviteReq();
        promotionInviteReq.setDeviceId(DeviceUtil.getAndroidID(mContext));
        promotionInviteReq.setClientType("1");
        promotionInviteReq.setInviteCode(inviteCode);
        promotionInviteReq.setUserName(DeviceUtil.getAndroidID(mContext));
        promotionInviteReq.setChannelNo(channelNo);
        String jsonPromotion = GsonUtils.toJson(promotionInviteReq);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_PROMOTION_INVITE, null,
                7, jsonPromotion, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                LogX.easyD(TAG, "promotionInviteRecord fail:" + s);
            }

            @Override
            public void getSuccess(String s) {
                LogX.easyD(TAG, "promotionInviteRecord:" + s);

                // Only code "0" counts as success; malformed JSON leaves it false.
                boolean inviteSuccess = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    inviteSuccess = "0".equals(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success saves the matched channel and the flag directly, bypassing
                // onSaveInvitationFlag so the channel is not overwritten with "-1" and the device
                // code is not updated. Any other code falls back to onSaveInvitationFlag. The
                // clipboard is cleared in both cases, but not when the request itself fails.
                if (inviteSuccess) {
                    // 邀请成功，保存渠道和邀请标记
                    ApplicationUtils.getInstance().savePreferencesString("key_invitation_channel",
                            channelNo);
                    ApplicationUtils.getInstance().savePreferencesString("key_invitation_flag", "0");
                    BehaviorReportUtil.countNum = 5;
                    BehaviorReportUtil.behaviourReport("3", "0160010000010001", "");
                } else {
                    onSaveInvitationFlag();
                }
                // 清空剪切板
                clearClipBoard();
            }
        });
        task.execute();
    }

    /**
     * 初始化设备邀请码
     */
    private void updateInviteCode() {
        // The response is only logged, so callers go on the same way whether or not the server
        // accepted the update.
        String androidId = DeviceUtil.getAndroidID(mContext);
        StringBuilder builder = new StringBuilder(SmartHomeUrlsShCssWeb.UPDATE_INVITE_CODE);
        builder.append("?deviceId=").append(androidId);
        String url = builder.toString();
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(url, null,
                7, "", true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int i, String s) {
                        LogX.easyD(TAG, "initDeviceInviteCode fail:" + s);
                    }

                    @Override
                    public void getSuccess(String s) {
                        LogX.easyD(TAG, "initDeviceInviteCode:" + s);
                    }
                }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * 初始化用户渠道信息
     */
    public void startUpdatePromotionChannel() {
        // The rest of the login-path work happens in requestUserInfo's callback.
        requestUserInfo();
    }

    /**
     * 开始用户推广
     */
    public void startUserPromotion() {
        // An empty flag means no outcome has been saved yet. A value saved by onSaveInvitationFlag
        // or by a successful promotion report makes this return without any request.
        String invitationFlag = ApplicationUtils.getInstance().readPreferencesString("key_invitation_flag", "");
        if (TextUtils.isEmpty(invitationFlag)) {
            String androidId = DeviceUtil.getAndroidID(mContext);
            // An empty ID, or one longer than 16 characters, sends no request and leaves the flag
            // unset.
            if (!TextUtils.isEmpty(androidId) && androidId.length()<=16) {
                // 获取邀请码
                requestInvitationCode(androidId, false);
            }
        }
    }


}
