/*
 * Backs the add and edit member screen. Save, delete, fetch and edit requests go to
 * AddMemberModel, and each callback becomes a showView call with the matching RequestCode success
 * or failure value. The two confirmation dialogs gate saving and deleting: confirm shows loading,
 * fires the request and dismisses the dialog. The goTo helpers start the remark editor, the scene
 * picker and the device picker for a result, using ADD_REMARK, SCENE_SHARE and DEVICES_SHARE as
 * request codes so the hosting activity can tell the returns apart.
 */
package com.mivaro.smarthome.ui.homemaneger.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.ui.homemaneger.DevicesShareActivity;
import com.mivaro.smarthome.ui.homemaneger.SceneShareActivity;
import com.mivaro.smarthome.ui.homemaneger.model.AddMemberModel;

import java.util.ArrayList;

/**
 * 添加成员presenter
 */

public class AddMemberPresenter extends BasePresenter<IBaseView> {
    /**
     * One model instance serves all four requests of this presenter.
     */
    AddMemberModel addMemberModel = new AddMemberModel();

    /**
     * 添加成员
     *
     * @param phoneNumber
     * @param remarkName
     * @param devicesArray
     * @param scenesArray
     * @param isShareAllDevice
     * @param isShareAllScene
     */
    public void saveMemberInfo(String phoneNumber, String remarkName, String devicesArray, String scenesArray, String isShareAllDevice, String isShareAllScene) {
        // Arguments reach the model unchanged; the success payload is the model's String result
        // and the failure payload is forwarded to the view as given.
        addMemberModel.saveMember(phoneNumber, remarkName, devicesArray, scenesArray, isShareAllDevice, isShareAllScene, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                showView(RequestCode.SAVE_MEMBER_SUCCEED, data);
            }

            @Override
            public void fail(Object error) {
                showView(RequestCode.SAVE_MEMBER_FAILED, error);
            }
        });
    }

    /**
     * Values passed to showView so the view knows which request finished and how. They share
     * numbers with the activity request codes below but belong to a separate channel: 0 is
     * SAVE_MEMBER_SUCCEED here and ADD_REMARK there.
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
     * Request codes for startActivityForResult; the same value comes back in onActivityResult and
     * identifies which screen returned.
     */
    public static final int ADD_REMARK = 0;
    public static final int DEVICES_SHARE = 1;
    public static final int SCENE_SHARE = 2;

    /**
     * 删除成员
     *
     * @param familyMemberId
     */
    public void deleteMemberInfo(String familyMemberId) {
        addMemberModel.deleteMember(familyMemberId, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                showView(RequestCode.DELETE_MEMBER_SUCCEED, data);
            }

            @Override
            public void fail(Object error) {
                showView(RequestCode.DELETE_MEMBER_FAILED, error);
            }
        });
    }

    /**
     * The id given here is passed on to deleteMemberInfo, which sends it to the model as
     * familyMemberId.
     */
    public void showDeleteConfimDialog(final String userId) {
        final Dialog versionDialog = new Dialog(getActivity(), R.style.versionDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_member_confirm_dialog, null);
        TextView cancleTv = (TextView) view.findViewById(R.id.rename_dialog_cancle);
        TextView comfirmText = (TextView) view.findViewById(R.id.rename_dialog_ok_btn);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.dismiss();
            }
        });
        comfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the request starts, so it covers the whole round trip
                // until a DELETE result code reaches the view.
                showLoading();
                deleteMemberInfo(userId);
                versionDialog.dismiss();
            }
        });
        versionDialog.setContentView(view);
        versionDialog.show();
    }

    /**
     * 获取成员信息
     *
     * @param memberId
     */
    public void getMemberInfo(String memberId) {
        // Raw CallBack, so member info reaches the view as an untyped Object that must be cast
        // there.
        addMemberModel.getMemberInfo(memberId, new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                showView(RequestCode.GET_MEMBER_INFO_SUCCEED, data);
            }

            @Override
            public void fail(Object error) {
                showView(RequestCode.GET_MEMBER_INFO_FAILED, error);
            }
        });
    }

    /**
     * 编辑成员信息
     *
     * @param userId
     * @param remarkName
     * @param themeOfCountNumber
     * @param productOfCountNumber
     */
    public void editMemberInfo(String userId, String remarkName, String themeOfCountNumber, String productOfCountNumber) {
        addMemberModel.editMember(userId, remarkName, themeOfCountNumber, productOfCountNumber, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                showView(RequestCode.EDIT_MEMBER_SUCCEED, data);
            }

            @Override
            public void fail(Object error) {
                showView(RequestCode.EDIT_MEMBER_FAILED, error);
            }
        });
    }

    /**
     * The six save arguments are held in final captures until the user confirms; cancel discards
     * them without sending anything.
     */
    public void showShareConfirmDialog(final String phoneNumber, final String remarkName, final String devicesArray,
                                       final String scenesArray, final String isShareAllDevice, final String isShareAllScene) {
        final Dialog versionDialog = new Dialog(getActivity(), R.style.versionDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_permision_confirm_dialog, null);
        TextView cancleTv = (TextView) view.findViewById(R.id.rename_dialog_cancle);
        TextView comfirmText = (TextView) view.findViewById(R.id.rename_dialog_ok_btn);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Only the phone number is shown for confirmation; the remark and the share selections are
        // not displayed.
        tvContent.setText("确认将(" + phoneNumber + ")添加为成员");
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.dismiss();
            }
        });
        comfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Same order as on delete: loading first, then the request, then the dialog
                // closes.
                saveMemberInfo(phoneNumber, remarkName, devicesArray, scenesArray, isShareAllDevice, isShareAllScene);
                versionDialog.dismiss();
            }
        });
        versionDialog.setContentView(view);
        versionDialog.show();
    }

    /**
     * 跳转备注编辑
     *
     * @param remark
     */
    public void goToCommonEditNameActivity(String remark) {
        Intent intent = new Intent(getActivity(), CommonEditNameActivity.class);
        intent.putExtra("title", "备注");
        intent.putExtra("hint", "请输入备注");
        intent.putExtra("name", remark);
        intent.putExtra("isSaveNull", true);
        // The edited remark comes back to the activity's onActivityResult under request code
        // ADD_REMARK.
        getActivity().startActivityForResult(intent, ADD_REMARK);
    }

    /**
     * 跳转到场景管理页面
     */
    public void goToSceneManageActivity(ArrayList<String> sceneList, boolean isAddMember) {
        Intent intent = new Intent(getActivity(), SceneShareActivity.class);
        // Uses the key "sceneIdList", the same key SceneSharePresenter uses for the ids it
        // returns.
        intent.putStringArrayListExtra("sceneIdList", sceneList);
        intent.putExtra("isAddMember", isAddMember);
        getActivity().startActivityForResult(intent, SCENE_SHARE);
    }

    /**
     * 跳转到设备选择页面
     */
    public void goToDevicesShareActivity(ArrayList<String> deviceIdList, boolean isAddMember) {
        Intent intent = new Intent(getActivity(), DevicesShareActivity.class);
        // Uses the key "deviceIdList", the same key DevicesSharePresenter uses for the ids it
        // returns.
        intent.putStringArrayListExtra("deviceIdList", deviceIdList);
        intent.putExtra("isAddMember", isAddMember);
        getActivity().startActivityForResult(intent, DEVICES_SHARE);
    }
}
