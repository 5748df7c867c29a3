/*
 * Sends a text family-line message and keeps one draft in shared preferences. sendText builds
 * FamilyLineReqData with file type "1", the text as leave word and empty or zero file fields, uses
 * the current time to the millisecond as message id, and hands it to TextSendModel; the callback
 * maps to TEXT_SEND_SUCCESS or TEXT_SEND_FAIL. saveDraft overwrites the single draft stored under
 * a fixed key, and getDraft reads it back as a string.
 */
package com.mivaro.smarthome.sntvmodule.presenter.familyline;

import android.content.Context;

import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.TextSendModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文字留言发送Presenter
 */

public class TextSendPresenter extends SnTVBasePresenter {
    private static final String FAMILY_LINE_LEAVE_WORD = "Family_Line_Leave_Word";
    private TextSendModel mTextSendModel;

    private SimpleDateFormat mMessageIdFormat;

    public TextSendPresenter() {
        mTextSendModel = new TextSendModel();
        mMessageIdFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    }

    public interface UICode {
        /**
         * 指令发送成功
         */
        int TEXT_SEND_SUCCESS = 0;

        /**
         * 指令发送失败
         */
        int TEXT_SEND_FAIL = 1;
    }

    public void saveDraft(Context context, String text) {
        SharedPreferencesUtils.setParam(context, FAMILY_LINE_LEAVE_WORD, text);
    }

    /**
     * Passes "" as the default when no draft has been saved.
     */
    public String getDraft(Context context) {
        return String.valueOf(SharedPreferencesUtils.getParam(context, FAMILY_LINE_LEAVE_WORD, ""));
    }

    /**
     * The target device id comes from the caller on each send instead of being stored in the
     * presenter.
     */
    public void sendText(String devId, String text) {
        String messageId = mMessageIdFormat.format(new Date());
        FamilyLineReqData familyLineReqData = new FamilyLineReqData();
        familyLineReqData.setUserId(DBConstants.userId);
        familyLineReqData.setBiuDeviceId(devId);
        familyLineReqData.setFileType("1");
        familyLineReqData.setLeaveWord(text);
        familyLineReqData.setDuration("");
        familyLineReqData.setFileObjectId("");
        familyLineReqData.setFileUrl("");
        // A text message has no attached file, so duration, object id and URL are empty and the
        // size is "0".
        familyLineReqData.setFileSize(String.valueOf(0));

        mTextSendModel.sendDataToTvRequest(messageId, familyLineReqData, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String messageId) {
                showView(UICode.TEXT_SEND_SUCCESS, messageId);
            }

            @Override
            public void fail(Object error) {
                showView(UICode.TEXT_SEND_FAIL, error);
            }
        });
    }
}
