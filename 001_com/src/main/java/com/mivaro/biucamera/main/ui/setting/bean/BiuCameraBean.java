package com.mivaro.biucamera.main.ui.setting.bean;

import com.mivaro.wjacamera.services.bean.WjaVoiceMessageQueryResponse;

/** The camera's voice-message list (app/voice/getVoiceTaskList.do), the answer the Wja copy of the query reads. */
public class BiuCameraBean extends WjaVoiceMessageQueryResponse {
}
