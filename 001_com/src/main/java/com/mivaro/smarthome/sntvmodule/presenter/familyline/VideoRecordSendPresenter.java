package com.mivaro.smarthome.sntvmodule.presenter.familyline;

import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;

/**
 * 视频录制发送Presenter
 */

public class VideoRecordSendPresenter extends SnTVBasePresenter {
}
