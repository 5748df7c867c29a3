package com.mivaro.biucamera.main.ui.setting.voicemessage.bean;

import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;

/**
 * A voice message for the Biu camera: the same fields as the Wja camera's request.
 */
public class BiucameraVoiceMessageAddRequest extends WjaVoiceMessageAddRequest {
}
