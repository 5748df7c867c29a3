/*
 * Drives the screen where a scene is picked as a linkage action. getList asks
 * LinkageSceneModelImpl for the scenes and maps its two callbacks to UICode states for the view.
 * chooseOne turns a tapped scene into an action bean, posts it as a ChooseActionEvent on the
 * default EventBus and finishes the activity, so the choice travels back by event rather than by
 * activity result.
 */
package com.mivaro.smarthome.linkage.presenter;

import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.linkage.model.LinkageSceneModelImpl;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkageChooseScenePresenter extends BasePresenter<IBaseView> {
    public LinkageSceneModelImpl mLinkageSceneModelImpl;

    public LinkageChooseScenePresenter() {
        mLinkageSceneModelImpl = new LinkageSceneModelImpl();
    }

    /**
     * Codes sent to the view through showView: no data 0, network error 1, refresh success 2,
     * load-more success 4, no more data 5, edit begin 10, edit done 11.
     */
    public static interface UICode {
        int LIST_HAS_NO_DATA = 0; //列表无数据
        int LIST_NET_ERROR = LIST_HAS_NO_DATA + 1;//一级界面网络连接失败
        int LIST_REFRESH_SUCCESS = LIST_NET_ERROR + 1;//刷新成功
        int LIST_LOADMORE_SUCCESS = 4;//加载成功
        int LIST_LOADMORE_NO_DATA = LIST_LOADMORE_SUCCESS + 1;//加载结束，没有更多了
        int EDIT_BEGIN = 10;//编辑开始
        int EDIT_OK = EDIT_BEGIN + 1;//编辑完成
    }

    /**
     * The same list instance is handed to the view on success; getList adds to it with addAll.
     */
    public List<SceneBean> list = new ArrayList<>();

    /**
     * 点击条目，选择后生成被识别的数据格式
     *
     * @param sceneBean
     */
    public void chooseOne(int position, SceneBean sceneBean) {
        // Action type 1 marks a scene action, while the device presenters use 2. The scene id
        // becomes the action data as text, so scene id 15 gives "15".
        LinkageManageActionListBean listBean = new LinkageManageActionListBean();
        listBean.setActionType(1);
        listBean.setIconUrl(sceneBean.getSmallIconUrl());
        listBean.setActionData(sceneBean.getSceneId() + "");
        listBean.setActionDesc(sceneBean.getSceneName());
        ChooseActionEvent chooseActionEvent = new ChooseActionEvent(listBean);
        EventBus.getDefault().post(chooseActionEvent);
        getActivity().finish();
    }

    /**
     * 请求列表数据
     */
    public void getList() {
        mLinkageSceneModelImpl.getList(new IBaseModel.CallBack<List>() {
            @Override
            public void fail(Object s) {
                showView(UICode.LIST_NET_ERROR, null);
            }

            @Override
            public void success(List s) {
                // The model passes null here for an empty, unparseable or non-zero-code reply, so
                // all of those show the no-data state.
                if (ListUtils.isEmpty(s)) {
                    showView(UICode.LIST_HAS_NO_DATA, null);
                } else {
                    list.addAll(s);
                    showView(UICode.LIST_REFRESH_SUCCESS, list);
                }
            }
        });
    }
}
