/*
 * Turns the scene screens' actions into calls on SceneModel, the Scene singleton, SceneExecuteTask
 * and LinkageConfigDataModelImpl, and turns each result into a showView code on the attached view.
 * requestScene reports admin status first, then chooses which tab to show from the reply. Deletes
 * and timer updates reply through messages to mHandler on the main thread. Runs reply through a
 * task listener, and pins and linkage switches through model callbacks. A successful update, pin
 * or switch sends REFRESH, asking the view to reload.
 */
package com.mivaro.smarthome.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneDeleteRes;
import com.mivaro.smarthome.bean.scene.SceneExecuteReq;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.bean.scene.SceneTopRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.controler.scene.SceneExecuteTask;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.mvpmodel.SceneModel;
import com.mivaro.smarthome.ui.housescene.SceneNewModifyActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;

/**
 * The scene screens' presenter: loads the home's scenes and runs, pins, switches and deletes them.
 * Results reach the view through showView codes: 0 own scenes (mine tab), 1 none of one's own
 * (recommend tab), 2 and 3 fill the recommend or mine list without switching, 4/5 run succeeded or
 * failed, 6 deleted, 9 changed (reload), 10 nothing to show, 11/12 the user is no admin / an admin.
 */
public class SceneFragmentPresenter extends BasePresenter<IBaseView> {

    public static final int SHOW_MINE = 0;
    public static final int SHOW_RECOMMEND = 1;
    public static final int FILL_RECOMMEND = 2;
    public static final int FILL_MINE = 3;
    public static final int EXECUTE_SUCCESS = 4;
    public static final int EXECUTE_FAIL = 5;
    public static final int DELETE_SUCCESS = 6;
    public static final int REFRESH = 9;
    public static final int SHOW_EMPTY = 10;
    public static final int NOT_ADMIN = 11;
    public static final int ADMIN = 12;

    /**
     * The message codes handed to the Scene singleton, so the handler can tell a delete reply from
     * an update reply.
     */
    private static final int MSG_DELETE = 1;
    private static final int MSG_UPDATE = 2;

    private final SceneModel mSceneModel = new SceneModel();

    /**
     * Bound to the main looper, so showView runs on the UI thread whatever thread posts the reply.
     * Only a reply of the expected type whose code is "0" yields a showView code; any other reply
     * is dropped without telling the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DELETE && msg.obj instanceof SceneDeleteRes
                    && "0".equals(((SceneDeleteRes) msg.obj).getCode())) {
                show(DELETE_SUCCESS, null);
            } else if (msg.what == MSG_UPDATE && msg.obj instanceof SceneUpdateRes
                    && "0".equals(((SceneUpdateRes) msg.obj).getCode())) {
                show(REFRESH, null);
            }
        }
    };

    /**
     * baseView may hold no view once the screen is gone; then the result is silently dropped.
     */
    private void show(int code, Object data) {
        if (baseView != null && baseView.get() != null) {
            baseView.get().showView(code, data);
        }
    }

    /**
     * An empty id is sent when there is no user bean.
     */
    private static String userId() {
        return ApplicationUtils.getInstance().getUserBean() == null ? "" : ApplicationUtils.getInstance().getUserBean().userId;
    }

    /** Loads the current home's scenes. */
    public void requestScene() {
        // Read once and captured, so the callback decides with the same admin flag the view was
        // just told about.
        final boolean admin = HomeAdminManager.getInstance().isHomeAdmin();
        show(admin ? ADMIN : NOT_ADMIN, null);
        mSceneModel.querySceneList(userId(), ApplicationUtils.getInstance().getmCurrentFamilyId(), new IBaseModel.CallBack<SceneData>() {
            @Override
            public void success(SceneData data) {
                // "Own" means at least one manual or automatic scene. With own scenes, SHOW_MINE
                // then FILL_RECOMMEND; with none for an admin, SHOW_RECOMMEND then FILL_MINE; with
                // none for a non-admin, SHOW_EMPTY.
                boolean hasOwn = !ListUtils.isEmpty(data.getManualSceneList()) || !ListUtils.isEmpty(data.getAutomaticSceneList());
                if (hasOwn) {
                    show(SHOW_MINE, data);
                    show(FILL_RECOMMEND, data);
                } else if (admin) {
                    show(SHOW_RECOMMEND, data);
                    show(FILL_MINE, data);
                } else {
                    show(SHOW_EMPTY, null);
                }
            }

            @Override
            public void fail(Object o) {
                // A failed load shows the same empty state as a non-admin with no scenes.
                show(SHOW_EMPTY, null);
            }
        });
    }

    /** Runs a hand-started scene now. */
    public void doExecute(SceneBean scene) {
        SceneExecuteReq req = new SceneExecuteReq();
        req.setSceneId(scene.getSceneId());
        SceneExecuteTask task = new SceneExecuteTask(Scene.URL_IMMEDIATE_EXECUTE);
        // The request travels as a JSON body built from SceneExecuteReq.
        task.setHeadersTypeAndParamBody(2, new Gson().toJson(req));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                SceneExecuteRes res = null;
                // EXECUTE_SUCCESS needs three things: a successful network result, data that
                // parses as SceneExecuteRes, and code "0". A parse error counts as a failure.
                if (result.isSuccess()) {
                    try {
                        res = new Gson().fromJson(String.valueOf(result.getData()), SceneExecuteRes.class);
                    } catch (Exception e) {
                        res = null;
                    }
                }
                show(res != null && "0".equals(res.getCode()) ? EXECUTE_SUCCESS : EXECUTE_FAIL, null);
            }
        });
        task.execute();
    }

    /**
     * Wraps the one scene in a list for Scene.deleteScene. The reply reaches mHandler as
     * MSG_DELETE and shows DELETE_SUCCESS.
     */
    public void deleteScene(SceneBean scene) {
        ArrayList<SceneBean> list = new ArrayList<>();
        list.add(scene);
        Scene.getInstance().deleteScene(list, mHandler, MSG_DELETE);
    }

    /** Saves a timed scene with its timer switched on or off (timerExpression carries the T/F flag). */
    public void updateScene(SceneBean scene, String timerExpression) {
        // Copies the scene's fields so the scene is saved as it stands; only the timer expression
        // comes from the caller. The reply reaches mHandler as MSG_UPDATE.
        SceneUpdateReq req = new SceneUpdateReq();
        req.setSceneId(scene.getSceneId());
        req.setFamilyId(scene.getFamilyId());
        req.setSceneName(scene.getSceneName());
        req.setSceneIconUrl(scene.getSceneIconUrl());
        req.setSmallIconUrl(scene.getSmallIconUrl());
        req.setSceneContentList(scene.getSceneContentList());
        req.setTimerExpression(timerExpression);
        Scene.getInstance().updateScene(req, mHandler, MSG_UPDATE);
    }

    /** Pins (operationType "1") or unpins ("0") a scene or linkage; type 1 hand scene, 2 timed scene, 3 linkage. */
    public void topSceneList(String sceneId, String type, String operationType) {
        // Success asks for a reload. A failure is ignored and the view hears nothing.
        mSceneModel.updateTopScene(userId(), ApplicationUtils.getInstance().getmCurrentFamilyId(), sceneId, type, operationType,
                new IBaseModel.CallBack<SceneTopRes>() {
                    @Override
                    public void success(SceneTopRes res) {
                        show(REFRESH, null);
                    }

                    @Override
                    public void fail(Object o) {
                    }
                });
    }

    /** Switches a linkage on or off. */
    public void updateLink(final LinkageManageConfigListBean config) {
        // The bean is flipped before saving so it already holds the new state: 1 becomes 0, and
        // any other value becomes 1. A failed save puts back the old value but sends no code.
        final int old = config.getIsOn();
        config.setIsOn(old == 1 ? 0 : 1);
        new LinkageConfigDataModelImpl().save(config, new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                show(REFRESH, null);
            }

            @Override
            public void fail(Object o) {
                config.setIsOn(old);
            }
        });
    }

    public void goNewScene(Activity activity) {
        Intent intent = new Intent(activity, SceneNewModifyActivity.class);
        // Opens the scene editor in create mode for the current home.
        intent.putExtra("isModifyMode", false);
        intent.putExtra("familyId", ApplicationUtils.getInstance().getmCurrentFamilyId());
        activity.startActivity(intent);
    }

    public void goNewLinkage(Activity activity) {
        Intent intent = new Intent(activity, LinkageEditActivity.class);
        intent.putExtra("titleName", "自动执行场景");
        activity.startActivity(intent);
    }
}
