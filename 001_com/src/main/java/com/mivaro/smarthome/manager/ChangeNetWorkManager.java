/*
 * Shows a popup listing four server environments and, when one is picked, stores it through
 * DebugOrRelease and then notifies the registered callback. The singleton held by InnerClass keeps
 * a single callback, so setCallBack replaces any earlier listener. The click handler maps row
 * positions, not names, so the row order built in getMoreData must match the cases in onItemClick.
 */
package com.mivaro.smarthome.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.view.popold.MorePopManager;
import com.mivaro.smarthome.view.popold.PopupWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换网络Manager
 * <p>
 * 在此进行网络环境的切换
 */
public class ChangeNetWorkManager implements PopupWindowManager.OnItemClicker {
    public static ChangeNetWorkManager getInstance() {
        return InnerClass.changeNetWorkManager;
    }

    public static class InnerClass {
        private static ChangeNetWorkManager changeNetWorkManager = new ChangeNetWorkManager();

        private InnerClass() {}
    }

    private ChangeNetWorkManager() {
    }

    /**
     * Set this before showPop if the caller needs to hear about the change; a null callback means
     * the environment is saved silently.
     */
    public CallBack mCallBack;

    public CallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 显示更多页面
     */
    public void showPop(Activity activity,View v) {
        List<PopupWindowManager.PopListInfo> moreData = getMoreData(activity);
        // This manager is passed as the item listener, so clicks on the rows come back to
        // onItemClick.
        MorePopManager morePopManager = new MorePopManager(activity, moreData, this, false,false);
        morePopManager.showPop(v);
    }

    /**
     * 网络切换Item监听（sit,pre,prd,xzpre）
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 match the rows sit, pre, prd and xzpre built in getMoreData. For
        // example, tapping the third row (position 2) saves PRD. Any other position saves nothing
        // but still reaches the callback below.
        switch (position) {
            case 0:
                //SIT环境
                DebugOrRelease.savePreOrSit(SmartHomeConfig.Env.SIT);
                break;
            case 1:
                //PRE环境
                DebugOrRelease.savePreOrSit(SmartHomeConfig.Env.PRE);
                break;
            case 2:
                //PRD环境
                DebugOrRelease.savePreOrSit(SmartHomeConfig.Env.PRD);
                break;
            case 3:
                //小众PRE环境
                DebugOrRelease.savePreOrSit(SmartHomeConfig.Env.XZPRE);
                break;
        }
        // The callback runs after the save, so a listener that reads the environment sees the new
        // choice.
        if (null != mCallBack) {
            mCallBack.changeNetWork();
        }

    }

    /**
     * 获取更多的数据
     * sit,pre,prd,xzpre
     *
     * @return
     */
    private static List<PopupWindowManager.PopListInfo> getMoreData(Context context) {
        List<PopupWindowManager.PopListInfo> popListInfoList = new ArrayList<PopupWindowManager.PopListInfo>();
        // Four rows are built in the same order that onItemClick expects; adding a row here needs
        // a matching case there.
        for (int i = 0; i < 4; i++) {
            PopupWindowManager.PopListInfo overFlowbean = new PopupWindowManager.PopListInfo();
            switch (i) {
                case 0:
                    overFlowbean.name = "sit";
                    break;
                case 1:
                    overFlowbean.name = "pre";
                    break;
                case 2:
                    overFlowbean.name = "prd";
                    break;
                case 3:
                    overFlowbean.name = "xzpre";
                    break;
            }
            popListInfoList.add(overFlowbean);
        }
        return popListInfoList;
    }

    /**
     * 网络切换回调
     */
    public interface CallBack {
        void changeNetWork();
    }
}
