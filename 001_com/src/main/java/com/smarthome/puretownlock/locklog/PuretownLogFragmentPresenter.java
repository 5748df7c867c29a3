/*
 * Presenter for the log fragment. It holds the lock's macId and pid, which init must set, and
 * answers whether the current user is the home admin by asking HomeAdminManager. UICode lists the
 * int codes the fragment's UI uses for no data, refresh and network error.
 */
package com.smarthome.puretownlock.locklog;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.manager.HomeAdminManager;

public class PuretownLogFragmentPresenter<T extends IBaseView> extends BasePresenter<T> {

    private String macId;
    private String pid;

    /**
     * Three distinct codes, 0 to 2. Each value must stay unique so the UI can tell the three
     * states apart.
     */
    public interface UICode {
        int LIST_NO_DATA = 0;
        int CODE_REFRESH_DATA = 1;
        int LIST_NET_ERROR = 2;
    }

    public void init(String macId, String pid) {
        this.macId = macId;
        this.pid = pid;
    }

    public boolean isAdmin() {
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            return true;
        } else {
            return false;
        }
    }

}
