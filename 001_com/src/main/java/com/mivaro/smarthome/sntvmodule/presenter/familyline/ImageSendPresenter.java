package com.mivaro.smarthome.sntvmodule.presenter.familyline;

import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;

/**
 * 图片留言发送Presenter
 */

public class ImageSendPresenter extends SnTVBasePresenter {
}
