package com.mivaro.biucamera.main.ui.setting.bean;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

/**
 * The answer to deleting a voice message (responseCode "0" is success).
 */
public class VoiceMessageDeleteBean extends HttpItapigBaseBean<Object> {
}
