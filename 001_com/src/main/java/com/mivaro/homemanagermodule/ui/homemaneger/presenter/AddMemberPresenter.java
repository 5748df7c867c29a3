/*
 * Presenter for the add or edit member screen. It opens the device-share picker, the scene-share
 * picker and a shared name-edit screen for a result, and it shows two-button confirm dialogs whose
 * second button starts a delete or a save. Member get, save, edit and delete calls go to
 * AddMemberModel. Each model callback becomes one showView call: a RequestCode value plus the raw
 * payload, so the view tells success from failure by the code alone. The launch and dialog methods
 * call getActivity() without a null check, so they need an attached activity.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.presenter;

import android.content.Intent;

import com.mivaro.homemanagermodule.ui.homemaneger.DevicesShareActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.SceneShareActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.model.AddMemberModel;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;

public class AddMemberPresenter extends BasePresenter<IBaseView> {
    public AddMemberModel addMemberModel = new AddMemberModel();
    /**
     * ADD_REMARK, DEVICES_SHARE and SCENE_SHARE are the startActivityForResult request codes, and
     * results come back under them. ADD_REMARK shares the value 0 with
     * RequestCode.SAVE_MEMBER_SUCCEED, but the two travel on different channels (activity results
     * and showView), so they never collide.
     */
    public static final int ADD_REMARK = 0;
    public static final int DEVICES_SHARE = 1;
    public static final int SCENE_SHARE = 2;

    /**
     * Codes come in success/failure pairs. Each pair is sent from one model callback, so one call
     * produces exactly one of the two.
     */
    public interface RequestCode {
        int SAVE_MEMBER_SUCCEED = 0;
        int SAVE_MEMBER_FAILED = 1;
        int DELETE_MEMBER_SUCCEED = 2;
        int DELETE_MEMBER_FAILED = 3;
        int EDIT_MEMBER_SUCCEED = 4;
        int EDIT_MEMBER_FAILED = 5;
        int GET_MEMBER_INFO_SUCCEED = 6;
        int GET_MEMBER_INFO_FAILED = 7;
    }


    /**
     * The extra keys must match what SceneShareActivity reads. "sceneIdList" is the same key
     * SceneSharePresenter.saveChioseScene puts in its result, so a caller can pass the last
     * returned list back in.
     */
    public void goToSceneManageActivity(ArrayList<String> sceneIdList, String familyId, boolean isAddMemb) {
        Intent intent = new Intent(getActivity(), SceneShareActivity.class);
        intent.putStringArrayListExtra("sceneIdList",sceneIdList);
        intent.putExtra("isAddMember",isAddMemb);
        intent.putExtra("familyId",familyId);
        getActivity().startActivityForResult(intent, SCENE_SHARE);
    }


    /**
     * Mirrors the scene launcher with the "deviceIdList" key, which
     * DevicesSharePresenter.saveDeviceShare also uses in its result.
     */
    public void goToDevicesShareActivity(ArrayList<String> deviceIdList, String familyId, boolean isAddMemb) {
        Intent intent = new Intent(getActivity(), DevicesShareActivity.class);
        intent.putStringArrayListExtra("deviceIdList",deviceIdList);
        intent.putExtra("isAddMember",isAddMemb);
        intent.putExtra("familyId",familyId);
        getActivity().startActivityForResult(intent, DEVICES_SHARE);
    }

    /**
     * Passes the current note as the starting text under request code ADD_REMARK, along with two
     * fixed label strings for the edit screen.
     */
    public void goToCommonEditNameActivity(String note){
        ModuleManager.gotoCommonEditNameActivityNew(getActivity(),
                ADD_REMARK, note, "\u5907\u6ce8", "\u8bf7\u8f93\u5165\u5907\u6ce8");
    }
    /**
     * The first callback does nothing. The second shows the loading state and only then starts the
     * asynchronous delete, so the indicator is already up before any DELETE_MEMBER_* code can
     * arrive.
     */
    public void showDeleteConfimDialog(String memberFamilyId, String memberUserId){
        CommonDialog.showDialog(getActivity(), "\u5220\u9664\u8be5\u6210\u5458\uff1f", "", "",
                "\u53d6\u6d88",
                "\u5220\u9664",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        showLoading();
                        deleteMemberInfo(memberFamilyId, memberUserId);
                    }
                });
    }

    /**
     * The mobile number is inserted into the dialog title. All seven values reach saveMemberInfo
     * unchanged, and only if the second button is pressed.
     */
    public void showShareConfirmDialog(String memberFamilyId, String mobile, String remark,
                                       String devices, String scenes, String devicesFlag, String scenesFlag){
        CommonDialog.showDialog(getActivity(), "\u786e\u5b9a\u5c06(" + mobile + ")\u6dfb\u52a0\u4e3a\u6210\u5458", "", "",
                "\u53d6\u6d88",
                "\u786e\u5b9a",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        showLoading();
                        saveMemberInfo(memberFamilyId, mobile, remark, devices,scenes,devicesFlag,scenesFlag);
                    }
                });
    }

    /**
     * The callback is untyped, so the view gets whatever object the model returns on success or
     * failure and must cast it itself.
     */
    public void getMemberInfo(String familyId, String memberUserId){
        addMemberModel.getMemberInfo(familyId, memberUserId, new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                showView(RequestCode.GET_MEMBER_INFO_SUCCEED, o);
            }

            @Override
            public void fail(Object o) {
                showView(RequestCode.GET_MEMBER_INFO_FAILED, o);
            }
        });
    }

    public void deleteMemberInfo(String memberFamilyId, String memberUserId){
        addMemberModel.deleteMember(memberFamilyId, memberUserId, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String s) {
                showView(RequestCode.DELETE_MEMBER_SUCCEED, s);
            }

            @Override
            public void fail(Object o) {
                showView(RequestCode.DELETE_MEMBER_FAILED, o);
            }
        });
    }

    /**
     * Sends the edited remark and the device and scene payloads in one model call. The result
     * arrives as EDIT_MEMBER_SUCCEED or EDIT_MEMBER_FAILED.
     */
    public void editMemberInfo(String familyId, String userId,
                               String remarkName,
                               String devicesArray,
                               String scenesArray) {
        addMemberModel.editMember(familyId, userId, remarkName, devicesArray, scenesArray, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String s) {
                showView(RequestCode.EDIT_MEMBER_SUCCEED, s);
            }

            @Override
            public void fail(Object o) {
                showView(RequestCode.EDIT_MEMBER_FAILED, o);
            }
        });
    }

    /**
     * mobile is captured by the anonymous callback so it can be reported after success.
     */
    public void saveMemberInfo(String selectFamilyId, final String mobile, String remark,
                                String devices, String scenes, String devicesFlag, String scenesFlag) {
        addMemberModel.saveMember(selectFamilyId, mobile, remark, devices, scenes, devicesFlag, scenesFlag,
                new IBaseModel.CallBack<String>() {
            @Override
            public void success(String s) {
                showView(RequestCode.SAVE_MEMBER_SUCCEED, s);
                // The "addFamilyMember" activity report runs only on success, after the view has
                // been told. A failed save sends nothing.
                UserActiveReport.userActiveReport("addFamilyMember","familyMemberId",mobile);
            }

            @Override
            public void fail(Object o) {
                showView(RequestCode.SAVE_MEMBER_FAILED, o);
            }
        });
    }
}
