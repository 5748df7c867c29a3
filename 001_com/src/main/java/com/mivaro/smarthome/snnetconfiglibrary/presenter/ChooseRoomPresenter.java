/*
 * Drives the room-selection screen. Each public method shows loading, reads the current family id
 * from SnSdkManager and starts one ChooseRoomModel request. Its callback hides loading and reports
 * a UICode to the view. Listing rooms also passes the RoomData. Creating a group and moving a
 * device both end in MOVE_SUCCESS or MOVE_FAIL. The fields userId and mFamilyId are overwritten by
 * each request, so they only hold the values the latest request used.
 */
package com.mivaro.smarthome.snnetconfiglibrary.presenter;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RoomData;
import com.mivaro.smarthome.snnetconfiglibrary.model.ChooseRoomModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

public class ChooseRoomPresenter extends BasePresenter<IBaseView> {

    public interface UICode {
        int GET_ROOM_SUCCESS = 0;
        int GET_ROOM_FAIL = 1;
        int MOVE_SUCCESS = 2;
        int MOVE_FAIL = 3;
    }

    private String userId;
    public ChooseRoomModel chooseRoomModel = new ChooseRoomModel();
    private String mFamilyId;

    public void createGroup(String createGroupName, String mID) {
        showLoading();
        // The family id is read at call time, so a family switch between calls is picked up.
        mFamilyId = SnSdkManager.getInstance().getmCurrentFamilyId();
        chooseRoomModel.createGroup(createGroupName, mFamilyId, mID, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object o) {
                hideLoading();
                // Concatenating with "" turns any failure object into text, and a null one becomes
                // "null".
                TipToast.tip("" + o);
                showView(UICode.MOVE_FAIL);
            }

            @Override
            public void success(String response) {
                HttpItapigBaseBean baseResponse = null;
                // A parse failure is only printed and leaves baseResponse null, which falls
                // through to the MOVE_FAIL branch below.
                try {
                    baseResponse = GsonUtils.fromJson(response, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hideLoading();
                if (null != baseResponse) {
                    // Only response code 2105 shows the server message before failing. Any other
                    // code except "0" fails silently.
                    if (StringUtil.equals(baseResponse.getResponseCode(), "2105")) {
                        TipToast.tip(baseResponse.getResponseMsg() + "");
                        showView(UICode.MOVE_FAIL);
                    } else if (StringUtil.equals(baseResponse.getResponseCode(), "0")) {
                        showView(UICode.MOVE_SUCCESS);
                    } else {
                        showView(UICode.MOVE_FAIL);
                    }
                } else {
                    showView(UICode.MOVE_FAIL);
                }
            }
        });
    }


    public void moveMac(String mMac, String mRoodId) {
        showLoading();
        mFamilyId = SnSdkManager.getInstance().getmCurrentFamilyId();
        chooseRoomModel.moveMc(mMac, mFamilyId, mRoodId, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object o) {
                hideLoading();
                TipToast.tip("" + o);
                showView(UICode.MOVE_FAIL);
            }

            @Override
            public void success(String response) {
                // Unlike createGroup, any successful callback counts as a move; the response body
                // is never inspected.
                hideLoading();
                showView(UICode.MOVE_SUCCESS);
            }
        });
    }


    public void requestRoomList() {
        showLoading();
        userId = SnSdkManager.getInstance().getUserBean().userId;
        mFamilyId = SnSdkManager.getInstance().getmCurrentFamilyId();

        chooseRoomModel.queryRoomList(userId, mFamilyId, new IBaseModel.CallBack<RoomData>() {
            @Override
            public void fail(Object o) {
                hideLoading();
                TipToast.tip("" + o);
                showView(UICode.GET_ROOM_FAIL);
            }

            @Override
            public void success(RoomData response) {
                hideLoading();
                // Because && binds tighter than ||, this returns when the response is null or when
                // both room lists are empty. In that case the view gets no UICode at all, only the
                // hidden loading.
                if (response == null || ListUtils.isEmpty(response.getMyRoomInfoList()) && ListUtils.isEmpty(response.getRecommendRoomList())) {
                    return;
                }

                showView(UICode.GET_ROOM_SUCCESS, response);
            }
        });
    }
}
