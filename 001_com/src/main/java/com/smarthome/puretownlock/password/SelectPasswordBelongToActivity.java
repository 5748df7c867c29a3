/*
 * Fetches the current family's member list each time the screen resumes, marks one member as
 * checked, and shows a drop-down popup for choosing whom a password belongs to. The "userId" extra
 * chooses which member starts checked; when that extra is empty, the admin member is checked
 * instead. The "type" extra is passed through to the popup unchanged. Picking a member sets a
 * RESULT_OK intent with "userId" and "remarkName" extras. Dismissing the popup then finishes the
 * screen with no transition, unless the popup is adding a child member.
 */
package com.smarthome.puretownlock.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.time.PuretownPopOwner;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.http.task.MemberManageTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/puretownlock/password/SelectPasswordBelongToActivity")
public class SelectPasswordBelongToActivity extends Activity {

    private static final String TAG = SelectPasswordBelongToActivity.class.getSimpleName();
    private RelativeLayout mRlCreateModifyOwner;
    private PuretownPopOwner mPopMenu;
    private String mUserId;
    private String mType;
    /**
     * Kept so onDestroy can cancel it; every onResume replaces it with a new task.
     */
    private MemberManageTask memberManageTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_password_belong);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request started by the latest onResume may still be pending here, so it is cancelled
        // together with the activity.
        if(memberManageTask!= null){
            memberManageTask.cancel();
        }
    }

    private void initView() {
        mRlCreateModifyOwner = findViewById(R.id.rl_create_modify_owner);
    }


    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            mUserId = intent.getStringExtra("userId");
            mType = intent.getStringExtra("type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means the list is reloaded and the popup
        // rebuilt each time the screen returns to the foreground.
        getFamilyMemberList();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    private void getFamilyMemberList() {
        // 获取家庭编号
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        // Without a current family id no request is sent, so only a toast appears and no popup is
        // shown.
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }
        JSONObject para = new JSONObject();
        try {
            para.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        memberManageTask = new MemberManageTask();
        memberManageTask.setHeadersTypeAndParamBody(10, para.toString());
        memberManageTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Every failure path below returns with at most a debug log, which leaves the
                // screen open with no popup.
                if (result == null || !result.isSuccess()) {
                    LogX.d(TAG, "获取家庭成员失败");
                    return;
                }
                if (result.getData() == null) return;
                String jsonStr = result.getData().toString();
                if (StringUtil.isBlank(jsonStr)) {
                    return;
                }
                try {
                    MemberManageBean memberManageBean = GsonUtils.fromJson(jsonStr, MemberManageBean.class);
                    // Only a response code of "0" is accepted; any other code, including null, is
                    // ignored.
                    if (memberManageBean == null || !"0".equals(memberManageBean.getResponseCode())) {
                        return;
                    }
                    if (memberManageBean.getResponseData() == null) return;
                    List<MemberManageBean.FamilyMemberListBean> memberList = memberManageBean.getResponseData();
                    if (!ListUtils.isEmpty(memberList)) {
                        for (MemberManageBean.FamilyMemberListBean userId :
                                memberList) {
                            String userId1 = userId.getUserId();
                            // With no userId extra, the member whose admin flag is "1" is checked;
                            // otherwise only the member whose id equals the extra is checked.
                            // Every other member is explicitly unchecked. Example: extra "u2" with
                            // members u1 (admin) and u2 checks only u2. When no id matches, no
                            // member is checked.
                            if (TextUtils.isEmpty(mUserId)) {
                                if ("1".equals(userId.getAdminFlag())) {
                                    userId.setChecked(true);
                                } else {
                                    userId.setChecked(false);
                                }
                            } else {
                                if (mUserId.equals(userId1)) {
                                    userId.setChecked(true);
                                } else {
                                    userId.setChecked(false);
                                }
                            }
                        }
                        // Reached only for a non-empty list, so an empty family produces no popup.
                        showOwnerPopup(mRlCreateModifyOwner, memberList, mType);
                    }

                } catch (Exception e) {
                    // A parse or data exception is printed and swallowed, which again leaves no
                    // popup.
                    e.printStackTrace();
                }
            }
        });
        memberManageTask.execute();
    }

    /**
     * Replaces any open popup with a new one anchored below v; both listeners are attached after
     * it is shown.
     */
    public void showOwnerPopup(View v, final List<MemberManageBean.FamilyMemberListBean> mMemberList, String type) {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }
        mPopMenu = new PuretownPopOwner(this, type);
        mPopMenu.setItems(mMemberList);
        mPopMenu.showAsDropDown(v);
        mPopMenu.setPopDismissClickListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The screen stays open while the popup reports that a child member is being
                // added; any other dismissal closes it without animation.
                if (!mPopMenu.isAddChildMember()) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        mPopMenu.setRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int checkedPositon = mPopMenu.getCheckedPositon();
                MemberManageBean.FamilyMemberListBean familyMemberListBean = null;
                // If the checked position is past the end of the list, the bean stays null and the
                // click does nothing.
                if (mMemberList.size() > checkedPositon) {
                    familyMemberListBean = mMemberList.get(checkedPositon);
                }
                if (familyMemberListBean == null) {
                    return;
                }
                String userId = "";
                // Position 0 sends an empty userId; any other position sends that member's id. The
                // remark name always comes from the selected member.
                if (checkedPositon != 0) {
                    userId = familyMemberListBean.getUserId();
                }
                String remarkName = familyMemberListBean.getRemarkName();
                Intent intent = new Intent();
                intent.putExtra("userId", userId);
                intent.putExtra("remarkName", remarkName);
                // The result is set before dismissing because the dismiss listener may finish the
                // activity, and the result must already be in place when that happens.
                setResult(Activity.RESULT_OK, intent);
                overridePendingTransition(0, 0);
                mPopMenu.dismiss();
            }
        });
    }
}
